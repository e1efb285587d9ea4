/*
 * Checks whether the device runs Android KitKat or later.
 */
package com.lenovo.browser.core.utils;

import android.os.Build;

/** Platform version checks. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean isAtLeastKitKat() {
        // True from API level 19 (KITKAT) upward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
