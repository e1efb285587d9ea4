/*
 * Performs the HTTP side of bookmark sync and reports every outcome to a LeUserSyncListener. The
 * download sends the token as a query parameter and expects a JSON reply whose code is "0" and
 * whose result field holds JSON carrying a version. It hands that text and version to
 * onFetchBookMarkDataSuccess. The upload posts token, bookmark array and version as a JSON body to
 * the same URL. A request error, a decoding error, a JSON error or a non-success code ends in
 * onSyncBookMarkFailed. Both tasks use the URL from LeUrlPublicPath, with the built-in constant as
 * fallback when it is empty.
 */
package com.lenovo.browser.usercenter.sync;

import android.text.TextUtils;
import android.util.Log;

import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.net.LeHttpNet;
import com.lenovo.browser.core.net.LeNetTask;
import com.lenovo.browser.push.LeUrlPublicPath;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 书签数据 utf-8 上传和下载
 */
public class LeUserSyncNet {
    private static final String RESULT_CODE = "code";
    private static final String RESULT_DATA = "result";
    private static final String RESULT_SUCCESS_CODE = "0";
    private static final String DOWNLOAD_KEY_VERSION = "version";

    private LeUserSyncListener mListener;
    /**
     * Used only when LeUrlPublicPath gives an empty URL.
     */
    private static final String mBookmarkSyncUrl = "https://bookmark-sync.example/browser/bookmark/getBookmark";

    public LeUserSyncNet(LeUserSyncListener listener) {
        mListener = listener;
    }

    private void parseDownloadBookMarkData(String json, final String token, final boolean showDialog) {
        try {
            JSONObject result = new JSONObject(json);
            // optString returns "" for a missing code, which counts as failure; a numeric 0 also
            // matches because optString turns it into the text "0".
            String code = result.optString(RESULT_CODE);
            if (RESULT_SUCCESS_CODE.equals(code)) {
                String data = result.optString(RESULT_DATA);
                // For example, a reply of {"code":"0","result":"{\"version\":5}"} passes the text
                // {"version":5} and version 5 on to the listener; without a version key, optLong
                // gives 0.
                JSONObject dataJson = new JSONObject(data);
                long version = dataJson.optLong(DOWNLOAD_KEY_VERSION);
                mListener.onFetchBookMarkDataSuccess(token, data, version, showDialog);
            } else {
                mListener.onSyncBookMarkFailed(showDialog);
            }
        } catch (JSONException e) {
            LeLog.e(e);
            mListener.onSyncBookMarkFailed(showDialog);
        }
    }

    private void parseUploadData(String json, final boolean showDialog) {
        try {
            JSONObject result = new JSONObject(json);
            String code = result.optString(RESULT_CODE);
            if (RESULT_SUCCESS_CODE.equals(code)) {
                mListener.onSyncBookMarkSuccess(showDialog);
            } else {
                mListener.onSyncBookMarkFailed(showDialog);
            }
        } catch (JSONException e) {
            LeLog.e(e);
            mListener.onSyncBookMarkFailed(showDialog);
        }
    }

    public String getUploadBookMarkBody(String token, JSONArray array, long version) {
        JSONObject result = new JSONObject();
        // On an exception this stays "", and that empty body is what gets sent.
        String bodyStr = "";
        try {
            result.put("token", token);
            result.put("bookmark", array);
            result.put("version", version);
            bodyStr = result.toString();
        } catch (Exception e) {
            LeLog.e(e.toString());
        }
        return bodyStr;
    }

    public String getUploadMainPageBody(String token, JSONArray array) {
        JSONObject result = new JSONObject();
        String bodyStr = "";
        try {
            result.put("token", token);
            // Unlike the bookmark body, this one carries no version field.
            result.put("mainpage", array);
            bodyStr = result.toString();
        } catch (Exception e) {
            LeLog.e(e.toString());
        }
        return bodyStr;
    }

    public void startDownloadBookMarkTask(final String token, final boolean isShowDialog) {
        String url = LeUrlPublicPath.getInstance().getBookmarkSyncUrl();
        if (TextUtils.isEmpty(url)) {
            url = mBookmarkSyncUrl;
        }
        // The token is appended as it is, with no URL encoding.
        url = url + "?token=" + token;
        LeHttpNet net = new LeHttpNet(url) {
            @Override
            protected void setupNetTask(LeNetTask netTask) {
                super.setupNetTask(netTask);
                Map<String, String> contnetTypeMap = new HashMap<String, String>();
                contnetTypeMap.put("Content-Type", "application/json");
                netTask.setRequestHeads(contnetTypeMap);
                netTask.setNetMode((byte) 1);
            }
        };
        net.setListener(new LeHttpNet.LeHttpNetListener() {
            @Override
            public void onReceiveHeadSuccess() {

            }

            @Override
            public void onReceiveSuccess(byte[] data) {
                try {
                    // Exceptions other than JSONException, including any thrown from the
                    // listener's success handling, propagate to this catch and are reported as a
                    // failure.
                    final String result = new String(data, "utf-8");
                    parseDownloadBookMarkData(result, token, isShowDialog);
                } catch (Exception e) {
                    LeLog.e(e);
                    if (mListener != null) {
                        mListener.onSyncBookMarkFailed(isShowDialog);
                    }
                }
            }

            @Override
            public void onRequestFail() {
                if (mListener != null) {
                    mListener.onSyncBookMarkFailed(isShowDialog);
                }
            }
        });
        net.forceStart(null, false, null);
    }

    public void startUploadBookMarkTask(final String token, final JSONArray bookMarksUploadData,
                                        final long version, final boolean isShowDialog) {
        String url = LeUrlPublicPath.getInstance().getBookmarkSyncUrl();
        if (TextUtils.isEmpty(url)) {
            url = mBookmarkSyncUrl;
        }
        LeHttpNet net = new LeHttpNet(url) {

            @Override
            protected void setupNetTask(LeNetTask netTask) {
                super.setupNetTask(netTask);

                Map<String, String> contnetTypeMap = new HashMap<String, String>();
                contnetTypeMap.put("Content-Type", "application/json");
                netTask.setRequestHeads(contnetTypeMap);

                // The body is built when the task is set up, not when this method is called.
                String bodyStr = getUploadBookMarkBody(token, bookMarksUploadData, version);
                netTask.setRequestBody(bodyStr.getBytes());
                // The length is taken from the encoded bytes, not the character count, so it
                // matches the body when bookmark titles hold non-ASCII text.
                netTask.setBodyLenght(bodyStr.getBytes().length);
                netTask.setNetMode((byte) 2);
            }
        };

        net.setListener(new LeHttpNet.LeHttpNetListener() {

            @Override
            public void onReceiveSuccess(byte[] data) {
                try {
                    final String result = new String(data, "utf-8");
                    Log.i("CM", "CM upload bookmark string " + result);
                    parseUploadData(result, isShowDialog);
                } catch (Exception e) {
                    LeLog.e(e);
                    if (mListener != null) {
                        mListener.onSyncBookMarkFailed(isShowDialog);
                    }
                }
            }

            @Override
            public void onRequestFail() {
                if (mListener != null) {
                    mListener.onSyncBookMarkFailed(isShowDialog);
                }

            }

            @Override
            public void onReceiveHeadSuccess() {

            }

        });
        net.forceStart(null, false, null);
    }

}
