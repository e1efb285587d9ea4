/*
 * A grid cell view that only stores the column and row its grid assigns to it. It is clickable and
 * focusable from construction, and it redraws itself whenever its pressed or focused state or the
 * theme changes.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;
import android.view.View;

/** A cell of a LeGridView; the grid gives it its column (posX) and row (posY). */
public class LeGridItem extends View implements LeThemable {
    private int mPosX;
    private int mPosY;

    public LeGridItem(Context context) {
        super(context);
        setClickable(true);
        setFocusable(true);
    }

    public int getPosX() {
        return mPosX;
    }

    public int getPosY() {
        return mPosY;
    }

    /**
     * Only stores the values; nothing here moves the cell, so a new position shows only after the
     * grid's next layout pass.
     */
    public void setPos(int x, int y) {
        mPosX = x;
        mPosY = y;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    public void onThemeChanged() {
        invalidate();
    }
}
