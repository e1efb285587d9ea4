/*
 * Turns the status bar height into top padding. The parent's onMeasure adds that padding to the
 * bar height, and its layout and drawing start below it. The padding is worked out again after
 * every theme change.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;

import com.lenovo.browser.theme.LeStatusBarManager;
import com.lenovo.browser.theme.view.LeThemeOldApi;

/**
 * Frame title bar that leaves room at its top for the status bar when the app draws under it.
 */
public class LePaddingFrameTitlebar extends LeFrameTitlebar {

    /** height of the status bar, added above the bar while the app draws under the status bar */
    protected int mMyPaddingTop;

    public LePaddingFrameTitlebar(Context context, String title) {
        super(context, title);
        applyPadding();
    }

    private void applyPadding() {
        mMyPaddingTop = LeThemeOldApi.getStatusBarHeight();
        // The padding is 0 when isDrawStatusBar is false, but mMyPaddingTop still holds the
        // height.
        setPadding(0, LeStatusBarManager.isDrawStatusBar() ? mMyPaddingTop : 0, 0, 0);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        applyPadding();
    }
}
