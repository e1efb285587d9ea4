/*
 * Fetches a single "code" string with a short GET request and hands it to a RequestListener.
 * onParse delivers the code when the reply has that field, onRequestFail reports failure, and the
 * cache callbacks do nothing.
 */
package com.syteza.browser.gt.infoflow.newslist.httptask;

import android.util.Log;

import com.lenovo.browser.core.net.LeHttpTask;
import com.lenovo.browser.core.net.LeNetTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LeTokenTask  extends LeHttpTask implements LeHttpTask.LeHttpTaskListener {

    private static final String URL = "http://newsapicom.dftoutiao.com/newskey/code";
    private static final String CODE = "code";

    private RequestListener mListener;

    /**
     * The listener can be replaced later through setRequestListener.
     */
    public LeTokenTask(RequestListener listener) {
        super(LeTokenTask.URL, null,null);
        mListener = listener;
    }

    private String generateParam() {
        return "";
    }

    @Override
    public void onCacheLoadFail() {
    }

    @Override
    public void onCacheLoadSuccess() {
    }

    @Override
    public void onReqeustSuccess(LeNetTask task) {

    }

    @Override
    protected boolean onParse(LeNetTask task, String result, boolean freshData, boolean isCache) {

        try {
            JSONObject json = new JSONObject(result);
            Log.i("Test", " get random value:"+result);
            // A reply without "code" returns false with no listener call; invalid JSON is logged
            // and also returns false.
            if (json.has(CODE)) {
                String code = json.getString(CODE);
                if (mListener != null) {
                    mListener.onSuccess(code);
                }
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onRequestFail(LeNetTask task) {
        if (mListener != null) {
            mListener.onFailure();
        }
    }

    public interface RequestListener {
        void onSuccess(String code);
        void onFailure();
    }

    public void setRequestListener(RequestListener listener) {
        mListener = listener;
    }

    @Override
    protected boolean setupNetTask(LeNetTask task) {
        // Plain GET with 2000 ms connect and read timeouts, shorter than the ad task's 5000 ms
        // read timeout.
        task.setNetMode(LeNetTask.NET_MODE_GET);
        task.setConnTimeOut(2000);
        task.setReadTimeOut(2000);
        return true;
    }

    public void start() {
        forceUpdateIgnoreCache(null, false, null);
    }
}
