/*
 * Static unit helpers that read the display density from the context's resources.
 */
package com.lenovo.browser.padcontent.utils;

import android.content.Context;

/**
 * Unit conversion helpers.
 */
public class CommonUtils {
    /** Pixels to density-independent pixels, rounded. */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 and then truncating rounds positive values: 3 px at density 2 gives 1.5 + 0.5
        // = 2.
        return (int) (pxValue / scale + 0.5f);
    }
}
