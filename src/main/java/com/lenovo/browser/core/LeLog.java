/*
 * Static wrappers over android.util.Log that drop every message while sEnabled is false. Each
 * message passes through String.valueOf, so a null message logs as the text null instead of
 * failing. The Throwable forms use the throwable's string as the message and also pass the
 * throwable itself, so its stack trace is logged.
 */
package com.lenovo.browser.core;

import android.util.Log;

/** The browser's log: one tag for the one-argument forms, android.util.Log underneath. */
public final class LeLog {
    public static final String TAG = "LeBrowser";
    /**
     * Public and mutable: setting it to false silences every method here, including error logging.
     */
    public static boolean sEnabled = true;

    private LeLog() {
    }

    public static void v(String msg) {
        if (sEnabled) Log.v(TAG, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        if (sEnabled) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (sEnabled) Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (sEnabled) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (sEnabled) Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (sEnabled) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        if (sEnabled) Log.w(TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (sEnabled) Log.w(tag, String.valueOf(msg));
    }

    /**
     * Logs at warning level under the given tag, with the throwable's toString as the message and
     * its stack trace attached.
     */
    public static void w(String tag, Throwable t) {
        if (sEnabled) Log.w(tag, String.valueOf(t), t);
    }

    public static void e(String msg) {
        if (sEnabled) Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (sEnabled) Log.e(tag, String.valueOf(msg));
    }

    public static void e(Throwable t) {
        if (sEnabled) Log.e(TAG, String.valueOf(t), t);
    }

    public static void e(String tag, Throwable t) {
        if (sEnabled) Log.e(tag, String.valueOf(t), t);
    }
}
