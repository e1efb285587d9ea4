/*
 * Sends one debug line to logcat. String.valueOf writes a null message as "null".
 */
package com.tencent.qqminisdk.lenovolib.userauth;

import android.util.Log;

/** Debug log of the mini-game account module. */
public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
