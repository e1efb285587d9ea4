/*
 * Quadratic ease-out, 1 - (1 - t)^2: an input of 0 gives 0, 0.5 gives 0.75, and 1 gives 1.
 */
package com.lenovo.browser.core.ui;

import android.view.animation.Interpolator;

/** Starts fast and slows down to the end (quadratic ease-out). */
public class LeDecreaseInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return 1f - (1f - input) * (1f - input);
    }
}
