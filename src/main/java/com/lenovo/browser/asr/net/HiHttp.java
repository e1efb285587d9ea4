/*
 * Starts requests and holds client-wide settings. post and get each return a new Request for the
 * URL. The shared instance offers common headers, common params, a main-thread Handler for
 * delivery, and timeout, retry and content-type values. Nothing here sets the numbers or content
 * type, so only the header and param objects can be changed through their getters.
 */
package com.lenovo.browser.asr.net;

import android.os.Handler;
import android.os.Looper;

/**
 * Entry of the small HTTP client: post()/get() build a Request; the single instance holds the global
 * settings a Request reads (0 / empty = the Request's own defaults).
 */
public class HiHttp {
    public static final HiHttp instance = new HiHttp();

    private final HttpHeaders mCommonHeaders = new HttpHeaders();
    private final HttpParams mCommonParams = new HttpParams();
    /**
     * Handler on the main looper, so work posted to it runs on the UI thread.
     */
    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private int mConnectTimeout;
    private int mReadTimeout;
    private int mRetryCount;
    private String mContentType = "";

    public static Request post(String url) {
        return new Request(HttpMethod.POST, url);
    }

    public static Request get(String url) {
        return new Request(HttpMethod.GET, url);
    }

    public HttpHeaders getCommonHeaders() {
        return mCommonHeaders;
    }

    public HttpParams getCommonParams() {
        return mCommonParams;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public String getContentType() {
        return mContentType;
    }
}
