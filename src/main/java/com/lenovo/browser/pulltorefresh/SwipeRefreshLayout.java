/*
 * Subclass that adds only the two view constructors, so all refresh behaviour is AndroidX's; the
 * AttributeSet constructor is the one used for XML inflation.
 */
package com.lenovo.browser.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The browser's pull-to-refresh container: AndroidX's SwipeRefreshLayout under the name the
 * pull-to-refresh web view builds on.
 */
public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
