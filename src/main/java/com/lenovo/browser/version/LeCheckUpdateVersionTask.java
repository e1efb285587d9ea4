/*
 * Sends a JSON POST describing the installed app and the device, then hands the server's JSON
 * reply to LeCheckUpdateManager. The LeHttpNet base calls setupNetTask to prepare the request.
 * That method sets POST mode, a JSON content type and a 3000 ms connect timeout, and fills the
 * body from generatePostBody. onParse turns the returned bytes into a JSONObject and returns the
 * manager's verdict. It returns false if parsing or the manager throws.
 */
package com.lenovo.browser.version;

import android.os.Build;
import android.util.Log;

import com.lenovo.browser.LeApplication;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.net.LeHttpNet;
import com.lenovo.browser.core.net.LeNetTask;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.global.LeManifestHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LeCheckUpdateVersionTask extends LeHttpNet {
    private static final String JSON_UPDATE_CHANNEL = "channel";
    private static final String JSON_UPDATE_BUSINESS_CHANNEL = "businessChannel";
    private static final String JSON_UPDATE_DEVICE_ID = "deviceId";
    private static final String JSON_UPDATE_MODEL_TYPE = "modelType";
    private static final String JSON_UPDATE_PACKAGE_NAME = "packageName";
    private static final String JSON_UPDATE_VERSION = "version";
    private static final String JSON_UPDATE_VERSION_CODE = "versionCode";

    public LeCheckUpdateVersionTask(String url) {
        super(url);
    }

    /**
     * Every field is read at call time, so each request carries the current channel, model and
     * version. On a JSONException the method returns an empty string, so the request goes out with
     * a zero-length body.
     */
    private String generatePostBody() {
        try {
            JSONObject object = new JSONObject();
            object.put(JSON_UPDATE_CHANNEL, LeManifestHelper.getUpgradeChannel());
            object.put(JSON_UPDATE_BUSINESS_CHANNEL, LeManifestHelper.getBusinessChannel());
            object.put(JSON_UPDATE_DEVICE_ID, LeMachineHelper.getImei());
            object.put(JSON_UPDATE_MODEL_TYPE, Build.MODEL);
            object.put(JSON_UPDATE_PACKAGE_NAME, LeMachineHelper.getAppPackageName(LeApplication.sInstance));
            // Only the part of the version name before the first underscore is sent. For example,
            // "5.2.1_beta" gives "5.2.1", and a name with no underscore is sent whole.
            object.put(JSON_UPDATE_VERSION, LeAndroidUtils.getPackageVersionName(LeApplication.sInstance).split("_")[0]);
            object.put(JSON_UPDATE_VERSION_CODE, LeAndroidUtils.getPackageVersionCode(LeApplication.sInstance));
            Log.i("LeCheckUpdateVersionT", "parms : " + object);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    @SuppressWarnings({"NewApi", "rawtypes"})
    @Override
    protected boolean onParse(byte[] data, LeNetTask task) {
        // The bytes are decoded with the platform default charset.
        String stringData = new String(data);

        try {
            JSONObject jsonData = new JSONObject(stringData);
            // The boolean from parseFromServer is the task's parse result. Any exception, from
            // malformed JSON or from the manager itself, is caught below and turned into false.
            return LeCheckUpdateManager.getInstance().parseFromServer(jsonData);

        } catch (Exception e) {
            LeLog.e(e);
            Log.i("LeUpdateManager", "onParse exception:" + e.toString());
            return false;
        }
    }

    @Override
    protected void setupNetTask(LeNetTask task) {
        // net mode 2: POST
        task.setNetMode((byte) 2);
        // The JSON content type matches the body built by generatePostBody.
        Map<String, String> heads = new HashMap<String, String>();
        heads.put("Content-Type", "application/json");

        task.setRequestHeads(heads);
        task.setConnTimeOut(3000);
        // The body is rebuilt each time the task is set up, not cached.
        String sBodyValue = generatePostBody();
        task.setRequestBody(sBodyValue.getBytes());
        // The length comes from the same default-charset encoding as the body, so the declared
        // length matches the bytes sent.
        task.setBodyLenght(sBodyValue.getBytes().length);
    }
}
