/*
 * Hosts the browser's main screen: it inflates one layout, wires its parts to phone or pad
 * managers, and forwards launch intents, key presses, touches and bus messages to singleton
 * managers that do the work. onCreate runs in a fixed order: theme listener, bus registration,
 * database task, background loading task, event registration, views, first-run checks. The loading
 * task's pre-execute step and every resume both call handleIntent, which marks the intent with
 * INTENT_HANDLED so it is acted on once. Fields shared across handlers carry the state: mStarted
 * gates keys and closing, saveVideoView and mIsFullVideo mark full-screen video, and sInstance
 * lets posted callbacks reach the activity.
 */
package com.lenovo.browser;

import android.Manifest;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.lenovo.browser.adblock.LeAdBlockManager;
import com.lenovo.browser.blacklist.LeBlackListManager;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeBox;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.LeSafeTask;
import com.lenovo.browser.core.LeThreadCore;
import com.lenovo.browser.core.LeThreadTask;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.ui.LeView;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.core.utils.LeUriUtils;
import com.lenovo.browser.database.LeHistorySqlOperator;
import com.lenovo.browser.download.facade.LeDownloadManager;
import com.lenovo.browser.eventbusmessage.EventApplyThemeMessage;
import com.lenovo.browser.eventbusmessage.EventBackForwardStateMessage;
import com.lenovo.browser.eventbusmessage.EventBookMarkStateMessage;
import com.lenovo.browser.eventbusmessage.EventChangeNavbar;
import com.lenovo.browser.eventbusmessage.EventCheckLocationPermissionMessage;
import com.lenovo.browser.eventbusmessage.EventChooseEngineMessage;
import com.lenovo.browser.eventbusmessage.EventClosePageSearchMessage;
import com.lenovo.browser.eventbusmessage.EventCloseSplitScreenNewWindowMessage;
import com.lenovo.browser.eventbusmessage.EventCloseWindowMessage;
import com.lenovo.browser.eventbusmessage.EventDeeplinkNotifyMessage;
import com.lenovo.browser.eventbusmessage.EventDepthAnswerSwitchMessage;
import com.lenovo.browser.eventbusmessage.EventDrawerMessage;
import com.lenovo.browser.eventbusmessage.EventFullScreenChangeViewMessage;
import com.lenovo.browser.eventbusmessage.EventHomeSiteMassage;
import com.lenovo.browser.eventbusmessage.EventHotwordSwitchStateMessage;
import com.lenovo.browser.eventbusmessage.EventLoginoutMessage;
import com.lenovo.browser.eventbusmessage.EventNewExploreMessage;
import com.lenovo.browser.eventbusmessage.EventNotifySSLMessage;
import com.lenovo.browser.eventbusmessage.EventOrichangeMessage;
import com.lenovo.browser.eventbusmessage.EventPasteAndGotoMessage;
import com.lenovo.browser.eventbusmessage.EventPhoneLoginoutMessage;
import com.lenovo.browser.eventbusmessage.EventRefreshWeb;
import com.lenovo.browser.eventbusmessage.EventSSBackForwardStateMessage;
import com.lenovo.browser.eventbusmessage.EventSSMainBackForwardStateMessage;
import com.lenovo.browser.eventbusmessage.EventSplitScreenMainTitleMessage;
import com.lenovo.browser.eventbusmessage.EventSplitScreenMainUrlMessage;
import com.lenovo.browser.eventbusmessage.EventSplitScreenMessage;
import com.lenovo.browser.eventbusmessage.EventSplitScreenTitleMessage;
import com.lenovo.browser.eventbusmessage.EventSplitScreenWebUrlMessage;
import com.lenovo.browser.eventbusmessage.EventStatusReportMessage;
import com.lenovo.browser.eventbusmessage.EventTopcontrolStateMessage;
import com.lenovo.browser.eventbusmessage.EventUAStateMessage;
import com.lenovo.browser.eventbusmessage.EventUpdataTagStateMessage;
import com.lenovo.browser.eventbusmessage.EventUrlMessage;
import com.lenovo.browser.eventbusmessage.EventWebNewWindowMessage;
import com.lenovo.browser.eventbusmessage.EventWebNewWindowWithRerfererMessage;
import com.lenovo.browser.eventbusmessage.EventWebTextSearchMessage;
import com.lenovo.browser.eventbusmessage.EventWebTitleMessage;
import com.lenovo.browser.eventbusmessage.EventWebUrlMessage;
import com.lenovo.browser.eventbusmessage.EventWebVideoMessage;
import com.lenovo.browser.eventbusmessage.EventWelcomToHome;
import com.lenovo.browser.eventbusmessage.EventWidgetMessage;
import com.lenovo.browser.explornic.LeFrgExploreManager;
import com.lenovo.browser.favorite.LeBookmarkManager;
import com.lenovo.browser.feedback.PhoneFbMessageManager;
import com.lenovo.browser.framework.LeRootView;
import com.lenovo.browser.framework.LeSuperiorView;
import com.lenovo.browser.framework.ui.LeCheckBox;
import com.lenovo.browser.framework.ui.LeDialog;
import com.lenovo.browser.framework.ui.LeMultiOptionDialogContent;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.global.LeManifestHelper;
import com.lenovo.browser.guidemanager.GuideManager;
import com.lenovo.browser.history.LeNewHistoryManager;
import com.lenovo.browser.home.LeExploreFrg;
import com.lenovo.browser.home.adapter.LeHomeContentVpAdapter;
import com.lenovo.browser.home.ai.LeAiManager;
import com.lenovo.browser.home.ai.LeAiParentView;
import com.lenovo.browser.home.biz.PushIntentBiz;
import com.lenovo.browser.home.manager.LeCtaManager;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePadHomeManager;
import com.lenovo.browser.home.manager.LePadHomeViewManager;
import com.lenovo.browser.home.manager.LePhoneHomeViewManager;
import com.lenovo.browser.home.model.LeWebsiteBean;
import com.lenovo.browser.home.right.main.LeShortcutUtil;
import com.lenovo.browser.home.webstack.LeCheckStrategyManager;
import com.lenovo.browser.homephone.menu.LePhoneMenuManager;
import com.lenovo.browser.homephone.menu.LeUserHomeView;
import com.lenovo.browser.keyboardwatcher.KeyboardHeightObserver;
import com.lenovo.browser.keyboardwatcher.KeyboardWatcher;
import com.lenovo.browser.location.LeLocationManager;
import com.lenovo.browser.login.LeLoginManager;
import com.lenovo.browser.menu.LeImageModelManager;
import com.lenovo.browser.menu.LeRightMenu;
import com.lenovo.browser.minigame.LeMiNiGameManager;
import com.lenovo.browser.padcontent.FloatViewPopupWindow;
import com.lenovo.browser.padcontent.LePadFloatView;
import com.lenovo.browser.padcontent.LePadMainManager;
import com.lenovo.browser.padcontent.LePadMenuManager;
import com.lenovo.browser.padcontent.LePadNativeHomeView;
import com.lenovo.browser.padcontent.LePopNotifyManager;
import com.lenovo.browser.padcontent.utils.FeedBackNewMessageManager;
import com.lenovo.browser.padcontent.utils.HotSearchManager;
import com.lenovo.browser.padcontent.utils.LePCKeyBoardManager;
import com.lenovo.browser.pdfviewer.DocFileBiz;
import com.lenovo.browser.provider.LeIOSProvider;
import com.lenovo.browser.push.LePublishManger;
import com.lenovo.browser.restorecentre.LeRunningStateManager;
import com.lenovo.browser.search.manager.LeSearchManager;
import com.lenovo.browser.search.view.LePhoneSearchView;
import com.lenovo.browser.searchengine.LeSearchEngineManager;
import com.lenovo.browser.settinglite.LeSettingManager;
import com.lenovo.browser.settinglite.LeSettingWebPmManager;
import com.lenovo.browser.splitscreen.LeSplitScreenMainView;
import com.lenovo.browser.splitscreen.LeSplitScreenManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.system.CardAction;
import com.lenovo.browser.system.WidgetAction;
import com.lenovo.browser.theme.LeStatusBarManager;
import com.lenovo.browser.theme.LeThemeListener;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.theme.view.LeThemeOldApi;
import com.lenovo.browser.tianjiao.LeWebLimitManager;
import com.lenovo.browser.titlebar.hotSearch.LeHotSearchActivity;
import com.lenovo.browser.topcontrol.LeTopControlManager;
import com.lenovo.browser.urlreport.LeUrlReportManager;
import com.lenovo.browser.usercenter.LeUserCenterManager;
import com.lenovo.browser.utils.IvStateUtils;
import com.lenovo.browser.utils.LeSystemUtils;
import com.lenovo.browser.utils.ScreenShotUtils;
import com.lenovo.browser.version.LeCheckUpdateManager;
import com.lenovo.browser.version.LeVersion;
import com.lenovo.browser.videohome.swipeload.MyVerticalViewPager;
import com.lenovo.browser.webvideolist.LeWebvideoListManager;
import com.lenovo.browser.widget.LeFloatFullScreenView;
import com.lenovo.browser.window.LePhoneWindowManager;
import com.lenovo.browser.window.LeWindowBean;
import com.lenovo.browser.worker.LeWorkerUtils;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.webkit.LeUpdateFileValueCallback;
import com.lenovo.webkit.LeWebView;
import com.lenovo.webkit.basic.WebSettingManager;
import com.lenovo.webkit.video.MeVideoManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LeMainActivity extends LeBasicActivity implements LeEventCenter.LeEventObserver, KeyboardHeightObserver,
        FloatViewPopupWindow.MenuItemClick {

    public static String UA_ANDROID = "Android";
    public static String UA_PC = "Desktop";
    /**
     * Persistent boolean preference units with default false; being static, they are read and
     * written under the same keys without an activity instance.
     */
    public static LeSharedPrefUnit mLeLoginBroadcastState = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "login_broadcast_state", false);
    public static LeSharedPrefUnit mLeisLoginState = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "is_login_state", false);
    /**
     * Set to true in onCreate; being static, it can be read without an instance.
     */
    public static boolean mOnCreate;
    /**
     * True from onResume until onPause; onMultiWindowModeChanged reads it to decide whether the
     * next pause must run onResume again.
     */
    public static boolean sAppInFront;
    /**
     * Assigned in onCreate and cleared by recycle only when LeContextContainer.checkContext
     * reports this context. Delayed runnables, the camera launch and the search views reach the
     * activity through it.
     */
    public static LeMainActivity sInstance;
    /** the same activity as sInstance, under the name the account code reads */
    public static LeMainActivity sMainActivity;
    private static String mUrl;
    /**
     * Toolbar containers from the inflated layout. initView gives the top one a height of dimen_57
     * on phone or dimen_97 on pad, and the managers receive both as parents for their bars.
     */
    public FrameLayout mHomeBottom;
    public FrameLayout mHomeTop;
    ClipboardManager mClipboardManager;
    /**
     * Last orientation seen by onConfigurationChanged; starting at UNDEFINED makes the first
     * configuration change count as a rotation.
     */
    private int mOrientation = Configuration.ORIENTATION_UNDEFINED;
    /**
     * Last smallest width and width in dp, seeded in onCreate; onConfigurationChanged compares
     * against them to decide whether the size class changed.
     */
    private int mSwScreendp = -1;
    private int mWidthScreendp = -1;
    /**
     * Last uiMode handled; -1 makes the first configuration change on Android Q and later re-check
     * the system night mode.
     */
    private int mUiMode = -1;
    private LeRootView mRootView;
    private RelativeLayout mContent;
    private boolean mExitFlag;
    /**
     * Set when initStep0 sends the entry statistic and cleared in onDestroy; onResume reads it to
     * run its statistics inline rather than on a background task.
     */
    private boolean mHasInit;
    private RelativeLayout mMainRoot;
    private LeRightMenu fl_right_bg;
    private FrameLayout frg_right;
    private FrameLayout fl_mul_win_bg;
    /**
     * Checkbox states of the exit dialog; they are written to preferences only when its OK button
     * is pressed.
     */
    private boolean mIsExitClearRecord = false;
    private boolean mIsExitNotRemind = false;
    /**
     * Makes forceRelease run once: closeApp may call it, and recycle calls it only if it has not
     * run yet.
     */
    private boolean mForceRelease = false;
    /**
     * Readiness flag. While it is false, dispatchKeyEvent swallows every key, and a call to
     * closeApp only sets it and returns. onResume and the post-execute step of startTask set it.
     */
    private boolean mStarted;
    /**
     * Set by closeApp; while true, onPause skips broadcasting event 99 and onStop does not re-arm
     * mPauseWebView.
     */
    private boolean mToExit;
    /**
     * Controls whether pause and stop are forwarded to the web views; recycle passes its negation
     * to LeFrgExploreManager.onActivityDestory.
     */
    private boolean mPauseWebView = true;
    private LeFloatFullScreenView mFloatFullScreenView;
    private FrameLayout mMenuRoot;
    private FrameLayout mMenuRootBg;
    private LeSuperiorView mSuperiorView;
    /**
     * Creation time in ms. It is sent with the entry statistic, and closeApp uses it as the cutoff
     * for deleting history visited in this session when exit clearing is on.
     */
    private long mStartTime;
    /**
     * Set on each resume; doOnPauseStatistics reports now minus this as the stay duration and then
     * zeroes it, so one visit is reported once.
     */
    private long mEnterTime = 0L;
    private long mPausedTime = 0;
    /**
     * True between a key DOWN and its UP. dispatchKeyEvent acts on an UP only if a DOWN reached
     * this activity first, so an UP left over from another window is not acted on.
     */
    private boolean mhasKeyDown;
    /**
     * Set when the app enters system multi-window while in front; the next onPause posts a call to
     * onResume and clears the flag.
     */
    private boolean isOnMultiWindow = false;
    /**
     * Makes onResume post the system-theme message on the first resume only.
     */
    private boolean isFirst = true;
    private KeyboardWatcher mKeyboardWatcher;
    private MyVerticalViewPager mHomeViewPager;
    private FrameLayout mUserRoot;
    private LinearLayout mSplitScreenRoot;
    private LeAiParentView mAiParentView;
    /**
     * Float menu popup. It stays null until showFloatPop fetches the shared FloatViewPopupWindow
     * instance, so each use checks for null first.
     */
    private FloatViewPopupWindow popupWindow;
    /**
     * One enabled-state model per popup item, filled in initView on pad. The same list object goes
     * to LeAiManager, the pad title bar and the popup, so all three see the same flags.
     */
    private List<FloatViewPopupWindow.IsEnabledModel> popWindowList = new ArrayList<>();

    /**
     * Remembers whether the float popup was left open, default true. showFloatPop writes it on
     * each toggle, and several paths reopen the popup only when it is true.
     */
    public LeSharedPrefUnit floatPopIsShowSP = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "float_pop_is_show", true);
    /**
     * Pad floating menu button; initView looks it up only in the pad branch, so on phone it stays
     * null.
     */
    private LePadFloatView mFloatView;
    /**
     * Device class, fixed in initView; it reads true until then.
     */
    private boolean mIsPhone = true;
    /**
     * Mirrors the full-screen state of the last web video message. Keyboard resizing and pad popup
     * placement skip their work while it is true.
     */
    private boolean mIsFullVideo = false;
    private View mBorderView;
    /**
     * Pad small-window mode from LeSystemUtils.getDisplayPhoneType. initView and width changes
     * refresh it, and while it is true the float button does not open.
     */
    boolean isSmall = false;
    /**
     * Double-press window used for exit and for closing split screen: a second back within
     * waitTime ms of touchTime acts. For example, a press at 10000 ms shows the toast and stores
     * 10000. A press at 11500 (1500 < 2000) then closes, while one at 12500 shows the toast again
     * and restarts the window.
     */
    long waitTime = 2000L;
    long touchTime = 0L;
    /**
     * Created on first add; each touch goes to every listener before normal dispatch.
     */
    private List<LeActivityTouchListener> mActivityTouchListeners;
    private static final String TAG = "LeMainActivity";

    /**
     * Puts the screen into a neutral state before an external request is shown. It clears the
     * control center's screen state, leaves full-screen video, hides the search view and closes
     * page search. On pad it also dismisses the search dialog, leaves split screen and removes the
     * menu. The AI panel is closed whether docked or floating, and its login dialog is hidden.
     */
    private void clearSearchAndScreen() {
        LeControlCenter.getInstance().clearScreen();
        dealWithebFullScreen();
        // 处理搜索框的情况
        if (LeSearchManager.getInstance().getSearchViewState()) {
            LeControlCenter.getInstance().hideSearchView(true);
        }
        Log.i("pageSearch", "clearSearchAndScreen");
        LeHomeManager.getInstance().closePageSearch(0, true);
        //处理dialog
        if (LeApplicationHelper.isDevicePad()) {
            LePadHomeManager.getInstance().dissPadSearchDialog();
            //处理分屏
            if (LeSplitScreenManager.getInstance().getSplitScreenState()) {
                LeSplitScreenManager.getInstance().removeSplitScreen(this);
            }
            //处理菜单
            LePadMenuManager.getInstance().removeCurView(this, null);
        }
        if (LeAiManager.getInstance().getAiShowing() || LeAiManager.getInstance().getAiFloating()) {
            LeAiManager.getInstance().closeAiView(1);
        }
        LeAiManager.getInstance().hideLoginDialog();
    }

    /**
     * The current superior callback gets its onExit before the children are removed. The superior
     * view stays as content, so callers set a new content view afterwards, as exitSuperior and
     * switchToSuperior do.
     */
    private void clearSuperior() {
        if (mSuperiorView.mCallback != null) {
            mSuperiorView.mCallback.onExit();
        }
        mSuperiorView.removeAllViews();
    }


    private void clickFullScreen(View view) {
        LePhoneHomeViewManager.getInstance().clickFullScreenView();
    }

    /**
     * Returns true when full-screen video was active and has been told to leave it. With a custom
     * view saved by onWebVideoEvent, the current tab exits its custom-view state; without one,
     * MeVideoManager handles the exit itself. Back handling and clearSearchAndScreen both call it
     * first.
     */
    private boolean dealWithebFullScreen() {
        if (MeVideoManager.getInstance().isInFullViewMode()) {
            if (saveVideoView != null) {
                LeExploreFrg leExploreFrg = LeHomeManager.getInstance().getCurrentExplore();
                if (leExploreFrg != null) {
                    leExploreFrg.exitWebCustomViewState();
                }
            } else {
                MeVideoManager.getInstance().keyBackExit();
            }
            Log.i("huadong", "isInFullViewMode");
            return true;
        }
        return false;
    }

    /**
     * Only an attached superior view with a callback may consume keys. The callback's result
     * decides, and false lets normal key handling continue.
     */
    private boolean dispatchKeyEventToSuperior(KeyEvent event) {
        if (!isSuperiorShowing()) {
            return false;
        }

        if (mSuperiorView.mCallback != null) {
            return mSuperiorView.mCallback.handleKey(event);
        }
        return false;
    }

    /**
     * Runs on pause and from closeApp. It saves the page-view count to preferences, records the
     * pause time, then reports the stay. Example: mEnterTime 1000000 and now 1045000 give a
     * duration of "45000". Zeroing mEnterTime keeps a second call before the next resume from
     * reporting the same stay.
     */
    private void doOnPauseStatistics() {
        webBrowseStatistics();
        LeStatisticsManager.trackPause(this, 1001, null);
        LeGlobalSettings.PV_COUNT_SP.setValue(LeStatisticsManager.sPvCount);
        mPausedTime = System.currentTimeMillis();
        if (mEnterTime > 0) {
            ParamMap map = new ParamMap();
            long interval = System.currentTimeMillis() - mEnterTime;
            map.put(1, "duration", String.valueOf(interval));
            LeStatisticsManager.trackEvent("app", "stay", null, 0, map);
            mEnterTime = 0;
        }
    }

    private void doOnResume() {
        // The body is posted because onResume may call doOnResume from a background task when the
        // root view is missing; the display check and handleIntent must run on the UI thread.
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                LeFrgExploreManager.onActivityResume(LeMainActivity.this);
                Display display = getWindowManager().getDefaultDisplay();
                Log.i("CW", "resume currentdisplay =" + display.getDisplayId());
                // When the activity has moved to another display, the stored id is updated, and on
                // phone the layout is redone for it.
                if (display.getDisplayId() != LeSystemUtils.getCurrDisplayID()) {
                    LeSystemUtils.setCurrDisplayID(display.getDisplayId());
                    if (!LeApplicationHelper.isDevicePad()) {
                        resetContentTopMaring();
                        if (mRootView != null) {
                            mRootView.requestLayout();
                        }
                    }
                }
                Log.e("push", "doOnResume zyb handle Intent!");
                // Handles a new or unhandled intent on every resume; INTENT_HANDLED keeps an
                // intent already acted on from running twice.
                handleIntent(false);
            }
        });

        // onPause detached the observer, so it is re-attached here. Start is delayed 50 ms and
        // skipped if the activity was destroyed or began finishing in the meantime.
        if (mKeyboardWatcher != null) {
            mKeyboardWatcher.setKeyboardHeightObserver(this);
            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    // 延迟开启键盘监听
                    if (sInstance != null && !sInstance.isDestroyed() && !sInstance.isFinishing()) {
                        if (mKeyboardWatcher != null) mKeyboardWatcher.start();
                    }
                }
            }, 50);
        }
        LeTopControlManager.getInstance().onActivityResumeCheckTopControlState();
        LeStatusBarManager.dealStatusBarColorSpecial();
        LeUserCenterManager.getInstance().loadUserInfo(getApplicationContext());
        LeAiManager.getInstance().checkLenovoId(this);
        // Event 304 is also broadcast after a successful account pick in onActivityResult; here it
        // goes out 100 ms after each resume.
        LeEventCenter.getInstance().broadcastEventDelayed(304, 100);
        if (LeSettingManager.isSettingInstance()) {
            LeSettingManager.getInstance().checkResume();
        }
    }


    /**
     * Counterpart of doOnPauseStatistics: restores the page-view counter saved at pause.
     */
    private void doOnResumeStatistics() {
        LeStatisticsManager.trackResume(this, 1000, null);
        LeStatisticsManager.sPvCount = LeGlobalSettings.PV_COUNT_SP.getInt();
    }

    /**
     * Called from startTask's post-execute step. mStarted is set inside a posted runnable, after
     * LeImageModelManager has been created; onResume also sets it.
     */
    private void doTaskPostExecute() {
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                LeImageModelManager.getInstance();
                mStarted = true;
            }
        });

        LeFrgExploreManager.onJustStarted(this);

        if (LeApplicationHelper.isDevicePad()) {
            LePadMainManager.getInstance();
        }
        LeNetworkManager.getInstance().init();
    }

    /**
     * Float-button setup runs on pad only. On the first run the flag is cleared and the speedy
     * setup runs 400 ms later. On later runs the stored speedy state is reported and, when it is
     * on, the drawer and popup open 500 ms later.
     */
    private void firstApp() {
        boolean firstRun = LeHomeManager.getInstance().fistRunAppSp.getBoolean();
        if (!mIsPhone) {
            if (firstRun) {
                LeHomeManager.getInstance().fistRunAppSp.setValue(false);
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        firstAppInitSpeedy();
                    }
                }, 400);
            } else {
                boolean isSpeedyOperate = LeGlobalSettings.SP_SPEEDY_OPERATE.getBoolean();
                if (isSpeedyOperate) {
                    if (floatPopIsShowSP.getBoolean()) {
                        LeStatisticsManager.twoParamStatistics("openAppFloatbuttonState", "floatbutton",
                                "FloatbuttonOpenState", "1", "FloatbuttonExpendState", "1");
                    } else {
                        LeStatisticsManager.twoParamStatistics("openAppFloatbuttonState", "floatbutton",
                                "FloatbuttonOpenState", "1", "FloatbuttonExpendState", "0");
                    }
                    LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                        @Override
                        public void runSafely() {
                            openDrawerSpeedyState(true);
                        }
                    }, 500);
                } else {
                    LeStatisticsManager.oneParamStatistics("openAppFloatbuttonState", "floatbutton",
                            "FloatbuttonOpenState", "0");
                }
            }
        }

        // 检查启动意图
        Intent intent = getIntent();
        // A plain launch sends event 5003 after 600 ms, except on a pad's first run, where the
        // speedy setup takes its place. onEventRecieved turns 5003 into the guide and permission
        // checks.
        if (intent != null) {
            final String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(Intent.ACTION_MAIN) && (mIsPhone || !firstRun)) {
                    LeEventCenter.getInstance().broadcastEventDelayed(5003, 600);
                }
            }
        }

        // Event 5200 follows 300 ms after start in every case; onEventRecieved answers it by
        // trying to restore the multi-window state.
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                LeEventCenter.getInstance().broadcastEvent(5200, null);
            }
        }, 300);
    }

    /**
     * Turns the speedy float button on for a pad's first run, or off when
     * LeMachineHelper.isTianJiaoMode holds. On a small-window display it stops after saving the
     * setting, so the button and popup are not shown here.
     */
    private void firstAppInitSpeedy() {
        if (LeMachineHelper.isTianJiaoMode(LeMainActivity.this)) {
            //关闭快捷开关
            mFloatView.setVisibility(View.GONE);
            LeGlobalSettings.SP_SPEEDY_OPERATE.setValue(false);
        } else {
            LeGlobalSettings.SP_SPEEDY_OPERATE.setValue(true);
            boolean displayPhoneType = LeSystemUtils.getDisplayPhoneType(this);
            if (displayPhoneType) {
                return;
            }
            IvStateUtils.setFloatVisible(mFloatView);
            IvStateUtils.setFloatMenu(this, mFloatView);
            if (popupWindow != null && !popupWindow.isShowing()) {
                mFloatView.setCustomIsDrag(true);
            }
            showFloatPop(mFloatView);
        }
    }

    /**
     * Stops the safe box and recycles the managers, control center and permission manager; the
     * flag keeps recycle from doing it again.
     */
    private void forceRelease() {
        LeSafeBox.stop(this);
        LeBasicManager.eagerRecycle();
        LeControlCenter.recycle();
        LePermissionManager.recycle();
        mForceRelease = true;
    }

    /**
     * Flag 1 reports a widget tap with its form and size. Flag 2 reports a card tap only when a
     * form is given. Any other flag reports nothing.
     */
    private void getAndTrack(Intent intent, int flag) {
        if (flag == 1) {
            String form = intent.getStringExtra("form");
            boolean isSmall = intent.getBooleanExtra("small", false);
            WidgetAction.trackEvent(form, isSmall);
        } else if (flag == 2) {
            String form = intent.getStringExtra("form");
            if (!TextUtils.isEmpty(form)) {
                CardAction.trackEvent(form);
            }
        }
    }

    private void gotoLoginLenovoId() {
        newChooseAccountIntent();
    }

    private void handleActionOpenUrlSearch() {
        LeControlCenter.getInstance().goUrl(mUrl);
    }

    /**
     * Builds a search URL from the "query" extra and opens it 150 ms later in a new page. An empty
     * URL opens nothing, and a missing extras bundle throws, which is only logged.
     */
    private void handleActionSearch(Intent intent) {
        try {
            String keyword = intent.getExtras().getString("query");
            final String url = LeSearchManager.getInstance().buildSearchUrl(keyword);
            if (!TextUtils.isEmpty(url)) {
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {

                    @Override
                    public void runSafely() {
                        LeControlCenter.getInstance().openNewExploreWithCurrent(url, 1);
                    }
                }, 150);
            }
        } catch (Exception e) {
            LeLog.e(e);
        }
    }

    /**
     * Posts the same drawer message a user action would send to open downloads; onDrawerEvent maps
     * it to menu 4.
     */
    private void handleDownloadNotificationClicked() {
        EventDrawerMessage event = new EventDrawerMessage("download", 1);
        //发送EventBus 打开抽屉
        EventBus.getDefault().post(event);
    }

    /**
     * With a full-screen video view on screen, it leaves that view first and delays the request:
     * 300 ms for a view intent and 200 ms for a download notification, against 150 ms on the
     * normal path. Returns true so the caller skips its own handling, or false when no video view
     * is saved.
     */
    private boolean handleIntentWithFullVideoView(Intent intent, String action) {
        if (saveVideoView != null) {
            LeExploreFrg leExploreFrg = LeHomeManager.getInstance().getCurrentExplore();
            if (leExploreFrg != null) {
                leExploreFrg.exitWebCustomViewState();
            }
            if (Intent.ACTION_VIEW.equals(action)) {
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        // The push dispatcher gets the first chance; only an intent it does not
                        // take is opened as a third-party URL.
                        boolean flag = PushIntentBiz.INIT.dispatchIntent(intent, null);
                        if (!flag) {
                            hanlde3rdInvoking(intent);
                        }
                    }
                }, 300);
            } else if (LeDownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        handleDownloadNotificationClicked();
                    }
                }, 200);
            }
            return true;
        }
        return false;
    }

    /**
     * Back is offered to each layer in turn, and the first one that consumes it wins: full-screen
     * video, the control center, the AI panel, then the pad or phone chain. It returns false only
     * when the root view is missing, which leaves back to the system. Otherwise it returns true,
     * even when it only showed the exit toast.
     */
    private boolean handleKeyBack() {
        if (mRootView == null) {
            Log.i("huadong", "handleKeyBack rootview is null");
            return false;
        }
        if (dealWithebFullScreen()) {
            return true;
        }
        if (LeControlCenter.getInstance().onBackPressed()) {
            Log.i("huadong", "onBackPressed");
            return true;
        }
        if (mAiParentView != null && mAiParentView.onDealBack()) {
            return true;
        }
        if (LeApplicationHelper.isDevicePad()) {//平板处理back键
            // On pad, an open page search and then home edit mode each take back before any
            // navigation.
            if (LeHomeManager.getInstance().getPadPageSearchView() != null) {
                LeHomeManager.getInstance().closePageSearch(0, true);
                return true;
            }
            LeExploreFrg leExploreFrg = LeHomeManager.getInstance().getCurrentExplore();
            if (leExploreFrg != null) {
                LePadNativeHomeView padNativeHomeView = leExploreFrg.getPadNativeHomeView();
                if (padNativeHomeView != null && padNativeHomeView.getHomeEditState()) {
                    padNativeHomeView.exitHomeEdit();
                    return true;
                }
            }
            LeHomeContentVpAdapter vpAdapter = LeHomeManager.getInstance().getVpAdapter();
            if (vpAdapter != null) {
                if (leExploreFrg != null) {
                    LeWebView leWebViewBack = null;
                    // In split screen, back navigates the main split web view. When that view
                    // cannot go back, a second press within waitTime closes the split window,
                    // sharing touchTime with the exit rule.
                    if (LeSplitScreenManager.getInstance().getSplitScreenState() && LeSplitScreenManager.getInstance().getSSMainView() != null) {
                        Log.i("huadong", "isSplitScreen && mSplitScreenMainView");
                        LeSplitScreenMainView mSplitScreenMainView = LeSplitScreenManager.getInstance().getSSMainView();
                        if (mSplitScreenMainView != null) {
                            leWebViewBack = mSplitScreenMainView.getSplitScreenMainWebView();
                        }

                        if (leWebViewBack != null) {
                            if (leWebViewBack.canGoBack()) {// 当前WebView可以返回上一页面
                                Log.i("huadong", "ssMainWebView.canGoBack()");
                                leWebViewBack.goBack(); // goBack()表示返回Webview的上一页面
                            } else {
                                Log.i("huadong", "退出分屏");
                                long currentTime = System.currentTimeMillis();
                                if (currentTime - touchTime >= waitTime) {
                                    Toast.makeText(this, getString(R.string.ss_exit), Toast.LENGTH_SHORT).show();
                                    touchTime = currentTime;
                                } else {
                                    LeStatisticsManager.oneParamStatistics("right_function_keys", "click", "source", "5");
                                    mSplitScreenMainView.closeSplitScreenNewWindow();
                                }
                            }
                        } else {
                            Log.i("huadong", "ssMainWebView == null");
                        }
                    } else {
                        // With several tabs, back first navigates inside the page. When the page
                        // has no history, the current tab is closed at its adapter position.
                        if (vpAdapter.getCount() > 1) {
                            //有多个标签页
                            if (leExploreFrg.dealGoBack()) {
                                LeTopControlManager.getInstance().checkAndresetTopControl(null);
                            } else {
                                Log.i("huadong", "mVpAdapter.getCount() > 1 deleteLabelClick");
                                int currentPos = vpAdapter.getItemPosition(vpAdapter.getCurrentFragment());
                                LePadHomeViewManager.getInstance().deleteLabelClick(currentPos);
                            }
                        } else {
                            //只有一个标签页，再按退出APP
                            if (leExploreFrg.dealGoBack()) {
                                LeTopControlManager.getInstance().checkAndresetTopControl(null);
                                return true;
                            } else {
                                // With one tab and no page history, the double-press rule chooses
                                // between the toast and closing the app.
                                Log.i("huadong", "再按退出");
                                long currentTime = System.currentTimeMillis();
                                if (currentTime - touchTime >= waitTime) {
                                    Toast.makeText(this, getString(R.string.pad_exit_remind), Toast.LENGTH_SHORT).show();
                                    touchTime = currentTime;
                                } else {

                                    closeApp();
                                }
                            }
                        }

                    }
                } else {
                    Log.i("huadong", "leWebViewBack == null");
                }
            } else {
                Log.i("huadong", "mVpAdapter == null");
            }
        } else {
            // On phone, each of these takes back before page navigation: page search, a paused
            // nonstop or precise search, the search view, the window list and home edit mode. A
            // paused nonstop or precise search is reopened with its text, using mode 3 or 5.
            if (LeHomeManager.getInstance().getPhonePageSearchView() != null) {
                LeHomeManager.getInstance().closePageSearch(0, true);
                return true;
            }
            LePhoneWindowManager mLeWindowManager = LePhoneWindowManager.getInstance();
            if (LeSearchManager.getInstance().getIsSearcgNonstop()) {
                LeSearchManager.getInstance().showSearchView(sInstance, "", LeSearchManager.getInstance().getSearchNonstopText(), 3, null, false);
                LeSearchManager.getInstance().setIsSearcgNonstop(false);
                return true;
            }
            if (LeSearchManager.getInstance().getIsPreciseSearch()) {
                LeSearchManager.getInstance().showSearchView(sInstance, "", LeSearchManager.getInstance().getPreciseSearchText(), 5, null, false);
                LeSearchManager.getInstance().setIsPreciseSearch(false);
                return true;
            }
            if (LeSearchManager.getInstance().getSearchViewState()) {
                LeControlCenter.getInstance().hideSearchView(false);
                return true;
            }
            //手机处理back键
            if (mLeWindowManager.getMultiWindowFrg() != null) {
                mLeWindowManager.closeMultiWindowFrg();
                return true;
            }
            if (LePhoneHomeViewManager.getInstance().getPhoneHomeEditState()) {
                LeControlCenter.getInstance().exitHomeEditstatus();
                return true;
            }
            LeExploreFrg leExploreFrg = LeHomeManager.getInstance().getCurrentExplore();
            if (leExploreFrg != null) {
                if (leExploreFrg.dealGoBack()) {
                    LeTopControlManager.getInstance().checkAndresetTopControl(null);
                    return true;
                }
            }
            // Nothing else consumed back, so the double-press rule applies as on pad.
            long currentTime = System.currentTimeMillis();
            if (currentTime - touchTime >= waitTime) {
                Toast.makeText(this, getString(R.string.pad_exit_remind), Toast.LENGTH_SHORT).show();
                touchTime = currentTime;
            } else {
                closeApp();
            }
        }
        return true;
    }

    /**
     * Opens an external view request. The data URI goes through LeUriUtils.urlFilter, and an empty
     * result is ignored. A MIME type containing "pdf" goes to DocFileBiz. Other URLs are first
     * offered to checkInternelFileulr, which may consume them. Remaining URLs open in a new pad
     * window, or on phone in a new page after hiding search and calling returnUerHome.
     */
    private void hanlde3rdInvoking(final Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            String url = data.toString();
            url = LeUriUtils.urlFilter(url);
            if (!TextUtils.isEmpty(url)) {
                String type = intent.getType();
                if (!TextUtils.isEmpty(type) && type.contains("pdf")) {
                    if (LeAiManager.getInstance().getAiShowing() || LeAiManager.getInstance().getAiFloating()) {
                        LeAiManager.getInstance().closeAiView(1);
                    }
                    DocFileBiz.INIT.doNeedDeal(this, intent);
                } else {
                    if (LeSystemUtils.checkInternelFileulr(this, url)) {
                        return;
                    }
                    if (LeAiManager.getInstance().getAiShowing() || LeAiManager.getInstance().getAiFloating()) {
                        LeAiManager.getInstance().closeAiView(1);
                    }
                    if (LeApplicationHelper.isDevicePad()) {
                        LePadHomeManager.getInstance().dissPadSearchDialog();
                        if (LeSplitScreenManager.getInstance().getSplitScreenState()) {
                            LeSplitScreenManager.getInstance().removeSplitScreen(this);
                        }
                        LePadHomeViewManager.getInstance().externalAddWindowOpenUrl(url);
                    } else {
                        if (LeSearchManager.getInstance().getSearchViewState()) {
                            LeControlCenter.getInstance().hideSearchView(false);
                        }
                        LePhoneHomeViewManager.getInstance().returnUerHome();
                        LePhoneHomeViewManager.getInstance().dissReadyfoSearchDialog();
                        LeControlCenter.getInstance().openNewExploreWithCurrent(url, 1);
                    }
                }
            }
        }
    }

    /**
     * Pauses video when the screen turns off and lets it resume when the user unlocks; the filter
     * built in initHomeAndLockReceiver decides which actions arrive.
     */
    private BroadcastReceiver homeAndLockReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // 短按Home键

            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                Log.i("lock-", "--on");
            }
            //熄灭屏幕
            else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                MeVideoManager.getInstance().dealPlayorPauseInScreenstate(true);
            }
            //解锁屏幕
            else if (action.equals(Intent.ACTION_USER_PRESENT)) {
                MeVideoManager.getInstance().dealPlayorPauseInScreenstate(false);
            }
        }
    };

    /**
     * Registered from initView; onDestroy unregisters it and nulls the field.
     */
    private void initHomeAndLockReceiver() {
        IntentFilter mHomeReceiver = new IntentFilter();
        mHomeReceiver.addAction(Intent.ACTION_SCREEN_ON);
        mHomeReceiver.addAction(Intent.ACTION_SCREEN_OFF);
        mHomeReceiver.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(homeAndLockReceiver, mHomeReceiver);
    }

    /**
     * Early start-up step. It starts web limits, the version check and permission sync, sends the
     * entry statistic (which sets mHasInit) and registers for events 5002, 5003, 5400, 5200 and
     * 5201. onDestroy unregisters the same five ids.
     */
    private void initStep0() {
        LeWebLimitManager.getInstance().start(this);
        LeCheckUpdateManager.getInstance().checkCurrenVersion();
        LeSettingWebPmManager.getInstance().syncSwState(this);
        postInitStep1Statistics();
        LeThemeManager.getInstance().initialThemeWhenFirstLoad();
        LeEventCenter.getInstance().registerObserver(this, 5002);
        LeEventCenter.getInstance().registerObserver(this, 5003);
        LeEventCenter.getInstance().registerObserver(this, 5400);
        LeEventCenter.getInstance().registerObserver(this, 5200);
        LeEventCenter.getInstance().registerObserver(this, 5201);
        LeEventCenter.getInstance();
        if (!LeApplicationHelper.isDevicePad()) {
            LeTelephonyManager.getInstance().registerListener(64);
            LeSearchManager.getInstance().setRemoveSuffixSearchEngineList();
            final Intent intent = this.getIntent();
            if (intent != null) {
                final String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    if (action.equals(Intent.ACTION_MAIN)) {
                        // On phone, a launch intent already marked handled is unmarked when the
                        // current display id is 1, so handleIntent treats it as new.
                        if (intent.getBooleanExtra(INTENT_HANDLED, false)) {
                            if (LeSystemUtils.getCurrDisplayID() == 1) {
                                // 置此时动作为未处理
                                intent.putExtra(INTENT_HANDLED, false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The theme listener re-applies the nav bar, popups, text size, status bar and root background
     * on each theme change, and does nothing once the activity context is gone.
     */
    private void initTheme() {
        LeThemeManager.getInstance().setListener(new LeThemeListener() {

            @Override
            public void onNewTheme() {
                if (!LeSafeBox.isContextAlive(LeMainActivity.this)) {
                    return;
                }
                if (LeApplicationHelper.isDevicePad()) {
                    LeHomeManager.getInstance().setPadNavBar(LeMainActivity.this);
                } else {
                    LeHomeManager.getInstance().setNavBar(LeMainActivity.this, 1);
                }
                LeMainManager.getInstance().changeWebLongPicPopTheme(LeMainActivity.this);
                // The text size level maps to percent: 2 gives 130, 1 gives 100, 0 gives 75, and
                // any other level keeps 100. A stored level of 0, for example, passes 75 to the
                // web views.
                int sizeLevel = LeGlobalSettings.SP_TEXT_SIZE.getInt();
                int textSize = 100;
                switch (sizeLevel) {
                    case 2:
                        textSize = 130;
                        break;
                    case 1:
                        textSize = 100;
                        break;
                    case 0:
                        textSize = 75;
                        break;
                    default:
                        break;
                }
                LeFrgExploreManager.setTextSizeSafely(textSize, true);
                setStatusBarForThemeChane();
                LeThemeManager.changeRootTheme(mRootView);
                GuideManager.INIT.changeDialogTheme();
                LePadHomeManager.getInstance().changeTheme();
                if (!LeApplicationHelper.isDevicePad()) {
                    setPhoneRootBackground();
                }
            }
        });

    }

    /**
     * Builds the view tree. The inflated phone_main layout is wrapped in LeRootView, reused if
     * already created, and set as content before the children are looked up.
     * mActivityFeatureCallback must exist by then, because the root view receives it.
     */
    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View mainRoutView = layoutInflater.inflate(R.layout.phone_main, null);
        if (mRootView == null) {
            mRootView = new LeRootView(this, mainRoutView, mActivityFeatureCallback);
        }

        setContentView(mRootView);

        mMainRoot = mainRoutView.findViewById(R.id.rl_main_root);
        fl_right_bg = mainRoutView.findViewById(R.id.fl_right_bg);
        frg_right = fl_right_bg.getMenu();
        fl_mul_win_bg = mainRoutView.findViewById(R.id.fl_mul_win_bg);
        mHomeViewPager = mainRoutView.findViewById(R.id.vp_phone_explore);
        mContent = mainRoutView.findViewById(R.id.rl_content);
        mHomeBottom = mainRoutView.findViewById(R.id.fl_home_bottom);
        mHomeTop = mainRoutView.findViewById(R.id.fl_home_top);
        mUserRoot = mainRoutView.findViewById(R.id.fl_user_root);
        mMenuRoot = mainRoutView.findViewById(R.id.fl_menu_root);
        mMenuRootBg = mainRoutView.findViewById(R.id.fl_menu_root_bg);
        mBorderView = mainRoutView.findViewById(R.id.view_border);
        mAiParentView = mainRoutView.findViewById(R.id.ai_view);
        LeAiManager.getInstance().setAiView(mAiParentView, mBorderView);
        mSplitScreenRoot = mainRoutView.findViewById(R.id.ll_split_screen);
        LeHomeManager.getInstance().initData(mHomeViewPager);
        LeHomeManager.getInstance().setMainView(mMainRoot, mHomeTop);
        // mIsPhone is decided here, after LeHomeManager has its pager and main views; everything
        // below branches on it.
        mIsPhone = !LeApplicationHelper.isDevicePad();
        mMainRoot.setFitsSystemWindows(true);
        //软键盘-sping_adjustNothing
        LeHomeManager.getInstance().setSoftInputNOTHING(this);
        // Phone branch: dimen_57 top bar, the floating full-screen button, menu parents and
        // toolbars. On a display id above 1 the menu switches to its large layout.
        if (mIsPhone) {

            resetContentTopMaring();
            LeHomeManager.getInstance().setPhoneStatusBarColor(1);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHomeTop.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.dimen_57);
            mHomeTop.setLayoutParams(layoutParams);
            mFloatFullScreenView = mainRoutView.findViewById(R.id.fv_full_screen);
            mFloatFullScreenView.setOnClickListener(v -> clickFullScreen(v));
            LePhoneMenuManager.getInstance().setFullParent(mMenuRoot, mMenuRootBg);
            LePhoneMenuManager.getInstance().setExtraModeParent(frg_right, fl_right_bg);
            LePhoneHomeViewManager.getInstance().setTopAndBottomView(mHomeTop, mHomeBottom, mFloatFullScreenView);
            LePhoneHomeViewManager.getInstance().showPhoneToolBar(this, 2);
            LePhoneHomeViewManager.getInstance().setUserParent(mUserRoot);
            if (LeSystemUtils.getCurrDisplayID() > 1) {
                //大屏幕
                LePhoneMenuManager.getInstance().phoneMenuRootLargeLayoutChange(true, this);
            }
            mFloatFullScreenView.initCustomXY();
            setPhoneRootBackground();
        } else {
            // Pad branch: a taller top bar, menu parents, the title bar fed with popWindowList,
            // small-window handling and the float menu button.
            LeHomeManager.getInstance().setPadStatusBarColor(this, 1, false);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHomeTop.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.dimen_97);
            mHomeTop.setLayoutParams(layoutParams);
            LePadMenuManager.getInstance().setMenuParentAndBg(frg_right, fl_right_bg);
            LePadMenuManager.getInstance().setFullParentAndBg(mMenuRoot, mMenuRootBg);
            LePadHomeViewManager.getInstance().setTopView(mHomeTop, mRootView);
            // The list gets one model per popup item before it is shared, so every holder sees the
            // full list; a popup of six items yields six models.
            for (int i = 0; i < FloatViewPopupWindow.getInstance(this).getPopWindowSize(); i++) {
                FloatViewPopupWindow.IsEnabledModel isEnabledModel = new FloatViewPopupWindow.IsEnabledModel();
                popWindowList.add(isEnabledModel);
            }
            LeAiManager.getInstance().setPopWindowList(popWindowList);
            LePadHomeViewManager.getInstance().showPadTitleBar(this, true, popWindowList);
            LePadHomeViewManager.getInstance().setSpeedyUaIcon();
            isSmall = LeSystemUtils.getDisplayPhoneType(this);
            // In small-window mode the title bar and right view switch to screen mode, and the
            // float drawer closes 500 ms later.
            if (isSmall) {
                LePadHomeViewManager.getInstance().setPadTitleBarInScreenMode(isSmall);
                LePadMenuManager.getInstance().changeRightViewValue(this, isSmall);
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        closeDrawerSpeedyState();
                    }
                }, 500);
                LeStatisticsManager.trackEvent("into_system_floating_window", "floating_window", null, 0, null);
            }
            //PC模式统计
            if (LeMachineHelper.getPCMode().equals("1")) {
                LeStatisticsManager.noParamStatistics("pc_model", "entryenter");
            }

            mFloatView = mainRoutView.findViewById(R.id.fv_menu);
            mFloatView.setOnClickListener(this::showFloatPop);
            //先初始化xy轴坐标
            mFloatView.initCustomXY();
            LeAiManager.getInstance().setFloatView(mFloatView);
        }
        LeAiManager.getInstance().resetBorder(this, mIsPhone, mHomeTop.getId());
        initHomeAndLockReceiver();
        // Created here and started in doOnResume, so keyboard heights are observed only after a
        // resume.
        mKeyboardWatcher = new KeyboardWatcher(this);
        LeTopControlManager.getInstance().initTopDelegate(mHomeTop);
        if (!LeApplicationHelper.isDevicePad()) {
            LePhoneHomeViewManager.getInstance().openFullScreenMode();
        }
    }

    private void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    final void loginByLenovoId() {
        LeLoginManager.getInstance().loginByLenovoId(this, false);
    }

    /**
     * Leaves page full screen, then loads url only when it differs from the current URL and pick
     * is true; an equal URL only leaves full screen.
     */
    private void openUrl(String url, boolean pick) {
        if (LeControlCenter.getInstance().isFullScreening()) {
            LeControlCenter.getInstance().exitFullScreen();
        }
        String curUrl = LeControlCenter.getInstance().getCurrentUrl();
        if (!url.equals(curUrl)) {
            if (pick) {
                LeControlCenter.getInstance().goUrl(url);
            }
        }
    }

    /**
     * Sends the entry statistic with start time, version name and channel. Setting mHasInit here
     * lets onResume run its statistics inline.
     */
    private void postInitStep1Statistics() {
        mHasInit = true;
        ParamMap map = new ParamMap();
        map.put(1, "time", String.valueOf(mStartTime));
        map.put(2, "versionName", LeMachineHelper.getLocalVersionName(this));
        map.put(3, "channel", LeManifestHelper.getBusinessChannel());
        LeStatisticsManager.trackEvent("entry", "entryenter", null, 0, map);
    }

    /**
     * Queues database initialisation in order on LeThreadCore; onCreate calls this before
     * startTask begins its own background loading.
     */
    private void prepareBoot() {
        LeThreadTask task = new LeThreadTask(10) {
            @Override
            public void runSafely() {
                LeBrowserSqliter.initDatabase(LeMainActivity.this);
            }
        };
        doTaskBackground(task);
    }

    /**
     * Tear-down for onDestroy. It forces release if closeApp did not, and swaps in an empty LeView
     * so the root view is detached before it is recycled. It then drops the superior view and the
     * dialogs. The static references are cleared only when LeContextContainer.checkContext reports
     * this context.
     */
    private void recycle() {
        if (!mForceRelease) {
            forceRelease();
        }
        setContentView(new LeView(this));
        if (mRootView != null) {
            mRootView.recycle();
            mRootView = null;
        }

        if (mSuperiorView != null) {
            mSuperiorView = null;
        }

        LeDialog.recycle();
        LeFrgExploreManager.onActivityDestory(this, !mPauseWebView);
        LeBasicManager.lazyRecycle();
        boolean alive = LeContextContainer.checkContext(this);
        if (alive) {
            sMainActivity = sInstance = null;
        }
    }

    /**
     * Phone: a visible full menu is force-removed, otherwise a visible large-screen right menu is
     * removed, and returnUerHome runs in every phone case. Pad: only a visible right menu is
     * removed.
     */
    private void removeMenu() {
        if (mIsPhone) {
            if (mMenuRootBg.getVisibility() == View.VISIBLE) {
                LePhoneMenuManager.getInstance().removeCurViewForce(this, true, null);
            } else {
                if (fl_right_bg.getVisibility() == View.VISIBLE) {
                    LePhoneMenuManager.getInstance().removeLargeScreenCurView(this, null);
                }
            }
            LePhoneHomeViewManager.getInstance().returnUerHome();
        } else {
            if (fl_right_bg.getVisibility() == View.VISIBLE) {
                LePadMenuManager.getInstance().removeCurView(this, null);
            }
        }
    }

    /**
     * Night theme uses home_bg_night, any other theme home_bg; nothing happens before the root
     * view exists.
     */
    private void setPhoneRootBackground() {
        if (mRootView == null) {
            return;
        }
        boolean isNight = Boolean.valueOf(LeThemeManager.getInstance().isNightTheme());
        if (isNight) {
            mRootView.setBackgroundResource(R.color.home_bg_night);
        } else {
            mRootView.setBackgroundResource(R.color.home_bg);
        }
    }

    /**
     * Picks the phone status bar code. Native home with page full screen or an open menu gives 5,
     * native home with search open gives 3, and other native home states or a web page give 1.
     * With no current tab nothing changes, and pad is left alone.
     */
    private void setStatusBarForThemeChane() {
        if (!LeApplicationHelper.isDevicePad()) {
            LeExploreFrg currentExplore = LeHomeManager.getInstance().getCurrentExplore();
            if (null != currentExplore) {
                if (currentExplore.nativeHomeIsShowing()) {
                    if (LeControlCenter.getInstance().isFullScreening() || LePhoneMenuManager.getInstance().getCurView() != null) {
                        LeHomeManager.getInstance().setPhoneStatusBarColor(5);
                    } else {
                        if (LeSearchManager.getInstance().getSearchViewState()) {
                            LeHomeManager.getInstance().setPhoneStatusBarColor(3);
                        } else {
                            LeHomeManager.getInstance().setPhoneStatusBarColor(1);
                        }
                    }
                } else {
                    LeHomeManager.getInstance().setPhoneStatusBarColor(1);
                }

            }
        }
    }


    /**
     * Exit confirmation with two options: clear records, starting from the stored setting, and do
     * not remind again. OK stores both field values and closes the app; cancel only dismisses.
     */
    private void showExitDialog() {
        final LeDialog popupDialog = new LeDialog(this);

        LeMultiOptionDialogContent dialogContent = new LeMultiOptionDialogContent(this);
        dialogContent.setTitle(R.string.menu_exit_msg);

        String choiceText = getResources().getString(R.string.menu_exit_clear);
        mIsExitClearRecord = LeGlobalSettings.EXIT_CLEAR_RECORD.getBoolean();
        LeLog.e("gyy:isClearCheck:" + mIsExitClearRecord);
        LeCheckBox.LeCheckBoxListener clearCheckLister = new LeCheckBox.LeCheckBoxListener() {

            @Override
            public void onCheckChanged(boolean checked) {
                mIsExitClearRecord = checked;
            }

        };
        dialogContent.addChoice(choiceText, mIsExitClearRecord, clearCheckLister);

        choiceText = getResources().getString(R.string.not_remind_again);
        LeCheckBox.LeCheckBoxListener notRemindLister = new LeCheckBox.LeCheckBoxListener() {

            @Override
            public void onCheckChanged(boolean checked) {
                mIsExitNotRemind = checked;
            }

        };
        dialogContent.addChoice(choiceText, LeGlobalSettings.EXIT_NOT_REMIND.getBoolean(), notRemindLister);

        dialogContent.setTextColor(LeThemeOldApi.getDialogContentTextColor());

        dialogContent.getOkButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LeGlobalSettings.EXIT_CLEAR_RECORD.setValue(mIsExitClearRecord);
                LeGlobalSettings.EXIT_NOT_REMIND.setValue(mIsExitNotRemind);
                popupDialog.dismiss();

                closeApp();
            }

        });

        dialogContent.getCancelButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupDialog.dismiss();
            }

        });


        popupDialog.setContentView(dialogContent);

        popupDialog.showWithAnim();

    }

    /**
     * Start-up loading on a background thread: hot searches, search engines, survey, ad-block and
     * blacklist data, strategies and the login check. While SP_ONLY_USE_BASE holds, feedback
     * polling and AI recommendations are skipped. Before the work, the task notifies
     * LeFrgExploreManager and calls handleIntent(true). If that happens before initView,
     * handleIntent returns at its root-view check and the resume pass handles the intent. After
     * the work, doTaskPostExecute runs.
     */
    private void startTask() {
        LeSafeTask task = new LeSafeTask() {

            @Override
            protected String doInBackgroundSafely(String... p) {
                HotSearchManager.getInstance().getHotSearchData();
                if (!LeApplicationHelper.isDevicePad()) {
                    LeSearchManager.getInstance().loadPreciseSearchEngine(LeMainActivity.this);
                    if (!LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
                        PhoneFbMessageManager.getInstance().timingGetFeedBackHistoryData();
                    }
                } else {
                    if (!LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
                        FeedBackNewMessageManager.getInstance().timingGetFeedBackHistoryData();
                    }
                }

                if(!LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
                    LeAiManager.getInstance().getAiRecommendData();
                }
                LeSearchEngineManager.getInstance().loadSearchEngineFromLocal();
                LeMainManager.getInstance().getSurveyData();
                LeVersion.getInstance();
                LePublishManger.getInstance().updateForStart();
                LeAdBlockManager.getInstance().loadDatas(false);
                LeBlackListManager.getInstance().loadData();
                LeWebvideoListManager.checkUpdate();
                LeCheckStrategyManager.getInstance();
                LeCheckStrategyManager.checkUpdateStrategy();
                // A stored login is refreshed and reported as status 1; otherwise status 0 is
                // reported and the user info is cleared.
                boolean checkLenovoLogin = LeLoginManager.getInstance().checkLenovoLogin(getApplicationContext());
                if (checkLenovoLogin) {
                    LeStatisticsManager.oneParamAndLabelStatistics("if_login", "loginfo", "log",
                            "status", "1");
                    LeLoginManager.getInstance().loginByLenovoId(sInstance, false);
                } else {
                    LeStatisticsManager.oneParamAndLabelStatistics("if_login", "loginfo", "log",
                            "status", "0");
                    LeUserCenterManager.getInstance().setUserInfoNullWhenlogout();
                }

                LeDownloadManager.getIterceptConfig();
                LeUrlReportManager.getInstance().getNetLimitUrlData(LeMainActivity.this);

                // The widget hot-search worker is scheduled only on Android S and later.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    LeWorkerUtils.startWidgetHotUpdateWorker(LeMainActivity.this);//更新widget热搜
                }

                LeIOSProvider.getInstance().reportEvent();
                // Without AI authorisation the helper data is fetched. With it, the bubble data is
                // fetched on phone when the bubble guide flag is on.
                if(!LeGlobalSettings.SP_AI_AUTH.getBoolean()) {
                    LeAiManager.getInstance().getAiHelperData();
                } else {
                    if(LeGlobalSettings.SP_AI_BUBBLE_GUIDE.getBoolean() && mIsPhone) {
                        LeAiManager.getInstance().getAiBubbleData();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecuteSafely(String result) {
                doTaskPostExecute();
            }

            @Override
            protected void onPreExecuteSafely() {
                LeFrgExploreManager.onActivityCreate(LeMainActivity.this);
                handleIntent(true);
            }

            @Override
            protected void onProgressUpdateSafely(Integer... progresses) {
            }
        };
        task.start();
    }

    /**
     * Float popup items by position: 0 AI panel, 1 quick search, 2 back, 3 forward, 4 reload, 5
     * close tab. Reload is counted only when a web view exists, and close runs only for a tab
     * position of 0 or more. Any other position does nothing.
     */
    @Override
    public void OnItemClick(int clickPostion) {
        switch (clickPostion) {
            case 0://ai
                LeAiManager.getInstance().openOrCloseAiView(LeMainActivity.this, "", "2");
                break;
            case 1://搜索
                LePadHomeManager.getInstance().showQuickSearchDialog();
                LeStatisticsManager.trackEvent("search","floatbutton",null,0);
                break;
            case 2:
                LePadHomeManager.getInstance().padWebViewGoBack();
                LeStatisticsManager.trackEvent("back","floatbutton",null,0);
                break;
            case 3:
                LePadHomeManager.getInstance().padWebViewForward();
                LeStatisticsManager.trackEvent("forword","floatbutton",null,0);
                break;
            case 4:
                LeWebView leWebView_reload = LeHomeManager.getInstance().getCurrentFrgWebView();
                if (leWebView_reload != null) {
                    leWebView_reload.reload();
                    LeStatisticsManager.trackEvent("refersh","floatbutton",null,0);
                }
                break;

            case 5:
                LeHomeContentVpAdapter vpAdapter = LeHomeManager.getInstance().getVpAdapter();
                if (vpAdapter != null) {
                    Fragment fragment = vpAdapter.getCurrentFragment();
                    int currentPos = vpAdapter.getItemPosition(fragment);
                    if (currentPos >= 0) {
                        LePadHomeViewManager.getInstance().deleteLabelClick(currentPos);
                        LeStatisticsManager.trackEvent("closeweb","floatbutton",null,0);
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * Observer of every touch on the activity; it sees the event before the views do and cannot
     * consume it.
     */
    public interface LeActivityTouchListener {
        void onActivityTouchEvent(MotionEvent e);
    }

    /**
     * The list is created on first use; adding a listener already present has no effect.
     */
    public void addActivityTouchListener(LeActivityTouchListener l) {
        if (mActivityTouchListeners == null) {
            mActivityTouchListeners = new ArrayList<>();
        }
        if (!mActivityTouchListeners.contains(l)) {
            mActivityTouchListeners.add(l);
        }
    }

    /**
     * Offers the location permission at most once per 176400000 ms (49 hours). The time is stored
     * before the permission check, so every pass through waits a full period. A negative interval,
     * as after the clock moved back, skips everything. Returns true only when the dialog was
     * shown; a granted permission forces a location update and returns false. Example: with
     * nothing stored, preTime is 0, so the interval is the whole current time and the check
     * proceeds.
     */
    public boolean checkLocationPermission() {
        long currentTime = System.currentTimeMillis();
        SharedPreferences shared = getSharedPreferences("per_check_time", MODE_PRIVATE);
        long preTime = shared != null ? shared.getLong("pref_show_permission_location", 0) : 0;
        long timeInterval = currentTime - preTime;
        if (timeInterval >= 0) {
            if (Math.abs(timeInterval) >= 176400000L) {
                SharedPreferences.Editor editor = shared.edit();
                editor.putLong("pref_show_permission_location", System.currentTimeMillis());
                editor.commit();
                // 6.0动态请求权限
                String[] mPermissions = {
                        Manifest.permission.ACCESS_COARSE_LOCATION};
                int permission = ContextCompat.checkSelfPermission(this,
                        mPermissions[0]);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // We don't have permission so prompt the user
                    LePermissionManager.getInstance().showPermissionDialog(this, getString(R.string.permission_location_title),
                            getString(R.string.permission_location_des), new LePermissionManager.AcionListener() {
                                @Override
                                public void doAction() {
                                    // Accepting the dialog posts a message that
                                    // onCheckLocationPermission answers with the actual permission
                                    // request.
                                    EventCheckLocationPermissionMessage message = new EventCheckLocationPermissionMessage();
                                    EventBus.getDefault().post(message);
                                }

                                @Override
                                public void doCancel() {
                                }
                            });
                    return true;
                } else {
                    if (permission == PackageManager.PERMISSION_GRANTED) {
                        LeLocationManager.getInstance().forceLocation();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Exit path. A call made while mStarted is false only sets it and returns, so the exit needs
     * another call. Otherwise it clears the saved running state, and deletes history visited since
     * mStartTime when the exit-clear setting is on. It stops the download service when allowed,
     * reports statistics and kills the process.
     */
    public void closeApp() {
        LeLog.i("try close app>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        if (!mStarted) {
            mStarted = true;
            return;
        }
        LeRunningStateManager.clearState();
        boolean isClearCheck = LeGlobalSettings.EXIT_CLEAR_RECORD.getBoolean();
        if (isClearCheck) {
            long time = getStartTime();
            LeHistorySqlOperator.getInstance().deleteSyncLastVisitHistoy(time);
        }

        if (LeDownloadManager.isCanCloseDownloadService()) {
            LeDownloadManager.killDownloadService();
        }
        mToExit = true;
        // On high-speed phones the activity finishes and the managers are released before the
        // kill; otherwise only the pause statistics are sent.
        if (LeMachineHelper.isHighSpeedPhone()) {
            webBrowseStatistics();
            finish();
            forceRelease();
        } else {
            Log.i("TestStatistics", "try close app>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
            doOnPauseStatistics();
        }
        killProcess();
        LeLog.i("close it>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
    }

    /**
     * With speedy operation on, INVISIBLE hides the button but keeps its layout slot; the popup is
     * closed in either case.
     */
    public void closeDrawerSpeedyState() {
        boolean isSpeedyOperate = LeGlobalSettings.SP_SPEEDY_OPERATE.getBoolean();
        if (isSpeedyOperate) {
            mFloatView.setVisibility(View.INVISIBLE);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Applies the stored speedy setting. When on, it shows the button, allows dragging while the
     * popup is closed, and reopens the popup 500 ms later. When off, it closes the shared popup,
     * hides the button with GONE and resets its coordinates.
     */
    public void defaultSpeedyState() {
        final boolean isSpeedyOperate = LeGlobalSettings.SP_SPEEDY_OPERATE.getBoolean();
        if (isSpeedyOperate) {
            IvStateUtils.setFloatVisible(mFloatView);
            IvStateUtils.setFloatMenu(this, mFloatView);
            if (popupWindow != null && !popupWindow.isShowing()) {
                mFloatView.setCustomIsDrag(true);
            }
            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    showFloatPop(mFloatView);
                }
            }, 500);
        } else {
            if (FloatViewPopupWindow.getInstance(this).isShowing()) {
                FloatViewPopupWindow.getInstance(this).dismiss();
            }
            mFloatView.setVisibility(View.GONE);
            mFloatView.initCustomXY();
        }
    }

    /**
     * Re-places the float button after a layout change. A shown popup is closed and the button
     * reset. The button shows unless base mode is on, its coordinates are reset, and the popup
     * reopens 400 ms later if it was last left open. Nothing happens while speedy operation is
     * off.
     */
    public void dismissFloatPopupConfig() {
        boolean isSpeedyOperate = LeGlobalSettings.SP_SPEEDY_OPERATE.getBoolean();
        if (isSpeedyOperate) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.Dismiss();
                IvStateUtils.setFloatMenu(this, mFloatView);
                mFloatView.setCustomIsDrag(true);
            }
            if (!LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
                IvStateUtils.setFloatVisible(mFloatView);
            }
            mFloatView.initCustomXY();
            if (floatPopIsShowSP.getBoolean()) {
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        showFloatPop(mFloatView);
                    }
                }, 400);
            }

        }
    }

    /**
     * Closes a shown popup and returns the button to its draggable menu-icon state.
     */
    public void dismissFloatPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.Dismiss();
            IvStateUtils.setFloatMenu(this, mFloatView);
            mFloatView.setCustomIsDrag(true);
        }

    }

    /**
     * On pad outside split screen, every key first goes to the PC keyboard manager; until started,
     * or once the context is dead, all keys are swallowed. After the superior view, only an UP
     * that had a DOWN acts. Headset hook goes to AudioManager, F10 hides the task and BACK or
     * gamepad B run handleKeyBack. MENU opens the pad menu (7 in small window, else 5), or on
     * phone leaves home edit and page search. Any other UP is swallowed except ENTER and
     * DPAD_CENTER; DOWN reaches super.
     */
    @TargetApi(19)
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (LeApplicationHelper.isDevicePad()) {
            if (!LeSplitScreenManager.getInstance().getSplitScreenState()) {
                LePCKeyBoardManager.getInstance().getPCKeyBoard(this, event);
            }
        }

        if (!mStarted || !LeSafeBox.isContextAlive(this)) {
            LeLog.i("CW", "MainActivity not ready");
            return true;
        }

        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            mhasKeyDown = true;
        }
        // Snapshot taken before an UP clears the flag, so this UP still sees its DOWN.
        boolean hasKeyDown = mhasKeyDown;
        if (action == KeyEvent.ACTION_UP) {
            mhasKeyDown = false;
        }

        if (dispatchKeyEventToSuperior(event)) {
            return true;
        }

        if (action == KeyEvent.ACTION_UP) {
            if (hasKeyDown) {
                switch (event.getKeyCode()) {
                    // After forwarding, the headset key leaves the switch and is swallowed by the
                    // UP rule below.
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        audioManager.dispatchMediaKeyEvent(event);
                        break;

                    case KeyEvent.KEYCODE_F10:
                        hide();
                        return true;
                    case KeyEvent.KEYCODE_MENU:
                        if (LeApplicationHelper.isDevicePad()) {
                            boolean displayPhoneType = LeSystemUtils.getDisplayPhoneType(this);
                            if (displayPhoneType) {
                                LePadMenuManager.getInstance().changeMenuView(LeMainActivity.this, 7, null);
                            } else {
                                LePadMenuManager.getInstance().changeMenuView(LeMainActivity.this, 5, null);
                            }
                        } else {
                            LeControlCenter.getInstance().exitHomeEditstatus();
                            Log.i("pageSearch", "dispatchKeyEvent");
                            LeHomeManager.getInstance().closePageSearch(0, true);
                            LeStatisticsManager.oneParamAndLabelStatistics("toolbar_menu", "click", "log", "source", "2");
                        }
                        return true;

                    case KeyEvent.KEYCODE_BACK:
                    case KeyEvent.KEYCODE_BUTTON_B:
                        if (handleKeyBack()) {
                            return true;
                        }
                        // Back that the chain did not consume gets the default handling of the
                        // base class.
                        return super.dispatchKeyEvent(event);
                    default:
                }
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                return super.dispatchKeyEvent(event);
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Listeners run before normal dispatch and cannot stop it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mActivityTouchListeners != null) {
            for (LeActivityTouchListener l : mActivityTouchListeners) {
                l.onActivityTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Runs the task on LeThreadCore in submission order at default priority.
     */
    public void doTaskBackground(LeThreadTask task) {
        LeThreadCore.getInstance().runInOrderAsDefaultPriority(task);
    }

    /**
     * Shows the exit dialog only when asked for and the do-not-remind setting is off; otherwise it
     * exits at once.
     */
    public void exit(boolean dialog) {
        boolean mIsExitNotRemind = LeGlobalSettings.EXIT_NOT_REMIND.getBoolean();

        if (dialog && !mIsExitNotRemind) {
            showExitDialog();
        } else {
            closeApp();
        }
    }

    /**
     * Moves the current tab's progress bar to match the full-screen state in the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fullScreenChangeView(EventFullScreenChangeViewMessage message) {
        if (message != null) {
            LeExploreFrg currentExplore = LeHomeManager.getInstance().getCurrentExplore();
            if (currentExplore != null) {
                currentExplore.resetProgressBarMargin(message.isFullScreen());
            }
        }
    }

    public boolean getAppInFront() {
        return sAppInFront;
    }

    @Override
    public View getContentView() {
        return mRootView;
    }

    /**
     * Keeps text at the default scale. Whenever fontScale is not 1.0, a default Configuration is
     * applied with the current display metrics, so later calls see 1.0 and skip the update. For
     * example, a system font scale of 1.3 is reset to 1.0.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1.0f) {
            // 字体缩放不为默认值时恢复默认配置
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    public long getStartTime() {
        return mStartTime;
    }

    /**
     * Starts the camera for a web upload. Type 1 captures an image to IMG_<time>.jpg and type 2 a
     * video to VID_<time>.mp4, both in the camera folder of the app's external files dir. The file
     * is exposed through FileProvider, with an authority chosen by device class. The result
     * returns to onActivityResult under CAMERA_REQUEST_CODE. For any other type only the callback
     * is stored.
     */
    public void goCamera(LeUpdateFileValueCallback uploadFile, int cameraType) {
        //type 1:照相  2：摄像
        try {
            mUploadFile = uploadFile;
            if (cameraType == 1 || cameraType == 2) {
                Intent intent;
                String cameraFileName;
                if (cameraType == 1) {
                    intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    cameraFileName = "IMG_" + System.currentTimeMillis() + ".jpg";
                } else {
                    intent = new Intent("android.media.action.VIDEO_CAPTURE");
                    cameraFileName = "VID_" + System.currentTimeMillis() + ".mp4";
                }
                File saveFile = new File(getExternalFilesDir(null) + "/camera");
                //判断该路径是否存在
                if (!saveFile.exists()) {
                    //不存在就新建一个路径
                    saveFile.mkdirs();
                }

                File cameraSaveFile = new File(saveFile.getAbsolutePath() + "/" + cameraFileName);
                //判断该文件是否存在
                if (!cameraSaveFile.exists()) {
                    try {
                        //不存在就新建一个文件
                        cameraSaveFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // 通过FileProvider获取内容URI
                String authority = LeApplicationHelper.isDevicePad() ? "com.lenovo.browser.hd.fileprovider" : "com.lenovo.browser.fileprovider";
                mImageUri = FileProvider.getUriForFile(LeMainActivity.this,
                        authority, cameraSaveFile);
                //指定拍摄后文件的存放路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                sInstance.startActivityForResult(intent, CAMERA_REQUEST_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts on the current intent once. It returns early without a root view, without an intent, or
     * when INTENT_HANDLED is set. It then clears the third-party flag and dispatches by action. At
     * the end the intent is marked handled, so later resumes skip it until onNewIntent supplies a
     * new one.
     */
    public void handleIntent(boolean ok) {
        if (mRootView == null) {
            Log.e("push", "zyb handle intent mRootView == nul ");
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            Log.e("push", "zyb handle intent intent == nul ");
            return;
        }

        if (intent.getBooleanExtra(INTENT_HANDLED, false)) {
            Log.e("push", "zyb handle intent handled == true ");
            return;
        }
        LeControlCenter.getInstance().set3rdInvokeFlag(false);
        Log.e("push", "zyb handle intent start flags: " + intent.getFlags());
        // Intents with this flag bit set are only logged; they are still marked handled below.
        if ((intent.getFlags() & 0x00100000) != 0) {
            LeLog.e("zyb handle intent start try reStore");
            LeLog.e("zyb onResume from home!!!!!!");
        } else {
            final String action = intent.getAction();

            if (action != null) {
                // In base mode the widget, card and share actions are refused: the current web
                // view is hidden and the method returns before the handled mark is set.
                if (LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
                    //基础模式下不处理小组件、卡片及系统分享的调用
                    if(action.equals("com.lenovo.browser.widgets.search") ||
                            action.equals("com.lenovo.browser.widgets.bookmark") || action.equals("com.lenovo.browser.widgets.history") ||
                            action.equals("com.lenovo.browser.widgets.download") || action.equals("com.lenovo.browser.widgets.scan") ||
                            action.equals("com.lenovo.browser.widgets.clickhot") || action.equals("com.lenovo.browser.widgets.hotlist") ||
                            action.equals("com.lenovo.browser.widgets.clickweb") || action.equals("com.syteza.browser.card.search") ||
                            action.equals("com.syteza.browser.card.clickweb") || action.equals("com.syteza.browser.card.bookmark") ||
                            action.equals("com.syteza.browser.card.history") || action.equals("com.syteza.browser.card.download") ||
                            action.equals("com.syteza.browser.card.scan") || action.equals("com.syteza.browser.card.hotlist") ||
                            action.equals("com.syteza.browser.card.clickhot") || action.equals(Intent.ACTION_SEND)) {
                        LeExploreFrg leExploreFrg = LeHomeManager.getInstance().getCurrentExplore();
                        if (leExploreFrg != null) {
                            leExploreFrg.hideWebView();
                        }
                        return;
                    }
                }

                Log.e("push", "zyb handle intent action: " + action);

                // On phone, any intent with an action closes the window list; any non-launch
                // action also calls returnUerHome when the user home is shown.
                if (!LeApplicationHelper.isDevicePad()) {
                    if (LePhoneWindowManager.getInstance().getMultiWindowFrg() != null) {
                        LePhoneWindowManager.getInstance().closeMultiWindowFrg();
                    }
                    if (!action.equals(Intent.ACTION_MAIN)) {
                        if (LePhoneHomeViewManager.getInstance().isUserHomeShow()) {
                            LePhoneHomeViewManager.getInstance().returnUerHome();
                        }
                    }

                }

                // A plain launch is only tracked.
                if (action.equals(Intent.ACTION_MAIN)) {
                    PushIntentBiz.INIT.trackEventLaucher(null);
                } else if (action.equals(Intent.ACTION_VIEW)) {
                    // A view request clears overlays and menus, then goes through the video check,
                    // the push dispatcher and finally, 150 ms later, the third-party opener.
                    Log.i("pushGame", "action.equals(Intent.ACTION_VIEW ");
                    clearSearchAndScreen();
                    removeMenu();
                    //全屏播放视频时的处理
                    boolean flag = handleIntentWithFullVideoView(intent, action);
                    if (!flag) {
                        flag = PushIntentBiz.INIT.dispatchIntent(intent, this);
                        if (!flag) {
                            // 处理视频网页等外部协议打开网页，处理url的方式与原打开URL不同，需要单独处理
                            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                                @Override
                                public void runSafely() {
                                    hanlde3rdInvoking(intent);
                                }
                            }, 150);
                        }
                    }
                } else if (action.equals(LeDownloadManager.ACTION_NOTIFICATION_CLICKED)) {
                    // 处理通知栏的点击事件
                    clearSearchAndScreen();
                    //全屏播放视频时的处理
                    boolean flag = handleIntentWithFullVideoView(intent, action);
                    // Outside full-screen video the download drawer opens at once.
                    if (!flag) {
                        handleDownloadNotificationClicked();
                    }
                } else if (action.equals(LeShortcutUtil.ACTION_INVOKE_FROM_LAUNCHER)) {
                    // Launcher shortcuts are handed to LeHomeManager 150 ms after the screen is
                    // cleared.
                    clearSearchAndScreen();
                    LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                        @Override
                        public void runSafely() {
                            LeHomeManager.getInstance().handleShortcutFromLauncher(intent);
                        }
                    }, 150);
                } else if (action.equals(Intent.ACTION_SEARCH)) {
                    // ACTION_SEARCH and ACTION_WEB_SEARCH are handled alike, both reading the
                    // "query" extra.
                    clearSearchAndScreen();
                    handleActionSearch(intent);
                } else if (action.equals(Intent.ACTION_WEB_SEARCH)) {
                    clearSearchAndScreen();
                    handleActionSearch(intent);
                } else if (action.equals("com.lenovo.browser.CAPTURE")) {
                    // Capture requests go straight to the control center, without clearing the
                    // screen.
                    LeControlCenter.getInstance().jumpFromCapture(intent);
                } else if (action.equals("com.lenovo.browser.widgets.search") || action.equals("com.syteza.browser.card.search")) {
                    // The action prefix tells a home-screen widget, tracked with flag 1, from a
                    // card, tracked with flag 2; the same test repeats for each widget action
                    // below.
                    if (action.startsWith("com.lenovo.browser.widgets")) {
                        getAndTrack(intent, 1);
                    } else {
                        getAndTrack(intent, 2);
                    }

                    // Phone opens the search view after 260 ms unless it is already open. Pad
                    // leaves split screen, removes the menu and opens the address-bar search
                    // dialog with source "5".
                    if (!LeApplicationHelper.isDevicePad()) {
                        if (!LeSearchManager.getInstance().getSearchViewState()) {
                            clearSearchAndScreen();
                            removeMenu();
                            //延时打开搜索界面
                            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                                @Override
                                public void runSafely() {
                                    LeSearchManager.getInstance().showSearchView(LeMainActivity.this, "", "", 4, null, true);
                                }
                            }, 260);
                        }
                    } else {
                        clearSearchAndScreen();
                        if (LeSplitScreenManager.getInstance().getSplitScreenState()) {
                            LeSplitScreenManager.getInstance().removeSplitScreen(this);
                        }
                        LePadMenuManager.getInstance().removeCurView(this, null);
                        LePadHomeManager.getInstance().setSearchSource("5");
                        LePadHomeManager.getInstance().showAddressBarSearchDialog("3");
                    }
                } else if (action.equals("com.lenovo.browser.widgets.clickweb") || action.equals("com.syteza.browser.card.clickweb")) {
                    clearSearchAndScreen();
                    removeMenu();
                    //点击常用网站
                    String url = intent.getStringExtra("extra");
                    String content = intent.getStringExtra("name");
                    // The tapped site's name is reported as JSON with a "name" key, under a
                    // category that depends on widget or card.
                    JSONObject js = new JSONObject();
                    try {
                        js.put("name", content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String info = js.toString();
                    ParamMap paramMap = new ParamMap();
                    paramMap.put(1, "info", info);
                    if (action.startsWith("com.lenovo.browser.widgets")) {
                        LeStatisticsManager.trackEvent("common_url_website_click", "browser_infoflow", "click", 0, paramMap);
                    } else {
                        LeStatisticsManager.trackEvent("common_url_website_click", "infoscreen", "click", 0, paramMap);
                    }

                    // The URL is read again from the extras and, when not empty, opened in a new
                    // page 150 ms later.
                    url = intent.getExtras().getString("extra");
                    if (!TextUtils.isEmpty(url)) {
                        final String clickUrl = url;
                        Log.i("push", "click web " + clickUrl);
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                LeControlCenter.getInstance().openNewExploreWithCurrent(clickUrl, 1);
                            }
                        }, 150);
                    }
                } else if (action.equals("com.lenovo.browser.widgets.clickhot") || action.equals("com.syteza.browser.card.clickhot")) {
                    clearSearchAndScreen();
                    removeMenu();
                    //点击热搜词
                    String query = intent.getStringExtra("name");
                    // Size is reported as "2x2" for the small widget and "4x2" otherwise.
                    boolean isSmall = intent.getBooleanExtra("small", false);
                    JSONObject jsa = new JSONObject();
                    try {
                        jsa.put("title", query);
                        jsa.put("url", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String infos = jsa.toString();
                    ParamMap paramMaps = new ParamMap();
                    paramMaps.put(1, "info", infos);
                    paramMaps.put(2, "size", isSmall ? "2x2" : "4x2");
                    Log.i("widget", "action:hot+name" + query);
                    if (action.startsWith("com.lenovo.browser.widgets")) {
                        LeStatisticsManager.trackEvent("hot_tags_content_click", "browser_infoflow", "click", 0, paramMaps);
                    } else {
                        LeStatisticsManager.trackEvent("hot_tags_content_click", "infoscreen", "click", 0, paramMaps);
                    }

                    try {
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                // The hot word is read again inside the runnable and turned into a
                                // search URL; an empty URL opens nothing.
                                String query = intent.getExtras().getString("name");
                                String url = LeSearchManager.getInstance().buildSearchUrl(query);
                                if (!TextUtils.isEmpty(url)) {
                                    LeControlCenter.getInstance().openNewExploreWithCurrent(url, 1);
                                }
                                Log.i("widget", "goUrlInNewWindow:" + query);
                            }
                        }, 150);
                    } catch (Exception e) {
                        LeLog.e(e);
                    }
                } else if (action.equals("com.lenovo.browser.widgets.hotlist") || action.equals("com.syteza.browser.card.hotlist")) {
                    // The hot list opens in its own activity; a failure to start it is ignored.
                    LeHomeManager.getInstance().dissmissFunDialog();
                    if (action.startsWith("com.lenovo.browser.widgets")) {
                        getAndTrack(intent, 1);
                    } else {
                        getAndTrack(intent, 2);
                    }
                    try {
                        Intent in = new Intent(this, LeHotSearchActivity.class);
                        startActivity(in);
                    } catch (Exception e) {
                    }
                } else if (action.equals("com.lenovo.browser.widgets.bookmark") || action.equals("com.syteza.browser.card.bookmark")) {
                    clearSearchAndScreen();
                    if (action.startsWith("com.lenovo.browser.widgets")) {
                        getAndTrack(intent, 1);
                    } else {
                        getAndTrack(intent, 2);
                    }
                    // Bookmarks use index 2, history 3 and downloads 4, the same on the phone and
                    // pad menus.
                    LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                        @Override
                        public void runSafely() {
                            if (!LeApplicationHelper.isDevicePad()) {
                                LeControlCenter.getInstance().showStatusBar();
                                LePhoneMenuManager.getInstance().slectViewDisplayMode(LeMainActivity.sInstance, 2, false);
                            } else {
                                LePadMenuManager.getInstance().changeMenuView(LeMainActivity.sInstance, 2, null);
                            }
                        }
                    });

                } else if (action.equals("com.lenovo.browser.widgets.history") || action.equals("com.syteza.browser.card.history")) {
                    clearSearchAndScreen();
                    if (action.startsWith("com.lenovo.browser.widgets")) {
                        getAndTrack(intent, 1);
                    } else {
                        getAndTrack(intent, 2);
                    }
                    LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                        @Override
                        public void runSafely() {
                            if (!LeApplicationHelper.isDevicePad()) {
                                LeControlCenter.getInstance().showStatusBar();
                                LePhoneMenuManager.getInstance().slectViewDisplayMode(LeMainActivity.sInstance, 3, false);
                            } else {
                                LePadMenuManager.getInstance().changeMenuView(LeMainActivity.sInstance, 3, null);
                            }
                        }
                    });

                } else if (action.equals("com.lenovo.browser.widgets.download") || action.equals("com.syteza.browser.card.download")) {
                    // 下载
                    clearSearchAndScreen();
                    if (action.startsWith("com.lenovo.browser.widgets")) {
                        getAndTrack(intent, 1);
                    } else {
                        getAndTrack(intent, 2);
                    }

                    LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                        @Override
                        public void runSafely() {
                            if (!LeApplicationHelper.isDevicePad()) {
                                LeControlCenter.getInstance().showStatusBar();
                                LePhoneMenuManager.getInstance().slectViewDisplayMode(LeMainActivity.sInstance, 4, false);
                            } else {
                                LePadMenuManager.getInstance().changeMenuView(LeMainActivity.sInstance, 4, null);
                            }
                        }
                    });
                } else if (action.equals("com.lenovo.browser.widgets.scan") || action.equals("com.syteza.browser.card.scan")) {
                    clearSearchAndScreen();
                    if (action.startsWith("com.lenovo.browser.widgets")) {
                        getAndTrack(intent, 1);
                    } else {
                        getAndTrack(intent, 2);
                    }
                    // Scan starts the QR scanner through LeHomeManager.
                    LeHomeManager.getInstance().callQRScan(LeMainActivity.sInstance, 0);

                } else if (action.equals("install")) {
                    // Install requests forward their type with event 5300 and show a toast.
                    int type = intent.getIntExtra("type", 0);
                    LeEventCenter.getInstance().broadcastEvent(5300, new EventWidgetMessage(type));
                    Toast.makeText(LeMainActivity.this, getResources().getString(R.string.laucnher_install), Toast.LENGTH_SHORT).show();
                } else if (action.equals(NfcAdapter.ACTION_NDEF_DISCOVERED)) {
                    // NFC NDEF messages follow the same path as a view request, with errors only
                    // printed.
                    Log.i("nfc", "jinru");
                    clearSearchAndScreen();
                    removeMenu();
                    try {
                        //全屏播放视频时的处理
                        boolean flag = handleIntentWithFullVideoView(intent, action);
                        if (!flag) {
                            flag = PushIntentBiz.INIT.dispatchIntent(intent, this);
                            if (!flag) {
                                // 处理视频网页等外部协议打开网页，处理url的方式与原打开URL不同，需要单独处理
                                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                                    @Override
                                    public void runSafely() {
                                        hanlde3rdInvoking(intent);
                                    }
                                }, 150);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (action.equals(Intent.ACTION_SEND)) {
                    Log.i(TAG, "get Action send");
                    clearSearchAndScreen();
                    removeMenu();
                    // Shared content goes to DocFileBiz after the screen and menu are cleared.
                    DocFileBiz.INIT.doNeedDeal(this, intent);
                } else {
                    LeLog.e("zyb handle intent start try reStore");
                }
            }
        }

        // An insert request adds a bookmark from its "title" and "url" extras with an empty third
        // argument. This runs apart from the action chain above, and errors are only logged.
        if (Intent.ACTION_INSERT.equals(intent.getAction())) {
            BaseBundle extra = intent.getExtras();
            if (null != extra) {
                try {
                    String title = extra.getString("title");
                    String url = extra.getString("url");
                    // title url 是标准标签
                    LeBookmarkManager.getInstance().addBookmark(title, url, "");
                } catch (Exception e) {
                    LeLog.e(e);
                }
            }
        }
        // Marks the intent, so the handleIntent posted by the next resume skips it.
        intent.putExtra(INTENT_HANDLED, true);

    }

    /**
     * Moves the whole task to the back without finishing; F10 uses it.
     */
    public void hide() {
        moveTaskToBack(true);
    }

    /** Leaves the superior layer (its callback gets onExit) and shows the root view again. */
    public void exitSuperior() {
        // Restores mRootView as content; nothing happens when no superior view is attached.
        if (isSuperiorShowing()) {
            clearSuperior();
            setContentView(mRootView);
        }
    }

    /** The search source of the statistics is kept by LePadHomeManager, where the home views set it. */
    public String getSearchSource() {
        return LePadHomeManager.getInstance().getSearchSource();
    }

    public void setSearchSource(String source) {
        LePadHomeManager.getInstance().setSearchSource(source);
    }

    public boolean isFullVideo() {
        return mIsFullVideo;
    }

    /**
     * Showing means the superior view exists and has a parent, which setContentView gives it.
     */
    public boolean isSuperiorShowing() {
        return (mSuperiorView != null && mSuperiorView.getParent() != null);
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        return super.moveTaskToBack(nonRoot);
    }

    /**
     * When the account service package is present, the system account chooser opens limited to its
     * account type, and the result returns under ACCOUNT_REQUEST. Otherwise the login manager logs
     * in directly.
     */
    public void newChooseAccountIntent() {
        if (LeUserCenterManager.isLsfInstall(this, "com.lenovo.lsf")) {
            String[] mySType = {"com.lenovo.lsf.account"};
            Intent newcha = AccountManager.newChooseAccountIntent(null, null, mySType, null, null, null, null);
            startActivityForResult(newcha, ACCOUNT_REQUEST);
        } else {
            loginByLenovoId();
        }
    }


    /**
     * Request codes matched in onActivityResult.
     */
    private static final int CAMERA_REQUEST_CODE = 1010;
    private static final int ACCOUNT_REQUEST = 101;
    /**
     * Output URI and upload callback stored by goCamera for the camera result.
     */
    private Uri mImageUri = null;
    private LeUpdateFileValueCallback mUploadFile = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful camera result with a URI hands it to the upload callback. Any other camera
        // result answers with null, so the page's file request still completes. A successful
        // account pick broadcasts events 304 and 305.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            if (mUploadFile != null) {
                if (mImageUri != null) {
                    mUploadFile.onFileSelected(mImageUri);
                }
            }
        }

        if (requestCode == CAMERA_REQUEST_CODE && resultCode != RESULT_OK) {
            if (mUploadFile != null) {
                mUploadFile.onFileSelected(null);
            }
        }

        if (requestCode == ACCOUNT_REQUEST && resultCode == RESULT_OK) {
            LeEventCenter.getInstance().broadcastEvent(304);
            LeEventCenter.getInstance().broadcastEvent(305);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeBackFowwardState(EventBackForwardStateMessage message) {
        LePadHomeViewManager.getInstance().onPageFinish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeBookMarkState(EventBookMarkStateMessage message) {
        LePadHomeViewManager.getInstance().onChangeBookMarkState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEngineEvent(EventChooseEngineMessage message) {
        LeLog.i("getEngineIcon", "onChangeEngineEvent");
        LeHomeManager.getInstance().setHomeEngineIcon(mIsPhone, false, message.isChangeHomeSearchView(), true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeNavbarEvent(EventChangeNavbar msg) {
        // Phone only. A state of 0 or below is ignored, and any positive value is passed as the
        // nav bar code.
        if (LeApplicationHelper.isDevicePad())
            return;
        if (this.isDestroyed() || this.isFinishing())
            return;
        int color = msg.getState();
        if (color > 0)
            LeHomeManager.getInstance().setNavBar(this, color);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeSSBackFowwardState(EventSSBackForwardStateMessage msg) {

        LeWebView webView = msg.getWebView();
        LeSplitScreenManager.getInstance().setSplitScreenBackForwardState(webView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeSSMainBackFowwardState(EventSSMainBackForwardStateMessage msg) {
        LeWebView webView = msg.getWebView();
        LeSplitScreenManager.getInstance().setSplitScreenMainBackForwardState(webView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeThemeEvent(EventApplyThemeMessage message) {
        // State 1 applies the chosen theme; state 2 first follows the system night mode. On pad, a
        // message whose isOncrete is false also counts the night-mode click and closes the menu.
        // The first resume sends (2, true), so start-up follows the system without either. On
        // phone the status bar is recoloured unless a function view is showing.
        int themeState = message.getState();
        if (LeApplicationHelper.isDevicePad()) {
            boolean oncrete = message.isOncrete();
            if (themeState == 1) {
                LePadHomeViewManager.getInstance().setPadChangeTheme(false);
            } else if (themeState == 2) {
                LeControlCenter.getInstance().changeNightModeBySystem(this);
                LePadHomeViewManager.getInstance().setPadChangeTheme(false);
            }
            if (!message.isOncrete()) {
                boolean isDefaultTheme = LeThemeManager.getInstance().isDefaultTheme();
                if (isDefaultTheme) {
                    LeStatisticsManager.oneParamStatistics("menu_night_mode", "click", "open_mode", "1");
                } else {
                    LeStatisticsManager.oneParamStatistics("menu_night_mode", "click", "open_mode", "2");
                }
            }
            LePadHomeViewManager.getInstance().onChangeBookMarkState();
            if (!oncrete) {
                removeMenu();
            }
        } else {
            if (themeState == 1) {
                LePhoneHomeViewManager.getInstance().setPhoneChangeTheme();
            } else if (themeState == 2) {
                LeControlCenter.getInstance().changeNightModeBySystem(this);
                LePhoneHomeViewManager.getInstance().setPhoneChangeTheme();
            }
            boolean isShow = LeHomeManager.getInstance().checkFunctionViewShowing();
            if (isShow) {
                return;
            }
            LeHomeManager.getInstance().setPhoneBackStatusBarColor();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckLocationPermission(EventCheckLocationPermissionMessage message) {
        // Answers the location dialog's accept by requesting permission group 5; a denial shows a
        // toast, and a grant needs no further work here.
        if (sInstance == null) {
            return;
        }
        LePermissionManager.getInstance().processPermission(5, new LePermissionManager.LePermissionProcessor() {
            @Override
            public void doOnDeniedPermission() {
                sInstance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(sInstance, "获取地理位置的权限未授权,无法获取地理位信息", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void doOnGrantedPermission() {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClosePageSerchEvent(EventClosePageSearchMessage message) {
        Log.i("pageSearch", "onClosePageSerchEvent");
        LeHomeManager.getInstance().closePageSearch(0, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseSplitScreenEvent(EventCloseSplitScreenNewWindowMessage message) {
        LeSplitScreenManager.getInstance().removeSplitScreen(this);
        // After leaving split screen, the float popup reopens if speedy operation is on and the
        // popup was last left open.
        if (LeGlobalSettings.SP_SPEEDY_OPERATE.getBoolean()) {
            if (floatPopIsShowSP.getBoolean()) {
                openDrawerSpeedyState(true);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseWindowEvent(EventCloseWindowMessage message) {
        // Closes the tab whose fragment owns the given web view; a view with no fragment, or a
        // negative position, is ignored.
        LeWebView closeWebView = message.getWebView();
        LeExploreFrg exploreFrg = LeHomeManager.getInstance().checkFrgFormWebView(closeWebView);
        if (exploreFrg != null) {
            LeHomeContentVpAdapter vpAdapter = LeHomeManager.getInstance().getVpAdapter();
            if (vpAdapter != null) {
                int currentPos = vpAdapter.getItemPosition(exploreFrg);
                if (currentPos >= 0) {
                    LePadHomeViewManager.getInstance().deleteLabelClick(currentPos);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Handles rotation and size changes without recreating the activity.
        Log.i("DISP", " onConfigurationChanged:" + newConfig.orientation);
        super.onConfigurationChanged(newConfig);

        boolean orientationChanger = false;
        int screenSwDp = newConfig.smallestScreenWidthDp;

        // Rotation re-lays out the AI panel, the bars, the search dialogs and the float button. It
        // also broadcasts event 112 and closes the long-picture popup.
        if (newConfig.orientation != mOrientation) {
            mOrientation = newConfig.orientation;
            orientationChanger = true;
            LeAiManager.getInstance().setConfigurationChanged(newConfig, LeApplicationHelper.isDevicePad(), mHomeTop.getId());
            if (LeApplicationHelper.isDevicePad()) {
                LePadHomeViewManager.getInstance().padTopConfigurationChanged(newConfig);
                LePadHomeManager.getInstance().addSearchDialogSetSize();
                if (fl_right_bg != null)
                    fl_right_bg.setRightViewHeight();

            } else {
                LeHomeManager.getInstance().phonePageSearchLayoutChanged(this);
                LePhoneHomeViewManager.getInstance().phoneBottomConfigurationChanged(newConfig);
                LePhoneHomeViewManager.getInstance().phoneTopConfigurationChanged(newConfig);
                View rv = LeControlCenter.getInstance().getSearchView();
                if (rv != null && rv.getVisibility() == View.VISIBLE) {
                    LePhoneSearchView searchView = LeSearchManager.getInstance().getLeNewSearchView();
                    if (searchView != null) {
                        searchView.onConfigurationChanged(newConfig);
                    }
                }
                mFloatFullScreenView.initCustomXY();
            }
            LeStatisticsManager.noParamAndLabelStatistics("screen_orientation_switch", "screen_orientation", null);
            LeEventCenter.getInstance().broadcastEvent(112);
            LeMainManager.getInstance().dissMissWebLongPicPop();
            LeMainManager.getInstance().configChangeVoiceInputDialog();
        }
        Log.i("DISP", " onConfigurationChanged: smallestScreenWidthDp" + screenSwDp + " " + newConfig.densityDpi + " oldsw=" + mSwScreendp + " screemW=" + newConfig.screenWidthDp);
        // A size change is a new smallest width, or a new width without rotation, as when the
        // window is resized. Example: rotating a pad keeps sw 800 and sets orientationChanger, so
        // width going from 800 to 1280 does not count, and the stored width stays 800. A later
        // resize to 1280 without rotation then counts.
        Boolean changed = false;
        if (screenSwDp != mSwScreendp) {
            changed = true;
        } else {
            if (screenSwDp == mSwScreendp && mWidthScreendp != newConfig.screenWidthDp && !orientationChanger) {
                changed = true;
            }
        }
        if (changed) {
            mSwScreendp = screenSwDp;
            mWidthScreendp = newConfig.screenWidthDp;
            // Pad re-checks small-window mode and closes the float drawer when in it. Phone on a
            // display id above 1 switches to the large layout, and a shown phone menu is removed.
            if (LeApplicationHelper.isDevicePad()) {
                LePadMenuManager.getInstance().removeWhenNeeded(this);
                isSmall = LeSystemUtils.getDisplayPhoneType(this);
                LePadHomeViewManager.getInstance().setPadTitleBarInScreenMode(isSmall);
                LePadMenuManager.getInstance().changeRightViewValue(this, isSmall);
                if (isSmall) {
                    closeDrawerSpeedyState();
                    LeStatisticsManager.trackEvent("into_system_floating_window", "floating_window", null, 0, null);
                }
            } else {
                if (LeSystemUtils.getCurrDisplayID() > 1) {
                    LePhoneMenuManager.getInstance().phoneMenuRootLargeLayoutChange(true, this);
                    LePhoneHomeViewManager.getInstance().phoneBottomLargeLayoutChanged(true);
                    LePhoneHomeViewManager.getInstance().setReadyforSearchDialogSize();
                }
                if (LePhoneMenuManager.getInstance().isMenuShow()) {
                    LePhoneMenuManager.getInstance().removeCurView(sInstance, null);
                }
            }

        }
        if (!LeApplicationHelper.isDevicePad()) {
            resetContentTopMaring();
        }
        // On Android Q and later, a uiMode change follows the system night mode once per new
        // value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && mUiMode != newConfig.uiMode) {
            LeControlCenter.getInstance().changeNightModeBySystem(LeMainActivity.this);
            mUiMode = newConfig.uiMode;
            if (LeApplicationHelper.isDevicePad()) {
                LePadHomeViewManager.getInstance().setPadChangeTheme(false);
            } else {
                LePhoneHomeViewManager.getInstance().setPhoneChangeTheme();
            }
        }
        if (LeApplicationHelper.isDevicePad()) {
            // On pad the popup is re-placed only with no small window, menu, split screen or
            // video; otherwise only the button's coordinates reset.
            if(!isSmall && LePadMenuManager.getInstance().getCurView() == null && !LeSplitScreenManager.getInstance().getSplitScreenState() && !mIsFullVideo && saveVideoView == null) {
                dismissFloatPopupConfig();
            }else {
                mFloatView.initCustomXY();
            }
        }

        // The soft keyboard is hidden after every configuration change.
        LeControlCenter.getInstance().hideInput();
    }

    /**
     * Start-up order matters. The static references come first, so code reached during creation
     * can use them. The feature callback exists before initView passes it to LeRootView, and
     * EventBus is registered before the tasks and views that may post. startTask runs before
     * initView, so its handleIntent(true) may find no root view and leave the intent to
     * doOnResume. firstApp needs mFloatView from initView.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        sMainActivity = sInstance = this;
        mOnCreate = true;
        mStartTime = System.currentTimeMillis();

        LeLoginManager.getInstance().initLenovoID(this);
        LenovoIDApi.removeLog(true);
        LeSystemUtils.setCurrDisplayID(getWindowManager().getDefaultDisplay().getDisplayId());
        // Seeds the size fields that onConfigurationChanged compares.
        mSwScreendp = getResources().getConfiguration().smallestScreenWidthDp;
        mWidthScreendp = getResources().getConfiguration().screenWidthDp;
        // The root view calls back through this to close the drawer and to read or set
        // orientation.
        mActivityFeatureCallback = new LeBasicActivity.LeActivityFeatureCallback() {
            @Override
            public void closeDrawer() {
                removeMenu();
            }

            @Override
            public int getRequestedOrientation() {
                return LeMainActivity.this.getRequestedOrientation();
            }

            @Override
            public void setRequestedOrientation(int requestedOrientation) {
                LeMainActivity.this.setRequestedOrientation(requestedOrientation);
            }
        };

        // The device id is set up only outside base mode.
        if(!LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
            LeDeviceBiz.INIT.initDeviceId(this);
        }

        initTheme();
        //注册EventBus
        EventBus.getDefault().register(this);

        prepareBoot();

        LeNetworkManager.onNetworkChanged(false);
        startTask();
        initStep0();
        initView();

        firstApp();

        // Event 5400 posts the update-tag message, which refreshes the red reminder.
        LeEventCenter.getInstance().broadcastEvent(5400);

        Log.i("AAdeviceInfo", "Manufacturer : " + LeMachineHelper.getDeviceManufacturer());
        Log.i("CW", "onCreate--end" + System.currentTimeMillis());

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeeplinkNotifyMessageEvent(EventDeeplinkNotifyMessage message) {
        String schema = message.getSchema();
        String extraString = message.getExtraString();
        Intent intent = message.getIntent();
        // The deep link dialog is shown only for a live activity with a schema and an intent.
        if (!isFinishing() && !isDestroyed() && !TextUtils.isEmpty(schema) && intent != null) {
            LePopNotifyManager.getInstance().showDeeplinkDialog(this, intent, extraString, schema);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDepthAnswerSwitchEvent(EventDepthAnswerSwitchMessage msg) {
        LeHomeManager.getInstance().setHomeDepthSwitchState(mIsPhone);
    }

    @Override
    protected void onDestroy() {
        // Releases the managers, unregisters the receiver, closes the keyboard watcher, and
        // unregisters from EventBus and from the five ids registered in initStep0. It then
        // recycles the views before super.
        Log.i("CW", "mainactivity destroy 0");
        LeWebLimitManager.getInstance().onRelese(this);

        LeAiManager.getInstance().onRelase();

        LeMiNiGameManager.getInstance().onRelase();

        LeMainManager.getInstance().release();
        LeStatisticsManager.destroy();
        LePopNotifyManager.getInstance().release();
        if (homeAndLockReceiver != null) {
            unregisterReceiver(homeAndLockReceiver);
            homeAndLockReceiver = null;
        }

        MeVideoManager.getInstance().onDestoryVideoView();
        if (LeApplicationHelper.isDevicePad()) {
            LePadHomeManager.getInstance().dissPadSearchDialog();
            LePadHomeViewManager.getInstance().onRelese();
            LePadHomeManager.getInstance().onRelese();
            FeedBackNewMessageManager.getInstance().releaseFeedBackManager();
        } else {
            LePhoneHomeViewManager.getInstance().dissReadyfoSearchDialog();
            PhoneFbMessageManager.getInstance().releaseFeedBackManager();
        }

        LeSettingWebPmManager.getInstance().onWebPmRelese();
        GuideManager.INIT.clearDialog();
        LeNewHistoryManager.getInstance().onRelese();
        LeUrlReportManager.getInstance().onRelaese();
        if (mKeyboardWatcher != null) {
            mKeyboardWatcher.close();
            mKeyboardWatcher = null;
        }
        mHasInit = false;
        //取消EventBus注册
        EventBus.getDefault().unregister(this);
        //取消注册
        LeEventCenter.getInstance().unregisterObserver(this, 5003);
        LeEventCenter.getInstance().unregisterObserver(this, 5400);
        LeEventCenter.getInstance().unregisterObserver(this, 5002);
        LeEventCenter.getInstance().unregisterObserver(this, 5200);
        LeEventCenter.getInstance().unregisterObserver(this, 5201);
        recycle();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrawerEvent(EventDrawerMessage event) {
        // State 1 opens a drawer. Only "download" leads to menu 4; the other known types, like
        // unknown ones, pass -1. State 2 and others do nothing. Example:
        // handleDownloadNotificationClicked sends ("download", 1), giving index 1 and menu 4.
        int state = event.getState();

        switch (state) {
            case 1:
                // 打开抽屉
                String type = event.getType();
                if (!TextUtils.isEmpty(type)) {
                    int typeIndex;
                    switch (type) {
                        case "bookmark":
                            typeIndex = 0;
                            break;
                        case "download":
                            typeIndex = 1;
                            break;
                        case "addColloct":
                            typeIndex = 3;
                            break;
                        case "settings":
                            typeIndex = 2;
                            break;
                        default:
                            typeIndex = -1;
                            break;
                    }
                    // 只有下载会打开对应菜单页
                    int menuType = -1;
                    if (typeIndex == 1) {
                        LeApplicationHelper.isDevicePad();
                        menuType = 4;
                    }
                    // Pad resets the web view's top controls before changing the menu. Phone shows
                    // the status bar and passes whether the display id is above 1.
                    if (LeApplicationHelper.isDevicePad()) {
                        LeWebView leWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
                        if (leWebView != null) {
                            leWebView.resetControlState();
                        }
                        LePadMenuManager.getInstance().changeMenuView(LeMainActivity.this, menuType, null);
                    } else {
                        LeControlCenter.getInstance().showStatusBar();
                        boolean hasDis = false;
                        if (LeSystemUtils.getCurrDisplayID() > 1) {
                            hasDis = true;
                        }
                        LePhoneMenuManager.getInstance().slectViewDisplayMode(LeMainActivity.this, menuType, hasDis);
                    }
                }
                break;
            case 2:
                // 关闭抽屉
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventRecieved(int eventId, Object arg) {
        // LeEventCenter ids registered in initStep0.
        switch (eventId) {
            case 5002:
                LeHomeManager.getInstance().setNavBar(this, 1);
                break;
            // 5003 runs start-up guides in sequence, each only if the one before returned true:
            // default browser, notifications, common-site widget, then, posted, hot widget and
            // location permission, then, posted again, the update check. Base mode skips all of
            // it. On the fixed welcome page URL only the location check runs.
            case 5003:
                if (LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
                    return;
                }
                String currUrl = LeHomeManager.getInstance().getCurrentWebViewUrl();
                if (currUrl.equals("https://welcome.example/#/welcomehd")) {
                    checkLocationPermission();
                    return;
                }
                GuideManager manager = GuideManager.INIT;
                if (!manager.checkDefaultBrowser(this, new GuideManager.CallBack() {
                    @Override
                    public void onBack(boolean para) {
                        //当用户设置成功后 会走此方法回调
                    }
                })) {
                    return;
                }

                if (!manager.checkNotificationEnabled(this, new GuideManager.CallBack() {
                    @Override
                    public void onBack(boolean para) {

                    }
                })) {
                    return;
                }
                if (!manager.checkCommonUrlWidgetEnabled(this)) return;
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        if (!manager.checkHotWidgetEnabled(LeMainActivity.this)) return;
                        checkLocationPermission();
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                LeCheckUpdateManager.getInstance().checkUpdate();
                            }
                        });
                    }
                });

                break;
            // 5400 becomes an update-tag message on EventBus.
            case 5400:
                EventBus.getDefault().post(new EventUpdataTagStateMessage("change"));
                break;
            // 5201 carries a type string for restoring the first state; a null argument is
            // ignored.
            case 5201:
                if (arg != null) {
                    String type = (String) arg;
                    LeRunningStateManager.tryRestoreFirstState(type);
                }
                break;

            // 5200 tries to restore the multi-window state; firstApp sends it 300 ms after start.
            case 5200:
                //恢复多窗口
                Log.i("CW", "check tombstone");
                LeRunningStateManager.tryRestoreMultWinState(this);
                break;
            default:
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotwordSwitchState(EventHotwordSwitchStateMessage message) {
        LeExploreFrg mexploreFrg = LeHomeManager.getInstance().getCurrentExplore();
        if (mexploreFrg != null) {
            mexploreFrg.resetSearchText();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            return super.onKeyUp(keyCode,event);
        }
        return super.onKeyUp(keyCode,event);
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // Resizes the current tab's web layout to the keyboard height. It skips this during
        // full-screen video, and on pad when the keyboard is shown while the pad search or quick
        // search dialog is open. onWebVideoEvent calls it with 0 after leaving full screen.
        Log.i(TAG, "onKeyboardHeightChanged in pixels: " + height + " " + (orientation == Configuration.ORIENTATION_PORTRAIT ? "portrait" : "landscape") + " mIsFullVideo=" + mIsFullVideo);
        if (mIsFullVideo) {
            return;
        }
        if (height > 0 && LeApplicationHelper.isDevicePad()) {
            Dialog sd = LePadHomeManager.getInstance().getPadSearchDialog();
            if (sd != null && sd.isShowing()) {
                return;
            }
            Dialog qd = LePadHomeManager.getInstance().getQuickSearchDialog();
            if (qd != null && qd.isShowing()) {
                return;
            }
        }
        LeExploreFrg currentExplore = LeHomeManager.getInstance().getCurrentExplore();
        if (currentExplore != null) {
            currentExplore.resetWeblayoutHeight(height);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginoutEvent(EventLoginoutMessage event) {
        int state = event.getState();
        if (state == 1) {
            gotoLoginLenovoId();
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // Entering system multi-window ends in-app split screen on pad and closes the AI panel. If
        // this happens while in front, the next pause runs onResume again. Event 118 carries the
        // new mode.
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (isInMultiWindowMode) {
            if (LeApplicationHelper.isDevicePad()) {
                if (LeSplitScreenManager.getInstance().getSplitScreenState()) {
                    LeSplitScreenManager.getInstance().removeSplitScreen(this);
                }
            }
            LeAiManager.getInstance().closeAiView(3);
            if (sAppInFront) {
                isOnMultiWindow = true;
            }
            LeStatisticsManager.trackEvent("into_system_split_screen", "split_screen", null, 0, null);
        } else {
            LeStatisticsManager.trackEvent("out_system_split_screen", "split_screen", null, 0, null);
        }
        LeEventCenter.getInstance().broadcastEvent(118, isInMultiWindowMode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewExploreEvent(EventNewExploreMessage event) {
        // Opens a URL in a tab. A state outside 0..1 becomes 1, so 5 opens in the foreground. With
        // getUsingCurrent and getLabelNumberIsMax returning 1, the current tab loads it instead.
        // State 0 opens in the background and 1 in the foreground.
        String url = event.getUrl();
        int state = event.getState();
        if (state < 0 || state > 1) {
            state = 1;
        }
        LeTopControlManager.getInstance().checkAndresetTopControl(null);
        if (event.getUsingCurrent() && LeHomeManager.getInstance().getLabelNumberIsMax() == 1) {
            LeExploreFrg currentExplore = LeHomeManager.getInstance().getCurrentExplore();
            if (currentExplore != null) {
                currentExplore.loadUrl(url);
                return;
            }
        }
        if (LeApplicationHelper.isDevicePad()) {
            if (state == 0) {
                // 打开后台标签
                LePadHomeViewManager.getInstance().addItem(url, false, false);
            } else {
                // 打开前台标签
                LePadHomeViewManager.getInstance().addItem(url, true, false);
            }
        } else {
            if (state == 0) {
                // 打开后台标签
                LeHomeManager.getInstance().addItem(url, false, false);
                LePhoneWindowManager.getInstance().addInBackGround();
            } else {
                // 打开前台标签
                LePhoneWindowManager.getInstance().addFirstPage();
                LeHomeManager.getInstance().addItem(url, true, false);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent. The new one carries no handled mark, so the handleIntent
        // posted by the following resume processes it.
        super.onNewIntent(intent);
        Log.i("CW", " onNewIntent:" + intent.toString());
        setIntent(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyHomeSite(EventHomeSiteMassage msg) {
        // Passes the new home-site data to every pad home tab.
        List<LeWebsiteBean> beans = msg.getLeWebsiteBeans();
        //通知平板各首页更新网站数据
        List<Fragment> list = LePadHomeViewManager.getInstance().getPadHomeFrglList();
        if (list != null) {
            for (Fragment fg : list) {
                if (fg instanceof LeExploreFrg) {
                    LeExploreFrg explore = (LeExploreFrg) fg;
                    explore.onNotifyHomeSite(beans, msg.isSyncHome());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifySSLMessageEvent(EventNotifySSLMessage event) {
        Log.i("DownloadManager", "receive event");
        long id = event.getState();
        LeDownloadManager.getInstance().showSSLErrorDialog(this, id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOriginationChangeEvent(EventOrichangeMessage message) {
        // Flips the requested orientation: landscape forces portrait and portrait forces
        // landscape.
        Configuration configuration = getResources().getConfiguration();
        if(configuration != null){
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
            } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制为横屏
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPasteAndGotoEvent(EventPasteAndGotoMessage message) {
        String url = message.getUrl();
        if (!TextUtils.isEmpty(url)) {
            LeExploreFrg currentExplore = LeHomeManager.getInstance().getCurrentExplore();
            if (currentExplore != null) {
                currentExplore.loadUrl(url);
            }
        }

    }

    @Override
    protected void onPause() {
        // sAppInFront goes false first; the pause statistics, keyboard observer detach and web
        // view pause follow. Event 99 is skipped while exiting. After a multi-window switch,
        // onResume is posted to run once more right after this pause.
        Log.i("CW", "mainactivity pause");
        sAppInFront = false;
        doOnPauseStatistics();
        if (mKeyboardWatcher != null) {
            mKeyboardWatcher.setKeyboardHeightObserver(null);
        }
        if (mPauseWebView) {
            LeFrgExploreManager.onActivityPause(this);
        }
        if (!mToExit) {
            LeEventCenter.getInstance().broadcastEvent(99);
        }
        if (isOnMultiWindow) {
            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    onResume();
                }
            });
            isOnMultiWindow = false;
        }
        MeVideoManager.getInstance().isLeMainActivityPauseOrResume(true);
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshWeb(EventRefreshWeb msg) {
        if (LeApplicationHelper.isDevicePad()) {
            LePadHomeViewManager.getInstance().onRefreshWeb(msg);
        } else {
            LeHomeManager.getInstance().webRefresh();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LePermissionManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {

        // Marks the activity started and in front, and broadcasts event 98 with the intent.
        // Statistics run inline once mHasInit is set, and doOnResume runs inline once the root
        // view exists; otherwise each goes to a background task. The first resume also posts a
        // system-theme message after 200 ms.
        super.onResume();
        Log.i("CW", "zyb mainactivity resume");
        if (LeApplicationHelper.isDevicePad()) {
            LePadHomeViewManager.getInstance().changLabelSite();
        }
        mStarted = true;
        mEnterTime = System.currentTimeMillis();
        Intent intent = getIntent();
        LeEventCenter.getInstance().broadcastEvent(98, intent);

        sAppInFront = true;
        if (mHasInit) {
            doOnResumeStatistics();
            updateWebBrowserMsg();
        } else {
            this.doTaskBackground(new LeThreadTask(10) {

                @Override
                public void runSafely() {
                    doOnResumeStatistics();
                    updateWebBrowserMsg();
                }

            });
        }

        if (null != mRootView) {
            doOnResume();
        } else {
            this.doTaskBackground(new LeThreadTask() {

                @Override
                public void runSafely() {
                    doOnResume();
                }
            });
        }
        mPausedTime = 0;

        if (isFirst) {
            Handler myLooper = new Handler(Looper.myLooper());
            myLooper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventApplyThemeMessage eventApplyThemeMessage = new EventApplyThemeMessage(2, true);
                    EventBus.getDefault().post(eventApplyThemeMessage);
                }
            }, 200);
            isFirst = false;
        }

        if (LeApplicationHelper.isDevicePad()) {
            LeHomeManager.getInstance().notifyShowNativeHome();
        }
        MeVideoManager.getInstance().isLeMainActivityPauseOrResume(false);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves running state through LeRunningStateManager; events 5200 and 5201 run the restore
        // attempts.
        LeRunningStateManager.saveState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSplitScreenEvent(EventSplitScreenMessage message) {
        // Enters split-screen search inside mSplitScreenRoot and closes the float popup.
        message.getState();
        LeSplitScreenManager.getInstance().enterSplitScreenSearch(LeMainActivity.this, mSplitScreenRoot);

        PopupWindow popWindow = popupWindow;
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSplitScreenMainTitleEvent(EventSplitScreenMainTitleMessage message) {
        String title = message.getTitle();
        LeWebView leWebView = message.getWebView();
        // An empty URL is passed when the message has no web view.
        String url = "";
        if (leWebView != null) {
            url = leWebView.getCurrUrl();
        }
        LeSplitScreenManager.getInstance().setSplitScreenMainTitle(title, url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSplitScreenMainWebUrlEvent(EventSplitScreenMainUrlMessage message) {
        String url = message.getUrl();
        String rerferer = message.getRerferer();
        LeSplitScreenManager.getInstance().onMainSplitScreenWebUrl(url, rerferer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSplitScreenTitleEvent(EventSplitScreenTitleMessage message) {
        String title = message.getTitle();

        LeSplitScreenManager.getInstance().setSplitScreenTitl(title);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSplitScreenWebUrlEvent(EventSplitScreenWebUrlMessage message) {
        String url = message.getWebUrl();

        LeSplitScreenManager.getInstance().onSplitScreenWebUrl(url);
    }

    @Override
    protected void onStart() {
        LeLog.i("CW", "mainactivity start");
        super.onStart();
        // Starts the current tab's web view again; nothing happens when there is none.
        LeWebView leWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
        if (leWebView != null) {
            LeFrgExploreManager.onActivityStart(this, leWebView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusReportEvent(EventStatusReportMessage msg) {
        LeLog.i("getEngineIcon", "onStatusReportEvent");
        // Starts the status report and, 20 ms later, refreshes the home engine icon and marks
        // engine init complete.
        LeStatisticsManager.startStatusReport(getApplicationContext());
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                LeHomeManager.getInstance().setHomeEngineIcon(mIsPhone, true, false, false);
                LeSearchEngineManager.getInstance().setEngineInitCompleted();
            }
        }, 20);
    }

    @Override
    protected void onStop() {
        Log.i("CW", "mainactivity stop");
        // Stops the AI panel and, when allowed, the current web view. Unless the app is exiting,
        // mPauseWebView is armed again for the next cycle.
        if (mAiParentView != null) {
            mAiParentView.stopAi();
        }
        if (mPauseWebView) {
            LeWebView leWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
            if (leWebView != null) {
                LeFrgExploreManager.onActivityStop(this, leWebView);
            }
        }
        if (!mToExit) {
            mPauseWebView = true;
        }
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUaChangeEvent(EventUAStateMessage message) {
        LePadHomeManager.getInstance().refreshUA(this);
        LePadHomeViewManager.getInstance().setSpeedyUaIcon();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdataTagEvent(EventUpdataTagStateMessage msg) {
        if (LeApplicationHelper.isDevicePad()) {
            LePadHomeViewManager.getInstance().setPadRedRemind();
        } else {
            LePhoneHomeViewManager.getInstance().setRedRemind();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUrlEvent(EventUrlMessage event) {
        // Loads a URL in the current tab. Page full screen and the drawer layer are left first.
        // Source 2 checks download-internal URLs and other sources check internal file URLs;
        // either check may consume the URL.
        String url = event.getUrl();
        int from = event.getSource();
        //手机端显示解析后的网址数据
        LeControlCenter.getInstance().exitFullScreen();
        LeControlCenter.getInstance().backDrawerLayerAndHideInput();
        if(!TextUtils.isEmpty(url)) {
            if (!LeApplicationHelper.isDevicePad()) {
                LeUserHomeView userHome = LePhoneHomeViewManager.getInstance().getUserHome();
                if (userHome != null && userHome.isShowing()) {
                    LePhoneHomeViewManager.getInstance().returnUerHome();
                }
                LePhoneHomeViewManager.getInstance().setInitTitle(url);
            }
            if(from == 2) {
                if (LeSystemUtils.checkDownloadInternelFileulr(this, url)) {
                    return;
                }
            }else {
                if (LeSystemUtils.checkInternelFileulr(this, url)) {
                    return;
                }
            }

            LeExploreFrg currentExplore = LeHomeManager.getInstance().getCurrentExplore();
            if (currentExplore != null) {
                LeHomeManager.getInstance().currentWindowLoadUrl(currentExplore, url);
            }

            // Click-count bookkeeping: a count of 0 marks a result page, and any other count is
            // reset to 0 with the result page left alone. Example: a count of 3 becomes 0, so the
            // next URL event marks the result page.
            int count = LeGlobalSettings.SP_CLICK_WEBSITE.getInt();
            if (count == 0) {
                LeGlobalSettings.SP_RESULT_PAGE.setValue(true);
            } else {
                count = 0;
                LeGlobalSettings.SP_CLICK_WEBSITE.setValue(count);
            }

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebNewWindowEvent(EventWebNewWindowMessage message) {
        // Pad new-window request; the click-count rule of onUrlEvent applies here too, but only
        // for a non-empty URL.
        String url = message.getWebUrl();
        LeWebView leWebView = message.getWebView();
        if (!TextUtils.isEmpty(url)) {
            LePadHomeViewManager.getInstance().addWindowOpenUrl(this, url, leWebView);
            int count = LeGlobalSettings.SP_CLICK_WEBSITE.getInt();
            if (count == 0) {
                LeGlobalSettings.SP_RESULT_PAGE.setValue(true);
            } else {
                count = 0;
                LeGlobalSettings.SP_CLICK_WEBSITE.setValue(count);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebNewWindowWithRerfererEvent(EventWebNewWindowWithRerfererMessage message) {
        // Variant with a referrer; here the click-count rule runs whatever the message holds.
        LePadHomeViewManager.getInstance().onWebNewWindowWithRerferer(message);
        int count = LeGlobalSettings.SP_CLICK_WEBSITE.getInt();
        if (count == 0) {
            LeGlobalSettings.SP_RESULT_PAGE.setValue(true);
        } else {
            count = 0;
            LeGlobalSettings.SP_CLICK_WEBSITE.setValue(count);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebTextSearchEvent(EventWebTextSearchMessage message) {
        // Searches for selected page text, and stops if a pending CTA dialog takes over. In split
        // screen the main window receives the search URL; otherwise an EventUrlMessage with source
        // 1 goes through onUrlEvent. The search is counted, with the engine name when known.
        if (LeCtaManager.changeCtaDialog()) return;
        if(message == null){
            return;
        }
        String searchTxt = message.getSearchText();
        if (!TextUtils.isEmpty(searchTxt)) {
            String searchUrl = LeSearchManager.getInstance().buildSearchUrl(searchTxt);
            if (!TextUtils.isEmpty(searchUrl)) {
                LeControlCenter.getInstance().exitFullScreen();
                // 当前在分屏模式，点击文本搜索，在主窗口进行搜索
                if (LeSplitScreenManager.getInstance().getSplitScreenState()) {
                    EventSplitScreenMainUrlMessage message1 = new EventSplitScreenMainUrlMessage(searchUrl, "");
                    EventBus.getDefault().post(message1);
                } else {
                    // 当前在其他模式，正常搜索
                    EventUrlMessage message2 = new EventUrlMessage(searchUrl, 1);
                    EventBus.getDefault().post(message2);
                }

                // 选择文本点击搜索引擎统计
                ParamMap paramMap_selectText = new ParamMap();
                paramMap_selectText.put(1, "type", "extend");
                paramMap_selectText.put(2, "source", "2");
                String engineName = LeSearchManager.getInstance().getSearchEngineName();
                if (engineName != null) {
                    paramMap_selectText.put(3, "engine", engineName);
                }
                LeStatisticsManager.trackEvent("search_address", "search", searchTxt, 0, paramMap_selectText);

            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebTitleEvent(EventWebTitleMessage message) {
        // Phone: the current tab's title goes to the title bar, and another tab's title goes to
        // the background window bean. Pad delegates.
        if (!LeApplicationHelper.isDevicePad()) {
            LeWebView leWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
            if (leWebView != null) {
                if (message.getWebView() == leWebView) {
                    LePhoneHomeViewManager.getInstance().setCurrenUrlTitle(message);
                } else {
                    // 后台标签标题更改
                    LeWindowBean bgWindow = LePhoneWindowManager.getInstance().getBackGroundBean();
                    if (bgWindow != null) {
                        bgWindow.setUpperText(message.getTitle());
                    }
                }
            }
        } else {
            LePadHomeViewManager.getInstance().setPadCurrenUrlTitle(message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebTopControleEvent(EventTopcontrolStateMessage message) {
        // Sets the top control height for every tab, starting from dimen_57, or dimen_96 on pad.
        // Scene 0 with state false hides the bar: scrolling resets, the height becomes the layout
        // margin and the web height 0. Scenes 1 and 3 use 0 in phone full-screen mode. Example,
        // scene 0, false, pad: the margin is dimen_96 in px and the web height 0; without
        // full-screen mode each tab layout shifts by that margin.
        boolean state = message.getState(); //true:顶部控件显示，false：网页全屏
        int scene = message.getScene();
        int topControlHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_57);
        if (LeApplicationHelper.isDevicePad()) {
            topControlHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_96);
        }

        LeSharedPrefUnit prefUnit = LeGlobalSettings.SP_PHONE_FULL_SCREEN_MODE;
        Log.i("OPq", "onWebTopControleEvent state : " + state + "  scene: " + scene + "  openState :" + prefUnit.getBoolean());
        int topLayoutMargin = 0;
        if (scene == 0) {
            if (!state) {
                LeTopControlManager.getInstance().forceScrollYChanged(0);
                topLayoutMargin = topControlHeight;
                topControlHeight = 0;
            }
            WebSettingManager.getInstance().setTopControlHeight(topControlHeight);
        }

        if ((scene == 1 || scene == 3) && prefUnit.getBoolean()) {
            LeTopControlManager.getInstance().forceScrollYChanged(0);
            WebSettingManager.getInstance().setTopControlHeight(0);
            topControlHeight = 0;
        }


        List<Fragment> listFrg = LeHomeManager.getInstance().getInitHomeFrgList();
        Log.i("OPq", "onWebTopControleEvent state : " + state + "  scene: " + scene);
        if (listFrg != null) {
            for (androidx.fragment.app.Fragment fg : listFrg) {
                if (fg instanceof LeExploreFrg) {
                    LeExploreFrg explore = (LeExploreFrg) fg;
                    LeWebView exploreWebview = explore.getExploreView();
                    if (exploreWebview != null) {
                        Log.i("OPq", "onWebTopControleEvent webviewTopheight: " + topControlHeight);
                        exploreWebview.setTopControlHeight(topControlHeight);
                        // Shown controls reset their state and sit at position 0. Hidden controls
                        // close their state and shift by the margin, unless full-screen mode keeps
                        // them at 0.
                        if (state) {
                            exploreWebview.resetControlState();
                            explore.resetWebTopControllayoutPosition(0);
                        } else {
                            exploreWebview.closeControlState();
                            if (!LeGlobalSettings.SP_PHONE_FULL_SCREEN_MODE.getBoolean()) {
                                explore.resetWebTopControllayoutPosition(topLayoutMargin);
                            } else {
                                explore.resetWebTopControllayoutPosition(0);
                            }
                        }
                    } else {
                        // A tab without a web view still forces height 0 in full-screen mode.
                        Log.i("OPq", "exploreWebview = null onWebTopControleEvent webviewTopheight: " + topControlHeight);
                        if (LeGlobalSettings.SP_PHONE_FULL_SCREEN_MODE.getBoolean()) {
                            WebSettingManager.getInstance().setTopControlHeight(0);
                            topControlHeight = 0;
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebUrlEvent(EventWebUrlMessage message) {
        LeHomeManager.getInstance().webUrlLoad(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebVideoEvent(EventWebVideoMessage message) {
        // Records the video full-screen state and the custom view. On entry it closes page search
        // and requests landscape, unless a view comes with getDisableOri. It adds the view over
        // the root once a web view exists, closes the float drawer and hides the system bars. On
        // exit it frees the orientation, shows the bars, removes and clears the view. 100 ms later
        // it resets layout, float button, keyboard height and top control.
        boolean isFullShow = message.getFullState();
        mIsFullVideo = isFullShow;
        View customView = message.getView();
        if (customView != null) {
            saveVideoView = customView;
        }
        //需要全屏播放的动作，处理横竖屏模式
        if (isFullShow) {
            Log.i("pageSearch", "onWebVideoEvent");
            LeHomeManager.getInstance().closePageSearch(0, true);
            boolean isFullScreenHorizontal = message.getDisableOri();
            if (saveVideoView == null || !isFullScreenHorizontal) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            if (customView != null) {
                LeWebView leWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
                if (leWebView != null) {
                    LeHomeManager.getInstance().hideWebPopups(leWebView);
                    mRootView.addView(customView);
                }
            }
            closeDrawerSpeedyState();
            LeHomeManager.getInstance().hideStatusNavigationBar(this);
        } else {
            //退出全屏的动作
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            LeHomeManager.getInstance().showStatusNavigationBar(this);
            if (saveVideoView != null) {
                mRootView.removeView(saveVideoView);
                saveVideoView = null;
            }
            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    if (!LeApplicationHelper.isDevicePad()) {
                        resetContentTopMaring();
                    }
                    openDrawerSpeedyState(true);
                    onKeyboardHeightChanged(0, getRequestedOrientation());
                    LeTopControlManager.getInstance().checkAndresetTopControl(null);
                }
            }, 100);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWelcomToHomeEvent(EventWelcomToHome message) {
        LeStatisticsManager.noParamAndLabelStatistics("enter_homepage_click", "welcome_page", "click");
        LePadHomeManager.getInstance().padWebViewGoHome();
    }

    /**
     * Custom full-screen video view; non-null while the video overlay sits on the root view, which
     * the back, intent and configuration paths test.
     */
    View saveVideoView = null;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public void openDrawerSpeedyState(boolean isOpenPop) {
        // Shows the float button on pad when speedy operation is on and no menu, small window or
        // quick dialog blocks it. The popup reopens only if isOpenPop is true, it was last left
        // open and split screen is off.
        if (!LeApplicationHelper.isDevicePad()) {//只有平板才开放快捷操作
            return;
        }
        if (LePadMenuManager.getInstance().getCurView() != null) {
            return;
        }
        if (isSmall) {// 查看是否是小窗模式，如果是小窗状态就不显示
            return;
        }
        boolean isSpeedyOperate = LeGlobalSettings.SP_SPEEDY_OPERATE.getBoolean();
        if (isSpeedyOperate && !LePadHomeManager.getInstance().isQuickShowing()) {
            IvStateUtils.setFloatVisible(mFloatView);
            if (floatPopIsShowSP.getBoolean() && !LeSplitScreenManager.getInstance().getSplitScreenState()) {
                if (isOpenPop) {
                    showFloatPop(mFloatView);
                }
            }
        }
    }

    public void removeActiviyTouchListener(LeActivityTouchListener l) {
        // Removing an unknown listener, or removing before any was added, does nothing.
        if (mActivityTouchListeners != null) {
            mActivityTouchListeners.remove(l);
        }
    }

    public void screenShot() {
        // Captures the screen after the current menu closes, passing the capture as the close
        // callback. A tab at about:blank, or no tab, counts as home, and mMainRoot is captured.
        // Any other page captures the web view.
        LeWebView leWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
        boolean isMainPage = false;
        if (leWebView != null) {
            String url = ScreenShotUtils.getFrgUrl(leWebView);
            if (url.equals("about:blank")) {
                isMainPage = true;
            }
        }
        if (leWebView != null && !isMainPage) {
            if (LeMachineHelper.isPad(this)) {
                LePadMenuManager.getInstance().removeCurView(this, () -> ScreenShotUtils.screenShot(leWebView, LeMainActivity.this));
            } else {
                LePhoneMenuManager.getInstance().removeCurView(this, () -> ScreenShotUtils.screenShot(leWebView, LeMainActivity.this));
            }

        } else {
            if (LeMachineHelper.isPad(this)) {
                LePadMenuManager.getInstance().removeCurView(this, () -> ScreenShotUtils.homeScreenShot(LeMainActivity.this, mMainRoot));

            } else {
                LePhoneMenuManager.getInstance().removeCurView(this, () -> ScreenShotUtils.homeScreenShot(LeMainActivity.this, mMainRoot));
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No options menu; the MENU key is handled in dispatchKeyEvent.
        return false;
    }

    @Override
    public void setContentView(View view) {
        // Logs the content description to tell the root and superior views apart; the superior
        // view uses "superiorview".
        super.setContentView(view);
        LeLog.e("activity setcontentview " + view.getContentDescription());
    }

    public void showFloatPop(View view) {
        // Toggles the float popup beside the button; PC mode and base mode do nothing. A shown
        // popup is closed, the button reset and the open state stored as false. Otherwise the open
        // state is stored as true and the popup placed once the view is laid out.
        try {
            if (LeMachineHelper.isPCMode()) {
                return;
            }
            if(LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
                return;
            }
            final View v = view;
            // Space reserved above the popup: dimen_41 plus dimen_58 plus the status bar height.
            // bottomSpaceWidth is the screen height minus dimen_41.
            int popWinHeight = this.getResources().getDimensionPixelSize(R.dimen.dimen_41) + this.getResources().getDimensionPixelSize(R.dimen.dimen_58) + LeUI.getStatusbarHeight(this);
            DisplayMetrics dm = this.getResources().getDisplayMetrics();
            int height = dm.heightPixels;
            int bottomSpaceWidth = height - this.getResources().getDimensionPixelSize(R.dimen.dimen_41);
            popupWindow = FloatViewPopupWindow.getInstance(this);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setPopData(popWindowList);
            if (popupWindow.isShowing()) {
                IvStateUtils.setFloatMenu(this, mFloatView);
                mFloatView.setCustomIsDrag(true);
                popupWindow.Dismiss();
                floatPopIsShowSP.setValue(false);
            } else {
                // Posting to the view waits for layout, so getLocationOnScreen returns the final
                // position. The inner post does the show, and skips it when the view has lost its
                // window.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        floatPopIsShowSP.setValue(true);
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                try {
                                    if (v.getWindowToken() != null) {
                                        // Placement rules. A button at the top edge, or just under
                                        // the status bar, drops the popup down. A button near the
                                        // top with room below drops it down in the alternate
                                        // layout. Otherwise the popup opens above the button, or
                                        // drops down in multi-window. Example with popup height
                                        // 300, popWinHeight 250 and bottomSpaceWidth 1900: y 400
                                        // gives 400 < 550 and 1500 > 300, so it drops down. y 1200
                                        // fails, so it shows at y 1200 - 300 - 4 = 896.
                                        if (y == 0 || y == LeUI.getStatusbarHeight(LeMainActivity.this)) {
                                            popupWindow.setMenuView(R.layout.float_right_menu_view, false).addMenuItemClick(LeMainActivity.this).showAsDropDown(v);
                                        } else {
                                            if (y < popupWindow.getHeight() + popWinHeight && bottomSpaceWidth - y > popupWindow.getHeight()) {
                                                popupWindow.setMenuView(R.layout.float_right_menu_view, true).addMenuItemClick(LeMainActivity.this).showAsDropDown(v);
                                            } else {
                                                if (isInMultiWindowMode()) {
                                                    popupWindow.setMenuView(R.layout.float_right_menu_view, false).addMenuItemClick(LeMainActivity.this).showAsDropDown(v);
                                                } else {
                                                    popupWindow.setMenuView(R.layout.float_right_menu_view, false).addMenuItemClick(LeMainActivity.this).showAtLocation(v, Gravity.NO_GRAVITY, x, y - popupWindow.getHeight() - 4);
                                                }
                                            }
                                        }
                                        // While the popup is shown the button cannot be dragged
                                        // and shows its open icon.
                                        mFloatView.setCustomIsDrag(false);
                                        IvStateUtils.setFloatMenuShow(LeMainActivity.this, mFloatView);
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        });
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows v alone as the content view; a null view is ignored. The superior view is created
     * once, and any earlier content in it is cleared after its callback's onExit. exitSuperior
     * brings the root view back.
     */
    public void switchToSuperior(View v, LeSuperiorView.LeSuperiorCallback callback) {
        if (v == null) {
            return;
        }

        if (mSuperiorView == null) {
            mSuperiorView = new LeSuperiorView(this);
            mSuperiorView.setContentDescription("superiorview");
        }

        if (isSuperiorShowing()) {
            clearSuperior();
        }

        mSuperiorView.addView(v, callback);
        setContentView(mSuperiorView);
    }

    //手机端Login
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginoutEvent(EventPhoneLoginoutMessage event) {
        // Phone login message; state 1 opens the account chooser, as the pad message does.
        int state = event.getState();
        if (state == 1) {
            gotoLoginLenovoId();
        }
    }

    public static final String CURRENT_URL = "current_url";
    /**
     * Extra key that handleIntent sets on an intent once it has been acted on.
     */
    public static final String INTENT_HANDLED = "main_intent_handled";
    public static final String FEEDBACKID = "feedback_id";
    public static final String FEEDBACKENTRANCE = "feedback_entrance";

    private void updateWebBrowserMsg() {
    }

    public void resetContentTopMaring() {
    }

    public void webBrowseStatistics() {
    }
}
