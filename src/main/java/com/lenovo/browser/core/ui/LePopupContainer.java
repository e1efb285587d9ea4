/*
 * Hosts at most one pop-up at a time: showPopup closes any current one, moves the new view into
 * this container and remembers where to place it, defaulting to the last touch-down point in this
 * container's own coordinates. Layout places only that view, keeping it inside the padding and
 * flipping it above the point when it would run off the bottom. While a pop-up is shown, touches
 * outside it are intercepted; moves ask the listener whether to close, and lifting or cancelling
 * closes it.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Full-size overlay of the root view that shows pop-ups (menus and other views) at a point; a touch
 * outside the pop-up closes it. It sees every touch-down (and lets it through while nothing is shown),
 * so a menu without a point opens where the screen was last touched.
 */
public class LePopupContainer extends FrameLayout implements LeThemable {

    public interface LePopupListener {
        void onDismiss();

        /** A finger moves outside the pop-up; true closes it. */
        boolean onMove(LePopupContainer container);
    }

    /** Room the pop-ups keep from the container's edges. */
    public static class LePaddingParam {
        public final int left;
        public final int right;
        public final int top;
        public final int bottom;

        public LePaddingParam(int left, int right, int top, int bottom) {
            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
        }
    }

    private final LePaddingParam mPadding;
    private View mShowing;
    private LePopupListener mListener;
    private Point mShowAt;
    /**
     * Last touch-down in this container's coordinates, the fallback position for showPopup.
     */
    private final Point mLastTouch = new Point();
    /** Where the screen was last touched down (screen coordinates). */
    public final Point mLastDownPoint = new Point();

    public LePopupContainer(Context context, LePaddingParam padding) {
        super(context);
        // A null padding means no margin from the edges.
        mPadding = padding != null ? padding : new LePaddingParam(0, 0, 0, 0);
    }

    public View getShowingPopup() {
        return mShowing;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded for every down, whether or not a pop-up is shown or anything below consumes
            // it.
            mLastTouch.set((int) ev.getX(), (int) ev.getY());
            mLastDownPoint.set((int) ev.getRawX(), (int) ev.getRawY());
        }
        return super.dispatchTouchEvent(ev);
    }

    public void showPopMenu(LePopMenu menu, Point loc) {
        showPopMenu(menu, loc, null);
    }

    public void showPopMenu(LePopMenu menu, Point loc, LePopupListener listener) {
        menu.attachContainer(this);
        showPopup(menu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT), loc, listener);
    }

    public void showPopup(View view, FrameLayout.LayoutParams params, Point loc, LePopupListener listener) {
        dismissPopups();
        mShowing = view;
        mListener = listener;
        // The point is copied, so later changes to the caller's Point do not move the pop-up.
        mShowAt = loc != null ? new Point(loc) : new Point(mLastTouch);
        // Detaches the view from any previous parent, since addView refuses a child that already
        // has one.
        LeUI.removeFromParent(view);
        addView(view, params != null ? params : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        bringToFront();
    }

    /** Closes the pop-up shown; false when none was. */
    public boolean dismissPopups() {
        if (mShowing == null) return false;
        removeView(mShowing);
        mShowing = null;
        // The listener is cleared before onDismiss runs, so a listener that shows a new pop-up
        // keeps that pop-up's listener, and a repeated call cannot notify twice.
        LePopupListener l = mListener;
        mListener = null;
        if (l != null) l.onDismiss();
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only the pop-up is laid out; any other children keep their old positions.
        if (mShowing == null) return;
        int w = mShowing.getMeasuredWidth();
        int h = mShowing.getMeasuredHeight();
        int maxX = getWidth() - mPadding.right - w;
        int maxY = getHeight() - mPadding.bottom - h;
        int x = Math.max(mPadding.left, Math.min(mShowAt.x, maxX));
        int y = mShowAt.y;
        // Flips above the point when the pop-up would pass the bottom: height 800, h 300 and point
        // y 600 give maxY 500, so y becomes 600 - 300 = 300.
        if (y > maxY) y = mShowAt.y - h;
        y = Math.max(mPadding.top, Math.min(y, maxY));
        mShowing.layout(x, y, x + w, y + h);
    }

    private boolean inShowing(MotionEvent ev) {
        // Compares container coordinates with the pop-up's layout bounds; the right and bottom
        // edges are exclusive.
        return mShowing != null && ev.getX() >= mShowing.getLeft() && ev.getX() < mShowing.getRight()
                && ev.getY() >= mShowing.getTop() && ev.getY() < mShowing.getBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches inside the pop-up reach it normally; once an outside touch is intercepted, the
        // rest of that gesture comes to onTouchEvent.
        return mShowing != null && !inShowing(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With nothing shown the touch is not consumed here.
        if (mShowing == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mListener != null && mListener.onMove(this)) dismissPopups();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dismissPopups();
                return true;
            default:
                // Consuming the down keeps the rest of the gesture coming here.
                return true;
        }
    }

    @Override
    public void onThemeChanged() {
        if (mShowing instanceof LeThemable) ((LeThemable) mShowing).onThemeChanged();
    }
}
