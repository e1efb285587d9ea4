/*
 * Builds one request with get or post, then adds headers, params and optionally toJson, and
 * finally calls execute once. Everything is collected in this object and turned into an OkHttp
 * request only in build. execute runs the call on OkHttp's own threads, fills a single Response
 * and passes it to deliver. deliver then calls exactly one of the callback's outcomes on the main
 * looper.
 */
package com.tencent.qqminisdk.lenovolib.userauth.httplib;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Small HTTP client of the mini-game account checks: get(url) sends the parameters as the query,
 * post(url) as a form or, after toJson(), as a JSON object. Replies reach the callback on the main
 * thread: onSuccess for a 2xx reply that parses, onError otherwise.
 */
public class HiHttp {

    /**
     * One client serves every request, with 15-second connect and read timeouts.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String mUrl;
    private final boolean mPost;
    /**
     * Insertion-ordered maps keep headers and parameters in the order they were added. A repeated
     * name replaces the earlier value in place.
     */
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private boolean mJson;

    private HiHttp(String url, boolean post) {
        mUrl = url;
        mPost = post;
    }

    public static HiHttp get(String url) {
        return new HiHttp(url, false);
    }

    public static HiHttp post(String url) {
        return new HiHttp(url, true);
    }

    /**
     * A header with a null name or value is skipped without notice.
     */
    public HiHttp headers(String name, String value) {
        if (name != null && value != null) {
            mHeaders.put(name, value);
        }
        return this;
    }

    public HiHttp params(HttpParams params) {
        // Keys already present are overwritten by the new HttpParams. A null argument throws here,
        // at the call, not through the callback.
        mParams.putAll(params.httpParams);
        return this;
    }

    /**
     * This only affects post requests, because build reads it only on the post path.
     */
    public HiHttp toJson() {
        mJson = true;
        return this;
    }

    public void execute(final HiCallBack<?> callBack) {
        final Response response = new Response();
        Request request;
        try {
            // A failure while building the request, such as a malformed URL, reaches onError
            // through the main looper instead of being thrown to the caller.
            request = build();
        } catch (Exception e) {
            response.throwable = e;
            deliver(callBack, response, false);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                response.throwable = e;
                deliver(callBack, response, false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response reply) {
                boolean ok = false;
                try {
                    response.code = reply.code();
                    // The whole body is read into memory. A missing body leaves text null, which
                    // sends the reply to onError.
                    response.text = reply.body() != null ? reply.body().string() : null;
                    // A non-2xx reply keeps its code and text but is not converted, so onError can
                    // still read the code.
                    if (reply.isSuccessful() && response.text != null) {
                        callBack.convert(response);
                        ok = true;
                    }
                } catch (Exception e) {
                    // A read or parse failure is stored in the Response, and the callback still
                    // gets onError.
                    response.throwable = e;
                } finally {
                    // The reply is closed before delivery whatever happened, which releases the
                    // connection.
                    reply.close();
                }
                deliver(callBack, response, ok);
            }
        });
    }

    private Request build() throws Exception {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> e : mHeaders.entrySet()) {
            builder.addHeader(e.getKey(), e.getValue());
        }
        if (!mPost) {
            StringBuilder url = new StringBuilder(mUrl);
            char sep = mUrl.contains("?") ? '&' : '?';
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                url.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                sep = '&';
            }
            return builder.url(url.toString()).get().build();
        }
        RequestBody body;
        if (mJson) {
            // Every value goes into the JSON object as a string, since mParams holds only strings.
            body = RequestBody.create(new JSONObject(mParams).toString(), MediaType.parse("application/json;charset=utf-8"));
        } else {
            // The form body encodes the pairs as application/x-www-form-urlencoded, in mParams
            // order.
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        }
        return builder.url(mUrl).post(body).build();
    }

    private static void deliver(final HiCallBack<?> callBack, final Response response, final boolean ok) {
        // Posting to the main looper lets callbacks touch views. It also means the outcome always
        // arrives later, never inside execute.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(response);
                }
            }
        });
    }
}
