/*
 * Exposes the web core's version string as a fixed value through a static getter.
 */
package com.lenovo.webcore;

public class LenovoVersion {
    private static String coreVersion = "1.3.27";

    public static String getCoreVersion() {
        return coreVersion;
    }
}
