/*
 * Reads the app's own manifest meta-data through the package manager.
 */
package com.cyvolio.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Context helpers of the download engine glue. */
public class ContextUtils {
    private ContextUtils() {
    }

    /** The <meta-data> of the app's manifest entry, null when there is none. */
    public static Bundle getAppMetadata(Context context) {
        try {
            // The GET_META_DATA flag is required; without it metaData comes back unfilled.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // Not finding the app's own package is reported as null, the same as having no
            // meta-data.
            return null;
        }
    }
}
