/*
 * Holds up to six pictures and six tint colours, one per state slot, and draws the current slot's
 * picture in the current bounds. onStateChange maps the view's state set to a slot and invalidates
 * only when the slot changes. draw falls back to the enabled picture and the enabled colour when
 * the slot has none, and tints with SRC_IN so the colour replaces the picture's pixels while
 * keeping its alpha shape.
 */
package com.lenovo.browser.core.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A drawable with a picture and / or a tint colour per state (enabled, pressed, focused, disabled,
 * disabled+focused, selected); a state without its own picture uses the enabled one.
 */
abstract class LeStateDrawable extends Drawable {
    /**
     * Slot indexes into both arrays, which are sized for exactly these six.
     */
    static final int ENABLED = 0, PRESSED = 1, FOCUSED = 2, DISABLED = 3, DISABLED_FOCUSED = 4, SELECTED = 5;

    private final Drawable[] mDrawables = new Drawable[6];
    private final Integer[] mColors = new Integer[6];
    private int mCurrent = ENABLED;
    private int mAlpha = 255;

    static boolean has(int[] state, int attr) {
        // A null state set contains nothing, which maps to a disabled slot.
        if (state == null) return false;
        for (int s : state) {
            if (s == attr) return true;
        }
        return false;
    }

    void setDrawable(int slot, Drawable d) {
        mDrawables[slot] = d;
        invalidateSelf();
    }

    void setColor(int slot, int color) {
        mColors[slot] = color;
        invalidateSelf();
    }

    protected Drawable current() {
        Drawable d = mDrawables[mCurrent];
        return d != null ? d : mDrawables[ENABLED];
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int slot;
        boolean enabled = has(state, android.R.attr.state_enabled);
        if (!enabled) {
            // Disabled wins over everything, then pressed, focused and selected; a focused but
            // disabled view uses DISABLED_FOCUSED.
            slot = has(state, android.R.attr.state_focused) ? DISABLED_FOCUSED : DISABLED;
        } else if (has(state, android.R.attr.state_pressed)) {
            slot = PRESSED;
        } else if (has(state, android.R.attr.state_focused)) {
            slot = FOCUSED;
        } else if (has(state, android.R.attr.state_selected)) {
            slot = SELECTED;
        } else {
            slot = ENABLED;
        }
        if (slot == mCurrent) return false;
        mCurrent = slot;
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable d = current();
        if (d == null) return;
        Integer color = mColors[mCurrent] != null ? mColors[mCurrent] : mColors[ENABLED];
        d.setBounds(drawBounds(d));
        // The inner picture gets this drawable's alpha and colour filter on every draw, overriding
        // whatever it had.
        d.setAlpha(mAlpha);
        if (color != null) {
            d.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        } else {
            d.setColorFilter(null);
        }
        d.draw(canvas);
    }

    /**
     * Subclasses may return other bounds to place the picture within this drawable.
     */
    protected Rect drawBounds(Drawable d) {
        return getBounds();
    }

    @Override
    public int getIntrinsicWidth() {
        // Intrinsic size always comes from the enabled picture, even while another slot is drawn.
        Drawable d = mDrawables[ENABLED];
        return d != null ? d.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        Drawable d = mDrawables[ENABLED];
        return d != null ? d.getIntrinsicHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
