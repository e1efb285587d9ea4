/*
 * Gives other views the bottom toolbar height, taken from LeDimen, without creating a toolbar.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;

import com.lenovo.browser.theme.LeDimen;

/** Facts about the bottom toolbar that views outside it need. */
public final class LeToolbar {
    private LeToolbar() {
    }

    /** Height of the bottom toolbar. */
    public static int getFixedHeight(Context context) {
        return LeDimen.getToolbarHeight(context);
    }
}
