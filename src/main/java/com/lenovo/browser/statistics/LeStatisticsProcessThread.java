/*
 * A named HandlerThread whose single Handler is created lazily on the first request, on the
 * thread's own looper.
 */
package com.lenovo.browser.statistics;

import android.os.Handler;
import android.os.HandlerThread;

/** Worker thread of the private statistics file; getHandler waits until the thread's looper is ready. */
public class LeStatisticsProcessThread extends HandlerThread {
    private Handler mHandler;

    public LeStatisticsProcessThread(String name) {
        super(name);
    }

    /**
     * start() must run before the first call; synchronized makes concurrent first callers share
     * one Handler.
     */
    public synchronized Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(getLooper());
        }
        return mHandler;
    }
}
