/*
 * Hosts the browser window's content children, laid out full-size at the origin, and turns a
 * horizontal one-finger swipe that starts near a screen edge into a window slide.
 * dispatchTouchEvent records the down point and the fourth move sample, converts horizontal travel
 * into a progress where 1.0 equals two centimetres, and feeds it to one of two drawer controllers.
 * Each controller drives an LeProcessor, and dispatchDraw reads both processors to slide and fade
 * two edge tip drawables, invalidating again while an animation runs. Releasing at progress 0.8 or
 * more slides the window and hides input; less animates the tip back out.
 */
package com.lenovo.browser.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.ui.LeDrawerAnimationController;
import com.lenovo.browser.core.ui.LeProcessor;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.ui.LeView;
import com.lenovo.browser.explornic.LeExploreWindow;

public class LeContentView extends LeView implements
        LeProcessor.LeProcessListener {
    private static final boolean DEBUG = false;
    private static final int DURATION = 200;
    /**
     * Counted move events an edge gesture needs before it counts as a swipe; the move seen at this
     * count fixes the direction.
     */
    private static final int MOVE_COUNT_THRESHOLD = 3;
    /**
     * Horizontal distance, in centimetres, that maps to a progress of 1.0.
     */
    private static final float THRESHOLD_LENGTH_CM = 2.0f;
    protected LeWindow mWindow;
    private LeLeftController mLeftController;
    private LeRightController mRightController;
    protected int mWinPHeight = -1;
    protected int mWinLHeight = -1;
    private LeGestureTipLeftDrawable mLeftDrawable;
    private LeGestureTipRightDrawable mRightDrawable;
    private LeProcessor mLeftProcessor;
    private LeProcessor mRightProcessor;
    private boolean mMovable;
    /**
     * Raw screen coordinates of the down point, reset to -1 on up or cancel; mMoveX and mMoveY are
     * sampled once per gesture.
     */
    private int mDownX, mDownY, mMoveX;
    private int mMoveY;
    /**
     * True when the sampled move lies right of the down point, which routes progress to the left
     * tip; false routes it to the right tip.
     */
    private boolean mIsToLeft = false;
    private int mMoveCount = 0;

    public LeContentView(Context context) {
        super(context);
        mLeftDrawable = new LeGestureTipLeftDrawable(getContext());
        mRightDrawable = new LeGestureTipRightDrawable(getContext());
        // Both processors report completion to this view through onProcessEnd.
        mLeftProcessor = new LeProcessor();
        mLeftProcessor.setProcessListener(this);
        mRightProcessor = new LeProcessor();
        mRightProcessor.setProcessListener(this);

        mLeftController = new LeLeftController();
        mRightController = new LeRightController();

        setContentDescription("contentview");
    }

    /**
     * Advances both processors one step per drawn frame; invalidating while either still runs
     * schedules another draw, which calls back here, so animations keep going until both settle.
     */
    private void computeAnimation() {
        if (mLeftProcessor.computeProcessOffset()) {
            invalidate();
        }
        if (mRightProcessor.computeProcessOffset()) {
            invalidate();
        }
    }

    /**
     * Accepts a swipe only with one pointer, at least three counted moves, and vertical travel at
     * most a third of horizontal travel, both measured from the down point to the sampled move;
     * for example, 90 px across allows up to 30 px vertically.
     */
    private boolean couldMove(MotionEvent event) {
        if (event.getPointerCount() > 1){
            return false;
        }

        if (mMoveCount < MOVE_COUNT_THRESHOLD) {
            return false;
        }

        if (Math.abs(mMoveY - mDownY) > Math.abs(mMoveX - mDownX) / 3) {
            return false;
        }

        return true;
    }

    /**
     * Converts 2 cm to pixels from the horizontal density: at an xdpi of 320 this is 320 × 2 /
     * 2.54, about 251 px.
     */
    private int getThreshold() {
        // 厘米转换
        return (int) (getResources().getDisplayMetrics().xdpi * (THRESHOLD_LENGTH_CM / 2.54f));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 左点
        int x = (int) (-mLeftDrawable.getIntrinsicWidth() * (1f - mLeftProcessor
                .getCurrProcess()));
        int y = (getMeasuredHeight() - mLeftDrawable.getIntrinsicHeight()) / 2;
        mLeftDrawable.setAlpha((int) (255 * mLeftProcessor.getCurrProcess()));
        LeUI.drawDrawable(canvas, mLeftDrawable, x, y);
        // 右点
        x = (int) (getMeasuredWidth() - mRightDrawable.getIntrinsicWidth()
                * mRightProcessor.getCurrProcess());
        mRightDrawable.setAlpha((int) (255 * mRightProcessor.getCurrProcess()));
        LeUI.drawDrawable(canvas, mRightDrawable, x, y);

        // Runs after drawing so the next frame picks up the advanced progress.
        computeAnimation();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Multi-touch events skip swipe tracking entirely.
        if(event.getPointerCount() > 1){
            return super.dispatchTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN){
            // Whether a slide is allowed is decided once per gesture, at the down event; mWindow
            // must already be set.
            mMovable = mWindow.couldTriggerMove();
        }

        if (!mMovable){
            return super.dispatchTouchEvent(event);
        }

        // Progress is computed before the switch, from the current gesture's down point; after up
        // or cancel mDownX is -1, so a following down event gets zero progress. Only the side
        // chosen by mIsToLeft gets a non-zero value.
        float leftProcess = 0, rightProcess = 0;
        if (mDownX == -1) {

        } else {
            if (mIsToLeft){
                // With a 251 px threshold, moving 201 px right of the down point gives about 0.8.
                leftProcess = (event.getRawX() - mDownX) / getThreshold();
            }else {
                rightProcess = (mDownX - event.getRawX()) / getThreshold();
            }
        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) event.getRawX();
                mDownY = (int) event.getRawY();
                mMoveCount = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 如果在移动中
                if (couldMove(event)) {
                    // The side that did not move has progress 0 and is only asked to dismiss from
                    // 0; reaching 0.8 completes the slide at once instead of animating.
                    if (leftProcess < 0.8) {
                        mLeftController.startDismissAnimation(leftProcess);
                    } else {
                        mLeftController.dismissWithoutAnimation();

                        mWindow.slideMoveToLeft();
                        LeControlCenter.getInstance().hideInput();
                    }

                    if (rightProcess < 0.8) {
                        mRightController.startDismissAnimation(rightProcess);
                    } else {
                        mRightController.dismissWithoutAnimation();

                        mWindow.slideMoveToRight();
                        LeControlCenter.getInstance().hideInput();
                    }
                }
                // Clearing the down point marks that no gesture is in progress for the next
                // progress computation.
                mDownX = -1;
                mDownY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only gestures whose down point lies within 15 px of the left or right screen
                // edge are tracked; others return here without counting moves, so couldMove never
                // accepts them.
                if (mDownX > 15 && LeUI.getScreenWidth(getContext()) - mDownX > 15) {
                    return super.dispatchTouchEvent(event);
                }
                // While the swipe qualifies, the tips follow the finger directly; otherwise they
                // animate back out from their current progress.
                if (couldMove(event)) {
                    mLeftController.simulateShowAnimation(leftProcess);
                    mRightController.simulateShowAnimation(rightProcess);
                } else {
                    mLeftController.startDismissAnimation(leftProcess);
                    mRightController.startDismissAnimation(rightProcess);
                }

                // The fourth counted move (count 3) fixes the sample point used by couldMove and
                // the swipe direction for the rest of the gesture.
                if (mMoveCount == MOVE_COUNT_THRESHOLD){
                    mMoveX = (int) event.getRawX();
                    mMoveY = (int) event.getRawY();

                    if (mDownX < mMoveX){
                        mIsToLeft = true;
                    }else {
                        mIsToLeft = false;
                    }
                }

                mMoveCount ++;
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    public String dumpViewHierarchy() {
        StringBuilder builder = new StringBuilder();

        // Output starts with the content description and the context's hash code; a view without
        // children adds "ContentChild null".
        builder.append(getContentDescription()).append("-").append(getContext().hashCode())
                .append("\n");

        if (getChildCount() == 0) {
            builder.append("ContentChild null");
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
            }
        }

        return builder.toString();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // If mWindow.momentaryNormaltoFull() is true at the down event, this view intercepts the
        // whole gesture so it no longer reaches the children.
        if (ev.getAction() == MotionEvent.ACTION_DOWN
                && mWindow.momentaryNormaltoFull()) {
            return true;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // Every child is stacked at the top-left corner at its measured size, ignoring the bounds
        // passed in.
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            childView.layout(0, 0, childView.getMeasuredWidth(), childView
                    .getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Children get this view's own measure specs unchanged, and this view takes the spec
            // sizes as its size.
            childView.measure(widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * Called when a processor finishes; a progress of exactly 0 means a dismiss ended, which is
     * passed to that side's controller.
     */
    public void onProcessEnd() {
        if (mLeftProcessor.getCurrProcess() == 0) {
            mLeftController.onDismissAnimationFinished();
        }

        if (mRightProcessor.getCurrProcess() == 0) {
            mRightController.onDismissAnimationFinished();
        }
    }

    /**
     * Returns true when the window height differs from the display height, adding the status bar
     * outside full screen; for example a 2000 px display with a 60 px status bar expects a 1940 px
     * window. Outside full screen the context must be an Activity.
     */
    protected boolean selectingText() {
        boolean selecting = false;
        boolean isFullscreen = LeExploreWindow.sFullscreenPair.getBoolean();

        Context context = getContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int windowHeight = mWindow.getMeasuredHeight();
        if (isFullscreen) {
            if (windowHeight != metrics.heightPixels) {
                selecting = true;
            }
        } else {
            int statusbarHeight = LeUI.getStatusbarHeight((Activity) context);
            if ((windowHeight + statusbarHeight) != metrics.heightPixels) {
                selecting = true;
            }
        }
        return selecting;
    }

    /**
     * Must be set before the first touch event, since dispatchTouchEvent and onInterceptTouchEvent
     * dereference mWindow.
     */
    public void setWindow(LeWindow window) {
        mWindow = window;
    }

    /**
     * Maps drawer controller callbacks onto the right tip's processor; only simulate-show,
     * start-dismiss and dismiss-without-animation change its state.
     */
    private class LeRightController extends LeDrawerAnimationController {

        @Override
        protected void dismissWithoutAnimationInner() {
            // Progress is reset and redrawn before the processor is stopped, so the tip disappears
            // at once.
            mRightProcessor.setCurrProcess(0);
            invalidate();
            mRightProcessor.forceFinished(true);
        }

        @Override
        protected void onDismissAnimationFinishedInner() {
        }

        @Override
        protected void onShowAnimationFinishedInner() {
        }

        @Override
        protected void showWithoutAnimationInner() {
        }

        @Override
        protected void simulateDismissAnimationInner(float progress) {
        }

        @Override
        protected void startShowAnimationInner(float progress) {
        }

        @Override
        protected void simulateShowAnimationInner(float progress) {
            mRightProcessor.setCurrProcess(progress);
            invalidate();
        }

        @Override
        protected void startDismissAnimationInner(float progress) {
            // Animates from the current progress back to 0 over a time proportional to it:
            // progress 0.5 gives 200 × 0.5 = 100 ms.
            mRightProcessor.startProcess(progress, 0,
                    (int) (DURATION * progress));
            invalidate();
        }
    }

    /**
     * Same mapping as the right controller, driving the left tip's processor instead.
     */
    private class LeLeftController extends LeDrawerAnimationController {


        @Override
        protected void dismissWithoutAnimationInner() {
            mLeftProcessor.setCurrProcess(0);
            invalidate();
            mLeftProcessor.forceFinished(true);
        }

        @Override
        protected void onDismissAnimationFinishedInner() {
        }

        @Override
        protected void onShowAnimationFinishedInner() {
        }

        @Override
        protected void showWithoutAnimationInner() {
        }

        @Override
        protected void simulateDismissAnimationInner(float progress) {
        }

        @Override
        protected void startShowAnimationInner(float progress) {
        }

        @Override
        protected void simulateShowAnimationInner(float progress) {
            mLeftProcessor.setCurrProcess(progress);
            invalidate();
        }

        @Override
        protected void startDismissAnimationInner(float progress) {
            mLeftProcessor.startProcess(progress, 0, (int) (DURATION * progress));
            invalidate();
        }
    }
}
