/*
 * Static helpers that read sizes from the context's display metrics or from the window manager's
 * default display. getScreenWidth/Height can leave out system bars, while the real sizes take in
 * the whole display.
 */
package com.lenovo.browser.floatwindow.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * Screen sizes: the app window's size (getScreenWidth/Height), the whole display's
 * (getScreenRealWidth/Height), the status bar height, and dp to pixels.
 */
public class ScreenUtil {
    public static int dipToPx(Context context, float dip) {
        // Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5, which rounds
        // to 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private static Point realSize(Context context) {
        Point p = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // getRealSize reports the full display, system decorations included.
            wm.getDefaultDisplay().getRealSize(p);
        } else {
            // Without a window manager it falls back to the display metrics size, which can be
            // smaller.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            p.set(dm.widthPixels, dm.heightPixels);
        }
        return p;
    }

    public static int getScreenRealWidth(Context context) {
        return realSize(context).x;
    }

    public static int getScreenRealHeight(Context context) {
        return realSize(context).y;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Reads the platform's status_bar_height dimen, and assumes 24 dp when that resource id is
        // not found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dipToPx(context, 24);
    }
}
