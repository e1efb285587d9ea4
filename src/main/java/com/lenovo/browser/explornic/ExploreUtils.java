/*
 * Delegates to LeWebViewHelper.findWebView, which returns the first web view in the tree, or null.
 */
package com.lenovo.browser.explornic;

import android.view.View;

import com.lenovo.webkit.LeWebView;

/**
 * Web view lookups for views that host a page.
 */
public class ExploreUtils {
    public static LeWebView getWebView(View view) {
        return LeWebViewHelper.findWebView(view);
    }
}
