/*
 * Reports which launcher alias of the app is enabled, asks a server which icon to use, and later
 * enables the matching activity alias. getServiceIcon first tracks the current icon code and then
 * posts an IconRequestBean. On success, on the UI thread, it stores the server's data version and
 * saves the first material's icon code in iconAlias. switchIcon reads iconAlias, so it does
 * nothing until a response has set it. It then disables the enabled alias and enables the chosen
 * one. Codes 100 to 104 map in order to the ALL_ALIASES entries, both for reporting and for
 * switching.
 */
package com.lenovo.browser.icon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lenovo.browser.LeApplication;
import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.global.LeManifestHelper;
import com.lenovo.browser.http.LeCallBack;
import com.lenovo.browser.http.LeHttp;
import com.lenovo.browser.http.LeResponse;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

import java.util.Arrays;
import java.util.List;

public class LeChangeIconManager extends LeBasicManager {

    private String iconAlias;
    /**
     * Persisted across launches with a default of 0L, so the first request sends 0; each
     * successful response with data overwrites it.
     */
    private LeSharedPrefUnit SP_DATA_VERSION = new LeSharedPrefUnit(
            LePrimitiveType.LONG, "icon_data_version", 0L);

    public static LeChangeIconManager getInstance() {
        // The unlocked check returns early only when reuse() agrees; the locked check creates an
        // instance only when none exists yet.
        if (sInstance != null && sInstance.reuse()) {
            return sInstance;
        }
        synchronized (LeChangeIconManager.class) {
            if (sInstance == null) {
                sInstance = new LeChangeIconManager();
            }
        }
        return sInstance;
    }

    /**
     * Order matters: getEnabledAlias scans in this order, and switchIcon stores a list index in
     * SP_ALIAS_ICON.
     */
    private static final List<String> ALL_ALIASES = Arrays.asList(
            "com.lenovo.browser.BrowserActivity",
            "com.lenovo.browser.AliasActivity1",
            "com.lenovo.browser.AliasActivity2",
            "com.lenovo.browser.AliasActivity3",
            "com.lenovo.browser.AliasActivity4");

    public static LeChangeIconManager sInstance;

    private final String TAG = "LeChangeIconManager";

    //上报当前图标
    private void trackCurIconCode(Context context) {
        ParamMap paramMap = new ParamMap();
        String currentAlias = getEnabledAlias(context);
        // Stays empty when no alias is found or the lookup fails, and the empty code is still
        // reported.
        String curIconCode = "";
        if (!TextUtils.isEmpty(currentAlias)) {
            switch (currentAlias) {
                case "com.lenovo.browser.BrowserActivity":
                    curIconCode = "100";
                    break;
                case "com.lenovo.browser.AliasActivity1":
                    curIconCode = "101";
                    break;
                case "com.lenovo.browser.AliasActivity2":
                    curIconCode = "102";
                    break;
                case "com.lenovo.browser.AliasActivity3":
                    curIconCode = "103";
                    break;
                case "com.lenovo.browser.AliasActivity4":
                    curIconCode = "104";
                    break;
            }
        }
        paramMap.put(1, "icon_code", curIconCode);
        LeStatisticsManager.trackEvent("icon_code", "browser_start", "",
                0, paramMap);
    }


