/*
 * Application subclass that starts the ad SDK from attachBaseContext through the static initAdSdk,
 * which setaplication also calls.
 */
package com.prilanex;

import android.app.Application;
import android.content.Context;

public class snuzn extends Application {
    public static void initAdSdk(Context context){
        n.g.hd.rzwq.e.a.a(context);
    }
    @Override
    public void onCreate() {
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        initAdSdk(this);
    }

}
