/*
 * Adds background-named setters over LeStateDrawable's per-state slots, plus a switch that makes
 * each state change show at half alpha for one second before returning to full. The switch is
 * static, so slow() affects every such drawable in the process.
 */
package com.lenovo.browser.core.ui;

import android.graphics.drawable.Drawable;

/**
 * A background (and tint colour) per view state, for buttons of the themes. slow() makes state
 * changes fade slowly (a debug aid), cancelSlow() back to instant.
 */
public class LeStateBgDrawable extends LeStateDrawable {
    private static boolean sSlow;

    public static void slow() { sSlow = true; }
    public static void cancelSlow() { sSlow = false; }
    public static boolean isSlow() { return sSlow; }

    public void setBg(Drawable d) { setDrawable(ENABLED, d); }
    public void setPressedBg(Drawable d) { setDrawable(PRESSED, d); }
    public void setFocusedBg(Drawable d) { setDrawable(FOCUSED, d); }
    public void setDisabledBg(Drawable d) { setDrawable(DISABLED, d); }
    public void setDisabledFocusedBg(Drawable d) { setDrawable(DISABLED_FOCUSED, d); }
    public void setSelectedBg(Drawable d) { setDrawable(SELECTED, d); }
    public void setEnabledColor(int c) { setColor(ENABLED, c); }
    public void setPressedColor(int c) { setColor(PRESSED, c); }
    public void setFocusedColor(int c) { setColor(FOCUSED, c); }
    public void setDisabledColor(int c) { setColor(DISABLED, c); }
    public void setDisabledFocusedColor(int c) { setColor(DISABLED_FOCUSED, c); }
    public void setSelectedColor(int c) { setColor(SELECTED, c); }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean changed = super.onStateChange(state);
        // Only when the state really changed; the reset is scheduled through the drawable's
        // callback at uptime plus 1000 ms, and it restores alpha 255 regardless of any alpha set
        // before.
        if (changed && sSlow) {
            setAlpha(128);
            scheduleSelf(new Runnable() {
                @Override
                public void run() {
                    setAlpha(255);
                }
            }, android.os.SystemClock.uptimeMillis() + 1000);
        }
        return changed;
    }
}
