/*
 * Grid layout manager with a switch: canScrollVertically returns true only when scrolling is
 * enabled here and the base manager also allows it, so turning the switch off stops vertical
 * scrolling without changing layout. Scrolling starts enabled.
 */
package com.lenovo.browser.home.view;

import android.content.Context;

/**
 * Grid layout manager whose vertical scrolling can be switched off, so a page of the home grid
 * does not scroll inside the pager.
 */
public class MyGridLayoutManager extends LeGridLayoutManager {
    private boolean isScrollEnabled = true;

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}
