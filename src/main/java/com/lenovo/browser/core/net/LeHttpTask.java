/*
 * Keeps a text resource from a server in step with a local copy. loadCache and update each hand
 * one Runnable to LeHttpNet.EXECUTOR. loadCache reads the cache file, or the asset when there is
 * no file, and passes the text to onParse. update runs a LeNetTask, compares the answer with the
 * cache file and, through writeCache, stores text that onParse accepts. Subclasses shape the
 * request in setupNetTask and take over the text in onParse. When a listener is set, each run ends
 * with exactly one success or fail call to it.
 */
package com.lenovo.browser.core.net;

import android.content.Context;
import android.os.Process;

import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A server resource with a local copy: loadCache reads the cache file (or the copy shipped in the
 * assets) and hands it to onParse; forceUpdate / forceUpdateIgnoreCache fetch it from the server,
 * hand the text to onParse and, when accepted, store it as the new cache file. The listener hears
 * how each step ended (on the background thread).
 */
public class LeHttpTask {

    /**
     * All four calls arrive on the executor's thread, one per loadCache or update run, after
     * onParse has returned.
     */
    public interface LeHttpTaskListener {
        void onReqeustSuccess(LeNetTask task);

        void onRequestFail(LeNetTask task);

        void onCacheLoadSuccess();

        void onCacheLoadFail();
    }

    /**
     * Not final so changeUrl can replace it; update reads it on the caller's thread, so a change
     * only affects updates started afterwards.
     */
    private String mUrl;
    private final String mCachePath;
    private final String mAssetName;
    private final boolean mSaveCache;
    private LeHttpTaskListener mListener;

    /**
     * Accepted answers are saved to cachePath.
     */
    public LeHttpTask(String url, String cachePath, String assetName) {
        this(url, cachePath, assetName, true, null);
    }

    /** saveCache: whether an accepted answer is written to the cache file. */
    public LeHttpTask(String url, String cachePath, String assetName, boolean saveCache, Object tag) {
        mUrl = url;
        mCachePath = cachePath;
        mAssetName = assetName;
        mSaveCache = saveCache;
    }

    public void setListener(LeHttpTaskListener listener) {
        mListener = listener;
    }

    public void changeUrl(String url) {
        mUrl = url;
    }

