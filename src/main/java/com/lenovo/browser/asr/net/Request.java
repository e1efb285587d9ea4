/*
 * Builds one HTTP request on HttpURLConnection, runs it, and reports the outcome through a
 * HiCallBack. Builder methods set the url, headers, parameters, files, timeouts and content type.
 * An execute method then builds the body with bulidParams and opens the connection with
 * bulidHttpConntect. It reads the reply as one string, through Multipart when files are attached,
 * or line by line as an event stream. The steps share mutable fields (httpConn, url, mResponse,
 * isCancelCreate), so an instance carries one request at a time, and bulidParams must run before
 * the connection is built because a GET appends its query to url.
 */
package com.lenovo.browser.asr.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

/**
 * T is the body type, but backSuccessToUI always fills the body with the raw response string
 * through an unchecked cast to T.
 */
public class Request<T> implements Serializable {
    private static final String TAG = HiLog.TAG;
    private static final int DEFAULT_RETRY_COUNT = 3;//默认retry次数
    /**
     * 连接的最长时间
     */
    private static final int CONNECT_OUT_TIME = 30 * 1000;
    /**
     * IO 操作读取数据的最长时间
     */
    private static final int READ_OUT_TIME = 600 * 1000;
    /**
     * GET leaves the connection on HttpURLConnection's default method and skips writing a body;
     * any other value is passed to setRequestMethod by its toString.
     */
    private HttpMethod httpMethod;
    /**
     * Replaced on every connection attempt by bulidHttp. The stop methods disconnect whichever
     * instance is current, and they do nothing while it is still null.
     */
    private HttpURLConnection httpConn;
    private HttpHeaders requestHttpHeaders;
    private HttpParams requestHttpParams;
    /**
     * For GET, bulidGetParams rewrites this field with the encoded query, and bulidHttp reads it
     * back through getUrl.
     */
    private String url;
    /**
     * When non-empty, the body is this JSON merged with the key/value params, and it takes
     * precedence over both toJson and form encoding.
     */
    private String paramsJson;
    /**
     * Decremented before every connection attempt in bulidHttpConntect, so the value is the most
     * attempts allowed. With the default 3 the counts run 3→2→1→0, giving three attempts before
     * the error is stored; 0 or a negative value still allows one attempt.
     */
    private int defaultRetryCount;
    private int connectTimeout;
    private int readTimeout;
    private LinkedHashMap<String, File> fileParams;
    private LinkedHashMap<String, java.util.List<File>> fileListParams;
    /**
     * Callbacks are posted to this thread: HiHttp's delivery handler when it provides one,
     * otherwise the main thread.
     */
    private Handler mHandler;
    private transient HiCallBack<T> mCallBack;
    /**
     * Created fresh by each execute method. Connection and read failures store their exception
     * here, and backErrorToUI checks it to decide whether onError fires.
     */
    private Response<T> mResponse;
    /**
     * Volatile because the stop methods write it from another thread while the worker and handler
     * threads read it. bulidHttp resets it to false each time a connection is built, including
     * during retries.
     */
    private volatile boolean isCancelCreate;
    private boolean isToJson;
    /**
     * Optional key under which bulidKeyValue nests the parameter object when toJson is used.
     */
    private String mParent;
    /**
     * Kept in a field so the stop methods can pass the cancel flag to the upload or stream in
     * progress.
     */
    private Multipart multipart;

    /**
     * contentType默认为空, 可由全局设置覆盖.
     */
    private String contentType = "";
    /**
     * Passed to HiThreadManger when an asynchronous execute method queues its work.
     */
    private Priority priority = Priority.NORMAL;
    public static final String MEDIA_TYPE_NORAML_FORM = "application/x-www-form-urlencoded;charset=utf-8";
    public static final String MEDIA_TYPE_MULTIPART_FORM = "multipart/form-data;charset=utf-8";
    public static final String MEDIA_TYPE_JSON = "application/json;charset=utf-8";
    public static final String MEDIA_TYPE_TEXT_EVENT_STREAM = "text/event-stream";
    public static final String MEDIA_TYPE_STREAM = "application/octet-stream";

