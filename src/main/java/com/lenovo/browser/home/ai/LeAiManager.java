/*
 * Controls the AI assistant panel: it opens and closes the panel, fetches its remote configuration
 * and question data, and turns the locally stored chat history into JSON. The panel view, border
 * view, pad float view and popup list are handed in through setters, and most UI methods do
 * nothing useful until setAiView has run. The aiIsShowing and aiFloating flags are shared by the
 * open, close, toggle and configuration-change paths and decide which branch each takes. Chat
 * titles and dialogs sit in per-account SQL tables whose names come from getTableNameFromLenovoId.
 * That history is read back by getHistoryToString and serialised with Gson.
 */
package com.lenovo.browser.home.ai;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.browser.LeApplication;
import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.LeMainManager;
import com.lenovo.browser.R;
import com.lenovo.browser.aigc.bean.AiChatMessageBean;
import com.lenovo.browser.aigc.bean.AiHistoryBean;
import com.lenovo.browser.aigc.bean.RepeatAnswerBean;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeMPSharedPrefUnit;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.net.LeNetStatus;
import com.lenovo.browser.core.ui.dialog.LeNewNormalDialog;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.database.LeAiDialogSqlModel;
import com.lenovo.browser.database.LeAiDialogSqlOperator;
import com.lenovo.browser.database.LeAiHistorySqlOperator;
import com.lenovo.browser.database.LeAiTitleSqlModel;
import com.lenovo.browser.database.LeAiTitleSqlOperator;
import com.lenovo.browser.eventbusmessage.EventPhoneLoginoutMessage;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.global.LeManifestHelper;
import com.lenovo.browser.home.manager.LeCtaManager;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePadHomeViewManager;
import com.lenovo.browser.home.manager.LePhoneHomeViewManager;
import com.lenovo.browser.http.LeCallBack;
import com.lenovo.browser.http.LeHttp;
import com.lenovo.browser.http.LeResponse;
import com.lenovo.browser.login.LeLoginManager;
import com.lenovo.browser.padcontent.FloatViewPopupWindow;
import com.lenovo.browser.padcontent.LePadFloatView;
import com.lenovo.browser.padcontent.LePadMenuManager;
import com.lenovo.browser.padcontent.utils.TextCharactersUtils;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.splitscreen.LeSplitScreenManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.topcontrol.LeTopControlManager;
import com.lenovo.browser.utils.LeSystemUtils;
import com.lenovo.browser.version.download.DownerUtil;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.webcore.LenovoEnvironment;
import com.lenovo.webcore.LenovoWebView;
import com.lenovo.webkit.LeWebView;
import com.lenovo.webkit.LeWebViewController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide singleton built lazily through getInstance. Its view references are attached later
 * by setAiView, setFloatView and setPopWindowList, and onRelase drops the instance.
 */
public class LeAiManager extends LeBasicManager {
    /**
     * Base address of the assistant page, exposed as a public constant for other classes.
     */
    public static final String AI_URL = "https://assistant.example/";
    private static LeAiManager sInstance;
    private static Gson gson;
    private LeAiParentView mParentView;
    private View mBorderView;
    /**
     * True from openAiView until closeAiView or setAiShowing(false); the toggle, the rotation
     * handling and the login reminder all read it.
     */
    private boolean aiIsShowing = false;
    /**
     * Set by setAiFloating, and set to the opposite of the showing flag by setAiShowing. In
     * landscape it decides whether the panel leaves float mode.
     */
    private boolean aiFloating = false;

    /**
     * Set to true by onFunctionClick for any context-menu action other than "copy"; otherwise
     * changed only through setSelectType.
     */
    private boolean mSelectType = false;
    private String mDialogTableName;
    private String mTitleTableName;

    /**
     * Pad-only floating entry view; it is hidden in portrait while the panel is open and reset
     * with initCustomXY on every open and close.
     */
    private LePadFloatView mFloatView;
    private List<LeAiQuestionBean.QuestionBean> mQuestionList;
    /**
     * Wall-clock milliseconds when the panel was last shown; closeAiView subtracts it from the end
     * time to report the usage duration.
     */
    public long showAiViewStartTime = 0;
    public long showAiViewEndTime = 0;
    /**
     * Captured once when the singleton is created, so the pad and phone branches stay fixed for
     * this instance's lifetime.
     */
    private boolean mIsPad = LeApplicationHelper.isDevicePad();
    /**
     * Popup entries for the pad float view; entry 0 is disabled while the panel is open and
     * enabled again on close.
     */
    private List<FloatViewPopupWindow.IsEnabledModel> popWindowList;
    private LeNewNormalDialog mNormalDialog;

    /**
     * Checks again under the class lock, so concurrent first calls build only one instance and set
     * the shared Gson once.
     */
    public static LeAiManager getInstance() {
        if (sInstance == null || !sInstance.reuse()) {
            synchronized (LeAiManager.class) {
                if (sInstance == null) {
                    sInstance = new LeAiManager();
                    gson = new Gson();
                }
            }
        }
        return sInstance;
    }

    /**
     * Dismisses and forgets the login dialog and destroys the panel view. It then clears the
     * singleton, so the next getInstance call builds a new manager with fresh state.
     */
    public void onRelase() {
        if (mNormalDialog != null) {
            mNormalDialog.dismiss();
            mNormalDialog = null;
        }
        if (mParentView != null) {
            mParentView.onDestroy();
        }
        sInstance = null;
    }

    /**
     * Pads require the AI authorisation flag, the "only use base" flag off, getDisplayPhoneType
     * false and no split screen. Phones require the same two flags, a current display ID other
     * than 1, and the activity not in multi-window mode.
     */
    public boolean canShowAI(Context context) {
        if (LeApplicationHelper.isDevicePad()) {
            return LeGlobalSettings.SP_AI_AUTH.getBoolean() &&
                    !LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean() &&
                    !LeSystemUtils.getDisplayPhoneType(context) &&
                    !LeSplitScreenManager.getInstance().getSplitScreenState();
        } else {
            return LeGlobalSettings.SP_AI_AUTH.getBoolean()
                    && !LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()
                    && LeSystemUtils.getCurrDisplayID() != 1
                    && !LeMainActivity.sInstance.isInMultiWindowMode();
        }
    }

