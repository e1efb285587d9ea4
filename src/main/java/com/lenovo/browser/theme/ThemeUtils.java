/*
 * Wraps LeStatusBarManager for the status bar icon tint. A page sets the tint for its own
 * background, and restoreStatusBarIcon puts back the tint the current theme needs.
 */
package com.lenovo.browser.theme;

import android.app.Activity;

import com.lenovo.browser.LeMainActivity;

/**
 * Status bar icon tint for pages that draw under the status bar (light icons over dark pages).
 */
public class ThemeUtils {

    public static boolean isStatusBarIconSupported() {
        return LeStatusBarManager.isDrawStatusBar();
    }

    /** darkBackground: the page under the status bar is dark, so the icons are drawn light */
    public static void setStatusBarIcon(Activity activity, boolean darkBackground) {
        if (activity != null) {
            LeStatusBarManager.setIconColor(activity, darkBackground);
        }
    }

    /** back to the icon tint of the current theme */
    public static void restoreStatusBarIcon() {
        // Does nothing when the status bar is not drawn. Dark and custom themes count as dark
        // backgrounds and so get light icons, and setStatusBarIcon skips a null
        // LeMainActivity.sInstance.
        if (isStatusBarIconSupported()) {
            LeThemeManager tm = LeThemeManager.getInstance();
            setStatusBarIcon(LeMainActivity.sInstance, tm.isDarkTheme() || tm.isCustomTheme());
        }
    }
}
