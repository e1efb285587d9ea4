package com.lenovo.browser.core;

/** A Runnable whose body (runSafely) cannot take the caller's thread down: any throwable is logged. */
public abstract class LeSafeRunnable implements Runnable {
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
