/*
 * A horizontal pager built on scrolling. Child i is laid out at i times the gallery width, and
 * scrollX chooses what shows. A touch drag moves scrollX directly. On release, touchEndSnap picks
 * a screen and snapToScreen animates there with a Scroller, which computeScroll drives frame by
 * frame; setToScreen jumps without animation. Listeners hear every scroll change, the start of a
 * move (onXChange), a screen change when a snap starts, and completion when the snap's scroll ends
 * or a jump happens.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens side by side, each as wide as the gallery: a horizontal drag moves between them and the
 * gallery snaps to the nearest (or flung-to) screen. Listeners hear scrolling and screen changes.
 */
public class LeGallery extends LeViewGroup {

    public interface LeGalleryListener {
        void onGalleryScrolled(int l, int t, int oldl, int oldt);

        void onGalleryScreenChanged(View fromView, int toScreen);

        void onGalleryScreenChangeComplete(View fromView, int toScreen);

        /** A move towards a screen started (drag or snap). */
        void onXChange(int toChildIndex);
    }

    /**
     * In pixels per second (velocity is computed over 1000 ms). A release faster than this moves
     * one screen in the fling direction.
     */
    private static final int SNAP_VELOCITY = 600;

    private final Scroller mScroller;
    private final List<LeGalleryListener> mListeners = new ArrayList<>();
    private final int mTouchSlop;
    private VelocityTracker mVelocityTracker;
    /**
     * The screen shown or being snapped to; it is updated when a snap starts, not when it ends.
     */
    private int mCurScreen;
    /**
     * onViewAdded falls back to this when mCurScreen lies past the children.
     */
    private int mDefaultScreen;
    /**
     * The screen a snap started from; -1 when no snap is waiting for its completion callback.
     */
    private int mSnapFromScreen = -1;
    private boolean mForbidDriftOver;
    private boolean mFrozen;
    private boolean mDragging;
    /**
     * 1 or -1, taken from the sign of the first drag distance.
     */
    private int mStartDirection;
    private float mLastMotionX;
    protected float mDownMotionX;
    protected float mDownMotionY;

    public LeGallery(Context context) {
        this(context, new DecelerateInterpolator());
    }

    public LeGallery(Context context, Interpolator interpolator) {
        super(context);
        // The interpolator shapes snap animations only; drags follow the finger directly.
        mScroller = new Scroller(context, interpolator);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addGalleryChangeListener(LeGalleryListener listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null && !mListeners.contains(listener)) mListeners.add(listener);
    }

    public void removeGalleryChangeListener(LeGalleryListener listener) {
        mListeners.remove(listener);
    }

    /** No dragging past the first and last screen. */
    public void forbitDriftOver() {
        mForbidDriftOver = true;
    }

    /** Stops touch dragging (snapToScreen still works). */
    public void freeze() {
        mFrozen = true;
    }

    public void unfreeze() {
        mFrozen = false;
    }

    public boolean isScrolling() {
        return !mScroller.isFinished() || mDragging;
    }

    /** Direction of the current drag: 1 finger to the right, -1 to the left, 0 none yet. */
    public int getStartDirection() {
        return mStartDirection;
    }

    public int getCurScreen() {
        return mCurScreen;
    }

    public void setDefaultScreen(int screen) {
        mDefaultScreen = screen;
        setToScreen(screen);
    }

    private int clampScreen(int screen) {
        // Clamps to 0 through childCount - 1; with no children the result is 0.
        return Math.max(0, Math.min(screen, getChildCount() - 1));
    }

    /** Shows the screen at once. */
    public void setToScreen(int screen) {
        screen = clampScreen(screen);
        // A running snap is stopped first, so it cannot pull the scroll back afterwards.
        forceFinishScroller();
        // Read before mCurScreen changes; it is null when the old index has no child.
        View from = getChildAt(mCurScreen);
        mCurScreen = screen;
        // Before layout the width is 0, so this scrolls to 0; onLayout later scrolls to mCurScreen
        // times the width.
        scrollTo(screen * getWidth(), 0);
        // Listeners are iterated over a copy, so one can add or remove listeners during its
        // callback.
        for (LeGalleryListener l : new ArrayList<>(mListeners)) l.onGalleryScreenChangeComplete(from, screen);
    }

