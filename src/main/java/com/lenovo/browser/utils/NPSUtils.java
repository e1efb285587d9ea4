/*
 * Keeps one server-pushed survey alive across launches and turns it into either a slide-up home
 * bubble or an immediate survey dialog. onNotifyHomeSurvey passes a fresh payload to checkMessage,
 * which saves it as JSON with a timestamp in multi-process preferences. checkNps later reloads
 * that JSON and runs the same path until the record expires. onBubbleClick clears the record and
 * opens the native dialog or the survey URL, and the static mSurveyUrl decides both that target
 * and the statistics source tag.
 */
package com.lenovo.browser.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeMPSharedPrefUnit;
import com.lenovo.browser.core.ui.LeDecreaseInterpolator;
import com.lenovo.browser.eventbusmessage.EventHomeSurveyMassage;
import com.lenovo.browser.home.model.LeResponseNPSBean;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.survey.BaseBubbleView;
import com.lenovo.browser.survey.LeSurveyDialog;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

public class NPSUtils {
    /**
     * Arrival time of the last fresh survey in epoch milliseconds; the default 0 makes a saved
     * record with no stamp count as expired, since now minus 0 is far above the limit.
     */
    private static final LeMPSharedPrefUnit SPNPSTime = new LeMPSharedPrefUnit(LePrimitiveType.LONG, "nps_time", 0L);
    /**
     * Survey bean as Gson JSON; a click, resetInfo or expiry sets it to empty so it is no longer
     * replayed.
     */
    private static final LeMPSharedPrefUnit SPNPSInfo = new LeMPSharedPrefUnit(LePrimitiveType.STRING, "nps_info", "");
    /**
     * Held only in memory; checkNps restores it after a restart by replaying a saved type-2 bean,
     * and a URL click empties it.
     */
    private static String mSurveyUrl;

    /**
     * Only beans with hasSurvey 1 act. Type 2 keeps its URL and slides the bubble in; type 1 skips
     * the bubble and calls onBubbleClick at once, which clears the record just saved, so it is
     * shown only once. Other types are saved but only set the bubble text.
     */
    private static void checkMessage(LeResponseNPSBean.RpNpsBean rpNpsBean, boolean isNewEvent, Context context, BaseBubbleView baseBubbleView) {
        if (rpNpsBean.getHasSurvey() == 1) {
            // Only fresh events (isNewEvent true) store and stamp the survey. Replays from checkNps keep
            // the first stamp, so the expiry counts from first arrival.
            if (isNewEvent) {
                SPNPSTime.setValue(Long.valueOf(System.currentTimeMillis()));
                SPNPSInfo.setValue(new Gson().toJson(rpNpsBean));
            }
            if (rpNpsBean.getSurveyType() == 2) {
                mSurveyUrl = rpNpsBean.getSurveyUrl();
            }
            if (rpNpsBean.getSurveyType() == 1) {
                onBubbleClick(context, baseBubbleView, rpNpsBean.getTitle());
            }
            if (baseBubbleView != null) {
                baseBubbleView.setTitle(rpNpsBean.getTitle(), rpNpsBean.getDesc());
                if (rpNpsBean.getSurveyType() == 2) {
                    showBubble(baseBubbleView);
                }
            }
        }
    }

