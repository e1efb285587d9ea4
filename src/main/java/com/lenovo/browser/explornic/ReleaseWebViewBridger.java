/*
 * Listens to a pop-up web view that is about to be released, and turns its first page start or
 * navigation attempt into a single call to chrome.sendReleaseNewWindowEvent with the target URL
 * and originUrl. chrome.mDealNewEvnet is shared by both hooks, so only the first one to fire sends
 * the event. Every other callback is swallowed.
 */
package com.lenovo.browser.explornic;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.lenovo.webkit.LeIHook;
import com.lenovo.webkit.LeJsPromptResult;
import com.lenovo.webkit.LeWebView;

class ReleaseWebViewBridger extends LeExplornicMainBridger {

    final String originUrl;
    /**
     * Owner of the shared flag and of the event method.
     */
    final LeWebBridgerAndChrome chrome;

    ReleaseWebViewBridger(LeWebBridgerAndChrome chrome,
                          LeWebView mRelaseWebView, String originUrl) {
        super(mRelaseWebView);
        this.chrome = chrome;
        this.originUrl = originUrl;
    }

    @Override
    public void onPageStarted(LeWebView view, String url) {
        Log.i("NEW", "ReleaseWebView onPageStarted:" + chrome.mDealNewEvnet);
        // The flag is checked and set before the event is sent, so once it is set this callback
        // and shouldOverrideUrlLoading do nothing.
        if (!chrome.mDealNewEvnet) {
            chrome.mDealNewEvnet = true;
            chrome.sendReleaseNewWindowEvent(url, originUrl);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(LeWebView view, String url) {
        Log.i("NEW", "ReleaseWebView shouldOverrideUrlLoading:");
        if (!chrome.mDealNewEvnet) {
            chrome.mDealNewEvnet = true;
            chrome.sendReleaseNewWindowEvent(url, originUrl);
        }
        // Always returns true, so the released view never navigates itself.
        return true;
    }

    @Override
    public void onReceivedTitle(LeWebView view, String title) {
    }

    @Override
    public void onProgressChange(LeWebView view, int newProgress) {
    }

    @Override
    public View onGetErrorPage(Context context, int errorCode) {
        return null;
    }

    @Override
    public boolean onShowCustomView(View view, LeIHook<Object> callback) {
        return true;
    }

    @Override
    public void onHideCustomView() {

    }

    @Override
    public void onPageFinish(LeWebView view, String url) {

    }

    @Override
    public void onDidFirstPaint(LeWebView webView) {

    }

    @Override
    public boolean onJsPrompt(LeWebView view, String url, String message,
                              String defaultValue, LeJsPromptResult jsPromptResult) {
        return true;
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
    }
}
