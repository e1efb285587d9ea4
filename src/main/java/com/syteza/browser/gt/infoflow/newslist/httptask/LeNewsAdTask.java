/*
 * Requests a page of list ads for one category and turns the JSON reply into LeAdModel objects.
 * start builds a long URL-encoded parameter string from device, network and location data and
 * passes it to forceUpdateIgnoreCache, while setupNetTask makes the request a POST with an empty
 * body. The task registers itself as its own LeHttpTaskListener. onParse fills mAdModelList and
 * starts the display reports, and onReqeustSuccess or onRequestFail then forward the outcome to
 * the RequestListener given through setRequestListener.
 */
package com.syteza.browser.gt.infoflow.newslist.httptask;

import android.os.Build;
import android.util.Log;

import com.syteza.browser.gt.infoflow.location.LeLocationInfo;
import com.syteza.browser.gt.infoflow.location.LeLocationManager;
import com.lenovo.browser.core.net.LeHttpTask;
import com.lenovo.browser.core.net.LeNetTask;
import com.syteza.browser.gt.infoflow.newslist.model.LeAdModel;
import com.syteza.browser.gt.infoflow.util.LeMachineHelper;
import com.syteza.browser.gt.infoflow.util.LeUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeNewsAdTask extends LeHttpTask implements LeHttpTask.LeHttpTaskListener {

    private static final String URL = "http://lxnativeadv.dftoutiao.com/admethod/appad?";
    private static final String JSON_FIELD_DATA = "data";

    /**
     * Receives the parsed ad list or the failure; while it is null, both outcomes are dropped.
     */
    private RequestListener mListener;
    private int mPage;
    private String mCategory;
    private LeAdModel mAdModel;
    /**
     * Assigned only in onParse when the reply has a "data" field; until then it is null, and a
     * success callback passes that null on.
     */
    private ArrayList<LeAdModel> mAdModelList;

    public LeNewsAdTask(String category, int page) {
        super(LeNewsAdTask.URL, null, null);
        mCategory = category;
        mPage = page;
        // Registering itself sends the base task's cache and request callbacks into the overrides
        // below.
        setListener(this);
    }

    private String generateParam() {
        String param = "";
        param += "pgtype=list";
        param += "&newstype=toutiao";
        param += "&url=null";
        param += "&pgnum="+mPage;
        param += "&issupdeeplink=1";
        // Fallback city, replaced by the located city when one is known; it feeds both the
        // position query field and the JSON "position" field.
        String location = "北京";

        LeLocationInfo info = LeLocationManager.getInstance().getLocationInfo();
        // The city must be non-null and non-empty, so an empty city string also falls back to the
        // default.
        if (info != null && info.getCity() != null && !info.getCity().isEmpty()) {
            param += "&position=" + LeUtils.urlEncode(info.getCity());
            location = info.getCity();
        } else {
            param += "&position=" + LeUtils.urlEncode("北京");
        }

        String imei = LeMachineHelper.getCryptimei("YOUR_QID");
        // The ten tab-separated fields are URL-encoded together as one UTF-8 value; if encoding
        // throws, the "param" field is left out and building continues.
        try {
            param += "&param=" + URLEncoder.encode("lianxiang"
                    + "\t" + "LXANDROID"
                    + "\t" + imei
                    + "\t" + "YOUR_QID"
                    + "\t" + "LIANXIANG"
                    + "\t" + "1.1.0"
                    + "\t" + "Android"
                    + "\t" + Build.VERSION.RELEASE
                    + "\t" + "010802"
                    + "\t" + "null", "UTF-8");
        } catch (Exception e) {
        }

        // The JSON descriptor is serialized and URL-encoded into "paramjson"; any exception while
        // filling it drops the whole field, while the earlier fields stay in the string.
        try {
            JSONObject object = new JSONObject();
            object.put("slotid", "ALIST");
            object.put("slottype", 101);
            object.put("slotheight", 0);
            object.put("slotwidth", 0);
            object.put("deviceid", LeMachineHelper.getAndroidId());
            object.put("devicetype", 1);
            object.put("imei", imei);
            object.put("vendor", Build.MANUFACTURER);
            object.put("model", Build.MODEL);
            object.put("devicewidth", LeMachineHelper.getHorizontalResolution());
            object.put("deviceheight", LeMachineHelper.getHorizontalResolution());
            object.put("os", "Android");
            object.put("osver", Build.VERSION.RELEASE);
            object.put("ipv4", LeMachineHelper.getIPAddress());
            object.put("mac", LeMachineHelper.getMacAddress());
            // Network code trace: no type gives 0, "wifi" in any letter case gives 100, and any
            // other non-null type gives 4.
            int networkType = 0;
            String type = LeMachineHelper.getNetworkType();
            if (type != null) {
                networkType = 4;
                if (type.toLowerCase().equals("wifi")) {
                    networkType = 100;
                }
            }
            object.put("network", networkType);
            object.put("operatortype", 0);
            object.put("softtype", "lianxiang");
            object.put("softname", "LXANDROID");
            object.put("position", location);
            object.put("srcurl", "null");
            object.put("ttaccid", "null");
            object.put("qid", "YOUR_QID");
            object.put("typeid", "LIANXIANG");
            object.put("appver", "1.1.0");
            // Coordinates are sent whenever a location object exists, even one without a city, and
            // are stamped with the current time.
            if (info != null) {
                object.put("lat", info.getLatitude());
                object.put("lng", info.getLongitude());
                object.put("coordtime", System.currentTimeMillis());
            }
            object.put("currentcache", -1);
            object.put("useragent",
                    "Mozilla/5.0 (Android 7.1.1; Lenovo AppleWebKit/537.36 (KHTML, like Gecko) Chrome/39.0.0.0 Mobile");
            param += "&paramjson=" + LeUtils.urlEncode(object.toString());
        } catch (Exception e) {
        }
        Log.i("Test", " ad param:" + param);
        return param;
    }

    @Override
    public void onCacheLoadFail() {

    }

    @Override
    public void onCacheLoadSuccess() {

    }

    /**
     * Forwards whatever list onParse last stored.
     */
    @Override
    public void onReqeustSuccess(LeNetTask task) {
        if (mListener != null) {
            mListener.onSuccess(mAdModelList);
        }
    }

    @Override
    protected boolean onParse(LeNetTask task, String result, boolean fromCache, boolean isNewContent) {

        try {
            JSONObject json = new JSONObject(result);
            Log.i("Test", " ad get data:"+result);
            // A reply without "data" leaves the list untouched and returns false. An empty "data"
            // array leaves an empty list and also returns false, so true means at least one ad was
            // parsed.
            if (json.has(JSON_FIELD_DATA)) {
                mAdModelList = new ArrayList<LeAdModel>();
                JSONArray adArray = json.getJSONArray(JSON_FIELD_DATA);
                if (adArray != null && adArray.length() > 0) {
                    int adDataLength = adArray.length();
                    Log.i("Test", " get ad length:" + adDataLength);
                    for (int counter = 0; counter < adDataLength; counter ++) {
                        JSONObject adDataJson = (JSONObject)adArray.get(counter);
                        mAdModel = new LeAdModel(adDataJson);
                        // Each ad records the page number this task was created with.
                        mAdModel.setPageNum(mPage);
                        mAdModelList.add(mAdModel);
                        // Every display-report URL of every ad gets its own LeAdReportTask,
                        // started right here during parsing, one per URL.
                        String[] showUrl = mAdModel.getDisplayReportUrls();
                        if (showUrl != null && showUrl.length > 0) {
                            for (int index = 0; index < showUrl.length; index ++) {
                                Log.i("Test", " get AD report use showrep url:" + showUrl[index]);
                                LeAdReportTask reportTask = new LeAdReportTask(showUrl[index], mAdModel, "get", null);
                                reportTask.start();
                            }
                        }
                    }
                    return true;
                }
                Log.i("Test", "no ad data");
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
        void onSuccess(ArrayList<LeAdModel> mAdModel);
        void onFailure();
    }

    public void setRequestListener(RequestListener listener) {
        mListener = listener;
    }

    /**
     * The request is a POST with a JSON content type, an empty body and a 5000 ms read timeout;
     * the request data travels only in the parameter string from generateParam.
     */
    @Override
    protected boolean setupNetTask(LeNetTask task) {
        task.setNetMode(LeNetTask.NET_MODE_POST);
        task.setReadTimeOut(5000);
        Map<String, String> header = new HashMap<String, String>();
        header.put("Content-Type", "application/json");
        task.setRequestHeads(header);
        String body = "";
        task.setRequestBody(body.getBytes());
        task.setBodyLenght(body.getBytes().length);
        return true;
    }

    /**
     * generateParam runs on each call, so location and network state are read fresh every time.
     */
    public void start() {
        forceUpdateIgnoreCache(generateParam(), false, null);
    }
}
