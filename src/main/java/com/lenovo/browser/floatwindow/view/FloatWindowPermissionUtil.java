/*
 * Settings.canDrawOverlays answers for the app's own package, and a null context reads as no
 * permission.
 */
package com.lenovo.browser.floatwindow.view;

import android.content.Context;
import android.provider.Settings;

/**
 * Whether the app may show windows over other apps (needed for the floating video).
 */
public class FloatWindowPermissionUtil {
    public static boolean checkPermission(Context context) {
        return context != null && Settings.canDrawOverlays(context);
    }
}
