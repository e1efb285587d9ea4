/*
 * Sets a view's alpha, skipping null views instead of throwing.
 */
package com.lenovo.browser.core.utils;

import android.view.View;

/** View helpers. */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void setViewAlpha(View view, float alpha) {
        if (view != null) view.setAlpha(alpha);
    }
}
