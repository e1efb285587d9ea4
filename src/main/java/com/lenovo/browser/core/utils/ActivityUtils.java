/*
 * Returns whether an activity is in landscape orientation; a null activity counts as not
 * landscape.
 */
package com.lenovo.browser.core.utils;

import android.app.Activity;
import android.content.res.Configuration;

/** Activity helpers of the older modules. */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static boolean isLandscape(Activity activity) {
        return activity != null
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
