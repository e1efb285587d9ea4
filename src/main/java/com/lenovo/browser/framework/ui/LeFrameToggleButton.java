/*
 * Toggle button that loads its off and on backgrounds and thumbs from drawable resources when it
 * is built. The one-argument constructor delegates to the attribute constructor, so both paths
 * apply the same drawables. onThemeChanged only forwards to the superclass and does not reload
 * them.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeToggleButton;

public class LeFrameToggleButton extends LeToggleButton {
    public LeFrameToggleButton(Context context) {
        this(context, null);
    }

    public LeFrameToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyTheme();
    }

    private void applyTheme() {
        setOffBg(ContextCompat.getDrawable(getContext(), R.drawable.togglebutton_off_bg));
        setOnBg(ContextCompat.getDrawable(getContext(), R.drawable.togglebutton_on_bg));
        setOffThumb(ContextCompat.getDrawable(getContext(), R.drawable.togglebutton_off_thumb));
        setOnThumb(ContextCompat.getDrawable(getContext(), R.drawable.togglebutton_on_thumb));
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
    }
}
