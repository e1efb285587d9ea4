/*
 * Shows a draggable button while the window is in full screen and hides it otherwise. Its portrait
 * and landscape positions are kept in four shared-preference integers, read once at construction
 * and written back 100 ms after a move or a position reset. Moving the button into another window
 * goes through a LeSharedControl subclass that reparents it and then resets the control.
 */
package com.lenovo.browser.window;

import android.content.Context;
import android.view.View;

import com.lenovo.browser.R;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.ui.LeMovableButton;
import com.lenovo.browser.core.ui.LeUI;

public class LeFullScreenButton extends LeMovableButton {
    /**
     * The four units are static, so every instance reads and writes the same stored keys; each
     * defaults to -1 when nothing has been stored yet.
     */
    private static LeSharedPrefUnit fsPx;
    private static LeSharedPrefUnit fsPy;
    private static LeSharedPrefUnit fsLx;
    private static LeSharedPrefUnit fsLy;
    private LeSharedControl mSharedControl;

    public void backFullScreen() {
        setVisibility(View.GONE);
    }

    public void enterFullScreen() {
        setVisibility(View.VISIBLE);
        // Raising the button keeps it above sibling views added to the window after it.
        bringToFront();
    }

    public LeFullScreenButton(Context context) {
        super(context, null);
        setTag("fullscreen_button");
        initShareControl(context);
        onThemeChanged();
        // This runs after the superclass constructor, so the stored coordinates replace whatever
        // layout values the superclass set up.
        loadPosition();
    }

    public boolean moveToWindow(LeWindow window) {
        return this.mSharedControl.moveToWindow(window);
    }

    private void initShareControl(Context context) {
        this.mSharedControl = new LeSharedControl(context) {
            // A null window returns false and leaves the button where it is. Otherwise the button
            // is detached first, because Android refuses to add a view that still has a parent,
            // and only then added, recorded and reset.
            public boolean moveToWindow(LeWindow window) {
                if (window == null) {
                    return false;
                }
                LeUI.removeFromParent(LeFullScreenButton.this);
                window.addView(LeFullScreenButton.this);
                this.mWindow = window;
                reset();
                return true;
            }

            public void reset() {
                super.reset();
            }
        };
    }

    protected void resetPostion() {
        super.resetPostion();
        // Persisting the reset coordinates means the next button built in this process, or after a
        // restart, loads them instead of the old ones.
        savePostion(mPLayoutX, mPLayoutY, mLLayoutX, mLLayoutY);
    }

    private void loadPosition() {
        mPLayoutX = fsPx.getInt();
        mPLayoutY = fsPy.getInt();
        mLLayoutX = fsLx.getInt();
        mLLayoutY = fsLy.getInt();
    }

    private void savePostion(final int portraitX, final int portraitY, final int landscapeX, final int landscapeY) {
        // The coordinates are captured as finals when this is called, and each call posts its own
        // runnable, so the write that runs last wins.
        postDelayed(new LeSafeRunnable() {
            public void runSafely() {
                fsPx.setValue(Integer.valueOf(portraitX));
                fsPy.setValue(Integer.valueOf(portraitY));
                fsLx.setValue(Integer.valueOf(landscapeX));
                fsLy.setValue(Integer.valueOf(landscapeY));
            }
        }, 100);
    }

    /**
     * The edge arguments are ignored; what gets saved is the per-orientation fields the superclass
     * keeps up to date.
     */
    protected void onMoveCompleted(int l, int t, int r, int b) {
        savePostion(mPLayoutX, mPLayoutY, mLLayoutX, mLLayoutY);
    }

    static {
        // The static block runs at class initialisation, before any constructor, so loadPosition
        // always finds these units set.
        fsPx = new LeSharedPrefUnit(LePrimitiveType.INTEGER, "fullscreen_button_portrait_x", Integer.valueOf(-1));
        fsPy = new LeSharedPrefUnit(LePrimitiveType.INTEGER, "fullscreen_button_portrait_y", Integer.valueOf(-1));
        fsLx = new LeSharedPrefUnit(LePrimitiveType.INTEGER, "fullscreen_button_landscape_x", Integer.valueOf(-1));
        fsLy = new LeSharedPrefUnit(LePrimitiveType.INTEGER, "fullscreen_button_landscape_y", Integer.valueOf(-1));
    }

    public void onThemeChanged() {
        setIcon(getContext().getDrawable(R.drawable.fullscreen_btn));
        setPressedIcon(getContext().getDrawable(R.drawable.fullscreen_pressed_btn));
    }
}
