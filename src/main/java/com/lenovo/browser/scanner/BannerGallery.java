/*
 * Shows a horizontally scrolling banner as a Gallery whose children are scaled by their distance
 * from the gallery centre on phones and left unscaled on pads. The spacing between items depends
 * on device type and orientation and is recomputed on configuration changes. An optional
 * auto-scroll posts a runnable that moves one item to the right every four seconds for a limited
 * number of steps. Touch down pauses it, and touch up or cancel resumes it.
 */
package com.lenovo.browser.scanner;

import android.content.Context;
import android.content.res.Configuration;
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
import com.lenovo.browser.R;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;
import com.lenovo.browser.minigame.gamehome.SubViewCallback;

public class BannerGallery extends Gallery {
    /**
     * Horizontal centre inside the padding, set in onSizeChanged; it stays 0 until the first size
     * change.
     */
    private int mCoveflowCenter;
    private final static int SLIDE_DURATION = 4000;
    private Handler handler = new Handler();
    private Runnable runSlide = null;
    private boolean isAutoScroll = false;
    private float mMaxScale = 0.0f;
    private final static int SLIDE_ANIMATION = 100;
    /**
     * Remaining auto-scroll steps; auto-scroll stops once this drops to 0 or below.
     */
    private int downCount = 0;
    private SubViewCallback subViewCallback;
    public void setSubViewCallback(SubViewCallback subViewCallback) {
        this.subViewCallback = subViewCallback;
    }

    public BannerGallery(Context context) {
        super(context);
        init();
    }

    /**
     * 获取图库自身的水平中心点位置（去掉左右内边距）
     */
    private int getCenterOfCoverflow() {
        // Example: width 1000, left padding 40, right padding 60 gives 900 / 2 + 40 = 490.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
                + getPaddingLeft();
    }


    /**
     * 获取图库中子View的水平中心点位置
     */
    private int getCenterOfView(View view) {
        return view.getLeft() + view.getWidth() / 2;
    }

    /**
     * On pad, both orientations use (real screen width - dimen_450) / 2; for example 1600 - 450
     * gives 575. Phones use dimen_250 in landscape and dimen_50 in portrait.
     */
    private void setAutoSpacing(Configuration configuration) {
        boolean isPad = LeApplicationHelper.isDevicePad();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横向
            if (isPad) {
                setSpacing((ScreenUtil.getScreenRealWidth(getContext()) - getResources().getDimensionPixelOffset(R.dimen.dimen_450)) / 2);
            } else {
                setSpacing(getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_250));
            }
        } else {
            if (isPad) {
                setSpacing((ScreenUtil.getScreenRealWidth(getContext()) - getResources().getDimensionPixelOffset(R.dimen.dimen_450)) / 2);
            } else {
                setSpacing(getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_50));
            }
        }
    }

    /**
     * true schedules one slide after SLIDE_DURATION; false removes any pending slide.
     */
    private void setSlideRunnable(boolean sec) {
        if (sec) {
            handler.postDelayed(runSlide, SLIDE_DURATION);
        } else {
            handler.removeCallbacks(runSlide);
        }
    }

    /**
     * Moves one item by sending Gallery's own right-arrow key handling a null event.
     */
    private void slideToNext() {
        onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
    }

    //绘制子View时按离中心的距离缩放
    private void transformView(final View view) {

        try {
            int centerOfView = getCenterOfView(view);
            if (LeApplicationHelper.isDevicePad()) {
                mMaxScale = 0.0f;
            } else {
                mMaxScale = 0.1f;
            }
            // Example on phone: view width 400 with its centre 200 px from the gallery centre
            // gives 1 - 0.5 * 0.1 = 0.95. On pad mMaxScale is 0, so every scale is 1.
            float scale = 1.0f - Math.abs((float) (mCoveflowCenter - centerOfView) / view.getWidth() * mMaxScale);

            view.setPivotY(view.getHeight() / 2.0f);
            // The pivot is the edge facing the centre, so side views shrink away from the middle
            // item.
            if (centerOfView > mCoveflowCenter) {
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
        if (child != null) {
            transformView(child);
            try {
                return super.drawChild(canvas, child, drawingTime);
            } catch (Exception e) {
                Log.e("NewHomeTopAdGallery", "", e);
            }
        }
        return false;
    }


    public BannerGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only this constructor turns on static transformations.
        setStaticTransformationsEnabled(true);
        init();
    }

    /**
     * Each run slides once and decrements downCount. setAutoScroll(true, 3) sets 6 and gives six
     * slides, while a page of 0 still gives one slide, since the check comes after the decrement.
     */
    public void init() {
        setAnimationDuration(SLIDE_ANIMATION);
        setAutoSpacing(getContext().getResources().getConfiguration());
        runSlide = new Runnable() {
            @Override
            public void run() {
                slideToNext();
                downCount--;
                if (downCount <= 0) {
                    isAutoScroll = false;
                }
                if (isAutoScroll) {
                    handler.postDelayed(this, SLIDE_DURATION);
                }
            }
        };
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setAutoSpacing(newConfig);
    }

    @Override
    protected boolean getChildStaticTransformation(final View child, Transformation t) {

        // Reports a transformation for every child without changing t; the actual scaling is done
        // in transformView.
        return true;
    }

    // Fling
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling moves exactly one item, whatever its velocity: rightward goes to the previous
        // item, leftward to the next.
        if (e2.getX() > e1.getX()) {
            onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        } else {
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Touch down cancels the pending slide so the banner does not move under the finger.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isAutoScroll) {
                setSlideRunnable(false);
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The centre is set before super so it is ready for any redraw that transformView
        // triggers.
        mCoveflowCenter = getCenterOfCoverflow();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        // Resuming waits a full SLIDE_DURATION; downCount is not reset, so the remaining step
        // count carries over.
        if ((action == MotionEvent.ACTION_UP)
                || (action == MotionEvent.ACTION_CANCEL)) {
            if (isAutoScroll) {
                setSlideRunnable(true);
            }
        }
        // The callback runs for every touch event, not only for down events.
        if (subViewCallback != null) {
            subViewCallback.onSubViewTouchDown();
        }
        return super.onTouchEvent(event);
    }

    public void setAutoScroll(boolean autoScroll) {
        setAutoScroll(autoScroll, 0);
    }

    /**
     * If auto-scroll is already on, only the step count is updated, so a second runnable is never
     * posted.
     */
    public void setAutoScroll(boolean autoScroll, int page) {
        if (autoScroll) {
            downCount = page*2;
        } else {
            downCount = 0;
        }
        if (isAutoScroll && autoScroll) {
            return;
        }
        this.isAutoScroll = autoScroll;
        setSlideRunnable(isAutoScroll);
    }

}
