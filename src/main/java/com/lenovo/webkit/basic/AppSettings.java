package com.lenovo.webkit.basic;

import com.lenovo.webkit.LeWebViewController;

/**
 * What the app tells the webkit layer at start: its package, its version/channel and the engine module to use.
 */
public class AppSettings {
    public final String mAppPackage;
    public final String mChannel;
    public final LeWebViewController.ModuleType mModuleType;

    public AppSettings(String appPackage, String channel, LeWebViewController.ModuleType moduleType) {
        mAppPackage = appPackage;
        mChannel = channel;
        mModuleType = moduleType;
    }
}
