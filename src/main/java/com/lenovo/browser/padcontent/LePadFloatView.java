/*
 * Moves the button by changing its translation, not its layout, so getLeft and getTop stay at the
 * layout position and every limit is worked out from them. A down event records the finger
 * position and the current translation. Moves past the touch slop turn the gesture into a drag,
 * and an up or cancel after a drag slides the button horizontally to an edge. A gesture that never
 * passes the slop goes to super and acts as a normal click.
 */
package com.lenovo.browser.padcontent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * The pad "speedy" float button: a tap opens the float menu; while dragging is allowed it can be
 * moved and then snaps to the nearer side edge. initCustomXY puts it back at its layout position.
 */
public class LePadFloatView extends ImageView {
    /**
     * Starts true, so dragging is on until setCustomIsDrag(false); while false, every event goes
     * straight to the ImageView handling.
     */
    private boolean mCustomIsDrag = true;
    private float mDownRawX;
    private float mDownRawY;
    private float mStartTx;
    private float mStartTy;
    private boolean mDragging;
    private final int mTouchSlop;

    public LePadFloatView(Context context) {
        this(context, null);
    }

    public LePadFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LePadFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setCustomIsDrag(boolean isDrag) {
        mCustomIsDrag = isDrag;
    }

    /** Back to the position given by the layout. */
    public void initCustomXY() {
        setTranslationX(0);
        setTranslationY(0);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCustomIsDrag) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mStartTx = getTranslationX();
                mStartTy = getTranslationY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // hypot gives the straight distance from the down point, so dx 6 and dy 8 is 10 px
                // and counts as a drag only if the slop is below 10. Clearing pressed drops the
                // press state that super set on the down event.
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    mDragging = true;
                    setPressed(false);
                }
                if (mDragging) {
                    moveTo(mStartTx + dx, mStartTy + dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    snapToEdge();
                    // Returning true without calling super after a drag keeps the release from
                    // being handled as a click.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(float tx, float ty) {
        View parent = (View) getParent();
        if (parent != null) {
            // Clamps the translation so the view stays inside the parent. For example, left 900
            // and right 1000 in a 1000 px wide parent allow tx from -900 to 0.
            tx = Math.max(-getLeft(), Math.min(tx, parent.getWidth() - getRight()));
            ty = Math.max(-getTop(), Math.min(ty, parent.getHeight() - getBottom()));
        }
        setTranslationX(tx);
        setTranslationY(ty);
    }

    private void snapToEdge() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        float center = getLeft() + getTranslationX() + getWidth() / 2f;
        // Picks the side the center is on. Only X animates, so the vertical position from the drag
        // stays.
        float target = center < parent.getWidth() / 2f ? -getLeft() : parent.getWidth() - getRight();
        animate().translationX(target).setDuration(150).start();
    }
}
