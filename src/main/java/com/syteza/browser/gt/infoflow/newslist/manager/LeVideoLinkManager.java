/*
 * Fetches playable video links through LeVideoLinkTask and forwards each result to one shared
 * callback. loadVideoLink creates a new task for every call. A null URL is reported as a failure.
 * Because every task reports through the callback field, a reply goes to whichever callback is set
 * when it arrives.
 */
package com.syteza.browser.gt.infoflow.newslist.manager;

import com.syteza.browser.gt.infoflow.newslist.httptask.LeVideoLinkTask;

public class LeVideoLinkManager {


    private static LeVideoLinkManager sInstance;
    public onRequestCallback callback;

    public static LeVideoLinkManager getInstance() {
        // Lazy double-checked creation of the single instance, locked on the LeSwitchManager class
        // object.
        if (sInstance == null) {
            synchronized (LeSwitchManager.class) {
                if (sInstance == null) {
                    sInstance = new LeVideoLinkManager();
                }
            }
        }
        return sInstance;
    }

    public void loadVideoLink(String vid,String extData) {
        LeVideoLinkTask task = new LeVideoLinkTask(vid,extData);
        task.setRequestListener(new LeVideoLinkTask.RequestListener() {
            
            @Override
            public void onSuccess(String url,int width,int heigh) {
                // A success with a null URL becomes onFail. With no callback set, the result is
                // dropped.
                if (url != null && callback!=null) {
                   callback.onSuccess(url,width,heigh);
                } else if (callback != null) {
                   callback.onFail();
                }
            }
            
            @Override
            public void onFailure() {
                if (callback != null) {
                   callback.onFail();
                }

            }
        });
        task.start();
    }

    /**
     * Clearing the singleton drops the callback along with it, so the next getInstance needs
     * setCallback again.
     */
    public void realease() {
        sInstance = null;
    }

    public void setCallback(onRequestCallback callback) {
        this.callback = callback;
    }

    public interface onRequestCallback {

        public void onFail();

        public void onSuccess(String url,int width,int heigh);

    }
}
