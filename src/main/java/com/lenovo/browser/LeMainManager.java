/*
 * Runs one app-wide, lazily created instance that holds the browser's small popups and dialogs and
 * the satisfaction-survey network calls. The survey path has two steps: getSurveyData fetches the
 * survey and stores its key in a shared preference, and submitData later sends the score and
 * problem text under that stored key. The highlighted-text menu keeps the selected text in
 * mContent, and its item listeners read that text when they are clicked. They also coordinate with
 * LeAiManager through its select-type and menu-shown flags. The AI guide and mute guide popups are
 * built once and kept in fields so dismiss methods and the handler can reach them, and release
 * clears the fields and the instance.
 */
package com.lenovo.browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.lenovo.browser.asr.view.LeVoiceInputDialog;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.eventbusmessage.EventHomeSurveyMassage;
import com.lenovo.browser.eventbusmessage.EventWebTextSearchMessage;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;
import com.lenovo.browser.framework.ui.WebLongPicAdapter;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.global.LeManifestHelper;
import com.lenovo.browser.home.ai.LeAiManager;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.webmenu.LeWebMenuItem;
import com.lenovo.browser.homephone.menu.LePhoneMenuManager;
import com.lenovo.browser.http.LeCallBack;
import com.lenovo.browser.http.LeHttp;
import com.lenovo.browser.http.LeResponse;
import com.lenovo.browser.padcontent.LePadMenuManager;
import com.lenovo.browser.home.model.LeNPSResultBean;
import com.lenovo.browser.home.model.LeRequestNPSInfo;
import com.lenovo.browser.home.model.LeResponseNPSBean;
import com.lenovo.browser.padcontent.model.LeSendNPSBean;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.splitscreen.LeSplitScreenManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.utils.ResourcesUtils;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LeMainManager extends LeBasicManager {

    private static final String TAG = "LeMainManager";

    private static volatile LeMainManager sInstance;

    /**
     * Persisted survey key; getSurveyData writes it when a survey exists and submitData reads it
     * back, so submitData should follow a successful fetch or it sends the preference's default.
     */
    private LeSharedPrefUnit SP_BIZ_KEY = new LeSharedPrefUnit(LePrimitiveType.STRING, "biz_key", "");
    /**
     * Persisted once-only flag for the AI guide; it starts true and showAiPop turns it off as soon
     * as the guide is shown, so later launches skip it.
     */
    private LeSharedPrefUnit SP_SHOW_AI = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "show_ai_guide", true);

    private LeVoiceInputDialog voiceDialog;
    //对调高亮文字进行提问
    private String mContent;
    /**
     * Limit passed to sanitizeQuery before sharing; text at or above this length is cut.
     */
    private final int MAX_SEARCH_QUERY_LENGTH = 1000;

    /**
     * If an instance exists and its reuse() returns true, it is returned without locking.
     * Otherwise double-checked locking on the class creates one only when none exists. A non-null
     * instance whose reuse() is false is still returned as is. The volatile field lets the
     * unlocked first read see a fully built instance.
     */
    public static LeMainManager getInstance() {
        if (sInstance != null && sInstance.reuse()) {
            return sInstance;
        }
        if (sInstance == null) {
            synchronized (LeMainManager.class) {
                if (sInstance == null) {
                    sInstance = new LeMainManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * One-way flag: only setNotShow touches it, and it can only become true, so it stays set until
     * release drops this instance.
     */
    private boolean mNotShow = false;

    public boolean getNotShow() {
        return mNotShow;
    }

    public void setNotShow() {
        mNotShow = true;
    }

    //是否显示了搜索界面的引导
    private boolean mHasSearchGuideShow = false;

    public boolean hasSearchGuideShow() {
        return mHasSearchGuideShow;
    }

    public void setSearchGuideShow(boolean isShow) {
        mHasSearchGuideShow = isShow;
    }

    /**
     * One-way flag like mNotShow; setNotDismiss can only set it to true.
     */
    private boolean mNotDismiss = false;

    public boolean isNotDismiss() {
        return mNotDismiss;
    }

    public void setNotDismiss() {
        mNotDismiss = true;
    }

    private static final int MSG_DISMISS = 1001;
    private static final int TIME_DELAY = 5000;//5s

    /**
     * Runs on the main looper so the delayed MSG_DISMISS from showMutePop closes the mute guide on
     * the UI thread; it does nothing if the guide is already gone.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_DISMISS) {
                if (popMute != null && popMute.isShowing()) {
                    popMute.dismiss();
                }
            }
        }
    };

    /**
     * Only acts while the long-picture popup is showing. It reloads the list's background by
     * resource name so the current theme's drawable is picked up, then redraws the rows through
     * the adapter. The content view the caller set must hold lv_web_pic_long with a
     * WebLongPicAdapter, or the cast fails.
     */
    public void changeWebLongPicPopTheme(Context context) {
        if (picMenuPop != null && picMenuPop.isShowing()) {
            View contentView = picMenuPop.getContentView();
            if (contentView != null) {
                ListView listView = contentView.findViewById(R.id.lv_web_pic_long);
                if (listView != null) {
                    listView.setBackground(ResourcesUtils.getDrawableByName(context, "web_pic_menu_bg"));
                    WebLongPicAdapter adapter = (WebLongPicAdapter) listView.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }


    public void getSurveyData() {
        // Skips the request entirely when the app is limited to base features.
        if (LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
            return;
        }
        // Pads and phones send different product codes and ids; pads identify themselves by serial
        // number, phones by IMEI.
        boolean isPad = LeApplicationHelper.isDevicePad();
        String productCode = isPad ? "hdslb" : "phoneslb";
        String productId = isPad ? "hdslb1015" : "phoneslb1016";
        String uniqueId = isPad ? LeMachineHelper.getSerialNumberForPad() : LeMachineHelper.getImei();
        String pkgName = LeManifestHelper.getBusinessChannel();
        String versionCode = "" + LeAndroidUtils.getPackageVersionCode(LeApplication.sInstance);
        LeRequestNPSInfo.ProductInfo productInfo = new LeRequestNPSInfo.ProductInfo(productCode, productId, pkgName, versionCode);
        LeRequestNPSInfo.EnvInfo envInfo = new LeRequestNPSInfo.EnvInfo(0,0);
        String deviceType = Build.MODEL;
        String osName = "Android";
        String osVersion = Build.VERSION.SDK_INT + "";
        LeRequestNPSInfo.DeviceInfo deviceInfo = new LeRequestNPSInfo.DeviceInfo(uniqueId, deviceType, osName, osVersion);
        LeRequestNPSInfo requestBean = new LeRequestNPSInfo(envInfo, deviceInfo, productInfo);
        String json = new Gson().toJson(requestBean);
        Log.i(TAG, "NPS request Json : " + json);
        // The request body is the Gson JSON of the env, device and product info. Both callbacks
        // hop to the UI thread before acting.
        LeHttp.post(LeUrlPublicPath.getInstance().getSurveyUrl())
                .paramsJson(json)
                .execute(new LeCallBack<LeResponseNPSBean>(LeResponseNPSBean.class) {
                    @Override
                    public void onError(LeResponse response) {
                        super.onError(response);
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                LeLog.i(TAG, "getNPSData onError");
                            }
                        });
                    }

                    @Override
                    public void onSuccess(LeResponse leResponse) {
                        super.onSuccess(leResponse);
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                Log.i(TAG, "NPS getData onSuccess");
                                String  body =  new Gson().toJson(leResponse.body());
                                Log.i(TAG, "NPS leResponse body : " +body);
//                                leResponse.body() 是 泛型，在这里已经序列化为 LeResponseNPSBean
                                if (leResponse.body() != null && leResponse.body() instanceof LeResponseNPSBean) {
                                    LeResponseNPSBean bean = (LeResponseNPSBean) leResponse.body();
                                    if (bean.data != null && 1 == bean.data.getHasSurvey()) {
                                        String bizKey = bean.data.getBizKey();
                                        Log.i(TAG, "bean.data.getBizKey:" + bizKey);
                                        SP_BIZ_KEY.setValue(bizKey);
                                        EventHomeSurveyMassage event = new EventHomeSurveyMassage(bean);
                                        LeEventCenter.getInstance().broadcastEvent(isPad ? 5202 : 5200, event);
                                    }
                                }
                            }
                        });
                    }
                });
    }


    /**
     * Tracks the submit click, then posts the score and problem as two survey results under the
     * stored key. There are three outcomes. A transport error tracks a failure with type "0". A
     * response whose status is not 0, or which has no usable body, tracks a failure with type "1".
     * Only status 0 counts as success. Every outcome shows a toast.
     */
    public void submitData(Context context, String score, String problem) {
        Log.i(TAG, "NPS submitData");
        boolean isPad = LeApplicationHelper.isDevicePad();
        if (isPad) {
            LeStatisticsManager.trackEvent("nsp_sub_click", "home_pop", "", 0, null);
        } else {
            LeStatisticsManager.trackEvent("nps_grade_page_submit", "nps_grade_page", "", 0, null);
        }

        LeSendNPSBean.SurveyResult surveyResultScore
                = new LeSendNPSBean.SurveyResult("\u5206\u6570", score);
        LeSendNPSBean.SurveyResult surveyResultProblem
                = new LeSendNPSBean.SurveyResult("\u95ee\u9898", problem);
        List<LeSendNPSBean.SurveyResult> list = new ArrayList<>();
        list.add(surveyResultScore);
        list.add(surveyResultProblem);

        LeSendNPSBean sendBean = new LeSendNPSBean();
        sendBean.setBizKey(SP_BIZ_KEY.getString());
        sendBean.setList(list);
        String json = new Gson().toJson(sendBean);
        LeHttp.post(LeUrlPublicPath.getInstance().getSubmitSurveyUrl())
                .paramsJson(json)
                .execute(new LeCallBack<LeNPSResultBean>(LeNPSResultBean.class) {
                    @Override
                    public void onError(LeResponse response) {
                        super.onError(response);
                        Log.i(TAG, " NPS submit onError");
                        ParamMap errorPm = new ParamMap();
                        errorPm.put(1, "type", "0");
                        if (isPad) {
                            LeStatisticsManager.trackEvent("nsp_sub_fail", "home_pop", "", 0, errorPm);
                        } else {
                            LeStatisticsManager.trackEvent("nps_grade_submit_fail", "nps_grade_page", "", 0, errorPm);
                        }
                        // Unlike onSuccess, this failure toast is not posted through
                        // postToUiThread.
                        LeControlCenter.getInstance().settingToast(context.getString(R.string.nps_submit_failed));
                    }

                    @Override
                    public void onSuccess(LeResponse leResponse) {
                        super.onSuccess(leResponse);
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                Log.i(TAG, "NPS submit onSuccess");
                                if (leResponse.body() != null && leResponse.body() instanceof LeNPSResultBean) {
                                    LeNPSResultBean result = (LeNPSResultBean) leResponse.body();
                                    if (0 == result.status) {
                                        Log.i(TAG, "NPS status == 0");
                                        LeControlCenter.getInstance().settingToast(context.getString(R.string.nps_submit_success));
                                        if (isPad) {
                                            LeStatisticsManager.trackEvent("nsp_sub_success", "home_pop", "pv", 0, null);
                                        } else {
                                            LeStatisticsManager.trackEvent("nps_grade_submit_success", "nps_grade_page", "", 0, null);
                                        }

                                    } else {
                                        Log.i(TAG, "NPS status != 0");
                                        ParamMap errorPm = new ParamMap();
                                        errorPm.put(1, "type", "1");
                                        if (isPad) {
                                            LeStatisticsManager.trackEvent("nsp_sub_fail", "home_pop", "", 0, errorPm);
                                        } else {
                                            LeStatisticsManager.trackEvent("nps_grade_submit_fail", "nps_grade_page", "", 0, errorPm);
                                        }
                                        LeControlCenter.getInstance().settingToast(context.getString(R.string.nps_submit_failed));
                                    }
                                } else {
                                    Log.i(TAG, "NPS body is null");
                                    ParamMap errorPm = new ParamMap();
                                    errorPm.put(1, "type", "1");
                                    if (isPad) {
                                        LeStatisticsManager.trackEvent("nsp_sub_fail", "home_pop", "", 0, errorPm);
                                    } else {
                                        LeStatisticsManager.trackEvent("nps_grade_submit_fail", "nps_grade_page", "", 0, errorPm);
                                    }
                                    LeControlCenter.getInstance().settingToast(context.getString(R.string.nps_submit_failed));
                                }
                            }
                        });
                    }
                });
    }

    // 分享
    private void share(Context context, String content) {
        // Over-long text is cut first, and empty text is not shared.
        content = sanitizeQuery(content,MAX_SEARCH_QUERY_LENGTH);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");//纯文本
        intent.putExtra(Intent.EXTRA_TEXT, content);

        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity. If no app can
        // handle the chooser, the exception is swallowed and nothing is shown.
        try {
            Intent chooserInt = Intent.createChooser(intent, context.getString(R.string.web_menu_share));
            chooserInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooserInt);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * The parameter shadows the field of the same name. Text whose length is at or above the limit
     * keeps only its first limit characters and gets an ellipsis appended. With a limit of 1000, a
     * 1500-character string becomes 1001 characters, and a string of exactly 1000 still gains the
     * ellipsis. Null or empty text comes back unchanged.
     */
    public String sanitizeQuery(String query, final int MAX_SEARCH_QUERY_LENGTH) {
        if (!TextUtils.isEmpty(query) && query.length() >= MAX_SEARCH_QUERY_LENGTH) {
            Log.w(TAG, "Truncating oversized query (" + query.length() + ").");
            query = query.substring(0, MAX_SEARCH_QUERY_LENGTH) + '\u2026';
        }
        return query;
    }

    private PopupWindow popAi;

    public void showAiPop(final Context context, final View view, final boolean isPad) {
        // The guide appears only while its persisted flag is still true and LeAiManager allows AI
        // features.
        if (!SP_SHOW_AI.getBoolean() || !LeAiManager.getInstance().canShowAI(context)) {
            return;
        }

        if (popAi != null && popAi.isShowing()) {
            return;
        }
        // Work runs 200 ms later on the view's queue, and only then are the view's window position
        // and measured width read.
        view.postDelayed(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                // popAi is only cleared by disMissAiDialog, so once a guide has been built this
                // runnable adds no second one until that call.
                if (popAi != null) {
                    return;
                }
                int[] loc = new int[2];
                view.getLocationInWindow(loc);
                int width = view.getMeasuredWidth();
                // popWidth is half the guide's width. On phones the guide's left edge sits
                // dimen_15 left of the anchor's center. On pads it is centered on the anchor. For
                // example, with loc[0] = 100, an anchor width of 40 and a popWidth of 130, the pad
                // x is 100 - 130 + 20 = -10.
                int popWidth = context.getResources().getDimensionPixelOffset(R.dimen.dimen_260) / 2;
                int x = loc[0] + width / 2 - context.getResources().getDimensionPixelOffset(R.dimen.dimen_15);
                if (isPad) {
                    x = loc[0] - popWidth + width / 2;
                }
                int y = loc[1] + context.getResources().getDimensionPixelOffset(R.dimen.dimen_33);
                popAi = buildAiGuide(context, isPad);
                popAi.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
                // The flag is cleared right after showing, and again on any dismissal, so the
                // guide is shown at most once.
                SP_SHOW_AI.setValue(false);
                popAi.setOnDismissListener(() -> SP_SHOW_AI.setValue(false));
                LeStatisticsManager.trackEvent("direction_guide_page_show", "ai_assistant", "", 0, null);
            }
        }, 200);
    }

    /**
     * Returns a new popup without storing it; the close button works on the popAi field, so
     * showAiPop must assign popAi before the user can tap close. An empty BitmapDrawable
     * background together with outside-touchable lets taps outside close the popup.
     */
    public PopupWindow buildAiGuide(Context context, boolean isPad) {
        View view = LayoutInflater.from(context).inflate(isPad ? R.layout.layout_ai_guide : R.layout.layout_ai_guide_phone, null);
        ImageView close = view.findViewById(R.id.iv_close);
        PopupWindow pop = new PopupWindow(context);
        pop.setContentView(view);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.popwin_anim_style);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SP_SHOW_AI.setValue(false);
                if (popAi != null) {
                    popAi.dismiss();
                }
                LeStatisticsManager.trackEvent("direction_guide_page_click", "ai_assistant", "", 0, null);
            }
        });
        return pop;
    }

    private PopupWindow popMute;

    /**
     * Same flow as showAiPop, but it is gated only by LeAiManager. Once shown, it also closes
     * itself through the handler after TIME_DELAY.
     */
    public void showMutePop(final Context context, final View view, final boolean isPad, final boolean land) {
        if (popMute != null && popMute.isShowing()) {
            return;
        }
        if (!LeAiManager.getInstance().canShowAI(context)) {
            return;
        }

        view.postDelayed(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                // popMute is cleared only in disMissMuteDialog, so an existing guide blocks
                // rebuilding until that call.
                if (popMute != null) {
                    return;
                }
                int[] loc = new int[2];
                view.getLocationInWindow(loc);
                int width = view.getMeasuredWidth();
                int popWidth = context.getResources().getDimensionPixelOffset(R.dimen.dimen_328) / 2;
                int x = loc[0] + width / 2 - context.getResources().getDimensionPixelOffset(R.dimen.dimen_15);
                if (isPad) {
                    x = loc[0] - popWidth + width / 2;
                }
                int y = loc[1] + context.getResources().getDimensionPixelOffset(R.dimen.dimen_33);
                popMute = buildMuteGuide(context, isPad, land);
                // These animation styles replace the generic one set in buildMuteGuide.
                if (isPad) {
                    popMute.setAnimationStyle(R.style.pop_video_sound_anim_style_pad);
                } else {
                    popMute.setAnimationStyle(R.style.pop_video_sound_anim_style_phone);
                }

                popMute.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
                // mHandler is null after release, and then no auto-dismiss is queued.
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(MSG_DISMISS, TIME_DELAY);
                }
                // Turns off the first-mute flag as soon as the guide shows and again on dismissal.
                LeGlobalSettings.SP_VIDEO_MUTE_FIRST.setValue(false);
                popMute.setOnDismissListener(() -> LeGlobalSettings.SP_VIDEO_MUTE_FIRST.setValue(false));
                LeStatisticsManager.trackEvent("video_mute_tip_show", "show", "", 0, null);
            }
        }, 200);
    }


    /**
     * Pads use one layout; phones choose a landscape or portrait layout by land.
     */
    public PopupWindow buildMuteGuide(Context context, boolean isPad, boolean land) {
        int id = R.layout.layout_mute_guide;
        if (!isPad) {
            id = land ? R.layout.layout_mute_guide_phone_land : R.layout.layout_mute_guide_phone;
        }
        View view = LayoutInflater.from(context).inflate(id, null);
        ImageView close = view.findViewById(R.id.iv_close);
        TextView setting = view.findViewById(R.id.tv_setting);
        PopupWindow pop = new PopupWindow(context);
        pop.setContentView(view);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.popwin_anim_style);

        close.setOnClickListener(v -> {
            LeGlobalSettings.SP_VIDEO_MUTE_FIRST.setValue(false);
            if (popMute != null) {
                popMute.dismiss();
            }
        });

        // The settings button opens the menu page for pad or phone, each with its own page id,
        // then closes the guide through the popMute field.
        setting.setOnClickListener(v -> {
            // open the settings menu page
            if (isPad) {
                LePadMenuManager.getInstance().changeMenuView(context, 8, null);
            } else {
                LePhoneMenuManager.getInstance().changeMenuView(context, 5, null);
            }
            LeStatisticsManager.trackEvent("video_mute_to_setting_click", "click", "", 0, null);

            if (popMute != null) {
                popMute.dismiss();
            }
        });
        return pop;
    }

    private PopupWindow popMenu;

    /**
     * In split-screen mode a toast is shown instead of the menu. Otherwise any open menu is hidden
     * first, and the text is saved for the item listeners.
     */
    public void showMenuPop(Context context, String content, Rect rect) {
        if (LeSplitScreenManager.getInstance().getSplitScreenState()) {
            Toast.makeText(context, context.getResources().getString(R.string.ai_ask_not_supported_draw_words), Toast.LENGTH_SHORT).show();
            return;
        }

        hideMenuPop();
        int top = rect.top;
        int bottom = rect.bottom;
        int left = rect.left;
        int right = rect.right;
        boolean isPad = LeApplicationHelper.isDevicePad();
        mContent = content;
        int height = ScreenUtil.getScreenHeight(context);
        int width = ScreenUtil.getScreenWidth(context);
        int dimenWidth = context.getResources().getDimensionPixelOffset(R.dimen.dimen_320);
        int dimenHeight = context.getResources().getDimensionPixelOffset(R.dimen.dimen_500);
        int dimenHeight2 = context.getResources().getDimensionPixelOffset(R.dimen.dimen_186);
        int layoutHeight = context.getResources().getDimensionPixelOffset(R.dimen.dimen_40);
        int dimen20 = context.getResources().getDimensionPixelOffset(R.dimen.dimen_20);
        // By default x centers the menu on the screen; on pads it is replaced by a position tied
        // to the selection.
        int x = (width - dimenWidth) / 2;

        if (isPad) {
            // Pad x follows the selection's horizontal center. If less than the menu's width is
            // left to the right of the center, the menu is pinned dimen_20 from the right edge.
            // Otherwise it is centered on the selection, or shifted right of the center when the
            // center is too near the left edge. For example, if the dimensions resolve to 320 and
            // 20 px, a 1200 px wide screen with a center of 1000 leaves 200 px, which is less than
            // 320, so x = 1200 - 320 - 20 = 860.
            int center = (left + right) / 2;
            if (width - center < dimenWidth) {
                x = width - dimenWidth - dimen20;
            } else {
                x = center >= dimenWidth / 2 ? center - dimenWidth / 2 : center + dimen20;
            }
            // The AI panel goes below the selection when there is room for dimen_500 under it.
            // Otherwise it is lifted to height - dimen_500 - 3 * dimen_20. Its position is handed
            // to LeAiManager, not used for this menu.
            int locationY = height - bottom - dimen20 < dimenHeight ? height - dimenHeight - dimen20 * 3 : bottom;
            LeAiManager.getInstance().setLocation(x, locationY);
        }

        // The menu goes layoutHeight below the selection, unless less than dimen_186 would remain
        // below. In that case it is placed dimen_186 above the selection's top. For example, with
        // height 2000, bottom 1900 and layoutHeight 40, 60 is less than 186, so y = top - 186.
        int y = height - bottom - layoutHeight < dimenHeight2 ? top - dimenHeight2 : bottom + layoutHeight;
        popMenu = buildMenuGuide(context);
        // hideMenuPop raises LeAiManager's select type before it dismisses, so this listener only
        // lowers the flag again and keeps the selection. Any other dismissal, such as an outside
        // tap or dismissPopMenu, clears the popups and the selection.
        popMenu.setOnDismissListener(() -> {
            if (LeAiManager.getInstance().isSelectType()) {
                LeAiManager.getInstance().setSelectType(false);
            } else {
                LeAiManager.getInstance().hidePopupsAndClearSelection();
            }
        });
        LeAiManager.getInstance().setMenuShow(true);
        // Shown over the main activity's content view, so LeMainActivity.sInstance must exist at
        // this point.
        popMenu.showAtLocation(LeMainActivity.sInstance.getContentView(), Gravity.NO_GRAVITY, x, y);

        LeStatisticsManager.trackEvent("highlight_word_show", "highlight_word", "", 0, null);
    }


    /**
     * Marks the dismissal as a selection change so the dismiss listener keeps the current
     * selection.
     */
    public void hideMenuPop() {
        if (popMenu != null && popMenu.isShowing()) {
            LeAiManager.getInstance().setSelectType(true);
            popMenu.dismiss();
        }
    }

    /**
     * Closes the menu without setting select type, so the listener clears the selection, and it
     * also marks the menu as hidden in LeAiManager.
     */
    private void dismissPopMenu() {
        if (popMenu != null) {
            popMenu.dismiss();
            LeAiManager.getInstance().setMenuShow(false);
        }
    }

    /**
     * Builds a new menu each time, with the themed background looked up by name. The five AI items
     * pass their own type numbers, 0 to 4, to onAiClick.
     */
    public PopupWindow buildMenuGuide(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_web_menu_guide, null);
        FrameLayout frameLayout = view.findViewById(R.id.fl_background);
        frameLayout.setBackground(ResourcesUtils.getDrawableByName(context, "bg_web_menu"));

        LeWebMenuItem menuInterpretation = view.findViewById(R.id.web_menu_interpretation);
        LeWebMenuItem menuTranslate = view.findViewById(R.id.web_menu_translate);
        LeWebMenuItem menuSummary = view.findViewById(R.id.web_menu_summary);
        LeWebMenuItem menuPolishing = view.findViewById(R.id.web_menu_polishing);
        LeWebMenuItem menuContinue = view.findViewById(R.id.web_menu_continue);
        LeWebMenuItem menuCopy = view.findViewById(R.id.web_menu_copy);
        LeWebMenuItem menuSearch = view.findViewById(R.id.web_menu_search);
        LeWebMenuItem menuShare = view.findViewById(R.id.web_menu_share);
        LeWebMenuItem menuAllSelect = view.findViewById(R.id.web_menu_all_select);
        LeWebMenuItem menuSegmentSelect = view.findViewById(R.id.web_menu_segment_select);
        PopupWindow popup = new PopupWindow(context);
        popup.setContentView(view);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(R.style.popwin_anim_style);

        menuInterpretation.setOnClickListener(v -> {
            onAiClick(context, 0, mContent);
        });
        menuTranslate.setOnClickListener(v -> {
            onAiClick(context, 1, mContent);
        });
        menuSummary.setOnClickListener(v -> {
            onAiClick(context, 2, mContent);
        });
        menuPolishing.setOnClickListener(v -> {
            onAiClick(context, 3, mContent);
        });
        menuContinue.setOnClickListener(v -> {
            onAiClick(context, 4, mContent);
        });
        menuCopy.setOnClickListener(v -> {
            onFunctionClick("copy");
        });
        // Search closes the menu and selection, closes page search, then posts the selected text
        // on EventBus's default bus.
        menuSearch.setOnClickListener(v -> {
            dismissPopMenu();
            LeAiManager.getInstance().hidePopupsAndClearSelection();
            LeHomeManager.getInstance().closePageSearch(0, true);
            EventBus.getDefault().post(new EventWebTextSearchMessage(mContent));
            LeStatisticsManager.trackEvent("search_click", "highlight_word", "", 0, null);
        });
        menuShare.setOnClickListener(v -> {
            dismissPopMenu();
            LeAiManager.getInstance().hidePopupsAndClearSelection();
            share(context, mContent);
            LeStatisticsManager.trackEvent("share_click", "highlight_word", "", 0, null);
        });
        menuAllSelect.setOnClickListener(v -> {
            onFunctionClick("selectAll");
        });
        menuSegmentSelect.setOnClickListener(v -> {
            onFunctionClick("extendSelection");
        });
        return popup;
    }


    /**
     * Lets LeAiManager run the action first. For selectAll and extendSelection, the menu is hidden
     * through hideMenuPop so the new selection survives, and the dismissPopMenu that follows then
     * only updates the menu-shown flag. For copy, dismissPopMenu does the closing, so its listener
     * clears the selection. Any other type leaves action empty.
     */
    public void onFunctionClick(String type) {
        LeAiManager.getInstance().onFunctionClick(type);
        String action = "";
        switch (type) {
            case "copy":
                action = "copy_click";
                break;
            case "selectAll":
                action = "select_all_click";
                hideMenuPop();
                break;
            case "extendSelection":
                action = "select_paragraph_click";
                hideMenuPop();
                break;
            default:
                break;
        }
        dismissPopMenu();
        LeStatisticsManager.trackEvent(action, "highlight_word", "", 0, null);
    }


    /**
     * Hands the text to LeAiManager, then closes the menu, which runs the dismiss listener set in
     * showMenuPop. The type picks the event name: 0 is definition, 1 translation, 2 summary, 3
     * polish and 4 continue writing.
     */
    public void onAiClick(final Context context, int type, String content) {
        LeAiManager.getInstance().onAiClick(context, type, content);
        dismissPopMenu();
        String action = "";
        switch (type) {
            case 0:
                action = "word_definition_click";
                break;
            case 1:
                action = "translation_click";
                break;
            case 2:
                action = "summary_click";
                break;
            case 3:
                action = "polish_click";
                break;
            case 4:
                action = "continue_writing_click";
                break;
            default:
                break;
        }
        LeStatisticsManager.trackEvent(action, "highlight_word", "", 0, null);
    }


    /**
     * Also clears popAi, which allows showAiPop to build a guide again.
     */
    public void disMissAiDialog() {
        if (popAi != null && popAi.isShowing()) {
            popAi.dismiss();
            popAi = null;
        }
    }

    /**
     * Clearing popMute lets showMutePop build the guide again.
     */
    public void disMissMuteDialog() {
        if (popMute != null && popMute.isShowing()) {
            popMute.dismiss();
            popMute = null;
        }
    }

    private PopupWindow picMenuPop = null;

    /**
     * Creates a bare popup and keeps it so the theme refresh and dismissal can reach it; the
     * caller supplies its content.
     */
    public PopupWindow buildWebLongPicPop(Context context) {
        picMenuPop = new PopupWindow(context);
        return picMenuPop;
    }


    public void dissMissWebLongPicPop() {
        if (picMenuPop != null) {
            picMenuPop.dismiss();
            picMenuPop = null;
        }
    }

    /**
     * Replaces any earlier stored dialog without dismissing it.
     */
    public LeVoiceInputDialog buildVoiceInputDialog(Context context) {
        voiceDialog = new LeVoiceInputDialog(context);
        return voiceDialog;
    }


    /**
     * Forwards a configuration change only to a dialog that is showing.
     */
    public void configChangeVoiceInputDialog() {
        if (voiceDialog != null && voiceDialog.isShowing()) {
            voiceDialog.configChange();
        }
    }

    public LeVoiceInputDialog getVoiceInputDialog() {
        return voiceDialog;
    }

    /**
     * Closes the long-picture popup and voice dialog and drops the instance, so the next
     * getInstance builds a new one. Nulling mHandler stops showMutePop from queuing auto-dismiss
     * on this old instance.
     */
    public void release() {
        if (picMenuPop != null) {
            picMenuPop.dismiss();
            picMenuPop = null;
        }
        if (voiceDialog != null) {
            voiceDialog.dismiss();
            voiceDialog = null;
        }
        sInstance = null;
        mHandler = null;
    }
}
