/*
 * Runnable base class that catches every throwable from runSafely and logs it through LeLog.e, so
 * errors never reach the executing thread.
 */
package com.lenovo.browser.core;

/** A Runnable whose body (runSafely) cannot take the caller's thread down: any throwable is logged. */
public abstract class LeSafeRunnable implements Runnable {
    /** Data a caller hands to the runnable before running it (e.g. the new value of a switch). */
    public Object mData;

    @Override
    public final void run() {
        try {
            runSafely();
        } catch (Throwable t) {
            LeLog.e(t);
        }
    }

    public abstract void runSafely();
}
