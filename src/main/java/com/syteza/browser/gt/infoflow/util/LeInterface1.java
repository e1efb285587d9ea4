package com.syteza.browser.gt.infoflow.util;

public interface LeInterface1<Result> {
    public void onCallBack(Result result);
}