    /** Scrolls to the screen. */
    public void snapToScreen(int screen) {
        screen = clampScreen(screen);
        // Before layout there is nothing to animate, so only the index is stored, and onLayout
        // scrolls there.
        if (getWidth() == 0) {
            mCurScreen = screen;
            return;
        }
        View from = getChildAt(mCurScreen);
        // Completion is reported from computeScroll once the Scroller finishes.
        mSnapFromScreen = mCurScreen;
        // Measured from the current scroll, which after a drag can lie between two screens.
        int dx = screen * getWidth() - getScrollX();
        for (LeGalleryListener l : new ArrayList<>(mListeners)) l.onXChange(screen);
        if (screen != mCurScreen) {
            // Only when the target differs. Snapping back to the same screen gives onXChange and a
            // completion callback, but no change callback.
            for (LeGalleryListener l : new ArrayList<>(mListeners)) l.onGalleryScreenChanged(from, screen);
        }
        mCurScreen = screen;
        // Duration grows with distance and caps at 600 ms: a dx of 300 takes 400 ms, and a full
        // 1000 px screen takes 600 ms.
        mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(600, Math.abs(dx) + 100));
        postInvalidateOnAnimation();
    }

    /** Ends a running snap where it is. */
    protected void forceFinishScroller() {
        if (!mScroller.isFinished()) mScroller.abortAnimation();
    }

    /** The finger lifted; the default goes to the screen the drag and fling point at. */
    protected void touchEndSnap(int toScreen, float xVelocity) {
        // Subclasses can override this to choose differently; the velocity is passed for that.
        snapToScreen(toScreen);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame moves to the Scroller's position and schedules the next frame until the
            // Scroller finishes.
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidateOnAnimation();
            // Fires once per snap, because mSnapFromScreen is cleared here.
            if (mScroller.isFinished() && mSnapFromScreen >= 0) {
                View from = getChildAt(mSnapFromScreen);
                mSnapFromScreen = -1;
                for (LeGalleryListener l : new ArrayList<>(mListeners)) l.onGalleryScreenChangeComplete(from, mCurScreen);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Reached for drags, snaps and jumps alike.
        for (LeGalleryListener listener : new ArrayList<>(mListeners)) listener.onGalleryScrolled(l, t, oldl, oldt);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child gets the gallery's width and height, so each screen is one gallery wide.
            LeUI.measureExactly(getChildAt(i), w, h);
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i starts at i times the width. With a 1080 px gallery, screen 2 spans 2160 to
            // 3240 and shows at scrollX 2160.
            child.layout(i * w, 0, i * w + child.getMeasuredWidth(), child.getMeasuredHeight());
        }
        // Re-aligns to the current screen after a size change, but not while a snap or a drag is
        // moving the view.
        if (mScroller.isFinished() && !mDragging) scrollTo(mCurScreen * w, 0);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // When mCurScreen points past the children, it falls back to the default screen.
        if (mCurScreen >= getChildCount()) mCurScreen = mDefaultScreen;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A frozen gallery, or one with fewer than two screens, never takes touches, leaving them
        // to its children.
        if (mFrozen || getChildCount() < 2) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownMotionX = mLastMotionX = ev.getX();
                mDownMotionY = ev.getY();
                mStartDirection = 0;
                // A touch during a snap catches the gallery at once: the snap stops and the
                // gesture counts as a drag.
                mDragging = !mScroller.isFinished();
                forceFinishScroller();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownMotionX;
                float dy = ev.getY() - mDownMotionY;
                // Takes over only mostly horizontal moves past the touch slop, so children can
                // still scroll vertically.
                if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startDrag(dx, ev.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        // Returning true routes the rest of the gesture to onTouchEvent.
        return mDragging;
    }

    private void startDrag(float dx, float x) {
        mDragging = true;
        mStartDirection = dx > 0 ? 1 : -1;
        mLastMotionX = x;
        // Stops parents from taking the gesture once the drag has begun.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        for (LeGalleryListener l : new ArrayList<>(mListeners)) l.onXChange(mCurScreen);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A frozen or single-screen gallery falls back to the superclass touch handling.
        if (mFrozen || getChildCount() < 2) return super.onTouchEvent(ev);
        if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownMotionX = mLastMotionX = ev.getX();
                mDownMotionY = ev.getY();
                forceFinishScroller();
                // Claiming the down event keeps the gesture's later events coming here when no
                // child took them.
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!mDragging) {
                    float dx = ev.getX() - mDownMotionX;
                    // A drag starts only past the slop; smaller moves are consumed without
                    // scrolling.
                    if (Math.abs(dx) > mTouchSlop) startDrag(dx, ev.getX());
                    else return true;
                }
                // A finger moving right gives a negative delta, which scrolls towards
                // lower-numbered screens.
                int delta = (int) (mLastMotionX - ev.getX());
                mLastMotionX = ev.getX();
                int target = getScrollX() + delta;
                if (mForbidDriftOver) {
                    // Clamped to 0 through (childCount - 1) times the width only when drift-over
                    // is forbidden. Otherwise the gallery can be pulled past either end, and the
                    // snap on release brings it back.
                    target = Math.max(0, Math.min(target, (getChildCount() - 1) * getWidth()));
                }
                scrollTo(target, 0);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // In pixels per second; positive when the finger moves right.
                mVelocityTracker.computeCurrentVelocity(1000);
                float v = mVelocityTracker.getXVelocity();
                // Recycled at every gesture end; the next event obtains a new tracker.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                boolean wasDragging = mDragging;
                mDragging = false;
                if (wasDragging && getWidth() > 0) {
                    // Picks the nearest screen by the view's middle: with width 1000 and scrollX
                    // 1400, (1400 + 500) / 1000 = 1.
                    int screen = (getScrollX() + getWidth() / 2) / getWidth();
                    // A fling overrides the rounding. On screen 2 with width 1000, scrollX 1800
                    // and velocity 800, rounding gives 2, but a rightward fling left of screen 2's
                    // position picks screen 1.
                    if (v > SNAP_VELOCITY && getScrollX() < mCurScreen * getWidth()) screen = mCurScreen - 1;
                    else if (v < -SNAP_VELOCITY && getScrollX() > mCurScreen * getWidth()) screen = mCurScreen + 1;
                    // Clamped, so a fling past either end stays on the end screen.
                    touchEndSnap(clampScreen(screen), v);
                }
                return true;
            }
            default:
                return true;
        }
    }
}
