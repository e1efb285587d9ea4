/*
 * Holds the shared-preferences file name and FileProvider authority as string constants.
 */
package com.lenovo.browser;

public class LeSytemProviderConstants {

    public static final String sharePreferfileName="com_syteza_browser_sp";
    public static final String sAuthoritiesName="com.lenovo.browser.fileprovider";
}
