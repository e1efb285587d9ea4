/*
 * Shows a persistent notification with current weather and a hot news headline, drawn from custom
 * RemoteViews while the service is in the foreground. onStartCommand takes both data objects from
 * intent extras, or fetches them asynchronously when either is missing and posts startForeground
 * to the main thread. startForeground() picks a layout by API level, fills it through
 * updateContent, wires click PendingIntents and posts the notification. The isForeground flag
 * stops a second start from the async callback. A delayed check after onCreate tears down if
 * foreground never began.
 */
package com.lenovo.browser;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.home.biz.LeNotifyHotNewBiz;
import com.lenovo.browser.home.biz.PushIntentBiz;
import com.lenovo.browser.home.model.LeHotNewsBean;
import com.lenovo.browser.home.model.LeWeatherData;

import java.util.List;

public class LeHotNewsService extends Service {

    public static final String EXTRA_WEATHER = "extra_weather";
    public static final String EXTRA_HOTNEWS = "extra_hotnews";

    public static final String ACTION_NOTIFY_WEATHER = "com.lenovo.browser.notify.weather";
    public static final String ACTION_NOTIFY_HOT = "com.lenovo.browser.notify.hot";
    public static final String ACTION_NOTIFY_OPEN = "com.lenovo.browser.notify.open";

    public static final String TAG = "HotNewsService";

    /**
     * Built in startForeground() and cleared in onDestroy; updateContent does nothing while it is
     * null.
     */
    private RemoteViews remoteViews;
    private LeWeatherData mWeatherData;
    private LeHotNewsBean mHotNewsBean;
    private NotificationManager manager;

    /**
     * Used as the notification channel id on O and above, both to create the channel and to delete
     * it.
     */
    private String notificationId =  "com.lenovo.browser.HotNewsService";
    private String notificationName = "新闻热点";
    /**
     * Reset to false on every onStartCommand and set before the foreground notification is posted,
     * so the delayed onCreate check and the async callback can skip work already done.
     */
    private boolean isForeground = false;

