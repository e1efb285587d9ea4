/*
 * Stand-in for the content (news) CDN SDK (com.lenovo.cdnsdk, not served by any registry), written from its
 * callers (LeLeftScreenNewsContainerView, LeDataPresenter). init keeps the app id, device, user and channel;
 * content asks the content service for a page's stories of a request type (1 first load, 0 refresh, 2 more)
 * and hands them back as a ContenBean on the main thread, or onError (ERROR_NO_SERVICE when the service can't
 * be reached, else the HTTP status); clickReports sends each of a story's click-report URLs. The service is
 * https://cdn-service.example/cdnsdk/v1/content, answered here by the servers' stand-in (stubs/server/NewsService).
 */
package com.lenovo.cdnsdk;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.lenovo.cdnsdk.bean.ContenBean;
import com.lenovo.cdnsdk.listener.ContentListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum CdnSdk {
    INIT;

    public static final int ERROR_NO_SERVICE = -1;
    private static final String SERVICE = "https://cdn-service.example/cdnsdk/v1/content";
    private static final String TAG = "CdnSdk";

    private final ExecutorService mNet = Executors.newSingleThreadExecutor();
    private String mAppId = "";
    private String mDeviceId = "";
    private String mUserId = "";
    private String mChannel = "";

    public void init(Context context, String appId, String deviceId, String userId, String channel) {
        mAppId = appId == null ? "" : appId;
        mDeviceId = deviceId == null ? "" : deviceId;
        mUserId = userId == null ? "" : userId;
        mChannel = channel == null ? "" : channel;
    }

    public void content(String page, String userAgent, int type, final ContentListener listener) {
        final String url = Uri.parse(SERVICE).buildUpon()
                .appendQueryParameter("app", mAppId).appendQueryParameter("device", mDeviceId)
                .appendQueryParameter("user", mUserId).appendQueryParameter("channel", mChannel)
                .appendQueryParameter("page", page).appendQueryParameter("type", String.valueOf(type))
                .build().toString();
        mNet.execute(() -> {
            ContenBean bean = null;
            int error = ERROR_NO_SERVICE;
            try {
                HttpURLConnection connection = open(url, userAgent);
                error = connection.getResponseCode();
                if (error == HttpURLConnection.HTTP_OK) {
                    bean = new Gson().fromJson(read(connection.getInputStream()), ContenBean.class);
                }
                connection.disconnect();
            } catch (IOException | RuntimeException e) {
                Log.i(TAG, "content " + url + ": " + e);
            }
            final ContenBean result = bean;
            final int code = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener == null) {
                    return;
                }
                if (result != null) {
                    listener.onSuccess(result);
                } else {
                    listener.onError(code);
                }
            });
        });
    }

    public void clickReports(List<String> urls, int type) {
        if (urls == null) {
            return;
        }
        final List<String> reports = new ArrayList<>(urls);
        mNet.execute(() -> {
            for (String url : reports) {
                try {
                    HttpURLConnection connection = open(url, null);
                    Log.i(TAG, "click report " + url + ": " + connection.getResponseCode());
                    connection.disconnect();
                } catch (IOException | RuntimeException e) {
                    Log.i(TAG, "click report " + url + ": " + e);
                }
            }
        });
    }

    private static HttpURLConnection open(String url, String userAgent) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        return connection;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
