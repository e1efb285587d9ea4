package com.lenovo.browser.core;

/** Runnable of the older modules: runSafely runs with any throwable caught and logged. */
public abstract class SafeRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            runSafely();
        } catch (Throwable t) {
            Logger.logException(t);
        }
    }

    public abstract void runSafely();
}
