package com.lenovo.browser.home.listener;

/**
 * Generic success/error callback that delivers one result object of type T.
 */
public interface LeTypeBeanCallback<T> {
    void onSuccess(T bean);
    void onError();
}
