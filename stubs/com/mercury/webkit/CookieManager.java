// Stand-in for the web engine fork (com.mercury.webkit), which no registry serves: the engine is not rebuilt; hands on to the system cookie store.
package com.mercury.webkit;

public class CookieManager {
    private static final CookieManager sInstance = new CookieManager();

    public static CookieManager getInstance() {
        return sInstance;
    }

    public void setAcceptThirdPartyCookies(android.webkit.WebView webView, boolean accept) {
        android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, accept);
    }
}
