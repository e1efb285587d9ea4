/*
 * Static view helpers: text baseline, measure specs, centred layout, a not-implemented log, and
 * posting work to the main thread.
 */
package com.lenovo.webkit.utils;

import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Small view helpers of the webkit layer.
 */
public class UIUtils {
    /**
     * Created lazily on the first post and bound to the main looper.
     */
    private static Handler sUiHandler;

    /** Baseline y that centres one line of the paint's text in a box of the given height. */
    public static int calcYWhenAlignCenter(int height, Paint paint) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // fm.top is negative, so subtracting it moves the baseline down from the text's top.
        // Example: height 100, top -30 and bottom 8 give (100 - 38) / 2 + 30 = 61.
        return (height - (fm.bottom - fm.top)) / 2 - fm.top;
    }

    public static int getMeasureSize(int measureSpec) {
        return View.MeasureSpec.getSize(measureSpec);
    }

    public static int makeExactlySize(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    /** Lays the child out at its measured size, centred in a parent of the given size. */
    public static void layoutChildAbsoluteCenter(View parent, View child, int parentWidth, int parentHeight) {
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        int l = (parentWidth - w) / 2;
        int t = (parentHeight - h) / 2;
        child.layout(l, t, l + w, t + h);
    }

    /** Marks a feature the active engine does not offer. */
    public static void noimplement() {
        // Element 1 of the stack is the method that called noimplement, so the log names the
        // caller.
        WVLog.d(3, "not implemented: " + new Throwable().getStackTrace()[1]);
    }

    public static void postToUiThread(Runnable r, long delay) {
        // The class lock keeps two threads from each creating a handler.
        synchronized (UIUtils.class) {
            if (sUiHandler == null) {
                sUiHandler = new Handler(Looper.getMainLooper());
            }
        }
        sUiHandler.postDelayed(r, delay);
    }
}
