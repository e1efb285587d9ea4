/*
 * Keeps one colour per state and, on setState, picks the colour of the highest-priority state
 * present, falling back to the enabled colour when that state has none.
 */
package com.lenovo.browser.core.ui;

/** A colour per view state (disabled, pressed, focused, selected, enabled); setState picks the current one. */
public class LeStateColor {
    private int mEnabledColor;
    private Integer mDisabledColor;
    private Integer mPressedColor;
    private Integer mFocusedColor;
    private Integer mSelectedColor;
    private int mColor;

    public void setEnabledColor(int color) {
        mEnabledColor = color;
        // Also becomes the current colour, so getColor is right before the first setState.
        mColor = color;
    }

    public void setDisabledColor(int color) {
        mDisabledColor = color;
    }

    public void setPressedColor(int color) {
        mPressedColor = color;
    }

    public void setFocusedColor(int color) {
        mFocusedColor = color;
    }

    public void setSelectedColor(int color) {
        mSelectedColor = color;
    }

    /** Takes a drawable state set (View.getDrawableState()); returns true when the colour changed. */
    public boolean setState(int[] state) {
        int old = mColor;
        Integer c = null;
        // Priority is disabled, then pressed, focused, selected; enabled plus pressed with no
        // pressed colour set yields the enabled colour.
        if (!LeStateDrawable.has(state, android.R.attr.state_enabled)) c = mDisabledColor;
        else if (LeStateDrawable.has(state, android.R.attr.state_pressed)) c = mPressedColor;
        else if (LeStateDrawable.has(state, android.R.attr.state_focused)) c = mFocusedColor;
        else if (LeStateDrawable.has(state, android.R.attr.state_selected)) c = mSelectedColor;
        mColor = c != null ? c : mEnabledColor;
        return old != mColor;
    }

    public int getColor() {
        return mColor;
    }
}
