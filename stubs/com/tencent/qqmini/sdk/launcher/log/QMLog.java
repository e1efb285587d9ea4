/*
 * Stand-in for the log helper of the QQ mini-game SDK (com.tencent.qqmini, not served by any registry): writes to logcat.
 */
package com.tencent.qqmini.sdk.launcher.log;

import android.util.Log;

public class QMLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
