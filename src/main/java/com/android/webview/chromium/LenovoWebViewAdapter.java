/*
 * Answers null for every WebView passed, null included, so each caller has to handle the missing
 * extension view itself.
 */
package com.android.webview.chromium;

import android.webkit.WebView;

import com.lenovo.webcore.LenovoWebView;

/**
 * Gives the kernel-extension view of a WebView. Only a WebView of the bundled kernel has one; the
 * system WebView (what runs here) has none, so the answer is null.
 */
public class LenovoWebViewAdapter {
    public static LenovoWebView getLenovoWebView(WebView webView) {
        return null;
    }
}
