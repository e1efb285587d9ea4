/*
 * Builds a plugin file path in the plugins folder under the parent of LeFileManager's data
 * directory, and creates that folder on first use.
 */
package com.lenovo.browser;

import java.io.File;

/** Where downloaded document plugins are kept: <files>/plugins/<file name>. */
public class PathUtils {

    public static String getPluginPath(String fileName) {
        File dir = new File(new File(LeFileManager.getDirData()).getParentFile(), "plugins");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }
}
