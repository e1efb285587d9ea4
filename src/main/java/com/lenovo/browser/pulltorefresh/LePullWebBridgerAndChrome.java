/*
 * Bridges web view callbacks to a pull-to-refresh container. It binds the parent bridge to the
 * container's inner web view and, after each parent handler runs, reports refresh completion or
 * error state back to the container. Page start clears the error flag and a received error sets
 * it.
 */
package com.lenovo.browser.pulltorefresh;

import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.explornic.LeWebBridgerAndChrome;
import com.lenovo.webkit.LeWebView;

public class LePullWebBridgerAndChrome extends LeWebBridgerAndChrome {

    PullToRefreshWebView mOuterView;

    /**
     * The parent bridge gets the inner refreshable view, while the outer container is kept for
     * refresh and error updates.
     */
    public LePullWebBridgerAndChrome(PullToRefreshWebView parentView) {
        super(parentView.getRefreshableView());
        mOuterView = parentView;
    }

    @Override
    public void onPageStarted(LeWebView view, String url) {
        super.onPageStarted(view, url);
        if (mOuterView != null) {
            mOuterView.setReceivedError(false);
        }
    }

    @Override
    public void onPageFinish(LeWebView view, String url) {
        super.onPageFinish(view, url);
        if (mOuterView != null) {
            mOuterView.onRefreshComplete();
        }
    }

    @Override
    public void onDidFirstPaint(LeWebView view) {
        super.onDidFirstPaint(view);
        if (mOuterView != null) {
            mOuterView.onRefreshComplete();
        }
    }

    /**
     * Completion is also reported from first paint and page finish, so one load can report it more
     * than once; progress 96 triggers it here, 95 does not.
     */
    @Override
    public void onProgressChange(LeWebView view, int newProgress) {
        super.onProgressChange(view, newProgress);
        if (newProgress > 95 && mOuterView != null)
            mOuterView.onRefreshComplete();
    }

    @Override
    public void onReceivedError(LeWebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (mOuterView != null) {
            mOuterView.setReceivedError(true);
        }
        LeLog.d("LePullWebBridgerAndChrome onReceivedError");
    }
}
