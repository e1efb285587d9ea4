/*
 * Measures and draws a single line of text itself rather than through a TextView. Measuring takes
 * the fixed size if one is given, otherwise the text width and font height plus padding. Drawing
 * fills a background colour for pressed or focused states, picks the text colour from the enabled
 * and pressed state, shortens the text with an ellipsis to the inner width and centres it. Any
 * state change triggers a redraw.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

/**
 * A button that draws one line of centred text, in the normal / pressed / disabled text colour, on a
 * pressed / focused background colour. Without a fixed size it wraps its text.
 */
public class LeTextButton extends LeViewGroup {
    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String mText;
    private int mFixedWidth;
    private int mFixedHeight;
    private int mTextColor = Color.BLACK;
    private int mTextPressedColor;
    private int mTextDisabledColor;
    private int mPressBgColor;
    private int mFocusBgColor;

    public LeTextButton(Context context, String text) {
        this(context, text, 0, 0);
    }

    public LeTextButton(Context context, int resId) {
        this(context, context.getString(resId), 0, 0);
    }

    public LeTextButton(Context context, String text, int width, int height) {
        super(context);
        mText = text;
        mFixedWidth = width;
        mFixedHeight = height;
        mPaint.setTextSize(LeUI.getDensityDimen(context, 16));
        // The pressed and disabled colours start as black and are not updated by a later
        // setTextColor.
        mTextPressedColor = mTextColor;
        mTextDisabledColor = mTextColor;
        setClickable(true);
    }

    public void setText(String text) {
        mText = text;
        requestLayout();
        invalidate();
    }

    public void setText(int resId) {
        setText(getContext().getString(resId));
    }

    public String getText() {
        return mText;
    }

    /** Size in pixels. */
    public void setTextSize(float px) {
        mPaint.setTextSize(px);
        requestLayout();
        invalidate();
    }

    public void setTextSize(int unit, float size) {
        setTextSize(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
    }

    public void setTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    public void setTextPressedColor(int color) {
        mTextPressedColor = color;
        invalidate();
    }

    public void setTextDisabledColor(int color) {
        mTextDisabledColor = color;
        invalidate();
    }

    public void setPressBgColor(int color) {
        mPressBgColor = color;
        invalidate();
    }

    public void setFocusBgColor(int color) {
        mFocusBgColor = color;
        invalidate();
    }

    public TextPaint getTextPaint() {
        return mPaint;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A width or height of 0 or less means wrap the text; resolveSize then fits the result to
        // the parent's limits.
        int w = mFixedWidth > 0 ? mFixedWidth : (int) Math.ceil(mText == null ? 0 : mPaint.measureText(mText))
                + getPaddingLeft() + getPaddingRight();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int h = mFixedHeight > 0 ? mFixedHeight : (int) Math.ceil(fm.descent - fm.ascent)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Colour 0 means no background, and pressed is checked before focused.
        int bg = isPressed() ? mPressBgColor : isFocused() ? mFocusBgColor : 0;
        if (bg != 0) canvas.drawColor(bg);
        if (TextUtils.isEmpty(mText)) return;
        mPaint.setColor(!isEnabled() ? mTextDisabledColor : isPressed() ? mTextPressedColor : mTextColor);
        // Ellipsis keeps a long text inside the padding: a 200 px text in a 120 px button with 10
        // px padding on each side is cut to 100 px ending in an ellipsis.
        String text = TextUtils.ellipsize(mText, mPaint, Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight()),
                TextUtils.TruncateAt.END).toString();
        float x = (getWidth() - mPaint.measureText(text)) / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Baseline for vertical centring: height 48, ascent -15 and descent 4 give a 19 px line
        // whose top sits at 14.5, so the baseline is 29.5.
        float y = (getHeight() - (fm.descent - fm.ascent)) / 2f - fm.ascent;
        canvas.drawText(text, x, y, mPaint);
    }
}
