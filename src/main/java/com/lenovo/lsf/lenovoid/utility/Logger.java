/*
 * Static logging wrappers over android.util.Log, gated by the public enabled flag. error, info and
 * warn write to Log, but debug has an empty body, so debug and debugWithTrace produce no output.
 * The trace variants append a stack trace flattened by stackTraceToString.
 */
package com.lenovo.lsf.lenovoid.utility;

import android.util.Log;

public class Logger {
    /**
     * Public and mutable: any caller can silence error, info and warn output.
     */
    public static boolean enabled = true;

    public Logger() {
    }

    // Debug output is switched off.
    public static void debug(String tag, String msg) {
    }

    public static void debugWithTrace(String tag, String msg, Throwable t) {
        if (enabled) {
            debug(tag, msg + "\n" + stackTraceToString(t));
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static void errorWithTrace(String tag, String msg, Throwable t) {
        if (enabled) {
            error(tag, msg + "\n" + stackTraceToString(t));
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    /**
     * Walks the cause chain. For each throwable it appends its toString line and one "\tat" line
     * per frame, then moves to getCause until that returns null.
     */
    private static String stackTraceToString(Throwable t) {
        StringBuffer buf = new StringBuffer();

        while (t != null) {
            StackTraceElement[] elements = t.getStackTrace();
            buf.append(t.toString()).append("\n");

            for (int i = 0; i < elements.length; ++i) {
                buf.append("\tat ").append(elements[i].toString()).append("\n");
            }

            t = t.getCause();
        }

        return buf.toString();
    }
}
