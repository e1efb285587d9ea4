/*
 * Singleton controller for the AI chat side panel: it shows, hides and lays out the panel, its
 * border and the pad float view as orientation, fold state and login change, and it keeps the
 * status bar, soft input and float popup in step with whether the panel is open. setAiView must be
 * called before most calls, because setConfigurationChanged, stopAI and the layout helpers use the
 * panel view without a null check. It also registers the device with the AI helper service, which
 * sets the AI auth flag that canShowAI reads. Chat titles and dialogs are stored in per-user and
 * per-title SQL tables whose names come from getTableNameFromLenovoId, with messages kept as Gson
 * JSON.
 */
package com.lenovo.browser.home.ai;

import com.lenovo.browser.aigc.view.AiChatView;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.browser.LeApplication;
import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.LeMainManager;
import com.lenovo.browser.R;
import com.lenovo.browser.aigc.LeAIManager;
import com.lenovo.browser.aigc.bean.AiChatMessageBean;
import com.lenovo.browser.aigc.bean.AiHistoryBean;
import com.lenovo.browser.aigc.utils.CopyUtils;
import com.lenovo.browser.aigc.view.LeAIToast;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.database.LeAiDialogSqlModel;
import com.lenovo.browser.database.LeAiDialogSqlOperator;
import com.lenovo.browser.database.LeAiTitleSqlModel;
import com.lenovo.browser.database.LeAiTitleSqlOperator;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.global.LeManifestHelper;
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
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.topcontrol.LeTopControlManager;
import com.lenovo.browser.utils.LeSystemUtils;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.webkit.LeWebViewController;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LeAiViewManager extends LeBasicManager {
    /**
     * Float popup entries; openAiView and closeAiView toggle element 0, so setPopWindowList must
     * supply at least one entry before either runs on a pad.
     */
    private List<FloatViewPopupWindow.IsEnabledModel> popWindowList;
    /**
     * Set only inside getInstance, so insertDialog and updateDialog depend on the singleton having
     * been created there.
     */
    private static Gson gson;
    public static LeAiViewManager getInstance() {
        // The outer check also re-enters when the existing instance reports it cannot be reused.
        // The inner check only tests for null, so a non-reusable instance is still returned.
        if (sInstance == null || !sInstance.reuse()) {
            synchronized (LeAiViewManager.class) {
                if (sInstance == null) {
                    sInstance = new LeAiViewManager();
                    gson = new Gson();
                }
            }
        }
        return sInstance;
    }

    public void setConfigurationChanged(Configuration configuration, boolean isFolded, int contentHeight) {
        // Any orientation other than portrait, including undefined, takes this branch and keeps an
        // open panel open.
        if (configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            if (aiIsSHowing) {
                trackChange("0");
            }
            // Dereferences the panel view without a null check, so setAiView must have run first.
            if (mParentView.getVisibility() == View.VISIBLE) {
                showBorder();
            }
        } else {
            // Rotating to portrait with the panel open restores the home AI entry point, records
            // direction "1" and closes the panel.
            if (aiIsSHowing) {
                if(mIsPad){
                    LePadHomeViewManager.getInstance().showAiPop();
                } else {
                    LePhoneHomeViewManager.getInstance().showTitleAndPop();
                }
                trackChange("1");
                closeAiView();
            }
        }
        //判断拷贝pop是否在显示，如果是，则隐藏
        CopyUtils.dissMissPop();
        // Relayout runs on every configuration change, whether or not the panel was showing.
        reSetAiParentLayout(configuration, contentHeight);
        mParentView.onConfigurationChanged();
    }

    /**
     * Sends direction "0" when leaving portrait and "1" when entering it.
     */
    private void trackChange(String direction) {
        ParamMap params = new ParamMap();
        params.put(1, "direction", direction);
        LeStatisticsManager.trackEvent("landscape_portrait_change", "ai_assistant", "", 0, params);
    }

    private void reSetAiParentLayout(Configuration configuration, int contentHeight) {
        if (configuration != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mParentView
                    .getLayoutParams();
            int orientation = configuration.orientation;
            // The second argument of addRule is an anchor view id, so contentHeight is used here
            // as the id of the view the panel sits below.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.addRule(RelativeLayout.BELOW, contentHeight);
            } else {
                params.removeRule(RelativeLayout.BELOW);
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            }
            mParentView.setLayoutParams(params);
        }
    }

    public void resetBorder(Context context, boolean isFolded, int contentHeight) {
        RelativeLayout.LayoutParams aiBorderView = (RelativeLayout.LayoutParams)mBorderView
                .getLayoutParams();
        // When unfolded, the border is pinned to the end with the dimen_360 right margin. Each
        // branch removes the rule the other branch adds.
        if (isFolded) {
            aiBorderView.removeRule(RelativeLayout.ALIGN_PARENT_END);
            aiBorderView.rightMargin = 0;
            aiBorderView.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            aiBorderView.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            aiBorderView.addRule(RelativeLayout.ALIGN_PARENT_END);
            aiBorderView.rightMargin = context.getResources()
                    .getDimensionPixelOffset(R.dimen.dimen_360);
        }
        mBorderView.setLayoutParams(aiBorderView);
        // Reapplies the panel layout with the current configuration, because the border position
        // alone does not update the panel rules.
        reSetAiParentLayout(context.getResources().getConfiguration(), contentHeight);
    }

    public void showHistoryView(String isOpenHistory) {
        if (mParentView != null) {
            mParentView.showHistoryView(isOpenHistory);
        }
    }

    public boolean canShowAI(Context context) {
        // Pads need auth granted, base-only mode off, and a display that is not of phone type.
        // Phones also need a display id other than 1 and no multi-window mode.
        if (LeApplicationHelper.isDevicePad()) {
            return LeGlobalSettings.SP_AI_AUTH.getBoolean()
                    && !LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()
                    && !LeSystemUtils.getDisplayPhoneType(context);
        } else {
            return LeGlobalSettings.SP_AI_AUTH.getBoolean()
                    && !LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()
                    && LeSystemUtils.getCurrDisplayID() != 1
                    && !LeMainActivity.sInstance.isInMultiWindowMode();
        }
    }

    public boolean forbidShowAI() {
        // The starting value is always overwritten by one of the branches below.
        boolean isFlip = true;
        //判断分屏
        if (LeMainActivity.sInstance.isInMultiWindowMode()) {
            isFlip = true;
        } else {
            int screenId = 0;
            // If reading the display id throws, screenId stays 0 and the method returns false,
            // which means the panel is allowed.
            try {
                screenId = LeMainActivity.sInstance.getWindowManager().getDefaultDisplay().getDisplayId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any secondary display (id 1 or higher) forbids the panel, like split screen does.
            if (screenId >= 1) {
                isFlip = true;
            } else {
                isFlip = false;
            }
        }
        return isFlip;
    }

    public void setAiView(AiChatView parentView, View borderView) {
        // Both views are kept with no null checks. Later calls guard the panel view and the border
        // view in some places and not in others.
        this.mParentView = parentView;
        this.mBorderView = borderView;
    }

    public void getAiHelperData() {
        // The device identifier is the pad serial number on pads and the did on phones. It is
        // encrypted with the embedded key string before it is sent.
        String serialNumberForPad = mIsPad
                ? LeMachineHelper.getSerialNumberForPad()
                : LeMachineHelper.getDid();
        LeRequestAiHelperInfo aiHelperInfo = new LeRequestAiHelperInfo();
        aiHelperInfo.setBusinessChannel(LeManifestHelper.getBusinessChannel());
        aiHelperInfo.setChannel(LeManifestHelper.getUpgradeChannel());
        aiHelperInfo.setIdentifier(LeUtils.encryptStr(serialNumberForPad,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4sr8zNvtKXhvmnvgv/64/YS1LGRKMg/Hgb0nZOGVQH3/Rr6PBz0LBlX7vherxbmz8z8ZxLRkKQQfDvM43/yHgPwdSo5iNkeQKuANYaBq9cGmI5d/XZsw4wCJWTOeqGM2MO7bk0Yqj0/eSYAoHm9kIqLv2AJsSTmRTio5mZ4qo0wIDAQAB"));
        aiHelperInfo.setModelType(Build.MODEL);
        aiHelperInfo.setPackageName(LeMachineHelper.getAppPackageName(LeApplication.sInstance));
        aiHelperInfo.setVersion(
                LeAndroidUtils.getPackageVersionName(LeApplication.sInstance).split("_")[0]);
        aiHelperInfo.setVersionCode(
                LeAndroidUtils.getPackageVersionCode(LeApplication.sInstance) + "");

        // A local Gson shadows the static field, so this request works even before getInstance has
        // created that field.
        Gson gson = new Gson();
        String aiHelperJson = gson.toJson(aiHelperInfo);
        LeHttp.post(LeUrlPublicPath.getInstance().getPhoneAiHelperUrl())
                .paramsJson(aiHelperJson)
                .execute(new LeCallBack<LeAiHelperBean>(LeAiHelperBean.class) {

                    @Override
                    public void onSuccess(LeResponse<LeAiHelperBean> response) {
                        super.onSuccess(response);
                        // The response is handled on the UI thread, because the success path
                        // touches views and the WebView controller.
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                           @Override
                           public void runSafely() {
                               if (response.body() != null && response.body() instanceof LeAiHelperBean) {
                                   LeAiHelperBean.HelperBean helperBean = response.body().data;
                                   // Auth is granted only when both the data and its showUrl are
                                   // present. An empty or malformed response leaves SP_AI_AUTH as
                                   // it was.
                                   if (null != helperBean && null != helperBean.getShowUrl()) {
                                       // The flag is set before the token init and the WebView
                                       // update, which read it.
                                       LeGlobalSettings.SP_AI_AUTH.setValue(true);
                                       LeAIManager.getInstance().initAIToken();
                                       LeWebViewController.setAskAI(LeGlobalSettings.SP_AI_AUTH.getBoolean(), true);
                                       sendUrl(helperBean.getShowUrl());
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

                    @Override
                    public void onError(LeResponse<LeAiHelperBean> response) {
                        super.onError(response);
                        LeLog.i("getAiHelperData", "onError");

                    }
                });
    }

    /**
     * A fire-and-forget GET to the URL returned by the helper service. Both outcomes are only
     * logged, and the response body is not used.
     */
    private void sendUrl(String historyUrl) {
        LeHttp.get(historyUrl)
                .execute(new LeCallBack<LeAiUrlBean>(LeAiUrlBean.class) {

                    @Override
                    public void onSuccess(LeResponse<LeAiUrlBean> response) {
                        super.onSuccess(response);
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                LeLog.i("postUrl", "runSafely");
                            }
                        });
                    }

                    @Override
                    public void onError(LeResponse<LeAiUrlBean> response) {
                        super.onError(response);
                        LeLog.i("postUrl", "onError");

                    }
                });
    }

    public void deleteSingleTitle(String lenovoId, String titleId) {
        // The title row is removed from the user's title table, and then the dialog table named
        // from the encoded titleId is cleared. So each title owns its own dialog table.
        LeAiTitleSqlOperator.getInstance().deleteSingleTitle(getInstance().getTableNameFromLenovoId(lenovoId), titleId);
        LeAiDialogSqlOperator.getInstance().deleteAllDialog(getInstance().getTableNameFromLenovoId(titleId));
    }

    public void deleteAllTitle(String lenovoId) {
        // The titles whose dialogs get cleared are listed from the cached login id. The title
        // table that is then cleared is the one derived from the lenovoId argument.
        List<AiHistoryBean> historyList = getAllTitle(LeLoginManager.getInstance().getCachedlsfID());
        for (AiHistoryBean history : historyList) {
            // getAllTitle returns an empty list when the title table does not exist, so this loop
            // then does nothing.
            deleteAllDialog(getTableNameFromLenovoId(history.getTitleId()));
        }
        LeAiTitleSqlOperator.getInstance().deleteAllTitle(getInstance().getTableNameFromLenovoId(lenovoId));
    }

    public void deleteAllDialog(String tableName) {
        // Unlike the other dialog methods, this one passes tableName through unencoded, so callers
        // must already give the encoded name.
        LeAiDialogSqlOperator.getInstance().deleteAllDialog(tableName);
    }

    public void deleteSingleDialog(String tableName, long dialogId) {
        LeAiDialogSqlOperator.getInstance().deleteSingleDialog(getInstance().getTableNameFromLenovoId(tableName), dialogId);
    }

    public void insertDialog(String tableName, AiChatMessageBean dialogBean, long dialogId) {
        // insertDialog and updateDialog are identical. Both store the message as JSON through
        // insertOrUpdateContent keyed by dialogId, so either one inserts a new row or replaces an
        // existing one.
        String content = gson.toJson(dialogBean);
        LeAiDialogSqlOperator.getInstance().insertOrUpdateContent(getInstance().getTableNameFromLenovoId(tableName), content, dialogId);
    }

    public void updateDialog(String tableName, AiChatMessageBean dialogBean, long dialogId) {
        String content = gson.toJson(dialogBean);
        LeAiDialogSqlOperator.getInstance().insertOrUpdateContent(getInstance().getTableNameFromLenovoId(tableName), content, dialogId);
    }

    public List<AiChatMessageBean> getAllDialog(String tableName) {
        LeAiDialogSqlModel[] list = LeAiDialogSqlOperator.getInstance().exportSyncDialog(getInstance().getTableNameFromLenovoId(tableName));
        List<AiChatMessageBean> resultList = new ArrayList<>();
        if (list != null) {
            for (int j = 0; j < list.length; j++) {
                try {
                    // Each row is parsed into an AiChatMessageBean. A row that fails to parse is
                    // logged and skipped, so the list can be shorter than the stored rows.
                    resultList.add(new Gson().fromJson(list[j].getContent(), new TypeToken<AiChatMessageBean>() {
                    }.getType()));
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return resultList;
    }

    public void insertOrUpdateTitle(String tableName, String titleId, String title) {
        // Passes tableName unencoded, unlike getAllTitle, which encodes its argument.
        LeAiTitleSqlOperator.getInstance().insertOrUpdateTitle(tableName, titleId, title);
    }

    public List<AiHistoryBean> getAllTitle(String tableName) {
        List<AiHistoryBean> resultList = new ArrayList<>();
        String newTableName = getInstance().getTableNameFromLenovoId(tableName);
        // A missing table yields an empty list rather than a query against a table that is not
        // there.
        if(!LeAiTitleSqlOperator.getInstance().tabIsExist(newTableName)) {
            return resultList;
        }
        LeAiTitleSqlModel[] list = LeAiTitleSqlOperator.getInstance().exportSyncTitle(newTableName);
        if (list != null) {
            for (int j = 0; j < list.length; j++) {
                // Inserting at index 0 reverses the exported order, so the last exported row comes
                // first.
                resultList.add(0, new AiHistoryBean(list[j].getTitleId(), list[j].getTitle()));
            }

        }
        return resultList;
    }

    public String getTableNameFromLenovoId(String lenovoId) {
        // Maps each digit to a letter from a to j, for example "1205" becomes "bcaf". Other
        // characters pass through unchanged. This gives numeric ids a name that starts with a
        // letter and can be used as a table name.
        return lenovoId.replace('0', 'a').replace('1', 'b').replace('2', 'c').replace('3', 'd').replace('4', 'e')
                .replace('5', 'f').replace('6', 'g').replace('7', 'h').replace('8', 'i').replace('9', 'j');
    }

    private Long getLenovoIdFromTableName(String tableName) {
        // An empty or null name gives 0 instead of a parse failure.
        if (TextUtils.isEmpty(tableName)) {
            return 0l;
        }
        // Reverses the digit mapping, so "bcaf" becomes "1205". Any other letter is left in place,
        // and Long.valueOf then throws NumberFormatException.
        String lenovoId = tableName.replace('a', '0').replace('b', '1').replace('c', '2').replace('d', '3').replace('e', '4')
                .replace('f', '5').replace('g', '6').replace('h', '7').replace('i', '8').replace('j', '9');
        return Long.valueOf(lenovoId);
    }

    public void setTitleTableName(String titleTableName) {
        this.mTitleTableName = titleTableName;
    }

    public String getTitleTableName() {
        return mTitleTableName;
    }

    public String getDialogTableName() {
        return mDialogTableName;
    }

    public void setDialogTableName(String dialogTableName) {
        this.mDialogTableName = dialogTableName;
    }

    /**
     * Toggles the panel based on aiIsSHowing, not on the view's visibility.
     */
    public void openOrCloseAiView(Context context, String aiText, String source) {
        if (aiIsSHowing) {
            closeAiView();
        } else {
            showAiView(context, aiText, source);
        }
    }

    public void showAiView(Context context, String aiText, String source) {
        LeLog.i("oioi", "showAiView");
        if (mParentView == null) {
            return;
        }
        LeMainManager.getInstance().disMissAiDialog();
        // When the chat limit check returns true, the panel opens only after the user confirms the
        // limit dialog. The steps after this if still run at once, whether or not the user
        // confirms.
        if (LeAIManager.getInstance().checkMax(context, true)) {
            LeAIManager.getInstance().showMaxLimitDialog(context, new LeAIManager.OnClickMaxCover() {
                @Override
                public void clickMaxCoverOk() {
                    openAiView(context, aiText, source);
                }
            });
        } else {
            openAiView(context, aiText, source);
        }
        LePhoneHomeViewManager.getInstance().removeCallBack();
        LeTopControlManager.getInstance().checkAndresetTopControl(null);
        // The send statistic is counted only when opening with preset text.
        if (!TextUtils.isEmpty(aiText)) {
            LeStatisticsManager.noParamStatistics("chat_send_click", "ai_assistant");
        }
    }

    public void openAiView(Context context, String aiText, String source) {
        LeHomeManager.getInstance().hidePopups();
        // Read before aiIsSHowing is set, so the slide-in animation plays only when the panel was
        // not already showing.
        boolean inAnimation = getAiShowing();
        if (mParentView == null) {
            return;
        }
        aiIsSHowing = true;
        if(!mIsPad) {
            LeHomeManager.getInstance().setPhoneAISysUI();
            if (LeHomeManager.getInstance().getIsLandscape(LeMainActivity.sInstance)) {
                LeMainActivity.sInstance.resetContentTopMaring();
            }
            LePhoneHomeViewManager.getInstance().setCloseAIFullScreenState(true);
        } else {
            LeHomeManager.getInstance().setSoftAdjusetResize(LeMainActivity.sInstance);
        }
        mParentView.initData(aiText);
        mParentView.setVisibility(View.VISIBLE);
        int orientation = context.getResources().getConfiguration().orientation;
        // land is true in portrait. In portrait the border is hidden and pads use status bar mode
        // 2. Otherwise the border and float view are shown with mode 1.
        boolean land = orientation == Configuration.ORIENTATION_PORTRAIT;
        if (land) {
            hideBorder();
            if(mIsPad){
                mFloatView.setVisibility(View.INVISIBLE);
                LeHomeManager.getInstance().setPadStatusBarColor(LeMainActivity.sInstance, 2, LePadHomeViewManager.getInstance().getPadHomeBgState());
            }
        } else {
            showBorder();
            if(mIsPad){
                showFloatView();
                LeHomeManager.getInstance().setPadStatusBarColor(LeMainActivity.sInstance, 1,LePadHomeViewManager.getInstance().getPadHomeBgState());
            }
        }
        if(mIsPad) {
            //悬浮窗重新定位
            LePadMenuManager.getInstance().removeCurView(context,null);
            LePadHomeViewManager.getInstance().setTitleAiOpen(true);
            // Disables the first float popup entry while the panel is open, then pushes the list
            // again and closes any open popup so it cannot show stale entries. closeAiView enables
            // the entry again.
            popWindowList.get(0).setEnable(false);
            FloatViewPopupWindow floatViewPop = FloatViewPopupWindow.getInstance(LeContextContainer.sContext);
            floatViewPop.setPopData(popWindowList);
            if(floatViewPop.isShowing()){
                floatViewPop.dismiss();
            }
            // Repositions the float view after the pad menu and popup have changed.
            mFloatView.initCustomXY();
        }
        if (!inAnimation) {
            Animation slideIn = AnimationUtils.loadAnimation(context, R.anim.horizontal_translate);
            mParentView.startAnimation(slideIn);
        }
        ParamMap paramMap = new ParamMap();
        paramMap.put(1, "source", source);
        // Portrait reports direction "0" here, whereas trackChange reports "0" when leaving
        // portrait.
        paramMap.put(2, "direction", land ? "0" : "1");
        LeStatisticsManager.trackEvent("ai_page_show", "ai_assistant", "", 0, paramMap);
    }

    public void setFloatView(LePadFloatView floatView){
        this.mFloatView = floatView;
    }
    public void setPopWindowList(List<FloatViewPopupWindow.IsEnabledModel> list){
        this.popWindowList = list;
    }
    private void showFloatView() {
        // The float view returns only outside PC mode, with speedy operate on and base-only mode
        // off. Otherwise it stays as it was.
        if (!LeMachineHelper.isPCMode() && LeGlobalSettings.SP_SPEEDY_OPERATE.getBoolean()
                && !LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
            mFloatView.setVisibility(View.VISIBLE);
        }
    }

    private void showBorder() {
        if (mBorderView != null) {
            mBorderView.setVisibility(View.VISIBLE);
        }
    }

    private void hideBorder() {
        if (mBorderView != null) {
            mBorderView.setVisibility(View.GONE);
        }
    }

    public void closeAiView() {
        // Panel state and system UI are restored only when a panel view exists. The border, float
        // popup and float view updates below still run without one.
        if (mParentView != null) {
            aiIsSHowing = false;
            if(!mIsPad) {
                // The phone path undoes openAiView: it resets the status bar and navigation bar to
                // mode 1, fixes the landscape top margin and leaves the AI full-screen state.
                LeHomeManager.getInstance().setPhoneStatusBarColor(1);
                LeHomeManager.getInstance().setNavBar(LeMainActivity.sInstance, 1);
                if (LeHomeManager.getInstance().getIsLandscape(LeMainActivity.sInstance)) {
                    LeMainActivity.sInstance.resetContentTopMaring();
                }
                LePhoneHomeViewManager.getInstance().setCloseAIFullScreenState(false);
            } else {
                showFloatView();
                LeHomeManager.getInstance().setSoftInputNOTHING(LeMainActivity.sInstance);
                LeHomeManager.getInstance().setPadStatusBarColor(LeMainActivity.sInstance, 1,LePadHomeViewManager.getInstance().getPadHomeBgState());
            }
            // The view is released and hidden before the slide-out animation starts below.
            mParentView.onRelase();
            mParentView.setVisibility(View.GONE);
            LeControlCenter.getInstance().hideInput();
            LeAIManager.getInstance().dissmissDialog();
        }
        hideBorder();
        if (mIsPad) {
            LePadHomeViewManager.getInstance().setTitleAiOpen(false);
            // Enables the popup entry that openAiView disabled. This needs a non-empty
            // popWindowList and a float view on pads.
            popWindowList.get(0).setEnable(true);
            FloatViewPopupWindow instance = FloatViewPopupWindow.getInstance(LeContextContainer.sContext);
            instance.setPopData(popWindowList);
            if (instance.isShowing()) {
                instance.dismiss();
            }
            mFloatView.initCustomXY();
        }
        if (mParentView != null) {
            Animation slideOut = AnimationUtils.loadAnimation(LeContextContainer.sContext, R.anim.horizontal_translate_out);
            mParentView.startAnimation(slideOut);
        }
    }

    public void stopAI() {
        // No null check, so setAiView must have run before this.
        mParentView.stopAI();
    }

    public boolean getAiShowing() {
        return aiIsSHowing;
    }

    public String getAiCurrIdAndName() {
        // Returns an empty string when there is no panel view.
        if (mParentView != null) {
            return mParentView.getCurrIdAndName();
        }
        return "";
    }

    public int getAiAnswerState() {
        if (mParentView != null) {
            // Returns 0 when there is no panel view.
            return mParentView.getAnswerState();
        }
        return 0;
    }

    public void checkLenovoId(Context context) {
        if (mParentView != null){
            // Only a visible panel is affected. It is closed after logout and asked to recheck the
            // account id while logged in. A hidden panel is left alone.
            if (!LeLoginManager.getInstance().checkLenovoLogin(context) && mParentView.getVisibility() == View.VISIBLE) {
                LeLog.i("oioi", "closeAiView");
                closeAiView();
            } else {
                if (LeLoginManager.getInstance().checkLenovoLogin(context) && mParentView.getVisibility() == View.VISIBLE) {
                    mParentView.checkLenovoID();
                }
            }
        }
    }
    public void showAiToast(Context context, String text) {
        // Shows a dialog-style toast that closes itself after 2000 ms. Closing it earlier, for
        // example by touching outside, fires the dismiss listener, which cancels the timer.
        final LeAIToast mAiToast = new LeAIToast(context, R.style.thumbnailDialogStyle, text);
        mAiToast.setCanceledOnTouchOutside(true);
        mAiToast.show();
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                mAiToast.dismiss();
                // Cancelling the timer from inside its own task ends its background thread after
                // this single run.
                timer.cancel();
            }
        };
        timer.schedule(task, 2000);
        mAiToast.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                timer.cancel();
            }
        });
    }

    private static LeAiViewManager sInstance;
    private AiChatView mParentView;
    private View mBorderView;
    private boolean aiIsSHowing = false;
    /**
     * Fixed when the instance is created, so it does not follow later device-type changes.
     */
    private boolean mIsPad = LeApplicationHelper.isDevicePad();
    private LePadFloatView mFloatView;
    /**
     * The title and dialog table names are only stored and returned for callers. The database
     * methods here take their table names as arguments instead.
     */
    private String mTitleTableName;
    private String mDialogTableName;
}
