/*
 * Loads the pad home page's background images, weather and doodle data, persists home settings,
 * and reports settings and background choices as statistics events. The single enum constant holds
 * one shared background cache: the current image id, the full bitmap, a cropped copy and the last
 * drawable. getWallpaparBitmap serves that cache when possible, else decodes the local file, else
 * downloads via Glide, and getImageIdBydrawable refills the cache each time. Background lists come
 * from stored JSON or a bundled asset first, then are refreshed from the server by version, and a
 * newer list is saved back to preferences.
 */
package com.lenovo.browser.padcontent.httpnet;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.lenovo.browser.LeApplication;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.global.LeManifestHelper;
import com.lenovo.browser.home.model.LeHomeDoodleInfo;
import com.lenovo.browser.home.model.LeHomeDoodleRequestBean;
import com.lenovo.browser.http.LeCallBack;
import com.lenovo.browser.http.LeHttp;
import com.lenovo.browser.http.LeResponse;
import com.lenovo.browser.padcontent.listener.LeDoodleListener;
import com.lenovo.browser.home.listener.LeTypeBeanCallback;
import com.lenovo.browser.padcontent.listener.LeWallpaperBitmapListener;
import com.lenovo.browser.padcontent.listener.LeWallpaperListener;
import com.lenovo.browser.home.listener.LeWeatherListener;
import com.lenovo.browser.padcontent.model.LeHomeBgBean;
import com.lenovo.browser.padcontent.model.LeHomeBgResult;
import com.lenovo.browser.home.model.LeWeatherData;
import com.lenovo.browser.home.model.LeWeatherInfo;
import com.lenovo.browser.padcontent.utils.GlideImageManager;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.version.download.thread.Priority;
import com.lenovo.browser.version.download.thread.ThreadManger;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * An enum with a single constant, so INIT is the process-wide instance and its cache fields are
 * shared by every caller.
 */
public enum LePadHomeBiz {
    INIT;
    public static final String ASSETS_BG = "home_bgs.dat";
    public static final String TAG = "native_home";
    public static final int HOME_ALPHA = 200;
    /**
     * Reset to false at the start of each weather request and set to true only after a usable
     * first weather entry arrives.
     */
    public static boolean isGetWeather = false;

    /**
     * Id of the image now held in curBitmap and cropBitmap; an empty string means nothing is
     * cached and disables the cache check in getWallpaparBitmap.
     */
    private String curImageID = "";


    Bitmap curBitmap;
    Bitmap cropBitmap;
    Drawable curDrawable = null;

    /**
     * 是否选中曝光和点击
     *
     * @param showWeather
     */
    public static void chosieWeatherEvent(boolean showWeather) {
        // The statistics parameter is the string "true" or "false", not a boolean, stored under
        // the key current_state.
        String select = showWeather ? "true" : "false";
        ParamMap paramMap = new ParamMap();
        paramMap.put(1, "current_state", select);
        LeStatisticsManager.trackEvent("home_setting_show_weather", "click", null, 0, paramMap);

    }

    /**
     * 常用网址是否选中曝光和点击
     *
     * @param showCommonWeb
     */
    public static void chosieCommonEvent(boolean showCommonWeb) {
        String select = showCommonWeb ? "true" : "false";
        ParamMap paramMap = new ParamMap();
        paramMap.put(1, "current_state", select);
        LeStatisticsManager.trackEvent("home_setting_show_common", "click", null, 0, paramMap);
    }


    public static void clickBgEvent(String id) {
        //内置-背景选择
        ParamMap paramMap = new ParamMap();
        paramMap.put(1, "id", id);
        LeStatisticsManager.trackEvent("home_select_bg", "click", null, 0, paramMap);
    }

    public void deleteHomeBg(Context context) {
        // Storage is cleared before the in-memory cache so that a later getHomeBg no longer
        // returns the deleted background.
        new LeHomeSpManager().with(context).deleteHomeBg();

        clearHomeBg();

    }


