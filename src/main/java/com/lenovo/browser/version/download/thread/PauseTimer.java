/*
 * Counts down by reposting one Runnable on the main looper. start and cancel set currentState, and
 * the Runnable checks it first, so a stopped timer drops any tick already queued.
 */
package com.lenovo.browser.version.download.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Count-down timer on the main thread: onTick every interval until the time is up, then onFinish.
 * currentState is STATE_RUNNING while it counts. With tickOnStart the first tick comes at once,
 * otherwise one interval after start.
 */
public abstract class PauseTimer {
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_STOPPED = 2;

    public int currentState = STATE_IDLE;
    private final long mMillisInFuture;
    private final long mInterval;
    private final boolean mTickOnStart;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mStopTime;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (currentState != STATE_RUNNING) return;
            // Time left comes from the fixed stop time, so late deliveries do not add up. Example:
            // 10000 ms, interval 3000, tickOnStart: ticks at about 10000, 7000, 4000 and 1000 ms
            // left, then a 1000 ms wait ends in onFinish.
            long left = mStopTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                currentState = STATE_STOPPED;
                onFinish();
                return;
            }
            onTick(left);
            mHandler.postDelayed(this, Math.min(mInterval, left));
        }
    };

    public PauseTimer(long millisInFuture, long countDownInterval, boolean tickOnStart) {
        mMillisInFuture = millisInFuture;
        mInterval = countDownInterval;
        mTickOnStart = tickOnStart;
    }

    public synchronized void start() {
        // Removing the pending tick first keeps a restart from running two chains at once.
        mHandler.removeCallbacks(mTick);
        currentState = STATE_RUNNING;
        mStopTime = SystemClock.elapsedRealtime() + mMillisInFuture;
        if (mTickOnStart) {
            mHandler.post(mTick);
        } else {
            mHandler.postDelayed(mTick, Math.min(mInterval, mMillisInFuture));
        }
    }

    public synchronized void cancel() {
        // Cancel sends no onFinish.
        currentState = STATE_STOPPED;
        mHandler.removeCallbacks(mTick);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
