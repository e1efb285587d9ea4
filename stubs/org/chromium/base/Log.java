// Stand-in for Chromium's base library (org.chromium.base), which no registry serves: only the members this project calls.
package org.chromium.base;

public class Log {
    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    /**
     * A trailing Throwable gets no stack trace here, unlike Chromium's Log.
     */
    public static void e(String tag, String message, Object... args) {
        android.util.Log.e(tag, format(message, args));
    }

    public static void w(String tag, String message, Object... args) {
        android.util.Log.w(tag, format(message, args));
    }

    public static void i(String tag, String message, Object... args) {
        android.util.Log.i(tag, format(message, args));
    }
}
