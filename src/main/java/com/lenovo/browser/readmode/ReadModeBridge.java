/*
 * Holds the reader view and the url being read, and reaches the current tab's web view through the
 * home manager on every call instead of keeping it. setView records the url and shows the view,
 * getUrl refreshes the url, evaluateScript runs page scripts, and reset clears the url and the
 * view's content flags.
 */
package com.lenovo.browser.readmode;

import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.webkit.LeWebView;

/**
 * Link between read mode and the web page being read (the current tab's web view).
 */
public class ReadModeBridge {
    private ReadModeView mView;
    private String mUrl;

    private LeWebView pageView() {
        return LeHomeManager.getInstance().getCurrentFrgWebView();
    }

    public void setView(ReadModeView view) {
        mView = view;
        LeWebView page = pageView();
        mUrl = page == null ? null : page.getCurrUrl();
        view.show();
    }

    /** Url of the page read now (kept from the page when read mode opened or the DOM became ready). */
    public String getUrl() {
        LeWebView page = pageView();
        // When the tab has no url at the moment, the last known value is kept and returned.
        if (page != null && page.getCurrUrl() != null) {
            mUrl = page.getCurrUrl();
        }
        return mUrl;
    }

    public void evaluateScript(String script) {
        LeWebView page = pageView();
        if (page != null) {
            page.evaluateJavascript(script, null);
        }
    }

    public void reset() {
        mUrl = null;
        if (mView != null) {
            mView.clear();
        }
    }
}
