/*
 * Restores the theme's icon tint first, then the status bar colour through LeStatusBarManager.
 */
package com.lenovo.browser.theme;

/**
 * Undoes the status bar changes a full-screen page made, back to the current theme's.
 */
public class ThemeHelper {

    public static void reset() {
        ThemeUtils.restoreStatusBarIcon();
        LeStatusBarManager.updateStatusBarColor();
    }
}
