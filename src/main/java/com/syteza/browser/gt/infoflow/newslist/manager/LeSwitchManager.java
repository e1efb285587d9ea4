/*
 * Runs LeSwitchTask at most once per day and forwards its result to a single registered callback.
 * startRequest takes the current time in milliseconds and compares it with the time of the last
 * run. Register the callback with setCallback first, because the task's results go straight to
 * that field.
 */
package com.syteza.browser.gt.infoflow.newslist.manager;

import android.content.Context;

import com.syteza.browser.gt.infoflow.newslist.httptask.LeSwitchTask;
import com.syteza.browser.gt.infoflow.newslist.model.LeSwitchModel;
import com.syteza.browser.gt.infoflow.util.LeUtils;

public class LeSwitchManager {
    private static LeSwitchManager sInstance;
    /**
     * Starts at 0, so the first startRequest after creation, or after realease(), always passes
     * the interval check.
     */
    public long mRequestTime = 0L;
    public onRequestCallback callback;
    private boolean flag = false;

    public static LeSwitchManager getInstance() {
        if (sInstance == null) {
            synchronized (LeSwitchManager.class) {
                if (sInstance == null) {
                    sInstance = new LeSwitchManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Clearing the singleton means the next getInstance builds a new manager with mRequestTime
     * back at 0.
     */
    public void realease(){
        sInstance = null;
    }

    public void setCallback(onRequestCallback callback) {
        this.callback = callback;
    }

    public void startRequest(Context mContext,long time) {
        if(!LeUtils.netIsReady(mContext)){
            return;
        }
        // at most one request per day (interval in seconds)
        if (Math.abs((time - mRequestTime) / 1000) > 86400L) {
            // The timestamp is saved before the task starts, so a failed request still blocks any
            // new one for the next day.
            mRequestTime = time;
            LeSwitchTask task = new LeSwitchTask();
            task.setListener(new LeSwitchTask.RequestListener() {

                @Override
                public void onSuccess(LeSwitchModel model) {
                    // A null model reaches neither onSuccess nor onFail on the callback.
                    if(model!=null){
                        flag = false;
                        callback.onSuccess(model);
                    }
                }

                @Override
                public void onFailed() {
                    flag = false;
                    callback.onFail();
                }

            });
            task.start();
            flag = true;
        }

    }

    public interface onRequestCallback {

        public void onFail();

        public void onSuccess(LeSwitchModel mSModel);

    }
}