    /**
     * Acts only while the panel is visible. Logged out closes it with close source 5; logged in
     * asks the panel to re-check the account.
     */
    public void checkLenovoId(Context context) {
        if (mParentView != null) {
            if (!LeLoginManager.getInstance().checkLenovoLogin(context) && mParentView.getVisibility() == View.VISIBLE) {
                closeAiView(5);
            } else if (LeLoginManager.getInstance().checkLenovoLogin(context) && mParentView.getVisibility() == View.VISIBLE) {
                mParentView.checkLenovoID();
            }
        }
    }

    /**
     * The close source number is passed through unchanged to the "ai_use_time" statistic, together
     * with the open duration.
     */
    public void closeAiView(int source) {
        if (mParentView != null) {
            aiIsShowing = false;
            // The phone path restores the status and navigation bar style 1 and leaves full-screen
            // state. The pad path brings back the float view and pad status bar colour.
            if (!mIsPad) {
                LeHomeManager.getInstance().setPhoneStatusBarColor(1);
                LeHomeManager.getInstance().setNavBar(LeMainActivity.sInstance, 1);
                if (LeHomeManager.getInstance().getIsLandscape(LeMainActivity.sInstance)) {
                    LeMainActivity.sInstance.resetContentTopMaring();
                }
                LePhoneHomeViewManager.getInstance().setCloseAIFullScreenState(false);
            } else {
                showFloatView();
                LeHomeManager.getInstance().setPadStatusBarColor(LeMainActivity.sInstance, 1, LePadHomeViewManager.getInstance().getPadHomeBgState());
            }
            mParentView.closeWeb();
            LeControlCenter.getInstance().hideInput();
        }
        // Runs whether or not the panel view is set: it restores the soft input mode and hides the
        // border.
        LeHomeManager.getInstance().setSoftInputNOTHING(LeMainActivity.sInstance);
        hideBorder();
        if (mIsPad) {
            LePadHomeViewManager.getInstance().setTitleAiOpen(false);
            // Re-enables the first float popup entry, which openAiView disabled, and pushes the
            // list to the shared popup window.
            popWindowList.get(0).setEnable(true);
            FloatViewPopupWindow popWindow = FloatViewPopupWindow.getInstance(LeContextContainer.sContext);
            popWindow.setPopData(popWindowList);
            if (popWindow.isShowing()) {
                popWindow.dismiss();
            }
            mFloatView.initCustomXY();
        }
        Animation animation = AnimationUtils.loadAnimation(LeContextContainer.sContext, R.anim.horizontal_translate_out);
        mParentView.startAnimation(animation);
        showAiViewEndTime = System.currentTimeMillis();
        ParamMap paramMap = new ParamMap();
        paramMap.put((byte) 1, "source", source + "");
        // Duration in milliseconds, e.g. opened at 1000 and closed at 4500 gives "3500".
        paramMap.put((byte) 2, "time", String.valueOf(showAiViewEndTime - showAiViewStartTime));
        LeStatisticsManager.trackEvent("ai_use_time", "ai_assistant", "", 0, paramMap);
    }

    public void deleteHistory(String tableName) {
        LeAiHistorySqlOperator.getInstance().deleteSingleTitle(tableName);
    }

    /**
     * The account ID is mapped to its table name first, so both methods act on the same table that
     * getAllTitle reads.
     */
    public void deleteSingleDialog(String lenovoID, long id) {
        LeAiDialogSqlOperator.getInstance().deleteSingleDialog(getTableNameFromLenovoId(lenovoID), id);
    }

    /**
     * Removes the title row from the account's title table. It then drops every dialog in the
     * table derived from the given title name, using the same digit-to-letter mapping.
     */
    public void deleteSingleTitle(String lenovoID, String tableName) {
        LeAiTitleSqlOperator.getInstance().deleteSingleTitle(getTableNameFromLenovoId(lenovoID), tableName);
        LeAiDialogSqlOperator.getInstance().deleteAllDialog(getTableNameFromLenovoId(tableName));
    }

