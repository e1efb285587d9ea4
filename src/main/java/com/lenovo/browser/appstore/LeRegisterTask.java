/*
 * Registers the client with a store service over HTTP. setupNetTask prepares the request: net mode
 * value 2, an octet-stream header and a JSON body of device details built by formBody. onParse
 * takes the response text, turns its clientid and pa into an LeAmsRegInfo stored on the
 * LeStoreManager, and saves the client id in shared preferences. The preference unit is a static
 * field created in the constructor, so parseRegInfo depends on a constructor having run first.
 */
package com.lenovo.browser.appstore;

import android.text.TextUtils;

import com.lenovo.browser.LeApplication;
import com.lenovo.browser.LeFileManager;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.net.LeHttpTask;
import com.lenovo.browser.core.net.LeNetTask;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.version.LeVersion;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LeRegisterTask extends LeHttpTask {
    /**
     * File path from LeFileManager, passed to the base class as the cache argument.
     */
    private static final String CACHE = LeFileManager.getFileAmsReg();
    private static final String LAST_CLIENT_ID = "last_client_id";
    private LeStoreManager mStoreManager;
    /**
     * Static, so each new task replaces the unit held by all; it stores under last_client_id with
     * default "01".
     */
    public static LeSharedPrefUnit prefUnit;

    static class LeAmsRegInfo {
        /**
         * 21600000 ms is 6 hours.
         */
        private static final long EXPIRE_TIME = 21600000;
        static final String KEY_CLIENTID = "clientid";
        static final String KEY_PA = "pa";
        static final String PARAM_DT_DIRECTLY = "dt=1";
        String mClientId;
        String mPa;

        public LeAmsRegInfo(String clientId, String pa) {
            this.mClientId = clientId;
            this.mPa = pa;
        }

        /**
         * Takes a time in epoch milliseconds; it is expired only once more than 6 hours have
         * passed, so exactly 21600000 ms later is not yet expired.
         */
        boolean isExpired(long time) {
            return System.currentTimeMillis() - time > EXPIRE_TIME;
        }
    }

    /**
     * Any JSON failure leaves body empty, so this returns an empty array rather than null. getBytes
     * uses the platform default charset, which is UTF-8 on Android.
     */
    private byte[] formBody() {
        String body = "";
        try {
            JSONObject json = new JSONObject();
            json.put("deviceManufacturer", LeMachineHelper.getDeviceManufacturer());
            json.put("deviceBrand", LeMachineHelper.getDeviceBrand());
            json.put("deviceModel", LeMachineHelper.getDeviceMode());
            json.put("lang", "zh-CN");
            json.put("os", "android");
            json.put("osVersion", LeMachineHelper.getOsVersion());
            json.put("sdkVersion", LeMachineHelper.getSdkVersion());
            json.put("horizontalResolution", LeMachineHelper.getHorizontalResolution());
            json.put("verticalResolution", LeMachineHelper.getVerticalResolution());
            json.put("dpi", LeMachineHelper.getDpi());
            json.put("deviceIdType", "imei");
            json.put("deviceId", LeMachineHelper.getImei());
            json.put("clientVersion", LeVersion.getInstance().getOuterVersion());
            json.put("packageName", getPackageInfo());
            json.put("cpu", getCpuInfo());
            // These keys are sent as empty strings, so the body always carries them.
            json.put("channel", "");
            json.put("simoperator1", LeMachineHelper.getSimOperator());
            json.put("phoneNumber1", "");
            json.put("simoperator2", "");
            json.put("phoneNumber2", "");
            json.put("st", "");
            json.put("latitude", "");
            json.put("longitude", "");
            // Numeric values are sent as strings here, unlike the resolution and dpi fields above.
            json.put("od", String.valueOf(LeMachineHelper.getSDKVersionInt()));
            json.put("density", String.valueOf(LeMachineHelper.getDensity()));
            json.put("fsp", "1");
            body = json.toString();
        } catch (Exception e) {
        }
        return body.getBytes();
    }

    private String getCpuInfo() {
        return "arm";
    }

    private String getPackageInfo() {
        // Gives "android:<package name>-<outer version>".
        return "android:" + LeApplication.sInstance.getPackageName() + "-" + LeVersion.getInstance().getOuterVersion();
    }

    /**
     * Returns null unless both fields are present and non-empty; getString throws when a key is
     * missing, and that is caught the same way as bad JSON.
     */
    private LeAmsRegInfo parseRegInfo(String response) {
        LeAmsRegInfo leAmsRegInfo = null;
        try {
            JSONObject json = new JSONObject(response);
            String clientId = json.getString("clientid");
            String pa = json.getString("pa");
            if (!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(pa)) {
                leAmsRegInfo = new LeAmsRegInfo(clientId, pa);
                try {
                    // A failure saving the id is swallowed, so the parsed info is still returned.
                    prefUnit.setValue(clientId);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
        return leAmsRegInfo;
    }

    @Override
    protected boolean onParse(LeNetTask leNetTask, String content, boolean fromCache, boolean isNewContent) {
        LeAmsRegInfo regInfo = parseRegInfo(content);
        if (regInfo != null) {
            this.mStoreManager.mRegInfo = regInfo;
            return true;
        }
        return false;
    }

    @Override
    protected boolean setupNetTask(LeNetTask leNetTask) {
        leNetTask.setNetMode((byte) 2);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/octet-stream");
        leNetTask.setRequestHeads(headers);
        byte[] formBody = formBody();
        // formBody never returns null, so this always runs; the length is the byte count, not the
        // character count.
        if (formBody != null) {
            leNetTask.setRequestBody(formBody);
            leNetTask.setBodyLenght(formBody.length);
        }
        return true;
    }

    public LeRegisterTask(LeStoreManager leStoreManager) {
        // The third argument is null; the URL comes from LeUrlPublicPath and the cache path from
        // CACHE.
        super(LeUrlPublicPath.getInstance().getLestoreRegisterUrl(), CACHE, null);
        this.mStoreManager = leStoreManager;
        prefUnit = new LeSharedPrefUnit(LePrimitiveType.STRING, LAST_CLIENT_ID, "01");
    }
}
