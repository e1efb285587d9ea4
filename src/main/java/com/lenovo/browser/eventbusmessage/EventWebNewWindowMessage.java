/*
 * Pairs a weakly held opener web view with the url of the new window, both set once by the
 * constructor.
 */
package com.lenovo.browser.eventbusmessage;

import com.lenovo.webkit.LeWebView;

import java.lang.ref.WeakReference;

/** A page opened a new window with a url. The web view is held weakly, so a queued message does not keep it alive. */
public class EventWebNewWindowMessage {
    private final WeakReference<LeWebView> webView;
    private final String webUrl;

    public EventWebNewWindowMessage(LeWebView webView, String webUrl) {
        this.webView = new WeakReference<>(webView);
        this.webUrl = webUrl;
    }

    public LeWebView getWebView() {
        // Returns null once the opener view is collected; the url is still available through
        // getWebUrl.
        return webView.get();
    }

    public String getWebUrl() {
        return webUrl;
    }
}
