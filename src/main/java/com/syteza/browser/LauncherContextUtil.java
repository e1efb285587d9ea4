/*
 * Keeps one static Context for the whole class loader; getContext returns null until setContext
 * stores one.
 */
package com.syteza.browser;

import android.content.Context;

public class LauncherContextUtil {

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Context context) {
        sContext = context;
    }

}
