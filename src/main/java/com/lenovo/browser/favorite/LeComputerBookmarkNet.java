/*
 * Builds a signed JSON POST request for a user's computer bookmarks, sends it, and turns the
 * response into one of two listener callbacks. startDownloadBookMarkTask creates the HTTP task,
 * and the task's setup step calls generatePostBody. The response bytes go to
 * parseDownloadBookMarkData, which checks the result code and a nested data object before passing
 * the whole raw response text to onFetchBookMarkDataSuccess. Each failure path in the parse and
 * request-fail handlers calls onSyncBookMarkFailed and records a statistics event.
 */
package com.lenovo.browser.favorite;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.net.LeHttpNet;
import com.lenovo.browser.core.net.LeNetTask;
import com.lenovo.browser.http.HttpParams;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.sign.SignatureUtils;
import com.lenovo.browser.statistics.LeStatisticsManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LeComputerBookmarkNet {
    private static final String DOWNLOAD_KEY_VERSION = "synVersion";
    private static final String RESULT_SUCCESS_CODE = "10000";
    private static final String RESULT_CODE = "code";
    private static final String RESULT_DATA = "data";

    public LeComputerBookmarkNet(LeComputerBookmarkNetListener listener) {
        mListener = listener;
    }

    /**
     * The signature covers userId, appId and sign_type, run through SignatureUtils and signed with
     * the key for the device type; sign is added only to the JSON body. On any exception this
     * returns an empty string, and the request still goes out with that body.
     */
    private String generatePostBody(String lenovoID) {
        try {
            boolean isPad = LeApplicationHelper.isDevicePad();

            String appId;
            // Pads use the pad app id and pad key; every other device uses the phone key.
            if (isPad) {
                appId = SignatureUtils.getPadAppId();
            } else {
                appId = "YOUR_APP_ID";
            }

            HttpParams headers = new HttpParams();

            headers.put("userId", lenovoID);
            headers.put("appId", appId);
            headers.put("sign_type", "RSA2");

            String sign = SignatureUtils.getSignCheckContent(headers.httpParams);
            String signKey = isPad ? SignatureUtils.getPadSignKey() : SignatureUtils.getPhoneSignKey();
            sign = SignatureUtils.rsa256Sign(sign,signKey);

            JSONObject postBody = new JSONObject();
            postBody.put("userId", lenovoID);
            postBody.put("appId", appId);
            postBody.put("sign_type", "RSA2");
            postBody.put("sign", sign);
            return postBody.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void parseDownloadBookMarkData(String data,  String lenovoID){
        try {
            JSONObject jData = new JSONObject(data);
            String resultCode = jData.optString(RESULT_CODE);
            // Only the exact string "10000" under "code" counts as success; a missing code reads
            // as an empty string and fails.
            boolean success = RESULT_SUCCESS_CODE.equals(resultCode);
            if(!success) {
                mListener.onSyncBookMarkFailed();
                LeStatisticsManager.trackEvent("nodata", "computer_bookmark", null, 0);
                return;
            }

            JSONObject jdata = jData.optJSONObject(RESULT_DATA);
            // Success also needs an object under "data" that itself has a "data" key; synVersion
            // defaults to 0 when absent.
            if(jdata != null && jdata.has("data")) {
                long serverVersion = 0;
                if(jdata.has(DOWNLOAD_KEY_VERSION)){
                    serverVersion = jdata.optLong(DOWNLOAD_KEY_VERSION);
                }

                // The full response text is passed on, not the inner object, because
                // LeComputerBookmarkProcess walks down from the top-level "data" key. For example,
                // {"code":"10000","data":{"synVersion":5,"data":{...}}} gives serverVersion 5.
                mListener.onFetchBookMarkDataSuccess(lenovoID, data, serverVersion);
            } else {
                mListener.onSyncBookMarkFailed();
                LeStatisticsManager.trackEvent("nodata", "computer_bookmark", null, 0);
            }
        } catch (Exception e) {
            // Reached on malformed JSON, or if a listener call throws.
            LeLog.e(e);
            mListener.onSyncBookMarkFailed();
            LeStatisticsManager.trackEvent("nodata", "computer_bookmark", null, 0);
        }
    }

    public void startDownloadBookMarkTask(final String lenovoID) {
        LeUrlPublicPath urlPublicPath = LeUrlPublicPath.getInstance();
        LeHttpNet downloadNet = new LeHttpNet(urlPublicPath.getComputerBookmarkUrl()) {
            @Override
            protected void setupNetTask(LeNetTask task) {
                // The body is built here, when the task is set up, not when
                // startDownloadBookMarkTask is called.
                super.setupNetTask(task);
                task.setNetMode((byte) 2);
                Map<String, String> header = new HashMap<>();
                header.put("Content-Type", "application/json");
                task.setRequestHeads(header);
                String postBody = generatePostBody(lenovoID);

                task.setRequestBody(postBody.getBytes());
                // The length is taken from the same default-charset bytes that are sent as the
                // body.
                task.setBodyLenght(postBody.getBytes().length);
            }
        };
        downloadNet.setListener(new LeHttpNet.LeHttpNetListener() {
            @Override
            public void onReceiveHeadSuccess() {}

            @Override
            public void onReceiveSuccess(byte[] data) {
                try {
                    // Tracked for any received reply before the code is checked, so a reply the
                    // server rejects records both "success" and "nodata".
                    LeStatisticsManager.trackEvent("success", "computer_bookmark", null, 0);
                    String strData = new String(data, "utf-8");
                    parseDownloadBookMarkData(strData, lenovoID);
                } catch (Exception e) {
                    LeLog.e(e);
                    if(mListener != null) {
                        mListener.onSyncBookMarkFailed();
                    }
                }
            }

            @Override
            public void onRequestFail() {
                if(mListener != null) {
                    mListener.onSyncBookMarkFailed();
                }
                LeStatisticsManager.trackEvent("failed", "computer_bookmark", null, 0);
            }
        });
        // The "request" event is tracked right after the task is started.
        downloadNet.forceStart(null, false, null);
        LeStatisticsManager.trackEvent("request", "computer_bookmark", null, 0);
    }

    /**
     * Set only in the constructor and receives every outcome.
     */
    private LeComputerBookmarkNetListener mListener;

    public interface LeComputerBookmarkNetListener {
        /**
         * get BookMark data from Server successful
         * @param serverVersion the data version
         */
        void onFetchBookMarkDataSuccess(String lenoveID, String bookData, long serverVersion);

        /**
         * sync BookMark failed
         */
        void onSyncBookMarkFailed();
    }
}
