/*
 * Static logging methods that always write to android.util.Log; unlike LeLog, there is no switch
 * to turn them off. The one-argument forms use a fixed tag. log and info both write at info level,
 * trace at verbose, and error and logError make the same error-level call. Messages go through
 * String.valueOf, so null prints as null.
 */
package com.lenovo.browser.core;

import android.util.Log;

/** Older log facade of the browser modules (userid, fireworks, location ...); writes through android.util.Log. */
public final class Logger {
    private static final String TAG = "LeBrowser";

    private Logger() {
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void trace(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logException(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
