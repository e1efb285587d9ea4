/*
 * Lazy singleton wrapping one Handler bound to the main looper, so runnables posted from any
 * thread run on the UI thread in post order.
 */
package com.lenovo.browser.core;

import android.os.Handler;
import android.os.Looper;

/** Posts work to the main thread, now or after a delay. */
public final class TaskExecutor {
    private static TaskExecutor sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized TaskExecutor getInstance() {
        if (sInstance == null) sInstance = new TaskExecutor();
        return sInstance;
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delay) {
        // delay is in milliseconds; zero or less runs the runnable as soon as the queue allows.
        mHandler.postDelayed(runnable, delay);
    }
}
