/*
 * Reads the context held in LenovoEnvironment.appContext and answers whether the running process
 * is the app's main one.
 */
package com.lenovo.webcore.utils;

import android.content.Context;

import com.lenovo.webcore.LenovoEnvironment;

/**
 * Process-wide facts of the web core: the application context and whether this is the main process.
 */
public class GlobalStatics {
    public static Context getAppContext() {
        return LenovoEnvironment.appContext;
    }

    /**
     * False before a context has been set.
     */
    public static boolean isMainProcess() {
        Context context = getAppContext();
        return context != null && LenovoUtils.checkIsMainProcess(context);
    }
}
