/*
 * Matches the status bar, and on API 27 and up the navigation bar, to the day or night theme
 * reported by LeThemeManager. initTheme builds a system-UI flag word from the decor view's current
 * flags and sets bar colors: near-black at night, white by day. It writes the flags back once at
 * the end, and below API 23 it does nothing.
 */
package com.lenovo.browser.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.lenovo.browser.theme.LeThemeManager;

public class LeThemeUtils {

    public static void initTheme(Activity activity){
        boolean isNightTheme = LeThemeManager.getInstance().isNightTheme();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            // Starting from the current flags keeps flags set elsewhere. Only LAYOUT_STABLE and
            // the light-bar bits are changed.
            int statusBarOption = window.getDecorView().getSystemUiVisibility();
            if (isNightTheme) {
                statusBarOption |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                statusBarOption &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                statusBarOption |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            int color = isNightTheme? Color.rgb(11, 12, 16) : Color.rgb(255, 255, 255);
            // The helper writes its own flag word to the decor view. statusBarOption was read
            // before this call and is written afterwards, so the final status-bar icon mode
            // follows isNightTheme, not the true passed here.
            setStatusBarColor(window, color, true);
            // Strictly greater than O means API 27 and up. The same color chosen for the status
            // bar is reused for the navigation bar.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                if (isNightTheme) {
                    statusBarOption &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                } else {
                    statusBarOption |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                }
                window.setNavigationBarColor(color);
            }
            window.getDecorView().setSystemUiVisibility(statusBarOption);
        }
    }

    /**
     * With lightMode true the method sets LIGHT_STATUS_BAR, which gives dark icons. With false it
     * XORs the bit, which flips it, so the bit is cleared only if it was already set.
     */
    private static void setStatusBarColor(@NonNull Window window, @ColorInt int statusColor, boolean lightMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(statusColor);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int vis = window.getDecorView().getSystemUiVisibility();
            if (lightMode) {
                window.getDecorView().setSystemUiVisibility(vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(vis ^ View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

}
