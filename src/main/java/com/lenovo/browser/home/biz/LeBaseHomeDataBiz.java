/*
 * Loads, merges and saves the home-page site grid and the grouped common-site lists, and also
 * offers small view and weather-icon helpers. Site data comes from stored JSON, or from a bundled
 * asset when that is absent, and goes to a listener before being refreshed from the network.
 * getHomeSitesByNet saves the server list, and syncOnlineData patches a list with online
 * common-site fields and bubble badges before saving it again. Most work runs as ThreadManger
 * worker tasks that post results to the main looper, but the local-load callbacks fire on the
 * worker thread itself. Two global flags control a one-time insertion of the AI and 360 search
 * entries; the first-run branch clears them, and so does a completed sync.
 */
package com.lenovo.browser.home.biz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.media3.common.util.ColorParser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.browser.LeApplication;
import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.net.LeNetStatus;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.global.LeManifestHelper;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePhoneHomeSpManager;
import com.lenovo.browser.home.model.LeHomeBubbleCommonBean;
import com.lenovo.browser.home.model.LeHomeBubbleInfo;
import com.lenovo.browser.home.model.LeHomeBubbleRequestBean;
import com.lenovo.browser.home.model.LeHomeBubbleResponse;
import com.lenovo.browser.home.model.LeHomeCommonData;
import com.lenovo.browser.home.model.LeHomeCommonResult;
import com.lenovo.browser.home.model.LeHomeSiteResult;
import com.lenovo.browser.home.model.LeWebsiteBean;
import com.lenovo.browser.http.LeCallBack;
import com.lenovo.browser.http.LeHttp;
import com.lenovo.browser.http.LeResponse;
import com.lenovo.browser.padcontent.listener.LeBubbleAndCommendSiteListener;
import com.lenovo.browser.home.listener.LeCommendSiteListener;
import com.lenovo.browser.home.listener.LeHomeSiteListener;
import com.lenovo.browser.home.listener.LeTypeBeanCallback;
import com.lenovo.browser.home.model.LeHomeSiteOld;
import com.lenovo.browser.home.model.LeWebTitleBean;
import com.lenovo.browser.padcontent.utils.ResourceProxy;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.version.download.thread.Priority;
import com.lenovo.browser.version.download.thread.ThreadManger;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public enum LeBaseHomeDataBiz {

    /**
     * The only constant, so LeBaseHomeDataBiz.INIT serves as one process-wide instance.
     */
    INIT;

    public static final String TAG = "LeBaseHomeDataBiz";
    public static final int HOME_ALPHA = 200;
    /**
     * Upper bound on the pad list size for inserting the AI and 360 search entries in
     * syncOnlineData. A 41-entry list allows one insertion, which brings it to 42 entries and
     * blocks the second.
     */
    public static final int PAD_SITE_MAX_LIMITE = 41;

    /**
     * Asset fallbacks that getLoacalHomeData reads when no stored site JSON parses.
     * LeApplicationHelper.isDevicePad() decides between the pad file and the phone file.
     */
    public static final String ASSETS_PAD_SITE = "pad_hot_simple_sites.dat";
    public static final String ASSETS_PHONE_SITE = "phone_hot_simple_sites.dat";

    /**
     * Asset fallbacks for the grouped common-site lists, which getCommenSites reads through
     * getLoacalData.
     */
    public static final String ASSETS_PAD_COMMON_SITE = "hot_pad_commend_sites.dat";
    public static final String ASSETS_PHONE_COMMON_SITE = "hot_phone_commend_sites.dat";

    private Bitmap curBitmap;
    private Bitmap cropBitmap;
    private Drawable curDrawable = null;
    /**
     * Seven color strings that getCustomColors hands out as a fresh list.
     */
    private final String[] CUSTOM_COLORS = {"#EA4220", "#FFA00E", "#FFEB31", "#6FCC5B", "#4BD7F5", "#58A0EE", "#7445E7"};

    /**
     * Weather numbers returned by getWeatherType. getWeatherRes appends the number to
     * "ic_hot_notify_weather", so each value needs a drawable such as ic_hot_notify_weather3 to
     * resolve.
     */
    public static final int WEATHER_SUNNY = 0;//晴
    public static final int WEATHER_CLOUDY = 1;//阴
    public static final int WEATHER_OVERCAST = 2;//多云
    public static final int WEATHER_RAIN = 3;//雨
    public static final int WEATHER_SNOW = 4;//雪
    public static final int WEATHER_HAZE = 5;//霾
    public static final int WEATHER_FOG = 6;//雾
    public static final int WEATHER_SAND = 7;//沙

    /**
     * Resolves the icon name to a drawable id through ResourceProxy. An empty name shows
     * home_icon_default, and so does an id of 0, which this code treats as not found.
     */
    public void setHomeSiteImage(ImageView img, String iconName) {
        if (!TextUtils.isEmpty(iconName)) {
            int id = ResourceProxy.getDrawable(img.getContext(), iconName);
            if (id != 0) {
                img.setImageResource(id);
            } else {
                img.setImageResource(R.drawable.home_icon_default);
            }
        } else {
            img.setImageResource(R.drawable.home_icon_default);
        }
    }

    /**
     * Loads the saved site grid, or the bundled asset, reports it, then refreshes it online. With
     * no saved JSON the list is treated as a first run: an add tile is appended, the default list
     * is fetched from the server, and both first-version flags are cleared. With saved JSON the
     * list is patched through syncOnlineData. The listener is called on the worker thread that
     * getLoacalHomeData runs on, so this first onSuccess does not arrive on the main thread.
     */
    public void connectNetSyncHomeData(final Context context, final LeHomeSiteListener listener) {
        final String spJson = new LePhoneHomeSpManager().with(context).getSiteData();
        String assetName = LeApplicationHelper.isDevicePad() ? ASSETS_PAD_SITE : ASSETS_PHONE_SITE;
        getLoacalHomeData(context, spJson, assetName, LeHomeSiteResult.class, new LeTypeBeanCallback<LeHomeSiteResult>() {
            // Version of the loaded list, which getHomeSitesByNet sends as its version parameter.
            int version = 0;

            @Override
            public void onSuccess(LeHomeSiteResult result) {
                if (result != null) {
                    version = result.getVersion();
                    // An empty spJson means the result came from the asset. The type 3 entry
                    // appended here is the add tile, placed last in the list, and syncOnlineData
                    // checks that last slot on phones.
                    if(result.hasList() && TextUtils.isEmpty(spJson)){
                        LeWebsiteBean heightBean = new LeWebsiteBean();
                        heightBean.name = context.getString(R.string.common_add);
                        heightBean.type = 3;
                        result.getList().add(heightBean);
                        // getHomeSitesByNet is asynchronous, so the listener below first receives
                        // the asset list with the add tile. A second onSuccess follows from
                        // syncOnlineData once the server list has been saved.
                        getHomeSitesByNet(context, version,result,listener);
                        // The flags are cleared here, before the network reply arrives, and
                        // syncOnlineData reads them to decide whether to insert the AI and 360
                        // search entries.
                        LeGlobalSettings.SP_IS_FIRST_HOME_360_SEARCH_VERSION_MODE.setValue(false);
                        LeGlobalSettings.SP_IS_FIRST_HOME_AI_SEARCH_VERSION_MODE.setValue(false);
                    }
                    listener.onSuccess(result.getList());
                    // Only a list restored from saved JSON is synced directly here. The first-run
                    // branch reaches syncOnlineData through getHomeSitesByNet, so this call does
                    // not sync that list a second time.
                    if(result.hasList() && !TextUtils.isEmpty(spJson)){
                        syncOnlineData(context,result,listener);
                    }
                }
            }

            // Load failures are ignored, so the listener gets no call when both the stored JSON
            // and the asset fail.
            @Override
            public void onError() {

            }
        });
    }

    /**
     * Entry point for the home grid that first tries to migrate old-format site data. A migrated
     * list is posted to the main looper and nothing is fetched online. Otherwise the same
     * stored-or-asset load as connectNetSyncHomeData runs, except that a saved list is passed to
     * syncOnlineData only when isInit is true.
     */
    public void getHomeSites(final Context context, final Boolean isInit, final LeHomeSiteListener listener) {
        synchOldHomeSite(context, new LeTypeBeanCallback<LeHomeSiteResult>() {


            @Override
            public void onSuccess(final LeHomeSiteResult homeSiteResult) {
                // The migration callback runs on a ThreadManger worker, so it hops to the main
                // looper before notifying the listener.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(homeSiteResult.getList());
                    }
                });
            }

            @Override
            public void onError() {
                // Read inside onError, which also fires on a worker thread, after synchOldHomeSite
                // found no old data or failed to convert it.
                final String spJson = new LePhoneHomeSpManager().with(context).getSiteData();
                String assetName = LeApplicationHelper.isDevicePad() ? ASSETS_PAD_SITE : ASSETS_PHONE_SITE;
                getLoacalHomeData(context, spJson, assetName, LeHomeSiteResult.class, new LeTypeBeanCallback<LeHomeSiteResult>() {
                    int version = 0;

                    @Override
                    public void onSuccess(LeHomeSiteResult result) {
                        if (result != null) {
                            version = result.getVersion();
                            if(result.hasList() && TextUtils.isEmpty(spJson)){
                                LeWebsiteBean heightBean = new LeWebsiteBean();
                                heightBean.name = context.getString(R.string.common_add);
                                heightBean.type = 3;
                                result.getList().add(heightBean);
                                getHomeSitesByNet(context, version,result,listener);
                                LeGlobalSettings.SP_IS_FIRST_HOME_360_SEARCH_VERSION_MODE.setValue(false);
                                LeGlobalSettings.SP_IS_FIRST_HOME_AI_SEARCH_VERSION_MODE.setValue(false);
                            }
                            // As in connectNetSyncHomeData, this first callback arrives on the
                            // worker thread that runs getLoacalHomeData.
                            listener.onSuccess(result.getList());
                            // Without isInit, a saved list is shown as stored and is not patched
                            // with online data.
                            if(isInit){
                                if(result.hasList() && !TextUtils.isEmpty(spJson)){
                                    syncOnlineData(context,result,listener);
                                }
                            }
                        }

                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        });

    }

    /**
     * Converts the old saved site format into LeWebsiteBean entries on a worker thread. Each
     * LeHomeSiteOld field is copied across: url to link, webName to name, text to customName,
     * bgImageIcon to icon. The old data is then deleted, and the callback receives the result
     * before the new JSON is saved. Empty old data, or any exception including a parse failure,
     * produces onError.
     */
    private void synchOldHomeSite(final Context context, final LeTypeBeanCallback<LeHomeSiteResult> callBack) {

        ThreadManger.getInstance().execute(Priority.HIGH, new Runnable() {
            @Override
            public void run() {

                final String spJson = new LePhoneHomeSpManager().with(context).getSiteDataOld();
                if (!TextUtils.isEmpty(spJson)) {
                    try {

                        Type listType = new TypeToken<List<LeHomeSiteOld>>() {
                        }.getType();
                        List<LeHomeSiteOld> list = new Gson().fromJson(spJson, listType);
                        LeHomeSiteResult homeSiteResult = new LeHomeSiteResult();
                        homeSiteResult.data = new LeHomeSiteResult.DataBean();
                        homeSiteResult.data.result = new ArrayList<>();
                        for (LeHomeSiteOld siteOld : list) {
                            LeWebsiteBean leWebsiteBean = new LeWebsiteBean();
                            leWebsiteBean.icon = siteOld.bgImageIcon;
                            leWebsiteBean.bgRes = siteOld.bgRes;
                            leWebsiteBean.link = siteOld.url;
                            leWebsiteBean.name = siteOld.webName;
                            leWebsiteBean.customName = siteOld.text;
                            leWebsiteBean.type = siteOld.type;
                            // isOld marks each entry as migrated, and isUserChange marks the whole
                            // list as user-edited, the same mark saveHomeSites sets.
                            leWebsiteBean.isOld = true;
                            homeSiteResult.data.result.add(leWebsiteBean);
                        }
                        homeSiteResult.isUserChange = true;
                        // Deleting the old data before the callback means later calls find nothing
                        // old and take the onError path.
                        new LePhoneHomeSpManager().with(context).deleteSiteDataOld(context);

                        // The callback runs before the new JSON is written, so code reacting to it
                        // may still read the previously stored site data.
                        callBack.onSuccess(homeSiteResult);
                        final String spDataJson = new Gson().toJson(homeSiteResult);
                        new LePhoneHomeSpManager().with(context).saveSiteData(spDataJson);

                        // The user-change setting is written on the UI thread, as saveHomeSites
                        // does.
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                LeGlobalSettings.SP_IS_USER_CHANGE_HOME_SITE.setValue(true);
                            }
                        });
                    } catch (Exception e) {
                        // Any failure here, including one after the deletion, sends the caller to
                        // the stored-or-asset load.
                        e.printStackTrace();
                        callBack.onError();
                    }

                } else {
                    callBack.onError();
                }
            }
        });
    }




    /**
     * Delivers the grouped common-site lists from stored JSON or the bundled asset, then asks the
     * server for a newer set using the local version. parseCommonSiteInfo calls the listener on
     * the main looper. The network result is parsed again with saving enabled, so the listener can
     * be called twice. If the local load fails, the fetch still runs, with version 0.
     */
    public void getCommenSites(final Context context, final LeCommendSiteListener listener) {
        final String spDataJson = new LePhoneHomeSpManager().with(context).getHomeCommons();
        final String filename = LeApplicationHelper.isDevicePad() ? ASSETS_PAD_COMMON_SITE : ASSETS_PHONE_COMMON_SITE;
        getLoacalData(context, spDataJson, filename, LeHomeCommonResult.class, new LeTypeBeanCallback<LeHomeCommonResult>() {
            int version = 0;

            @Override
            public void onSuccess(LeHomeCommonResult result) {
                if (result != null) {
                    // A result without a list gets neither a callback nor a network refresh.
                    if (result.isHasList()) {
                        // Saving is off here because this data was just read from storage or the
                        // asset.
                        parseCommonSiteInfo(context, result, false, new LeCommendSiteListener() {
                            @Override
                            public void onSuccess(List<LeWebTitleBean> titleBeans, Map<String, List<LeWebsiteBean>> combinMap) {
                                listener.onSuccess(titleBeans, combinMap);
                                // version is read only after the local list has been shown, so the
                                // online request carries the local data's version.
                                version = result.getVersion();
                                getCommenSitesByNet(context, version, listener);
                            }

                            @Override
                            public void onError() {

                            }
                        });
                    }
                }
            }

            @Override
            public void onError() {
                // onSuccess never ran on this path, so version is still 0 and the request sends
                // version 0.
                getCommenSitesByNet(context, version, listener);
            }

        });
    }

    /**
     * Posts device and build details as JSON to the bubble endpoint and handles the reply on the
     * UI thread. The bubble list is saved to preferences. When the reply also has a non-empty
     * navLink result, parseBubbleCommonSiteInfo groups it and passes tabs, groups and bubbles to
     * the listener. Only a network error calls listener.onError. A reply without bubbles or
     * navLink data, or an exception while handling it, leaves the listener without any call.
     */
    public void getCommenSitesAndBubbles(Context context, LeBubbleAndCommendSiteListener listener) {
        // split("_")[0] keeps the version name up to the first underscore, so a name such as
        // 5.2.1_beta is sent as 5.2.1.
        LeHomeBubbleRequestBean leHomeBubbleRequestBean = new LeHomeBubbleRequestBean(LeManifestHelper.getBusinessChannel(),
                LeManifestHelper.getUpgradeChannel(),
                0,
                LeMachineHelper.getSerialNumberForPad(),
                Build.MODEL,
                LeMachineHelper.getAppPackageName(LeApplication.sInstance),
                LeAndroidUtils.getPackageVersionName(LeApplication.sInstance).split("_")[0],
                LeAndroidUtils.getPackageVersionCode(LeApplication.sInstance));
        String requestBody = new Gson().toJson(leHomeBubbleRequestBean);

        // The request URL is the base bubble URL with 2 appended on pads and 1 on phones.
        LeHttp.post(LeUrlPublicPath.getInstance().getHomeBubbleUrl() + (LeApplicationHelper.isDevicePad() ? 2:1))
                .paramsJson(requestBody).execute(new LeCallBack<LeHomeBubbleResponse>(LeHomeBubbleResponse.class) {
            @Override
            public void onError(LeResponse leResponse) {
                super.onError(leResponse);
                listener.onError();
                LeLog.i("bubble","onError");
            }

            @Override
            public void onSuccess(final LeResponse leResponse) {
                super.onSuccess(leResponse);
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        try {

                            if (null != leResponse.body()) {
                                if (leResponse.body() instanceof LeHomeBubbleResponse) {
                                    LeHomeBubbleResponse.LeHomeBubbleData bubbleData = ((LeHomeBubbleResponse) leResponse.body()).data;
                                    if (bubbleData != null) {
                                        List<LeHomeBubbleInfo> bubble = bubbleData.bubble;
                                        if(bubble!=null){
                                            String json = new Gson().toJson(bubble);
                                            // The bubble list is stored before the navLink check,
                                            // so it is saved even when no common sites follow.
                                            new LePhoneHomeSpManager().with(LeMainActivity.sInstance).saveHomeBubble(json);
                                            LeLog.i("bubble","onSuccess");
                                            //取出底部运营的数据
                                            LeHomeBubbleCommonBean navLink = bubbleData.navLink;
                                            if(navLink!=null){
                                                List<LeHomeCommonData> commonBean = navLink.result;
                                                if(commonBean!=null && commonBean.size()>0){
                                                    parseBubbleCommonSiteInfo(context,  commonBean, bubble,true, listener);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on a ThreadManger worker and parses the stored JSON first; if that gives null, it reads
     * the whole asset and parses that instead. The callback runs on the same worker thread. It
     * receives onSuccess with the first non-null object, or onError when the asset parses to null
     * or any step throws, including a missing asset.
     */
    private <T> void getLoacalHomeData(final Context context, final String spJson, final String assetName, final Class<T> tClass, final LeTypeBeanCallback<T> leTypeBeanCallback) {
        ThreadManger.getInstance().execute(Priority.HIGH, new Runnable() {
            @Override
            public void run() {
                try {
                    T res = new Gson().fromJson(spJson, tClass);
                    if (res != null) {
                        leTypeBeanCallback.onSuccess(res);
                    } else {
                        InputStream stream = context.getAssets().open(assetName);
                        // The buffer is sized from available() and filled by a single read, and
                        // new String decodes it with the platform default charset.
                        int size = stream.available();
                        byte[] buffer = new byte[size];
                        stream.read(buffer);
                        stream.close();
                        String dataJson = new String(buffer);
                        T result = new Gson().fromJson(dataJson, tClass);
                        if (result != null) {
                            leTypeBeanCallback.onSuccess(result);
                        }else{
                            leTypeBeanCallback.onError();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    leTypeBeanCallback.onError();
                }
            }
        });
    }

    /**
     * Same flow as getLoacalHomeData, used for the common-site lists: stored JSON first, then the
     * named asset, with the callback on the worker thread.
     */
    private <T> void getLoacalData(final Context context, final String spDataJson, final String filename, final Class<T> tClass, final LeTypeBeanCallback<T> leTypeBeanCallback) {
        ThreadManger.getInstance().execute(Priority.HIGH, new Runnable() {
            @Override
            public void run() {
                try {
                    T res = new Gson().fromJson(spDataJson, tClass);
                    if (res != null) {
                        leTypeBeanCallback.onSuccess(res);
                    } else {
                        InputStream is = context.getAssets().open(filename);
                        int size = is.available();
                        // Read the entire asset into a local byte buffer.
                        final byte[] buffer = new byte[size];
                        is.read(buffer);
                        is.close();
                        // Convert the buffer into a string.
                        final String text = new String(buffer);
                        T result = new Gson().fromJson(text, tClass);
                        if (result != null) {
                            leTypeBeanCallback.onSuccess(result);
                        }else{
                            leTypeBeanCallback.onError();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    leTypeBeanCallback.onError();
                }
            }
        });
    }

    /**
     * Fetches grouped common sites for pad or phone, sending the local version and the trimmed app
     * version. Without a connection it returns without calling the listener, and request errors
     * are ignored. A result with a list is grouped and delivered, and because isSaveSp is true it
     * is also saved as the new stored common-site JSON.
     */
    private void getCommenSitesByNet(final Context context, int version, final LeCommendSiteListener listener) {
        if (!LeNetStatus.isNetConnected(context)) {
            return;
        }
        String phoneUrl = LeUrlPublicPath.getInstance().getPhoneCommonWebSiteUrl();
        String url = LeApplicationHelper.isDevicePad() ? LeUrlPublicPath.getInstance().getPadCommonWebSiteUrl() : phoneUrl;
        LeHttp.get(url)
                .params("version", version + "")
                .params("appVersion", LeAndroidUtils.getPackageVersionName(LeApplication.sInstance).split("_")[0])
                .execute(new LeCallBack<LeHomeCommonResult>(LeHomeCommonResult.class) {
                    @Override
                    public void onError(LeResponse response) {
                    }

                    @Override
                    public void onSuccess(LeResponse response) {
                        if (response.body() instanceof LeHomeCommonResult) {
                            LeHomeCommonResult commonResult = (LeHomeCommonResult) response.body();
                            if (commonResult != null) {
                                if (commonResult.isHasList()) {
                                    parseCommonSiteInfo(context, commonResult, true, listener);
                                }
                            }
                        }
                    }
                });
    }

    //解析成标题列表和分组map
    private void parseCommonSiteInfo(final Context context, final LeHomeCommonResult commonResult, final boolean isSaveSp, final LeCommendSiteListener listener) {

        // On a worker thread, turns each group with non-null data into a type 0 title bean plus a
        // map entry keyed by the group name; groups with null data are skipped. String
        // concatenation turns a null name into the key "null". Two groups with the same name
        // produce two tabs but only one map entry, holding the later group's list. The listener is
        // posted to the main looper before the save runs, so it may execute before the save
        // completes.
        ThreadManger.getInstance().execute(Priority.HIGH, new Runnable() {
            @Override
            public void run() {
                final List<LeWebTitleBean> tabs = new ArrayList<>();
                final Map<String, List<LeWebsiteBean>> combinMap = new HashMap<>();
                //根据类型分组名
                for (LeHomeCommonData commonData : commonResult.data.result) {
                    if (commonData.data != null) {
                        LeWebTitleBean tabBean = new LeWebTitleBean();
                        tabBean.type = 0;
                        tabBean.name = commonData.name;
                        tabs.add(tabBean);
                        combinMap.put(tabBean.name + "", commonData.data);
                    }
                }

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(tabs, combinMap);
                            }
                        }
                );

                if (isSaveSp) {
                    final String spDataJson = new Gson().toJson(commonResult);
                    new LePhoneHomeSpManager().with(context).saveHomeCommons(spDataJson);
                }
            }
        });
    }

    /**
     * Fetches the default site list for pad or phone, sending the local version. When the result
     * has a list, this appends the add tile, saves the list as the stored site JSON and runs
     * syncOnlineData on it. Errors are only logged.
     */
    private void getHomeSitesByNet(final Context context, int version, final LeHomeSiteResult leHomeSiteResult ,final LeHomeSiteListener listener) {
        String phoneUrl = LeUrlPublicPath.getInstance().getPhoneDefWebSiteUrl();
        LeHttp.get(LeApplicationHelper.isDevicePad() ? LeUrlPublicPath.getInstance().getDefWebSiteUrl() : phoneUrl).params("version", version + "")
                .params("appVersion", LeAndroidUtils.getPackageVersionName(LeApplication.sInstance).split("_")[0])
                .execute(new LeCallBack<LeHomeSiteResult>(LeHomeSiteResult.class) {

                    @Override
                    public void onError(LeResponse response) {
                        super.onError(response);
                        Log.e(TAG, "getHomeSites ByNet onError");
                    }

                    @Override
                    public void onSuccess(LeResponse response) {
                        super.onSuccess(response);
                        Log.i(TAG, "getHomeSites ByNet onSuccess");
                        if (response.body() instanceof LeHomeSiteResult) {
                            LeHomeSiteResult result = (LeHomeSiteResult) response.body();
                            if (result != null) {
                                if (result.hasList()) {
                                    LeWebsiteBean heightBean = new LeWebsiteBean();
                                    heightBean.name = context.getString(R.string.common_add);
                                    heightBean.type = 3;
                                    // The add tile is appended before saving, matching the list
                                    // shape built in the first-run branches.
                                    result.getList().add(heightBean);
                                    final String json = new Gson().toJson(result);
                                    new LePhoneHomeSpManager().with(context).saveSiteData(json);
                                    syncOnlineData(context,result,listener);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Refreshes a local site list against online data and badge information, with
     * getCommenSitesAndBubbles supplying the grouped online sites and the bubbles. Matching
     * entries are updated on a worker thread. Then, on the main looper, the AI and 360 search
     * entries may be inserted, bubble state is set or cleared, both first-version flags are
     * cleared, and the list is saved and delivered. If the bubble request fails, the listener gets
     * the list unchanged.
     */
    private void syncOnlineData(final Context context, final LeHomeSiteResult result ,final LeHomeSiteListener listener) {
        getCommenSitesAndBubbles(context, new LeBubbleAndCommendSiteListener() {
            @Override
            public void onSuccess(List<LeWebTitleBean> webTitleBeans, final Map<String, List<LeWebsiteBean>> combinMap, final List<LeHomeBubbleInfo> mHomeBubbleInfos) {
                ThreadManger.getInstance().execute(Priority.HIGH, new Runnable() {
                    @Override
                    public void run() {
                        // Entries are matched first by cate against the online group names, then
                        // by id. A match copies type, name, link and icon into the local entry in
                        // place, leaving customName and the bubble fields as they were.
                        final List<LeWebsiteBean> localResult = result.data.result;
                        for (LeWebsiteBean webBean : localResult) {
                            List<LeWebsiteBean> onlineWebBeans = combinMap.get(webBean.cate);
                            if (onlineWebBeans != null && onlineWebBeans.size() > 0) {
                                for (LeWebsiteBean onlineWebBean : onlineWebBeans) {
                                    if (webBean.id.equals(onlineWebBean.id)) {
                                        webBean.type = onlineWebBean.type;
                                        webBean.name = onlineWebBean.name;
                                        webBean.link = onlineWebBean.link;
                                        webBean.icon = onlineWebBean.icon;
                                    }
                                }
                            }
                        }

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        //本地没有时，首次将AI智能推荐加到首位，360搜索加到最后一位之前
                                        LeWebsiteBean home360SearchSite = LeHomeManager.getInstance().getHome360SearchSite();
                                        LeWebsiteBean homeAiSearchSite = LeHomeManager.getInstance().getHomeAiSearchSite();
                                        boolean local360SearchSite = false;
                                        boolean localAiSearchSite = false;
                                        // Scans for both special entries by id so that neither is
                                        // inserted a second time.
                                        for(int i = 0;i<localResult.size();i++){
                                            if(homeAiSearchSite.id.equals(localResult.get(i).id)){
                                                localAiSearchSite = true;
                                            }
                                            if(home360SearchSite.id.equals(localResult.get(i).id)){
                                                local360SearchSite = true;
                                            }
                                        }

                                        // On pads an entry is inserted only while the list holds
                                        // at most PAD_SITE_MAX_LIMITE entries, and the size is
                                        // checked again after the first insert. A 41-entry list
                                        // therefore gets the AI entry at index 0, making 42
                                        // entries, and then no 360 search entry.
                                        if(LeApplicationHelper.isDevicePad()){
                                            if(!localAiSearchSite && localResult.size()<=PAD_SITE_MAX_LIMITE&&LeGlobalSettings.SP_IS_FIRST_HOME_AI_SEARCH_VERSION_MODE.getBoolean()){
                                                localResult.add(0,homeAiSearchSite);
                                                result.data.result = localResult;
                                            }
                                            if(!local360SearchSite && localResult.size()<=PAD_SITE_MAX_LIMITE && LeGlobalSettings.SP_IS_FIRST_HOME_360_SEARCH_VERSION_MODE.getBoolean()){
                                                // add(size - 1) places the entry just before the
                                                // last one, which is the add tile when the list ends
                                                // with it. For example, [A, B, add] becomes [A, B,
                                                // 360 search, add].
                                                localResult.add(localResult.size()-1,home360SearchSite);
                                                result.data.result = localResult;
                                            }
                                        } else {
                                            // On phones the condition is that the last entry is
                                            // the type 3 add tile. After the AI entry goes to
                                            // index 0 the add tile is still last, so the 360
                                            // search entry can then take the second-last slot.
                                            if(!localAiSearchSite && localResult.get(localResult.size()-1).type == 3&&LeGlobalSettings.SP_IS_FIRST_HOME_AI_SEARCH_VERSION_MODE.getBoolean()){
                                                localResult.add(0,homeAiSearchSite);
                                                result.data.result = localResult;
                                            }
                                            if(!local360SearchSite && localResult.get(localResult.size()-1).type == 3&&LeGlobalSettings.SP_IS_FIRST_HOME_360_SEARCH_VERSION_MODE.getBoolean()){
                                                localResult.add(localResult.size()-1,home360SearchSite);
                                                result.data.result = localResult;
                                            }
                                        }

                                        //将气泡保存到resultBean中
                                        if (mHomeBubbleInfos != null) {
                                            // In this pass, listRemove collects the index of every
                                            // non-add entry that has an id. list records an id
                                            // each time a bubble's navLinkId matches it. listAdd
                                            // collects the indexes whose entry matched a bubble
                                            // and ends up showing one.
                                            if (result.getList().size() > 0) {
                                                List<Integer> listAdd = new LinkedList<>();
                                                List<Integer> listRemove = new LinkedList<>();
                                                List<String> list = new LinkedList<>();
                                                for (int i = 0; i < result.getList().size(); i++) {
                                                    if (result.getList().get(i).type != 3 && !TextUtils.isEmpty(result.getList().get(i).id)) {
                                                        listRemove.add(i);
                                                    }
                                                    for (int j = 0; j < mHomeBubbleInfos.size(); j++) {
                                                        if (result.getList().get(i).type != 3 && !TextUtils.isEmpty(result.getList().get(i).id)) {
                                                            if (result.getList().get(i).id.equals(mHomeBubbleInfos.get(j).navLinkId)) {
                                                                list.add(result.getList().get(i).id);
                                                            }
                                                        }
                                                        //判断是否显示气泡及气泡内容格式
                                                        if (result.getList().get(i).type != 3 && !TextUtils.isEmpty(result.getList().get(i).id)) {
                                                            if (mHomeBubbleInfos.get(j).navLinkId.equals(result.getList().get(i).id)) {
                                                                if (!mHomeBubbleInfos.get(j).getUpdateTime().equals(result.getList().get(i).getBubbleUpdateTime())) {
                                                                    // A bubble is applied only if its updateTime differs
                                                                    // from the time stored on the entry and this id has
                                                                    // been matched exactly once so far. Only the first
                                                                    // bubble for an id, on the first entry with that id,
                                                                    // can set it. Example: entry A stores t1 and its
                                                                    // bubble carries t2, so A shows the bubble and
                                                                    // records t2. A later sync with t2 reapplies
                                                                    // nothing, and A stays in listAdd only while its
                                                                    // showBubble is still true.
                                                                    if (Collections.frequency(list, result.getList().get(i).id) == 1) {
                                                                        result.getList().get(i).setShowBubble(true);
                                                                        result.getList().get(i).setBubbleIcon(mHomeBubbleInfos.get(j).getBubbleIcon());
                                                                        result.getList().get(i).setBubbleType(mHomeBubbleInfos.get(j).getBubbleType());
                                                                        result.getList().get(i).setBubbleUpdateTime(mHomeBubbleInfos.get(j).getUpdateTime());
                                                                    }
                                                                }
                                                            }
                                                            if (result.getList().get(i).type != 3 && !TextUtils.isEmpty(result.getList().get(i).id)) {
                                                                if (result.getList().get(i).id.equals(mHomeBubbleInfos.get(j).navLinkId) && result.getList().get(i).isShowBubble()) {
                                                                    listAdd.add(i);
                                                                }
                                                            }

                                                        }
                                                    }
                                                }
                                                // removeAll drops every copy of each index in
                                                // listAdd. The indexes left belong to entries with
                                                // no matching bubble, or with a match that is not
                                                // showing, and those bubbles are cleared to an empty
                                                // icon and type 0. For example, with entries [A, B,
                                                // add] and a showing bubble for A, listRemove {0, 1}
                                                // becomes {1}, so B is cleared.
                                                listRemove.removeAll(listAdd);
                                                //移除气泡
                                                if (listRemove.size() > 0) {
                                                    for (int i = 0; i < listRemove.size(); i++) {
                                                        result.getList().get(listRemove.get(i)).setShowBubble(false);
                                                        result.getList().get(listRemove.get(i)).setBubbleIcon("");
                                                        result.getList().get(listRemove.get(i)).setBubbleType(0);

                                                    }
                                                }
                                            }
                                        }

                                        // Clearing the flags makes the AI and 360 search insertion
                                        // a one-time step; later syncs see false and skip it.
                                        LeGlobalSettings.SP_IS_FIRST_HOME_AI_SEARCH_VERSION_MODE.setValue(false);
                                        LeGlobalSettings.SP_IS_FIRST_HOME_360_SEARCH_VERSION_MODE.setValue(false);

                                        // The merged list is saved before delivery, so a later
                                        // load from stored JSON starts from the patched entries
                                        // and their bubble times.
                                        final String json = new Gson().toJson(result);
                                        new LePhoneHomeSpManager().with(context).saveSiteData(json);


                                        listener.onSuccess(result.getList());
                                        // Records one statistics event per entry whose bubble is
                                        // shown, with the entry name as the parameter.
                                        if (result != null && result.getList() != null && result.getList().size() > 0) {
                                            for (int i = 0; i < result.getList().size(); i++) {
                                                if (result.getList().get(i).isShowBubble()) {
                                                    LeStatisticsManager.oneParamStatistics("mz_corner_logo_show", "home_website", "name", result.getList().get(i).name);
                                                }
                                            }
                                        }

                                    }

                                });
                    }
                });

            }

            @Override
            public void onError() {
                // When the bubble request fails, the list is delivered as it came in: no online
                // merge, no flag clearing and no save.
                listener.onSuccess(result.getList());
            }
        });
    }

    /**
     * Groups the navLink common sites into title beans and a name-keyed map, the same way
     * parseCommonSiteInfo does. It then passes the tabs, the map and the unchanged bubble list to
     * the listener on the main looper. The grouping runs on a worker even though the caller is
     * already on the UI thread.
     */
    private void parseBubbleCommonSiteInfo(final Context context, final List<LeHomeCommonData> commonResult,final List<LeHomeBubbleInfo> bubbleInfoList, final boolean isSaveSp, final LeBubbleAndCommendSiteListener listener) {

        ThreadManger.getInstance().execute(Priority.HIGH, new Runnable() {
            @Override
            public void run() {
                final List<LeWebTitleBean> tabs = new ArrayList<>();
                final Map<String, List<LeWebsiteBean>> combinMap = new HashMap<>();
                //根据类型分组名
                for (LeHomeCommonData commonData : commonResult) {
                    if (commonData.data != null) {
                        LeWebTitleBean tabBean = new LeWebTitleBean();
                        tabBean.type = 0;
                        tabBean.name = commonData.name;
                        tabs.add(tabBean);
                        combinMap.put(tabBean.name + "", commonData.data);
                    }
                }

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(tabs, combinMap,bubbleInfoList);
                            }
                        }
                );
            }
        });
    }

    /**
     * Returns a new ArrayList copied from CUSTOM_COLORS on every call, so a caller can change it
     * without affecting the array or other callers.
     */
    public List<String> getCustomColors() {

        List<String> list = new ArrayList<>();
        for (int i = 0; i < CUSTOM_COLORS.length; i++) {
            list.add(CUSTOM_COLORS[i]);
        }
        return list;
    }

    /**
     * Stores an edited site list as the saved site JSON, marked isUserChange, and sets the
     * user-change setting on the UI thread. synchronized covers only submitting the task. The list
     * is serialized later on the worker, so changes made to webSites before the task runs can end
     * up in the saved JSON. Failures are only printed.
     */
    public synchronized void saveHomeSites(final Context context, final List<LeWebsiteBean> webSites) {

        ThreadManger.getInstance().execute(Priority.HIGH, new Runnable() {
            @Override
            public void run() {
                try {
                    LeHomeSiteResult siteResult = new LeHomeSiteResult();
                    siteResult.data = new LeHomeSiteResult.DataBean();
                    siteResult.data.result = webSites;
                    siteResult.isUserChange = true;
                    final String json = new Gson().toJson(siteResult);
                    new LePhoneHomeSpManager().with(context).saveSiteData(json);
                    LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                        @Override
                        public void runSafely() {
                            LeGlobalSettings.SP_IS_USER_CHANGE_HOME_SITE.setValue(true);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * 天气转化
     *
     * @param type
     * @return
     */
    private int getWeatherType(String type) {
        // Compares the code against fixed groups with TextUtils.equals, which also accepts null.
        // Codes in no group, and null, fall through to WEATHER_SUNNY. Codes are two-digit strings
        // such as "03", so "3" matches nothing.
        if (TextUtils.equals(type, "00")) {
            // 晴
            return WEATHER_SUNNY;
        } else if (TextUtils.equals(type, "01")) {
            // 阴
            return WEATHER_CLOUDY;
        } else if (TextUtils.equals(type, "02")) {
            // 多云
            return WEATHER_OVERCAST;
        } else if (TextUtils.equals(type, "03") || TextUtils.equals(type, "04") || TextUtils.equals(type, "05") || TextUtils.equals(type, "06") || TextUtils.equals(type, "07") || TextUtils.equals(type, "08")
                || TextUtils.equals(type, "09") || TextUtils.equals(type, "10") || TextUtils.equals(type, "11") || TextUtils.equals(type, "12") || TextUtils.equals(type, "301")
                || TextUtils.equals(type, "19") || TextUtils.equals(type, "21") || TextUtils.equals(type, "22") || TextUtils.equals(type, "23") || TextUtils.equals(type, "24") || TextUtils.equals(type, "25")) {
            // 雨
            return WEATHER_RAIN;
        } else if (TextUtils.equals(type, "13") || TextUtils.equals(type, "14") || TextUtils.equals(type, "15") || TextUtils.equals(type, "16") || TextUtils.equals(type, "17")
                || TextUtils.equals(type, "26") || TextUtils.equals(type, "27") || TextUtils.equals(type, "28") || TextUtils.equals(type, "302")) {
            // 雪
            return WEATHER_SNOW;
        } else if (TextUtils.equals(type, "53") || TextUtils.equals(type, "54") || TextUtils.equals(type, "55") || TextUtils.equals(type, "56")) {
            // 霾
            return WEATHER_HAZE;
        } else if (TextUtils.equals(type, "18") || TextUtils.equals(type, "32") || TextUtils.equals(type, "49") || TextUtils.equals(type, "57") || TextUtils.equals(type, "58")) {
            // 雾
            return WEATHER_FOG;
        } else if (TextUtils.equals(type, "20") || TextUtils.equals(type, "29") || TextUtils.equals(type, "30") || TextUtils.equals(type, "31")) {
            // 沙
            return WEATHER_SAND;
        } else {
            // 晴
            return WEATHER_SUNNY;
        }
    }

    /**
     * Builds "ic_hot_notify_weather" plus the weather number and looks it up with getDrawable. For
     * example, code "13" maps to WEATHER_SNOW, which gives the name ic_hot_notify_weather4.
     */
    public int getWeatherRes(Context context, String weatherType) {

        return getDrawable(context, "ic_hot_notify_weather" + getWeatherType(weatherType));
    }

    /**
     * Looks the name up among this package's drawables. It returns -1 for a null context or name,
     * and getIdentifier returns 0 when no such drawable exists, so callers can get either value
     * for a failed lookup.
     */
    private static int getDrawable(Context context, String name) {
        if (context == null || name == null)
            return -1;

        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Sets the resource as the background, then recolors it. The resource must inflate to a
     * GradientDrawable or the cast throws, and unlike setGradientSelectDrawable this method does
     * not catch that. mutate() gives this view its own drawable state, so the color change does
     * not reach other views using the same resource.
     */
    public void setGradientDrawable(View view, String colorStr, int drawable) {

        view.setBackgroundResource(drawable);
        final GradientDrawable background = (GradientDrawable) view.getBackground().mutate();
        background.setColor(ColorParser.parseCssColor(colorStr));
        view.setBackground(background);

    }

    /**
     * Expects a LayerDrawable whose first two layers are GradientDrawables, and paints both with
     * the same color. The casts and the color parse all happen before either layer is painted. So
     * any failure, such as a wrong drawable type or an unparseable color, is printed and leaves
     * the view with the resource's own colors.
     */
    public void setGradientSelectDrawable(View view, String colorStr, int drawable) {

        try {
            view.setBackgroundResource(drawable);
            final LayerDrawable background = (LayerDrawable) view.getBackground().mutate();
            final GradientDrawable su = (GradientDrawable) background.getDrawable(0);
            final GradientDrawable sc = (GradientDrawable) background.getDrawable(1);
            su.setColor(ColorParser.parseCssColor(colorStr));
            sc.setColor(ColorParser.parseCssColor(colorStr));
            view.setBackground(background);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the add tile: type 3 with an empty link, the same marker the site-list code checks to
     * skip bubbles and to find the last slot on phones.
     */
    public static LeWebsiteBean getAddWebsiteBean(Context context) {
        LeWebsiteBean bean = new LeWebsiteBean();
        bean.name = context.getString(R.string.common_add);
        bean.type = 3;
        bean.link = "";
        return bean;
    }

    /**
     * Sends a click statistics event with name and url as numbered parameters. Entries without a
     * name or a link are not tracked, which includes add tiles because their link is empty.
     */
    public static void editWebSiteEvent(String event, LeWebsiteBean webSiteData) {
        if (webSiteData == null || TextUtils.isEmpty(webSiteData.name) || TextUtils.isEmpty(webSiteData.link))
            return;

        ParamMap dataMap = new ParamMap();
        dataMap.put(1, "name", webSiteData.name);
        dataMap.put(2, "url", webSiteData.link);

        LeStatisticsManager.trackEvent(event, "click", null, 0, dataMap);
    }
}
