/*
 * Turns a stream of touch events into a drag of a target view: the finger's offset from where it
 * went down, measured in screen coordinates, is added to the target's stored layout position,
 * clamped to the active rectangle, and applied with View.layout. A subclass supplies the target
 * and the hooks, and the owner must pass every event of a gesture to onTouch, starting with
 * ACTION_DOWN, because the down point and the down flag are only set there. A gesture that never
 * passes the touch slop ends as a click on ACTION_UP.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets a finger drag a target view (getTargetView) inside an active rectangle, optionally along x
 * only (lockY). It is fed every touch event (onTouch); a touch that did not move is a click.
 */
public class LeMovableController {

    public interface LeOnMovableClickListener {
        void onClick(LeMovableController controller);
    }

    protected Point mOriginalLayoutPoint;
    private Rect mActiveRect;
    private boolean mLockX;
    private boolean mLockY;
    private boolean mMoving;
    private boolean mDown;
    private float mDownX;
    private float mDownY;
    /**
     * Distance in pixels the finger must travel on either axis before a drag starts.
     */
    private final int mTouchSlop;
    private LeOnMovableClickListener mClickListener;

    public LeMovableController(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void lockX() {
        mLockX = true;
    }

    public void lockY() {
        mLockY = true;
    }

    public void setOnClickListener(LeOnMovableClickListener listener) {
        mClickListener = listener;
    }

    public Rect getActiveRect() {
        return mActiveRect;
    }

    public void setActiveRect(Rect rect) {
        mActiveRect = rect;
    }

    /** True while (or since) the current touch moved the target. */
    public boolean getMovingFlag() {
        return mMoving;
    }

    /** The target view was touched: remember where it is laid out. */
    public void notifiedByView(View view) {
        // Sets the base point that drag offsets are added to; moveTarget only fills it while it is
        // still null, so later drags start from the last point stored here.
        if (view != null) mOriginalLayoutPoint = new Point(view.getLeft(), view.getTop());
    }

    protected View getTargetView() {
        return null;
    }

    protected boolean couldMove() {
        return true;
    }

    protected boolean couldClick() {
        return true;
    }

    protected void onTouchDown(View target) {
    }

    protected void onMoveStart() {
    }

    /** The finger moved (xPixels, yPixels) away from where it went down. */
    protected void onMove(int xPixels, int yPixels) {
    }

    protected void onMoveCompleted(int moveX, int moveY) {
    }

    public boolean onTouch(MotionEvent ev) {
        View target = getTargetView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDown = true;
                mMoving = false;
                // Raw screen coordinates do not shift when the target is laid out somewhere else
                // mid-drag.
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                onTouchDown(target);
                return false;
            case MotionEvent.ACTION_MOVE: {
                if (!mDown || target == null) return false;
                int dx = mLockX ? 0 : (int) (ev.getRawX() - mDownX);
                int dy = mLockY ? 0 : (int) (ev.getRawY() - mDownY);
                if (!mMoving) {
                    // The && binds tighter than ||, so the drag starts once either axis reaches
                    // the slop: with slop 8, dx 5 and dy 9 start it, while dx 5 and dy 7 do not,
                    // and that event is left unconsumed.
                    if (!couldMove() || Math.abs(dx) < mTouchSlop && Math.abs(dy) < mTouchSlop) return false;
                    mMoving = true;
                    onMoveStart();
                }
                moveTarget(target, dx, dy);
                onMove(dx, dy);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean wasMoving = mMoving;
                int dx = mLockX ? 0 : (int) (ev.getRawX() - mDownX);
                int dy = mLockY ? 0 : (int) (ev.getRawY() - mDownY);
                mDown = false;
                if (wasMoving) {
                    onMoveCompleted(dx, dy);
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && couldClick() && mClickListener != null) {
                    mClickListener.onClick(this);
                }
                mMoving = false;
                // True only when the gesture dragged, so a caller can swallow the up event.
                return wasMoving;
            }
            default:
                return false;
        }
    }

    private void moveTarget(View target, int dx, int dy) {
        if (mOriginalLayoutPoint == null) notifiedByView(target);
        int x = mOriginalLayoutPoint.x + dx;
        int y = mOriginalLayoutPoint.y + dy;
        if (mActiveRect != null) {
            // Clamps so the whole target stays inside: with left 0, right 500 and width 100, x =
            // 350 stays, x = 470 becomes 400 and x = -20 becomes 0.
            x = Math.max(mActiveRect.left, Math.min(x, mActiveRect.right - target.getWidth()));
            y = Math.max(mActiveRect.top, Math.min(y, mActiveRect.bottom - target.getHeight()));
        }
        target.layout(x, y, x + target.getWidth(), y + target.getHeight());
    }
}
