/*
 * Sends one ad report request. start builds a query string of fixed app identifiers and device
 * ids, adding the ad's id, index, page and encoded URL when a model is present. It hands that
 * string to the base task with the cache bypassed. setupNetTask turns the request into a POST with
 * a JSON content type and an empty body, so all data travels in the parameters. The parsed
 * response and failures are dropped, and only a successful request reaches the caller, through
 * RequestListener.onSuccess.
 */
package com.syteza.browser.gt.infoflow.newslist.httptask;

import android.os.Build;
import android.util.Log;

import com.lenovo.browser.core.net.LeHttpTask;
import com.lenovo.browser.core.net.LeNetTask;
import com.syteza.browser.gt.infoflow.newslist.model.LeAdModel;
import com.syteza.browser.gt.infoflow.util.LeMachineHelper;
import com.syteza.browser.gt.infoflow.util.LeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LeAdReportTask extends LeHttpTask implements LeHttpTask.LeHttpTaskListener {
    private static final String TAG = "LeAdReportTask";
    
    private LeAdModel mAdModel;
    private RequestListener mRequestListener;
    private String mLabel;

    public LeAdReportTask(String url, LeAdModel model,
                          String label, RequestListener l) {
        super(url, null, null);
        mAdModel = model;
        mLabel = label;
        mRequestListener = l;
        setListener(this);
    }

    /**
     * Each segment after the first begins with its own ampersand. With no model, the request
     * carries only the app and device fields.
     */
    private String generateParam() {
        String param = "";
        param += "softtype=lianxiang&softname=LXANDROID&appqid=qid02576&apptypeid=LIANXIANG";
        param += "&fr_url=toutiao&pgtype=list";
        param += "&ime=" + LeMachineHelper.getCryptimei("qid02576");
        param += "&ver=1.0&os=Android" + Build.VERSION.RELEASE;
        param += "&appver=" + "010802";
        param += "&deviceid=" + LeMachineHelper.getAndroidId();
        param += "&dspver=0.2";
        
        if (null != mAdModel) {
            param += "&gg_id=" +  mAdModel.getAdVid();
            param += "&adidx=" +  mAdModel.getAdIdx();
            param += "&adpgnum=" + mAdModel.getPageNum();
            param += "&gg_url=" + LeUtils.urlEncode(mAdModel.getUrl());
        }
        Log.i("Test", " ad LeAdReportTask param:"+param);
        return param;
    }

    private String getBody() {
        return "";
    }

    @Override
    public void onCacheLoadSuccess() {

    }

    @Override
    protected boolean onParse(LeNetTask task, String result, boolean fromCache, boolean isNewContent) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            Log.i("Test", "LeAdReportTask data" + result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected boolean setupNetTask(LeNetTask task) {
        task.setNetMode(LeNetTask.NET_MODE_POST);
        Map<String, String> httpheads = new HashMap<>();
        httpheads.put("Content-Type", "application/json");
        task.setRequestHeads(httpheads);
        // Both the body bytes and the declared length come from getBody, so they always match.
        // With the empty body the length is 0.
        task.setRequestBody(getBody().getBytes());
        task.setBodyLenght(getBody().getBytes().length);
        return true;
    }

    @Override
    public void onCacheLoadFail() {

    }

    @Override
    public void onRequestFail(LeNetTask task) {

    }

    @Override
    public void onReqeustSuccess(LeNetTask task) {
    	// A null listener makes success silent rather than failing.
    	if(mRequestListener != null){
    		mRequestListener.onSuccess();
    	}
    }
    
    /**
     * The parameters are rebuilt on every call, so device ids and ad fields are read at send time,
     * not at construction.
     */
    public void start(){
    	forceUpdateIgnoreCache(generateParam(),false,null);
    }
    
    public interface RequestListener{
    	void onSuccess();
    }
}
