package com.lenovo.browser.home.biz;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lenovo.browser.LeHotNewsService;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeMPSharedPrefUnit;
import com.lenovo.browser.home.model.LeHotNewInfo;
import com.lenovo.browser.home.model.LeHotNewsBean;
import com.lenovo.browser.home.model.LeWeatherData;
import com.lenovo.browser.home.model.LeWeatherInfo;
import com.lenovo.browser.http.LeCallBack;
import com.lenovo.browser.http.LeHttp;
import com.lenovo.browser.http.LeResponse;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

import java.util.List;

/**
 * Data and intents of the hot-news/weather notification (LeHotNewsService).
 */
public enum LeNotifyHotNewBiz {
    INIT;

    private static final long HALF_HOUR = 30 * 60 * 1000L;

    public interface WeatherHotCallBack {
        void onSuccess(LeWeatherData weather, LeHotNewsBean news);

        void onSuccess(List<LeHotNewsBean> newsList);

        void onFailed();
    }

    public static void trackEvent(String action) {
        LeStatisticsManager.trackEvent(action, LeStatisticsManager.ACTION_NOTIFY_HOTNEWS, null, 0);
    }

    /** Reports how long the hot-search page stayed in front; startTime is its SystemClock.elapsedRealtime() at resume. */
    public static void hotNewsDuration(long startTime) {
        ParamMap map = new ParamMap();
        map.put(1, "duration", String.valueOf(SystemClock.elapsedRealtime() - startTime));
        LeStatisticsManager.trackEvent("hot_news_duration", LeStatisticsManager.ACTION_NOTIFY_HOTNEWS, null, 0, map);
    }

    /** Restarts the notification service every half hour to refresh weather and hot news. */
    public static void setHalfHoursAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        Intent intent = new Intent(context, LeHotNewsService.class);
        PendingIntent pi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                : PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + HALF_HOUR, pi);
    }

    private PendingIntent mainIntent(Context context, String action, int code, String extra) {
        Intent intent = new Intent(context, LeMainActivity.class);
        intent.setAction(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extra != null) {
            intent.putExtra("extra", extra);
        }
        return PendingIntent.getActivity(context, code, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public PendingIntent intentWeather(Context context, String district) {
        return mainIntent(context, LeHotNewsService.ACTION_NOTIFY_WEATHER, 1, district);
    }

    public PendingIntent intentHots(Context context) {
        return mainIntent(context, LeHotNewsService.ACTION_NOTIFY_HOT, 2, null);
    }

    public PendingIntent intentDetail(Context context, String title) {
        return mainIntent(context, LeHotNewsService.ACTION_NOTIFY_OPEN, 3, title);
    }

    public int getWeatherRes(Context context, String weatherIndex) {
        return LeBaseHomeDataBiz.INIT.getWeatherRes(context, weatherIndex);
    }

    /** The first cached hot-search word (SP hot_Search_Data, filled by HotSearchManager). */
    private LeHotNewsBean firstHotNews() {
        String data = new LeMPSharedPrefUnit(LePrimitiveType.STRING, "hot_Search_Data", "").getString();
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            LeHotNewInfo info = new Gson().fromJson(data, LeHotNewInfo.class);
            if (info != null && info.data != null && info.data.size() > 0
                    && info.data.get(0).list != null && info.data.get(0).list.size() > 0) {
                return info.data.get(0).list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Fetches the weather and pairs it with the first cached hot word. */
    public void getWeatherinfo(final WeatherHotCallBack callBack) {
        LeHttp.get(LeUrlPublicPath.getInstance().getWeaherUrl())
                .execute(new LeCallBack<LeWeatherInfo>(LeWeatherInfo.class) {
                    @Override
                    public void onError(LeResponse<LeWeatherInfo> response) {
                        super.onError(response);
                        callBack.onFailed();
                    }

                    @Override
                    public void onSuccess(LeResponse<LeWeatherInfo> response) {
                        super.onSuccess(response);
                        LeWeatherInfo info = response.body();
                        LeHotNewsBean news = firstHotNews();
                        if (info == null || info.data == null || info.data.isEmpty() || info.data.get(0) == null
                                || info.data.get(0).current == null || news == null) {
                            callBack.onFailed();
                        } else {
                            callBack.onSuccess(info.data.get(0), news);
                        }
                    }
                });
    }
}
