/*
 * Carries a weakly held web view, its url and the isload flag, all fixed at construction and read
 * back through getters.
 */
package com.lenovo.browser.eventbusmessage;

import com.lenovo.webkit.LeWebView;

import java.lang.ref.WeakReference;

/** Url loaded in the split-screen page; isload tells it is a new load. The web view is held weakly, so a queued message does not keep it alive. */
public class EventSplitScreenWebUrlMessage {
    private final WeakReference<LeWebView> webView;
    private final String webUrl;
    private final boolean isload;

    public EventSplitScreenWebUrlMessage(LeWebView webView, String webUrl, boolean isload) {
        this.webView = new WeakReference<>(webView);
        this.webUrl = webUrl;
        this.isload = isload;
    }

    public LeWebView getWebView() {
        // Returns null if the view was collected before handling, while the url and the flag are
        // still readable.
        return webView.get();
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * The boolean getter is named getIsload rather than isIsload, after the field.
     */
    public boolean getIsload() {
        return isload;
    }
}
