/*
 * Exposes the build's application id as a constant for code that needs the package name.
 */
package com.lenovo.browser;

/** Identity of this browser build. */
public class LeBrowserVersions {
    public static final String PKG_NAME = BuildConfig.APPLICATION_ID;
}
