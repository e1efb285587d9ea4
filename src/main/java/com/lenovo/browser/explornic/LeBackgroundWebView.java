/*
 * Loads pages off screen in a web view that never shows JavaScript dialogs. setListener registers
 * a wrapper, not the caller's listener: only title updates and url-override decisions are
 * forwarded, and the abstract listener's defaults are used when the listener is null.
 */
package com.lenovo.browser.explornic;

import android.content.Context;

import com.lenovo.webkit.LeJsConfirmResult;
import com.lenovo.webkit.LeJsPromptResult;
import com.lenovo.webkit.LeJsResult;
import com.lenovo.webkit.LeWebView;
import com.lenovo.webkit.LeWebViewAndChromeClientAbstractListener;
import com.lenovo.webkit.LeWebViewAndChromeClientListener;

/**
 * Web view for background loading. Titles and url overrides are forwarded to the
 * given listener; JavaScript dialogs are swallowed.
 */

public class LeBackgroundWebView extends LeWebView {

    public LeBackgroundWebView(Context context) {
        super(context);
    }

    @Override
    public void setListener(final LeWebViewAndChromeClientListener listener) {
        // Callbacks that are not overridden here go to LeWebViewAndChromeClientAbstractListener's
        // defaults and never reach the caller's listener.
        super.setListener(new LeWebViewAndChromeClientAbstractListener() {
            @Override
            public void onReceivedTitle(LeWebView view, String title) {
                if (listener != null) {
                    listener.onReceivedTitle(view, title);
                } else {
                    super.onReceivedTitle(view, title);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(LeWebView view, String url) {
                if (listener != null) {
                    return listener.shouldOverrideUrlLoading(view, url);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Returns true without calling into result, and confirm and prompt below do the same,
            // so a page's dialog gets no answer from this view.
            @Override
            public boolean onJsAlert(String url, String message, LeJsResult result) {
                return true;
            }

            @Override
            public boolean onJsConfirm(String url, String message, LeJsConfirmResult result) {
                return true;
            }

            @Override
            public boolean onJsPrompt(LeWebView view, String url, String message,
                                      String defaultValue, LeJsPromptResult result) {
                return true;
            }
        });
    }

}
