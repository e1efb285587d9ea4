/*
 * Draws a two-state switch from an on/off background and an on/off thumb, and flips its state on
 * each tap. The constructor registers the view as its own click listener, so onClick first toggles
 * the state, then tells the toggle listener and then any outside click listener. The background
 * decides the measured size, and the thumb is drawn at the left edge when off and at the right
 * edge when on.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/** An on/off switch drawn from four drawables (on/off background and thumb); a tap flips it. */
public class LeToggleButton extends View implements LeThemable, View.OnClickListener {

    public interface LeToggleButtonListener {
        void onToggleButtonClick(boolean isChecked);
    }

    private Drawable mOnBg;
    private Drawable mOffBg;
    private Drawable mOnThumb;
    private Drawable mOffThumb;
    private boolean mChecked;
    private LeToggleButtonListener mListener;
    /**
     * Holds the outside listener passed to setOnClickListener, which is called after the internal
     * toggle.
     */
    private OnClickListener mClickListener;

    public LeToggleButton(Context context) {
        this(context, null);
    }

    public LeToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
        setFocusable(true);
        // The internal toggle is registered through super, because the override below only stores
        // the outside listener and never replaces this one.
        super.setOnClickListener(this);
    }

    public void setOnBg(Drawable d) {
        mOnBg = d;
        // The background sets the measured size in onMeasure, so changing it needs a new layout as
        // well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setOffBg(Drawable d) {
        mOffBg = d;
        requestLayout();
        invalidate();
    }

    /**
     * Thumbs don't affect measuring, so a redraw is enough.
     */
    public void setOnThumb(Drawable d) {
        mOnThumb = d;
        invalidate();
    }

    public void setOffThumb(Drawable d) {
        mOffThumb = d;
        invalidate();
    }

    public void setToggleButtonListener(LeToggleButtonListener listener) {
        mListener = listener;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mClickListener = l;
    }

    public boolean isChecked() {
        return mChecked;
    }

    /** Sets the state without telling the listener. */
    public void setChecked(boolean checked) {
        // Skips the redraw when the state is unchanged.
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    /** The initial state. */
    public void setDefault(boolean checked) {
        setChecked(checked);
    }

    @Override
    public void onClick(View v) {
        // The state is flipped before the callbacks, so both see the new value: a tap on an off
        // switch reports true.
        setChecked(!mChecked);
        if (mListener != null) mListener.onToggleButtonClick(mChecked);
        if (mClickListener != null) mClickListener.onClick(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable bg = mChecked ? mOnBg : mOffBg;
        // If only one background is set, it is used to size the view in either state.
        if (bg == null) bg = mOnBg != null ? mOnBg : mOffBg;
        int w = bg != null ? bg.getIntrinsicWidth() : 0;
        int h = bg != null ? bg.getIntrinsicHeight() : 0;
        // A missing background, or one without an intrinsic size (-1), falls back to the suggested
        // minimum size.
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        Drawable bg = mChecked ? mOnBg : mOffBg;
        if (bg != null) {
            bg.setBounds(0, 0, w, h);
            bg.draw(canvas);
        }
        Drawable thumb = mChecked ? mOnThumb : mOffThumb;
        if (thumb != null) {
            // A thumb without an intrinsic size becomes a square of the view height, and it is
            // capped to the view size.
            int tw = Math.min(thumb.getIntrinsicWidth() > 0 ? thumb.getIntrinsicWidth() : h, w);
            int th = Math.min(thumb.getIntrinsicHeight() > 0 ? thumb.getIntrinsicHeight() : h, h);
            // Example: w=100, h=40 and a 36x36 thumb; when checked x=64, when unchecked x=0, and
            // y=2 in both cases.
            int x = mChecked ? w - tw : 0;
            int y = (h - th) / 2;
            thumb.setBounds(x, y, x + tw, y + th);
            thumb.draw(canvas);
        }
    }

    @Override
    public void onThemeChanged() {
        // Only redraws with the drawables already set; the setters must be called to change the
        // look.
        invalidate();
    }
}
