/*
 * Process-wide HTTP setup held in a single-constant enum: timeout settings, a lazily built
 * OkHttpClient, a main-thread handler for delivering callbacks, and common headers and parameters
 * shared by all requests. The static factories only pair a method with a url, and the client is
 * read through getClient. Changing a timeout drops the cached client, so the next getClient builds
 * one with the new values.
 */
package com.lenovo.browser.http;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The shared HTTP client (one per process). Timeouts are in seconds and take effect for the
 * requests built after they are set. Callbacks are delivered on the main thread. get/post/multi
 * start a LeRequest for a url; it is raw, so a chained execute takes a callback of any body type.
 */
public enum LeHttp {
    INIT;

    /**
     * In seconds; used for connect, read and write until changed.
     */
    private static final long DEFAULT_TIMEOUT = 15;

    private OkHttpClient mClient;
    private long mConnectTimeout = DEFAULT_TIMEOUT;
    private long mReadTimeout = DEFAULT_TIMEOUT;
    private long mWriteTimeout = DEFAULT_TIMEOUT;
    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    /**
     * One shared instance for the process; callers change it in place through the getters.
     */
    private final HttpHeaders mCommonHeaders = new HttpHeaders();
    private final HttpParams mCommonParams = new HttpParams();

    public static LeHttp init(Application application) {
        return INIT;
    }

    @SuppressWarnings("rawtypes")
    public static LeRequest get(String url) {
        return new LeRequest(LeHttpMethod.GET, url);
    }

    @SuppressWarnings("rawtypes")
    public static LeRequest post(String url) {
        return new LeRequest(LeHttpMethod.POST, url);
    }

    @SuppressWarnings("rawtypes")
    public static LeRequest multi(String url) {
        return new LeRequest(LeHttpMethod.MULTI, url);
    }

    public synchronized LeHttp setConnectTimeout(long seconds) {
        // Setting the same value keeps the cached client; for example, calling with 15 at start
        // changes nothing.
        if (seconds != mConnectTimeout) {
            mConnectTimeout = seconds;
            mClient = null;
        }
        return this;
    }

    public synchronized LeHttp setReadTimeout(long seconds) {
        if (seconds != mReadTimeout) {
            mReadTimeout = seconds;
            // Read and write timeouts always move together; there is no separate setter for the
            // write timeout.
            mWriteTimeout = seconds;
            mClient = null;
        }
        return this;
    }

    /**
     * Synchronized with the setters, so a build never sees a half-changed set of timeouts and at
     * most one cached client exists at a time.
     */
    public synchronized OkHttpClient getClient() {
        if (mClient == null) {
            mClient = new OkHttpClient.Builder()
                    .connectTimeout(mConnectTimeout, TimeUnit.SECONDS)
                    .readTimeout(mReadTimeout, TimeUnit.SECONDS)
                    .writeTimeout(mWriteTimeout, TimeUnit.SECONDS)
                    .sslSocketFactory(SSLSocketFactoryCompat.buildSSLSocketFactory(), SSLSocketFactoryCompat.trustCertVerify)
                    .build();
        }
        return mClient;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    public HttpHeaders getCommonHeaders() {
        return mCommonHeaders;
    }

    public HttpParams getCommonParams() {
        return mCommonParams;
    }
}
