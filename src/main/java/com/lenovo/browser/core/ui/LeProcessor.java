/*
 * Animates a float from one value to another along a decelerating curve, driven by the caller
 * rather than a timer: startProcess records the endpoints and the animation clock, and each
 * computeProcessOffset call recomputes the current value from the elapsed time. The value stays
 * put between calls.
 */
package com.lenovo.browser.core.ui;

import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * A value between 0 and 1 that moves to a target over a time. The owner steps it with
 * computeProcessOffset() on each frame; when it arrives the listener hears onProcessEnd().
 */
public class LeProcessor {

    public interface LeProcessListener {
        void onProcessEnd();
    }

    private final Interpolator mInterpolator = new DecelerateInterpolator();
    private float mCurr;
    private float mFrom;
    private float mTo;
    private long mStart;
    private int mDuration;
    /**
     * Starts finished, so computeProcessOffset returns false until startProcess is called.
     */
    private boolean mFinished = true;
    private LeProcessListener mListener;

    public void setProcessListener(LeProcessListener listener) {
        mListener = listener;
    }

    public float getCurrProcess() {
        return mCurr;
    }

    public void setCurrProcess(float process) {
        // Clamped to 0..1, unlike the endpoints given to startProcess.
        mCurr = Math.max(0f, Math.min(1f, process));
    }

    public boolean isFinished() {
        return mFinished;
    }

    /** Moves from from to to within duration milliseconds. */
    public void startProcess(float from, float to, int duration) {
        mFrom = from;
        mTo = to;
        mCurr = from;
        mDuration = Math.max(0, duration);
        mStart = AnimationUtils.currentAnimationTimeMillis();
        mFinished = false;
    }

    /** Stops the move; with toEnd the value jumps to the target. */
    public void forceFinished(boolean toEnd) {
        if (mFinished) return;
        if (toEnd) mCurr = mTo;
        // Does not call the listener; only computeProcessOffset does.
        mFinished = true;
    }

    /** Steps the value to now; true while it still moves (false once it arrived, after onProcessEnd). */
    public boolean computeProcessOffset() {
        if (mFinished) return false;
        long passed = AnimationUtils.currentAnimationTimeMillis() - mStart;
        // A zero duration ends on the first step.
        if (mDuration == 0 || passed >= mDuration) {
            mCurr = mTo;
            mFinished = true;
            if (mListener != null) mListener.onProcessEnd();
            return false;
        }
        // Decelerate curve: from 0 to 1 over 300 ms, at 150 ms the fraction 0.5 maps to 1 - (1 -
        // 0.5)^2 = 0.75.
        float t = mInterpolator.getInterpolation((float) passed / mDuration);
        mCurr = mFrom + (mTo - mFrom) * t;
        return true;
    }
}
