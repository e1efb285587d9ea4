/*
 * A clickable, focusable menu entry that stores its own margins for the containing LePopMenu to
 * space cells with, and redraws when its pressed or focused state or the theme changes.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;
import android.view.View;

/** One entry of a LePopMenu; its view id is the id handed to the menu's click listener. */
public class LePopMenuItem extends View implements LeThemable {
    private int mMarginLeft;
    private int mMarginTop;
    private int mMarginRight;
    private int mMarginBottom;

    public LePopMenuItem(Context context) {
        super(context);
        setClickable(true);
        setFocusable(true);
    }

    public void setMargins(int left, int top, int right, int bottom) {
        mMarginLeft = left;
        mMarginTop = top;
        mMarginRight = right;
        mMarginBottom = bottom;
        // The margins change the menu's cell sizes, so a new layout pass is requested.
        requestLayout();
    }

    public int getMarginLeft() {
        return mMarginLeft;
    }

    public int getMarginTop() {
        return mMarginTop;
    }

    public int getMarginRight() {
        return mMarginRight;
    }

    public int getMarginBottom() {
        return mMarginBottom;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws so a state-dependent look shows at once.
        invalidate();
    }

    @Override
    public void onThemeChanged() {
        invalidate();
    }
}
