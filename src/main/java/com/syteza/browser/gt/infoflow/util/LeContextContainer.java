package com.syteza.browser.gt.infoflow.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class LeContextContainer {

    public static Context sFriendContext;

    public static Context sContext;

    protected static String sPackageName;

    public static void init(Context context) {
        sFriendContext = context;
        try {
            sContext = sFriendContext.createPackageContext("com.syteza.browser", Context.CONTEXT_IGNORE_SECURITY |
                    Context.CONTEXT_INCLUDE_CODE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        sPackageName = sContext.getPackageName();
    }
}
