/*
 * A plain View made clickable and focusable. A theme change only invalidates it, so it redraws
 * with whatever its drawing code takes from the current theme.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;
import android.view.View;

/** A clickable themable view whose subclasses paint their own background by state. */
public class LeBgButton extends View implements LeThemable {

    public LeBgButton(Context context) {
        super(context);
        setClickable(true);
        setFocusable(true);
    }

    @Override
    public void onThemeChanged() {
        invalidate();
    }
}