    /**
     * Returns at once when both weather and news are present. If either is null, on O and above it
     * removes the foreground notification and deletes the channel; below O it changes nothing. It
     * is called right after the notification is posted, so a notification built from incomplete
     * data is withdrawn straight away.
     */
    private void nodataAndCancleNotify() {
        if (mWeatherData != null
                && mHotNewsBean != null) {
            return;
        }
        LeLog.i(TAG,"----deleteNotificationChannel----");
        manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
            manager.deleteNotificationChannel(notificationId);
        }
    }

    @SuppressLint("WrongConstant")
    private void startForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // O and above and older releases each get their own custom layout.
            remoteViews = new RemoteViews(getPackageName(), R.layout.layout_hot_new_notifity_overo);

        } else {
            remoteViews = new RemoteViews(getPackageName(), R.layout.layout_hot_new_notifity_s);
        }
        // Must follow the RemoteViews assignment, because updateContent returns early while
        // remoteViews is null.
        updateContent();

        // The weather click target is set only when a district name exists, because the weather
        // intent is built from it.
        if (mWeatherData != null && !TextUtils.isEmpty(mWeatherData.districtcn)) {
            PendingIntent weatherIntent = LeNotifyHotNewBiz.INIT.intentWeather(this, mWeatherData.districtcn);
            remoteViews.setOnClickPendingIntent(R.id.iv_hot_weather, weatherIntent);
            remoteViews.setOnClickPendingIntent(R.id.ll_hot_weather, weatherIntent);
        }

        PendingIntent hotsIntent = LeNotifyHotNewBiz.INIT.intentHots(this);
        remoteViews.setOnClickPendingIntent(R.id.iv_hot_news_tag, hotsIntent);

        // The headline opens its detail page only when a title exists; otherwise the title view
        // has no click action.
        if (mHotNewsBean != null && !TextUtils.isEmpty(mHotNewsBean.title)) {
            PendingIntent detailIntent = LeNotifyHotNewBiz.INIT.intentDetail(this, mHotNewsBean.title);
            remoteViews.setOnClickPendingIntent(R.id.tv_hot_news_title, detailIntent);
        }

        Notification notity;
        // Build Notification with Notification Channels flag  for Android O and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(notificationId, notificationName, NotificationManager.IMPORTANCE_LOW);
            // Relies on manager having been set in onStartCommand before this method runs.
            manager.createNotificationChannel(mChannel);
            notity = new Notification.Builder(this, notificationId)
                    .setSmallIcon(R.drawable.ic_hot_news_notify)
                    .setCustomContentView(remoteViews)
                    .build();
            notity.flags |= 32;
        } else {
            // Below O there are no channels, so the compat builder uses minimum priority and
            // auto-cancel instead.
            notity = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_hot_news_notify)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setCustomContentView(remoteViews)
                    .setAutoCancel(true)
                    .build();
        }

        // Set before posting so that a callback already queued on the main thread sees the flag
        // and does not start foreground again.
        isForeground = true;
        // Notification id 2 is the id removed again by the stopForeground calls in this class.
        startForeground(2, notity);
        nodataAndCancleNotify();
    }

    /**
     * Does not start the service; on O and above it only records whether notifications are enabled
     * as a tracking event, and below O it does nothing.
     */
    public static void statrHotNewsService(Context ctx)   {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean enable = PushIntentBiz.INIT.isNotificationEnabled(ctx);
            if(!enable)    {
                LeNotifyHotNewBiz.trackEvent("notify_close");
            }else {
                LeNotifyHotNewBiz.trackEvent("notify_open");
            }
        }
    }

    private void updateContent() {
        if (remoteViews == null) {
            return;
        }

        if (mWeatherData != null) {
            // The default weather icon is set first and then replaced when a weather index is
            // present, so the icon is never left from an earlier update.
            remoteViews.setImageViewResource(R.id.iv_hot_weather, R.drawable.ic_hot_notify_weather0);
            LeWeatherData.CurrentBean currentBean = mWeatherData.current;
            if (currentBean != null) {
                if (!TextUtils.isEmpty(currentBean.weatherIndex)) {
                    remoteViews.setImageViewResource(R.id.iv_hot_weather, LeNotifyHotNewBiz.INIT.getWeatherRes(this, mWeatherData.current.weatherIndex));
                }
                if (!TextUtils.isEmpty(mWeatherData.current.temperature)) {
                    // The unit is added to the raw text, so a temperature of "23" shows as "23°C".
                    remoteViews.setTextViewText(R.id.tv_hot_weather_num, mWeatherData.current.temperature + "°C");
                }
                if (!TextUtils.isEmpty(mWeatherData.current.weather)) {
                    remoteViews.setTextViewText(R.id.tv_hot_weather_des, mWeatherData.current.weather);
                }
            }
            if (!TextUtils.isEmpty(mWeatherData.districtcn)) {
                remoteViews.setTextViewText(R.id.tv_hot_weather_location, mWeatherData.districtcn);
            }
        }

        if (mHotNewsBean != null && !TextUtils.isEmpty(mHotNewsBean.title)) {
            remoteViews.setTextViewText(R.id.tv_hot_news_title, mHotNewsBean.title);
            LeLog.i(TAG,"----updateContent----");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        final Handler mmHandler = new Handler(Looper.getMainLooper());
        // Four seconds after creation, if the service still has no foreground notification,
        // onDestroy is called directly to clear the views and remove any notification.
        mmHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            if (!isForeground) {
                onDestroy();
            }
            }
        },4000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (remoteViews != null) {
            remoteViews = null;
        }
        // Passing true also removes the notification itself, not just the foreground state.
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        LeLog.i(TAG,"----onStartCommand----");
        // Fetched here because startForeground() uses manager to create the channel on O and
        // above.
        manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        isForeground = false;

        // A null intent leaves the current data unchanged and goes straight to scheduling the
        // alarm.
        if (intent != null) {
            mWeatherData = (LeWeatherData) intent.getSerializableExtra(EXTRA_WEATHER);
            mHotNewsBean = (LeHotNewsBean) intent.getSerializableExtra(EXTRA_HOTNEWS);

            // With both objects in the extras, the notification is built at once on the calling
            // thread.
            if (mWeatherData != null && mHotNewsBean != null) {
                isForeground = true;
                startForeground();
                LeLog.i(TAG,"----startForeground----1");
            } else {
                // The callback may run on another thread, so the fields are assigned there and the
                // notification is built on the main looper. The isForeground check stops a second
                // build if foreground has already started.
                LeNotifyHotNewBiz.INIT.getWeatherinfo(new LeNotifyHotNewBiz.WeatherHotCallBack() {
                    @Override
                    public void onSuccess(LeWeatherData weather, LeHotNewsBean news) {
                        mWeatherData = weather;
                        mHotNewsBean = news;
                        Handler mHandlwer = new Handler(Looper.getMainLooper());
                        mHandlwer.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isForeground) {
                                    startForeground();
                                    LeLog.i(TAG,"----startForeground----2");
                                }
                            }
                        });
                    }

                    // A failed fetch does nothing, so no notification is shown for this start.
                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onSuccess(List<LeHotNewsBean> newsList) {

                    }

                });
            }
        }
        // The half-hourly alarm is scheduled on every start, whether or not data arrived.
        LeNotifyHotNewBiz.setHalfHoursAlarm(this);
        // If the process is killed, the system restarts the service and delivers the last intent
        // again.
        return START_REDELIVER_INTENT;
    }
}
