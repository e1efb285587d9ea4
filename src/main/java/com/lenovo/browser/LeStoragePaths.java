/*
 * Passes the location cache path straight through from LeFileManager.getFileLocation and adds
 * nothing to it.
 */
package com.lenovo.browser;

/** Cache file paths of the location service (the same file the debug page shows). */
public class LeStoragePaths {

    public static String getLocationCachePath() {
        return LeFileManager.getFileLocation();
    }
}
