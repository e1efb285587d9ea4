/*
 * Pairs a weakly held web view with a strongly held title, both set once in the constructor.
 */
package com.lenovo.browser.eventbusmessage;

import com.lenovo.webkit.LeWebView;

import java.lang.ref.WeakReference;

/** Title of the second split-screen page. The web view is held weakly, so a queued message does not keep it alive. */
public class EventSplitScreenTitleMessage {
    private final WeakReference<LeWebView> webView;
    private final String title;

    public EventSplitScreenTitleMessage(LeWebView webView, String title) {
        this.webView = new WeakReference<>(webView);
        // The title survives even after the view is collected.
        this.title = title;
    }

    public LeWebView getWebView() {
        // Returns null once the view is collected; subscribers must check it.
        return webView.get();
    }

    public String getTitle() {
        return title;
    }
}
