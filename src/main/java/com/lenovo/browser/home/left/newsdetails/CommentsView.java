/*
 * Shows a news item's page full-screen in its own web view and exposes a feature callback built
 * over this view and that web view, which the host uses to drive the page while it is shown. The
 * url is loaded at construction, and only when both the item and its url are non-null; otherwise
 * the web view stays blank.
 */
package com.lenovo.browser.home.left.newsdetails;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lenovo.browser.framework.LeFeatureView;
import com.lenovo.webkit.LeWebView;

import unnamed.NewsListSection;

/**
 * Full-screen comments page of a news item: the item's page in a web view, scrolled to its
 * comments by the page's own goToComment().
 */
public class CommentsView extends FrameLayout {
    private final LeWebView mWebView;
    private final LeFeatureView.LeWebViewCallback mCallback;

    public CommentsView(Context context, NewsListSection newsItem, boolean isEpaper) {
        super(context);
        mWebView = new LeWebView(context);
        addView(mWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (newsItem != null && newsItem.getUrl() != null) {
            mWebView.loadUrl(newsItem.getUrl());
        }
        mCallback = new LeFeatureView.LeWebViewCallback(this, mWebView);
    }

    public LeFeatureView.LeWebViewCallback getFeatureCallback() {
        return mCallback;
    }
}
