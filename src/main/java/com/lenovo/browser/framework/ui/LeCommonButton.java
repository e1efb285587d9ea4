/*
 * Text button styled from the theme: text size, background, and normal, pressed and disabled text
 * colours are set by applyTheme at construction and again on each theme change.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;

import com.lenovo.browser.core.ui.LeTextButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;

public class LeCommonButton extends LeTextButton {

    /**
     * Resolves the string resource and delegates to the text constructor, so this button is also
     * focusable.
     */
    public LeCommonButton(Context context, int strId) {
        this(context, context.getString(strId));
    }

    public LeCommonButton(Context context, String text) {
        super(context, text);
        applyTheme();
        setFocusable(true);
    }

    /**
     * Unlike the other constructors, this one does not call setFocusable(true).
     */
    public LeCommonButton(Context context, String text, int width, int height) {
        super(context, text, width, height);
        applyTheme();
    }

    private void applyTheme() {
        setTextSize(LeDimen.getTextSize());
        LeUI.setBackground(this, LeTheme.getDrawable("button_bg"));
        setTextColor(LeTheme.getColor("CommonButton_TextColor"));
        setTextPressedColor(LeTheme.getColor("CommonButton_TextColor_Pressed"));
        setTextDisabledColor(LeTheme.getColor("CommonButton_TextColor_Disabled"));
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        applyTheme();
    }
}
