/*
 * Base view for bottom toolbar buttons. It stores a slot number and an in-toolbar flag that
 * callers set and read, and it redraws on theme change.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;
import android.view.View;

/** A button of the bottom toolbar: a themable view that knows its slot (pos) and whether it sits in the toolbar. */
public class LeToolbarButton extends View implements LeThemable {
    /**
     * Protected, so subclasses can read the flag directly when they draw.
     */
    protected boolean mIsInToolbar;
    /**
     * Only stored here; nothing in this class reads it.
     */
    private int mPos;

    public LeToolbarButton(Context context) {
        super(context);
        setClickable(true);
        setFocusable(true);
    }

    public void setPos(int pos) {
        mPos = pos;
    }

    public int getPos() {
        return mPos;
    }

    public void setInToolbar(boolean inToolbar) {
        mIsInToolbar = inToolbar;
    }

    public boolean isInToolbar() {
        return mIsInToolbar;
    }

    @Override
    public void onThemeChanged() {
        invalidate();
    }
}
