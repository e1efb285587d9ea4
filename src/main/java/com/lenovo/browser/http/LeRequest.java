/*
 * Builds one HTTP request, sends it through the shared OkHttp client, and reports start, progress
 * and results to a LeCallBack, mostly through a delivery handler. Callers chain the fluent setters
 * for headers, params, files, JSON and cache flags, then call execute for a fully buffered
 * response or executeStream for a body read line by line as "data:" events. Either entry point
 * first turns the method type into an OkHttp Request, merging the common headers and params held
 * by LeHttp into this instance's own maps. It then posts onStart and enqueues the call. The static
 * isCancelCreate flag is shared by every instance and is what ends a running stream early.
 */
package com.lenovo.browser.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;

import org.json.JSONObject;

/**
 * Holds the state of one request at a time: url, maps, callback, response and call are all
 * replaced or mutated by each execute. The callback field is transient, so it is not part of the
 * serialized form.
 */
public class LeRequest<T> implements Serializable {

    /**
     * Body media types; builderPost chooses between the JSON and multipart form types, and
     * builderUpload uses the stream type.
     */
    private static final MediaType MEDIA_TYPE_NORAML_FORM = MediaType
            .parse("application/x-www-form-urlencoded;charset=utf-8");
    private static final MediaType MEDIA_TYPE_MULTIPART_FORM = MediaType.parse("multipart/form-data;charset=utf-8");
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");

    /**
     * Target address; for GET it is rewritten with the query string when the request is built, so
     * getUrl afterwards returns the full address.
     */
    private String url;
    /**
     * When true, builderCacheControl asks for a cached answer only and accepts any staleness.
     */
    public boolean onlyIfCached;
    private boolean noCache;
    /* 请求方式 */
    private LeHttpMethod httpMethod;

    private HttpParams requestHttpParams;
    private HttpHeaders requestHttpHeaders;
    private File uploadFile;
    private LinkedHashMap<String, File> fileParams;
    private boolean isToJson;
    /**
     * Handler that runs the posted onStart, error, success and upload-progress callbacks; taken
     * from LeHttp's delivery, or the main looper when that is null.
     */
    private Handler mHandler;
    private transient LeCallBack<T> cllBack;
    /**
     * Recreated by backStartToUi on each execute; the error and success paths fill this object, so
     * it has to exist before they run.
     */
    private LeResponse<T> leResponse;
    private OkHttpClient client;
    /**
     * Current OkHttp call, replaced on each execute; cancelRequest and stopEventSteam act on it.
     */
    public Call call;
    private Request request;
    private String mParent;
    /**
     * Result of builderCacheControl; stays null while neither flag has been set, and then no
     * Cache-Control is added to the request.
     */
    private CacheControl cacheControl;
    /**
     * Outcome flag for executeStream, reset at its start and handed to onAIFinish when the
     * response handling ends.
     */
    private boolean isError = false;
    /* json格式 */
    private String paramsJson;
    /* 文件进度识别符 */
    private long fileProgerss;

    //大模型请求，允许取消流式中止
    public static volatile boolean isCancelCreate;

    /**
     * The fluent setters write into the header and param maps, so init has to create them here,
     * before any setter runs.
     */
    public LeRequest(LeHttpMethod httpMethod, String url) {
        this.url = url;
        this.httpMethod = httpMethod;
        init();
    }

    private void init() {
        LeHttp client = LeHttp.INIT;
        this.client = client.getClient();
        this.mHandler = client.getDelivery();
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        if (requestHttpHeaders == null) {
            requestHttpHeaders = new HttpHeaders();
        }
        if (requestHttpParams == null) {
            requestHttpParams = new HttpParams();
        }
    }

