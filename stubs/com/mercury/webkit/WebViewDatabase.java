// Stand-in for the web engine fork (com.mercury.webkit), which no registry serves: the engine is not rebuilt; hands on to the system WebView's database.
package com.mercury.webkit;

import android.content.Context;

@SuppressWarnings("deprecation")
public class WebViewDatabase {
    private final android.webkit.WebViewDatabase mBase;

    private WebViewDatabase(android.webkit.WebViewDatabase base) {
        mBase = base;
    }

    public static WebViewDatabase getInstance(Context context) {
        return new WebViewDatabase(android.webkit.WebViewDatabase.getInstance(context));
    }

    public void clearFormData() { mBase.clearFormData(); }
    public void clearHttpAuthUsernamePassword() { mBase.clearHttpAuthUsernamePassword(); }
}
