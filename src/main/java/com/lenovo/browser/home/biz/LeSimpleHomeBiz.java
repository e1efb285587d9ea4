/*
 * Loads and caches the browser home page's site tiles and its categorised "common" sites, and
 * holds small view, weather and settings helpers. Site lists come first from JSON saved through
 * LeHomeSpManager, then from a bundled asset when nothing saved parses, and are then refreshed
 * from the network with the local data's version. Old-format saved tiles are converted once and
 * take priority over every other source. Parsing, merging and saving run as HIGH-priority
 * ThreadManger tasks; some listener calls are posted to the main looper, while others run on the
 * worker or network callback thread. Preference flags for showing the common sites and the weather
 * are read and written without caching and report a statistics event when changed.
 */
package com.lenovo.browser.home.biz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.exoplayer2.util.ColorParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.browser.LeApplication;
import com.lenovo.browser.R;
import com.lenovo.browser.core.net.LeNetStatus;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.home.listener.LeCommendSiteListener;
import com.lenovo.browser.home.listener.LeHomeSiteListener;
import com.lenovo.browser.home.listener.LeTypeBeanCallback;
import com.lenovo.browser.home.model.LeHomeCommonData;
import com.lenovo.browser.home.model.LeHomeCommonResult;
import com.lenovo.browser.home.model.LeHomeSiteOld;
import com.lenovo.browser.home.model.LeHomeSiteResult;
import com.lenovo.browser.home.model.LeWebTitleBean;
import com.lenovo.browser.home.model.LeWebsiteBean;
import com.lenovo.browser.home.presenter.LeHomeSpManager;
import com.lenovo.browser.home.presenter.ResourceProxy;
import com.lenovo.browser.http.LeCallBack;
import com.lenovo.browser.http.LeHttp;
import com.lenovo.browser.http.LeResponse;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.version.download.thread.Priority;
import com.lenovo.browser.version.download.thread.ThreadManger;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single-constant enum, so INIT is the one shared instance and its bitmap fields are
 * process-wide state.
 */
public enum  LeSimpleHomeBiz {
    INIT;

    /**
     * Asset read by getLoacalData for the home tiles when the saved site JSON is empty or parses
     * to null.
     */
    public static final String ASSETS_SITE = "hot_simple_sites.dat";

    /**
     * Asset fallback for the categorised common sites, used the same way as ASSETS_SITE.
     */
    public static final String ASSETS_COMMON_SITE = "hot_commend_sites.dat";

    public static final int HOME_ALPHA = 200;
    /**
     * Weather types returned by getWeatherType; the number is appended to the drawable name
     * "ic_hot_notify_weather", so types 0 to 7 select ic_hot_notify_weather0 to
     * ic_hot_notify_weather7.
     */
    public static final int WEATHER_SUNNY = 0;
    public static final int WEATHER_CLOUDY = 1;
    public static final int WEATHER_OVERCAST = 2;
    public static final int WEATHER_RAIN = 3;
    public static final int WEATHER_SNOW = 4;
    public static final int WEATHER_HAZE = 5;
    public static final int WEATHER_FOG = 6;
    public static final int WEATHER_SAND = 7;

    public static final String TAG = "native_home";

    /**
     * Released together with curBitmap and curDrawable by clearHomeBg.
     */
    private Bitmap cropBitmap;
    private Bitmap curBitmap;
    private Drawable curDrawable = null;
    //add site colors

    private final String[] CUSTOM_COLORS = {
            "#EA4220", "#FFA00E", "#FFEB31", "#6FCC5B", "#4BD7F5", "#58A0EE", "#7445E7" };

