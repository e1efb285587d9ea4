/*
 * Holds two independent helpers. One reads the framework's navigation bar dimension. The other
 * compares the window size with the real display size to tell whether a bar takes space.
 */
package com.lenovo.browser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;

/** Navigation bar facts for full-screen video controls. */
public class ScreenUtils {

    /** Height of the system navigation bar from the framework dimension, 0 when there is none. */
    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // getIdentifier returns 0 when the framework has no such dimension, and the next line
        // turns that into a height of 0.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** True when the window is shorter (or narrower) than the real display: a navigation bar shows. */
    public static boolean isShowNavBar(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point real = new Point();
        Point size = new Point();
        display.getRealSize(real);
        display.getSize(size);
        View decor = activity.getWindow().getDecorView();
        // A bar hidden by the HIDE_NAVIGATION flag counts as not shown, even while the two sizes
        // still differ.
        boolean hidden = (decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
        // For example, a real size of 1080x2400 against a window of 1080x2270 differs in y, so a
        // bar shows. Equal sizes mean no bar.
        return !hidden && (real.y != size.y || real.x != size.x);
    }
}
