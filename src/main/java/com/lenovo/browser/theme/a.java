package com.lenovo.browser.theme;

/**
 * Short-named size accessor kept for the web engine wrapper (AWebView.getTitlebarHeight).
 */
public class a {

    /** the title bar height in pixels */
    public static int o() {
        return LeDimen.getTitlebarHeight();
    }
}
