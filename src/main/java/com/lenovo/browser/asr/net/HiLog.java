/*
 * Thin wrapper over android.util.Log at debug, info and error levels. Each message goes through
 * String.valueOf, so null is logged as "null".
 */
package com.lenovo.browser.asr.net;

import android.util.Log;

/** Log of the small HTTP client of the voice / image services. */
public class HiLog {
    public static final String TAG = "HiHttp";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
