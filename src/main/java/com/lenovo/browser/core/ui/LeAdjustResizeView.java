/*
 * Detects the soft keyboard from window geometry. A global layout listener calls checkKeyboard
 * after every layout pass. It compares the visible display frame with the root view's height and
 * calls onKeyboardVisibilityChanged only when the derived height changes. Subclasses combine that
 * hook with getNormalTop, getRootParentTop and shouldSetChildPaddingBottom to move or pad their
 * content.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Root container of an adjust-resize window: watches the visible window frame and reports the soft
 * keyboard's height (0 when it closes) through onKeyboardVisibilityChanged.
 */
public class LeAdjustResizeView extends FrameLayout implements LeThemable {
    private final boolean mDrawStatusBar;
    private final Rect mFrame = new Rect();
    /**
     * The last reported keyboard height; 0 while the keyboard is closed.
     */
    private int mKeyboardHeight;

    public LeAdjustResizeView(Context context, boolean drawStatusBar) {
        super(context);
        mDrawStatusBar = drawStatusBar;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyboard();
            }
        });
    }

    private void checkKeyboard() {
        View root = getRootView();
        int screenHeight = root != null ? root.getHeight() : 0;
        // Before the first layout the root has no height, so nothing is reported.
        if (screenHeight <= 0) return;
        getWindowVisibleDisplayFrame(mFrame);
        int hidden = screenHeight - mFrame.bottom;
        // A gap of up to 15% of the root height, such as a navigation bar, counts as no keyboard.
        // With a 2000 px root and a frame bottom of 1200, hidden is 800, which is over 300, so 800
        // is reported. A frame bottom of 1900 gives 100, which is reported as 0.
        int keyboard = hidden > screenHeight * 0.15f ? hidden : 0;
        // Layout passes are frequent, so only real changes reach the hook.
        if (keyboard != mKeyboardHeight) {
            mKeyboardHeight = keyboard;
            onKeyboardVisibilityChanged(keyboard);
        }
    }

    public boolean isDrawStatusBar() {
        return mDrawStatusBar;
    }

    public int getKeyboardHeight() {
        return mKeyboardHeight;
    }

    /** The soft keyboard opened (its height in pixels) or closed (0). */
    protected void onKeyboardVisibilityChanged(int height) {
    }

    /** Top of this view on the screen. */
    protected int getRootParentTop() {
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        // loc holds x then y; the top is the y value.
        return loc[1];
    }

    /** Top of this view on the screen while no keyboard pushes it: below the status bar unless it draws there. */
    protected int getNormalTop() {
        return mDrawStatusBar ? 0 : LeUI.getStatusbarHeight(getContext());
    }

    /** Gives the child this bottom padding when it has another one. */
    protected void shouldSetChildPaddingBottom(View child, int paddingBottom) {
        if (child != null && child.getPaddingBottom() != paddingBottom) {
            // Skips setPadding when the bottom padding already matches, so no needless padding
            // change is made.
            child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), paddingBottom);
        }
    }

    @Override
    public void onThemeChanged() {
    }
}