    /**
     * Starts from the class defaults, and HiHttp's global values replace them only when positive,
     * or non-empty for the content type. Builder calls made afterwards override both. Example: a
     * global retry count of 0 keeps 3, while a global count of 5 gives 5.
     */
    public Request(HttpMethod httpMethod, String url) {
        this.httpMethod = httpMethod;
        this.url = url;
        HiHttp instance = HiHttp.instance;
        this.mHandler = instance.getDelivery();

        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        this.defaultRetryCount = DEFAULT_RETRY_COUNT;
        this.connectTimeout = CONNECT_OUT_TIME;
        this.readTimeout = READ_OUT_TIME;

        //可以全局设置
        if (instance.getRetryCount() > 0) {
            this.defaultRetryCount = instance.getRetryCount();
        }

        if (instance.getConnectTimeout() > 0) {
            this.connectTimeout = instance.getConnectTimeout();
        }

        if (instance.getReadTimeout() > 0) {
            this.readTimeout = instance.getReadTimeout();
        }

        if (!TextUtils.isEmpty(instance.getContentType())) {
            this.contentType = instance.getContentType();
        }

        // Always true in the constructor, so headers and params are never null for the builder
        // methods, which call put on them directly.
        if (this.requestHttpHeaders == null) {
            this.requestHttpHeaders = new HttpHeaders();
        }

        if (this.requestHttpParams == null) {
            this.requestHttpParams = new HttpParams();
        }
    }

    /**
     * Milliseconds, applied in bulidHttp, so the value must be set before an execute method runs;
     * the same holds for readTimeout and retryCount.
     */
    public Request connectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    /**
     * Sent as Content-Type only for non-GET methods. When files are attached, bulidHttp replaces
     * it with the multipart boundary header.
     */
    public Request contentType(String type) {
        this.contentType = type;
        return this;
    }

    /**
     * 请求事件流请求方式
     */
    public Request eventStream() {
        // Only changes the Content-Type header; the line-by-line read comes from calling
        // executeEventSteam.
        this.contentType = MEDIA_TYPE_JSON;
        return this;
    }

    /**
     * onStart runs on the calling thread, and the build, upload and read run on a HiThreadManger
     * worker. A non-empty result counts as success even when it was read from the error stream,
     * because connectStreamResult returns the body whatever the status.
     */
    public void execute(HiCallBack mCallBack) {
        this.mCallBack = mCallBack;
        mCallBack.onStart(this);
        mResponse = new Response<>();

        HiThreadManger.getInstance().execute(priority, new Runnable() {
            @Override
            public void run() {
                String result = "";
                // Must come before bulidHttpConntect: for GET it appends the query to url, which
                // bulidHttp then opens.
                String params = bulidParams();
                Log.i(TAG, "------------params:" + params);
                bulidHttpConntect();
                // Single files take precedence: if both file maps are set, only fileParams is
                // uploaded.
                if (fileParams != null) {
                    multipart = new Multipart(httpConn, fileParams, params, requestHttpParams.httpParams, Request.this.mCallBack);
                    result = multipart.multipart();
                } else if (fileListParams != null) {
                    multipart = Multipart.withFilesList(httpConn, fileListParams, params, requestHttpParams.httpParams, Request.this.mCallBack);
                    result = multipart.multipart();
                } else {
                    result = connectStreamResult(params);
                }

                // An empty result is treated as failure; any exception behind it has already been
                // stored in mResponse by bulidHttpConntect or connectStreamResult.
                if (!TextUtils.isEmpty(result)) {
                    backSuccessToUI(result);
                } else {
                    backErrorToUI();
                }
            }
        });
    }

