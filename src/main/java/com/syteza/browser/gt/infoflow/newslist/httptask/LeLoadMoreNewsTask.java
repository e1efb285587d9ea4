/*
 * Fetches the next page of news for one category and can mix ads in before reporting. Paging state
 * lives in shared preferences keyed by category. generateParam reads the pull-up end key, new key
 * and running item count, falling back to the pull-down values when the pull-up ones are empty or
 * zero. onParse stores the new keys and adds the received item count. When the category's ad
 * switch is "1", the parsed list goes through LeNewsAdTask and the ads are merged in first;
 * otherwise the listener gets the list directly. The listener must be set before start, because
 * replies with no listener are dropped.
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
import org.json.JSONException;
import org.json.JSONObject;

public class LeLoadMoreNewsTask extends LeHttpTask implements LeHttpTask.LeHttpTaskListener {
    private static final String URL = "http://newsapicom.dftoutiao.com/newsapi/newspool";
    private static final String JSON_FIELD_STAT = "stat";
    private static final String JSON_FIELD_INFO = "info";
    private static final String JSON_FIELD_DATA = "data";
    private static final String JSON_FIELD_ENDKEY = "endkey";
    private static final String JSON_FIELD_NEWKEY = "newkey";

    private RequestListener mListener;
    private String mCategory;
    private String mRandomValue;
    private int mPage;
    private LeSharedPrefUnit mEndKey;
    private LeSharedPrefUnit mNewKey;
    private LeSharedPrefUnit mRequestSize;

    public LeLoadMoreNewsTask(String category, int page, String randomKey) {
        super(URL, null, null);
        mCategory = category;
        mPage = page;
        mRandomValue = randomKey;
        setListener(this);
        // These units are created per instance but address the same stored keys, so paging state
        // carries across tasks for the same category.
        mEndKey = new LeSharedPrefUnit(LePrimitiveType.STRING, "PullUpEndkey_" + mCategory, "");
        mNewKey = new LeSharedPrefUnit(LePrimitiveType.STRING, "PullUpNewkey_" + mCategory, "");
        mRequestSize = new LeSharedPrefUnit(LePrimitiveType.INTEGER, "PullUpRequestSize_" + mCategory, 0);
    }

    private String generateParam() {
        String param = "type=" + mCategory;
        param += "&ime=" + LeMachineHelper.getCryptimei("qid02576");
        param += "&pgnum=" + mPage;

        // idx is the count of items loaded so far. A stored 0 means no pull-up has run yet, so the
        // value is seeded from the pull-down count (as an absolute value) and saved. For example,
        // a pull-down count of 20 sends idx=20 and stores 20.
        if (null != mRequestSize) {
            int startKey = mRequestSize.getInt();
            if (0 == startKey) {
                startKey = Math.abs(new LeSharedPrefUnit(LePrimitiveType.INTEGER,
                        "PullDownRequestSize_" + mCategory, 0).getInt());
                mRequestSize.setValue(startKey);
            }
            param += "&idx=" + startKey;
        }

        // startkey prefers the last pull-up end key and falls back to the pull-down one. When both
        // are empty the field is omitted.
        if (null != mEndKey) {
            String endKey = mEndKey.getString();
            if (null != endKey && !endKey.isEmpty()) {
                param += "&startkey=" + endKey;
            } else {
                String pullDownEndKey = new LeSharedPrefUnit(LePrimitiveType.STRING,
                        "PullDownEndkey_" + mCategory, "").getString();
                if (null != pullDownEndKey && !pullDownEndKey.isEmpty()) {
                    param += "&startkey=" + pullDownEndKey;
                }
            }
        }

        // newkey follows the same pull-up then pull-down fallback, and is omitted when both are
        // empty.
        if (null != mNewKey) {
            String newKey = mNewKey.getString();
            if (null != newKey && !newKey.isEmpty()) {
                param += "&newkey=" + newKey;
            } else {
                String pullDownNewKey = new LeSharedPrefUnit(LePrimitiveType.STRING,
                        "PullDownNewkey_" + mCategory, "").getString();
                if (null != pullDownNewKey && !pullDownNewKey.isEmpty()) {
                    param += "&newkey=" + pullDownNewKey;
                }
            }
        }
        // key is mRandomValue passed through InnerEncryption with a fixed second argument.
        param += "&key=" + InnerEncryption.encrypt(mRandomValue, "shgaoxin");
        param += "&appver=" + "1.0"; // App版本号
        param += "&apptypeid=" + "LIANXIANG"; // App类型Id, 联想机定值为：LIANXIANG
        param += "&qid=" + "qid02576"; // App序列号, 联想机此处传递定值qid02576
        // The city is URL-encoded. A missing location, a null city or an empty city sends
        // position=unknown.
        LeLocationInfo info = LeLocationManager.getInstance().getLocationInfo();
        if (null != info && info.getCity() != null && !info.getCity().isEmpty()) {
            param += "&position=" + LeUtils.urlEncode(info.getCity());
        } else {
            param += "&position=unknown";
        }
        Log.i("Test", " load more param:"+param);
        return param;
    }

    /**
     * Requests ads for the same category and page, inserts them into modelList and then delivers
     * the list with status 1. If the ad request fails, the news list is still delivered unchanged.
     */
    private void startNewsAdTask(final String category, final int idPosition, final ArrayList<LeListModel> modelList){

        LeNewsAdTask task = new LeNewsAdTask(category,mPage);
        task.setRequestListener(new LeNewsAdTask.RequestListener() {
            @Override
            public void onSuccess(ArrayList<LeAdModel> adList) {

                if (null != mListener) {
                    if(adList != null && !adList.isEmpty()) {
                    	int nCount = adList.size();
                		for (int i = 0; i < nCount; i++) {
							LeAdModel ad = adList.get(i);
							if (ad!= null) {
								Log.i("Test", " add adMode to list " + ad.getTitle());
								// An ad index of 0, or one outside 0..size-1, falls back to
								// idPosition. For example, with 10 items and idPosition 3, an ad
								// at 12 goes to index 3. Each insertion grows the list, so later
								// ads are checked against the larger size.
								int adIdx = ad.getAdIdx();
								if (adIdx == 0) {
									adIdx = idPosition;
								}
								if (adIdx < 0 || adIdx >= modelList.size()) {
									adIdx = idPosition;
								}
								modelList.add(adIdx, ad);
							}
                    	}
                    }
                    if (null != mListener) {
                        LeInfoFlowStatisticsManager.trackEvent("browser_infoflow", "infoflow_ad_success", null, 0);
                        mListener.onSuccess(modelList, 1);
                    }
                }
            }

            @Override
            public void onFailure() {
                if (null != mListener) {
                    // Ad failure is reported through onSuccess, so the caller still receives the
                    // news page.
                    mListener.onSuccess(modelList, 1);
                    LeInfoFlowStatisticsManager.trackEvent("browser_infoflow", "infoflow_ad_fail", null, 0);
                }
            }
        });
        task.start();
    }

    /**
     * Returns true only when stat is 1. In that case the listener gets status 1 with a list, or a
     * null list with the status when data is missing or empty. A stat of 0 passes null and 0 and
     * returns false. Any other stat, or a parse error, reaches no listener and returns false.
     */
    @Override
    protected boolean onParse(LeNetTask task, String result, boolean fromCache, boolean isNewContent) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has(JSON_FIELD_STAT)) {
                int status = jsonObject.getInt(JSON_FIELD_STAT);
                if (status == 1) {
                    // The keys are saved before the data is checked, so even an empty page moves
                    // the paging cursor forward.
                    if (jsonObject.has(JSON_FIELD_ENDKEY) && null != mEndKey) {
                        String endKey = jsonObject.getString(JSON_FIELD_ENDKEY);
                        mEndKey.setValue(endKey);
                    }

                    if (jsonObject.has(JSON_FIELD_NEWKEY) && null != mNewKey) {
                        String newKey = jsonObject.getString(JSON_FIELD_NEWKEY);
                        mNewKey.setValue(newKey);
                    }

                    if (jsonObject.has(JSON_FIELD_DATA)) {
                        JSONArray dataArray = jsonObject.getJSONArray(JSON_FIELD_DATA);
                        if (null != dataArray && dataArray.length() > 0) {
                            ArrayList<LeListModel> list = new ArrayList<>();
                            int arrayCount = dataArray.length();
                            // default ad insertion position, kept inside the list
                            int CEIdx = 3;
                            // Short pages clamp the insertion point to the last index. For
                            // example, 3 items give 2 and 1 item gives 0.
                            if (CEIdx >= arrayCount) {
                                CEIdx = arrayCount - 1;
                            }
                            // The stored count grows before the items are parsed. For example, 20
                            // stored plus 10 received stores 30, which the next generateParam
                            // sends as idx.
                            if (null != mRequestSize) {
                                int savedRequestSize = mRequestSize.getInt();
                                mRequestSize.setValue(savedRequestSize + arrayCount);
                            }
                            for (int i = 0; i < arrayCount; i++) {
                                JSONObject newsObject = dataArray.getJSONObject(i);
                                LeNewsModel model = new LeNewsModel(newsObject);
                                list.add(model);
                            }
                            // Get Ad switch
                            String adCode = new LeSharedPrefUnit(LePrimitiveType.STRING,"ShAdCodeKeyValue" + mCategory, "0").getString();

                            // The switch defaults to "0". Only "1" starts the ad request, any
                            // other non-empty value delivers the list directly, and an empty
                            // stored value delivers nothing.
                            if (!adCode.isEmpty()) {
                                if (adCode.equals("1")) {
                                	startNewsAdTask(mCategory,CEIdx,list);
                                } else {
                                    if (null != mListener) {
                                        mListener.onSuccess(list, 1);
                                    }
                                }
                            }
                        } else {
                            if (null != mListener) {
                            	mListener.onSuccess(null, status);
                            }
                        }
                    } else if (null != mListener) {
                        mListener.onSuccess(null, status);
                    }
                    return true;
                } else if (status == 0) {
                	if (null != mListener) {
                		mListener.onSuccess(null, status);
                    }
		    	    // Only the status-0 path logs the server's info text, or "unknown error" when
		    	    // it is absent.
		    	    Log.i("Test", " UpdataNewsTask return info:" +
							(jsonObject.has(JSON_FIELD_INFO) ? jsonObject.getString(JSON_FIELD_INFO) : "unknown error"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected boolean setupNetTask(LeNetTask task) {
        // Uses GET with 2-second connect and read timeouts and no body.
        task.setNetMode(LeNetTask.NET_MODE_GET);
        task.setConnTimeOut(2000);
        task.setReadTimeOut(2000);
        return true;
    }

    @Override
    public void onCacheLoadSuccess() {

    }

    @Override
    public void onCacheLoadFail() {

    }

    @Override
    public void onReqeustSuccess(LeNetTask task) {
    }

    /**
     * A network failure is the only path to onFailure. Failures in the ad step and empty pages use
     * onSuccess instead.
     */
    @Override
    public void onRequestFail(LeNetTask task) {
        if (null != mListener) {
            mListener.onFailure();
        }
    }

    public void setRequestListener(RequestListener listener) {
        mListener = listener;
    }

    /**
     * Rebuilds the parameters from the stored keys on each call, so it reflects the latest saved
     * paging state.
     */
    public void start() {
        forceUpdateIgnoreCache(generateParam(), false, null);
    }

    public interface RequestListener {
        void onSuccess(ArrayList<LeListModel> list, int status);
        void onFailure();
    }
}
