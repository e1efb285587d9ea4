/*
 * Pad variant of the search-engine task. It sends a JSON POST body that describes the device, the
 * app and the last applied data version. It unwraps the reply with
 * LeNetUtils.getPadDataJsonFromCode before handing it to the base parseFromServer.
 * dealWithJsonData reads a JSON string under "data", takes dataVersion from it, and converts each
 * "material" entry into a LeSearchEngine plus its display status. The two lists it returns stay
 * index-aligned.
 */
package com.lenovo.browser.searchengine;

import android.text.TextUtils;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.net.LeNetTask;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.global.LeManifestHelper;
import com.lenovo.browser.push.LeNetUtils;
import com.lenovo.browser.push.LeUnifyVersionSqlOperator;
import com.lenovo.browser.version.LeVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LePadAddressSearchEngineHttpTask extends LeBaseAddressSearchEngineHttpTask{

    /**
     * These are key names in the server's JSON reply.
     */
    private static final String JSON_DATA = "data";
    private static final String JSON_NAME = "name";
    private static final String JSON_DISPLAY = "display";
    private static final String JSON_MATERIAL = "material";
    private static final String JSON_NAME_ID = "nameId";
    private static final String JSON_URL = "url";
    private static final String JSON_M_URL = "murl";
    private static final String JSON_DATA_VERSION = "dataVersion";

    public LePadAddressSearchEngineHttpTask(String url, ModelOperator modelOperator, String version, String md5) {
        super(url, modelOperator, version, md5);
    }

    /**
     * If any put throws, bodystr stays empty and an empty body is returned. getBytes uses the
     * platform default charset, which is UTF-8 on Android.
     */
    private byte[] formBody() {
        String bodystr = "";
        JSONObject body = new JSONObject();
        // This is the version that the base listener stored after the last successful request or
        // cache load.
        String mVersionInfo = LeUnifyVersionSqlOperator.getInstance().getOldVersion(
                UNIFY_VERSION_KEY);
        try {
            body.put("businessChannel", LeManifestHelper.getBusinessChannel());
            body.put("channel", LeManifestHelper.getUpgradeChannel());
            body.put("dataVersion", mVersionInfo);
            body.put("deviceCode", LeMachineHelper.getDeviceManufacturer());
            body.put("deviceId", LeMachineHelper.getSerialNumberForPad());
            body.put("keyword", "");
            body.put("modelType", LeMachineHelper.getDeviceMode());
            // The package name reported to the server depends on whether the device is a pad.
            body.put("packageName", LeApplicationHelper.isDevicePad()
                    ? "com.lenovo.browser.hd"
                        : "com.syteza.browser");
            body.put("version", LeVersion.getInstance().getOuterVersion());
            body.put("versionCode", LeVersion.getInstance().getOuterVersionCode());
            bodystr = body.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bodystr.getBytes();
    }

    private void request() {
        forceUpdateIgnoreCache(null, false, null);
    }

    protected boolean setupNetTask(LeNetTask task) {
        // POST
        task.setNetMode((byte) 2);
        Map<String, String> map = new HashMap<String, String>();
        map.put("Content-Type", "application/json");
        // The JSON content type matches the body that formBody builds.
        task.setRequestHeads(map);
        byte[] buf = formBody();
        if (buf != null) {
            task.setRequestBody(buf);
            task.setBodyLenght(buf.length);
        }
        return true;
    }

    protected boolean onParse(LeNetTask task, String content, boolean fromCache, boolean isNewContent) {
        boolean result = false;
        try {
            // The raw content is first unwrapped by LeNetUtils. A null result means there is
            // nothing to parse, and the method reports failure.
            JSONObject response =
                    LeNetUtils.getPadDataJsonFromCode(content, this.getClass().getName());
            if (null != response) {
                result = parseFromServer(response);
            }
        } catch (Exception e) {
            // A parse exception is logged and counted as failure.
            LeLog.e(e);
            result = false;
        }

        return result;
    }

    public void checkUpdate() {
        request();
    }

    public boolean dealWithJsonData(JSONObject response, ArrayList<LeSearchEngine> listEngine,
            ArrayList<Integer> listStatus) {
        boolean result = false;

        if (null == response) {
            return result;
        }
        if (null == listEngine || null == listStatus) {
            return result;
        }
        try {
            if (response.has(JSON_DATA)) {
                String data = response.getString(JSON_DATA);
                // "data" holds JSON as a string, so it is parsed a second time. An empty value or
                // the literal text "null" means there is nothing to apply.
                if (TextUtils.isEmpty(data) || "null".equals(data)) {
                    return result;
                }
                JSONObject jo = new JSONObject(data);
                // mVersion is assigned before the material array is read, so a response that fails
                // later in parsing still changes mVersion.
                mVersion = jo.getString(JSON_DATA_VERSION);

                JSONArray json = jo.getJSONArray(JSON_MATERIAL);
                if (null == json) {
                    return result;
                }
                for (int i = 0; i < json.length(); i++) {
                    JSONObject object = json.getJSONObject(i);
                    String name = object.getString(JSON_NAME);
                    String desc = object.getString(JSON_NAME_ID);
                    String engineUrl = object.getString(JSON_URL);
                    // The phone URL defaults to the desktop URL and is overridden only when "murl"
                    // is present.
                    String phoneEngineUrl = object.getString(JSON_URL);
                    if (object.has(JSON_M_URL)) {
                        phoneEngineUrl = object.getString(JSON_M_URL);
                    }
                    // "display" carries the status code that the base class compares against
                    // STATUS_DELETE through STATUS_ADD_AND_SET_DEFAULT_FORCE.
                    int status = object.getInt(JSON_DISPLAY);
                    // fromString returns null for an unknown nameId. The constructor then keeps
                    // desc itself as the engine id.
                    LeSearchEngine searchEngine =
                            new LeSearchEngine(name,
                                    LeSearchEngine.SEARCH_ENGINE_NAMES.fromString(desc),
                                    engineUrl,
                                    phoneEngineUrl,
                                    "",
                                    desc);
                    listEngine.add(searchEngine);
                    listStatus.add(status);
                }
                // This is reached only after every entry is parsed. A missing key in any entry
                // throws, leaves result false with partly filled lists, and parseFromServer then
                // applies nothing.
                result = true;
            }
        } catch (Exception e) {

        }
        return result;
    }
}
