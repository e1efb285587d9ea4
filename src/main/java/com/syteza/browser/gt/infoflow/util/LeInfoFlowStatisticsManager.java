/*
 * Forwards info-flow analytics events to the ExAnalyticsTracker singleton and echoes their fields
 * to the Android log. The constants hold the category and action strings callers pass in. They
 * cover view creation and display, clicks, refresh and load-more outcomes for news and video
 * lists, ad results and exceptions. No state is kept.
 */
package com.syteza.browser.gt.infoflow.util;

import android.util.Log;

import com.syteza.xlog.sdk.ExAnalyticsTracker;
import com.syteza.xlog.sdk.ParamMap;

public class LeInfoFlowStatisticsManager {

    public static final String CATEGROY_BROWSER_INFOFLOW = "browser_infoflow";
    public static final String ACTION_CREATE_VIEW = "create_view";
    public static final String ACTION_CREATE_VIEW_SHOW = "view_show";
    public static final String ACTION_CREATE_VIEW_EXCEPTION = "exception_create";
    public static final String ACTION_VIDEO_CLICK = "video_click";
    public static final String ACTION_NEWS_CLICK = "news_click";
    public static final String ACTION_QAPP_CLICK = "qapp_click";
    public static final String ACTION_QAPP_LIST_CLICK = "qapp_list_click";
    public static final String ACTION_AD_CLICK = "ad_click";
    public static final String ACTION_AD_DEEPLINK_CLICK = "ad_click_deeplink";

    public static final String ACTION_LIST_REFRESH_FAIL = "infoflow_news_refresh_fail";
    public static final String ACTION_LIST_LOADMORE_FAIL = "infoflow_news_loadmore_fail";
    public static final String ACTION_LIST_REFRESH_SUCCESS = "infoflow_news_refresh_success";
    public static final String ACTION_LIST_LOADMORE_SUCCESS = "infoflow_news_loadmore_success";
    public static final String ACTION_LIST_AD_FAIL = "infoflow_ad_fail";
    public static final String ACTION_LIST_AD_SUCCESS = "infoflow_ad_success";
    public static final String ACTION_REGISTER_EXCEPTION = "exception_register";

    public static final String ACTION_LIST_VIDEO_REFRESH_FAIL = "infoflow_video_refresh_fail";
    public static final String ACTION_LIST_VIDEO_LOADMORE_FAIL = "infoflow_video_loadmore_fail";
    public static final String ACTION_LIST_VIDEO_REFRESH_SUCCESS = "infoflow_video_refresh_success";
    public static final String ACTION_LIST_VIDEO_LOADMORE_SUCCESS = "infoflow_video_loadmore_success";

    public static final String PARAM_QAPP_PACKAGE_NAME = "qapp_package_name";

    /**
     * The tracker receives the fixed label "trackEvent", and the label argument appears only in
     * the info-level log lines under tag ZZZZ. These lines also print the tracker instance.
     */
    public static void trackEvent(String category,String action,String label,int value){
        ExAnalyticsTracker.getInstance().trackEvent(category,action,"trackEvent",value);
        Log.i("ZZZZ","instance pull :" +ExAnalyticsTracker.getInstance());
        Log.i("ZZZZ","---------------" + category);
        Log.i("ZZZZ","---------------" + action);
        Log.i("ZZZZ","---------------" + label);
        Log.i("ZZZZ","---------------" + value);
    }

    /**
     * Forwards the same way as the four-argument form, with param passed through to the tracker;
     * this form does not log the instance.
     */
    public static void trackEvent(String category,String action,String label,
                                  int value,ParamMap param){
        ExAnalyticsTracker.getInstance().trackEvent(category,action,"trackEvent",value,param);
        Log.i("ZZZZ","---------------" + category);
        Log.i("ZZZZ","---------------" + action);
        Log.i("ZZZZ","---------------" + label);
        Log.i("ZZZZ","---------------" + value);
    }
}
