/*
 * Draws a single icon centred inside the padding, and measures itself from the icon's intrinsic
 * size. While the button is pressed, or else focused, it fills the whole view with the matching
 * background colour and tints the icon with the matching colour using SRC_IN. A colour of 0 means
 * no fill or tint for that state. Stateful icons are kept in step with the view's drawable state.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * A button showing one centred icon; while pressed or focused it gets a background colour and the
 * icon may be tinted with the pressed / focused colour.
 */
public class LeIconButton extends LeButton {
    private Drawable mIcon;
    private int mPressedColor;
    private int mFocusedColor;
    private int mPressBgColor;
    private int mFocusBgColor;

    public LeIconButton(Context context) {
        super(context);
        setClickable(true);
        setFocusable(true);
    }

    public void setIcon(int resId) {
        setIcon(getResources().getDrawable(resId));
    }

    public void setIcon(Drawable icon) {
        // Unhooks the old icon so it can no longer invalidate this view; the new icon's callback,
        // together with verifyDrawable, lets its own invalidations redraw this button.
        if (mIcon != null) mIcon.setCallback(null);
        mIcon = icon;
        if (mIcon != null) {
            mIcon.setCallback(this);
            // Syncs the state at once, so an icon set while the button is pressed shows the
            // pressed look without waiting for the next state change.
            if (mIcon.isStateful()) mIcon.setState(getDrawableState());
        }
        // Layout is requested because the new icon's intrinsic size may change the measured size.
        requestLayout();
        invalidate();
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public void setPressedColor(int color) {
        mPressedColor = color;
    }

    public void setFocusedColor(int color) {
        mFocusedColor = color;
    }

    public void setPressBgColor(int color) {
        mPressBgColor = color;
    }

    public void setFocusBgColor(int color) {
        mFocusBgColor = color;
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Without this, invalidateDrawable calls coming from mIcon would be ignored.
        return who == mIcon || super.verifyDrawable(who);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mIcon != null && mIcon.isStateful()) mIcon.setState(getDrawableState());
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wanted size is the icon plus padding; resolveSize keeps it under UNSPECIFIED, caps it
        // under AT_MOST and replaces it under EXACTLY.
        int w = (mIcon != null ? mIcon.getIntrinsicWidth() : 0) + getPaddingLeft() + getPaddingRight();
        int h = (mIcon != null ? mIcon.getIntrinsicHeight() : 0) + getPaddingTop() + getPaddingBottom();
        int mw = resolveSize(w, widthMeasureSpec);
        int mh = resolveSize(h, heightMeasureSpec);
        // Any children are forced to the button's own final size.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(mw, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mh, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(mw, mh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Pressed wins over focused; 0 counts as no colour, so fully transparent black cannot be
        // chosen as a fill.
        int bg = isPressed() ? mPressBgColor : isFocused() ? mFocusBgColor : 0;
        if (bg != 0) canvas.drawColor(bg);
        if (mIcon == null) return;
        int iw = mIcon.getIntrinsicWidth();
        int ih = mIcon.getIntrinsicHeight();
        // An icon with no intrinsic size is stretched over the whole padded content area.
        if (iw <= 0 || ih <= 0) {
            iw = getWidth() - getPaddingLeft() - getPaddingRight();
            ih = getHeight() - getPaddingTop() - getPaddingBottom();
        }
        // Centres within the padded area: width 100, padding 10 on each side, icon 24 gives x = 10
        // + (80 - 24) / 2 = 38; an icon larger than the area gets a negative offset and overflows
        // both sides equally.
        int x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - iw) / 2;
        int y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - ih) / 2;
        mIcon.setBounds(x, y, x + iw, y + ih);
        int tint = isPressed() ? mPressedColor : isFocused() ? mFocusedColor : 0;
        if (tint != 0) {
            // The previous filter is restored after drawing, so the tint lasts for this one draw
            // only and the normal state draws untinted.
            ColorFilter old = mIcon.getColorFilter();
            mIcon.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
            mIcon.draw(canvas);
            mIcon.setColorFilter(old);
        } else {
            mIcon.draw(canvas);
        }
    }
}
