/*
 * One-method callback that the browser answers with done() and a result.
 */
package com.lenovo.webkit;

/**
 * Callback handed to the browser with a web view event (e.g. leaving a full-screen video): done() answers it.
 */
public abstract class LeIHook<T> {
    public abstract void done(T result);
}
