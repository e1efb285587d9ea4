/*
 * Holds one state-aware Drawable and paints it at its intrinsic size in the middle of the button.
 * setStateIconDrawable makes this view the drawable's callback and copies in the current drawable
 * state. drawableStateChanged keeps that state in step afterwards, and verifyDrawable lets the
 * drawable's own invalidations reach the view. The label is only stored and used as the content
 * description; it is never drawn.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.lenovo.browser.core.ui.LeToolbarButton;

/**
 * Toolbar button drawing a state icon (normal / pressed / selected / disabled) centred in it.
 */
public class LeFrameToolbarButton extends LeToolbarButton {

    private Drawable mIcon;
    private String mText;

    public LeFrameToolbarButton(Context context) {
        super(context);
    }

    public void setIcon(int resId) {
        setStateIconDrawable(getResources().getDrawable(resId));
    }

    public void setIcon(Drawable drawable) {
        setStateIconDrawable(drawable);
    }

    public void setStateIconDrawable(Drawable drawable) {
        // Clearing the old icon's callback stops it from invalidating this view once it has been
        // replaced.
        if (mIcon != null) {
            mIcon.setCallback(null);
        }
        mIcon = drawable;
        if (mIcon != null) {
            mIcon.setCallback(this);
            // The new icon shows the current pressed or selected state at once, not only after the
            // next state change.
            mIcon.setState(getDrawableState());
        }
        invalidate();
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public int getIntrinsicWidth() {
        return mIcon != null ? mIcon.getIntrinsicWidth() : 0;
    }

    public int getIntrinsicHeight() {
        return mIcon != null ? mIcon.getIntrinsicHeight() : 0;
    }

    /** the label; read out as the button's description */
    public void setText(String text) {
        mText = text;
        setContentDescription(text);
    }

    public String getText() {
        return mText;
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Without this, invalidations raised by the icon itself would not redraw the button.
        return who == mIcon || super.verifyDrawable(who);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mIcon != null && mIcon.isStateful()) {
            mIcon.setState(getDrawableState());
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only UNSPECIFIED falls back to the icon's size. EXACTLY and AT_MOST both take the full
        // offered size, so under AT_MOST the button fills the limit.
        int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getIntrinsicWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getIntrinsicHeight() : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIcon == null) {
            return;
        }
        int iw = getIntrinsicWidth();
        int ih = getIntrinsicHeight();
        // The icon is centred at its intrinsic size, e.g. a 48x48 button and a 24x24 icon give
        // bounds 12, 12, 36, 36.
        int x = (getMeasuredWidth() - iw) / 2;
        int y = (getMeasuredHeight() - ih) / 2;
        mIcon.setBounds(x, y, x + iw, y + ih);
        mIcon.draw(canvas);
    }

    @Override
    public void onThemeChanged() {
        invalidate();
    }
}
