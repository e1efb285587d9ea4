/*
 * Draws a single themed divider drawable stretched across the width it is given. Its height is the
 * drawable's intrinsic height, or 1 pixel when there is none. The type number picks which theme
 * drawable is used, and the drawable is looked up again on every theme change.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.theme.LeTheme;

/**
 * Thin themed border drawn between a bar and the content (type 0: the divide line).
 */
public class LeBorderDecorView extends View implements LeThemable {

    private final int mType;
    private Drawable mLine;

    public LeBorderDecorView(Context context, int type) {
        super(context);
        mType = type;
        applyTheme();
    }

    private void applyTheme() {
        // Type 0 uses "divide_line" and any other type appends its number, so type 2 loads
        // "divide_line_2".
        mLine = LeTheme.getDrawable(mType == 0 ? "divide_line" : "divide_line_" + mType);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A missing drawable or one with no positive intrinsic height still gets a 1 pixel row.
        // The width is whatever the parent's spec allows.
        int h = mLine != null && mLine.getIntrinsicHeight() > 0 ? mLine.getIntrinsicHeight() : 1;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLine != null) {
            mLine.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            mLine.draw(canvas);
        }
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
        // The new theme's drawable may have a different height, so a layout pass is needed as well
        // as a redraw.
        requestLayout();
        invalidate();
    }
}