    /**
     * Copies LeHttp's common headers into this request's own header map, so they stay there for
     * later builds, and then adds every entry of that map to the OkHttp Headers.
     */
    private Headers bulidHead() {
        Headers.Builder build = new Headers.Builder();
        LeHttp gohttp = LeHttp.INIT;
        if (gohttp.getCommonHeaders() != null && gohttp.getCommonHeaders().getSize() > 0) {
            if (requestHttpHeaders != null) {
                requestHttpHeaders.put(gohttp.getCommonHeaders());
            }
        }
        if (requestHttpHeaders != null) {
            if (requestHttpHeaders.httpHeaders.size() > 0) {
                for (Map.Entry<String, String> entry : requestHttpHeaders.httpHeaders
                        .entrySet()) {
                    build.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return build.build();
    }

    /**
     * Chooses the parameter encoding. GET rewrites url and returns an empty string; a non-empty
     * paramsJson yields merged JSON; otherwise bulidKeyValue decides between JSON and form pairs.
     * Any exception is logged, and the string gathered so far is returned, so a body can end up
     * empty instead of the call failing.
     */
    private String bulidParams() {
        String strParams = "";
        try {
            LeHttp gohttp = LeHttp.INIT;
            if (gohttp.getCommonParams() != null && gohttp.getCommonParams().getSize() > 0) {
                if (requestHttpParams != null) {
                    requestHttpParams.put(gohttp.getCommonParams());
                }
            }
            if (httpMethod == LeHttpMethod.GET) {
                // GET appends the parameters to the url itself
                bulidGetParams();
            } else if (!TextUtils.isEmpty(paramsJson)) {
                strParams = bulidParamsJson();
            } else {
                strParams = bulidKeyValue();
            }
        } catch (Exception e) {
            Log.e("LeOKHttp", e.getMessage());
        }
        Log.i("LeOKHttp", strParams);
        return strParams;
    }

    /**
     * Joins the params as key=value with "&" between them, URL-encoding only the values as UTF-8,
     * and assigns the result back into url. Example: a=1 and q="x y" give url + "?a=1&q=x+y". With
     * no params the loop adds nothing, and url just gains a trailing "?".
     */
    private String bulidGetParams() {
        try {
            if (requestHttpParams != null) {
                String urlTmp = "";
                Iterator<Map.Entry<String, String>> it = requestHttpParams.httpParams
                        .entrySet().iterator();
                Set<Map.Entry<String, String>> set = requestHttpParams.httpParams.entrySet();
                // The counter finds the last entry so that no "&" follows it; this relies on the
                // iterator and the entry set having the same size.
                int currentLen = 0;
                Map.Entry<String, String> entry;
                while (it.hasNext()) {
                    currentLen++;
                    entry = it.next();
                    if (currentLen == set.size()) {
                        urlTmp += entry.getKey()
                                + "="
                                + URLEncoder.encode(entry.getValue(), "UTF-8");
                    } else {
                        urlTmp += entry.getKey()
                                + "="
                                + URLEncoder.encode(entry.getValue(), "UTF-8")
                                + "&";
                    }
                }
                // Writing the field lets builderGet read the new url right after this call, while
                // the tag it set earlier keeps the address without the query.
                return url = url + "?" + urlTmp;
            }
        } catch (Exception e) {
            Log.e("LeOKHttp", e.getMessage());
        }
        return url;
    }

    /**
     * Parses paramsJson and puts each param into it as a string, replacing any key already there.
     * Example: {"a":1} plus param b=2 gives {"a":1,"b":"2"}. If paramsJson is not valid JSON, the
     * error is logged and "" is returned.
     */
    private String bulidParamsJson() {
        String params = "";
        if (requestHttpParams != null) {
            try {
                JSONObject object = new JSONObject(paramsJson);
                Iterator<Map.Entry<String, String>> it = requestHttpParams.httpParams
                        .entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    object.put(entry.getKey(), entry.getValue());
                }
                params = object.toString();
            } catch (Exception e) {
                Log.e("LeOKHttp", e.getMessage());
            }
        }
        return params;
    }

    /**
     * With isToJson, the params become one flat JSON object, wrapped as {parent: {...}} when a
     * parent name was given; for example, parent "data" with k=v gives {"data":{"k":"v"}}.
     * Otherwise it builds the same key=value&... string as bulidGetParams, for use as a body.
     */
    private String bulidKeyValue() {
        String strParams = "";
        try {
            if (requestHttpParams != null) {
                if (isToJson) {
                    JSONObject object_par = new JSONObject();
                    JSONObject object = new JSONObject();
                    Iterator<Map.Entry<String, String>> it = requestHttpParams.httpParams
                            .entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        object.put(entry.getKey(), entry.getValue());
                    }
                    if (!TextUtils.isEmpty(mParent)) {
                        object_par.put(mParent, object);
                        strParams = object_par.toString();
                    } else {
                        strParams = object.toString();
                    }
                } else {
                    Iterator<Map.Entry<String, String>> it = requestHttpParams.httpParams
                            .entrySet().iterator();
                    Set<Map.Entry<String, String>> set = requestHttpParams.httpParams.entrySet();
                    int currentLen = 0;
                    Map.Entry<String, String> ent;
                    while (it.hasNext()) {
                        currentLen++;
                        ent = it.next();
                        if (currentLen == set.size()) {
                            strParams += ent.getKey()
                                    + "="
                                    + URLEncoder.encode(ent.getValue(),
                                    "UTF-8");
                        } else {
                            strParams += ent.getKey()
                                    + "="
                                    + URLEncoder.encode(ent.getValue(),
                                    "UTF-8") + "&";
                        }
                    }
                    LeLog.i("strParams:" + strParams);
                }
            }
        } catch (Exception e) {
            Log.e("LeOKHttp", e.getMessage());
        }
        return strParams;
    }

    /**
     * Clears the shared stream-stop flag, so starting any request also lifts a stop that was set
     * for another one. Cache control is built first because each builder copies the cacheControl
     * field. UPLOAD leaves request null when builderUpload fails, and the callers check for that.
     */
    private void bulidRequset() {
        isCancelCreate = false;
        builderCacheControl();
        if (httpMethod == LeHttpMethod.GET) {
            request = builderGet().build();
        }
        if (httpMethod == LeHttpMethod.POST) {
            request = builderPost().build();
        }
        if (httpMethod == LeHttpMethod.MULTI) {
            request = builderMulti().build();
        }
        if (httpMethod == LeHttpMethod.UPLOAD) {
            Request.Builder uploadBuilder = builderUpload();
            request = uploadBuilder != null ? uploadBuilder.build() : null;
        }
    }

    /**
     * Both flags share one builder, so setting both yields a directive that holds only-if-cached,
     * max-stale and no-cache together; with neither flag set, the field keeps its earlier value.
     */
    private CacheControl builderCacheControl() {
        final CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        if (onlyIfCached) {
            cacheBuilder.onlyIfCached();
            // A max-stale of Integer.MAX_VALUE seconds lets a cached copy of any age be returned.
            cacheBuilder.maxStale(Integer.MAX_VALUE, TimeUnit.SECONDS);
            cacheControl = cacheBuilder.build();
        }
        if (noCache) {
            cacheBuilder.noCache();
            cacheControl = cacheBuilder.build();
        }
        return cacheControl;
    }

    /**
     * Adds each param as a plain form field, then each file as a part under its map key with the
     * file name and octet-stream type, in LinkedHashMap insertion order. OkHttp reads the files
     * when it writes the body, not here.
     */
    private Request.Builder builderMulti() {
        MultipartBody.Builder requstBody = new MultipartBody.Builder();
        requstBody.setType(MultipartBody.FORM);

        Iterator<Map.Entry<String, String>> it = requestHttpParams.httpParams.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            requstBody.addFormDataPart(entry.getKey(), entry.getValue());
        }
        if (fileParams != null) {
            Iterator<Map.Entry<String, File>> fit = fileParams.entrySet().iterator();
            while (fit.hasNext()) {
                Map.Entry<String, File> fentry = fit.next();
                File file = fentry.getValue();
                requstBody.addFormDataPart(fentry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }
        MultipartBody body = requstBody.build();
        Request.Builder requstbuilder = new Request.Builder().tag(url)
                .headers(bulidHead()).url(url).post(body);
        if (cacheControl != null) {
            requstbuilder.cacheControl(cacheControl);
        }
        return requstbuilder;
    }

    /**
     * The tag and headers are set before bulidParams rewrites url. The tag therefore holds the
     * bare address, while url(url) receives the address with the query; changing this order
     * changes what cancelRequest has to match.
     */
    private Request.Builder builderGet() {
        Request.Builder requstbuilder = new Request.Builder()
                .headers(bulidHead()).tag(url);
        if (cacheControl != null) {
            requstbuilder.cacheControl(cacheControl);
        }
        bulidParams();
        requstbuilder.url(url);
        return requstbuilder;
    }

    /**
     * bulidParams runs before bulidHead, and both merge the LeHttp common values. The body is JSON
     * when isToJson is set, which paramsJson also sets; otherwise the encoded string is sent with
     * the multipart form media type.
     */
    private Request.Builder builderPost() {
        RequestBody body;
        if (isToJson) {
            body = RequestBody.create(MEDIA_TYPE_JSON, bulidParams());
        } else {
            body = RequestBody.create(MEDIA_TYPE_MULTIPART_FORM, bulidParams());
        }
        Request.Builder requstbuilder = new Request.Builder().tag(url)
                .headers(bulidHead()).url(url).post(body);
        if (cacheControl != null) {
            requstbuilder.cacheControl(cacheControl);
        }
        return requstbuilder;
    }

    /**
     * A missing file posts an error and returns null, so execute stops after posting onStart. The
     * file stream is opened now but read only when OkHttp calls writeTo, in chunks of up to 1024
     * bytes. Each chunk adds to fileProgerss and posts progress against the file length; for
     * example, a 2500-byte file read in full chunks reports 1024, 2048 and 2500 of 2500.
     */
    private Request.Builder builderUpload() {
        Request.Builder requstBuilder = null;
        if (uploadFile == null) {
            backErrorToUI(new Exception("UPLOAD the upload File is null"));
            return null;
        }
        try {
            final FileInputStream fileInputStream = new FileInputStream(
                    uploadFile);
            final long totle = uploadFile.length();

            RequestBody fileBody = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return MEDIA_TYPE_STREAM;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    byte buf[] = new byte[1024];
                    int len = 0;
                    OutputStream out = sink.outputStream();
                    while ((len = fileInputStream.read(buf)) != -1) {
                        // fileProgerss is a field that is never reset here, so it keeps growing
                        // across writes made by the same instance.
                        fileProgerss += len;
                        out.write(buf, 0, len);
                        backUploadProgressUI(fileProgerss, totle);
                    }
                }
            };
            requstBuilder = new Request.Builder().tag(url)
                    .headers(bulidHead()).url(url).post(fileBody);
            if (cacheControl != null) {
                requstBuilder.cacheControl(cacheControl);
            }
        } catch (Exception e) {
            Log.i("LeOKHttp", e.getMessage());
            // If opening the file fails, the error is posted and the null builder is returned.
            backErrorToUI(e);
        }
        return requstBuilder;
    }