    public LeHomeBgBean getHomeBg(Context context) {
        LeHomeSpManager homeSpManager = new LeHomeSpManager();
        String homeBgJson = homeSpManager.with(context).getHomeBg();
        // Gson returns null for a null or empty string, so callers get a null bean when no
        // background has been saved.
        return new Gson().fromJson(homeBgJson, LeHomeBgBean.class);
    }


    public void saveHomeBg(Context context, LeHomeBgBean data) {
        // Serialising, storing and sending the click event run on a worker thread, so the data may
        // be written after this method returns.
        ThreadManger.getInstance().execute(Priority.HIGH, new Runnable() {
            @Override
            public void run() {
                String json = new Gson().toJson(data);
                new LeHomeSpManager().with(context).saveHomeBg(json);
                // The id is turned into a string by concatenation, so the event records whatever
                // value the id field holds.
                LePadHomeBiz.clickBgEvent(data.id + "");
                LeLog.i(TAG, "---saveHomeSites---" + json);
            }
        });

    }


    /**
     * 是否展示天气控件
     *
     * @param context
     * @return
     */
    public boolean isShowWeather(Context context) {
        // Returns true for any context; the flag written by setShowWeather is not read here.
        return true;
    }

    /**
     * 是否展示常用网址表格
     *
     * @param context
     * @return
     */
    public boolean isShowCommonWeb(Context context) {
        // Returns true for any context; the flag written by setShowCommonWeb is not read here.
        return true;
    }


    public void setShowWeather(Context context, boolean show) {
        new LeHomeSpManager().with(context).setShowWeather(show);
        chosieWeatherEvent(show);
    }

    public void setShowCommonWeb(Context context, boolean show) {
        new LeHomeSpManager().with(context).setShowCommonWeb(show);
        chosieCommonEvent(show);
    }


    private void clearHomeBg() {

        // Clearing the id first stops getWallpaparBitmap from treating the recycled bitmaps below
        // as a cache hit.
        curImageID = "";

        if (curBitmap != null) {
            // After recycle, any BitmapDrawable built earlier from this bitmap refers to freed
            // pixels, so those drawables should no longer be drawn.
            curBitmap.recycle();
            curBitmap = null;
        }
        if (cropBitmap != null) {
            cropBitmap.recycle();
            cropBitmap = null;
        }

        if (curDrawable != null) {
            curDrawable = null;
        }
    }

    /**
     * 获取背景资源
     *
     * @param context
     * @param isCrop
     * @param bitmapListener
     */

