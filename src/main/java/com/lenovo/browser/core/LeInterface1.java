/*
 * Single-method callback that receives one result value of the chosen type.
 */
package com.lenovo.browser.core;

public interface LeInterface1<Result> {
    public void onCallBack(Result result);
}
