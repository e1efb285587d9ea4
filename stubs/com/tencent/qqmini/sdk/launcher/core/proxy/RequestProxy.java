/*
 * Stand-in for the HTTP request proxy of the QQ mini-game SDK (com.tencent.qqmini, not served by any registry): the interface the SDK asks its host to
 * implement, with the answer listener.
 */
package com.tencent.qqmini.sdk.launcher.core.proxy;

import java.util.List;
import java.util.Map;

public abstract class RequestProxy {

    public interface RequestListener {
        void onRequestSucceed(int statusCode, byte[] responseBody, Map<String, List<String>> headers);

        void onRequestHeadersReceived(int statusCode, Map<String, List<String>> headers);

        void onRequestFailed(int errorCode, String errorMsg);
    }

    public abstract boolean request(String url, byte[] body, Map<String, String> headers, String method,
                                    int timeoutSeconds, RequestListener listener);
}
