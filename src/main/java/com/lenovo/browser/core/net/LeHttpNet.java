/*
 * Each instance targets one URL and sends its requests on a shared cached pool of daemon threads.
 * forceStart builds the final URL and decides whether param is a query string or a form body.
 * start records the task, flags the request and hands it to a worker. There runTask adds headers,
 * lets subclasses adjust the request in setupNetTask, executes the LeNetTask, and reports through
 * onResponseCode, onParse and the listener. The URL processor and the default token are static and
 * shared by all instances. The listener is read again at each callback, so it can be replaced
 * while a request runs.
 */
package com.lenovo.browser.core.net;

import com.lenovo.browser.core.LeLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A request to one server address, run in the background. The URL can get the app's common query
 * parameters (the installed LeUrlProcessor); a parameter string starting with '&' or '?' goes into
 * the query, any other one is posted as the body. The answer goes to onParse, then to the listener
 * (on the background thread): onReceiveHeadSuccess, then onReceiveSuccess or onRequestFail.
 */
public class LeHttpNet {

    public interface LeHttpNetListener {
        void onReceiveHeadSuccess();

        void onReceiveSuccess(byte[] data);

        void onRequestFail();
    }

    /** Rewrites each request URL (common parameters) and gives the auth cookie of the app's servers. */
    public interface LeUrlProcessor {
        String process(String url);

        String getAuth();
    }

    /**
     * Cached pool: each concurrent request may get its own thread, and idle threads are reused.
     */
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "LeHttpNet");
        t.setDaemon(true);
        return t;
    });
    /**
     * Static, so one processor applies to every instance; it is read again for each request.
     */
    private static LeUrlProcessor sUrlProcessor;
    private static String sDefaultToken;

    protected String mUrl;
    private String mToken;
    private LeHttpNetListener mListener;
    private LeNetTask mCurrentTask;
    /**
     * Volatile because it is written on the worker thread and read from callers' threads.
     */
    private volatile boolean mRequesting;

    public LeHttpNet(String url) {
        mUrl = url;
    }

    public static void setUrlProcessor(LeUrlProcessor processor) {
        sUrlProcessor = processor;
    }

    public static LeUrlProcessor getUrlProcessor() {
        return sUrlProcessor;
    }

    /** The token sent by default with the app's requests; null until the app sets one. */
    public static String getDefalutToken() {
        return sDefaultToken;
    }

    public static void setDefaultToken(String token) {
        sDefaultToken = token;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public void setListener(LeHttpNetListener listener) {
        mListener = listener;
    }

    public LeHttpNetListener getListener() {
        return mListener;
    }

    public void changeUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    /** Builds the full URL: common parameters when processUrl, then the query part of param. */
    static String buildUrl(String url, String param, boolean processUrl) {
        if (url == null) return null;
        // e.g. with processUrl false, url host/p and param &a=1 give host/p?a=1, while url
        // host/p?x=2 gives host/p?x=2&a=1.
        String full = processUrl && sUrlProcessor != null ? sUrlProcessor.process(url) : url;
        if (isQueryParam(param)) {
            // joined with '?' to a URL without a query, with '&' to one that has one
            full = full + (full.contains("?") ? "&" : "?") + param.substring(1);
        }
        return full;
    }

    static boolean isQueryParam(String param) {
        // Only the first character is checked; a null or empty param counts as a body, and
        // prepareTask then sends none.
        return param != null && (param.startsWith("&") || param.startsWith("?"));
    }

    /**
     * Starts the request in the background. param: query part ('&'/'?') or form body; processUrl:
     * add the app's common parameters to the URL; tag: kept on the request (unused by the net).
     */
    public void forceStart(String param, boolean processUrl, Object tag) {
        // A query param is passed on as a null body, so it is not also posted.
        start(buildUrl(mUrl, param, processUrl), isQueryParam(param) ? null : param);
    }

    /** Starts the request with the given complete URL, as it is. */
    public void startDirectlyWithUrl(String url, Object tag) {
        // The processor does not rewrite this URL and no body is sent, but prepareTask still adds
        // the cookie and token headers.
        start(url, null);
    }

    private void start(final String url, final String body) {
        // A null URL, e.g. from a null mUrl, fails at once on the caller's thread without using
        // the pool.
        if (url == null) {
            LeLog.w("LeHttpNet", "no url");
            notifyFail();
            return;
        }
        final LeNetTask task = new LeNetTask(url);
        // Kept so that cancel reaches the latest request; each new start replaces it.
        mCurrentTask = task;
        mRequesting = true;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runTask(task, body);
                } finally {
                    // Cleared only after the listener calls in runTask have returned, and also
                    // when they throw.
                    mRequesting = false;
                }
            }
        });
    }

    void prepareTask(LeNetTask task, String body) {
        if (body != null && body.length() > 0) {
            // getBytes uses the platform's default charset, which is UTF-8 on Android.
            byte[] data = body.getBytes();
            task.setNetMode(LeNetTask.NET_MODE_POST);
            task.addRequestHead("Content-Type", "application/x-www-form-urlencoded");
            task.setRequestBody(data);
            task.setBodyLenght(data.length);
        }
        if (sUrlProcessor != null && sUrlProcessor.getAuth() != null) {
            task.addRequestHead("Cookie", sUrlProcessor.getAuth());
        }
        // Only the per-instance token is sent here, and only when it is non-empty.
        if (mToken != null && mToken.length() > 0) {
            task.addRequestHead("token", mToken);
        }
    }

    private void runTask(LeNetTask task, String body) {
        byte[] data = null;
        // Any throwable from preparing or executing, including from subclass hooks, is only
        // logged; if data is still null, the request then counts as failed.
        try {
            prepareTask(task, body);
            setupNetTask(task);
            data = task.execute();
            // Called after execute whatever the status; if it throws, data is already set and is
            // still delivered.
            onResponseCode(task, task.getResponseCode());
        } catch (Throwable t) {
            LeLog.w("LeHttpNet", task + " failed: " + t);
        }
        // Null data reports a failure without calling onReceiveHeadSuccess first.
        if (data == null) {
            notifyFail();
            return;
        }
        LeHttpNetListener l = mListener;
        // Called before parsing, so a listener can see head success followed by onRequestFail when
        // onParse rejects the data.
        if (l != null) l.onReceiveHeadSuccess();
        boolean ok;
        try {
            // A throwing onParse counts as a rejection and does not end the worker.
            ok = onParse(data, task);
        } catch (Throwable t) {
            LeLog.e(t);
            ok = false;
        }
        if (ok) {
            l = mListener;
            if (l != null) l.onReceiveSuccess(data);
        } else {
            notifyFail();
        }
    }

    private void notifyFail() {
        LeHttpNetListener l = mListener;
        if (l != null) l.onRequestFail();
    }

    /** True from the start of a request until its listener was told the result. */
    public boolean isRequesting() {
        return mRequesting;
    }

    public void cancel() {
        // Cancels only the task of the latest start; tasks from earlier starts are not reached.
        if (mCurrentTask != null) mCurrentTask.cancel();
    }

    /** Last chance to set the request up (mode, headers, body, time-outs) before it is sent. */
    protected void setupNetTask(LeNetTask task) {
    }

    /** The HTTP status of the answer (also for non-2xx answers). */
    public void onResponseCode(LeNetTask task, int code) {
    }

    /** Checks / takes over the body of a successful answer; false reports a failure. */
    protected boolean onParse(byte[] data, LeNetTask task) {
        // By default any non-null body is accepted; subclasses override this to check the content.
        return data != null;
    }
}
