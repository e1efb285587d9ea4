/*
 * Returns the app_webview folder under the application's data directory, creating it if it does
 * not exist yet; this is where the web core files are placed.
 */
package com.lenovo.webcore.config;

import android.content.Context;

import com.lenovo.webcore.utils.GlobalStatics;

import java.io.File;

public class LenovoFileHelper {
    private static final String WEBVIEW_ROOT_NAME = "app_webview";

    /**
     * dataDir/app_webview
     */
    public static File getFixedCoreDir() {
        Context context = GlobalStatics.getAppContext();
        File dir = new File(context.getApplicationInfo().dataDir, WEBVIEW_ROOT_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
