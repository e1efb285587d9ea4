/*
 * A system WebView subclass that reports scroll changes and touch events to its owning AWebView.
 * It also sends downloads to the owner, adding the current page URL as the referer.
 */
package com.lenovo.webkit.implementation.android;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.DownloadListener;
import android.webkit.WebView;

/**
 * The system WebView under an AWebView; reports scrolls and touches back to it.
 */
class ASysWebView extends WebView {
    private final AWebView mOwner;

    public ASysWebView(Context context, AWebView owner) {
        super(context);
        mOwner = owner;
        // The system WebView reports downloads here (the kernel reports them through LenovoDownloadListener).
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // getUrl() is read when the download starts, so the referer is the page shown at
                // that moment.
                mOwner.onDownloadStart(url, userAgent, contentDisposition, mimetype, getUrl(), contentLength);
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mOwner.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The owner sees every touch before the WebView handles it. Its return value is ignored,
        // so it cannot consume the event.
        mOwner.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
