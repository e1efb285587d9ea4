/*
 * Polls the feedback server every 30 minutes for replied feedback (status 2) and, when one is new,
 * stores it and shows a dialog for 3 seconds. Two preference keys hold state: "feedback_new_mes"
 * keeps the last reply seen, and "feedback_new_message" acts as an unread marker that
 * clearFeedbackNewData empties. The timer, Gson instance and singleton are static and are torn
 * down together by releaseFeedBackManager. A response arriving after that is ignored by checking
 * that gson is still set and that the singleton is still the same instance.
 */
package com.lenovo.browser.feedback;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.http.HttpParams;
import com.lenovo.browser.http.LeCallBack;
import com.lenovo.browser.http.LeHttp;
import com.lenovo.browser.http.LeResponse;
import com.lenovo.browser.utils.TimeUtil;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.sign.SignatureUtils;
import com.lenovo.webkit.LeWebView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PhoneFbMessageManager {
    private static PhoneFbMessageManager mInstance;
    /**
     * When non-null, polling is active. It is shared across instances, so only one poll schedule
     * exists at a time.
     */
    private static Timer timer;
    public static final String HOME_URL = "about:blank";
    /**
     * Created together with the singleton and nulled on release. Callers must go through
     * getInstance after a release so it is recreated before the save and read methods use it.
     */
    private static Gson gson;
    PhoneNewMessageDialog messageDialog;

    private PhoneFbMessageManager() {

    }

    /**
     * The lock is taken on every call, and the instance and gson are always created together.
     */
    public static PhoneFbMessageManager getInstance() {
        synchronized (PhoneFbMessageManager.class) {
            if (mInstance == null) {
                mInstance = new PhoneFbMessageManager();
                gson = new Gson();
            }
        }
        return mInstance;
    }

    /**
     * Gson serializes null as the text "null", which getFeedbackNewDataTime parses back to null
     * and turns into "".
     */
    public void clearFeedbackNewData() {
        saveFeedbackNewData(null);
    }

    public String getFeedbackDataTime() {
        LeSharedPrefUnit sharedPrefUnit = new LeSharedPrefUnit(LePrimitiveType.STRING, "feedback_new_mes", "");
        String dataStr = sharedPrefUnit.getString();
        if (TextUtils.isEmpty(dataStr)) {
            return "";
        }
        LeFeedBackUnReadMessage.DataDTO.RecordsDTO feedbackData = gson.fromJson(dataStr, new TypeToken<LeFeedBackUnReadMessage.DataDTO.RecordsDTO>() {
        }.getType());
        if (feedbackData != null && feedbackData.replyTime != null) {
            return feedbackData.replyTime;
        }
        return "";
    }

    /**
     * Unlike getFeedbackDataTime there is no empty check here, but Gson returns null for empty
     * input, so an unset key also yields "".
     */
    public String getFeedbackNewDataTime() {
        LeSharedPrefUnit sharedPrefUnit = new LeSharedPrefUnit(LePrimitiveType.STRING, "feedback_new_message", "");
        LeFeedBackUnReadMessage.DataDTO.RecordsDTO feedbackData = gson.fromJson(sharedPrefUnit.getString(), new TypeToken<LeFeedBackUnReadMessage.DataDTO.RecordsDTO>() {
        }.getType());
        if (feedbackData != null && feedbackData.replyTime != null) {
            return feedbackData.replyTime;
        }
        return "";
    }

    /**
     * Cancelling the timer stops future polls, and clearing gson and mInstance makes any in-flight
     * response return early.
     */
    public void releaseFeedBackManager() {
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        gson = null;
        mInstance = null;
    }

    /**
     * A second call is a no-op while the timer exists. The first check runs at once (delay 0) and
     * then every 1,800,000 ms on the timer's thread.
     */
    public void timingGetFeedBackHistoryData() {
        try {
            if (timer != null) {
                return;
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    checkNewMessage();
                }
            }, 0, 30 * 60 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the first page of up to 100 records. The signature covers every field before "sign"
     * is added, and the full map including "sign" is then sent as a JSON body.
     */
    private void checkNewMessage() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("appId", "YOUR_APP_ID");
        httpParams.put("deviceNo", LeUtils.encryptStr(LeMachineHelper.getDid(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4sr8zNvtKXhvmnvgv/64/YS1LGRKMg/Hgb0nZOGVQH3/Rr6PBz0LBlX7vherxbmz8z8ZxLRkKQQfDvM43/yHgPwdSo5iNkeQKuANYaBq9cGmI5d/XZsw4wCJWTOeqGM2MO7bk0Yqj0/eSYAoHm9kIqLv2AJsSTmRTio5mZ4qo0wIDAQAB"));
        httpParams.put("current", "1");
        httpParams.put("size", "100");
        httpParams.put("sign_type", "RSA2");
        String contentStr = SignatureUtils.getSignCheckContent(httpParams.httpParams);
        String sign = SignatureUtils.rsa256Sign(contentStr, SignatureUtils.getPhoneSignKey());
        httpParams.put("sign", sign);
        String httpStr = JSON.toJSONString(httpParams.httpParams);
        LeHttp.post(LeUrlPublicPath.getInstance().getPhoneFbUnReadUrl())
                .paramsJson(httpStr).execute(new LeCallBack<LeFeedBackUnReadMessage>(LeFeedBackUnReadMessage.class) {
            @Override
            public void onError(LeResponse response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(LeResponse response) {
                super.onSuccess(response);
                if (gson == null || mInstance != PhoneFbMessageManager.this) {
                    return;
                }
                if (response.body() != null && response.body() instanceof LeFeedBackUnReadMessage) {
                    LeFeedBackUnReadMessage.DataDTO body = ((LeFeedBackUnReadMessage) response.body()).data;
                    if (body == null) {
                        return;
                    }
                    List<LeFeedBackUnReadMessage.DataDTO.RecordsDTO> unReadList = body.records;
                    if (unReadList != null && unReadList.size() > 0) {
                        boolean isHasNew = false;
                        String newTime = "";
                        String id = "";
                        // Among status-2 records, newTime is replaced whenever
                        // TimeUtil.compareDateTime(newTime, candidate) is positive, and id follows
                        // it. The save steps below store record i itself, not necessarily the one
                        // newTime came from.
                        for (int i = 0; i < unReadList.size(); i++) {
                            if (unReadList.get(i).status == 2) {
                                if (TextUtils.isEmpty(newTime)) {
                                    newTime = unReadList.get(i).replyTime;
                                    id = "" + unReadList.get(i).id;
                                } else {
                                    if (TimeUtil.compareDateTime(newTime, unReadList.get(i).replyTime) > 0) {
                                        newTime = unReadList.get(i).replyTime;
                                        id = "" + unReadList.get(i).id;
                                    }
                                }
                                // If the stored reply time differs from newTime, the record is
                                // written to both keys. If the times match but the unread marker
                                // is still set, only the marker is refreshed. In both cases a
                                // dialog is shown, so an unread reply keeps triggering the dialog
                                // on each poll until clearFeedbackNewData runs.
                                if (!TextUtils.equals(getFeedbackDataTime(), newTime)) {
                                    saveFeedbackData(unReadList.get(i));
                                    saveFeedbackNewData(unReadList.get(i));
                                    isHasNew = true;
                                } else {
                                    if (!TextUtils.isEmpty(getFeedbackNewDataTime())) {
                                        saveFeedbackNewData(unReadList.get(i));
                                        isHasNew = true;
                                    }
                                }
                            }
                        }
                        if (isHasNew) {
                            LeWebView webView = LeHomeManager.getInstance().getCurrentFrgWebView();
                            // The page passed to the dialog falls back to "home" when there is no
                            // web view, its URL is empty, or it is "about:blank".
                            String currUrl = "home";
                            if (webView != null) {
                                if (!TextUtils.isEmpty(webView.getCurrUrl())) {
                                    currUrl = webView.getCurrUrl();
                                }
                                if (currUrl.equals("about:blank")) {
                                    currUrl = "home";
                                }
                                messageDialog = new PhoneNewMessageDialog(LeMainActivity.sInstance,
                                        R.style.thumbnailDialogStyle, id, currUrl);
                            } else {
                                messageDialog = new PhoneNewMessageDialog(LeMainActivity.sInstance,
                                        R.style.thumbnailDialogStyle, id, "home");
                            }
                            messageDialog.show();
                            // Dismisses the dialog after 3000 ms. The dismiss listener cancels
                            // this timer if the dialog closes earlier by other means.
                            Timer dialogTimer = new Timer();
                            dialogTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    messageDialog.dismiss();
                                    dialogTimer.cancel();
                                }
                            }, 3000);
                            messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    dialogTimer.cancel();
                                }
                            });
                        }

                    }
                }
            }
        });
    }

    /**
     * Overwrites the last-seen reply with this record's JSON; getFeedbackDataTime reads it back.
     */
    public void saveFeedbackData(LeFeedBackUnReadMessage.DataDTO.RecordsDTO feedbackData) {
        LeSharedPrefUnit sharedPrefUnit = new LeSharedPrefUnit(LePrimitiveType.STRING, "feedback_new_mes", "");
        sharedPrefUnit.setValue(gson.toJson(feedbackData));
    }

    /**
     * Overwrites the unread marker. Passing null stores "null", which reads back as no marker.
     */
    public void saveFeedbackNewData(LeFeedBackUnReadMessage.DataDTO.RecordsDTO newData) {
        LeSharedPrefUnit sharedPrefUnit = new LeSharedPrefUnit(LePrimitiveType.STRING, "feedback_new_message", "");
        sharedPrefUnit.setValue(gson.toJson(newData));
    }
}
