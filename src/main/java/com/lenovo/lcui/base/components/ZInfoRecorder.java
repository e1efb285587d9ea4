/*
 * Prefixes each tag with LCUI/, logs at info level, and logs only while the public static flag is
 * on; a null message prints as null.
 */
package com.lenovo.lcui.base.components;

import android.util.Log;

/** Diagnostic log of the voice SDK glue. */
public final class ZInfoRecorder {
    public static boolean sEnabled = true;

    private ZInfoRecorder() {
    }

    public static void e(String tag, String msg) {
        if (sEnabled) Log.i("LCUI/" + tag, String.valueOf(msg));
    }
}
