/*
 * Paints the theme's "popmenu_bg" hybrid drawable across the menu's whole measured area before its
 * content. It fetches the drawable again whenever the theme changes.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.lenovo.browser.core.ui.LePopMenu;
import com.lenovo.browser.theme.LeTheme;

/**
 * Pop-up (context) menu of the framework: LePopMenu over the theme's pop menu background.
 */
public class LeFramePopMenu extends LePopMenu {

    private Drawable mBgDrawable;

    public LeFramePopMenu(Context context) {
        super(context);
        // Drawing is enabled so onDraw runs and paints the background.
        setWillNotDraw(false);
        applyTheme();
    }

    private void applyTheme() {
        mBgDrawable = LeTheme.getHybridDrawable("popmenu_bg");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBgDrawable != null) {
            mBgDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            mBgDrawable.draw(canvas);
        }
    }

    @Override
    public void onThemeChanged() {
        // The base menu updates its own theme first, then the background drawable is swapped and a
        // redraw is requested.
        super.onThemeChanged();
        applyTheme();
        invalidate();
    }
}
