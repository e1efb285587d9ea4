/*
 * Stand-in for the proxy registry of the QQ mini-game SDK (com.tencent.qqmini, not served by any registry). Without the SDK no host proxy is registered,
 * so get(RequestProxy.class) answers with a plain HttpURLConnection request; other proxies are null.
 */
package com.tencent.qqmini.sdk.core.proxy;

import com.tencent.qqmini.sdk.launcher.core.proxy.RequestProxy;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class ProxyManager {

    /**
     * Runs on the caller's thread: onRequestHeadersReceived and then onRequestSucceed fire before
     * request returns true, and a status of 400 or more still goes to onRequestSucceed with the
     * error body. Any exception gives onRequestFailed with -1 and a false return.
     */
    private static final RequestProxy HTTP = new RequestProxy() {
        @Override
        public boolean request(String url, byte[] body, Map<String, String> headers, String method,
                               int timeoutSeconds, RequestListener listener) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(timeoutSeconds * 1000);
                conn.setReadTimeout(timeoutSeconds * 1000);
                conn.setRequestMethod(method == null ? "GET" : method);
                if (headers != null) {
                    for (Map.Entry<String, String> e : headers.entrySet()) {
                        conn.setRequestProperty(e.getKey(), e.getValue());
                    }
                }
                if (body != null) {
                    conn.setDoOutput(true);
                    OutputStream out = conn.getOutputStream();
                    out.write(body);
                    out.close();
                }
                int code = conn.getResponseCode();
                listener.onRequestHeadersReceived(code, conn.getHeaderFields());
                InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        bos.write(buf, 0, n);
                    }
                    in.close();
                }
                listener.onRequestSucceed(code, bos.toByteArray(), conn.getHeaderFields());
                return true;
            } catch (Exception e) {
                listener.onRequestFailed(-1, String.valueOf(e));
                return false;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    };

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> clazz) {
        return clazz == RequestProxy.class ? (T) HTTP : null;
    }
}
