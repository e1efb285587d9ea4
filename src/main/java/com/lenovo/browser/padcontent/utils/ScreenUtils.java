/*
 * Extends the app-wide ScreenUtils, so its static helpers such as isShowNavBar can be reached
 * under this name; this class adds an activity lookup and a panel height.
 */
package com.lenovo.browser.padcontent.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Pad screen facts: the navigation bar (height from com.lenovo.browser.ScreenUtils) and the height
 * available to the pad right-hand panels.
 */
public class ScreenUtils extends com.lenovo.browser.ScreenUtils {

    /** Whether the navigation bar shows in the window of this context (false without an activity). */
    public static boolean isNavBarShow(Context context) {
        // Unwraps wrapper contexts until an Activity is reached, e.g. a ContextThemeWrapper around
        // the activity; an application context ends the loop without one.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && isShowNavBar((Activity) context);
    }

    /** Height of a right-hand panel: the display height below the status bar. */
    public static int getPADRightViewHeight(Context context) {
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // Looked up by name in the framework resources; when the id is 0, the full display height
        // is returned unchanged.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            height -= context.getResources().getDimensionPixelSize(id);
        }
        return height;
    }
}
