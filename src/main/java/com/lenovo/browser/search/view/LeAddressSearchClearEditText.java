/*
 * An edit text that shows a close icon in its end slot while it has focus and text, and clears
 * itself when that icon is tapped. Text changes and focus changes both recompute visibility
 * through updateClearIconVisible. refreshClearIcon reloads the drawable and its theme alpha, so it
 * has to be called again after a theme switch.
 */
package com.lenovo.browser.search.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.lenovo.browser.theme.LeThemeManager;

/**
 * Search input with a clear button at its end: shown while focused and not empty, a tap on it empties
 * the text. refreshClearIcon re-reads the icon for the current theme.
 */
public class LeAddressSearchClearEditText extends AppCompatEditText {
    private Drawable mClearDrawable;

    public LeAddressSearchClearEditText(Context context) {
        super(context);
        init();
    }

    public LeAddressSearchClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LeAddressSearchClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Sets the initial visibility here, because any text set by the super constructor arrived
        // before the watcher existed.
        refreshClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIconVisible();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void refreshClearIcon() {
        mClearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        if (mClearDrawable != null) {
            // The icon is a square as tall as the text size in pixels; for example, 42 px text
            // gives 42x42 bounds. The bounds have to be set here, because
            // setCompoundDrawablesRelative draws with them as they are.
            int size = (int) getTextSize();
            mClearDrawable.setBounds(0, 0, size, size);
            // The icon is fully opaque in the default theme and 160 of 255 otherwise.
            mClearDrawable.setAlpha(LeThemeManager.getInstance().isDefaultTheme() ? 255 : 160);
        }
        updateClearIconVisible();
    }

    private void updateClearIconVisible() {
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] d = getCompoundDrawablesRelative();
        // Keeps the start, top and bottom drawables and only swaps the end slot.
        setCompoundDrawablesRelative(d[0], d[1], show ? mClearDrawable : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIconVisible();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        // Treats an up event past the right padding edge as a tap on the icon. Because the icon
        // must be showing, an empty or unfocused field passes the touch on to super.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            // Clearing fires onTextChanged, which hides the icon again.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
