/*
 * One Runnable re-posts itself on the main looper every interval until mDone reaches mCount, then
 * calls onFinish. The mRunning flag and removeCallbacks together stop the chain. start resets the
 * count, so the same object can run again after it finishes or is cancelled. All callbacks run on
 * the main thread.
 */
package com.tencent.qqminisdk.lenovolib.userauth.httplib;

import android.os.Handler;
import android.os.Looper;

/**
 * A repeating timer on the main thread: onTick(n) every interval for count ticks (n counts down
 * from count - 1 when enableCountdown, up from 0 otherwise), then onFinish. cancel stops it.
 */
public abstract class PauseCount {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mCount;
    private final long mInterval;
    private final boolean mCountdown;
    private int mDone;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // A run already queued when cancel was called exits here, so no tick is fired after
            // cancel.
            if (!mRunning) {
                return;
            }
            // onFinish comes one interval after the last tick. A count of 0 finishes on the first
            // run, with no ticks.
            if (mDone >= mCount) {
                mRunning = false;
                onFinish();
                return;
            }
            // Example: count 3 with countdown ticks 2, 1, 0; without countdown it ticks 0, 1, 2.
            int n = mCountdown ? mCount - 1 - mDone : mDone;
            mDone++;
            onTick(n);
            mHandler.postDelayed(this, mInterval);
        }
    };

    public PauseCount(int count, long interval, boolean enableCountdown) {
        mCount = count;
        mInterval = interval;
        mCountdown = enableCountdown;
    }

    public void start() {
        // Cancelling first stops an earlier chain, so calling start again never leaves two chains
        // ticking.
        cancel();
        mDone = 0;
        mRunning = true;
        // The first tick is posted without delay, so it comes right away rather than after one
        // interval.
        mHandler.post(mTick);
    }

    public void cancel() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    public abstract void onTick(int currCount);

    public abstract void onFinish();
}