    /**
     * Only a null string skips the work; an expired record is emptied and the bubble hidden, but
     * the timestamp is kept.
     */
    public static void checkNps(Context context, BaseBubbleView baseBubbleView) {
        LeMPSharedPrefUnit leMPSharedPrefUnit = SPNPSInfo;
        if (leMPSharedPrefUnit.getString() != null) {
            // Saved survey info expires after three days
            if (System.currentTimeMillis() - SPNPSTime.getLong() > 259200000) {
                leMPSharedPrefUnit.setValue("");
                if (baseBubbleView != null) {
                    baseBubbleView.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            LeResponseNPSBean.RpNpsBean rpNpsBean = (LeResponseNPSBean.RpNpsBean) new Gson().fromJson(leMPSharedPrefUnit.getString(), new TypeToken<LeResponseNPSBean.RpNpsBean>() { 

            }.getType());
            if (rpNpsBean != null) {
                checkMessage(rpNpsBean, false, context, baseBubbleView);
            }
        }
    }

    /**
     * Clears the saved record first so checkNps cannot replay a survey already acted on. An empty
     * mSurveyUrl opens LeSurveyDialog; otherwise the URL is loaded and mSurveyUrl emptied, so the
     * next click falls back to the dialog. Pads pass false to the dialog and tag a source, while
     * phones pass true and log separate page events.
     */
    public static void onBubbleClick(Context context, BaseBubbleView baseBubbleView, String title) {
        SPNPSInfo.setValue("");
        if (baseBubbleView != null) {
            baseBubbleView.setVisibility(View.GONE);
        }
        if (LeApplicationHelper.isDevicePad()) {
            ParamMap paramMap = new ParamMap();
            // The source is chosen before mSurveyUrl is emptied below, so a URL click is tagged as
            // a survey.
            paramMap.put(1, "source", TextUtils.isEmpty(mSurveyUrl) ? "nsp" : "survey");
            LeStatisticsManager.trackEvent("click", "home_pop", "pv", 0, paramMap);
            if (TextUtils.isEmpty(mSurveyUrl)) {
                new LeSurveyDialog(context, false, title).show();
                LeStatisticsManager.trackEvent("nsp_show", "home_pop", "pv", 0, (ParamMap) null);
                return;
            }
            LeControlCenter.getInstance().goUrl(mSurveyUrl);
            mSurveyUrl = "";
            return;
        }
        LeStatisticsManager.trackEvent("user_surveys_grade_click", "user_surveys", "", 0, (ParamMap) null);
        if (TextUtils.isEmpty(mSurveyUrl)) {
            new LeSurveyDialog(context, true, title).show();
            LeStatisticsManager.trackEvent("nps_grade_page_show", "nps_grade_page", "", 0, (ParamMap) null);
            return;
        }
        LeControlCenter.getInstance().goUrl(mSurveyUrl);
        mSurveyUrl = "";
        LeStatisticsManager.trackEvent("questionnaire_page_show", "questionnaire_page", "", 0, (ParamMap) null);
    }

    /**
     * A missing bean or data field is ignored; otherwise the survey is saved and stamped as new.
     */
    public static void onNotifyHomeSurvey(EventHomeSurveyMassage eventHomeSurveyMassage, Context context, BaseBubbleView baseBubbleView) {
        LeResponseNPSBean surveyBean = eventHomeSurveyMassage.getSurveyBean();
        if (surveyBean != null) {
            LeResponseNPSBean.RpNpsBean rpNpsBean = surveyBean.data;
            if (rpNpsBean != null) {
                checkMessage(rpNpsBean, true, context, baseBubbleView);
            }
        }
    }

    /**
     * Drops only the saved bean; the timestamp and mSurveyUrl stay as they are.
     */
    public static void resetInfo() {
        SPNPSInfo.setValue("");
    }

    public static void showBubble(BaseBubbleView baseBubbleView) {
        // Y goes from 1.0 to 0.0, so the bubble slides up one full height into place over 100 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(100);
        translateAnimation.setInterpolator(new LeDecreaseInterpolator());
        baseBubbleView.setAnimation(translateAnimation);
        translateAnimation.start();
        baseBubbleView.setVisibility(View.VISIBLE);
        // Pads log a show event tagged by whether a survey URL is pending, and phones log one
        // fixed event.
        if (LeApplicationHelper.isDevicePad()) {
            ParamMap paramMap = new ParamMap();
            paramMap.put(1, "source", TextUtils.isEmpty(mSurveyUrl) ? "nsp" : "survey");
            LeStatisticsManager.trackEvent("show", "home_pop", "pv", 0, paramMap);
            return;
        }
        LeStatisticsManager.trackEvent("user_surveys_show", "user_surveys", "", 0, (ParamMap) null);
    }
}
