/*
 * Passes a web view to bus subscribers: the constructor wraps it in a weak reference and
 * getWebView unwraps it on each call.
 */
package com.lenovo.browser.eventbusmessage;

import com.lenovo.webkit.LeWebView;

import java.lang.ref.WeakReference;

/** A page started loading, so the in-page search bar closes. The web view is held weakly, so a queued message does not keep it alive. */
public class EventClosePageSearchMessage {
    private final WeakReference<LeWebView> webView;

    public EventClosePageSearchMessage(LeWebView webView) {
        this.webView = new WeakReference<>(webView);
    }

    public LeWebView getWebView() {
        // Returns null once the view has been garbage collected, so subscribers must check before
        // use.
        return webView.get();
    }
}