    private void backErrorToUI() {

        // onError fires only when a throwable was recorded, so an empty body without an exception
        // reaches only onFinish. Nothing is delivered if the request is cancelled by the time the
        // runnable runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isCancelCreate) {
                    if (mResponse.getThrowable() != null) {
                        mCallBack.onError(mResponse);
                    }

                    mCallBack.onFinish(mResponse);
                }
            }
        });
    }

    /**
     * 重新链接
     *
     * @param e
     */
    private void retryConnect(Exception e) {
        // Called from bulidHttpConntect's catch blocks, and it calls that method back, so retries
        // happen by recursion until the count reaches zero; only then is the exception stored. The
        // one-second pause runs after the nested attempt has returned.
        if (defaultRetryCount > 0) {
            HiLog.e("HiHttp", " Connect error, Retry connect :" + defaultRetryCount);
            bulidHttpConntect();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        } else {
            mResponse.setThrowable(e);

        }
    }

    /**
     * Writes the body for non-GET methods, then reads the whole reply into memory and returns it
     * decoded as UTF-8, or an empty string after any exception.
     */
    private String connectStreamResult(String params) {
        String result = "";
        try {
            if (httpMethod != HttpMethod.GET) {
                PrintWriter writer = new PrintWriter(httpConn.getOutputStream());
                writer.write(params);
                writer.flush();
            }

            InputStream errorStream;

            // Any status above 200 is read from getErrorStream, so for a 404 that carries a body,
            // that body becomes the result.
            if (httpConn.getResponseCode() > 200) {
                errorStream = httpConn.getErrorStream();
            } else {
                errorStream = httpConn.getInputStream();
            }

            InputStream in = new BufferedInputStream(errorStream);

            // Bytes are collected first and decoded once at the end, so multi-byte UTF-8
            // characters split across two 1024-byte reads stay intact.
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int len = 0;
            while ((len = in.read(buff)) != -1) {
                arrayOutputStream.write(buff, 0, len);
                arrayOutputStream.flush();
            }
            result = arrayOutputStream.toString("utf-8");

            /**
             * 释放资源
             */
            arrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Storing the exception makes backErrorToUI call onError, because the empty result
            // sends the flow there.
            mResponse.setThrowable(e);
            HiLog.e("HiHttp", e.getMessage());

        }
        return result;
    }

    /**
     * 获取请求参数
     */
    private String bulidParams() {
        // Merges HiHttp's common params into this request, then picks the body. GET yields an
        // empty body and changes url instead; otherwise a non-empty paramsJson wins, and without
        // it the key/values are encoded. Failures are logged and give an empty string.
        String params = "";
        try {
            HiHttp instance = HiHttp.instance;
            // Runs on every call, so executing the same request again merges the common params
            // once more.
            if (instance.getCommonParams() != null && instance.getCommonParams().getSize() > 0 && requestHttpParams != null) {
                requestHttpParams.put(instance.getCommonParams());
            }

            if (httpMethod == HttpMethod.GET) {
                bulidGetParams();
            } else {
                if (!TextUtils.isEmpty(paramsJson)) {
                    params = bulidParamsJson();
                } else {
                    params = bulidKeyValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            HiLog.e("HiHttp", e.getMessage());
        }

        return params;
    }

    /**
     * 将url和参数拼接起来 url ?key=value &key=value
     */
    private void bulidGetParams() {
        try {

            Set<Map.Entry<String, String>> entrySet = requestHttpParams.httpParams.entrySet();
            int size = requestHttpParams.httpParams.size();
            int count = 0;
            String params = "";
            for (Map.Entry<String, String> entry : entrySet) {
                count++;
                if (count == size) {
                    params += entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8");
                } else {
                    params += entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8") + "&";
                }
            }

            if (!TextUtils.isEmpty(params)) {
                url = url + "?" + params;
            }
        } catch (Exception e) {
            e.printStackTrace();
            HiLog.e("HiHttp", e.getMessage());
        }
    }

    /**
     * 将key,value 转换成json或表单格式 往服务器上传
     *
     * @return
     */
    private String bulidKeyValue() {
        // With toJson, each pair becomes a string member of a JSON object, nested under mParent
        // when it is set. Example: a=1 with parent "data" gives {"data":{"a":"1"}}, and without a
        // parent {"a":"1"}. Otherwise the pairs are form-encoded the same way as a GET query, for
        // example a=1&b=x+y.
        String params = "";
        try {
            if (isToJson) {
                JSONObject jsonObject = new JSONObject();

                JSONObject param = new JSONObject();
                Set<Map.Entry<String, String>> entrySet = requestHttpParams.httpParams.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    param.put(entry.getKey(), entry.getValue());
                }
                if (!TextUtils.isEmpty(mParent)) {

                    jsonObject.put(mParent, param);
                    params = jsonObject.toString();
                } else {
                    params = param.toString();
                }

            } else {
                Set<Map.Entry<String, String>> entrySet = requestHttpParams.httpParams.entrySet();
                int size = requestHttpParams.httpParams.size();
                int count = 0;
                for (Map.Entry<String, String> entry : entrySet) {
                    count++;
                    if (count == size) {
                        params += entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8");
                    } else {
                        params += entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8") + "&";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            HiLog.e("HiHttp", e.getMessage());
        }
        return params;
    }

    /**
     * 将字符串转换成json对象
     *
     * @return
     */
    private String bulidParamsJson() {
        // Parses paramsJson, then overlays each key/value pair as a string, so a map entry
        // replaces a JSON member of the same name: {"a":1} plus a="2" gives {"a":"2"}. Invalid
        // JSON throws inside the try and yields an empty body.
        String params = "";
        try {

            JSONObject jsonParams = new JSONObject(paramsJson);
            Set<Map.Entry<String, String>> entrySet = requestHttpParams.httpParams.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                jsonParams.put(entry.getKey(), entry.getValue());
            }

            params = jsonParams.toString();
        } catch (Exception e) {
            e.printStackTrace();
            HiLog.e("HiHttp", e.getMessage());
        }
        return params;
    }

    /**
     * 建立连接
     */
    private void bulidHttpConntect() {
        try {
            // The count is spent before the attempt, which is what ends the recursive retries
            // through retryConnect. ConnectException and other IOExceptions are retried.
            // SocketTimeoutException, though also an IOException, is caught first and stored at
            // once without a retry.
            defaultRetryCount--;
            httpConn = bulidHttp();
            httpConn.connect();
        } catch (java.net.ConnectException e) {
            HiLog.e("HiHttp", e.getMessage());
            retryConnect(e);
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            mResponse.setThrowable(e);
            HiLog.e("HiHttp", e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            retryConnect(e);
            HiLog.e("HiHttp", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 构建HttpURLConnection
     *
     * @return
     */
    private HttpURLConnection bulidHttp() {
        // Non-GET methods enable output, disable caches and send contentType; GET sends no
        // Content-Type. Headers are applied last, so per-request or global headers can replace
        // Connection, Charset or Content-Type. If url is malformed, the error is logged and the
        // previous httpConn is returned.
        try {
            isCancelCreate = false;
            URL url = new URL(getUrl());
            httpConn = (HttpURLConnection) url.openConnection();
            if (httpMethod != HttpMethod.GET) {
                httpConn.setRequestMethod(httpMethod.toString());
                httpConn.setDoInput(true);
                httpConn.setUseCaches(false); // post请求缓存设为false
                httpConn.setDoOutput(true); // post请求参数要放在http正文内，因此需要设为true, 默认情况下是false
                httpConn.setRequestProperty("Content-Type", contentType);

            }

            // Whenever files are attached, this fixed boundary header replaces contentType, for
            // GET requests as well.
            if (fileParams != null || fileListParams != null) {
                httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=----------------314159265358979323846");
            }

            httpConn.setConnectTimeout(connectTimeout);
            httpConn.setReadTimeout(readTimeout);
            bulidHead();
            // The check is a case-sensitive prefix test on the url string, and the cast to
            // HttpsURLConnection happens only when it passes.
            if (getUrl().startsWith("https")) {
                trustAllHosts((HttpsURLConnection) httpConn);
            }

        } catch (Exception e) {
            e.printStackTrace();
            HiLog.e("HiHttp", e.getMessage());
        }
        return httpConn;
    }

    /**
     * 构建http头,可以全局设置,也可以请求的时候设置
     */
    private void bulidHead() {

        //      HTTP/1.1默认进行持久连接
        //    HTTP的持续连接是为了减少每次http请求都需要建立Socket连接所带来时间和系统资源的开销
        httpConn.setRequestProperty("Connection", "Keep-Alive");
        httpConn.setRequestProperty("Charset", "UTF-8");
        // Global headers are merged into this request's headers on every build, then all are
        // copied onto the connection; setRequestProperty overwrites a key that was set earlier in
        // this method.
        HiHttp instance = HiHttp.instance;
        //全局设置的头部信息
        if (instance.getCommonHeaders() != null && instance.getCommonHeaders().getSize() > 0) {
            if (requestHttpHeaders != null) {
                requestHttpHeaders.put(instance.getCommonHeaders());
            }
        }
        //添加 头部信息
        if (requestHttpHeaders.httpHeaders.size() > 0) {
            for (Map.Entry<String, String> entry : requestHttpHeaders.httpHeaders.entrySet()) {
                httpConn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

    }

    /**
     * 设置enqueue 的优先级
     *
     * @param priority
     */
    public Request priority(Priority priority) {
        // A null argument leaves the current priority unchanged.
        if (priority != null) {
            this.priority = priority;
        }
        return this;
    }

    public Request readTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public Request retryCount(int retryCount) {
        this.defaultRetryCount = retryCount;
        return this;
    }

    /**
     * 停止请求,关闭连接
     */
    public void stopConnect() {
        // Sets the cancel flag before disconnecting, so callbacks that check it afterwards are
        // dropped, and passes the flag on to Multipart.
        if (httpConn != null) {
            isCancelCreate = true;
            httpConn.disconnect();
            if (multipart != null) {
                multipart.setCancelCreate(isCancelCreate);
            }
        }
    }

    /**
     * 停止事件流请求
     */
    public void stopEventSteam(boolean isCancelCreate) {
        // Unlike stopConnect, the caller chooses the flag: passing false disconnects but still
        // lets later callbacks through.
        if (httpConn != null) {
            this.isCancelCreate = isCancelCreate;
            httpConn.disconnect();
            if (multipart != null) {
                multipart.setCancelCreate(isCancelCreate);
            }
        }
    }

    /**
     * 设置表单提交方式
     *
     * @param key
     * @param value
     * @return
     */
    public Request params(String key, String value) {
        // Leaves contentType untouched, unlike params(HttpParams), which switches to form
        // encoding.
        this.requestHttpParams.put(key, value);
        return this;
    }

    /**
     * 使用json字符串提交方式
     *
     * @param json
     * @return
     */
    public Request paramsJson(String json) {
        // The body is built by bulidParamsJson, which also merges in any key/value params.
        this.contentType = MEDIA_TYPE_JSON;
        this.paramsJson = json;
        return this;
    }

    /**
     * 参数将转换成json格式,选择解析的父节点
     *
     * @param parent
     * @return
     */
    public Request toJson(String parent) {
        this.contentType = MEDIA_TYPE_JSON;
        // contentType ends up as whatever the last builder call set, while isToJson stays true
        // once set.
        this.isToJson = true;
        this.mParent = parent;
        return this;
    }

    /**
     * 参数将转换成json格式
     *
     * @return
     */
    public Request toJson() {
        this.contentType = MEDIA_TYPE_JSON;
        this.isToJson = true;
        return this;
    }

    /**
     * 同步请求.
     *
     * @param mCallBack
     */
    public void executeSync(HiCallBack mCallBack) {
        // All network work runs on the calling thread, and Android rejects network access on the
        // main thread. onSuccess, onError and onFinish are still posted to mHandler.
        this.mCallBack = mCallBack;
        mCallBack.onStart(this);
        mResponse = new Response<>();
        String params = bulidParams();
        bulidHttpConntect();
        String result = "";
        if (fileParams != null) {
            multipart = new Multipart(httpConn, fileParams, params, requestHttpParams.httpParams, mCallBack);
            result = multipart.multipart();
        } else if (fileListParams != null) {
            multipart = Multipart.withFilesList(httpConn, fileListParams, params, requestHttpParams.httpParams, mCallBack);
            result = multipart.multipart();
        } else {
            result = connectStreamResult(params);
        }

        if (!TextUtils.isEmpty(result)) {
            backSuccessToUI(result);
        } else {
            backErrorToUI();
        }
    }

    private void backSuccessToUI(final String result) {

        // convertResponse runs on the thread that read the result, before the post; onSuccess and
        // onFinish then run together on mHandler. A cancelled request gets none of the three.
        if (!isCancelCreate) {
            mResponse.setBody((T) result);
            mResponse.setResult(result);
            mCallBack.convertResponse(mResponse);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallBack.onSuccess(mResponse);
                    mCallBack.onFinish(mResponse);
                }
            });
        }

    }

    /**
     * 文件流请求
     *
     * @param key
     * @param file
     * @return
     */

    public Request multipart(String key, File file) {
        // A later call with the same key replaces the earlier file; LinkedHashMap keeps one entry
        // per key in insertion order.
        contentType = MEDIA_TYPE_MULTIPART_FORM;
        if (fileParams == null) {
            fileParams = new LinkedHashMap<>();
        }
        fileParams.put(key, file);
        return this;
    }

    /**
     * 文件流请求
     *
     * @param key
     * @param files
     * @return
     */

    public Request multipart(String key, List<File> files) {
        // Lists are uploaded only when no single file was added with the other overload.
        contentType = MEDIA_TYPE_MULTIPART_FORM;
        if (fileListParams == null) {
            fileListParams = new LinkedHashMap<>();
        }
        fileListParams.put(key, files);
        return this;
    }

    /**
     * 请求doc文档格式
     *
     * @param mCallBack
     */
    public void executeDocStream(HiCallBack mCallBack) {
        executeDocStream(false, mCallBack);
    }

    /**
     * 请求doc文档格式
     *
     * @param mCallBack
     */
    public void executeDocStream(boolean ignoreCancel, final HiCallBack mCallBack) {
        // Skips bulidParams, so Multipart receives an empty body string and the raw params map,
        // and a GET query is never appended. A file must already have been added with multipart,
        // because the multipart field is dereferenced without a check.
        this.mCallBack = mCallBack;
        mCallBack.onStart(this);
        mResponse = new Response<>();

        HiThreadManger.getInstance().execute(priority, new Runnable() {
            @Override
            public void run() {

                bulidHttpConntect();
                if (fileParams != null) {
                    multipart = new Multipart(httpConn, fileParams, "", requestHttpParams.httpParams, Request.this.mCallBack);
                } else if (fileListParams != null) {
                    multipart = Multipart.withFilesList(httpConn, fileListParams, "", requestHttpParams.httpParams, Request.this.mCallBack);
                }

                multipart.multipartStream(ignoreCancel, new HiCallBack<String>(String.class) {
                    @Override
                    public void onError(Response response) {
                        super.onError(response);
                        // Forwards a new empty Response rather than the one received, and only
                        // while the request is not cancelled and a handler with a looper exists.
                        if (!isCancelCreate && Request.this.mCallBack != null && mHandler != null && mHandler.getLooper() != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Request.this.mCallBack.onError(new Response());
                                }
                            });
                        }
                    }

                    @Override
                    public void onFinish(Response response) {
                        super.onFinish(response);
                        if (!isCancelCreate && Request.this.mCallBack != null && mHandler != null && mHandler.getLooper() != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Request.this.mCallBack.onFinish(response);
                                }
                            });
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // replace removes every occurrence of "data:", not only a leading one; for
                        // example "data:hello" becomes "hello". Chunks that end up empty are
                        // dropped, and the rest reach onSuccess on the worker thread, not through
                        // mHandler.
                        String text = result.replace("data:", "");
                        if (!TextUtils.isEmpty(text) && !isCancelCreate) {
                            Request.this.mCallBack.onSuccess(text);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as executeDocStream, except that Multipart is built with an extra true argument.
     */
    public void executeImageStream(boolean ignoreCancel, final HiCallBack mCallBack) {
        this.mCallBack = mCallBack;
        mCallBack.onStart(this);
        mResponse = new Response<>();

        HiThreadManger.getInstance().execute(priority, new Runnable() {
            @Override
            public void run() {

                bulidHttpConntect();
                if (fileParams != null) {
                    multipart = new Multipart(httpConn, fileParams, "", requestHttpParams.httpParams, true, Request.this.mCallBack);
                } else if (fileListParams != null) {
                    multipart = Multipart.withFilesList(httpConn, fileListParams, "", requestHttpParams.httpParams, true, Request.this.mCallBack);
                }

                multipart.multipartStream(ignoreCancel, new HiCallBack<String>(String.class) {
                    @Override
                    public void onError(Response response) {
                        super.onError(response);
                        if (!isCancelCreate && Request.this.mCallBack != null && mHandler != null && mHandler.getLooper() != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Request.this.mCallBack.onError(new Response());
                                }
                            });
                        }
                    }

                    @Override
                    public void onFinish(Response response) {
                        super.onFinish(response);
                        if (!isCancelCreate && Request.this.mCallBack != null && mHandler != null && mHandler.getLooper() != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Request.this.mCallBack.onFinish(response);
                                }
                            });
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        String text = result.replace("data:", "");
                        if (!TextUtils.isEmpty(text) && !isCancelCreate) {
                            Request.this.mCallBack.onSuccess(text);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the body, then reads the reply line by line and hands each non-blank line, with
     * "data:" removed, to onSuccess directly on the worker thread.
     */
    public void executeEventSteam(final HiCallBack mCallBack) {
        this.mCallBack = mCallBack;
        mCallBack.onStart(this);
        mResponse = new Response<>();
        HiThreadManger.getInstance().execute(priority, new Runnable() {
            @Override
            public void run() {
                String params = bulidParams();
                bulidHttpConntect();
                try {
                    if (httpMethod != HttpMethod.GET) {
                        PrintWriter writer = new PrintWriter(httpConn.getOutputStream());
                        writer.write(params);
                        writer.flush();
                    }

                    InputStream errorStream;

                    // A code above 200 posts the error callbacks, and no lines are then delivered
                    // from the error stream.
                    boolean isErrorResponse = false;
                    if (httpConn.getResponseCode() > 200) {
                        errorStream = httpConn.getErrorStream();
                        isErrorResponse = true;
                        backErrorToUI();
                    } else {
                        errorStream = httpConn.getInputStream();
                    }

                    // InputStreamReader without a charset uses the platform default, which is
                    // UTF-8 on Android.
                    BufferedReader br = new BufferedReader(new InputStreamReader(errorStream));

                    String text;
                    // Cancellation is checked after each line is read. A disconnect from a stop
                    // method makes readLine throw, and in the catch backErrorToUI posts nothing
                    // because the flag is set.
                    while (!isErrorResponse && (text = br.readLine()) != null && !isCancelCreate) {
                        text = text.replace("data:", "");
                        if (!TextUtils.isEmpty(text)) {
                            Request.this.mCallBack.onSuccess(text);
                        }
                    }

                    /**
                     * 释放资源
                     */
                    errorStream.close();
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    mResponse.setThrowable(e);
                    backErrorToUI();
                    HiLog.e("HiHttp", e.getMessage());

                } finally {
                    // Runs on the worker thread for every outcome, including cancellation, because
                    // this call does not check isCancelCreate.
                    Request.this.mCallBack.onFinish(mResponse);
                }

            }
        });
    }

    /**
     * For GET, the result includes the appended query once bulidParams has run.
     */
    public String getUrl() {
        return url;
    }

    /**
     * 设置请求头
     *
     * @param key
     * @param value
     * @return
     */
    public Request headers(String key, String value) {
        // Per-request headers; on each connection build, bulidHead merges the global ones into
        // this map and then sets all of them on the connection.
        this.requestHttpHeaders.put(key, value);
        return this;
    }

    /**
     * 添加请求头部
     *
     * @param requestHttpHeaders
     * @return
     */
    public Request headers(HttpHeaders requestHttpHeaders) {
        this.requestHttpHeaders.put(requestHttpHeaders);
        return this;
    }

    /**
     * 设置表单提交方式
     *
     * @param requestHttpParams
     * @return
     */
    public Request params(HttpParams requestHttpParams) {
        // Switches to form encoding and overrides an earlier toJson or paramsJson content type,
        // but the body format still follows isToJson and paramsJson.
        this.contentType = MEDIA_TYPE_NORAML_FORM;
        this.requestHttpParams.put(requestHttpParams);
        return this;
    }

    /**
     * checkServerTrusted rejects a null or empty chain, then delegates to the platform's default
     * X509 trust manager. That manager is loaded from the system key store because init receives a
     * null KeyStore.
     */
    public final static TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
            // 使用系统默认信任库校验服务器证书链
            try {
                TrustManagerFactory instance = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                instance.init((KeyStore) null);
                X509TrustManager trustManager = (X509TrustManager) instance.getTrustManagers()[0];
                if (chain == null || chain.length == 0) {
                    throw new CertificateException("Certificate chain is empty");
                }
                trustManager.checkServerTrusted(chain, authType);
            } catch (NoSuchAlgorithmException | KeyStoreException e1) {
                e1.printStackTrace();
                // If the default algorithm or key store cannot be obtained, the error is rethrown
                // as CertificateException, which fails the TLS handshake.
                throw new CertificateException(e1);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }};

    /**
     * 为https连接设置使用trustAllCerts校验证书的SSLSocketFactory, 返回原来的SSLSocketFactory
     *
     * @param connection
     * @return
     */
    private static SSLSocketFactory trustAllHosts(HttpsURLConnection connection) {
        // Installs a TLS context built with trustAllCerts on this one connection. If building the
        // context fails, the connection keeps the factory it had. Returns the previous factory,
        // which bulidHttp does not use.
        SSLSocketFactory oldFactory = connection.getSSLSocketFactory();
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new java.security.SecureRandom());
            SSLSocketFactory newFactory = sc.getSocketFactory();
            connection.setSSLSocketFactory(newFactory);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oldFactory;
    }
}
