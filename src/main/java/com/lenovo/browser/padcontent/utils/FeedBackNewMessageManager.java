/*
 * Polls the feedback history on a timer thread, keyed by the pad serial number. Two JSON strings
 * are kept in shared preferences: the unread list, and a map from feedback id to the reply time
 * already seen. Each poll rebuilds the unread list from scratch: a replied feedback joins it when
 * its reply time differs from the seen one. clearFeedbackNewData copies the unread list into the
 * seen map and then empties the list, so a newer reply to the same feedback later counts as unread
 * again. Polling starts only through timingGetFeedBackHistoryData; releaseFeedBackManager stops it
 * and drops the singleton.
 */
package com.lenovo.browser.padcontent.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.eventbusmessage.EventFeedBackHisNotifyMessage;
import com.lenovo.browser.http.LeCallBack;
import com.lenovo.browser.http.LeHttp;
import com.lenovo.browser.http.LeResponse;
import com.lenovo.browser.padcontent.model.LeFeedBackHistoryBean;
import com.lenovo.browser.padcontent.model.LeFeedBackHistoryInfo;
import com.lenovo.browser.push.LeUrlPublicPath;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Pad feedback replies not yet read: the device's feedback history is polled every half hour; a
 * replied feedback (status 2) whose reply has not been seen joins the "new" list that drives the
 * red dots. Opening the history or a conversation clears the list and marks those replies seen.
 */
public class FeedBackNewMessageManager {
    /**
     * 30 minutes in milliseconds: 30 * 60 * 1000 = 1,800,000.
     */
    private static final long PERIOD = 30 * 60 * 1000L;
    private static final int STATUS_REPLIED = 2;
    private static FeedBackNewMessageManager sInstance;

    private final Gson mGson = new Gson();
    private final LeSharedPrefUnit mNewDataSp = new LeSharedPrefUnit(LePrimitiveType.STRING, "pad_feedback_new_message", "");
    private final LeSharedPrefUnit mSeenSp = new LeSharedPrefUnit(LePrimitiveType.STRING, "pad_feedback_seen_reply", "");
    /**
     * Non-null while polling is scheduled; it also guards against scheduling twice.
     */
    private Timer mTimer;

    public static synchronized FeedBackNewMessageManager getInstance() {
        if (sInstance == null) {
            sInstance = new FeedBackNewMessageManager();
        }
        return sInstance;
    }

    public synchronized void timingGetFeedBackHistoryData() {
        if (mTimer != null) {
            return;
        }
        mTimer = new Timer();
        // With an initial delay of 0, the first check runs at once on the timer's thread and then
        // again every PERIOD.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkNewMessage();
            }
        }, 0, PERIOD);
    }

    /** After a feedback was sent: refresh the known history now and tell the history page. */
    public void getHistoryData(String question, String timestamp) {
        // Sends the request and posts the event right away, without waiting for the reply.
        checkNewMessage();
        EventBus.getDefault().post(new EventFeedBackHisNotifyMessage(1));
    }

    private void checkNewMessage() {
        String sn = LeMachineHelper.getSerialNumberForPad();
        // Without a usable serial number there is nothing to query, so the request is not sent.
        if (TextUtils.isEmpty(sn) || sn.equalsIgnoreCase("unknown")) {
            return;
        }
        LeHttp.get(LeUrlPublicPath.getInstance().getFeedBackHistoryUrl())
                .params("deviceNumber", sn)
                .execute(new LeCallBack<LeFeedBackHistoryInfo>(LeFeedBackHistoryInfo.class) {
                    @Override
                    public void onSuccess(LeResponse<LeFeedBackHistoryInfo> response) {
                        super.onSuccess(response);
                        LeFeedBackHistoryInfo info = response.body();
                        // A failed request, or a reply without data, leaves the stored unread list
                        // as it was.
                        if (info != null && info.data != null) {
                            updateNewData(info.data);
                        }
                    }
                });
    }

    /**
     * Synchronized like clearFeedbackNewData, so a poll cannot rewrite the list between the
     * clear's read and its reset.
     */
    private synchronized void updateNewData(List<LeFeedBackHistoryBean> history) {
        Map<String, String> seen = getSeen();
        List<LeFeedBackHistoryBean> newList = new ArrayList<>();
        for (LeFeedBackHistoryBean bean : history) {
            if (bean != null && bean.status == STATUS_REPLIED && bean.id != null
                    && !TextUtils.equals(seen.get(bean.id), String.valueOf(bean.replyTime))) {
                newList.add(bean);
            }
        }
        // Overwrites the whole list, so a reply marked seen does not come back unless its reply
        // time changes.
        mNewDataSp.setValue(mGson.toJson(newList));
    }

    private Map<String, String> getSeen() {
        Map<String, String> seen = null;
        try {
            seen = mGson.fromJson(mSeenSp.getString(), new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty or unparsable stored string gives an empty map, since Gson returns null for
        // empty input.
        return seen != null ? seen : new HashMap<String, String>();
    }

    /** The unread replies, never null. */
    public synchronized List<LeFeedBackHistoryBean> getFeedbackNewDataList() {
        List<LeFeedBackHistoryBean> list = null;
        try {
            list = mGson.fromJson(mNewDataSp.getString(), new TypeToken<List<LeFeedBackHistoryBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a clear the stored value is an empty string, which Gson reads as null, so the
        // empty list comes from this fallback.
        return list != null ? list : new ArrayList<LeFeedBackHistoryBean>();
    }

    /** Reply time of the latest unread reply, "" when there is none. */
    public String getFeedbackNewDataTime() {
        String time = "";
        for (LeFeedBackHistoryBean bean : getFeedbackNewDataList()) {
            // This is plain string comparison, so the result is the latest reply only when all
            // times share one sortable format, e.g. 10:05 sorts above 09:59. Any non-empty time
            // beats the starting "".
            if (bean.replyTime != null && bean.replyTime.compareTo(time) > 0) {
                time = bean.replyTime;
            }
        }
        return time;
    }

    /** Marks the current unread replies as seen. */
    public synchronized void clearFeedbackNewData() {
        Map<String, String> seen = getSeen();
        for (LeFeedBackHistoryBean bean : getFeedbackNewDataList()) {
            if (bean.id != null) {
                seen.put(bean.id, String.valueOf(bean.replyTime));
            }
        }
        mSeenSp.setValue(mGson.toJson(seen));
        // Reset to an empty string rather than an empty JSON array; getFeedbackNewDataList handles
        // both.
        mNewDataSp.setValue("");
    }

    public synchronized void releaseFeedBackManager() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Once the instance is dropped, the next getInstance builds a new one with no timer, so
        // polling has to be started again.
        sInstance = null;
    }
}
