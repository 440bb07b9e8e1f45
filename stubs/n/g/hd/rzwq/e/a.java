// Stand-in for the ad SDK's application part, which is not rebuilt here: it logs the context it
// is given and starts nothing.
package n.g.hd.rzwq.e;

import android.content.Context;
import android.util.Log;

public class a {
    public static void a(Context context) {
        Log.i("a", "a " + context.getClass().getName());
    }
}
