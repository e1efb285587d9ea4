/*
 * Singleton that owns two network tasks, one for the web portrait list and one for the
 * background-video policy, created lazily with URLs from LeUrlPublicPath. checkUpdate starts both
 * by loading their caches. onRelease detaches both tasks' listeners and drops them together with
 * the singleton, so the next getInstance builds a fresh manager.
 */
package com.lenovo.browser.webkernellist;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.core.net.LeHttpTask;
import com.lenovo.browser.push.LeUrlPublicPath;

public class LeWebkernelManager extends  LeBasicManager {
    private static LeWebkernelManager sInstance = null;
    private LeWebportritListNetTask sWebportritListNetTask = null;
    private LeWebBgvideoPolicyNetTask sWebBgvideoPolicyNetTask = null;

    private LeWebkernelManager() {
    }

    public static LeWebkernelManager getInstance() {
        // An existing instance whose reuse() returns true is returned at once. Otherwise control
        // falls to the null check, which still returns a non-null instance unchanged.
        if (sInstance != null && sInstance.reuse()) {
            return sInstance;
        }
        if (sInstance == null) {
            synchronized (LeWebkernelManager.class) {
                if (sInstance == null)
                    sInstance = new LeWebkernelManager();
            }
        }
        return sInstance;
    }

    public void checkUpdate() {
        if (sWebportritListNetTask == null) {
            String url = LeUrlPublicPath.getInstance().getWebPortritListUrl();
            sWebportritListNetTask = new LeWebportritListNetTask(url);
        }
        sWebportritListNetTask.loadCache(-10);
        if (sWebBgvideoPolicyNetTask == null) {
            String url = LeUrlPublicPath.getInstance().getWebBgvideoPolicyUrl();
            sWebBgvideoPolicyNetTask = new LeWebBgvideoPolicyNetTask(url);
        }
        // For the policy task, the outcome of this cache load triggers its own forced network
        // update through onCacheLoadSuccess or onCacheLoadFail.
        sWebBgvideoPolicyNetTask.loadCache(-10);
    }


    @Override
    protected boolean onRelease() {
        LeHttpTask portritListTask = sWebportritListNetTask;
        if (portritListTask != null) {
            // The listener is cleared before the reference is dropped, so a task that is still
            // running reports nowhere.
            portritListTask.setListener(null);
            sWebportritListNetTask = null;
        }
        LeHttpTask bgvideoPolicyTask = sWebBgvideoPolicyNetTask;
        if (bgvideoPolicyTask != null) {
            bgvideoPolicyTask.setListener(null);
            sWebBgvideoPolicyNetTask = null;
        }
        // Clearing the singleton makes the next getInstance construct a new manager with no tasks.
        sInstance = null;
        return true;
    }

    public void release() {
        LeHttpTask portritListTask = sWebportritListNetTask;
        if (portritListTask != null) {
            portritListTask.setListener(null);
            sWebportritListNetTask = null;
        }
        sInstance = null;
    }
}
