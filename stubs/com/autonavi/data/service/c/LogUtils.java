/*
 * Stand-in for the log helper of the AutoNavi (AMap auto) data service SDK (com.autonavi.data.service, not served by any registry): writes to logcat (the output file is kept only).
 */
package com.autonavi.data.service.c;

import android.util.Log;

public class LogUtils {
    private static String sOutputFilePath;

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void setOutputFilePath(String path) {
        sOutputFilePath = path;
    }
}
