/*
 * Shows a video item's page in a full-screen web view loaded at construction, and hands the host a
 * feature callback that routes back navigation into that web view's history before the host
 * leaves. Each getFeatureCallback call builds a new adapter over the same web view.
 */
package com.lenovo.browser.home.left.newsdetails;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lenovo.browser.framework.LeFeatureView;
import com.lenovo.webkit.LeWebView;

import unnamed.FeatureWindow;
import unnamed.NewsListSection;

/**
 * Full-screen player page of a video news item: the item's page in a web view; back steps back in
 * the page before leaving.
 */
public class VideoDetailView extends FrameLayout {
    private final LeWebView mWebView;

    public VideoDetailView(Context context, NewsListSection item) {
        super(context);
        mWebView = new LeWebView(context);
        addView(mWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (item != null && item.getUrl() != null) {
            mWebView.loadUrl(item.getUrl());
        }
    }

    public LeFeatureView.LeFeatureCallback getFeatureCallback() {
        return new FeatureWindow.WindowCallbackAdapter() {
            @Override
            public boolean canGoBack() {
                // While the page has history, back stays inside the page; after one in-page
                // navigation this is true, and one goBack returns to the first page.
                return mWebView.canGoBack();
            }

            @Override
            public void goBack() {
                mWebView.goBack();
            }

            @Override
            public void onExit() {
                mWebView.dettach();
            }
        };
    }
}
