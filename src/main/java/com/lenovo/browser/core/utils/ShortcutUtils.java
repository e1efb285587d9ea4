/*
 * Forwards a pin-shortcut request to LeAndroidUtils.addToLauncher and turns its status into a
 * boolean.
 */
package com.lenovo.browser.core.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/** Launcher shortcuts. */
public final class ShortcutUtils {
    private ShortcutUtils() {
    }

    /** Asks the launcher to pin a shortcut; true when the request was sent. */
    public static boolean addShortcut(Context context, String name, Bitmap icon, Intent intent) {
        // Only status 1 counts as sent; any other value gives false.
        return LeAndroidUtils.addToLauncher(context, name, icon, intent, null) == 1;
    }
}
