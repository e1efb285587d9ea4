/*
 * Draws a draggable scroll handle over the page and turns drags on it into web view movement.
 * While the handle image is hidden, touches pass to the default dispatch. While it is visible,
 * every touch is consumed. A press switches the top controls between two argument sets. A move of
 * at least four pixels shifts the scroll block and calls moveWebView, and a release restores the
 * normal drawable. The AndroidView passed in as screenContainer is shared state, read for the web
 * view and for animation control. The drawable is chosen from the pressed flag and the current
 * theme.
 */
package com.lenovo.webkit.implementation.mercury;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lenovo.browser.R;
import com.lenovo.browser.theme.LeThemeManager;

import com.lenovo.browser.core.ui.LeThemable;
import unnamed.ViewHelper;

public class ScrollBlock extends ViewGroup implements LeThemable {
    private ImageView mRightScroll; // 右边的滑动区域

    private int mScrollBlockWidth;
    private int mScrollBlockHeight;
    private int mScrollBlockRightPadding;

    private static final int SCROLLBLOCK_WIDTH = 24;
    private static final int SCROLLBLOCK_HEIGHT = 35;
    private static final int SCROLLBLOCK_RIGHT_PADDING = 4;
    /**
     * Compared in raw pixels, unlike the three sizes above, which are converted from dp.
     */
    private static final int SCROLLBLOCK_MINIOFFSET = 4;
    private int MINXSPACE;
    private int mDeltaY;
    private int mMotionY;
    private int mTop;
    private int lastY;
    private int alloffset;
    private int currentY;
    private boolean bShowTop;
    private boolean bIsDown;
    private boolean bIsMoved;
    private int lastViewHeight;
    private boolean isChanged;
    private AndroidView mAndroidView;
    private boolean bScrollPressed;
    private boolean isDarkTheme;
    
    public ScrollBlock(Context context, ViewGroup screenContainer) {
        super(context);
        mRightScroll = new ImageView(context);
        addView(mRightScroll);
        mRightScroll.setBackgroundResource(R.drawable.scroll_block_normal);
        mScrollBlockWidth = ViewHelper.dpToPx(getContext(), SCROLLBLOCK_WIDTH);
        mScrollBlockHeight = ViewHelper.dpToPx(getContext(), SCROLLBLOCK_HEIGHT);
        mScrollBlockRightPadding = ViewHelper.dpToPx(getContext(), SCROLLBLOCK_RIGHT_PADDING);
        mRightScroll.setVisibility(GONE);

        // The cast throws ClassCastException if the container is not an AndroidView. The visible
        // touch path calls through this field on every action.
        mAndroidView = (AndroidView) screenContainer;
        // Sets isDarkTheme and the initial drawable. The block is still GONE here, so the
        // AndroidView reset branch is skipped.
        onThemeChanged();
    }

