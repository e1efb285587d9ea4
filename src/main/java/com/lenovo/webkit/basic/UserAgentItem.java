package com.lenovo.webkit.basic;

import android.webkit.WebSettings;

/**
 * User agent strings of the browser.
 */
public class UserAgentItem {
    public static final String DESKTOP_UA = "Mozilla/5.0 (Windows; U; Windows NT 6.1; en-US) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.6367.54 Safari/537.36";

    /** The UA web views send now (the user's choice applied to the system default). */
    public static String getUserAgentManually() {
        String def = BasicModule.sContext == null ? System.getProperty("http.agent", "")
                : WebSettings.getDefaultUserAgent(BasicModule.sContext);
        return WebSettingManager.getInstance().getUAString(def);
    }
}
