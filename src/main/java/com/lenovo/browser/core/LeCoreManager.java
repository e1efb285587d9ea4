/*
 * Forwards recycle to the LeThreadCore singleton, whose extra looper thread then quits until the
 * next post starts another.
 */
package com.lenovo.browser.core;

/** Releases what the core keeps between activities when the browser activity goes away. */
public final class LeCoreManager {
    private LeCoreManager() {
    }

    public static void recycle() {
        LeThreadCore.getInstance().recycle();
    }
}
