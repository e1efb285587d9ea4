/*
 * An EditText whose end compound drawable works as a clear button. The drawable set in layout is
 * captured once and shown only while the field has text, and a text watcher keeps its visibility
 * in step with every edit. onTouchEvent hit-tests a release against the end edge, honouring
 * right-to-left layout, then empties the field and notifies the registered listener.
 */
package com.lenovo.browser.padcontent.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Search input with a clear button at its end (the end compound drawable, shown while there is
 * text): tapping it empties the field and tells the cleanBtnListener.
 */
public class LeQuickSearchClearEditText extends EditText {

    public interface cleanBtnListener {
        void onCleanBtn();
    }

    private cleanBtnListener mCleanBtnListener;
    private Drawable mClearDrawable;

    public LeQuickSearchClearEditText(Context context) {
        this(context, null);
    }

    public LeQuickSearchClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LeQuickSearchClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 of the relative drawables is the end slot. It is captured before
        // updateClearButton can remove it, so it can be put back later; it is null when the layout
        // sets none, and then clearing is disabled.
        mClearDrawable = getCompoundDrawablesRelative()[2];
        // Sets the initial state, hiding the button when the field starts empty.
        updateClearButton();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including the setText("") in onTouchEvent, which hides the
                // button again.
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setCleanBtnListener(cleanBtnListener listener) {
        mCleanBtnListener = listener;
    }

    private void updateClearButton() {
        Drawable[] d = getCompoundDrawablesRelative();
        // Keeps the start, top and bottom drawables as they are and swaps only the end slot.
        setCompoundDrawablesRelativeWithIntrinsicBounds(d[0], d[1], length() > 0 ? mClearDrawable : null, d[3]);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mClearDrawable != null && length() > 0) {
            // The hit area width is the drawable's width plus end padding plus drawable padding.
            // For example, 48 + 16 + 8 = 72 px, so in a 600 px field laid out left-to-right, a
            // release at x > 528 clears; in right-to-left layout the end sits on the left, so x <
            // 72 clears.
            int width = mClearDrawable.getIntrinsicWidth() + getPaddingEnd() + getCompoundDrawablePadding();
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            boolean hit = rtl ? event.getX() < width : event.getX() > getWidth() - width;
            if (hit) {
                setText("");
                if (mCleanBtnListener != null) {
                    mCleanBtnListener.onCleanBtn();
                }
                // Consumes the release so it does not also reach EditText's own touch handling;
                // only ACTION_UP is intercepted, and down and move events still go to super.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
