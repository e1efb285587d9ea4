/*
 * A LeViewGroup made clickable and focusable in both constructors, so it takes taps and key focus
 * like a button while still holding child views.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;
import android.util.AttributeSet;

/** A clickable, focusable themable container (list rows, items) that draws itself. */
public class LeButton extends LeViewGroup {

    public LeButton(Context context) {
        super(context);
        setClickable(true);
        setFocusable(true);
    }

    public LeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
    }
}
