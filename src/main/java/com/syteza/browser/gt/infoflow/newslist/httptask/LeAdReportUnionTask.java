/*
 * Reports an ad show or click event. start builds the parameters, adding the ad's index, id, page,
 * target URL and client-report flag when a model is present. For the labels "show" or "click" it
 * also adds a request type and the model's matching tracking URLs, joined by tabs and URL-encoded.
 * Like LeAdReportTask, it posts an empty JSON body, skips the cache, ignores the response and
 * calls RequestListener.onSuccess only on a successful request.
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

public class LeAdReportUnionTask extends LeHttpTask implements LeHttpTask.LeHttpTaskListener {
    private RequestListener mRequestListener;
    private LeAdModel mAdModel;
    private String mLabel;
    private static final String TAG = "LeAdReportUnionTask";

    public LeAdReportUnionTask(String url, LeAdModel adModel, String label, RequestListener listener) {
        super(url, null, null);
        mAdModel = adModel;
        mLabel = label;
        mRequestListener = listener;
        setListener(this);
    }

    /**
     * Unlike LeAdReportTask, the string opens with an ampersand, so it always starts with a
     * separator.
     */
    private String genParam() {
        String param = "&";
        param += "softtype=lianxiang&softname=LXANDROID&qid=qid02576&typeid=LIANXIANG";
        param += "&fr_url=list&pgtype=list";
        param += "&ime=" + LeMachineHelper.getCryptimei("qid02576");
        param += "&ver=1.0&os=Android " + Build.VERSION.RELEASE;
        param += "&appver=" + "010802";
        param += "&deviceid=" + LeMachineHelper.getAndroidId();
        param += "&newstype=toutiao";
        if (null != mAdModel) {
            param += "&idx=" + mAdModel.getAdIdx();
            param += "&adv_id=" +  mAdModel.getAdVid();
            param += "&pgnum=" + mAdModel.getPageNum();
            // A null target URL leaves out the to field instead of encoding null.
            if (null != mAdModel.getUrl()) {
                param += "&to=" + LeUtils.urlEncode(mAdModel.getUrl());
            }
            param += "&isclientreport=" + mAdModel.getIsClientReport();
        }

        // The label comparison is exact and null-safe. Any other label adds neither reqtype nor
        // reporturl. Both branches read mAdModel without a null check, so these labels need a
        // model.
        if (null != mLabel && mLabel.equals("show")) {
            param += "&reqtype=1";
            String urls[] = mAdModel.getInviewReportUrls();
            String reportUrl = "";
            if (null != urls && urls.length > 0) {
                // Puts a tab between entries, so {a, b, c} becomes "a\tb\tc", and the joined
                // string is encoded once.
                for (int i = 0, len = urls.length; i < len; i++) {
                    if (i > 0) {
                        reportUrl += "\t";
                    }
                    reportUrl += urls[i];
                }

                // Only an array holding a single empty entry produces an empty string here and
                // omits reporturl. Two empty entries still yield a tab and are sent.
                if (reportUrl.length() > 0) {
                    param += "&reporturl=" + LeUtils.urlEncode(reportUrl);
                }
            }
        } else if (null != mLabel && mLabel.equals("click")) {
            param += "&reqtype=2";
            String urls[] = mAdModel.getClickReportUrls();
            String reportUrl = "";
            if (null != urls && urls.length > 0) {
                for (int i = 0, len = urls.length; i < len; i++) {
                    if (i > 0) {
                        reportUrl += "\t";
                    }
                    reportUrl += urls[i];
                }
                if (reportUrl.length() > 0) {
                    param += "&reporturl=" + LeUtils.urlEncode(reportUrl);
                }
            }
        }

        // The fixed user agent is always appended last, after any reporturl.
        param += "&useragent=Mozilla/5.0 (Android 7.1.1; Lenovo AppleWebKit/537.36 (KHTML, like Gecko) Chrome/39.0.0.0 Mobile";
        Log.i("Test", " ad union report body:"+param);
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
            Log.i("Test", "LeAdReportUnionTask data" + result);
            JSONObject jsonObject = new JSONObject(result);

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
        // Reads the body once and reuses it for both the bytes and the length.
        String body = getBody();
        task.setRequestBody(body.getBytes());
        task.setBodyLenght(body.getBytes().length);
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
        if(mRequestListener != null){
            mRequestListener.onSuccess();
        }
    }

    public void start(){
        forceUpdateIgnoreCache(genParam(),false,null);
    }

    public interface RequestListener{
        void onSuccess();
    }
}
