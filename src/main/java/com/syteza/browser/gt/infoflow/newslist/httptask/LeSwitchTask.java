/*
 * Fetches a remote switch record and turns it into a LeSwitchModel holding a tab code, an ad code
 * and a list of channel ids. start sends a request with no parameters. onParse unwraps the
 * envelope, parses the nested JSON string under result.info and reports the model to the
 * RequestListener. The listener hears of failure only through onCacheLoadFail: request failures
 * and parse failures make no listener call.
 */
package com.syteza.browser.gt.infoflow.newslist.httptask;

import android.util.Log;

import com.lenovo.browser.core.net.LeHttpTask;
import com.lenovo.browser.core.net.LeNetTask;
import com.syteza.browser.gt.infoflow.newslist.model.LeSwitchModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeSwitchTask  extends LeHttpTask implements LeHttpTask.LeHttpTaskListener {
    private static final String URL = "https://switches.example/data/switches/get?key=tabvideo_switch";
    private static final String JSON_FIELD_ERROR_NO = "err_no";
    private static final String JSON_FIELD_RESULT = "result";
    private static final String JSON_FIELD_INFO = "info";

    private static final String JSON_FIELD_TAB_RESULT = "result";
    private static final String JSON_FIELD_AD_RESULT = "ad_result";
    private static final String JSON_ARRAY_CHANNEL_LIST = "channel_list";

    /**
     * Set through setListener, which overloads the base method by parameter type and does not
     * register this task for the base callbacks.
     */
    public RequestListener mListener;

    public LeSwitchTask() {
        super(LeSwitchTask.URL, null, null);
    }

    public void setListener(RequestListener listener) {
        mListener = listener;
    }

    @Override
    public void onCacheLoadFail() {
        if (mListener != null) {
            mListener.onFailed();
        }
    }

    @Override
    public void onCacheLoadSuccess() {

    }

    @Override
    public void onReqeustSuccess(LeNetTask task) {

    }

    @Override
    public void onRequestFail(LeNetTask task) {

    }

    @Override
    protected boolean onParse(LeNetTask task, String result, boolean freshData, boolean isCache) {

        try {
            JSONObject json = new JSONObject(result);
            Log.i("LeftTest", "------LeSwitchTask:"+json);
            if (json.has(JSON_FIELD_ERROR_NO)) {
                int error = json.optInt(JSON_FIELD_ERROR_NO);
                if (error == 0 && json.has(JSON_FIELD_RESULT)) {
                    JSONObject resultObject = json.optJSONObject(JSON_FIELD_RESULT);
                    if (resultObject.has(JSON_FIELD_INFO)) {
                        // the "info" field carries a nested JSON document as a string
                        String info = resultObject.optString(JSON_FIELD_INFO);
                        if (info != null) {
                            JSONObject tabObject = new JSONObject(info);
                            // Missing inner fields are simply left unset, so a model is still
                            // delivered when info parses but holds none of them.
                            LeSwitchModel switchModel = new LeSwitchModel();
                            if (tabObject.has(JSON_FIELD_TAB_RESULT)) {
                                String code = tabObject.optString(JSON_FIELD_TAB_RESULT);
                                if (code != null) {
                                    switchModel.setTabCode(code);
                                }
                            }
                            if (tabObject.has(JSON_FIELD_AD_RESULT)) {
                                String adCode = tabObject.optString(JSON_FIELD_AD_RESULT);
                                if (adCode != null) {
                                    switchModel.setAdCode(adCode);
                                }
                            }
                            if (tabObject.has(JSON_ARRAY_CHANNEL_LIST)) {
                                JSONArray channelArray = tabObject.optJSONArray(JSON_ARRAY_CHANNEL_LIST);
                                if (channelArray !=null) {
                                    ArrayList<String> channelIdList = new ArrayList<String>();
                                    // Each element is read with getString, so numeric ids arrive
                                    // in their string form.
                                    for (int i = 0; i < channelArray.length(); i++) {
                                        channelIdList.add(channelArray.getString(i));
                                    }
                                    switchModel.setChannelList(channelIdList);
                                }
                            }

                            if (mListener != null) {
                                mListener.onSuccess(switchModel);
                            }
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void start() {
        // No parameters are passed, since the switch key is already part of the URL.
        forceUpdateIgnoreCache(null, false, null);
    }

    public interface RequestListener {
        void onSuccess(LeSwitchModel mSwitchModel);

        void onFailed();
    }

}
