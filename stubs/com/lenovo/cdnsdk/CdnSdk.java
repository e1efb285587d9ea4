/*
 * Stand-in for the content (news) CDN SDK (com.lenovo.cdnsdk, not served by any registry). There is no content service in this build: a content request answers
 * onError(ERROR_NO_SERVICE) on the main thread, and click reports are dropped.
 */
package com.lenovo.cdnsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lenovo.cdnsdk.listener.ContentListener;

import java.util.List;

public enum CdnSdk {
    INIT;

    public static final int ERROR_NO_SERVICE = -1;

    public void init(Context context, String appId, String deviceId, String userId, String channel) {
    }

    public void content(String page, String userAgent, int type, final ContentListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ERROR_NO_SERVICE);
                }
            }
        });
    }

    public void clickReports(List<String> urls, int type) {
    }
}
