/*
 * Posts mcinterface.setonlyOne for the activity on its main looper, delayed until the time that
 * mysettime gives.
 */
package com.calsanix.myinterface;

import android.app.Activity;
import android.os.Handler;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import time.mysettime;

/**
 *
 * 未到设定时间时，在Activity的主线程上等到设定时间，再交给setonlyOne处理
 *
 */
public class Dot {

    public void setUpdate(final Activity activity) {
        // A time text that does not match this pattern is caught below, and then nothing gets
        // posted.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            mysettime amysettime = new mysettime();
            // The wait is the set time minus now. A set time already past gives a negative value,
            // which Math.max turns into zero.
            long wait = sDateFormat.parse(amysettime.getsettime()).getTime() - System.currentTimeMillis();
            new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    mcinterface.setonlyOne(activity);
                }
            }, Math.max(wait, 0));
        } catch (ParseException e) {
        }
    }

}