    public boolean dismissScrollBlock() {
        mRightScroll.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Stays true on the visible path, so every event is consumed, even one whose action
        // matches no case.
        boolean retVal = true;
        
        if (!isShowScrollBlock()) {
            retVal = super.dispatchTouchEvent(ev);
        }
        else {
            // y is the raw screen y minus this view's measured height; for example, rawY 900 with
            // a height of 200 gives 700.
            int y = Math.round(ev.getRawY()) - getMeasuredHeight();
            switch (action){
                case MotionEvent.ACTION_DOWN:
                    action_down(y);
                    setScrollBlockState(true, isDarkTheme);
                    
                    // 不停的去show/hidden top bar
                    if (mAndroidView.getWebView().getTopControlHeight() > 0) {
                        // The top-control height decides which call is made, so successive presses
                        // alternate between the two argument sets.
                        mAndroidView.getWebView().updateTopControlsState(false, true, false);
                    } else {
                        mAndroidView.getWebView().updateTopControlsState(true, false, false);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    mDeltaY = y - mMotionY;
                    // Deltas under 4 pixels are ignored. After an accepted move, action_down moves
                    // the reference to y, so each step is measured from the last accepted point.
                    // For example, with mMotionY at 700, y 703 is dropped and y 705 is accepted,
                    // making 705 the new reference.
                    if (Math.abs(mDeltaY) >= SCROLLBLOCK_MINIOFFSET) {
                        bIsMoved = true;
                        action_down(y);
                        // Gives the same value as y, recomputed from the event.
                        currentY = Math.round(ev.getRawY()) - getMeasuredHeight();
                        
                        if (mAndroidView != null) {
                            mAndroidView.getScrollBlock().setTranslationY(currentY);
                            requestLayout();
                            mAndroidView.moveWebView(currentY);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    bIsMoved = false;
                    bIsDown = false;
                    setScrollBlockState(false, isDarkTheme);
                    // Both first arguments are true after release, whichever set the press chose.
                    mAndroidView.getWebView().updateTopControlsState(true, true, false);
                    break;
            }
        }
        return retVal;
    }

    /**
     * Records y as the move reference and stops the AndroidView's block dismiss animation, on
     * every press and on every accepted move.
     */
    private void action_down(int y) {
        mMotionY = y;
        bIsDown = true;
        mAndroidView.stopBlockDismissAnimation();
    }

    /**
     * Reflects the last setScrollBlockState call; it is true between a press and its release.
     */
    public boolean isScrollBlockPressed() {
        return bScrollPressed;
    }

    public boolean isShowScrollBlock() {
        return (mRightScroll.getVisibility() == View.VISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        // Gives the handle its fixed dp-derived size, while this view takes the full size offered
        // by the specs.
        ViewHelper.setViewSize(mRightScroll, mScrollBlockWidth, mScrollBlockHeight);

        setMeasuredDimension(w, h);
    }
    
    @Override
    public void onThemeChanged() {
        // The AndroidView is asked to reset the block status only while the handle is showing.
        if (this.isShowScrollBlock()) {
            mAndroidView.resetScrollBlockStatus();
        }

        if (LeThemeManager.getInstance().isDarkTheme()) {
            isDarkTheme = true;

        } else {
            isDarkTheme = false;
        }
        // Reapplies the drawable for the new theme and keeps the current pressed state.
        setScrollBlockState(bScrollPressed, isDarkTheme);
    }

    public void resetScrollBlockPos() {
        getMeasuredHeight();
        if (lastViewHeight < getMeasuredHeight()) {
            // 高度变大
            mTop = (int) ((mTop * (float) (lastViewHeight - mScrollBlockHeight)) / (float) (getMeasuredHeight() - mScrollBlockHeight));
        } else {
            mTop = (int) ((mTop * (float) (getMeasuredHeight() - mScrollBlockHeight)) / (float) (lastViewHeight - mScrollBlockHeight));
        }
        
        ViewHelper.setViewPosition(mRightScroll, 0, mTop);
        requestLayout();
    }

    /**
     * Each of the four pressed and theme combinations maps to its own drawable. The pressed flag
     * is stored first, so isScrollBlockPressed and later theme changes see it.
     */
    public void setScrollBlockState(boolean isPressed, boolean isDarkTheme) {
        bScrollPressed = isPressed;
        int resId = 0;
        if (isPressed && isDarkTheme) {
            resId = R.drawable.scroll_pressed_night;
        }
        else if (!isPressed && !isDarkTheme) {
            resId = R.drawable.scroll_block_normal;
        }
        else if (!isPressed && isDarkTheme) {
            resId = R.drawable.scroll_block_night;
        }
        else if (isPressed && !isDarkTheme) {
            resId = R.drawable.scroll_pressed_normal;
        }
        if (mRightScroll != null) {
            mRightScroll.setBackgroundResource(resId);
        }
    }

    public void showScrollBlock(boolean bShowTop) {
        // Visibility is the switch that dispatchTouchEvent and isShowScrollBlock test; GONE hands
        // touches back to the default dispatch.
        int visibility = bShowTop ? View.VISIBLE : View.GONE;
        mRightScroll.setVisibility(visibility);
        this.bShowTop = bShowTop;
    }    
}
