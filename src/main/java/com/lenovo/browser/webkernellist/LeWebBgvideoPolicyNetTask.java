/*
 * Fetches the background-video policy JSON through LeHttpTask and caches it under the name
 * webbgvideopolicy.dat. The task listens to itself: when loading the cache succeeds or fails, it
 * forces a network update with a version query taken from a shared preference. onParse applies the
 * "config" object of a successful response to LeWebKernelFilter. For fresh network data it also
 * stores the reported version and pushes the policy to LeWebViewController.
 */
package com.lenovo.browser.webkernellist;

import android.text.TextUtils;
import android.util.Log;

import com.lenovo.browser.LeFileManager;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.net.LeHttpTask;
import com.lenovo.browser.core.net.LeNetTask;
import com.lenovo.webkit.LeWebViewController;

import org.json.JSONException;
import org.json.JSONObject;

public class LeWebBgvideoPolicyNetTask extends LeHttpTask implements LeHttpTask.LeHttpTaskListener {
    private final String VERSION_KEY_NAME = "version";
    /**
     * Preference "web_bgvideo_list" holding the last accepted policy version. Its empty default
     * makes the request send version 1.
     */
    private LeSharedPrefUnit sCheckVersion = new LeSharedPrefUnit(LePrimitiveType.STRING, "web_bgvideo_list", "");

    public LeWebBgvideoPolicyNetTask(String url) {
        super(url, LeFileManager.getWebBgvideoPolicy(), "webbgvideopolicy.dat");
        setListener(this);
    }

    @Override
    public void onReqeustSuccess(LeNetTask source) {
    }

    @Override
    public void onRequestFail(LeNetTask source) {
        Log.i("TTT","fail");
    }

    @Override
    public void onCacheLoadSuccess() {
        // A stored version "12" gives "?version=12", and an empty one gives "?version=1".
        String param = "?" + VERSION_KEY_NAME + "=" + (sCheckVersion != null && !TextUtils.isEmpty(sCheckVersion.getString()) ?
                sCheckVersion.getString() : "1");
        Log.i("NEW","bgvideopolicy param:"+param);
        forceUpdate(param, false, null);
    }

    @Override
    public void onCacheLoadFail() {
        String param = "?" + VERSION_KEY_NAME + "=" + (sCheckVersion != null && !TextUtils.isEmpty(sCheckVersion.getString()) ?
                sCheckVersion.getString() : "1");
        forceUpdate(param, false, null);
    }

    @Override
    protected boolean onParse(LeNetTask source, String data, boolean isCache, boolean isNewContent) {
        // Returns true only when a config object was applied. Empty data, code 0, any code other
        // than 10000, a missing config or a JSONException (which is swallowed) all return false.
        if (data != null && data.length() > 0) {
            try {
                JSONObject obj = new JSONObject(data);
                int code = 0;
                if (obj.has("code")) {
                    code = obj.getInt("code");
                    if (code == 0) {
                        return false;
                    }
                }
                // A response with no "code" keeps code at 0, which fails this check, so only code
                // 10000 is accepted.
                if (obj.has("data") && code == 10000) {
                    JSONObject dataObj = obj.getJSONObject("data");
                    if (dataObj != null) {
                        JSONObject portritList = dataObj.optJSONObject("config");
                        if (portritList != null) {
                            LeWebKernelFilter.setBgvideoPolicy(portritList);
                            // Cached data updates the filter but neither stores the version nor
                            // pushes to the WebView. Only network data with a version key does
                            // both, and the push happens even when that version is empty.
                            if (dataObj.has(VERSION_KEY_NAME) && !isCache) {
                                String version = dataObj.optString(VERSION_KEY_NAME);
                                if (!TextUtils.isEmpty(version))
                                    sCheckVersion.setValue(version);
                                LeWebViewController.setBgvideoPolicy(LeWebKernelFilter.getBgvideoPolicy(), true);
                            }
                            return true;
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
        return false;
    }
}
