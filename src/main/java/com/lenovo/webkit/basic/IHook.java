package com.lenovo.webkit.basic;

/**
 * One-shot callback used across the webkit layer: done() receives the result of an asynchronous step.
 */
public interface IHook<T> {
    void done(T obj);
}
