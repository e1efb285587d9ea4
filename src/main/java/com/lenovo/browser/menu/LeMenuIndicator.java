/*
 * Draws a row of dots, one per spot, using the selected drawable for the dot at mSelectIndex and
 * the unselected drawable for the rest. Its size is fixed in density-scaled units, 28 wide and 24
 * high, and drops to zero while the count is zero. The constructor and onThemeChanged both load
 * the two drawables from the theme.
 */
package com.lenovo.browser.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.theme.LeTheme;

public class LeMenuIndicator extends View implements LeThemable {
    private Drawable mSelectDrawable;
    private Drawable mUnselectDrawable;
    private int mSpotCount = 0;
    private int mSelectIndex = 0;
    private static final int UI_WIDTH = 28;
    private static final int UI_STROKE_HEIGHT = 24;
    private int mStrokeHeight;
    private int mWidth;

    public LeMenuIndicator(Context context) {
        super(context);
        mStrokeHeight = LeUI.getDensityDimen(getContext(), UI_STROKE_HEIGHT);
        mWidth = LeUI.getDensityDimen(getContext(), UI_WIDTH);
        onThemeChanged();
    }

    /**
     * Only stores the count; unlike setSelectIndex, it requests no redraw.
     */
    public void setSpotCount(int count) {
        mSpotCount = count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The loop body runs only when mSpotCount is positive, so it never divides by zero. Each
        // spot gets an equal slice of the width, and the dot is centered in it by the selected
        // drawable's size. For example, a width of 56px, 3 spots and a 10px dot give a slice of
        // 18, so spot 1 is drawn at 18 + 4 = 22.
        for (int i = 0; i < mSpotCount; i++) {
            int spotWidth = mWidth / mSpotCount;
            int offset = spotWidth * i + (spotWidth - mSelectDrawable.getIntrinsicWidth()) / 2;
            int h = (getMeasuredHeight() - mSelectDrawable.getIntrinsicHeight()) / 2;
            if (i != mSelectIndex) {
                LeUI.drawDrawable(canvas, mUnselectDrawable, offset, h);
            } else {
                LeUI.drawDrawable(canvas, mSelectDrawable, offset, h);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mSpotCount == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        setMeasuredDimension(mWidth, mStrokeHeight);
    }

    @Override
    public void onThemeChanged() {
        mSelectDrawable = LeTheme.getDrawable("menu_indicator_on");
        mUnselectDrawable = LeTheme.getDrawable("menu_indicator_off");
    }

    public void setSelectIndex(int selectIndex) {
        mSelectIndex = selectIndex;
        // postInvalidate allows the redraw request to come from any thread.
        postInvalidate();
    }

}
