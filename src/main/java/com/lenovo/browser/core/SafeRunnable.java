package com.lenovo.browser.core;

/** Name the older modules use for LeSafeRunnable: runSafely runs with any throwable caught and logged. */
public abstract class SafeRunnable extends LeSafeRunnable {
}
