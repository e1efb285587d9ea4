/*
 * One pager page. The news item must be given through setNewsItem before the fragment's view is
 * created, since onCreateView reads it once to build a fresh web view and load the url. getWebView
 * returns null until then. The back-on-image flag starts true, and resetCanGoBackStatus returns it
 * to true.
 */
package com.lenovo.browser.home.left.newsdetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lenovo.webkit.LeWebView;

import unnamed.NewsListSection;

/**
 * One page of the news detail pager: a web view showing the news item's page.
 */
public class NewsPageFragment extends Fragment {
    private NewsListSection mNewsItem;
    private LeWebView mWebView;
    /** False while the page shows a picture viewer that a back press should close first. */
    private boolean mCanGoBackOnImage = true;

    public void setNewsItem(NewsListSection newsItem) {
        mNewsItem = newsItem;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        // A new web view is made each time the view is created, so getWebView returns the one
        // belonging to the current view.
        mWebView = new LeWebView(getContext());
        root.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With no item or no url, the page stays blank.
        if (mNewsItem != null && mNewsItem.getUrl() != null) {
            mWebView.loadUrl(mNewsItem.getUrl());
        }
        return root;
    }

    public LeWebView getWebView() {
        return mWebView;
    }

    public boolean canGoBackOnImage() {
        return mCanGoBackOnImage;
    }

    public void resetCanGoBackStatus() {
        mCanGoBackOnImage = true;
    }
}
