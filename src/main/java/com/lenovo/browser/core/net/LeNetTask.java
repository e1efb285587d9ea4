/*
 * Holds one request's settings until execute, which opens an HttpURLConnection on the calling
 * thread. It sends the headers and, for POST, a fixed-length body, then records the status and
 * response headers. Only a 2xx answer has its body read and returned. cancel may be called from
 * another thread: the volatile flag is checked after the status arrives and between reads, and it
 * makes execute return null.
 */
package com.lenovo.browser.core.net;

import com.lenovo.browser.core.LeLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request: url, mode (NET_MODE_GET 1 / NET_MODE_POST 2), headers, body and time-outs.
 * execute() runs it on the calling thread and keeps the response code, headers and body.
 */
public class LeNetTask {
    public static final byte NET_MODE_GET = 1;
    public static final byte NET_MODE_POST = 2;

    private String mUrl;
    private byte mNetMode = NET_MODE_GET;
    private final Map<String, String> mRequestHeads = new HashMap<>();
    private byte[] mRequestBody;
    /**
     * -1 sends the whole body; a larger value is capped at the body's length.
     */
    private int mBodyLength = -1;
    /**
     * Both time-outs are in milliseconds, 15 seconds by default.
     */
    private int mConnTimeOut = 15000;
    private int mReadTimeOut = 15000;
    /**
     * Stays -1 until a status is received.
     */
    private int mResponseCode = -1;
    private Map<String, java.util.List<String>> mResponseHeads;
    private volatile boolean mCanceled;

    public LeNetTask(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setNetMode(byte mode) {
        mNetMode = mode;
    }

    public byte getNetMode() {
        return mNetMode;
    }

    public void setRequestHeads(Map<String, String> heads) {
        // Merges into the headers already set, replacing any with the same name; a null map is
        // ignored.
        if (heads != null) mRequestHeads.putAll(heads);
    }

    public void addRequestHead(String key, String value) {
        mRequestHeads.put(key, value);
    }

    public void setRequestBody(byte[] body) {
        mRequestBody = body;
    }

    public byte[] getRequestBody() {
        return mRequestBody;
    }

    /** Number of body bytes sent (the whole body when not set). */
    public void setBodyLenght(int length) {
        mBodyLength = length;
    }

    public void setConnTimeOut(int millis) {
        mConnTimeOut = millis;
    }

    public void setReadTimeOut(int millis) {
        mReadTimeOut = millis;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public Map<String, java.util.List<String>> getResponseHeads() {
        return mResponseHeads;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /** Does the request; returns the body of a 2xx answer, null otherwise (the code is kept). */
    public byte[] execute() throws Exception {
        // Each call opens a fresh connection and overwrites the response fields, so a task can be
        // run again.
        HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
        try {
            conn.setConnectTimeout(mConnTimeOut);
            conn.setReadTimeout(mReadTimeOut);
            conn.setInstanceFollowRedirects(true);
            for (Map.Entry<String, String> e : mRequestHeads.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            if (mNetMode == NET_MODE_POST) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // A POST with no body sends zero bytes.
                byte[] body = mRequestBody != null ? mRequestBody : new byte[0];
                // With a 10-byte body, a length of 4 sends 4 bytes with Content-Length 4, and a
                // length of 20 sends all 10.
                int len = mBodyLength >= 0 ? Math.min(mBodyLength, body.length) : body.length;
                conn.setFixedLengthStreamingMode(len);
                OutputStream out = conn.getOutputStream();
                out.write(body, 0, len);
                out.close();
            } else {
                conn.setRequestMethod("GET");
            }
            // An I/O error here or earlier propagates to the caller, leaving the previous response
            // code in place.
            mResponseCode = conn.getResponseCode();
            mResponseHeads = conn.getHeaderFields();
            // For a non-2xx answer, say 304, the body is not read; the code and headers stay
            // available through the getters.
            if (mResponseCode < 200 || mResponseCode >= 300 || mCanceled) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // A cancel takes effect between chunks of up to 8192 bytes, and the part already read
            // is dropped.
            while (!mCanceled && (n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            in.close();
            return mCanceled ? null : bos.toByteArray();
        } finally {
            // Runs even when something above throws.
            conn.disconnect();
        }
    }

    @Override
    public String toString() {
        return "LeNetTask[" + (mNetMode == NET_MODE_POST ? "POST " : "GET ") + mUrl + "]";
    }

    static void log(String msg) {
        LeLog.i("LeNetTask", msg);
    }
}
