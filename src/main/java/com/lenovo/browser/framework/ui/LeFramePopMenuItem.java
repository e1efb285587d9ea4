/*
 * Draws one centred line of text, with a press highlight, for a LeFramePopMenu entry. The paint's
 * size and colour come from the theme and are refreshed on theme changes. When the parent gives no
 * size, the item measures itself from its title: the text width plus padding on both sides, and
 * the single-line list item height.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.lenovo.browser.core.ui.LePopMenuItem;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;

/**
 * One text entry of a LeFramePopMenu; its view id is the item id handed to the menu's click
 * listener.
 */
public class LeFramePopMenuItem extends LePopMenuItem {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mTitle;

    public LeFramePopMenuItem(Context context) {
        super(context);
        // Drawing is enabled so that onDraw, which paints the title and press state, is called.
        setWillNotDraw(false);
        applyTheme();
    }

    private void applyTheme() {
        mPaint.setTextSize(LeDimen.getTextSize());
        mPaint.setColor(LeTheme.getColor("PopMenu_Item_TextColor"));
    }

    public void setTitle(String title) {
        mTitle = title;
        // The title also becomes the content description, so accessibility services announce the
        // same text that is drawn.
        setContentDescription(title);
        // A layout is requested because a zero-width spec makes the measured width depend on the
        // title.
        requestLayout();
        invalidate();
    }

    public void setTitle(int resId) {
        setTitle(getResources().getString(resId));
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // A 0 width spec (such as UNSPECIFIED with size 0) falls back to the text width plus
        // LeDimen.getPadding() on each side. A 0 height spec uses the single-line list item
        // height.
        if (w == 0 && mTitle != null) {
            w = (int) mPaint.measureText(mTitle) + 2 * LeDimen.getPadding();
        }
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h == 0 ? LeDimen.getListItemSingleLineHeight() : h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The press background fills the whole item and is drawn before the text, so the text
        // stays on top.
        if (isPressed()) {
            canvas.drawColor(LeTheme.getColor("common_press_bg"));
        }
        if (mTitle != null) {
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // The text is centred horizontally, and the baseline is chosen so the glyphs between
            // fm.top and fm.bottom are centred vertically.
            canvas.drawText(mTitle, (getMeasuredWidth() - mPaint.measureText(mTitle)) / 2,
                    (getMeasuredHeight() - fm.bottom - fm.top) / 2, mPaint);
        }
    }

    @Override
    public void onThemeChanged() {
        // The base item handles its own theme first. The text paint is refreshed after it, and a
        // redraw shows the new colour.
        super.onThemeChanged();
        applyTheme();
        invalidate();
    }
}
