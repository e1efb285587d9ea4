/*
 * Builds a full-size dimmed overlay that holds one end-aligned menu container, which callers fill
 * through getMenu. A tap that reaches the overlay itself asks the pad or the phone menu manager to
 * remove the current view. The container's width is refitted on each configuration change.
 */
package com.lenovo.browser.menu;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.R;
import com.lenovo.browser.homephone.menu.LePhoneMenuManager;
import com.lenovo.browser.padcontent.LePadMenuManager;

/**
 * Right-hand side panel for menus on large screens and pads: a dimmed full-size background with
 * the menu container (getMenu()) on its right. A tap on the dimmed part closes the menu.
 */
public class LeRightMenu extends FrameLayout {

    private static final int DIM_COLOR = 0x66000000;

    private final FrameLayout mMenu;

    public LeRightMenu(Context context) {
        this(context, null);
    }

    public LeRightMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(DIM_COLOR);
        mMenu = new FrameLayout(context);
        // A clickable container consumes the taps inside it, so a tap on the menu never falls
        // through to the overlay's close listener.
        mMenu.setClickable(true);
        // Gravity.END pins the container to the right edge in left-to-right layouts and to the
        // left edge in right-to-left ones.
        addView(mMenu, new LayoutParams(menuWidth(), LayoutParams.MATCH_PARENT, Gravity.END));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device type picks which manager closes the view; both are given this view's
                // context and null.
                if (LeApplicationHelper.isDevicePad()) {
                    LePadMenuManager.getInstance().removeCurView(getContext(), null);
                } else {
                    LePhoneMenuManager.getInstance().removeLargeScreenCurView(getContext(), null);
                }
            }
        });
    }

    private int menuWidth() {
        return getResources().getDimensionPixelSize(R.dimen.dimen_360);
    }

    public FrameLayout getMenu() {
        return mMenu;
    }

    /** re-fits the menu to the screen after a rotation: full height, at most the screen width */
    public void setRightViewHeight() {
        LayoutParams lp = (LayoutParams) mMenu.getLayoutParams();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Caps the width at the screen width: with a 1080 px dimension and a 720 px wide screen,
        // the menu gets 720 px instead of being cut off.
        lp.width = Math.min(menuWidth(), screenWidth);
        lp.height = LayoutParams.MATCH_PARENT;
        mMenu.setLayoutParams(lp);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setRightViewHeight();
    }
}
