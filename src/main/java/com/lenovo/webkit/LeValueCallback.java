/*
 * LeWebView relays each JavaScript evaluation result to it unchanged.
 */
package com.lenovo.webkit;

/**
 * Result of an asynchronous web view call (e.g. evaluateJavascript).
 */
public interface LeValueCallback<T> {
    void onReceiveValue(T value);
}
