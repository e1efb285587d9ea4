/*
 * Reads the process-wide context and activity held in LeContextContainer to answer a launcher
 * query and to set the orientation. While those statics are null, the first returns null and the
 * second does nothing.
 */
package com.lenovo.browser.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.lenovo.browser.core.LeContextContainer;

/** System facts of the older modules: the default launcher; orientation of the current activity. */
public final class SystemUtils {
    private SystemUtils() {
    }

    /** Package of the launcher that handles HOME by default, or null. */
    public static String getDefaultLauncherPackage() {
        Context c = LeContextContainer.sContext;
        if (c == null) return null;
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Flags 0 ask for the single activity the system would launch for HOME, not the full list
        // of candidates.
        ResolveInfo info = c.getPackageManager().resolveActivity(home, 0);
        return info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
    }

    /** Requested orientation of the current activity (ActivityInfo.SCREEN_ORIENTATION_*, -1 unspecified). */
    public static void setScreenOrientation(int orientation) {
        Activity a = LeContextContainer.sActivity;
        // With no current activity the request is dropped, not queued for later.
        if (a != null) a.setRequestedOrientation(orientation);
    }
}
