/*
 * Keeps the web view given at construction in a protected field that subclasses reach from their
 * event handlers. The field is not final, so a subclass may reassign it.
 */
package com.lenovo.browser.explornic;

import com.lenovo.webkit.LeWebView;
import com.lenovo.webkit.LeWebViewAndChromeClientAbstractListener;

/**
 * Base of the listeners the browser puts on its web views: knows its web view; every event keeps
 * the neutral default until a subclass handles it.
 */
public class LeExplornicMainBridger extends LeWebViewAndChromeClientAbstractListener {
    protected LeWebView mWebView;

    public LeExplornicMainBridger(LeWebView webView) {
        mWebView = webView;
    }
}
