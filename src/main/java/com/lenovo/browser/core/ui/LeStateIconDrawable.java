/*
 * Exposes icon-named setters over LeStateDrawable's per-state picture and colour slots.
 */
package com.lenovo.browser.core.ui;

import android.graphics.drawable.Drawable;

/** An icon (and tint colour) per view state, for icon buttons of the themes. */
public class LeStateIconDrawable extends LeStateDrawable {
    /**
     * The enabled icon also serves every state without its own icon and sets the intrinsic size.
     */
    public void setIcon(Drawable d) { setDrawable(ENABLED, d); }
    public void setPressedIcon(Drawable d) { setDrawable(PRESSED, d); }
    public void setFocusedIcon(Drawable d) { setDrawable(FOCUSED, d); }
    public void setDisabledIcon(Drawable d) { setDrawable(DISABLED, d); }
    public void setDisabledFocusedIcon(Drawable d) { setDrawable(DISABLED_FOCUSED, d); }
    public void setSelectedIcon(Drawable d) { setDrawable(SELECTED, d); }
    /**
     * A state without a colour uses the enabled colour; with no colour at all the icon is drawn
     * untinted.
     */
    public void setEnabledColor(int c) { setColor(ENABLED, c); }
    public void setPressedColor(int c) { setColor(PRESSED, c); }
    public void setFocusedColor(int c) { setColor(FOCUSED, c); }
    public void setDisabledColor(int c) { setColor(DISABLED, c); }
    public void setDisabledFocusedColor(int c) { setColor(DISABLED_FOCUSED, c); }
    public void setSelectedColor(int c) { setColor(SELECTED, c); }
}
