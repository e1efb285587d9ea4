package com.lenovo.webkit.basic;

import android.content.Context;

/**
 * Process-wide state of the webkit layer; ModuleLifeControl stores the application context here.
 */
public class BasicModule {
    public static Context sContext;
}
