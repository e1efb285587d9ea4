/*
 * Passes the main split-screen web view to subscribers, wrapped weakly by the constructor and
 * unwrapped by getWebView.
 */
package com.lenovo.browser.eventbusmessage;

import com.lenovo.webkit.LeWebView;

import java.lang.ref.WeakReference;

/** The main split-screen page finished loading. The web view is held weakly, so a queued message does not keep it alive. */
public class EventSSMainBackForwardStateMessage {
    private final WeakReference<LeWebView> webView;

    public EventSSMainBackForwardStateMessage(LeWebView webView) {
        this.webView = new WeakReference<>(webView);
    }

    public LeWebView getWebView() {
        // Returns null if the view was garbage collected before a subscriber read it.
        return webView.get();
    }
}