    /**
     * Refreshes a user-edited tile list against the common-site data instead of replacing it. Each
     * tile is looked up by its cate in the category map and matched by id; on a match whose bean
     * is not equal, only type, name, link and icon are copied, so fields such as customName and
     * bgRes survive. getCommenSites can report local data and then network data, so this merge,
     * the save and the listener call may each happen twice.
     */
    private void compareUpdataFromCommon(Context context, LeHomeSiteResult result, LeHomeSiteListener listener) {
        getCommenSites(context, new LeCommendSiteListener() {
            @Override
            public void onSuccess(List<LeWebTitleBean> titleBeans, Map<String, List<LeWebsiteBean>> webSiteMaps) {
                Log.e(TAG, "getHomeSites onSuccess onError");
                ThreadManger.getInstance().execute(Priority.HIGH, new Runnable() {
                    @Override
                    public void run() {
                        // Example: a tile with cate "News" and id 7 is compared only with the
                        // beans in webSiteMaps.get("News"); a category missing from the map leaves
                        // the tile unchanged.
                        for (LeWebsiteBean data : result.data.result) {
                            List<LeWebsiteBean> resultName = webSiteMaps.get(data.cate);
                            if (resultName != null && resultName.size() > 0) {
                                for (LeWebsiteBean leWebsiteBean : resultName) {
                                    if (data.id == leWebsiteBean.id) {
                                        // Relies on LeWebsiteBean.equals; equal beans are left
                                        // alone even when their ids match.
                                        if (!data.equals(leWebsiteBean)) {
                                            data.type = leWebsiteBean.type;
                                            data.name = leWebsiteBean.name;
                                            data.link = leWebsiteBean.link;
                                            data.icon = leWebsiteBean.icon;
                                        }
                                    }
                                }
                            }
                        }
                        // Saves the merged list, which keeps the isUserChange flag it was loaded
                        // with, so the next load merges again.
                        String json = new Gson().toJson(result);
                        new LeHomeSpManager().with(context).saveSiteData(json);
                        // The worker thread does the merge; only the listener call is moved to the
                        // main thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Log.i(TAG, "getHomeSites getCommenSites data:");
                                listener.onSuccess(result.getList());
                            }
                        });
                    }
                });

            }

