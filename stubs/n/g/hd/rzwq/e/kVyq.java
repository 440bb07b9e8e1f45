// Stand-in for the ad SDK's ad part, which is not rebuilt here: it logs what it is given and
// shows no ad.
package n.g.hd.rzwq.e;

import android.content.Context;
import android.util.Log;

public class kVyq {
    private static final String TAG = "kVyq";

    public static void ot(Context context, String slotId) {
        Log.i(TAG, "ot " + context.getClass().getName() + " " + slotId);
    }

    public static void oo(int a, int b, int c) {
        Log.i(TAG, "oo " + a + " " + b + " " + c);
    }

    public static void be() {
        Log.i(TAG, "be");
    }
}
