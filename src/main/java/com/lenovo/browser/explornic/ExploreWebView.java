/*
 * Adds nothing to LeBackgroundWebView; the constructor only passes the context through.
 */
package com.lenovo.browser.explornic;

import android.content.Context;

/**
 * A web view that loads pages unseen (e.g. following a start page's redirects).
 */
public class ExploreWebView extends LeBackgroundWebView {
    public ExploreWebView(Context context) {
        super(context);
    }
}
