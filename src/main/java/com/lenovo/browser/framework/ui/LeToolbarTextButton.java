/*
 * Paints one string centred in the view. Its colour is read from the theme on every draw,
 * according to the pressed state. setText and applyTheme supply the string and the text size that
 * onMeasure and onDraw use. drawableStateChanged forces a redraw, so pressing switches the colour
 * at once.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;

/**
 * Text-only toolbar button: its text is drawn centred (mShadowOffsetY lower), in the pressed
 * colour while pressed.
 */
public class LeToolbarTextButton extends View implements LeThemable {

    protected int mShadowOffsetY;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";

    public LeToolbarTextButton(Context context) {
        super(context);
        setClickable(true);
        setFocusable(true);
        applyTheme();
    }

    private void applyTheme() {
        mTextPaint.setTextSize(LeDimen.getTextSize());
    }

    public void setText(String text) {
        // Null becomes empty, so measureText and drawText always get a string. The width depends
        // on the text, hence the new layout.
        mText = text == null ? "" : text;
        setContentDescription(mText);
        requestLayout();
        invalidate();
    }

    public String getText() {
        return mText;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only EXACTLY keeps the offered size. AT_MOST and UNSPECIFIED both use the text width
        // plus twice getPadding(3), and the toolbar height.
        int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : (int) mTextPaint.measureText(mText) + 2 * LeDimen.getPadding(3);
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : LeDimen.getToolbarHeight();
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mTextPaint.setColor(LeTheme.getColor(isPressed() ? "ToolbarTextButton_TextColor_Pressed" : "ToolbarTextButton_TextColor"));
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // mShadowOffsetY is 0 unless a subclass sets it; any other value lowers the centred
        // baseline by that many pixels.
        canvas.drawText(mText, (getMeasuredWidth() - mTextPaint.measureText(mText)) / 2,
                (getMeasuredHeight() - fm.bottom - fm.top) / 2 + mShadowOffsetY, mTextPaint);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
        invalidate();
    }
}