    public void getWallpaparBitmap(final Context context, final LeHomeBgBean leHomeBgBean,
                                   final boolean isCrop, final LeWallpaperBitmapListener bitmapListener) {

        // curDrawable is reused as the result holder for this call, so it is cleared first to keep
        // an earlier request's drawable from being returned.
        curDrawable = null;
        final String localPath = leHomeBgBean.localPath;
        final String imageID = "" + leHomeBgBean.id;
        final Resources resources = context.getResources();
        // Cache hit only when the requested id equals the cached id; for example, cached id "7"
        // with a cropped copy and isCrop true wraps cropBitmap, while isCrop false wraps
        // curBitmap.
        if (!TextUtils.isEmpty(curImageID) && TextUtils.equals(curImageID, imageID)) {
            if (isCrop && cropBitmap != null) {
                curDrawable = new BitmapDrawable(resources, cropBitmap);
            }
            if (!isCrop && curBitmap != null) {
                curDrawable = new BitmapDrawable(resources, curBitmap);
            }
        }
        if (curDrawable != null) {
            // On a cache hit the listener runs at once on the calling thread; the other paths
            // deliver on the main looper or through the network flow.
            bitmapListener.onSuccess(curDrawable);
        } else {
            ThreadManger.getInstance().execute(Priority.HIGH, new Runnable() {
                @Override
                public void run() {
                    //从本地bitmap找数据
                    if (!TextUtils.isEmpty(localPath)) {
                        // Decoding happens on the worker thread; decodeFile returns null for a
                        // missing or unreadable file, which leads to the network fallback below.
                        curBitmap = BitmapFactory.decodeFile(localPath);
                        curDrawable = getImageIdBydrawable(context, imageID, isCrop);
                    }

                    //如果bitmap有就返回，没有就网络获取
                    final Drawable drawable = curDrawable;
                    if (drawable != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                bitmapListener.onSuccess(drawable);
                            }
                        });
                    } else {
                        // Called from the worker thread when the local path is empty or decoding
                        // produced no bitmap.
                        getWallpaparBitmapByNet(context, leHomeBgBean, isCrop, bitmapListener);
                    }
                }
            });
        }


    }


    public void getWallpaparBitmapByNet(final Context context, final LeHomeBgBean bgBean,
                                        final boolean isCrop, final LeWallpaperBitmapListener bitmapListener) {
        // Glide downloads the image to a local file and reports the File, not a decoded bitmap.
        GlideImageManager.getInstance().saveImgToLocal(context, bgBean.imageurl, new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                LeLog.i(TAG, "下载失败");
                // Download failure is reported to the listener on whatever thread Glide uses for
                // this callback.
                bitmapListener.onError();
                // Returning false lets Glide go on with its normal failure handling for the
                // target.
                return false;
            }

            //这里的resource就是已经下载下来的图片文件
            @Override
            public boolean onResourceReady(final File resource, Object model, Target<File> target, DataSource
                    dataSource, boolean isFirstResource) {
                ThreadManger.getInstance().execute(Priority.HIGH, new Runnable() {
                    @Override
                    public void run() {
                        LeLog.i(TAG, "下载成功");
                        // Decoding is moved off the Glide callback onto a worker thread, and the
                        // cache is then refilled for the new id.
                        curBitmap = BitmapFactory.decodeFile(resource.getAbsolutePath());
                        curDrawable = getImageIdBydrawable(context, "" + bgBean.id, isCrop);
                        // Records the downloaded file on the bean so that a later
                        // getWallpaparBitmap call with this same bean decodes locally instead of
                        // downloading again.
                        bgBean.localPath = resource.getAbsolutePath();
                        // The drawable is only posted to the listener inside this branch, after
                        // the cropped copy is rebuilt for the requested isCrop.
                        if (cropBitmap != null) {
                            cropBitmap = cropBitmap(context, curBitmap, isCrop);
                            final Drawable drawable = curDrawable;
                            if (drawable != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        bitmapListener.onSuccess(drawable);
                                    }
                                });
                            }
                        }
                    }
                });
                return false;
            }
        });
    }


    /**
     * 截取bitmap
     *
     * @param bitmap
     * @return
     */
    final Bitmap cropBitmap(Context context, Bitmap bitmap, boolean isCrop) {
        //图片原宽度
        int defW = bitmap.getWidth();
        //图片原高度
        int defH = bitmap.getHeight();
        //屏幕宽度
        int baseH = LeUI.getScreenWidth(context);
        //屏幕高度
        int baseW = LeUI.getScreenHeight(context);
        // baseH holds the screen width and baseW the screen height. Example: a 1600x2560 screen
        // gives scale 0.625 when cropping and 1.6 when not.
        float scale = (float) baseH / (float) baseW;
        if (!isCrop) {
            // Without cropping, the inverse ratio is used, so the crop width is usually wider than
            // the image and the original is returned.
            scale = (float) baseW / (float) baseH;
        }
        //截取后的图片宽度
        int cropW = (int) (defH * scale);
        //截取单位中 最接近参照框 x左侧的位置 y上侧位置
        int x = (defW - cropW) / 2;
        // Example: a 3000x2000 image with scale 0.625 gives cropW 1250 and x 875, so the centre
        // 1250x2000 strip is kept; with scale 1.6, cropW is 3200 and x is -100.
        LeLog.i(TAG, "---cropBitmap---x:" + x + " h:" + defH + " cropW:" + cropW + " scale:" + scale);
        //原图不合适截取框，不做处理
        if (x < 0 || cropW == 0 || defH == 0) {
            // A negative x means the crop is wider than the image, so the original bitmap is
            // returned as is and cropBitmap then refers to the same object as curBitmap.
            return bitmap;
        }
        // Full-height centre slice starting at row 0; no matrix and no filtering are applied.
        return Bitmap.createBitmap(bitmap, x, 0, cropW, defH, null, false);
    }

    /**
     * Builds the drawable from curBitmap, which must be decoded before this call, and updates the
     * cache fields read by getWallpaparBitmap.
     */
    final Drawable getImageIdBydrawable(Context context, String id, boolean isCrop) {
        Resources res = context.getResources();
        Drawable drawable = null;
        if (curBitmap != null) {
            // The cropped copy is rebuilt on every call, including when isCrop is false, and
            // replaces the previous cropBitmap without recycling it.
            cropBitmap = cropBitmap(context, curBitmap, isCrop);
            if (isCrop) {
                drawable = new BitmapDrawable(res, cropBitmap);
            } else {
                drawable = new BitmapDrawable(res, curBitmap);
            }
        }
        // The id is recorded even when curBitmap is null; the cache check in getWallpaparBitmap
        // also needs a non-null bitmap, so a failed decode is not served from cache.
        curImageID = id;
        return drawable;
    }

    /**
     * 获取图片背景资源
     *
     * @param context
     * @param callBack
     */
    public void getHomeBgs(final Context context, final LeWallpaperListener callBack) {
        String localJson = new LeHomeSpManager().with(context).getHomeBgs();
        getLoacalData(context, localJson, ASSETS_BG,
                LeHomeBgResult.class, new LeTypeBeanCallback<LeHomeBgResult>() {
                    // Stays 0, so when no local or asset data can be read the server is asked with
                    // version 0.
                    long curVersion = 0;

                    @Override
                    public void onSuccess(LeHomeBgResult bean) {
                        //从本地读取到bean有数据
                        if (bean != null && bean.isHasList()) {
                            // The version of the shown list is sent to the server so it can decide
                            // whether a newer list exists.
                            long version = bean.getVersion();
                            // The local list is shown first and the network refresh may call
                            // onSuccess a second time with newer data. Both calls arrive on the
                            // worker thread used by getLoacalData.
                            callBack.onSuccess(bean.getList());
                            //从网络获得最新的并判断保存
                            getHomeBgsByNet(context, version, callBack);
                        }
                    }

                    @Override
                    public void onError() {
                        getHomeBgsByNet(context, curVersion, callBack);
                    }
                });

    }

    private <T> void getLoacalData(final Context context, final String localJson,
                                   final String fileName, final Class<T> clazz,
                                   final LeTypeBeanCallback<T> leTypeBeanCallback) {
        ThreadManger.getInstance().execute(Priority.HIGH, new Runnable() {
            @Override
            public void run() {
                try {
                    // Gson returns null when localJson is null or empty, which selects the bundled
                    // asset as the fallback source.
                    T t = new Gson().fromJson(localJson, clazz);
                    if (t != null) {
                        leTypeBeanCallback.onSuccess(t);
                    } else {
                        InputStream inputStream = context.getAssets().open(fileName);
                        // available() is used as the full file length, so the whole asset is read
                        // into one buffer in a single read call.
                        int len = inputStream.available();
                        byte[] buf = new byte[len];
                        inputStream.read(buf);
                        // 关闭字节流
                        inputStream.close();
                        // Bytes are decoded with the platform default charset.
                        String json = new String(buf);
                        T tt = new Gson().fromJson(json, clazz);
                        if (tt != null) {
                            leTypeBeanCallback.onSuccess(tt);
                        } else {
                            leTypeBeanCallback.onError();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or asset I/O failure is reported as onError, which in getHomeBgs
                    // starts a network request with version 0.
                    leTypeBeanCallback.onError();
                }

            }
        });

    }


    /**
     * 从网络获取图片背景最新数据
     *
     * @param context
     * @param version
     * @param callBack
     */
    private void getHomeBgsByNet(final Context context, long version, final LeWallpaperListener callBack) {

        LeHttp.get(LeUrlPublicPath.getInstance().getWallpaperUrl())
                .params("version", version + "")
                .execute(new LeCallBack<LeHomeBgResult>(LeHomeBgResult.class) {

                    @Override
                    public void onSuccess(LeResponse<LeHomeBgResult> response) {
                        LeHomeBgResult body = response.body();
                        // Only a body that reports a list is saved and shown; the saved JSON
                        // becomes the localJson read by the next getHomeBgs call.
                        if (body != null && body.isHasList()) {
                            String json = new Gson().toJson(body);
                            new LeHomeSpManager().with(context).saveHomeBgs(json);
                            callBack.onSuccess(body.getList());
                        }

                    }

                    @Override
                    public void onError(LeResponse<LeHomeBgResult> response) {

                    }
                });

    }

    /**
     * 获取涂鸦
     *
     * @param callBack
     */
    public void getDoodleinfo(final LeDoodleListener callBack) {
        LeHomeDoodleRequestBean bean = new LeHomeDoodleRequestBean(
                LeManifestHelper.getBusinessChannel(), LeManifestHelper.getUpgradeChannel(),
                LeMachineHelper.getSerialNumberForPad(), Build.MODEL,LeMachineHelper.getAppPackageName(LeApplication.sInstance),
                LeAndroidUtils.getPackageVersionName(LeApplication.sInstance).split("_")[0],LeAndroidUtils.getPackageVersionCode(LeApplication.sInstance));
        String json = new Gson().toJson(bean);
        LeHttp.post(LeUrlPublicPath.getInstance().getHomeDoodleUrl())
                .paramsJson(json).
                execute(new LeCallBack<LeHomeDoodleInfo>(LeHomeDoodleInfo.class) {
                    @Override
                    public void onError(LeResponse<LeHomeDoodleInfo> response) {
                        super.onError(response);

                        // Failure is reported on the thread LeHttp uses for this callback, while
                        // success is posted to the UI thread below.
                        callBack.onError();
                    }

                    @Override
                    public void onSuccess(final LeResponse<LeHomeDoodleInfo> response) {
                        super.onSuccess(response);
                        // The body check and listener call run on the UI thread through
                        // LeControlCenter.
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                // Both a missing body and a body without data count as errors, so
                                // the listener receives exactly one of onSuccess or onError per
                                // response.
                                if (response.body() != null && (response.body() instanceof LeHomeDoodleInfo)) {
                                    LeHomeDoodleInfo.LeHomeDoodleData data = response.body().data;
                                    if( data != null){
                                        callBack.onSuccess(data);
                                    } else{
                                        callBack.onError();
                                    }
                                } else {
                                    callBack.onError();
                                }
                            }
                        });

                    }
                });
    }


    /**
     * 获取天气
     *
     * @param weatherListener
     */
    public void getWeatherinfo(final LeWeatherListener weatherListener) {
        // Cleared before the request, so while it is in flight the flag reads false even if an
        // earlier request succeeded.
        isGetWeather = false;
        String url = LeUrlPublicPath.getInstance().getWeaherUrl();
        LeHttp.get(url).
                execute(new LeCallBack<LeWeatherInfo>(LeWeatherInfo.class) {
                    @Override
                    public void onError(LeResponse<LeWeatherInfo> response) {
                        super.onError(response);
                        weatherListener.onError();
                    }

                    @Override
                    public void onSuccess(LeResponse<LeWeatherInfo> response) {
                        super.onSuccess(response);
                        if (response.body() == null || (!(response.body() instanceof LeWeatherInfo))) {
                            weatherListener.onError();
                        } else {
                            LeWeatherInfo infoNet = response.body();
                            List<LeWeatherData> data = infoNet.data;
                            // The body must hold at least one entry whose current field is set;
                            // only the first entry is checked and used.
                            if (data == null || data.size() <= 0 || infoNet.data.get(0) == null || infoNet.data.get(0).current == null) {
                                weatherListener.onError();
                            } else {
                                isGetWeather = true;
                                LeWeatherData infoNetdata = infoNet.data.get(0);
                                // The listener receives just the first weather entry, on the
                                // thread LeHttp uses for this callback.
                                weatherListener.onSuccess(infoNetdata);
                            }
                        }
                    }
                });
    }

}
