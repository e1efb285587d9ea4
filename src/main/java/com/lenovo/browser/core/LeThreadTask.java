/*
 * Base class for jobs run through LeThreadCore. execute, called by the core's executor wrappers,
 * sets the worker thread to the task's priority, runs the safe body, calls afterRun, then puts the
 * old priority back. Executor threads are reused, so restoring the priority keeps one task's
 * setting from carrying over into the next.
 */
package com.lenovo.browser.core;

import android.os.Process;

/**
 * A background job for LeThreadCore: runSafely runs on a worker thread at the task's thread priority
 * (android.os.Process values, default THREAD_PRIORITY_BACKGROUND), then afterRun.
 */
public abstract class LeThreadTask extends LeSafeRunnable {
    private final int mPriority;
    private final boolean mLowPriority;

    public LeThreadTask() {
        this(Process.THREAD_PRIORITY_BACKGROUND);
    }

    public LeThreadTask(int priority) {
        mPriority = priority;
        // In android.os.Process a higher number means a lower priority, so any value at or past
        // the background level counts as low; e.g. THREAD_PRIORITY_LOWEST (19) is low and
        // THREAD_PRIORITY_DEFAULT (0) is not.
        mLowPriority = priority >= Process.THREAD_PRIORITY_BACKGROUND;
    }

    /** lowPriority false runs the task at the default thread priority instead of the background one. */
    public LeThreadTask(boolean lowPriority) {
        mPriority = lowPriority ? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT;
        mLowPriority = lowPriority;
    }

    public int getPriority() {
        return mPriority;
    }

    public boolean isLowPriority() {
        return mLowPriority;
    }

    /** Called on the worker thread after runSafely, also when it threw. */
    public void afterRun() {
    }

    final void execute() {
        // Read before the change so the finally block can restore it.
        int old = Process.getThreadPriority(Process.myTid());
        try {
            // A failure here is only logged; the task still runs at the priority the thread
            // already had.
            Process.setThreadPriority(mPriority);
        } catch (Throwable t) {
            LeLog.w("LeThreadTask", "priority not set: " + t);
        }
        try {
            run();
        } finally {
            try {
                afterRun();
            } catch (Throwable t) {
                LeLog.e(t);
            }
            try {
                Process.setThreadPriority(old);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Goes to the shared parallel pool, not to the ordered queue.
     */
    public void start() {
        LeThreadCore.getInstance().runAsDefaultPriority(this);
    }
}
