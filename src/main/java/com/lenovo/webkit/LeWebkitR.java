package com.lenovo.webkit;

import android.content.Context;

/**
 * Resolves the host app's resources by name for the webkit layer (it has no R of its own).
 */
public class LeWebkitR {
    private static Context sContext;
    private static String sPackage;

    public static void init(Context context, String appPackage) {
        sContext = context.getApplicationContext();
        sPackage = appPackage != null ? appPackage : sContext.getPackageName();
    }

    public static int getId(String type, String name) {
        if (sContext == null) {
            return 0;
        }
        return sContext.getResources().getIdentifier(name, type, sPackage);
    }
}
