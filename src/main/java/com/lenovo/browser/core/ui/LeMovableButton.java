/*
 * A draggable floating icon that handles its own touches. A down records the finger and the view's
 * position; moves past the touch slop set the view's bounds directly, clamped to the active
 * rectangle or else the parent. An up either saves the new place for the current orientation and
 * calls onMoveCompleted or, without a drag, reports a click. layoutInParent places the button from
 * the saved place, or from the default when none is saved.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A floating button the user can drag around its parent (inside an active rectangle when one is
 * set). Its place is kept per orientation: mPLayoutX/Y (portrait), mLLayoutX/Y (landscape), -1 for
 * the default place (right edge, middle). A tap without a drag is a click.
 */
public class LeMovableButton extends View implements LeThemable {

    public interface LeOnMovableClickListener {
        void onClick(LeMovableButton v);
    }

    /**
     * -1 means no saved place; portrait and landscape places are kept apart, so a place dragged to
     * in one orientation is not reused in the other.
     */
    protected int mPLayoutX = -1;
    protected int mPLayoutY = -1;
    protected int mLLayoutX = -1;
    protected int mLLayoutY = -1;
    /**
     * Compared against left and top, so it is in the parent's coordinates; when null, the parent's
     * bounds limit the drag.
     */
    private Rect mActiveRect;
    private Drawable mIcon;
    private Drawable mPressedIcon;
    private LeOnMovableClickListener mListener;
    private final int mTouchSlop;
    private boolean mMoving;
    private float mDownRawX;
    private float mDownRawY;
    private int mDownLeft;
    private int mDownTop;

    public LeMovableButton(Context context, Rect activeRect) {
        super(context);
        mActiveRect = activeRect;
        // How far in pixels a finger may move before the touch counts as a drag instead of a tap.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setActiveRect(Rect rect) {
        mActiveRect = rect;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
        requestLayout();
        invalidate();
    }

    public void setPressedIcon(Drawable icon) {
        mPressedIcon = icon;
        invalidate();
    }

    public void setOnMovableClickListener(LeOnMovableClickListener listener) {
        mListener = listener;
    }

    /** True when the last touch dragged the button. */
    public boolean getMovingFlag() {
        return mMoving;
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Back to the default place in both orientations. */
    protected void resetPostion() {
        mPLayoutX = mPLayoutY = mLLayoutX = mLLayoutY = -1;
    }

    /** The user dropped the button at these bounds. */
    protected void onMoveCompleted(int l, int t, int r, int b) {
    }

    /** Lays the button out at its place for the current orientation, inside the parent. */
    public void layoutInParent(ViewGroup parent) {
        if (parent == null) return;
        // A button not yet measured is measured with UNSPECIFIED specs, which gives its icon's
        // intrinsic size.
        if (getMeasuredWidth() == 0) {
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED));
        }
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        boolean land = isLandscape();
        int x = land ? mLLayoutX : mPLayoutX;
        int y = land ? mLLayoutY : mPLayoutY;
        // If either coordinate is unset, the default place is used, at the right edge and
        // vertically centred: a 1080x1920 parent and a 100x100 button give (980, 910).
        if (x < 0 || y < 0) {
            x = parent.getWidth() - w;
            y = (parent.getHeight() - h) / 2;
        }
        // Clamps so a place saved in a larger parent stays fully inside; if the parent is smaller
        // than the button, the max puts it at 0.
        x = Math.max(0, Math.min(x, parent.getWidth() - w));
        y = Math.max(0, Math.min(y, parent.getHeight() - h));
        layout(x, y, x + w, y + h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = mIcon != null ? mIcon.getIntrinsicWidth() : 0;
        int h = mIcon != null ? mIcon.getIntrinsicHeight() : 0;
        // An icon reporting no intrinsic size (-1) gives 0, not a negative size.
        setMeasuredDimension(resolveSize(Math.max(w, 0), widthMeasureSpec), resolveSize(Math.max(h, 0), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The pressed look is shown only when a pressed icon has been set; otherwise the normal
        // icon stays.
        Drawable d = isPressed() && mPressedIcon != null ? mPressedIcon : mIcon;
        if (d != null) {
            d.setBounds(0, 0, getWidth(), getHeight());
            d.draw(canvas);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on every down, so getMovingFlag describes only the latest touch.
                mMoving = false;
                // Raw screen coordinates are used because the view moves under the finger, which
                // would shift any view-relative coordinates.
                mDownRawX = ev.getRawX();
                mDownRawY = ev.getRawY();
                mDownLeft = getLeft();
                mDownTop = getTop();
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                int dx = (int) (ev.getRawX() - mDownRawX);
                int dy = (int) (ev.getRawY() - mDownRawY);
                // A drag starts once either axis reaches the slop; after that every move follows
                // the finger, even back inside the slop.
                if (!mMoving && Math.abs(dx) < mTouchSlop && Math.abs(dy) < mTouchSlop) return true;
                mMoving = true;
                // Offset from the place at the down: left 980 with the finger moved 200px left
                // gives 780, before clamping.
                moveTo(mDownLeft + dx, mDownTop + dy);
                return true;
            }
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // After a drag the new place is saved only for the current orientation, and no
                // click is reported.
                if (mMoving) {
                    if (isLandscape()) {
                        mLLayoutX = getLeft();
                        mLLayoutY = getTop();
                    } else {
                        mPLayoutX = getLeft();
                        mPLayoutY = getTop();
                    }
                    onMoveCompleted(getLeft(), getTop(), getRight(), getBottom());
                } else if (mListener != null) {
                    mListener.onClick(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel clears the pressed state but neither saves a place nor clicks, so a
                // button dragged before a cancel stays where it is without the place being saved.
                setPressed(false);
                return true;
            default:
                // All other actions are consumed so the rest of the gesture keeps coming to this
                // view.
                return true;
        }
    }

    private void moveTo(int x, int y) {
        int w = getWidth();
        int h = getHeight();
        if (mActiveRect != null) {
            // With a 0..1080 rectangle and width 100, x stays in 0..980; max is applied last, so
            // in a rectangle narrower than the button the left edge wins.
            x = Math.max(mActiveRect.left, Math.min(x, mActiveRect.right - w));
            y = Math.max(mActiveRect.top, Math.min(y, mActiveRect.bottom - h));
        } else if (getParent() instanceof View) {
            View p = (View) getParent();
            x = Math.max(0, Math.min(x, p.getWidth() - w));
            y = Math.max(0, Math.min(y, p.getHeight() - h));
        }
        // Moves by setting its own bounds directly, without requesting a layout.
        layout(x, y, x + w, y + h);
    }

    @Override
    public void onThemeChanged() {
        invalidate();
    }
}
