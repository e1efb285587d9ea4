/*
 * Builds ColorFilter objects that recolour what a Paint or Drawable draws: a flat tint, an alpha
 * scale and a night-theme dimmer. It also computes a grey level for a colour. Every filter except
 * the night one is created anew on each call.
 */
package com.lenovo.browser.core.utils;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/** Colour filters of the themes (tint, half transparent, night dimming) and grey levels. */
public final class LeColorUtil {
    /**
     * Factor applied to red, green and blue in night mode: 255 becomes 153, and alpha is left as
     * it is.
     */
    private static final float NIGHT_SCALE = 0.6f;
    /**
     * Built lazily on the first request and then shared by every caller.
     */
    private static ColorFilter sNightFilter;

    private LeColorUtil() {
    }

    /** Paints every drawn pixel in the colour, keeping its transparency. */
    public static ColorFilter createColorFilterByColor(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /** Multiplies the transparency by alpha (0..1). */
    public static ColorFilter createColorFilterByAlpha(float alpha) {
        ColorMatrix m = new ColorMatrix();
        // Only the alpha channel is scaled; for example, alpha 0.5 turns a pixel alpha of 200 into
        // 100.
        m.setScale(1f, 1f, 1f, alpha);
        return new ColorMatrixColorFilter(m);
    }

    /** Darkens pictures for the night theme. */
    public static ColorFilter getNightColorFilter() {
        if (sNightFilter == null) {
            ColorMatrix m = new ColorMatrix();
            m.setScale(NIGHT_SCALE, NIGHT_SCALE, NIGHT_SCALE, 1f);
            sNightFilter = new ColorMatrixColorFilter(m);
        }
        return sNightFilter;
    }

    /** Grey level (0 black .. 255 white) of a colour. */
    public static int toGray(int color) {
        // The luma weights sum to 1. The result is truncated, not rounded, and alpha is ignored;
        // pure red gives 255 * 0.299 = 76.2, so 76.
        return (int) (Color.red(color) * 0.299f + Color.green(color) * 0.587f + Color.blue(color) * 0.114f);
    }
}