    /** Reads the cache file, or else the asset copy, on a background thread of the given priority. */
    public void loadCache(final int priority) {
        LeHttpNet.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clamps the requested priority between THREAD_PRIORITY_URGENT_AUDIO (-19) and
                    // THREAD_PRIORITY_LOWEST (19), so 25 becomes 19 and -30 becomes -19; if
                    // setting it throws, the read still goes ahead.
                    Process.setThreadPriority(Math.max(Process.THREAD_PRIORITY_URGENT_AUDIO, Math.min(priority,
                            Process.THREAD_PRIORITY_LOWEST)));
                } catch (Throwable ignored) {
                }
                String content = readCache();
                boolean ok = false;
                if (content != null) {
                    try {
                        // The task is null and isNewContent is false for cached text; an exception
                        // from onParse is logged and counts as a failed load.
                        ok = onParse(null, content, true, false);
                    } catch (Throwable t) {
                        LeLog.e(t);
                    }
                }
                // Reads the listener once into a local, so a setListener(null) from another thread
                // cannot empty it between the check and the call.
                LeHttpTaskListener l = mListener;
                if (l != null) {
                    if (ok) l.onCacheLoadSuccess();
                    else l.onCacheLoadFail();
                }
            }
        });
    }

    /** Fetches from the server; an answer equal to the cache is handed on as not new. */
    public void forceUpdate(String param, boolean processUrl, Object tag) {
        update(param, processUrl, false);
    }

    /** Fetches from the server and hands the answer on as new, whatever the cache holds. */
    public void forceUpdateIgnoreCache(String param, boolean processUrl, Object tag) {
        update(param, processUrl, true);
    }

    private void update(final String param, final boolean processUrl, final boolean ignoreCache) {
        // The URL is built before the Runnable is queued, so it uses mUrl as it is at call time; a
        // null result makes the run report onRequestFail without a request.
        final String url = LeHttpNet.buildUrl(mUrl, param, processUrl);
        final LeNetTask task = new LeNetTask(url);
        LeHttpNet.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    // A false from setupNetTask cancels the request and ends in onRequestFail.
                    if (url != null && setupNetTask(task)) {
                        // A non-empty param that LeHttpNet.isQueryParam rejects is sent as a UTF-8
                        // POST body, but only when setupNetTask set no body of its own; a
                        // 5-character ASCII param becomes a 5-byte body.
                        if (!LeHttpNet.isQueryParam(param) && param != null && param.length() > 0
                                && task.getRequestBody() == null) {
                            byte[] body = param.getBytes(StandardCharsets.UTF_8);
                            task.setNetMode(LeNetTask.NET_MODE_POST);
                            task.setRequestBody(body);
                            task.setBodyLenght(body.length);
                        }
                        LeHttpNet.LeUrlProcessor p = LeHttpNet.getUrlProcessor();
                        // The header map is keyed by name, so this replaces a "Cookie" header that
                        // setupNetTask added under the same key.
                        if (p != null && p.getAuth() != null) task.addRequestHead("Cookie", p.getAuth());
                        byte[] data = task.execute();
                        // Null data means a non-2xx status or a cancel; the run fails and the
                        // cache file is left alone.
                        if (data != null) {
                            String content = new String(data, StandardCharsets.UTF_8);
                            // Only the cache file is compared, never the asset, so with no cache
                            // file every answer counts as new; with ignoreCache every answer is
                            // new even when it equals the file.
                            boolean isNew = ignoreCache || !content.equals(readCacheFile());
                            ok = onParse(task, content, false, isNew);
                            // Unchanged text is not rewritten, and text rejected by onParse never
                            // replaces the stored copy.
                            if (ok && isNew && mSaveCache) writeCache(content);
                        }
                    }
                } catch (Throwable t) {
                    // Anything thrown, including by setupNetTask or onParse, is logged here and
                    // reported as onRequestFail.
                    LeLog.w("LeHttpTask", task + " failed: " + t);
                }
                LeHttpTaskListener l = mListener;
                if (l != null) {
                    if (ok) l.onReqeustSuccess(task);
                    else l.onRequestFail(task);
                }
            }
        });
    }

    /** Empty answers to the listener calls, for subclasses that listen to themselves. */
    public void onReqeustSuccess(LeNetTask task) {
    }

    public void onRequestFail(LeNetTask task) {
    }

    /** Sets the request up (mode, headers, body); false cancels it. */
    protected boolean setupNetTask(LeNetTask task) {
        return true;
    }

    /** Takes over the text (task is null for the cache); false means it was not usable. */
    protected boolean onParse(LeNetTask task, String content, boolean fromCache, boolean isNewContent) {
        return content != null;
    }

    /**
     * Returns null when there is no path, the path is not a regular file, or reading fails; the
     * asset is never consulted here.
     */
    private String readCacheFile() {
        if (mCachePath == null) return null;
        File f = new File(mCachePath);
        if (!f.isFile()) return null;
        try {
            return read(new FileInputStream(f));
        } catch (Exception e) {
            LeLog.e(e);
            return null;
        }
    }

    /**
     * The asset is tried only when the cache file gives nothing, and only once
     * LeContextContainer.sContext is set.
     */
    private String readCache() {
        String content = readCacheFile();
        if (content != null || mAssetName == null) return content;
        Context c = LeContextContainer.sContext;
        if (c == null) return null;
        try {
            return read(c.getAssets().open(mAssetName));
        } catch (Exception e) {
            LeLog.w("LeHttpTask", "no asset " + mAssetName);
            return null;
        }
    }

    /**
     * Creates missing parent directories first; a write error is only logged, so update still
     * reports success for text that was not stored.
     */
    private void writeCache(String content) {
        if (mCachePath == null) return;
        File f = new File(mCachePath);
        File dir = f.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LeLog.e(e);
        }
    }

    /**
     * Reads in 8 KB chunks until read returns no bytes and decodes the result as UTF-8; the stream
     * is closed on every path.
     */
    private static String read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
