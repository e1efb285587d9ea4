/*
 * Keeps the current contexts in public static fields for code that has no context of its own.
 * activityStart runs as each activity becomes current and overwrites sActivity, sContext and
 * sApplication. initFriendContext instead sets sContext to a package context created from the host
 * and leaves sActivity unchanged. Readers see whichever call came last.
 */
package com.lenovo.browser.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Static holder of the contexts the browser runs in: sContext / sActivity the current activity,
 * sApplication the application context; initFriendContext() is the info-flow (left screen) entry, which works in
 * the browser's package context opened from a friend (host) context.
 */
public class LeContextContainer {

    public static Activity sActivity;

    public static Context sApplication;

    public static Context sFriendContext;

    public static Context sContext;

    protected static String sPackageName;

    public static void initFriendContext(Context context) {
        sFriendContext = context;
        try {
            // CONTEXT_INCLUDE_CODE loads the package's code and CONTEXT_IGNORE_SECURITY allows
            // that regardless of signature, so the browser's classes and resources are reachable
            // from the host.
            sContext = sFriendContext.createPackageContext("com.syteza.browser", Context.CONTEXT_IGNORE_SECURITY |
                    Context.CONTEXT_INCLUDE_CODE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        sPackageName = sContext.getPackageName();
    }

    /** An activity of the browser became the current one (BrowserActivity, then each LeBasicActivity). */
    public static void activityStart(String packageName, Activity activity) {
        sPackageName = packageName;
        sActivity = activity;
        sContext = activity;
        // A null activity still clears sActivity and sContext, but the earlier sApplication is
        // kept.
        if (activity != null) {
            sApplication = activity.getApplicationContext();
        }
    }

    /** True when the given context is the current one, i.e. it is the one being torn down now. */
    public static boolean checkContext(Context context) {
        // Compares identity only; a null context always gives false.
        return context != null && (context == sContext || context == sActivity);
    }
}
