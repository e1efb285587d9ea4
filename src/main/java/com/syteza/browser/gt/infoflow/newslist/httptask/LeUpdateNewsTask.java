/*
 * Loads one page of news for a category and can merge ads into it. start builds a GET query from
 * the page number, per-category paging keys, a counter kept in shared preferences, a token made
 * from the random value, and the city. onParse saves the new paging keys, adjusts the counter and
 * builds LeNewsModel items. When the stored ad code for the category is "1" it runs LeNewsAdTask
 * and reports the merged list from that task's callback; otherwise it reports the news list
 * directly. Results reach RequestListener.onSuccess with fresh type 1, or with null and 0 when the
 * server returns stat 0.
 */
package com.syteza.browser.gt.infoflow.newslist.httptask;

import android.util.Log;

import com.syteza.browser.gt.infoflow.location.LeLocationInfo;
import com.syteza.browser.gt.infoflow.location.LeLocationManager;
import com.lenovo.browser.core.net.LeHttpTask;
import com.lenovo.browser.core.net.LeNetTask;
import com.syteza.browser.gt.infoflow.newslist.model.LeAdModel;
import com.syteza.browser.gt.infoflow.newslist.model.LeListModel;
import com.syteza.browser.gt.infoflow.newslist.model.LeNewsModel;
import com.syteza.browser.gt.infoflow.util.InnerEncryption;
import com.syteza.browser.gt.infoflow.util.LeInfoFlowStatisticsManager;
import com.syteza.browser.gt.infoflow.util.LeMachineHelper;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.syteza.browser.gt.infoflow.util.LeUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeUpdateNewsTask extends LeHttpTask implements LeHttpTask.LeHttpTaskListener {

    private static final String URL = "http://newsapicom.dftoutiao.com/newsapi/newspool";
    private static final String JSON_FIELD_STAT = "stat";
    private static final String JSON_FIELD_DATA = "data";
    private static final String JSON_FIELD_INFO = "info";
    private static final String JSON_FIELD_ENDKEY = "endkey";
    private static final String JSON_FIELD_NEWKEY = "newkey";

    private RequestListener mListener;
    private String mCategory;
    private int mPage;
    private String mRandowValue;
    /**
     * The three preference units are keyed by category, so each category keeps its own end key,
     * new key and counter across task instances.
     */
    private LeSharedPrefUnit mEndKey;
    private LeSharedPrefUnit mNewKey;
    private LeSharedPrefUnit mRequestSize;

    public LeUpdateNewsTask(String category, int page, String randomValue) {
        super(LeUpdateNewsTask.URL, null,null);
        mCategory = category;
        mPage = page;
        mRandowValue = randomValue;
        setListener(this);
        // Empty defaults mean a first run sends no startkey or newkey, and the counter starts at
        // 0.
        mEndKey = new LeSharedPrefUnit(LePrimitiveType.STRING, "PullDownEndkey_" + mCategory, "");
        mNewKey = new LeSharedPrefUnit(LePrimitiveType.STRING, "PullDownNewkey_" + mCategory, "");
        mRequestSize = new LeSharedPrefUnit(LePrimitiveType.INTEGER, "PullDownRequestSize_" + mCategory, 0);
    }

    private String generateParam() {
        String param = "";
        param += "type=" + mCategory;
        String imei = LeMachineHelper.getCryptimei("YOUR_QID");
        param += "&ime=" + imei;
        param += "&pgnum=" + mPage;
        if (mRequestSize != null) {
            int requestSize = mRequestSize.getInt();
            param += "&idx=" + requestSize;
        }
        if (mEndKey != null) {
            String keyValue = mEndKey.getString();
            // Stored keys are sent only after the first page; page 1 always starts without them.
            if (keyValue != null && !keyValue.isEmpty() && mPage != 1) {
                param += "&startkey=" + keyValue;
            }
        }
        if (mNewKey != null) {
            String keyValue = mNewKey.getString();
            if (keyValue != null && !keyValue.isEmpty() && mPage != 1) {
                param += "&newkey=" + keyValue;
            }
        }
        // The random value is encrypted with a fixed key and sent as "key".
        String token = InnerEncryption.encrypt(mRandowValue, "YOUR_ENCRYPT_KEY");
        param += "&key=" + token;
        param += "&appver=1.0&apptypeid=LIANXIANG&qid=YOUR_QID";
        LeLocationInfo info = LeLocationManager.getInstance().getLocationInfo();
        if (info != null && info.getCity() != null && !info.getCity().isEmpty()) {
            param += "&position=" + LeUtils.urlEncode(info.getCity());
        } else {
            param += "&position=unknown";
        }
        Log.i("Test", " update param:" + param);
        return param;
    }

    @Override
    protected boolean setupNetTask(LeNetTask task) {
        task.setNetMode(LeNetTask.NET_MODE_GET);
        task.setConnTimeOut(2000);
        task.setReadTimeOut(2000);
        return true;
    }

    @Override
    public void onCacheLoadFail() {
    }

    @Override
    public void onCacheLoadSuccess() {
    }

    /**
     * idPosition is the fallback slot for ads. keyList is the news list the ads go into, and it is
     * reported even when the ad request fails.
     */
    private void startNewsAdTask(String category, int idPosition, final ArrayList<LeListModel> keyList) {
        LeNewsAdTask adTask = new LeNewsAdTask(category, mPage);
        adTask.setRequestListener(new LeNewsAdTask.RequestListener() {
            @Override
            public void onSuccess(ArrayList<LeAdModel> mAdModel) {
                if (mListener != null) {
                    Log.i("Test", " get ad list:"+mAdModel.size());
                    if (!mAdModel.isEmpty()) {
                        int adNumb = mAdModel.size();
                        for (int i=0;i<adNumb;i++) {
                            LeAdModel model = mAdModel.get(i);
                            if (model != null) {
                                Log.i("Test", " add adMode to list "+model.getTitle());
                                // Index rule: 0, or any value outside 0 to size-1 of the list as
                                // it stands, becomes idPosition. With 10 news items and idPosition
                                // 3, adIdx 5 goes to 5, and adIdx 0 or 12 goes to 3. Each
                                // insertion grows the list, so later ads are checked against the
                                // larger size.
                                int insertIndex = model.getAdIdx();
                                if (insertIndex == 0) {
                                    insertIndex = idPosition;
                                }
                                if (insertIndex < 0 || insertIndex >= keyList.size()) {
                                    insertIndex = idPosition;
                                }
                                keyList.add(insertIndex, model);
                            }
                        }
                    }
                    if (mListener != null) {
                        // Called once, after all ads are inserted, with fresh type 1.
                        mListener.onSuccess(keyList, 1);
                        LeInfoFlowStatisticsManager.trackEvent("browser_infoflow", "infoflow_ad_success", null, 0);
                    }
                }
            }

            @Override
            public void onFailure() {
                if (mListener != null) {
                    mListener.onSuccess(keyList, 1);
                    LeInfoFlowStatisticsManager.trackEvent("browser_infoflow", "infoflow_ad_fail", null, 0);
                }
            }
        });

        adTask.start();
    }

    @Override
    protected boolean onParse(LeNetTask task, String result, boolean freshData, boolean isCache) {
        try {
            JSONObject json = new JSONObject(result);

            Log.i("Test", " get data:"+result);

            if (json.has(JSON_FIELD_STAT)) {
                int stat = json.getInt(JSON_FIELD_STAT);
                if (stat == 1) {
                    // Paging keys are saved before the data is examined, so they update even when
                    // the data array is empty.
                    if (json.has(JSON_FIELD_ENDKEY)) {
                        if (mEndKey != null) {
                            String endKey = json.getString(JSON_FIELD_ENDKEY);
                            mEndKey.setValue(endKey);
                        }
                    }
                    if (json.has(JSON_FIELD_NEWKEY)) {
                        if (mNewKey != null) {
                            String newKey = json.getString(JSON_FIELD_NEWKEY);
                            mNewKey.setValue(newKey);
                        }
                    }

                    if (json.has(JSON_FIELD_DATA)) {
                        JSONArray newsKeyArray = json.getJSONArray(JSON_FIELD_DATA);
                        if (newsKeyArray != null && newsKeyArray.length() > 0) {
                            ArrayList<LeListModel> keyList = new ArrayList<LeListModel>();
                            int size = newsKeyArray.length();
                            int realRequestSize = 0;
                            if (mRequestSize != null) {
                                int requestSize = 0;
                                requestSize = mRequestSize.getInt();
                                Log.i("Test", " update cached size:"+requestSize+" current size:"+size);
                                // Trace: a stored 0 and 10 returned items gives -10, which the
                                // next request sends as idx.
                                realRequestSize = requestSize - size;
                                mRequestSize.setValue(realRequestSize);
                            }
                            for (int i=0;i<size;i++) {
                                JSONObject newsKeyJson = newsKeyArray.getJSONObject(i);
                                LeListModel model = new LeNewsModel(newsKeyJson);
                                keyList.add(model);
                            }

                            // default position for ads that bring no index of their own
                            int insertItem = 3;
                            // With fewer than four items the slot moves to the last index: 3 items
                            // gives 2, and 1 item gives 0.
                            if (insertItem >= size) {
                                insertItem = size -1;
                            }
                            // The default "0" takes the direct path unless "1" has been stored for
                            // this category; the value comes from preferences, not from this
                            // reply.
                            LeSharedPrefUnit adCodePref = new LeSharedPrefUnit(LePrimitiveType.STRING, "ShAdCodeKeyValue" + mCategory, "0");
                            String adCode = adCodePref.getString();
                            if (!adCode.isEmpty()) {
                                if (adCode.equals("1")) {
                                    startNewsAdTask(mCategory, insertItem, keyList);
                                } else {
                                    if (mListener != null) {
                                        mListener.onSuccess(keyList, 1);
                                    }
                                }
                            }
                        }
                    }
                    // This second check covers a missing or empty data array, so in that case the
                    // listener receives an empty list.
                    JSONArray dataArray = json.optJSONArray(JSON_FIELD_DATA);
                    if ((dataArray == null || dataArray.length() == 0) && mListener != null) {
                        mListener.onSuccess(new ArrayList<LeListModel>(), 1);
                    }
                    return true;
                } else if (stat == 0){
                    if (mListener != null) {
                        mListener.onSuccess(null, stat);
                    }
                    String errorInfo = "unknown error";
                    if (json.has(JSON_FIELD_INFO)) {
                        errorInfo = json.getString(JSON_FIELD_INFO);
                    }
                    Log.i("Test", " UpdataNewsTask return info:"+errorInfo);
                }

            }
        } catch (Exception e) {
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

    /**
     * Parameters are built at start time, so the paging keys and counter read here are the ones
     * saved by the previous response for this category.
     */
    public void start() {
        forceUpdateIgnoreCache(generateParam(), false, null);
    }

    public interface RequestListener {
        void onSuccess(ArrayList<LeListModel> model, int freshType);
        void onFailure();
    }

    public void setRequestListener(RequestListener listener) {
        mListener = listener;
    }
}
