/*
 * Themable FrameLayout base whose subclasses lay out their children by hand. Every constructor
 * turns drawing on, so subclasses' onDraw runs, and onThemeChanged does nothing until a subclass
 * overrides it.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A themable container of the browser whose subclasses measure and place their children by hand. */
public class LeViewGroup extends FrameLayout implements LeThemable {

    public LeViewGroup(Context context) {
        super(context);
        // Without this call, FrameLayout would skip onDraw.
        setWillNotDraw(false);
    }

    public LeViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public LeViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    public void onThemeChanged() {
    }
}
