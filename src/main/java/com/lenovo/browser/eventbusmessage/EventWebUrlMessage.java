/*
 * Carries a weakly held web view, the url it started loading and the isload flag, all fixed at
 * construction.
 */
package com.lenovo.browser.eventbusmessage;

import com.lenovo.webkit.LeWebView;

import java.lang.ref.WeakReference;

/** A page started loading a url; isload tells whether it is a forward load. The web view is held weakly, so a queued message does not keep it alive. */
public class EventWebUrlMessage {
    private final WeakReference<LeWebView> webView;
    private final String webUrl;
    private final boolean isload;

    public EventWebUrlMessage(LeWebView webView, String webUrl, boolean isload) {
        this.webView = new WeakReference<>(webView);
        this.webUrl = webUrl;
        this.isload = isload;
    }

    public LeWebView getWebView() {
        // Returns null if the view was collected before a subscriber ran, while the url and the
        // flag stay readable.
        return webView.get();
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * The boolean getter keeps the field's name, getIsload.
     */
    public boolean getIsload() {
        return isload;
    }
}
