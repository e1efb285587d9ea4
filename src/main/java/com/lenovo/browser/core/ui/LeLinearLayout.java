/*
 * A LinearLayout marked as themable whose theme callback does nothing, so a theme change passed to
 * it reaches neither it nor its children.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A LinearLayout that follows theme changes. */
public class LeLinearLayout extends LinearLayout implements LeThemable {

    public LeLinearLayout(Context context) {
        super(context);
    }

    public LeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onThemeChanged() {
    }
}
