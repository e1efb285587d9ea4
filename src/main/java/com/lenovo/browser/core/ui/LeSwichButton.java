/*
 * A toggle button that loads its off and on backgrounds and thumbs from app drawables once
 * construction finishes, and loads them again each time the theme changes, after the parent's own
 * theme handling.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.lenovo.browser.R;

public class LeSwichButton extends LeToggleButton {
    public LeSwichButton(Context context) {
        super(context);
        applyTheme();
    }

    /**
     * Every constructor calls this after its parent constructor has run, so these four drawables
     * take the place of whatever the parent set up.
     */
    private void applyTheme() {
        setOffBg(getContext().getDrawable(R.drawable.togglebutton_off_bg));
        setOnBg(getContext().getDrawable(R.drawable.togglebutton_on_bg));
        setOffThumb(getContext().getDrawable(R.drawable.togglebutton_off_thumb));
        setOnThumb(getContext().getDrawable(R.drawable.togglebutton_on_thumb));
    }

    public void onThemeChanged() {
        super.onThemeChanged();
        applyTheme();
    }

    public LeSwichButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme();
    }

    public LeSwichButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTheme();
    }
}
