/*
 * Carries a web view from the sender to subscribers: the constructor wraps it weakly and
 * getWebView reads it back.
 */
package com.lenovo.browser.eventbusmessage;

import com.lenovo.webkit.LeWebView;

import java.lang.ref.WeakReference;

/** A page asked to close its window. The web view is held weakly, so a queued message does not keep it alive. */
public class EventCloseWindowMessage {
    private final WeakReference<LeWebView> webView;

    public EventCloseWindowMessage(LeWebView webView) {
        this.webView = new WeakReference<>(webView);
    }

    public LeWebView getWebView() {
        // Returns null if the view was collected before a subscriber handled the message.
        return webView.get();
    }
}