            @Override
            public void onError() {
                Log.e(TAG, "getHomeSites compareUpdataFromCommon onError");
                // Delivers the unmerged list without saving it.
                listener.onSuccess(result.getList());

            }
        });
    }

    /**
     * The background resource must inflate to a GradientDrawable, otherwise the cast throws,
     * because this method has no try block. mutate() gives the view its own drawable state, so the
     * fill colour does not spread to other views using the same resource. The colour is a CSS
     * colour string such as "#EA4220".
     */
    public void setGradientDrawable(View view,String color,int resId) {
        view.setBackgroundResource(resId);
        GradientDrawable myGrad = (GradientDrawable) view.getBackground().mutate();
        myGrad.setColor(ColorParser.parseCssColor(color));
        view.setBackground(myGrad);
    }

    /**
     * Expects a LayerDrawable whose layers 0 and 1 are both GradientDrawables, and fills both with
     * the same colour. Any exception, such as a cast failure or too few layers, is printed, and
     * the view keeps the resource background already set.
     */
    public void setGradientSelectDrawable(View view,String color,int resId) {
        try {
            view.setBackgroundResource(resId);
            LayerDrawable myDrawable = (LayerDrawable) view.getBackground().mutate();
            GradientDrawable myGrad1 = (GradientDrawable) myDrawable.getDrawable(0);
            GradientDrawable myGrad2 = (GradientDrawable) myDrawable.getDrawable(1);
            myGrad1.setColor(ColorParser.parseCssColor(color));
            myGrad2.setColor(ColorParser.parseCssColor(color));
            view.setBackground(myDrawable);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recycles both bitmaps and nulls every reference, so a later call does not recycle the same
     * bitmap twice.
     */
    private void clearHomeBg() {
        if (curBitmap != null) {
            curBitmap.recycle();
            curBitmap = null;
        }
        if (cropBitmap != null) {
            cropBitmap.recycle();
            cropBitmap = null;
        }
        if (curDrawable != null) curDrawable = null;
    }

    /**
     * Resolves the icon name to a drawable id through ResourceProxy. An empty name and an id of 0
     * both fall back to home_icon_default.
     */
    public void setHomeSiteImage(ImageView imageView,String icon) {
        if (!TextUtils.isEmpty(icon)) {
            int sourseId = ResourceProxy.getDrawable(imageView.getContext(), icon);
            if (sourseId!= 0) {
                imageView.setImageResource(sourseId);
            }else {
                imageView.setImageResource(R.drawable.home_icon_default);
            }
        }else {
            imageView.setImageResource(R.drawable.home_icon_default);
        }
    }

    public static void chosieCommonEvent(boolean isChosie) {
        String param = isChosie ? "true" : "false";
        new ParamMap().put(1, "current_state", param);
    }

    public static void chosieWeatherEvent(boolean isChosie) {
        String param = isChosie ? "true" : "false";
        new ParamMap().put(1, "current_state", param);
    }

    /**
     * Does nothing unless the bean is non-null and both name and link are non-empty. siteName is
     * passed as the first trackEvent argument with the action "click", and name and url are sent
     * as parameters 1 and 2.
     */
    public static void editWebSiteEvent(String siteName, LeWebsiteBean siteInfo) {
        if (siteInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(siteInfo.name) || TextUtils.isEmpty(siteInfo.link)) {
            return;
        }

        ParamMap paramMap = new ParamMap();
        paramMap.put(1, "name", siteInfo.name);
        paramMap.put(2, "url", siteInfo.link);
        LeStatisticsManager.trackEvent(siteName, "click", null, 0, paramMap);
    }

    /**
     * Returns silently when offline, so the listener hears nothing from this call. appVersion is
     * the package version name cut at the first "_", for example "12.3.4_build" becomes "12.3.4".
     * Only a LeHomeCommonResult body that has a list is parsed, and that data is also saved
     * (isSaveSp true). Network errors are ignored.
     */
    private void getCommenSitesByNet(Context context, int version, LeCommendSiteListener listener) {
        if (!LeNetStatus.isNetConnected(context)) {
            return;
        }
        LeHttp.get(LeUrlPublicPath.getInstance().getPadCommonWebSiteUrl())
                .params("version", version + "")
                .params("appVersion", LeAndroidUtils.
                        getPackageVersionName(LeApplication.sInstance).split("_")[0])
                .execute(new LeCallBack<LeHomeCommonResult>(LeHomeCommonResult.class) {
                    @Override
                    public void onSuccess(LeResponse response) {
                        if (response.body() instanceof LeHomeCommonResult) {
                            LeHomeCommonResult result = (LeHomeCommonResult) response.body();
                            if (result != null && result.isHasList()) {
                                parseCommonSiteInfo(context, result, true, listener);
                            }
                        }
                    }

                    @Override
                    public void onError(LeResponse response) {

                    }
                });
    }

    /**
     * Reports saved or bundled data first without re-saving it, then asks the network using that
     * data's version, so the listener can receive two results. If the local data parses but has no
     * list, neither the listener nor the network request is called. A local load failure goes
     * straight to the network with version 0.
     */
    public void getCommenSites(final Context context, final LeCommendSiteListener listener) {
        String spJson = new LeHomeSpManager().with(context).getHomeCommons();
        getLoacalData(context,spJson,ASSETS_COMMON_SITE,LeHomeCommonResult.class,new LeTypeBeanCallback<LeHomeCommonResult>(){

            // Stays 0 unless the local data parsed and reported a list; the error path always
            // sends version 0.
            int version = 0;
            @Override
            public void onSuccess(final LeHomeCommonResult result) {
                if (result!=null) {
                    if (result.isHasList()) {
                       parseCommonSiteInfo(context,result,false,new LeCommendSiteListener(){

                           @Override
                           public void onSuccess(List<LeWebTitleBean> titleBeans, Map<String, List<LeWebsiteBean>> webSiteMaps) {
                               listener.onSuccess(titleBeans,webSiteMaps);
                               // The version is read after the listener runs, and the network
                               // request starts only after the local result has been delivered.
                               version = result.getVersion();
                               getCommenSitesByNet(context,version,listener);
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
                getCommenSitesByNet(context,version,listener);
            }
        });
    }

    /**
     * Turns each category that has a non-null site list into a tab title of type 0 and a map entry
     * keyed by the category name. For example, "News" with three sites and "Video" with null data
     * give one title and one entry. The key is built as ""+name, so a null name becomes the key
     * "null". The listener call is posted before the optional save, so it may run before the JSON
     * is stored.
     */
    private void parseCommonSiteInfo(Context context,LeHomeCommonResult result,boolean isSaveSp,LeCommendSiteListener listener) {
        ThreadManger.getInstance().execute(Priority.HIGH , new Runnable() {

            // The title list and map belong to this one task, so each call builds fresh containers
            // for its listener.
            List<LeWebTitleBean> titleBeans = new ArrayList<>();
            Map<String, List<LeWebsiteBean>> webSiteMaps = new HashMap<>();
            @Override
            public void run() {
                for (LeHomeCommonData homeCommonData : result.data.result) {
                    List<LeWebsiteBean> websiteBeans = homeCommonData.data;
                    if (websiteBeans != null) {
                        LeWebTitleBean net = new LeWebTitleBean();
                        net.type = 0;
                        net.name = homeCommonData.name;
                        titleBeans.add(net);
                        webSiteMaps.put(""+net.name,homeCommonData.data);
                    }
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(titleBeans,webSiteMaps);
                    }
                });
                if (isSaveSp) {
                    //save sp json
                    String json = new Gson().toJson(result);
                    new LeHomeSpManager().with(context).saveHomeCommons(json);
                }
            }
        });
    }

    /**
     * Returns a new list in array order on every call, so callers can change it without touching
     * CUSTOM_COLORS.
     */
    public List<String> getCustomColors() {
        List<String> colors = new ArrayList<>();
        for (int i = 0 ;i< CUSTOM_COLORS.length;i++) {
            colors.add(CUSTOM_COLORS[i]);
        }
        return colors;
    }

    /**
     * Converted old-format data wins: when synchOldHomeSite succeeds, its list is posted to the
     * main thread and no local or network load follows. Otherwise the saved or bundled list is
     * delivered and then refreshed. A list the user has not edited is replaced from the network;
     * an edited list is merged with the common sites.
     */
    public void getHomeSites(final Context context, final LeHomeSiteListener listener) {
        //old version change to new version
        synchOldHomeSite(context,new LeTypeBeanCallback<LeHomeSiteResult>(){

            @Override
            public void onSuccess(LeHomeSiteResult leHomeSiteResult) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "getHomeSites synchOldHomeSite getList():");
                        listener.onSuccess(leHomeSiteResult.getList());
                    }
                });
            }

            @Override
            public void onError() {
                String spJson = new LeHomeSpManager().with(context).getSiteData();
                Log.i(TAG, "getHomeSites getLoacalData spJson:");
                getLoacalData(context, spJson,ASSETS_SITE,LeHomeSiteResult.class, new LeTypeBeanCallback<LeHomeSiteResult>(){

                    int version = 0;
                    @Override
                    public void onSuccess(LeHomeSiteResult result) {
                        if (result != null) {
                            // The version is taken before the list check, so even a result with no
                            // list sends its version to the network.
                            version = result.getVersion();
                            if (result.hasList()) {
                                // An empty spJson means the list came from the asset, so the add
                                // tile is appended there; saved lists are delivered as stored.
                                // contains uses LeWebsiteBean.equals to avoid a second add tile.
                                if (TextUtils.isEmpty(spJson)) {
                                    LeWebsiteBean add = getAddWebsiteBean(context);
                                    if (!result.getList().contains(add)) result.getList().add(add);
                                }
                            }
                            // Called directly on the getLoacalData worker thread, not posted to
                            // the main looper.
                            listener.onSuccess(result.getList());
                        }
                        if (!result.isUserChange) {
                            Log.i(TAG, "getHomeSites: getHomeSitesByNet version:"+version);
                            // Only a list the user has not edited is allowed to be replaced by the
                            // server's default list.
                            getHomeSitesByNet(context, version,listener);
                        }else {
                            Log.i(TAG, "getHomeSites: compareUpdataFromCommon version:"+version);
                            //compare network and user change data diff
                            compareUpdataFromCommon(context,result,listener);
                        }
                    }

                    @Override
                    public void onError() {
                        Log.i(TAG, "getHomeSites:onError");
                        // The local load failed, so the network is asked with version 0.
                        getHomeSitesByNet(context, version,listener);
                    }
                });
            }
        });
    }

    /**
     * Returns -1 for a null context or name, and 0 when getIdentifier finds no drawable of that
     * name, so callers must treat both values as missing.
     */
    private static int getDrawable(Context context, String id) {
        if (context != null && id != null) {
            return context.getResources().getIdentifier(id, "drawable", context.getPackageName());
        }
        return -1;
    }

    /**
     * Maps string weather codes to the eight types. Unknown codes and null fall back to
     * WEATHER_SUNNY. For example "301" gives WEATHER_RAIN, "302" WEATHER_SNOW, "53" WEATHER_HAZE
     * and "20" WEATHER_SAND.
     */
    private int getWeatherType(String weather) {
        int type;
        if (TextUtils.equals(weather, "00")) {
            type = WEATHER_SUNNY;
        } else if (TextUtils.equals(weather, "01")) {
            type = WEATHER_CLOUDY;
        } else if (TextUtils.equals(weather, "02")) {
            type = WEATHER_OVERCAST;
        } else if (TextUtils.equals(weather, "03") || TextUtils.equals(weather, "04")
                || TextUtils.equals(weather, "05") || TextUtils.equals(weather, "06")
                || TextUtils.equals(weather, "07") || TextUtils.equals(weather, "08")
                || TextUtils.equals(weather, "09") || TextUtils.equals(weather, "10")
                || TextUtils.equals(weather, "11") || TextUtils.equals(weather, "12")
                || TextUtils.equals(weather, "301") || TextUtils.equals(weather, "19")
                || TextUtils.equals(weather, "21") || TextUtils.equals(weather, "22")
                || TextUtils.equals(weather, "23")|| TextUtils.equals(weather, "24")
                || TextUtils.equals(weather, "25")) {
            type = WEATHER_RAIN;
        } else if (TextUtils.equals(weather, "13") || TextUtils.equals(weather, "14")
                || TextUtils.equals(weather, "15") || TextUtils.equals(weather, "16")
                || TextUtils.equals(weather, "17") || TextUtils.equals(weather, "26")
                || TextUtils.equals(weather, "27") || TextUtils.equals(weather, "28")
                || TextUtils.equals(weather, "302")) {
            type = WEATHER_SNOW;
        } else if (TextUtils.equals(weather, "53") || TextUtils.equals(weather, "54")
                || TextUtils.equals(weather, "55") || TextUtils.equals(weather, "56")) {
            type = WEATHER_HAZE;
        } else if (TextUtils.equals(weather, "18") || TextUtils.equals(weather, "32")
                || TextUtils.equals(weather, "49") || TextUtils.equals(weather, "57")
                || TextUtils.equals(weather, "58")) {
            type = WEATHER_FOG;
        } else if (TextUtils.equals(weather, "20") || TextUtils.equals(weather, "29")
                || TextUtils.equals(weather, "30") || TextUtils.equals(weather, "31")) {
            type = WEATHER_SAND;
        } else {
            type = WEATHER_SUNNY;
        }

        return type;
    }

    /**
     * Example: weather "18" gives WEATHER_FOG, which is 6, so the lookup is
     * "ic_hot_notify_weather6". The result follows getDrawable's 0 and -1 rules.
     */
    public int getWeatherRes(Context context,String weather) {
        int weatherType = getWeatherType(weather);
        return getDrawable(context, "ic_hot_notify_weather" + weatherType);
    }

    /**
     * Reads the stored flag on every call; nothing is cached in this enum.
     */
    public boolean isShowCommonWeb(Context context) {
        return new LeHomeSpManager().with(context).isShowCommonWeb();
    }

    /**
     * The flag is written before the statistics event is sent.
     */
    public void setShowCommonWeb(Context context,boolean isShow) {
        new LeHomeSpManager().with(context).setShowCommonWeb(isShow);
        chosieCommonEvent(isShow);
    }

    public boolean isShowWeather(Context context) {
        return new LeHomeSpManager().with(context).isShowWeather();
    }

    public void setShowWeather(Context context,boolean isShow) {
        new LeHomeSpManager().with(context).setShowWeather(isShow);
        chosieWeatherEvent(isShow);
    }

    /**
     * On a body with a list, the add tile is appended if it is missing, the result is saved with
     * whatever isUserChange the server sent, and the list is delivered on the network callback
     * thread. An error, a null body or an empty list leaves the listener uncalled. The version and
     * appVersion parameters are built as in getCommenSitesByNet.
     */
    private void getHomeSitesByNet(Context context, int version,LeHomeSiteListener listener) {
        LeHttp.get(LeUrlPublicPath.getInstance().getDefWebSiteUrl())
                .params("version", version + "")
                .params("appVersion", LeAndroidUtils.
                        getPackageVersionName(LeApplication.sInstance).split("_")[0])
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

                                    LeWebsiteBean add = getAddWebsiteBean(context);
                                    // Keeps exactly one add tile at the end of a fresh server list
                                    // before it is saved, so saved lists already contain it.
                                    if (!result.getList().contains(add)) result.getList().add(add);
                                    //save site data
                                    String json = new Gson().toJson(result);
                                    new LeHomeSpManager().with(context).saveSiteData(json);
                                    listener.onSuccess(result.getList());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Builds the "add" tile: type 3, an empty link and the localised common_add name. A new object
     * is created on each call, so contains checks depend on LeWebsiteBean.equals.
     */
    public static LeWebsiteBean getAddWebsiteBean(Context context) {
        LeWebsiteBean bean = new LeWebsiteBean();
        bean.name = context.getString(R.string.common_add);
        bean.type = 3;
        bean.link = "";
        return bean;
    }

    /**
     * synchronized only guards scheduling the task; the write runs later on a worker thread. The
     * list is serialised when the task runs, not at call time. Setting isUserChange makes later
     * getHomeSites calls merge with common sites instead of replacing the user's tiles from the
     * network.
     */
    public synchronized void saveHomeSites(final Context context, final List<LeWebsiteBean> beanList) {
        ThreadManger.getInstance().execute(Priority.HIGH , new Runnable() {
            @Override
            public void run() {
                try {
                    LeHomeSiteResult result = new LeHomeSiteResult();
                    result.data = new LeHomeSiteResult.DataBean();
                    result.data.result = beanList;
                    result.isUserChange = true;
                    String json = new Gson().toJson(result);
                    new LeHomeSpManager().with(context).saveSiteData(json);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Gson returns null for a null or empty spJson, which leads to the asset. The callback runs on
     * the worker thread. An exception from the asset read, from parsing, or from inside onSuccess
     * itself is caught and reported as onError, so the callback may see both calls.
     */
    private <T> void getLoacalData(final Context context, final String spJson, final String assetName, final Class<T> tClass, LeTypeBeanCallback<T> leTypeBeanCallback)
    {
        ThreadManger.getInstance().execute(Priority.HIGH , new Runnable() {
            @Override
            public void run() {
                try {
                    // prefer the saved json, fall back to the bundled asset
                    T t = new Gson().fromJson(spJson, tClass);
                    if (t != null) {
                        leTypeBeanCallback.onSuccess(t);
                    }else {
                        InputStream open = context.getAssets().open(assetName);
                        byte[] inputBuffer = new byte[open.available()];
                        open.read(inputBuffer);
                        open.close();
                        String json = new String(inputBuffer);
                        t = new Gson().fromJson(json, tClass);
                        if (t != null) {
                            leTypeBeanCallback.onSuccess(t);
                        }else {
                            leTypeBeanCallback.onError();
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    leTypeBeanCallback.onError();
                }
            }
        });
    }

    /**
     * Converts the old-format tile list, stored as a JSON array of LeHomeSiteOld, into a
     * LeHomeSiteResult. Every converted tile is marked isOld, and the result is marked as
     * user-changed so later loads keep it. The old data is deleted before the callback and the new
     * JSON is saved after it. Missing old data, or an exception anywhere in the try block,
     * including inside the callback, calls onError.
     */
    private void synchOldHomeSite(final Context context,LeTypeBeanCallback<LeHomeSiteResult> leTypeBeanCallback) {
        ThreadManger.getInstance().execute(Priority.HIGH , new Runnable() {
            @Override
            public void run() {
                //Judge old version for home site
                String siteDataOld = new LeHomeSpManager().with(context).getSiteDataOld();
                if (!TextUtils.isEmpty(siteDataOld)) {
                    try {
                        Type listType = new TypeToken<List<LeHomeSiteOld>>(){}.getType();
                        List<LeHomeSiteOld> siteOlds = new Gson().fromJson(siteDataOld, listType);
                        //change bean
                        LeHomeSiteResult result = new LeHomeSiteResult();
                        result.data = new LeHomeSiteResult.DataBean();
                        result.data.result = new ArrayList<>();
                        for (LeHomeSiteOld siteOld : siteOlds) {
                            LeWebsiteBean newBean = new LeWebsiteBean();
                            newBean.icon = siteOld.bgImageIcon;
                            newBean.bgRes = siteOld.bgRes;
                            newBean.link = siteOld.url;
                            newBean.name = siteOld.webName;
                            newBean.customName = siteOld.text;
                            newBean.type = siteOld.type;
                            newBean.isOld = true;
                            result.data.result.add(newBean);
                        }
                        result.isUserChange = true;
                        // Deleting the old key first means the conversion is not repeated on the
                        // next load even if the later save fails.
                        new LeHomeSpManager().with(context).deleteSiteDataOld(context);
                        leTypeBeanCallback.onSuccess(result);
                        //save site data
                        String json = new Gson().toJson(result);
                        Log.i(TAG, "synchOldHomeSite call saveSiteData");
                        new LeHomeSpManager().with(context).saveSiteData(json);
                    }catch (Exception e) {
                        e.printStackTrace();
                        leTypeBeanCallback.onError();
                    }
                }else {
                    leTypeBeanCallback.onError();
                }
            }
        });
    }

}
