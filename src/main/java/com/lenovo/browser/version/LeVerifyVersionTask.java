/*
 * Asks a self-update endpoint, taken from LeUrlPublicPath when the task is constructed, about the
 * running app, and passes the JSON reply to the LeUpdateManager singleton. request() builds a
 * form-style body, "key=<package>.updateapp", and starts the task through forceStart. The
 * LeHttpNet base then delivers the response bytes to onParse. onParse returns the singleton's
 * verdict, or false when parsing or handling throws.
 */
package com.lenovo.browser.version;

import android.content.Context;
import android.util.Log;

import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.net.LeHttpNet;
import com.lenovo.browser.core.net.LeNetTask;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.push.LeUrlPublicPath;

import org.json.JSONObject;

public class LeVerifyVersionTask extends LeHttpNet {
    public static final String UVK_WIFI_UPDATE = "wifi_updates_version";

    private static final String JSON_UPDATE_INFO = "updateInfo";
    private static final String JSON_VERSION = "version";
    private static final String JSON_UPDATE_TIME = "update_time";
    private static final String JSON_UPDATE_TITLE = "updateTitle";
    private static final String JSON_UPDATE_DESC = "updateDesc";
    private static final String JSON_MAX_CANCEL_TIMES = "maxCancelTimes";
    private static final String JSON_MIN_ALLOW_VER_CODE = "minAllowVerCode";
    private static final String JSON_MAX_ALLOW_VER_CODE = "maxAllowVerCode";
    private static final String JSON_DOWNLOAD_URL = "downloadUrl";
    private static final String JSON_ZUI = "com.syteza.browser";
    private static final String JSON_BROWSER = "com.browser.browser";
    private static final String JSON_MD5_KEY = "key";
    private static final String JSON_ERROR = "err_no";
    private static final String JSON_INFO = "info";
    private static final String JSON_PKG_NAME = "pkgName";
    private static final String JSON_VER_CODE = "verCode";
    private static final String JSON_VER_NAME = "verName";
    private static final String JSON_STATUS = "status";
    private static final String JSON_PATH = "path";
    private static final String JSON_PKG_SIZE = "pkgSize";
    private static final String JSON_RESULT = "result";
    private static final String JSON_SIGN = "sign";
    private LeUpdateManager mUpdateManager;

    public LeVerifyVersionTask(LeUpdateManager manager) {
        // The endpoint is fixed when the task is built and is not re-read when request() is
        // called.
        super(LeUrlPublicPath.getInstance().getSelfUpdateUrl());
        mUpdateManager = manager;
    }

    @SuppressWarnings({ "deprecation", "rawtypes" })
    @Override
    protected boolean onParse(byte[] data, LeNetTask task) {
        // The reply is decoded with the platform default charset, and the whole body is written to
        // the debug log.
        String stringData = new String(data);
        LeLog.d("LeVerifyVersionTask onParse stringData: " + stringData);

        try {
            JSONObject jsonData = new JSONObject(stringData);
            // The return value of parseFromServer becomes the task's parse result. Any exception,
            // including malformed JSON, is caught below and turned into false.
            return LeUpdateManager.getInstance().parseFromServer(jsonData);
        } catch (Exception e) {
            LeLog.e(e);
            Log.i("LeUpdateManager", "onParse exception:" + e.toString());
            return false;
        }

    }

    public void request() {
        // check self update
        Context context = LeContextContainer.sContext;
        // With no context there is no package name to send, so no request is made and nothing is
        // reported.
        if (context != null) {
            String pkgName = LeAndroidUtils.getPackageName(context);
            Log.i("LeVerifyVersionTask", "pkgName:" + pkgName);
            // For a package named "a.b", the body is "key=a.b.updateapp". The value is
            // concatenated as-is, without URL encoding.
            String postData = "key=" + pkgName + ".updateapp";
            forceStart(postData, true, null);
        }
    }
}
