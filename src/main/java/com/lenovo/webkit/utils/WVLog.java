/*
 * Writes debug and error lines to logcat under one tag, with an optional level or a stack trace.
 */
package com.lenovo.webkit.utils;

import android.util.Log;

/**
 * Log of the webkit layer. The int overloads take a level (1..4, higher is more verbose); all go to logcat.
 */
public class WVLog {
    private static final String TAG = "WebKit";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text null instead of passing null to Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(int level, String msg) {
        // The level is joined to the tag, so level 3 logs as WebKit3.
        Log.d(TAG + level, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /** Logs an error with the calling stack, for misuse that should be traced back. */
    public static void etrack(String msg) {
        Log.e(TAG, String.valueOf(msg), new Throwable());
    }
}
