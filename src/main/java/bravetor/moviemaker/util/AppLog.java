/*
 * Static wrappers over android.util.Log; the one-argument debug overload logs under the fixed tag
 * AppLog.
 */
package bravetor.moviemaker.util;

import android.util.Log;

public class AppLog {

    private static String TAG = "AppLog";

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
