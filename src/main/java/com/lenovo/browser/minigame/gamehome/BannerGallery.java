/*
 * A Gallery that scales each child by its distance from the centre and can advance itself every
 * SLIDE_DURATION ms for a limited number of steps. drawChild runs transformView for every child
 * against mCoveflowCenter, which onSizeChanged computes. setAutoScroll sets a step budget in
 * downCount and posts runSlide on a Handler; each run moves one item through a simulated
 * DPAD_RIGHT key and reposts itself while steps remain. A touch pauses it: ACTION_DOWN in
 * onInterceptTouchEvent removes the pending run, and ACTION_UP or ACTION_CANCEL in onTouchEvent
 * posts it again.
 */
package com.lenovo.browser.minigame.gamehome;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.lenovo.browser.LeApplicationHelper;

public class BannerGallery extends Gallery {
    private static final int SLIDE_DURATION = 5 * 1000;
    private static final int SLIDE_ANIMATION = 100;
    private SubViewCallback subViewCallback;

    public BannerGallery(Context context) {
        super(context);
        init();
    }

    public BannerGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setStaticTransformationsEnabled(true);
        init();
    }

    /**
     * Returning true makes Gallery treat every child as transformed; t is left untouched because
     * scaling is set directly on the view in transformView.
     */
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        //总设定了效果
        return true;
    }//end getChildStaticTransformation(View, Transformation)

    private int getCenterOfCoverflow() {
        // Horizontal centre of the content area, e.g. width 1000 with paddings 20 and 40 gives 940
        // / 2 + 20 = 490.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }//end getCenterOfCoverflow()

    private int getCenterOfView(View view) {
        return view.getLeft() + view.getWidth() / 2;
    }//end getCenterOfView(View)

    private void setSlideRunnable(boolean allow) {
        if (allow) handler.postDelayed(runSlide, SLIDE_DURATION);
        else handler.removeCallbacks(runSlide);
    }//end setSlideRunnable(boolean)

    private void slideToNext() {
        // Reuses Gallery's key handling to move one item right with its SLIDE_ANIMATION ms
        // animation; no real KeyEvent is passed.
        onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
    }//end slideToNext()

    private float mMaxScale = 0;
    private int mCoveflowCenter;

    private void transformView(View view) {
        try {
            int viewCenter = getCenterOfView(view);
            if (LeApplicationHelper.isDevicePad()) {
                mMaxScale = 0.0f;
            } else {
                mMaxScale = 0.100f;
            }
            // Distance is measured in view widths: a 300 px view whose centre is 150 px from the
            // gallery centre gives 0.5, so scale = 1 - 0.5 * 0.1 = 0.95 on phones; on pads
            // mMaxScale is 0 and scale stays 1.
            float distance = Math.abs(mCoveflowCenter - viewCenter) / (float) view.getWidth();
            float scale = 1.0f - distance * mMaxScale;
            view.setPivotY(view.getHeight() / 2f);
            // The pivot sits on the edge that faces the centre, so that edge stays in place while
            // the view shrinks.
            if (viewCenter > mCoveflowCenter) {
                view.setPivotX(0);
            } else {
                view.setPivotX(view.getWidth());
            }
            view.setScaleX(scale);
            view.setScaleY(scale);
        } catch (Exception e) {
            Log.e("NewHomeTopAdGallery", "", e);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child == null) return false;
        // Scale is recomputed just before each child draws, so it follows the scroll position
        // frame by frame.
        transformView(child);
        try {
            return super.drawChild(canvas, child, drawingTime);
        } catch (Exception e) {
            Log.e("NewHomeTopAdGallery", "", e);
        }
        return false;
    }

    public void init() {
        setAnimationDuration(SLIDE_ANIMATION);
        runSlide = new Runnable() {
            public void run() {
                slideToNext();
                // downCount is the number of steps left and counts down after each slide: with
                // downCount 6 there are six slides, then auto-scroll switches itself off.
                downCount--;
                if (downCount <= 0) {
                    isAutoScroll = false;
                }
                if (isAutoScroll) handler.postDelayed(this, SLIDE_DURATION);
            }
        };
    }

    private int downCount = 0;

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        // A swipe to the right shows the previous item. One item moves per fling whatever the
        // velocity.
        if (event2.getX() > event1.getX()) onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        else onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return false;
    }//end onFling(MotionEvent, MotionEvent, float, float)

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the pending run is removed; isAutoScroll stays true so lifting the finger can
            // resume.
            if (isAutoScroll) setSlideRunnable(false);
        }
        return super.onInterceptTouchEvent(ev);
    }//end onInterceptTouchEvent(MotionEvent)

    private Handler handler = new Handler();
    private Runnable runSlide = null;
    private boolean isAutoScroll = false;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Computed before super so the centre is ready when the following layout and draw reach
        // drawChild.
        mCoveflowCenter = getCenterOfCoverflow();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Resuming waits a full SLIDE_DURATION after the finger lifts.
                if (isAutoScroll) setSlideRunnable(true);
                break;
            default:
                break;
        }
        // Fires for each touch event that reaches here, whatever its action.
        if (subViewCallback != null) {
            subViewCallback.onSubViewTouchDown();
        }
        return super.onTouchEvent(event);
    }//end onTouchEvent(MotionEvent)

    public void setAutoScroll(boolean isAutoScroll) {
        // With pageSize 0, downCount is 0, so the first run slides once, takes the count to -1 and
        // stops: one slide after 5 s.
        setAutoScroll(isAutoScroll, 0);
    }//end setAutoScroll(boolean)

    public void setSubViewCallback(SubViewCallback callback) {
        subViewCallback = callback;
    }

    public void setAutoScroll(boolean isAutoScroll, int pageSize) {
        if (isAutoScroll) {
            // Two steps per page, e.g. pageSize 4 allows 8 slides.
            downCount = pageSize * 2;
        } else {
            downCount = 0;
        }
        // State changes only when turning off or when currently off; calling with true while
        // already on just resets downCount, so a second runnable chain is never posted.
        if (!this.isAutoScroll || !isAutoScroll) {
            this.isAutoScroll = isAutoScroll;
            setSlideRunnable(this.isAutoScroll);
        }
    }//end setAutoScroll(boolean, int)
}