    /**
     * Returns null when no alias matches. An exception such as a missing component from
     * getActivityInfo also ends the scan early, so later aliases are not checked.
     */
    private String getEnabledAlias(Context context) {
        String currentAlias = null;
        PackageManager pm = context.getPackageManager();
        String pkgName = context.getPackageName();
        try {
            for (String alias : ALL_ALIASES) {
                ComponentName component = new ComponentName(pkgName, alias);
                int state = pm.getComponentEnabledSetting(component);
                // The DEFAULT state counts as enabled only when the manifest enables the alias,
                // and the first match wins. So a default-state, manifest-enabled BrowserActivity
                // is reported even if a later alias is also enabled.
                if (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        || (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                        && pm.getActivityInfo(component, PackageManager.GET_DISABLED_COMPONENTS).enabled)) {
                    currentAlias = alias;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentAlias;
    }

    /**
     * 获取服务端icon code数据
     * <p>
     * 100 -- BrowserActivity
     * 101 -- AliasActivity1
     * 102 -- AliasActivity2
     * 103 -- AliasActivity3
     * 104 -- AliasActivity4
     */
    public void getServiceIcon(final Context context) {
        trackCurIconCode(context);
        // Pads send their serial number as the device ID; other devices send the IMEI.
        String deviceId = LeApplicationHelper.isDevicePad() ? LeMachineHelper.getSerialNumberForPad() : LeMachineHelper.getImei();
        IconRequestBean iconRequestBean = new IconRequestBean();
        iconRequestBean.setBusinessChannel(LeManifestHelper.getBusinessChannel());
        iconRequestBean.setChannel(LeManifestHelper.getUpgradeChannel());
        iconRequestBean.setDataVersion(SP_DATA_VERSION.getLong());
        iconRequestBean.setDeviceId(deviceId);
        iconRequestBean.setKeyword("");
        iconRequestBean.setModelType(Build.MODEL);
        iconRequestBean.setPackageName(LeMachineHelper.getAppPackageName(LeApplication.sInstance));
        // Keeps the text before the first underscore, so a version name of "1.2.3_x" is sent as
        // "1.2.3".
        iconRequestBean.setVersion(LeAndroidUtils.getPackageVersionName(LeApplication.sInstance).split("_")[0]);
        iconRequestBean.setVersionCode(LeAndroidUtils.getPackageVersionCode(LeApplication.sInstance));
        String json = new Gson().toJson(iconRequestBean);
        Log.i(TAG, "IconRequestBean Json : " + json);
        // The request runs asynchronously, so getServiceIcon returns before iconAlias can change.
        LeHttp.post(LeUrlPublicPath.getInstance().getServiceIconUrl())
                .paramsJson(json)
                .execute(new LeCallBack<IconResult>(IconResult.class) {

                    @Override
                    public void onError(LeResponse leResponse) {
                        super.onError(leResponse);
                        leResponse.toString();
                    }

                    @Override
                    public void onSuccess(final LeResponse leResponse) {
                        super.onSuccess(leResponse);
                        // Moves the result handling to the UI thread, so switchIcon sees iconAlias
                        // written from there.
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                Log.i(TAG, "leResponse.body() : " + leResponse.body());
                                // Any body that is not an IconResult, including null, is ignored,
                                // and iconAlias keeps its old value.
                                if (leResponse.body() != null && leResponse.body() instanceof IconResult) {
                                    IconResult bean = (IconResult) leResponse.body();
                                    Log.i(TAG, "IconResult : " + bean + "--- bean.data" + bean.data);
                                    if (bean.data != null) {
                                        bean.data.toString();
                                        // The data version is saved even when no material follows,
                                        // so the next request sends the newer version.
                                        SP_DATA_VERSION.setValue(bean.data.dataVersion);
                                        List<MaterialBean> material = bean.data.material;
                                        // Only the first material is used; its icon holds a code
                                        // string such as "102", which switchIcon maps to an alias.
                                        if (material != null && material.size() > 0 && material.get(0).icon != null) {
                                            iconAlias = material.get(0).icon;
                                        }
                                    } else { // 40001则设置Launcher图标
                                        // With no data, only code 40001 resets the choice to
                                        // "100"; other codes leave iconAlias unchanged.
                                        if (bean.code == 40001) {
                                            iconAlias = "100";
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
    }

    public void switchIcon(Context context) {
        if (TextUtils.isEmpty(iconAlias)) {
            return;
        }
        String newAlias = "";
        // An unknown code leaves newAlias empty, so the check below returns without touching any
        // component.
        switch (iconAlias) {
            case "100":
                newAlias = "com.lenovo.browser.BrowserActivity";
                break;
            case "101":
                newAlias = "com.lenovo.browser.AliasActivity1";
                break;
            case "102":
                newAlias = "com.lenovo.browser.AliasActivity2";
                break;
            case "103":
                newAlias = "com.lenovo.browser.AliasActivity3";
                break;
            case "104":
                newAlias = "com.lenovo.browser.AliasActivity4";
                break;
        }

        if (TextUtils.isEmpty(newAlias)) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        String currentAlias = getEnabledAlias(context);
        // Nothing is toggled when the wanted alias is already the enabled one.
        if (TextUtils.equals(currentAlias, newAlias)) {
            return;
        }
        // Example: code "103" maps to AliasActivity3, which sits at index 3 of ALL_ALIASES, so 3
        // is stored.
        LeGlobalSettings.SP_ALIAS_ICON.setValue(ALL_ALIASES.indexOf(newAlias));
        // flags 3: DONT_KILL_APP | SYNCHRONOUS
        if (currentAlias != null) {
            pm.setComponentEnabledSetting(new ComponentName(context, currentAlias), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 3);
        }
        pm.setComponentEnabledSetting(new ComponentName(context, newAlias), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 3);
        // This broadcast is sent only after an actual change of alias, never on the early returns
        // above.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        context.sendBroadcast(intent);
    }
}