    /**
     * Returns true in multi-window mode or when the window's display ID is 1 or higher. If reading
     * the display fails, the ID stays 0 and AI is allowed.
     */
    public boolean forbidShowAI() {
        if (LeMainActivity.sInstance.isInMultiWindowMode()) {
            return true;
        }
        int displayId = 0;
        try {
            displayId = LeMainActivity.sInstance.getWindowManager().getDefaultDisplay().getDisplayId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return displayId >= 1;
    }

    /**
     * Requests the bubble questions with location "2". Both outcomes end in setRandomAiQuestion:
     * an error leaves the previous list in place, and a success replaces it first.
     */
    public void getAiBubbleData() {
        LeHttp.get(LeUrlPublicPath.getInstance().getAiBubbleUrl())
                .params("location", "2")
                .execute(new LeCallBack<LeAiQuestionBean>(LeAiQuestionBean.class) {
                    @Override
                    public void onError(LeResponse errorResponse) {
                        super.onError(errorResponse);
                        setRandomAiQuestion();
                        LeLog.i("getAiBubbleData", "onError" + errorResponse);
                    }

                    @Override
                    public void onSuccess(final LeResponse leResponse) {
                        super.onSuccess(leResponse);
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                // The callback finishes on the UI thread, so mQuestionList is only
                                // written from there. A null data list keeps the old list.
                                if (leResponse.body() != null && leResponse.body() instanceof LeAiQuestionBean) {
                                    List<LeAiQuestionBean.QuestionBean> questionList = ((LeAiQuestionBean) leResponse.body()).data;
                                    if (questionList != null) {
                                        mQuestionList = questionList;
                                        setRandomAiQuestion();
                                    }
                                }
                            }
                        });
                    }
                });
    }

    public boolean getAiFloating() {
        return aiFloating;
    }

    /**
     * Posts device and app details as JSON. Pads send the pad serial number and phones the device
     * ID, both encrypted with the embedded key string by LeUtils.encryptStr.
     */
    public void getAiHelperData() {
        String deviceSn = mIsPad ? LeMachineHelper.getSerialNumberForPad() : LeMachineHelper.getDid();
        LeRequestAiHelperInfo aiHelperInfo = new LeRequestAiHelperInfo();
        aiHelperInfo.setBusinessChannel(LeManifestHelper.getBusinessChannel());
        aiHelperInfo.setChannel(LeManifestHelper.getUpgradeChannel());
        aiHelperInfo.setIdentifier(LeUtils.encryptStr(deviceSn,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4sr8zNvtKXhvmnvgv/64/YS1LGRKMg/Hgb0nZOGVQH3/Rr6PBz0LBlX7vherxbmz8z8ZxLRkKQQfDvM43/yHgPwdSo5iNkeQKuANYaBq9cGmI5d/XZsw4wCJWTOeqGM2MO7bk0Yqj0/eSYAoHm9kIqLv2AJsSTmRTio5mZ4qo0wIDAQAB"));
        aiHelperInfo.setModelType(Build.MODEL);
        aiHelperInfo.setPackageName(LeMachineHelper.getAppPackageName(LeApplication.sInstance));
        // Keeps only the text before the first underscore, e.g. "5.2.1_beta" becomes "5.2.1".
        aiHelperInfo.setVersion(LeAndroidUtils.getPackageVersionName(LeApplication.sInstance).split("_")[0]);
        aiHelperInfo.setVersionCode(LeAndroidUtils.getPackageVersionCode(LeApplication.sInstance)+"");
        Gson gson = new Gson();
        String requestInfo = gson.toJson(aiHelperInfo);
        LeHttp.post(LeUrlPublicPath.getInstance().getPhoneAiHelperUrl())
                .paramsJson(requestInfo)
                .execute(new LeCallBack<LeAiHelperBean>(LeAiHelperBean.class) {
                    @Override
                    public void onError(LeResponse errorResponse) {
                        super.onError(errorResponse);
                        LeLog.i("getAiHelperData", "onError");
                    }

                    @Override
                    public void onSuccess(final LeResponse leResponse) {
                        super.onSuccess(leResponse);
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                if (leResponse.body() != null && leResponse.body() instanceof LeAiHelperBean) {
                                    LeAiHelperBean.HelperBean body = ((LeAiHelperBean) leResponse.body()).data;
                                    // A show URL in the response is what turns AI on. The
                                    // authorisation flag is stored as true and passed to the web
                                    // view controller, the URL is requested, and the AI entry is
                                    // shown in the pad title or the phone home screen.
                                    if (body != null && body.getShowUrl() != null) {
                                        LeSharedPrefUnit leSharedPrefUnit = LeGlobalSettings.SP_AI_AUTH;
                                        leSharedPrefUnit.setValue(true);
                                        LeWebViewController.setAskAI(leSharedPrefUnit.getBoolean(), true);
                                        sendUrl(body.getShowUrl());
                                        if (mIsPad) {
                                            LePadHomeViewManager.getInstance().setTitleAiVisible(LeContextContainer.sContext);
                                        } else {
                                            LeControlCenter.getInstance().showHomeAiIcon();
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Stores the raw response body under "ai_search_Data" and then picks a recommendation from it.
     * Errors are only logged, so older stored data stays in use.
     */
    public void getAiRecommendData() {
        LeMPSharedPrefUnit aiSearchDataSP = new LeMPSharedPrefUnit(LePrimitiveType.STRING, "ai_search_Data", "");
        LeHttp.get(LeUrlPublicPath.getInstance().getAiSearchRecommendUrl())
                .execute(new LeCallBack<String>(String.class) {
                    @Override
                    public void onError(LeResponse errorResponse) {
                        super.onError(errorResponse);
                        LeLog.i("getAiRecommendData", "onError" + errorResponse);
                    }

                    @Override
                    public void onSuccess(final LeResponse leResponse) {
                        super.onSuccess(leResponse);

                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                if (leResponse.body() != null && leResponse.body() instanceof String) {
                                    String recommendFullData = (String) leResponse.body();
                                    if (!TextUtils.isEmpty(recommendFullData) && aiSearchDataSP != null) {
                                        aiSearchDataSP.setValue(recommendFullData);
                                        getAiSearchRecommed();
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Builds the ad request with new random 32-character IDs for the impression and the request.
     * The tag ID and app ID differ between pad and phone.
     */
    public LeAiAdRequestBean getAiSearchAdData(Context context) {
        boolean isPad = LeApplicationHelper.isDevicePad();
        String id = TextCharactersUtils.getRandomString(32);
        String tagId = isPad ? "4019601" : "4019401";
        LeAiAdRequestBean.impBean imp = new LeAiAdRequestBean.impBean(id, tagId, 3);

        String appId = isPad ? "40196" : "40194";
        String appName = DownerUtil.getAppName(context);
        String appVersionCode = LeAndroidUtils.getPackageVersionCode(context)+"";
        String bundle = LeMachineHelper.getAppPackageName(context);
        LeAiAdRequestBean.appBean app = new LeAiAdRequestBean.appBean(appId, appName, appVersionCode, bundle);

        String osVersion = Build.VERSION.RELEASE;
        String ua = "Mozilla/5.0 (Linux; U; Android" + osVersion + ";) " +
                "AppleWebKit/537.36 (KHTML, like Gecko) " +
                "Version/4.0 " +
                "Chrome/124.0.6367.54 Mobile Safari/537.36";
        String imei = "";
        // Pads send getThridOaid in the oaid field and phones send the device ID.
        String oaid = LeApplicationHelper.isDevicePad() ? LeMachineHelper.getThridOaid() : LeMachineHelper.getDid();
        String android_id = LeMachineHelper.getAndroidId();
        String mac = "02:00:00:00:00:00";
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        int os = 2;
        int screenWidth = ScreenUtil.getScreenWidth(context);
        int screenHeight = ScreenUtil.getScreenHeight(context);
        int networkStatus = LeNetStatus.getConnectionType();
        // Device type 2 is sent for pads and 1 for phones.
        int deviceType = LeApplicationHelper.isDevicePad() ? 2 : 1;

        LeAiAdRequestBean.deviceBean device = new LeAiAdRequestBean.deviceBean(ua, imei, oaid, android_id, mac, manufacturer, model, os, osVersion, screenWidth, screenHeight, networkStatus, deviceType);

        List<String> apps = LeAndroidUtils.getAllInstalledAppPackages(context);
        LeAiAdRequestBean.userBean user = new LeAiAdRequestBean.userBean(apps);
        String requestId = TextCharactersUtils.getRandomString(32);
        return new LeAiAdRequestBean(requestId, "1.0", 1000, true, imp, app, device, user);
    }

    /**
     * Parses the stored "ai_search_Data" JSON and returns its question list in shuffled order. It
     * returns null when nothing is stored or the list is null or empty.
     */
    public List<LeAiQuestionBean.QuestionBean> getAiSearchData() {
        Gson gson = new Gson();
        LeMPSharedPrefUnit aiSearchDataSP = new LeMPSharedPrefUnit(LePrimitiveType.STRING, "ai_search_Data", "");
        String searchJson = aiSearchDataSP.getString();
        if (!TextUtils.isEmpty(searchJson)) {
            LeAiQuestionBean leAiQuestionBean = gson.fromJson(searchJson, LeAiQuestionBean.class);
            if (leAiQuestionBean != null) {
                List<LeAiQuestionBean.QuestionBean> data = leAiQuestionBean.data;
                if (data != null && data.size() > 0) {
                    List<LeAiQuestionBean.QuestionBean> randomData = leAiQuestionBean.data;
                    // Collections.shuffle reorders the parsed list in place, so each call can
                    // return a different order.
                    Collections.shuffle(randomData);
                    return randomData;
                }
            }
        }
        return null;

    }

    /**
     * Stores one randomly chosen question from "ai_search_Data" as JSON under
     * "ai_search_recommend". With nothing stored, or an empty list, the previous recommendation is
     * kept.
     */
    public void getAiSearchRecommed() {
        Gson gson = new Gson();
        LeMPSharedPrefUnit aiSearchDataSP = new LeMPSharedPrefUnit(LePrimitiveType.STRING, "ai_search_Data", "");
        LeMPSharedPrefUnit aiSearchRecommendDataSP = new LeMPSharedPrefUnit(LePrimitiveType.STRING, "ai_search_recommend", "");
        String searchJson = aiSearchDataSP.getString();
        if (!TextUtils.isEmpty(searchJson)) {
            LeAiQuestionBean leAiQuestionBean = gson.fromJson(searchJson, LeAiQuestionBean.class);
            if (leAiQuestionBean != null) {
                List<LeAiQuestionBean.QuestionBean> data = leAiQuestionBean.data;
                if (data != null && data.size() > 0) {
                    List<LeAiQuestionBean.QuestionBean> recommendData = leAiQuestionBean.data;
                    Random random = new Random();
                    // nextInt(size) gives an index from 0 to size-1, e.g. 0 to 4 for five
                    // questions.
                    int index = random.nextInt(recommendData.size());
                    aiSearchRecommendDataSP.setValue(gson.toJson(recommendData.get(index)));
                }
            }
        }
    }

    public boolean getAiShowing() {
        return aiIsShowing;
    }

    /**
     * The title's message ID is mapped to a table name in the same way as account IDs. A row whose
     * JSON fails to parse is skipped, and a missing table yields an empty list.
     */
    public List<AiChatMessageBean> getAllDialog(String titleMessageId) {
        LeAiDialogSqlModel[] leAiDialogSqlModels = LeAiDialogSqlOperator.getInstance().exportSyncDialog(getTableNameFromLenovoId(titleMessageId));
        List<AiChatMessageBean> aiChatMessageBeans = new ArrayList<>();
        if (leAiDialogSqlModels != null) {
            for (int i = 0; i < leAiDialogSqlModels.length; i++) {
                try {
                    AiChatMessageBean leAiDialogRequestBean = new Gson().fromJson(leAiDialogSqlModels[i].getContent(), new TypeToken<AiChatMessageBean>() {
                    }.getType());
                    aiChatMessageBeans.add(leAiDialogRequestBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return aiChatMessageBeans;
    }

    /**
     * Returns an empty list when the account has no title table. Otherwise it builds history
     * entries from each exported row.
     */
    public List<AiHistoryBean> getAllTitle(String lenovoID) {
        List<AiHistoryBean> aiHistoryBeanList = new ArrayList<>();
        String tableName = getInstance().getTableNameFromLenovoId(lenovoID);
        if (!LeAiTitleSqlOperator.getInstance().tabIsExist(tableName)) {
            return aiHistoryBeanList;
        }

        LeAiTitleSqlModel[] leAiTitleSqlModels = LeAiTitleSqlOperator.getInstance().exportSyncTitle(tableName);
        if (leAiTitleSqlModels != null) {
            for (int i = 0; i < leAiTitleSqlModels.length; i++) {
                AiHistoryBean aiHistoryBean = new AiHistoryBean(leAiTitleSqlModels[i].getTitleId(), leAiTitleSqlModels[i].getTitle());
                // Inserting at index 0 reverses the export order, e.g. exported A, B, C becomes C,
                // B, A.
                aiHistoryBeanList.add(0, aiHistoryBean);
            }
        }
        return aiHistoryBeanList;
    }

    public String getDialogTableName() {
        return mDialogTableName;
    }

    public String getHistory(String tableName) {
        return LeAiHistorySqlOperator.getInstance().getHistoryByLenovoId(tableName);
    }

    //获取历史记录
    public String getHistoryString() {
        String history = "";
        try {
            history = getHistoryToString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return history;
    }

    /**
     * Replaces each digit with a letter, 0 to 'a' through 9 to 'j', e.g. "1203" becomes "bcad".
     * Other characters stay the same, and a null ID throws NullPointerException.
     */
    public String getTableNameFromLenovoId(String lenovoId) {
        return lenovoId.replace('0', 'a').replace('1', 'b').replace('2', 'c').replace('3', 'd').replace('4', 'e').replace('5', 'f').replace('6', 'g').replace('7', 'h').replace('8', 'i').replace('9', 'j');
    }

    public String getTitleTableName() {
        return mTitleTableName;
    }

    public void hideLoginDialog() {
        if (mNormalDialog != null && mNormalDialog.isShowing()) {
            mNormalDialog.dismiss();
        }
    }

    /**
     * Dismisses popups and collapses the text selection in whichever page web view getLeWebView
     * picks. It returns quietly if any view along the way is missing.
     */
    public void hidePopupsAndClearSelection() {
        LeWebView leWebView = getLeWebView();
        if (leWebView == null) {
            return;
        }
        WebView webView = (WebView) leWebView.getRealWebview();
        if (webView == null) {
            return;
        }
        LenovoWebView lenovoWebView = LenovoEnvironment.getInstance().getLenovoWebView(webView);
        if (lenovoWebView != null) {
            lenovoWebView.hidePopupsAndClearSelection();
            lenovoWebView.executeContextMenuAction("collapseSelection");
        }
    }

    public void insertOrUpdateHistory(String messageId, String data) {
        LeAiHistorySqlOperator.getInstance().insertOrUpdateTitle(messageId, data);
    }

    /**
     * Reads the orientation from the application context's current configuration.
     */
    public boolean isPortrait() {
        Configuration mConfiguration = LeContextContainer.sContext.getResources().getConfiguration();
        int orientation = mConfiguration.orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }
        return false;
    }

    public boolean isSelectType() {
        return mSelectType;
    }

    /**
     * Only the account API's offline action makes the panel log out. A null action throws
     * NullPointerException.
     */
    public void logOut(String msgAction) {
        if (msgAction.equals(LenovoIDApi.LENOVOUSER_OFFLINE)) {
            if (mParentView != null) {
                mParentView.logOut();
            }
        }
    }

    /**
     * Handles an "ask AI" request for a selected query. It first clears the page selection, then
     * gives way to the CTA dialog, ignores blank queries and refuses when canShowAI fails.
     */
    public void onAiClick(Context context, int flag, String query) {
        hidePopupsAndClearSelection();

        if (LeCtaManager.changeCtaDialog()) {
            return;
        }

        // A null query throws here, because trim is called before the emptiness check.
        if (TextUtils.isEmpty(query.trim())) {
            return;
        }

        if (!getInstance().canShowAI(context)) {
            if (getInstance().getAiShowing()) {
                getInstance().closeAiView(2);
            }
            Toast.makeText(context, context.getResources().getString(R.string.ai_ask_not_supported), Toast.LENGTH_SHORT).show();
            return;
        }
        if (mParentView != null && mParentView.getWebView() != null) {
            // While the panel reports question status 1 or 2, a new question is refused with the
            // wait toast.
            if (mParentView.getQuestionStatus() == 1 || mParentView.getQuestionStatus() == 2) {
                Toast.makeText(context, context.getString(R.string.ai_wait), Toast.LENGTH_SHORT).show();
            } else {
                LeHomeManager.getInstance().closePageSearch(0, true);
                if (isPortrait()) {
                    // In portrait the question goes straight into the panel page through
                    // askAiQuestion, and the panel switches to float mode. Base64 keeps any quote
                    // characters in the query out of the single-quoted argument.
                    mParentView.getWebView().loadUrl("javascript:askAiQuestion('" + flag + "','" + Base64.encodeToString(query.getBytes(), Base64.DEFAULT) + "','" + 0 + "')");
                    mParentView.setFloatMode(true);
                } else {
                    // In landscape the panel opens with the flag joined to the query, e.g. flag 3
                    // and "hi" gives "3hi", and close source "3".
                    showAiView(context, flag + query, "", "3");
                }

            }
        }
    }

    /**
     * Runs the named context-menu action on the page web view. "copy" also collapses and clears
     * the selection, while any other action sets the select-type flag.
     */
    public void onFunctionClick(String name) {
        LeWebView leWebView = getLeWebView();
        if (leWebView == null) {
            return;
        }
        WebView webView = (WebView) leWebView.getRealWebview();
        if (webView == null) {
            return;
        }
        LenovoWebView lenovoWebView = LenovoEnvironment.getInstance().getLenovoWebView(webView);
        if (lenovoWebView != null) {
            lenovoWebView.executeContextMenuAction(name);
            if (TextUtils.equals(name, "copy")) {
                lenovoWebView.executeContextMenuAction("collapseSelection");
                lenovoWebView.hidePopupsAndClearSelection();
            } else {
                mSelectType = true;
            }
        }
    }

    /**
     * Opens the panel for the given text, message ID and source. The showing state is read before
     * aiIsShowing is set, so the slide-in animation plays only when the panel was not already
     * open.
     */
    public void openAiView(Context context, String text, String messageId, String source) {
        LeHomeManager.getInstance().hidePopups();
        boolean isShowing = getAiShowing();
        if (mParentView == null) {
            return;
        }
        aiIsShowing = true;
        LeHomeManager.getInstance().closePageSearch(0, true);
        // On phones the bars switch to style 7 and full-screen state is entered; closeAiView
        // reverses these with style 1.
        if (!mIsPad) {
            LeHomeManager.getInstance().setPhoneStatusBarColor(7);
            LeHomeManager.getInstance().setNavBar(LeMainActivity.sInstance, 7);
            if (LeHomeManager.getInstance().getIsLandscape(LeMainActivity.sInstance)) {
                LeMainActivity.sInstance.resetContentTopMaring();
            }
            LePhoneHomeViewManager.getInstance().setCloseAIFullScreenState(true);
        }
        LeHomeManager.getInstance().setSoftAdjusetResize(LeMainActivity.sInstance);
        mParentView.showWeb(source, text, messageId);
        boolean portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Portrait hides the border, hides the pad float view and clears focus from the page.
        // Landscape shows the border beside the page and keeps the pad float view.
        if (portrait) {
            hideBorder();
            if (mIsPad) {
                mFloatView.setVisibility(View.INVISIBLE);
                LeHomeManager.getInstance().setPadStatusBarColor(LeMainActivity.sInstance, 2, LePadHomeViewManager.getInstance().getPadHomeBgState());
            }
            View mPageView = LeHomeManager.getInstance().getCurrentFrgWebView();
            if (mPageView != null) {
                mPageView.clearFocus();
            }
        } else {
            showBorder();
            if (mIsPad) {
                showFloatView();
                LeHomeManager.getInstance().setPadStatusBarColor(LeMainActivity.sInstance, 1, LePadHomeViewManager.getInstance().getPadHomeBgState());
            }
        }
        // On pads the current menu view is removed and popup entry 0 is disabled while the panel
        // is open.
        if (mIsPad) {
            LePadMenuManager.getInstance().removeCurView(context, null);
            LePadHomeViewManager.getInstance().setTitleAiOpen(true);
            popWindowList.get(0).setEnable(false);
            FloatViewPopupWindow popWindow = FloatViewPopupWindow.getInstance(LeContextContainer.sContext);
            popWindow.setPopData(popWindowList);
            if (popWindow.isShowing()) {
                popWindow.dismiss();
            }
            mFloatView.initCustomXY();
        }
        if (!isShowing) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.horizontal_translate);
            mParentView.startAnimation(animation);
        }
        // The start time is reset here on every open, even when showAiView has already set it.
        showAiViewStartTime = System.currentTimeMillis();
        ParamMap paramMap = new ParamMap();
        paramMap.put((byte) 1, "source", source);
        // The direction is recorded as "0" for portrait and "1" for landscape.
        paramMap.put((byte) 2, "direction", portrait ? "0" : "1");
        LeStatisticsManager.trackEvent("ai_page_show", "ai_assistant", "", 0, paramMap);
    }

    /**
     * Closes when the panel is showing, with close source 8 for source "1" and 7 otherwise. When
     * it is not showing, the panel opens with an empty message ID.
     */
    public void openOrCloseAiView(Context context, String text, String source) {
        if (aiIsShowing) {
            closeAiView(source.equals("1") ? 8 : 7);
        } else {
            showAiView(context, text, "", source);
        }
    }

    /**
     * Centres the border, or aligns it to the parent end with a dimen_360 right margin. It then
     * passes topMargin to reSetAiParentLayout as its borderDiff argument.
     */
    public void resetBorder(Context activity, boolean isCenter, int topMargin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBorderView.getLayoutParams();
        if (isCenter) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.rightMargin = activity.getResources().getDimensionPixelOffset(R.dimen.dimen_360);
        }
        mBorderView.setLayoutParams(layoutParams);
        reSetAiParentLayout(activity.getResources().getConfiguration(), topMargin);
    }

    public void setAiFloating(boolean aiFloating) {
        this.aiFloating = aiFloating;
    }

    /**
     * Keeps the two flags opposite: showing clears floating, and hiding sets it.
     */
    public void setAiShowing(boolean showing) {
        aiIsShowing = showing;
        aiFloating = !showing;
    }

    /**
     * Must be called before the show and close paths can do anything, since most of them check
     * mParentView first.
     */
    public void setAiView(LeAiParentView view, View layView) {
        mParentView = view;
        mBorderView = layView;
    }

    /**
     * Rotating to portrait closes an open panel with close source 4, after restoring the pad AI
     * popup or the phone title. Rotating to landscape keeps a visible panel, shows the border and,
     * if it was floating, docks it and logs a page show.
     */
    public void setConfigurationChanged(Configuration config, boolean isPadLandLayout, int borderDiff) {
        boolean portrait = config.orientation == Configuration.ORIENTATION_PORTRAIT;
        if (portrait) {
            if (aiIsShowing) {
                if (mIsPad) {
                    LePadHomeViewManager.getInstance().showAiPop();
                } else {
                    LePhoneHomeViewManager.getInstance().showTitleAndPop();
                }
                trackChange("1");
                closeAiView(4);
            }
        } else {
            if (aiIsShowing) {
                trackChange("0");
            }
            if (mParentView != null && mParentView.getVisibility() == View.VISIBLE) {
                showBorder();
                if (aiFloating) {
                    mParentView.setFloatMode(false);
                    ParamMap paramMap = new ParamMap();
                    // The landscape docking is logged as source "3" and direction "1", matching
                    // the landscape branch of onAiClick.
                    paramMap.put((byte) 1, "source", "" + "3");
                    paramMap.put((byte) 2, "direction", "" + "1");
                    LeStatisticsManager.trackEvent("ai_page_show", "ai_assistant", "", 0, paramMap);
                    LeTopControlManager.getInstance().checkAndresetTopControl(null);
                }
            }
        }
        // Runs on every configuration change, even when the panel is not set, so the pad status
        // bar colour is always refreshed.
        reSetAiParentLayout(config, borderDiff);
    }

    public void setDialogTableName(String DialogTableName) {
        mDialogTableName = DialogTableName;
    }

    public void setFloatView(LePadFloatView mFloatView) {
        this.mFloatView = mFloatView;
    }

    public void setLocation(int x, int y) {
        if (mParentView != null) {
            mParentView.setLocation(x, y);
        }
    }

    public void setMenuShow(boolean showing) {
        if (mParentView != null && mParentView.getWebView() != null) {
            LenovoWebView lenovoWebView = LenovoEnvironment.getInstance().getLenovoWebView(mParentView.getWebView());
            if (lenovoWebView != null)
            lenovoWebView.setShowingContextMenu(showing);
        }
    }

    public void setPopWindowList(List<FloatViewPopupWindow.IsEnabledModel> popWindowList) {
        this.popWindowList = popWindowList;
    }

    /**
     * Picks a random bubble question and gives it to the control centre. Type 1 sends no answer,
     * type 3 sends its answer, and other types send nothing but are still logged.
     */
    public void setRandomAiQuestion() {
        // With no question list, the self-introduction string is logged as the shown question.
        if (mQuestionList == null || mQuestionList.isEmpty()) {
            ParamMap paramMap = new ParamMap();
            paramMap.put((byte) 1, "question", LeMainActivity.sInstance.getResources().getString(R.string.ai_self_intro));
            LeStatisticsManager.trackEvent("question_bubble_show", "highlight_word", "", 0, paramMap);
        } else {
            Random random = new Random();
            int randomIndex = random.nextInt(mQuestionList.size());
            LeAiQuestionBean.QuestionBean bean = mQuestionList.get(randomIndex);
            if (bean.getType() == 1) {
                LeControlCenter.getInstance().setAiQuestion(bean.getQuestion(), bean.getGuide(), "");
            } else if (bean.getType() == 3) {
                LeControlCenter.getInstance().setAiQuestion(bean.getQuestion(), bean.getGuide(), bean.getAnswer());
            }
            ParamMap paramMap = new ParamMap();
            paramMap.put((byte) 1, "question", bean.getQuestion());
            LeStatisticsManager.trackEvent("question_bubble_show", "highlight_word", "", 0, paramMap);
        }
    }

    public void setSelectType(boolean mSelectType) {
        this.mSelectType = mSelectType;
    }

    public void setTitleTableName(String TitleTableName) {
        mTitleTableName = TitleTableName;
    }

    /**
     * Keeps the dialog in mNormalDialog so hideLoginDialog and onRelase can dismiss it later. The
     * positive button posts a login event with code 1 on the default EventBus.
     */
    public void showAISearchLoginRemindDialog(Context context) {
        mNormalDialog = new LeNewNormalDialog(context, R.style.ChooseDialog);
        mNormalDialog.setTitle(context.getString(R.string.ai_login_remind))
                .setDescribe(context.getString(R.string.ai_login_des), 1)
                .setCancelTxt(context.getString(R.string.common_cancel))
                .setPositiveTxt(context.getString(R.string.common_ok))
                .setOnClickBottomListener(new LeNewNormalDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        EventBus.getDefault().post(new EventPhoneLoginoutMessage(1));
                        if (mNormalDialog != null) {
                            mNormalDialog.dismiss();
                        }

                    }

                    @Override
                    public void onCancelClick() {
                        if (mNormalDialog != null) {
                            mNormalDialog.dismiss();
                        }
                    }
                });
        mNormalDialog.show();
        mNormalDialog.setCanceledOnTouchOutside(true);

    }

    /**
     * Records the start time only on a first open, closes any AI dialog, then opens the panel.
     * Afterwards it removes pending phone home callbacks and resets the top control bar.
     */
    public void showAiView(Context context, String text, String messageId, String source) {
        if (mParentView == null) {
            return;
        }
        if (!aiIsShowing) {
            showAiViewStartTime = System.currentTimeMillis();
        }
        LeMainManager.getInstance().disMissAiDialog();
        openAiView(context, text, messageId, source);
        LePhoneHomeViewManager.getInstance().removeCallBack();
        LeTopControlManager.getInstance().checkAndresetTopControl(null);
    }

    /**
     * Shows the panel's login reminder only while it is showing or floating; showSearchLoginDialog
     * skips that check.
     */
    public void showLoginRemindDialog() {
        if (mParentView != null && (aiIsShowing || aiFloating)) {
            mParentView.showLoginRemindDialog();
        }
    }

    public void showSearchLoginDialog() {
        if (mParentView != null) {
            mParentView.showLoginRemindDialog();
        }
    }

    /**
     * Looks at the last title in the list and its last stored message. If that message is not an
     * AI reply, it is deleted, along with the whole title when it is the title's only message.
     */
    private void deleteWrongData(List<AiHistoryBean> aiHistoryBeanList) {
        if (aiHistoryBeanList != null && aiHistoryBeanList.size() > 0) {
            String titleId = aiHistoryBeanList.get(aiHistoryBeanList.size() - 1).getTitleId();
            List<AiChatMessageBean> allDialog = getInstance().getAllDialog(titleId);
            if (allDialog != null && allDialog.size() > 0) {
                AiChatMessageBean aiChatMessageBean = allDialog.get(allDialog.size() - 1);
                if (!aiChatMessageBean.isAiReply()) {
                    if (allDialog.size() == 1) {
                        String lenovoId = LeLoginManager.getInstance().getCachedlsfID();
                        getInstance().deleteSingleTitle(lenovoId, String.valueOf(aiChatMessageBean.getId()));
                    } else {
                        getInstance().deleteSingleDialog(titleId, aiChatMessageBean.getId());
                    }
                }
            }
        }
    }

    /**
     * Uses the split-screen main web view when split screen is on, and the current fragment's web
     * view otherwise. Either can be null.
     */
    private LeWebView getLeWebView() {
        LeWebView splitScreenLeWebView = null;
        if (LeSplitScreenManager.getInstance().getSplitScreenState()) {
            if (LeSplitScreenManager.getInstance().getSSMainView() != null) {
                splitScreenLeWebView = LeSplitScreenManager.getInstance().getSSMainView().getSplitScreenMainWebView();
            }
        } else {
            splitScreenLeWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
        }
        return splitScreenLeWebView;
    }

    /**
     * Inverse of getTableNameFromLenovoId, e.g. "bcad" becomes 1203. An empty name gives 0, and
     * leftover non-digit characters make Long.valueOf throw NumberFormatException.
     */
    private Long getLenovoIdFromTableName(String tableName) {
        if (TextUtils.isEmpty(tableName)) {
            return 0L;
        }
        return Long.valueOf(tableName.replace('a', '0').replace('b', '1').replace('c', '2').replace('d', '3').replace('e', '4').replace('f', '5').replace('g', '6').replace('h', '7').replace('i', '8').replace('j', '9'));
    }

    /**
     * Cleans up the newest unanswered entry first, then converts each title's dialogs into a
     * conversation bean.
     */
    private String getHistoryToString() {
        String lenovoId = LeLoginManager.getInstance().getCachedlsfID();
        List<AiHistoryBean> aiHistoryBeans = getAllTitle(lenovoId);
        //删除错误数据
        deleteWrongData(aiHistoryBeans);
        List<LeAiIdBean> leAiIdList = new ArrayList<>();
        for (AiHistoryBean aiHistoryBean : aiHistoryBeans) {
            String titleId = aiHistoryBean.getTitleId();
            List<AiChatMessageBean> allDialog = getInstance().getAllDialog(titleId);
            LeAiIdBean leAiIdBean = transFormHistory(titleId, allDialog);
            leAiIdList.add(leAiIdBean);
        }
        // Reversing undoes the reversal done by getAllTitle, so the JSON array follows the table's
        // export order.
        Collections.reverse(leAiIdList);
        Gson gson = new Gson();
        return gson.toJson(leAiIdList);
    }

    private void hideBorder() {
        if (mBorderView != null) {
            mBorderView.setVisibility(View.GONE);
        }
    }

    /**
     * Landscape places the panel below the view whose ID is borderDiff. Portrait removes that rule
     * and makes the panel fill the parent's height.
     */
    private void reSetAiParentLayout(Configuration config, int borderDiff) {
        if (config != null && mParentView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mParentView.getLayoutParams();
            boolean landscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (landscape) {
                layoutParams.addRule(RelativeLayout.BELOW, borderDiff);
            } else {
                layoutParams.removeRule(RelativeLayout.BELOW);
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            }
            mParentView.setLayoutParams(layoutParams);
        }
        if (mIsPad) {
            LeHomeManager.getInstance().setPadStatusBarColor(LeMainActivity.sInstance, 1, LePadHomeViewManager.getInstance().getPadHomeBgState());
        }
    }

    /**
     * Sends a GET to the URL; the response is only logged and not used.
     */
    private void sendUrl(String url) {
        LeHttp.get(url).execute(new LeCallBack<LeAiUrlBean>(LeAiUrlBean.class) {
            @Override
            public void onError(LeResponse errorResponse) {
                super.onError(errorResponse);
                LeLog.i("postUrl", "onError");
            }

            @Override
            public void onSuccess(final LeResponse leResponse) {
                super.onSuccess(leResponse);
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        LeLog.i("postUrl", "runSafely");
                    }
                });

            }
        });
    }

    private void showBorder() {
        if (mBorderView != null) {
            mBorderView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing in PC mode. Otherwise the view is shown only when speedy-operate is on and
     * only-use-base is off.
     */
    private void showFloatView() {
        if (LeMachineHelper.isPCMode()) {
            return;
        }
        if (LeGlobalSettings.SP_SPEEDY_OPERATE.getBoolean() && !LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
            mFloatView.setVisibility(View.VISIBLE);
        }
    }

    private void trackChange(String direction) {
        ParamMap paramMap = new ParamMap();
        paramMap.put((byte) 1, "direction", direction);
        LeStatisticsManager.trackEvent("landscape_portrait_change", "ai_assistant", "", 0, paramMap);
    }

    /**
     * Puts a backslash before every double quote, e.g. a"b becomes a\"b.
     */
    private String transFormChar(String text) {
        return text.replaceAll("\"", "\\\\\"");
    }

    /**
     * Turns one title's messages into a conversation bean. User messages keep their text and
     * clear-history flag, and AI replies carry their answer variants. With no messages it returns
     * an empty bean with no conversation ID.
     */
    private LeAiIdBean transFormHistory(String titleId, List<AiChatMessageBean> aiChatMessageBeans) {
        if (aiChatMessageBeans == null || aiChatMessageBeans.size() < 1) {
            return new LeAiIdBean();
        }
        LeAiIdBean leAiIdBean = new LeAiIdBean();
        leAiIdBean.setConversation_id(titleId);
        List<LeAiContentBean> leAiMessagesBeans = new ArrayList<>();
        for (AiChatMessageBean message : aiChatMessageBeans) {
            LeAiContentBean leAiMessagesBean = new LeAiContentBean();
            if (message.isAiReply()) {
                leAiMessagesBean.setRole("assistant");
                leAiMessagesBean.setMessage_id(message.getId() + "");
                List<RepeatAnswerBean> repeatList = message.getRepeatList();
                // This branch handles a reply that is not marked as repeated or has no repeat
                // list. It builds a single detail, and each repeat entry overwrites its content,
                // so the last entry's text remains.
                if (!message.isRepeat() || repeatList == null || repeatList.size() <= 0) {
                    ArrayList<LeAiContentBean.ContentDetail> contentDetailList = new ArrayList<>();
                    LeAiContentBean.ContentDetail contentDetail = new LeAiContentBean.ContentDetail();
                    if (repeatList != null) {
                        for (RepeatAnswerBean repeatAnswerBean : repeatList) {
                            contentDetail.setContent(transFormChar(repeatAnswerBean.getReContent()));
                            // is_like becomes 1 when liked and 0 when unliked. It is left unset
                            // when neither applies.
                            if (repeatAnswerBean.isReIsLike()) {
                                contentDetail.setIs_like(1);
                            } else if (repeatAnswerBean.isReIsUnLike()) {
                                contentDetail.setIs_like(0);
                            }
                        }
                    }
                    contentDetailList.add(contentDetail);
                    leAiMessagesBean.setContents_now(0);
                    leAiMessagesBean.setContents(contentDetailList);
                    leAiMessagesBean.setContent(transFormChar(message.getContent()));
                } else {
                    ArrayList<LeAiContentBean.ContentDetail> contentDetailList = new ArrayList<>();
                    for (RepeatAnswerBean repeatAnswerBean : repeatList) {
                        LeAiContentBean.ContentDetail contentDetail = new LeAiContentBean.ContentDetail();
                        contentDetail.setContent(transFormChar(repeatAnswerBean.getReContent()));
                        if (repeatAnswerBean.isReIsLike()) {
                            contentDetail.setIs_like(1);
                        } else if (repeatAnswerBean.isReIsUnLike()) {
                            contentDetail.setIs_like(0);
                        }
                        contentDetailList.add(contentDetail);
                    }
                    // The current-variant index is set to 0 in both branches.
                    leAiMessagesBean.setContents_now(0);
                    leAiMessagesBean.setContents(contentDetailList);
                    leAiMessagesBean.setContent(transFormChar(repeatList.get(repeatList.size() - 1).getReContent()));
                }
            } else {
                leAiMessagesBean.setRole("user");
                leAiMessagesBean.setContent(transFormChar(message.getContent()));
                leAiMessagesBean.setMessage_id(message.getId() + "");
                leAiMessagesBean.setNeedClearHistory(message.isNeedClearHistory());
            }
            leAiMessagesBeans.add(leAiMessagesBean);
        }
        leAiIdBean.setMessages(leAiMessagesBeans);
        return leAiIdBean;
    }
}
