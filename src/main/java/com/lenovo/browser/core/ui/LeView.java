/*
 * Base container that turns FrameLayout's own drawing back on and ignores theme changes unless a
 * subclass overrides onThemeChanged.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Base of the browser's hand-laid-out containers: a FrameLayout that draws itself and follows theme changes. */
public class LeView extends FrameLayout implements LeThemable {

    public LeView(Context context) {
        super(context);
        // FrameLayout skips onDraw by default; this lets subclasses draw.
        setWillNotDraw(false);
    }

    public LeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    public void onThemeChanged() {
    }
}
