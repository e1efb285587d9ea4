/*
 * Fetches a host list for portrait handling over HTTP, keeps a cached copy, and hands the parsed
 * hosts to LeWebKernelFilter. The cache callbacks request a fresh copy whether or not the cache
 * loads. Each request sends the last stored version as a query parameter, or 1 if none is stored.
 * onParse accepts only a reply whose code is 10000 and whose data.config array is non-empty. Hosts
 * from the cache or the network are applied alike, but the new version is stored and the white
 * list pushed to the WebView only for network content.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeWebportritListNetTask extends LeHttpTask implements LeHttpTask.LeHttpTaskListener {
    private final String VERSION_KEY_NAME = "version";
    /**
     * Persists the version of the last list taken from the network under the key web_portrit_list;
     * it stays empty until the first such reply arrives.
     */
    private LeSharedPrefUnit sCheckVersion = new LeSharedPrefUnit(LePrimitiveType.STRING, "web_portrit_list", "");
    public LeWebportritListNetTask(String url) {
        super(url, LeFileManager.getWebportritListAgent(), "webportritlist.dat");
        // Registers itself as listener, so the cache and request callbacks below run for this
        // task's own loads.
        setListener(this);
    }

    @Override
    public void onRequestFail(LeNetTask task) {
        Log.i("TTT", "fail");
    }

    @Override
    public void onReqeustSuccess(LeNetTask task) {

    }

    @Override
    public void onCacheLoadFail() {
        // Both cache outcomes build the same query, e.g. a stored version of 5 gives ?version=5,
        // and an empty store gives ?version=1.
        String version = "1";
        if (sCheckVersion != null && !TextUtils.isEmpty(sCheckVersion.getString())) {
            version = sCheckVersion.getString();
        }
        StringBuilder paramBuilder = new StringBuilder();
        paramBuilder.append("?");
        paramBuilder.append(VERSION_KEY_NAME).append("=");
        paramBuilder.append(version);
        String param = paramBuilder.toString();
        forceUpdate(param,false,null);
    }

    @Override
    public void onCacheLoadSuccess() {
        // Same query as in onCacheLoadFail, so the list is requested from the network again even
        // after a cache hit.
        String version = "1";
        if (sCheckVersion != null && !TextUtils.isEmpty(sCheckVersion.getString())) {
            version = sCheckVersion.getString();
        }
        StringBuilder paramBuilder = new StringBuilder();
        paramBuilder.append("?");
        paramBuilder.append(VERSION_KEY_NAME).append("=");
        paramBuilder.append(version);
        String param = paramBuilder.toString();
        Log.i("NEW", "portrit param:" + param);
        forceUpdate(param,false,null);
    }

    @Override
    protected boolean onParse(LeNetTask task, String json, boolean fromCache, boolean isNewContent) {
        // Returning false marks the content as not parsed, and empty input never reaches the JSON
        // parser.
        if (json == null || json.length() <= 0) {
            return false;
        }

        try {
            JSONObject jsObject = new JSONObject(json);
            // A missing code key leaves code at 0, which then fails the 10000 test below, so such
            // a reply is rejected too.
            int code = 0;
            if (jsObject.has("code")) {
                code = jsObject.getInt("code");
                if (code == 0) {
                    return false;
                }
            }
            if (jsObject.has("data") && code == 10000) {

                JSONObject dataJson = jsObject.getJSONObject("data");

                if (dataJson != null) {
                    // optJSONArray yields null for a missing or non-array config, which falls
                    // through to return false.
                    JSONArray configJsonArray = dataJson.optJSONArray("config");
                    if (configJsonArray != null && configJsonArray.length() > 0) {
                       LeWebKernelFilter.setPortritHosts(configJsonArray);
                        // Hosts are applied even from the cache. Only the version store and the
                        // WebView push are skipped, and true is returned either way.
                        if (dataJson.has("version")  && !fromCache) {
                            String version = dataJson.optString("version");
                            if (!TextUtils.isEmpty(version)) {
                                sCheckVersion.setValue(version);
                            }
                            LeWebViewController.setWebPortritList(LeWebKernelFilter.getProtritWhiteListHosts(), false);
                        }
                        return true;
                    }

                }

            }
        } catch (JSONException e) {
        }

        // Reached for any code other than 10000, a missing or empty config, or malformed JSON,
        // whose exception is swallowed.
        return false;
    }
}