    /**
     * leResponse is replaced synchronously, before onStart is posted, so the later error and
     * success tasks fill a fresh response.
     */
    private void backStartToUi() {
        leResponse = new LeResponse<T>();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cllBack != null) {
                    cllBack.onStart(LeRequest.this);
                }
            }
        });
    }

    /**
     * Stores e.getCause(), not e itself. For an exception built only from a message, such as new
     * Exception(response.message()), that cause is null. onError and onFinish run in the same
     * posted task.
     */
    private void backErrorToUI(final Exception e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cllBack != null) {
                    leResponse.setThrowable(e.getCause());
                    cllBack.onError(leResponse);
                    cllBack.onFinish();
                }
            }
        });
    }

    /**
     * Error report for the stream path: sets the cause and the raw text, then calls onAIError and
     * onAIFinish(true) on the handler. executeStream's onFailure wraps the IOException in a new
     * Exception, so the stored cause is that IOException.
     */
    private void aiBackErrorToUI(final Exception e, final String body) {
        Log.i("bnbn", "LeRequest_aiBackErrorToUI");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cllBack != null) {
                    leResponse.setThrowable(e.getCause());
                    leResponse.setBody(body);
                    cllBack.onAIError(leResponse);
                    cllBack.onAIFinish(true);
                }
            }
        });
    }

    /**
     * The body string is cast to T unchecked. convertResponse runs on the thread that delivered
     * the response, before onSuccess and onFinish are posted. If conversion throws, the error path
     * runs instead and onSuccess is not posted.
     */
    private void backSuccessToUI(final String bodyStr) {
        if (cllBack != null) {
            try {
                leResponse.setBody((T) bodyStr);
                cllBack.convertResponse(leResponse);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cllBack.onSuccess(leResponse);
                        cllBack.onFinish();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                LeLog.e("LeOKHttp", e.getMessage());
                backErrorToUI(e);
            }
        }
    }

    /**
     * Posts one handler task for each chunk written, carrying the bytes sent so far and the total.
     */
    private void backUploadProgressUI(final long currentbyte, final long totle) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cllBack != null) {
                    cllBack.uploadProgress(currentbyte, totle);
                }
            }
        });
    }

    /* 取消请求 */
    public void cancelRequest(String tag) {
        // Cancels only when the tag matches the current call's tag, which each builder sets to url
        // as it stood before any GET query was added.
        if (call != null && tag.equals(call.request().tag())) {
            call.cancel();
        }
    }

    /**
     * Runs without a callback; the callback steps that check for null are skipped.
     */
    public void execute() {
        execute(null);
    }

    /**
     * Builds the request, then posts onStart even when no request could be built; an upload error
     * posted during building is queued ahead of that onStart. The response is handled on an OkHttp
     * thread: the whole body is read as a string, a non-2xx status becomes an error carrying the
     * status message, and a 2xx status goes to backSuccessToUI.
     */
    public void execute(final LeCallBack<T> cllBack) {
        this.cllBack = cllBack;
        bulidRequset();
        backStartToUi();
        if (request == null) {
            return;
        }

        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("LeOKHttp", "bodyStr:" + e.getLocalizedMessage());
                backErrorToUI(e);
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody body = response.body();
                    String bodyStr = body.string();
                    if (!response.isSuccessful()) {
                        backErrorToUI(new Exception(response.message()));
                    } else {
                        backSuccessToUI(bodyStr);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    backErrorToUI(e);
                } finally {
                    call.cancel();
                }
            }
        });
    }

    /**
     * Reads a successful body line by line until it ends or isCancelCreate is set. A code other
     * than 10000 reports an error and stops the stream. A data object with a non-empty result, or
     * with isEnd true, goes to onAISuccess directly on the reading thread, not through the
     * handler. An HTTP error status sends the response text to aiBackErrorToUI.
     */
    public void executeStream(final LeCallBack<T> cllBack) {
        isError = false;
        this.cllBack = cllBack;
        bulidRequset();
        backStartToUi();
        if (request == null) {
            return;
        }
        call = client.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("bnbn  aiBackErrorToUI","onFailure :" + e.getLocalizedMessage());
                aiBackErrorToUI(new Exception(e), e.getLocalizedMessage());
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                BufferedReader reader = null;
                try {
                    if (!response.isSuccessful()) {
                        isError = true;
                        String body = response.body().string();
                        if (!TextUtils.isEmpty(body)) {
                            aiBackErrorToUI(new Exception(response.message()), body);
                        } else {
                            aiBackErrorToUI(new Exception(response.message()), "");
                        }
                    } else {
                        ResponseBody body = response.body();
                        if (body != null) {

                            String line = "";
                            is = body.byteStream();
                            reader = new BufferedReader(new InputStreamReader(is));

                            // readLine runs before the flag test, so after a stop the line just
                            // read is discarded, or the read fails on the cancelled call and the
                            // catch block handles it.
                            while (((line = reader.readLine()) != null) && !isCancelCreate) {
                                if (line.startsWith("data:")) {
                                    // replace removes every "data:" in the line, not only the
                                    // prefix. Example:
                                    // data:{"code":10000,"data":{"result":"Hi","isEnd":false,"needClearHistory":false}}
                                    // calls onAISuccess("Hi", false, false).
                                    line = line.replace("data:", "");
                                    Log.i("iuiu", "executeStream ： " + line);
                                    JSONObject jsonObject = new JSONObject(line);
                                    int code = jsonObject.optInt("code");
                                    if (code != 10000) {
                                        isError = true;
                                        Log.i("bnbn  aiBackErrorToUI", "code != 10000");
                                        aiBackErrorToUI(new Exception(response.message()), "");
                                        // After this stop, the data object of the same line is
                                        // still read below; the loop ends at its next read or flag
                                        // test.
                                        stopEventSteam(call, true);
                                    }
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    if (data != null) {

                                        boolean isEnd = data.optBoolean("isEnd");
                                        String result = data.optString("result");
                                        boolean isNeedReset = data.optBoolean("needClearHistory");
                                        if (!TextUtils.isEmpty(result) || isEnd) {
                                            Log.i("bnbn", " onResponse : " + result);
                                            cllBack.onAISuccess(result, isNeedReset, isEnd);
                                        }
                                    }
                                } else if (!TextUtils.isEmpty(line)) {
                                    isError = true;
                                    aiBackErrorToUI(new Exception(response.message()), line);
                                    stopEventSteam(call, true);
                                }
                            }
                            is.close();
                            reader.close();
                        } else {
                            isError = true;
                            aiBackErrorToUI(new Exception(response.message()), "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("bnbn  onResponse","Exception :" + e.getMessage());
                    isError = true;
                    aiBackErrorToUI(new Exception(response.message()), e.getMessage());
                } finally {
                    Log.i("bnbn  onAIFinish","isError :" + isError);
                    LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                        @Override
                        public void runSafely() {
                            cllBack.onAIFinish(isError);
                        }
                    }, 200L);

                    call.cancel();
                }
            }
        });
    }

    /**
     * Sets the shared flag to isCreate and cancels the given call; with a null call nothing
     * changes, not even the flag. Because the flag is static, true also stops streams being read
     * by other instances, until the next bulidRequset clears it.
     */
    public void stopEventSteam(Call call, boolean isCreate) {
        if (call != null) {
            LeRequest.isCancelCreate = isCreate;
            call.cancel();
        }
    }

    public String getUrl() {
        return url;
    }

    /**
     * The fluent setters only record values; they take effect when the next execute builds the
     * request.
     */
    public LeRequest<T> onlyIfCached(boolean onlyIfCached) {
        this.onlyIfCached = onlyIfCached;
        return this;
    }

    public LeRequest<T> noCache(boolean noCache) {
        this.noCache = noCache;
        return this;
    }

    public LeRequest<T> toJson() {
        this.isToJson = true;
        return this;
    }

    /**
     * Same as toJson, and the key-value JSON is also nested under this parent name.
     */
    public LeRequest<T> toJson(String parent) {
        this.isToJson = true;
        this.mParent = parent;
        return this;
    }

    /**
     * Merges into the map made in init; bulidHead adds the common headers from LeHttp again at
     * build time.
     */
    public LeRequest<T> headers(HttpHeaders headers) {
        this.requestHttpHeaders.put(headers);
        return this;
    }

    public LeRequest<T> headers(String key, String value) {
        this.requestHttpHeaders.put(key, value);
        return this;
    }

    /**
     * For GET these go to the query string, for MULTI to form fields, and for POST into the body.
     */
    public LeRequest<T> params(HttpParams params) {
        this.requestHttpParams.put(params);
        return this;
    }

    public LeRequest<T> params(String key, String value) {
        this.requestHttpParams.put(key, value);
        return this;
    }

    /**
     * Read only by the UPLOAD method.
     */
    public LeRequest<T> upload(File file) {
        this.uploadFile = file;
        return this;
    }

    /**
     * A repeated key replaces the file stored earlier under it.
     */
    public LeRequest<T> multipart(String key, File file) {
        if (fileParams == null) {
            fileParams = new LinkedHashMap<String, File>();
        }
        fileParams.put(key, file);
        return this;
    }

    /**
     * Replaces the whole map with the caller's map, so files added before are dropped, and later
     * multipart(key, file) calls write into the caller's map.
     */
    public LeRequest<T> multipart(LinkedHashMap<String, File> fileParams) {
        if (this.fileParams == null) {
            this.fileParams = new LinkedHashMap<String, File>();
        }
        this.fileParams = fileParams;
        return this;
    }

    /**
     * Also turns on isToJson, so a POST sends the merged JSON with the JSON media type.
     */
    public LeRequest<T> paramsJson(String paramsJson) {
        this.isToJson = true;
        this.paramsJson = paramsJson;
        return this;
    }
}
