/*
 * Singleton holding download-wide settings and one executor for every DownerRequest. A request
 * copies override, auto-install and notify from here when it is built, while range support and
 * autoclean are read each time it runs. submit registers a request under its URL and runs it, and
 * the request calls finished when it ends, which frees the URL.
 */
package com.lenovo.browser.version.download;

import com.lenovo.browser.version.download.downer.DownerRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The update downloader: init() holds the settings shared by all downloads, downLoad(mob) starts
 * building one request (DownerRequest.execute runs it). Running requests are kept by URL.
 */
public class Downer {
    private static final Downer sInstance = new Downer();
    /**
     * Maps each URL to its running request from submit until finished. isDownning and
     * getDownerRequest may read it from any thread.
     */
    private final Map<String, DownerRequest> mRunning = new ConcurrentHashMap<>();
    /**
     * Created on the first submit with its size fixed at that moment, so the multithread settings
     * must be made before the first download starts.
     */
    private ExecutorService mExecutor;
    private boolean mMultithreadEnabled;
    private int mPools = 1;
    private boolean mSupportRange = true;
    private boolean mAutoInstall;
    private boolean mOverride;
    private boolean mAutoclean;
    private boolean mNotify;

    private Downer() {
    }

    public static Downer init() {
        return sInstance;
    }

    /** A new request that starts with the shared settings; mob comes back in every callback. */
    public static DownerRequest downLoad(Object mob) {
        return new DownerRequest(mob, sInstance);
    }

    /** Several downloads may run at once (up to setMultithreadPools), else one at a time. */
    public Downer setMultithreadEnabled(boolean enabled) {
        mMultithreadEnabled = enabled;
        return this;
    }

    public Downer setMultithreadPools(int pools) {
        // Values below one become one; for example, setMultithreadPools(0) gives a single thread.
        mPools = Math.max(1, pools);
        return this;
    }

    /** Whether an interrupted download continues where it stopped (HTTP Range). */
    public Downer setSupportRange(boolean supportRange) {
        mSupportRange = supportRange;
        return this;
    }

    public Downer setAutoInstallEnabled(boolean autoInstall) {
        mAutoInstall = autoInstall;
        return this;
    }

    public Downer setOverride(boolean override) {
        mOverride = override;
        return this;
    }

    /** Whether the resume record of a finished download is dropped. */
    public Downer setAutocleanEnabled(boolean autoclean) {
        mAutoclean = autoclean;
        return this;
    }

    public Downer needNotify(boolean notify) {
        mNotify = notify;
        return this;
    }

    public boolean isDownning(String url) {
        return url != null && mRunning.containsKey(url);
    }

    public DownerRequest getDownerRequest(String url) {
        return url == null ? null : mRunning.get(url);
    }

    public boolean isAutoInstallEnabled() {
        return mAutoInstall;
    }

    public boolean isOverride() {
        return mOverride;
    }

    public boolean isNotify() {
        return mNotify;
    }

    public boolean isSupportRange() {
        return mSupportRange;
    }

    public boolean isAutoclean() {
        return mAutoclean;
    }

    /** Registers and runs a request; false when one for the same URL is already running. */
    public synchronized boolean submit(String url, DownerRequest request) {
        // putIfAbsent makes the check and the insert atomic. A second request for the same URL is
        // refused and the first keeps running.
        if (mRunning.putIfAbsent(url, request) != null) return false;
        if (mExecutor == null) mExecutor = Executors.newFixedThreadPool(mMultithreadEnabled ? mPools : 1);
        mExecutor.execute(request);
        return true;
    }

    public void finished(String url, DownerRequest request) {
        // Removes the entry only while it still maps to this request, so a finished request cannot
        // drop a newer one under the same URL.
        mRunning.remove(url, request);
    }
}
