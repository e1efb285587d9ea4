/*
 * Downloads the web video host lists over HTTP with a cached copy and installs them into
 * LeWebvideoListFilter. Both cache callbacks start a network refresh that sends the last stored
 * version, or 1 if none is stored, as the version query parameter. onParse needs code 10000 and a
 * data object, and reads the white and black string arrays from it. The version is stored only for
 * network content, but both filter lists are replaced from the cache and the network alike.
 */
package com.lenovo.browser.webvideolist;

import android.text.TextUtils;
import android.util.Log;

import com.lenovo.browser.LeFileManager;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.net.LeHttpTask;
import com.lenovo.browser.core.net.LeNetTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeWebvideoListNetTask extends LeHttpTask implements LeHttpTask.LeHttpTaskListener {
    private static final String VERSION_KEY_NAME = "version";
    /**
     * Holds the version of the last list taken from the network under the key web_video_list. It
     * is public, so other code can read or reset it.
     */
    public LeSharedPrefUnit sCheckVersion = new LeSharedPrefUnit(LePrimitiveType.STRING, "web_video_list", "");
    public LeWebvideoListNetTask(String url) {
        super(url, LeFileManager.getWebvideoListAgent(), "webvideolist.dat");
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
        // E.g. a stored version of 12 yields the query ?version=12, and an empty store yields
        // ?version=1.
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
        // Same query as on a cache failure, so a network request follows even after a cached copy
        // loads.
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
    protected boolean onParse(LeNetTask task, String json, boolean fromCache, boolean isNewContent) {
        if (json == null || json.length() <= 0) {
            return false;
        }

        try {
            JSONObject jsObject = new JSONObject(json);
            // A missing code key leaves 0 here, which fails the 10000 test below, so the reply is
            // rejected.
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

                    // The white list is optional: a missing array leaves it empty because the loop
                    // condition checks for null.
                    JSONArray videowords = dataJson.optJSONArray("white");
                    ArrayList<String> videolists =  new ArrayList<String>();
                    for(int i = 0; videowords != null && i < videowords.length(); i++){
                        videolists.add(videowords.getString(i));
                    }

                    ArrayList<String> nocustomlists = new ArrayList<String>();
                    // The black array is required. getJSONArray throws JSONException when it is
                    // missing, and the catch below turns that into false before either list is
                    // replaced.
                    JSONArray nocustomwords = dataJson.getJSONArray("black");
                    for(int i=0;i<nocustomwords.length();i++){
                        nocustomlists.add(nocustomwords.getString(i));
                    }

                    if (dataJson.has("version") && !fromCache) {
                        // optLong turns the version into a number, so a value of 7 is stored as
                        // "7", and a non-numeric value is stored as "0".
                        String version = String.valueOf(dataJson.optLong("version"));
                        if (!TextUtils.isEmpty(version)) {
                            sCheckVersion.setValue(version);
                        }
                    }
                    // Both lists replace the filter's lists even from the cache. Only storing the
                    // version depends on fromCache.
                    LeWebvideoListFilter.setAvailableHosts(videolists,nocustomlists);
                }
                // True once data parses, even when both arrays are empty and the filter is left
                // with empty lists.
                return true;
            }
        } catch (JSONException e) {
        }

        // Reached for any code other than 10000, a missing data key, or a JSONException, which is
        // swallowed.
        return false;
    }
}
