/*
 * Wraps ScrollView so that scrolling, both intercepting children's touches and handling its own,
 * happens only while couldScroll approves the first child's height against the inner viewport
 * height. Alongside, it follows each gesture to set mIsBeingDragged once a vertical move passes
 * the touch slop while scrolling is allowed, and clears it at up or cancel.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * A vertical ScrollView that follows theme changes, scrolls only when couldScroll allows it for the
 * current content, and tells subclasses whether a drag is going on (mIsBeingDragged).
 */
public class LeScrollView extends ScrollView implements LeThemable {
    protected boolean mIsBeingDragged;
    private float mDownY;
    private final int mTouchSlop;

    public LeScrollView(Context context) {
        this(context, null);
    }

    public LeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setFillViewport(false);
    }

    /** Whether content of this height may scroll in a viewport of the given height. */
    protected boolean couldScroll(int height, int contentHeight) {
        return contentHeight > height;
    }

    private boolean scrollAllowed() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        // Only the first child counts, and with no child nothing scrolls; the viewport excludes
        // vertical padding.
        return child != null && couldScroll(getHeight() - getPaddingTop() - getPaddingBottom(), child.getHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackDrag(ev);
        return scrollAllowed() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackDrag(ev);
        if (!scrollAllowed()) {
            // Still claims the down when scrolling is off, so the rest of the gesture keeps
            // arriving and is declined here.
            return ev.getAction() == MotionEvent.ACTION_DOWN;
        }
        return super.onTouchEvent(ev);
    }

    private void trackDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // With slop 16 and a down at y 100, a move to y 117 starts the drag, while a move
                // to 116 does not.
                if (!mIsBeingDragged && Math.abs(ev.getY() - mDownY) > mTouchSlop && scrollAllowed()) {
                    mIsBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onThemeChanged() {
    }
}
