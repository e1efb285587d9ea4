/*
 * A square view that spins its background drawable with a loaded rotate animation. startRotate
 * begins the spin once and records the start time. tryStopRotate waits until the current turn
 * finishes, then clears the animation and notifies the listener. mAnimating keeps repeated start
 * calls from restarting the animation.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lenovo.browser.R;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.core.utils.LeBitmapUtil;

public class LeAutoRotateView extends View implements Animation.AnimationListener, LeThemable {
    private Animation mRotateAnimation;
    private int mSize;
    private boolean mAnimating;
    private long mStartTime;
    private LeAutoRotateListener mListener;

    public interface LeAutoRotateListener {
        void onReallyStopRotate();
    }

    public LeAutoRotateView(Context context, int bgIconId) {
        super(context);
        mRotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_loading);
        mRotateAnimation.setAnimationListener(this);

        setBackgroundResource(bgIconId);

        // The side length comes from the bitmap width. If the bitmap can't be loaded, mSize stays
        // 0 and the view measures 0 by 0.
        Bitmap bitmap = LeBitmapUtil.getBitmap(context, bgIconId);
        if (bitmap != null) {
            mSize = bitmap.getWidth();
        }
    }

    private void reallyStopRotate() {
        clearAnimation();
        if (mListener != null) {
            mListener.onReallyStopRotate();
        }
        // The flag is cleared only after the listener returns, so a startRotate call made inside
        // onReallyStopRotate is ignored by its guard.
        mAnimating = false;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        reallyStopRotate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and always reports a mSize by mSize square.
        setMeasuredDimension(mSize, mSize);
    }

    public void setListener(LeAutoRotateListener listener) {
        mListener = listener;
    }

    public void startRotate() {
        if (!mAnimating) {
            mAnimating = true;
            startAnimation(mRotateAnimation);
            mStartTime = System.currentTimeMillis();
        }
    }

    public void tryStopRotate() {//时间不满不能轻易停
        // Counts elapsed full turns as a fraction. With a 1000 ms duration and 2300 ms elapsed,
        // frames is 2.3, the ceiling is 3 and leftTime is 700 ms, so the stop lands at the end of
        // the third turn. An exact multiple gives leftTime 0.
        double frames = (double) (System.currentTimeMillis() - mStartTime) / mRotateAnimation.getDuration();
        long leftTime = (long) ((Math.ceil(frames) - frames) * mRotateAnimation.getDuration());
        postDelayed(new LeSafeRunnable() {

            @Override
            public void runSafely() {
                reallyStopRotate();
            }
        }, leftTime);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onThemeChanged() {}
}
