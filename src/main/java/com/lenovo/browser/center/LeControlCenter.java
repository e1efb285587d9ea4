/*
 * Acts as a process-wide singleton between the browser's UI code and its root view. Once init
 * stores the root view, most calls forward to that view's full-screen (feature), popup, float,
 * search and drawer layers, and they return null or false, or do nothing, while no root view is
 * set. It also posts work to the main or background threads, posts navigation and login events on
 * the default EventBus, and runs the voice-input and QR-scan flows that end in a navigation.
 * Window queries first try the older window model when the root's main view is a LeMainView, and
 * otherwise fall back to the current tab from LeHomeManager. recycle drops the instance, so the
 * next getInstance builds a fresh one that needs init again.
 */
package com.lenovo.browser.center;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.king.zxing.CameraScan;
import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.LeBasicActivity;
import com.lenovo.browser.LeBasicContainer;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.LeMainManager;
import com.lenovo.browser.LePermissionManager;
import com.lenovo.browser.R;
import com.lenovo.browser.asr.view.LeVoiceInputDialog;
import com.lenovo.browser.autoua.LeUAManager;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeBox;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.LeThreadCore;
import com.lenovo.browser.core.LeThreadTask;
import com.lenovo.browser.core.net.LeNetStatus;
import com.lenovo.browser.core.ui.LePopMenu;
import com.lenovo.browser.core.ui.LePopupContainer;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.eventbusmessage.EventLoginoutMessage;
import com.lenovo.browser.eventbusmessage.EventNewExploreMessage;
import com.lenovo.browser.eventbusmessage.EventUrlMessage;
import com.lenovo.browser.framework.LeControlView;
import com.lenovo.browser.scanner.CaptureActivity;
import com.lenovo.browser.toolbar.LeToolbarView;
import com.lenovo.browser.framework.LeFeatureView;
import com.lenovo.browser.framework.LeFloatView;
import com.lenovo.browser.framework.LeRootView;
import com.lenovo.browser.framework.LeSysPopupLayout;
import com.lenovo.browser.framework.ui.LeDialog;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.LeExploreFrg;
import com.lenovo.browser.home.manager.LeCtaManager;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePhoneHomeViewManager;
import com.lenovo.browser.home.view.LePhoneNativeHomeView;
import com.lenovo.browser.homephone.menu.LePhoneMenuManager;
import com.lenovo.browser.padcontent.LePadMenuManager;
import com.lenovo.browser.scanner.OnVoiceCallBack;
import com.lenovo.browser.search.manager.LeSearchManager;
import com.lenovo.browser.search.view.LePhoneSearchView;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.titlebar.LeTitlebarView;
import com.lenovo.browser.explornic.LeExploreManager;
import com.lenovo.browser.explornic.LeExploreWindow;
import com.lenovo.browser.framework.LeMainView;
import com.lenovo.browser.framework.LeSuperiorView;
import com.lenovo.browser.homephone.menu.LeMenu;
import com.lenovo.browser.usercenter.LeUserHomeWindow;
import com.lenovo.browser.window.LeHomeWindow;
import com.lenovo.browser.window.LeMultiWinFrg;
import com.lenovo.browser.window.LeMultiWinLayout;
import com.lenovo.browser.window.LePhoneWindowManager;
import com.lenovo.browser.window.LeWindow;
import com.lenovo.browser.window.LeWindowManager;
import com.lenovo.browser.window.LeWindowWrapper;
import com.lenovo.webkit.LeWebView;

import org.greenrobot.eventbus.EventBus;

public class LeControlCenter extends LeBasicContainer {
    /**
     * Created lazily under the class lock in getInstance and cleared by recycle; every accessor in
     * the app reaches the shared state through it.
     */
    private static LeControlCenter sInstance;
    /**
     * Set by init and cleared by release; it is null before init and after recycle, which is why
     * most methods below test it and fall back to null, false or a no-op.
     */
    private LeRootView mRootView;
    /**
     * Stored and returned as given; nothing in this class reads it for its own logic.
     */
    private View mCurrDialogContent;
    /**
     * Filled only when the root view's context is a FragmentActivity; otherwise init leaves it as
     * it was, which on a fresh instance means getFragmentManager returns null.
     */
    private FragmentManager mFragMentManager;
    /**
     * Callers set it when the browser was opened from another app and read it back with
     * get3rdInvokeFlag; nothing here resets it.
     */
    private boolean m3rdInvokeFlag = false;
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_IS_QR_CODE = "key_code";
    public static final String KEY_IS_CONTINUOUS = "key_continuous_scan";
    public static final int TOAST_SHORT_TIME = 3000;
    private boolean mShortcutFlag = false;
    /**
     * tagIntent writes this key/value pair as a string extra, and isGreenTeanIntent matches the
     * same pair, so intents the browser built itself can be told apart from outside ones.
     */
    public static final String GREENTEA_INTENT_KEY = "com.lenovo.browser.INTENT_KEY";
    public static final String GREENTEA_INTENT_VALUE = "gtintentvalue";

    public static LeControlCenter getInstance() {
        // The lock keeps two threads from both seeing null and creating two instances; the read
        // after the block returns whichever instance won.
        synchronized (LeControlCenter.class) {
            if (sInstance == null) {
                sInstance = new LeControlCenter();
            }
        }
        return sInstance;
    }

    /**
     * Releases the root view and fragment manager before dropping the instance, so views held by
     * the old instance are not kept alive; a later getInstance returns a new, uninitialised
     * instance.
     */
    public static void recycle() {
        if (sInstance == null) {
            return;
        }
        sInstance.release();
        sInstance = null;
    }

    private LeControlCenter() {

    }

    private void release() {
        mRootView = null;
        mFragMentManager = null;
    }

    /**
     * Must run before the root-view-based methods do anything useful; the support fragment manager
     * is taken from the root view's context when that context is a FragmentActivity.
     */
    public void init(LeRootView rootView) {
        mRootView = rootView;
        if (rootView.getContext() instanceof FragmentActivity) {
            mFragMentManager = ((FragmentActivity) rootView.getContext()).getSupportFragmentManager();
        }
    }

    /**
     * 获取view相对于mRootView的坐标
     * @param view
     * @return
     */
    public Point getLocRelativeToRoot(View view) {
        Point rootPoint = mRootView.getLocation();// 获取mRootView坐标
        Point initPoint = LeUI.getScreenPoint(view);// 获取当前Target坐标
        // A root view without a location yields null rather than a point.
        if (rootPoint == null) return null;
        mRootView.getMeasuredHeight();
        // Subtracts the root's screen position from the view's, e.g. root at (0, 100) and view at
        // (40, 260) give (40, 160) inside the root.
        return new Point(initPoint.x - rootPoint.x, initPoint.y - rootPoint.y);
    }

    /**
     * 获取RootView
     * @return
     */
    public LeRootView getRootView() {
        return mRootView;
    }

    public FragmentManager getFragmentManager() {
        return mFragMentManager;
    }

    public void setCurrDialogContent(View view) {
        mCurrDialogContent = view;
    }

    public View getCurrDialogContent() {
        return mCurrDialogContent;
    }

    public LeFeatureView getFeatureView() {
        return mRootView.getFeatureView();
    }

    public View getCurrFeatureTarget() {
        // Null-safe: returns null before init and whenever no full-screen layer is showing, so
        // callers can test the result directly.
        if (mRootView == null) return null;
        if (!mRootView.isFeatureShowing()) return null;
        return mRootView.getFeatureView().getCurrentTargetView();
    }

    /**
     * 给子集提供当前横竖屏显示的target获取功能
     * @return
     */
    public View getCurrentFeatureView() {
        // Unlike getCurrFeatureTarget this checks neither the root view nor whether a full-screen
        // layer is showing, so it relies on init having run.
        return mRootView.getFeatureView().getCurrentTargetView();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    //-- tag system
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    public void tagIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Null intents are ignored; the tagged intent is later recognised by isGreenTeanIntent.
        intent.putExtra(GREENTEA_INTENT_KEY, GREENTEA_INTENT_VALUE);
    }

    /**
     * 添加第三方跳转标记
     * @param flag true表示第三方跳转  false表示不是第三方跳转
     */
    public void set3rdInvokeFlag(boolean flag) {
        m3rdInvokeFlag = flag;
    }

    /**
     * 获取第三方跳转标记
     * @return true表示第三方跳转  false表示不是第三方跳转
     */
    public boolean get3rdInvokeFlag() {
        return m3rdInvokeFlag;
    }

    /**
     * 意图检测
     * @param intent 检测的内容
     * @return 内容的状态
     */
    public boolean isGreenTeanIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        // A missing extra gives null and so false; only the exact tag value counts as a match.
        String reslut = intent.getStringExtra(GREENTEA_INTENT_KEY);
        return reslut != null && reslut.equals(GREENTEA_INTENT_VALUE);
    }
    ///////////////////////////////////////////////////////////////////////

    public LeControlView getControlView() {
        if (mRootView != null) {
            // Null before init, so callers must handle a missing control view.
            return mRootView.getControlView();
        }
        return null;
    }

    public LePopupContainer getPopupView() {
        if (mRootView != null) {
            return mRootView.getPopupView();
        }
        return null;
    }

    /**
     * 获取当前显示的popup
     * @return
     */
    public View getShowingPopup() {
        // getPopupView is null until init, so there is no showing popup before then.
        if (getPopupView() == null) {
            return null;
        }
        return getPopupView().getShowingPopup();
    }

    public LeTitlebarView getTitlebarView() {
        if (mRootView == null) {
            return null;
        }
        // Both the root view and its control view may be absent, and each case gives null instead
        // of a title bar.
        if (mRootView.getControlView() == null) {
            return null;
        }
        return mRootView.getControlView().getTitlebarView();
    }

    public void hidePopupWithoutAnimation() {
        LeSafeBox.isContextAlive(LeContextContainer.sContext);
    }

    public void loadLocalPage(String url) {

    }

    public boolean isNoSaveUrl(final String url) {
        return false;
    }

    public void toast(int strID) {
        // The string is resolved on the calling thread from the application context; only showing
        // the toast is moved to the main thread.
        toast(LeContextContainer.sContext.getString(strID));
    }

    public void toast(final String strFormat) {
        // Posting lets this be called from any thread, since a Toast has to be shown from a thread
        // with a looper; the application context is used so no activity is needed.
        postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                Toast.makeText(LeContextContainer.sContext, strFormat, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void postToUiThread(LeSafeRunnable runnable) {
        // A new Handler on the main looper is made on each call, and the runnable is queued even
        // when the caller is already on the main thread, so it runs on a later pass, not inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void settingToast(final String strFormat) {
        postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                // Posted to the main thread like toast, but shown through
                // LeUtils.showSettingToast.
                LeUtils.showSettingToast(LeContextContainer.sContext, strFormat);
            }
        });
    }

    public void postToUiThread(LeSafeRunnable runnable, long delay) {
        // Same as the plain variant, with the delay in milliseconds before the runnable runs on
        // the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
    }

    /**
     * 运行在另外一个子线程
     * @param runnable
     */
    public void postToBackgroundWithLooper(LeSafeRunnable runnable) {
        // Runs on LeThreadCore's separate looper thread with no delay, so tasks posted this way
        // run one after another on that thread.
        LeThreadCore.getInstance().postOnOtherLooper(runnable, 0);
    }

    public void postToBackground(LeThreadTask task) {
        // Hands a LeThreadTask to LeThreadCore to run at background priority.
        LeThreadCore.getInstance().runAsBackgroundPriority(task);
    }

    public void showFullScreen(View view, LeFeatureView.LeFeatureCallback callback) {
        // The overloads chain down to the five-argument form: no click view, then isSingleTarget
        // false, then orientation -1.
        showFullScreen(view, callback, null);
    }

    public void showFullScreen(View view, LeFeatureView.LeFeatureCallback callback, boolean isSingleTarget, View clickView) {
        // Orientation -1 is passed for every caller that does not ask for a fixed orientation.
        showFullScreen(view, callback, isSingleTarget, -1, clickView);
    }

    public void showFullScreen(View view, LeFeatureView.LeFeatureCallback callback, View clickView) {
        showFullScreen(view, callback, false, clickView);
    }

    /**
     * 若该界面未在全屏显示，则退出当前全屏后再显示
     * @param view
     * @param callback
     * @param clickView
     */
    public void showFullScreenAvoidDuplicate(View view, LeFeatureView.LeFeatureCallback callback, final View clickView) {
        // Only acts when this view is not already the full-screen target; the current full-screen
        // layer is exited first so the new one replaces it and the same view is not stacked twice.
        if (!isFullScreening(view)) {
            exitFullScreen();
            showFullScreen(view, callback, clickView);
        }
    }

    public void showFullScreenAvoidDuplicate(View view, LeFeatureView.LeFeatureCallback callback) {
        showFullScreenAvoidDuplicate(view, callback, null);
    }

    /**
     * 以固定方向显示的 showFullScreen
     * @param view
     * @param callback
     */
    public void showPortaitFullScreen(View view, LeFeatureView.LeFeatureCallback callback) {
        // Passes isSingleTarget true and orientation 1, unlike the default -1, with no click view.
        showFullScreen(view, callback, true, 1, null);
    }

    public void showFullScreen(View view, LeFeatureView.LeFeatureCallback callback, boolean isSingleTarget, int orientation, View clickView) {
        if (mRootView == null) {
            return;
        }
        // All showFullScreen overloads end here; before init the request is dropped.
        mRootView.showFetureViewWithData(view, callback, isSingleTarget, orientation, clickView);
    }

    public boolean exitFullScreen() {
        if (mRootView != null) {
            // Returns whatever the root view reports for leaving its feature layer, or false
            // before init.
            return mRootView.exitFeatureView();
        }
        return false;
    }

    /**
     * 判断该界面是否在全屏状态下显示
     * @param view
     * @return true全屏下，false非全屏
     */
    public boolean isFullScreening(View view) {
        if (mRootView == null) {
            return false;
        }
        // Asks the root view whether this particular view is the one being shown, not just whether
        // any full-screen layer is up.
        return mRootView.isShowing(view);
    }

    /**
     * 判断当前界面是否显示全屏状态
     * @return
     */
    public boolean isFullScreening() {
        if (mRootView == null) {
            return false;
        }
        return mRootView.isFeatureShowing();
    }

    public boolean clearFullScreen() {
        if (mRootView != null) {
            // Unlike backFullScreen this clears the feature layer through clearFeatureView, with
            // its result passed back and false before init.
            return mRootView.clearFeatureView();
        }
        return false;
    }

    public void clearScreen() {
        if (mRootView == null) {
            return;
        }
        // Tears down every layer in a fixed order: home dialogs, popups, full-screen views, then
        // all LeDialogs; the root check above guarantees getPopupView is not null here.
        LeHomeManager.getInstance().dissmissFunDialog();
        LeHomeManager.getInstance().dismissReportDialog();
        getPopupView().dismissPopups();
        clearFullScreen();
        clearDialog();
    }

    public void ClearFloatView() {
        if (mRootView == null) {
            return;
        }
        // Clears every float view on the root view; a no-op before init.
        mRootView.clearFloatView();
    }

    public LeSafeRunnable showFullWebView(LeFeatureView.LeWebViewCallback callback) {
        // Keeps the web view in the current task; the returned runnable comes straight from the
        // root view.
        return mRootView.showFullWebView(callback, false);
    }

    public LeSafeRunnable showFullWebView(LeFeatureView.LeWebViewCallback callback, boolean showInNewTask) {
        return mRootView.showFullWebView(callback, showInNewTask);
    }

    public void showFloatView(View contentView, LeFloatView.LeFloatCallback callback) {
        if (mRootView == null) {
            return;
        }
        // Shows the content view in the root view's float layer with its callback; dropped before
        // init.
        mRootView.showFloatView(contentView, callback);
    }

    public void hideFloatView(View contentView) {
        if (mRootView == null) {
            return;
        }
        mRootView.hideFloatView(contentView);
    }

    public void clearDialog() {
        LeDialog.dismissAll(false);
    }

    /**
     * 退回根布局的侧滑栏布局
     */
    public void backDrawerLayer() {
        if (mRootView == null) return;
        // Steps the root view's drawer back; a no-op before init.
        mRootView.backDrawer();
    }

    public void backDrawerLayerAndHideInput() {
        // The keyboard is hidden before the drawer moves back.
        hideInput();
        backDrawerLayer();
    }

    /**
     * 让根布局层次中的全屏界面回退
     * @param hasReport 传给根布局的回退参数
     * @return 布尔值
     */
    public boolean backFullScreen(boolean hasReport) {
        if (mRootView != null) {
            // The no-argument overload passes true for hasReport.
            return mRootView.backFeatureView(hasReport);
        }
        return false;
    }

    public boolean backFullScreen() {
        return backFullScreen(true);
    }

    public boolean backFullScreenAndHideInput() {
        // Hides the keyboard before the full-screen layer steps back, and returns whether it did.
        hideInput();
        return backFullScreen();
    }

    public boolean backToIndexFullScreen(int index) {
        if (mRootView != null) {
            // Forwards the index to backToFirstFullScreen on the root view; false before init.
            return mRootView.backToFirstFullScreen(index);
        }
        return false;
    }

    public void showPopMenu(LePopMenu lePopMenu, Point loc) {
        // The menu is only shown once a popup container exists, that is after init.
        if (getPopupView() != null) {
            getPopupView().showPopMenu(lePopMenu, loc);
        }
    }

    public void showPopMenu(LePopMenu lePopMenu, Point loc, LePopupContainer.LePopupListener lePopupListener) {
        if (getPopupView() != null) {
            getPopupView().showPopMenu(lePopMenu, loc, lePopupListener);
        }
    }

    public void showPopup(View parent, FrameLayout.LayoutParams params, Point loc, LePopupContainer.LePopupListener lePopupListener) {
        getPopupView().showPopup(parent, params, loc, lePopupListener);
    }

    public FrameLayout showSearchView() {
        if (mRootView == null) return null;
        // Returns the container the root view uses for search, or null before init.
        return mRootView.showSearchView();
    }

    public void hideSearchView(boolean isN) {
        // Resets the soft-input mode before the root check, so it happens even when nothing else
        // below runs.
        LeHomeManager.getInstance().setSoftInputNOTHING(LeMainActivity.sInstance);
        if (mRootView == null) return;
        LePhoneSearchView lePhoneSearchView = LeSearchManager.getInstance().getLeNewSearchView();
        // Stays -1 when no search view exists, which keeps the home animation branches below from
        // running.
        int entrance = -1;
        if (lePhoneSearchView != null) {
            // The entrance is read before relase and releaseLeNewSearchView discard the search
            // view.
            entrance = lePhoneSearchView.getEntrance();
            lePhoneSearchView.relase();
            LeSearchManager.getInstance().releaseLeNewSearchView();
        }
        LeWebView currentWeb = LeHomeManager.getInstance().getCurrentFrgWebView();
        if (currentWeb != null) {
            // The current tab's web view is attached again while the search overlay goes away.
            currentWeb.attach();
        }

        mRootView.hideSearchView();
        getInstance().hideInput();
        // The search-to-home animation runs only in portrait and when isN is false; with a main
        // activity it is skipped in multi-window mode, and without one it still runs.
        if (!LeUAManager.getInstance().getIsLandscape(LeMainActivity.sInstance) && !isN) {
            if (LeMainActivity.sInstance != null) {
                if (!LeMainActivity.sInstance.isInMultiWindowMode()) {
                    // 处理搜索动画
                    if (entrance == 0 || entrance == 3) {
                        LeExploreFrg frg = LeHomeManager.getInstance().getCurrentExplore();
                        if (frg != null) {
                            LePhoneNativeHomeView nativeHomeView = frg.getPhoneNativeHomeView();
                            if (nativeHomeView != null) {
                                nativeHomeView.doSearchToHomeAnim();
                            }
                        }
                    }
                }
            } else {
                // 处理搜索动画
                if (entrance == 0 || entrance == 3) {
                    LeExploreFrg frg = LeHomeManager.getInstance().getCurrentExplore();
                    if (frg != null) {
                        LePhoneNativeHomeView nativeHomeView = frg.getPhoneNativeHomeView();
                        if (nativeHomeView != null) {
                            nativeHomeView.doSearchToHomeAnim();
                        }
                    }
                }
            }
        }
        // The search-view state flag is cleared 60 ms later on the main thread instead of at once.
        getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                LeSearchManager.getInstance().setSearchViewState(false);
            }
        }, 60);
        // The status bar colour follows the phone menu page that stays open: add-bookmark,
        // bookmarks, history or downloads give 2, settings gives 3, and otherwise the normal
        // colour returns.
        if (LePhoneMenuManager.getInstance().isAddBookMarkShow() || LePhoneMenuManager.getInstance().isBookMarkShow()
                || LePhoneMenuManager.getInstance().isHistoryShow() || LePhoneMenuManager.getInstance().isDownLoadShow()) {
            LeHomeManager.getInstance().setPhoneStatusBarColor(2);
        } else if (LePhoneMenuManager.getInstance().isSettingShow()) {
            LeHomeManager.getInstance().setPhoneStatusBarColor(3);
        } else {
            LeHomeManager.getInstance().setPhoneBackStatusBarColor();
            LeExploreFrg frg = LeHomeManager.getInstance().getCurrentExplore();
            if (frg != null) {
                // Only when the tab shows a web page, not its native home, is the visible home
                // bottom bar animated back in.
                if (!frg.nativeHomeIsShowing()) {
                    View bottomView = LePhoneHomeViewManager.getInstance().getHomeBottomView();
                    if (bottomView != null && bottomView.getVisibility() == View.VISIBLE) {
                        LeSearchManager.getInstance().setViewAlphaAnim(bottomView, 600, 0f, 1f, 0);
                    }
                }
            }
        }
    }

    public void hideInput() {
        if (mRootView != null) {
            // Uses the root view's window token; HIDE_NOT_ALWAYS leaves a keyboard that was shown
            // with SHOW_FORCED in place.
            InputMethodManager imm = (InputMethodManager) mRootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mRootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 获取SearchView
     * @return 搜索View
     */
    public FrameLayout getSearchView() {
        if (mRootView == null) return null;
        // Null before init; otherwise the root view's search container, shown or not.
        return mRootView.getSearchView();
    }

    /**
     * 获取SysPopLayout
     * @return 系统弹框的布局
     */
    public LeSysPopupLayout getSysPopupLayout() {
        if (mRootView == null) return null;
        // Null before init, else the root view's layout for system-style popups.
        return mRootView.getSysPopupLayout();
    }

    public void showStatusBar() {
        // When the main activity is showing its superior view the status bar stays hidden;
        // otherwise the full-screen flag is cleared at once on the current activity.
        if (LeContextContainer.sActivity instanceof LeMainActivity) {
            if (((LeMainActivity) LeContextContainer.sActivity).isSuperiorShowing()) return;
        }
        LeContextContainer.sActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void hideStatusBar() {
        if (mRootView != null) {
            // Adding the full-screen flag is delayed 500 ms on the root view's queue; before init
            // nothing is scheduled.
            mRootView.postDelayed(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    LeContextContainer.sActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }, 500);

        }
    }

    /**
     * 跟随系统深色模式切换夜间主题
     * @param activity 当前Activity
     */
    public void changeNightModeBySystem(Activity activity) {
        // Only runs above Android P and only while the system-dark-follow flag is on; each branch
        // switches theme only when it differs from the system, so repeated calls do nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // Masks uiMode down to its night bits, which are then compared with UI_MODE_NIGHT_YES
            // and UI_MODE_NIGHT_NO.
            int nightMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (LeThemeManager.getInstance().getSystemDarkFlag()) {
                if (nightMode == Configuration.UI_MODE_NIGHT_YES && !LeThemeManager.getInstance().isNightTheme()) {
                    try {
                        LeThemeManager.getInstance().loadNightTheme(true);
                    } catch (Exception e) {
                        LeLog.e("theme:" + e);
                    }
                } else if (nightMode == Configuration.UI_MODE_NIGHT_NO && LeThemeManager.getInstance().isNightTheme()) {
                    try {
                        LeThemeManager.getInstance().loadNightTheme(false);
                        // After leaving the night theme the web contents colour override is
                        // applied again; any failure in either step is only logged.
                        LeGlobalSettings.setOverrideWebContentsColor();
                    } catch (Exception e) {
                        LeLog.e("theme:" + e);
                    }
                }
            }
        }
    }

    public String getCurrentUrl() {
        return null;
    }

    /**
     * 显示语音输入弹框
     * @param context   上下文
     * @param mode      语音输入的方式  1直接搜索 2通过回调返回结果
     * @param callBack  回调接口
     */
    public void showVoiceInputDialog(final Context context, final int mode, final OnVoiceCallBack callBack) {
        // When LeCtaManager.changeCtaDialog returns true the voice dialog is not shown at all.
        if (LeCtaManager.changeCtaDialog()) {
            return;
        }

        // Without a connection a bad-network toast is shown and no permission or dialog step
        // follows.
        boolean isNetAvailable = LeNetStatus.hasInternetConnection(context);
        if (!isNetAvailable) {
            Toast.makeText(context, context.getString(R.string.common_bad_network), Toast.LENGTH_SHORT).show();
            return;
        }

        // A null result is dropped; mode 1 sends the recognised text straight to
        // LeSearchManager.navigate, mode 2 passes it to the callback if one was given, and other
        // modes do nothing.
        final LeVoiceInputDialog.OnVoiceInputResultListener voiceInputResultListener = new LeVoiceInputDialog.OnVoiceInputResultListener() {
            @Override
            public void onResult(String result) {
                if (result != null) {
                    if (mode == 1) {
                        String url = result;
                        LeSearchManager.getInstance().navigate(url, false, "", 0, false);
                    } else if (mode == 2) {
                        if (callBack != null) {
                            callBack.getVoice(result);
                        }
                    }
                }
            }
        };

        if (context == null) {
            return;
        }

        // Only the microphone permission is needed before the dialog can be built.
        final String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};

        // Without the permission an explanatory dialog comes first; on confirm the request runs
        // under code 101, and only the granted path builds and shows the voice dialog.
        if (ContextCompat.checkSelfPermission(context, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            String title = context.getResources().getString(R.string.p_mic_location_title);
            String des = context.getResources().getString(R.string.p_mic_location_des);
            LePermissionManager.getInstance().showPermissionDialog(context, title, des, new LePermissionManager.AcionListener() {
                @Override
                public void doAction() {
                    //跳转到权限申请页面
                    LePermissionManager.getInstance().processPermission(101, new LePermissionManager.LePermissionProcessor() {
                        @Override
                        public void doOnDeniedPermission() {
                            super.doOnDeniedPermission();
                        }

                        @Override
                        public void doOnGrantedPermission() {
                            LeVoiceInputDialog voiceInputDialog = LeMainManager.getInstance().buildVoiceInputDialog(context);
                            voiceInputDialog.setOnVoiceInputResultListener(voiceInputResultListener);
                            voiceInputDialog.show();
                        }
                    });
                }

                @Override
                public void doCancel() {
                    //取消不处理
                }
            });
        } else {
            // When the permission is already held, the dialog is shown at once and the callback,
            // if given, is told it is showing and gets disMiss when the dialog closes.
            LeVoiceInputDialog voiceInputDialog = LeMainManager.getInstance().buildVoiceInputDialog(context);
            voiceInputDialog.setOnVoiceInputResultListener(voiceInputResultListener);
            voiceInputDialog.show();
            if (callBack != null) {
                callBack.isShowing();
                voiceInputDialog.setOnDismissListener(dialog -> callBack.disMiss());
            }
        }
    }

    /**
     * 隐藏PopView
     */
    public void dismissPopup() {
        // Null-safe: before init there is no popup container and nothing is dismissed.
        if (getPopupView() != null) {
            getPopupView().dismissPopups();
        }
    }

    /**
     * 发送打开网址的事件并隐藏输入法
     */
    public void goUrl(String url) {
        // Posting comes first, so the navigation event is sent even if hiding the keyboard has no
        // root view to act on.
        goUrlEvent(url);
        hideInput();
    }

    public void goUrlEvent(String url) {
        // Null or empty addresses are dropped; others go out as an EventUrlMessage with type 1 for
        // whichever subscriber opens pages.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        EventBus.getDefault().post(new EventUrlMessage(url, 1));
    }

    public void openNewExplore(String url, int position) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The position is passed through unchanged in the new-tab event.
        EventBus.getDefault().post(new EventNewExploreMessage(url, position));
    }

    public void openNewExploreWithCurrent(String url, int position) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Same event as openNewExplore with the extra true flag set.
        EventBus.getDefault().post(new EventNewExploreMessage(url, position, true));
    }

    public void goLoginoutEvent(int state) {
        // The login state is posted as-is for EventBus subscribers.
        EventBus.getDefault().post(new EventLoginoutMessage(state));
    }

    public void setAiQuestion(String question, String answer, String segmentSource) {
        // Each step is null-checked, so the call does nothing when there is no current tab or it
        // has no native home view.
        LeExploreFrg leExploreFrg = LeHomeManager.getInstance().getCurrentExplore();// 获取当前ExploreFrg
        if (leExploreFrg != null) {
            LePhoneNativeHomeView phoneNativeHomeView = leExploreFrg.getPhoneNativeHomeView();// 获取NativeHomeView
            if (phoneNativeHomeView != null) {
                phoneNativeHomeView.setAiQuestion(question, answer, segmentSource);// 设置AI的answer
            }
        }
    }

    public void showHomeAiIcon() {
        // Same null-safe chain as setAiQuestion, ending in showAiIcon.
        LeExploreFrg leExploreFrg = LeHomeManager.getInstance().getCurrentExplore();// 获取当前ExploreFrg
        if (leExploreFrg != null) {
            LePhoneNativeHomeView phoneNativeHomeView = leExploreFrg.getPhoneNativeHomeView();// 获取NativeHomeView
            if (phoneNativeHomeView != null) {
                phoneNativeHomeView.showAiIcon();// 显示Ai Ico
            }
        }
    }

    public void jumpFromCapture(Intent data) {
        try {
            // CameraScan extracts the decoded text from the scanner's result intent; only text
            // that LeUtils accepts as a URL is opened, and any exception is printed and swallowed.
            String resultString = CameraScan.parseScanResult(data);

            if (resultString != null && LeUtils.checkStringIsUrl(resultString)) {
                goUrl(resultString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jumpFromScannerCapture(String data) {
        try {
            String resultString = data;

            // Same URL check as jumpFromCapture, for text that was already decoded.
            if (resultString != null && LeUtils.checkStringIsUrl(resultString)) {
                goUrl(resultString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true when one layer consumed the back press, in this order: dialogs, popups,
     * full-screen layers, then the pad or phone menu views; false leaves the back press to the
     * caller.
     */
    public boolean onBackPressed() {
        // 如果有Dialog就先返回Dialog
        if (LeDialog.hasDialog()) {
            Log.i("huadong", "LeDialog dismiss");
            LeDialog.dismissAll();
            return true;
        }

        // 如果有PopupWindow就先返回PopupWindow
        if (getPopupView() != null && getPopupView().dismissPopups()) {
            return true;
        }

        // getInstance() returns this same object, so this is the no-argument backFullScreen with
        // hasReport true.
        if (getInstance().backFullScreen()) {
            Log.i("huadong", "backFullScreen");
            return true;
        }
        // Pads close the current pad menu view; phones first leave the user home, then close the
        // current phone menu view.
        if (LeApplicationHelper.isDevicePad()) {
            if (LePadMenuManager.getInstance().getCurView() != null) {
                LePadMenuManager.getInstance().removeCurViewOnKeyBack(LeMainActivity.sInstance, null);
                return true;
            }
        } else {
            if (LePhoneHomeViewManager.getInstance().isUserHomeShow()) {
                LePhoneHomeViewManager.getInstance().returnUerHome();
                return true;
            } else if (LePhoneMenuManager.getInstance().getCurView() != null) {
                LePhoneMenuManager.getInstance().removeCurViewOnKeyBack(LeMainActivity.sInstance, null);
                return true;
            }
        }


        return false;
    }

    /**
     * Request code that scanForResult passes with the scanner intent.
     */
    private static final int REQUEST_SCAN = 0x5CA;

    /** Opens the QR scanner; its answer goes to the listener (continuous: go on scanning after a hit). */
    public void scanForResult(boolean continuous, LeBasicActivity activity, LeBasicActivity.LeActivityResultListener listener) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CaptureActivity.class);
        // The continuous flag travels to CaptureActivity as a boolean extra under
        // KEY_IS_CONTINUOUS.
        intent.putExtra(KEY_IS_CONTINUOUS, continuous);
        // Uses LeBasicActivity's overload, which takes the listener for the result; a null
        // activity starts nothing.
        activity.startActivityForResult(intent, REQUEST_SCAN, listener);
    }

    /** A scan that ended with a result opens it when it is a web address. */
    public void onScanResult(int resultCode, Intent data) {
        // Cancelled scans and results without data are ignored; the rest go through
        // jumpFromCapture's URL check.
        if (resultCode == Activity.RESULT_OK && data != null) {
            jumpFromCapture(data);
        }
    }

    public void setShortcutFlag(boolean flag) {
        mShortcutFlag = flag;
    }

    public void goUrlInCurrentWindow(String url) {
        // Same path as goUrl: a URL event followed by hiding the keyboard.
        goUrl(url);
    }

    /** Opens the url in a new foreground tab. */
    public void goUrlInNewWindow(String url) {
        openNewExplore(url, 1);
    }

    public LeToolbarView getToolbarView() {
        // Null-safe chain: no root view or no control view gives a null toolbar.
        LeControlView controlView = mRootView == null ? null : mRootView.getControlView();
        return controlView == null ? null : controlView.getToolbarView();
    }

    public boolean isMenuShow() {
        return LePhoneMenuManager.getInstance().isMenuShow();
    }

    public void hideMenuWithoutAnimation() {
        // Removes the current phone menu view without animation, and only while the menu is
        // showing.
        if (isMenuShow()) {
            LePhoneMenuManager.getInstance().removeCurViewWithoutAnim();
        }
    }

    /** The web view of the current tab (null on the home page or without a tab). */
    public LeWebView getCurrentShowingWebView() {
        LeExploreFrg explore = LeHomeManager.getInstance().getCurrentExplore();
        // The current tab's explore view, or null when there is no current tab.
        return explore == null ? null : explore.getExploreView();
    }

    public String getCurrentTitle() {
        LeExploreFrg explore = LeHomeManager.getInstance().getCurrentExplore();
        // Null when there is no current tab; otherwise the tab's web title.
        return explore == null ? null : explore.getWebTitle();
    }

    /** Leaves the edit mode of the phone home page's site grid. */
    public void exitHomeEditstatus() {
        LeExploreFrg explore = LeHomeManager.getInstance().getCurrentExplore();
        // No current tab or no native home view makes this a no-op.
        LePhoneNativeHomeView homeView = explore == null ? null : explore.getPhoneNativeHomeView();
        if (homeView != null) {
            homeView.exitEditStatus();
        }
    }

    //-- window model: the older one (LeMainView + LeWindowManager + wrappers) answers only when a LeMainView is the
    //-- root's main view; the app's own is the current tab (LeHomeManager/LeExploreFrg) and the phone managers.

    private LeMainView getLegacyMainView() {
        // Every legacy-model method below goes through here, so they all return null or do nothing
        // unless the root's main view is a LeMainView.
        View main = mRootView == null ? null : mRootView.getMainView();
        return main instanceof LeMainView ? (LeMainView) main : null;
    }

    public LeWindowManager getWindowManager() {
        LeMainView main = getLegacyMainView();
        // Null before init or when the main view is not a LeMainView.
        return main == null ? null : main.getWindowManager();
    }

    public LeWindowWrapper getCurrentWrapper() {
        LeWindowManager manager = getWindowManager();
        return manager == null ? null : manager.getCurrentWrapper();
    }

    public LeExploreManager getCurrentExploreWrapper() {
        LeWindowWrapper wrapper = getCurrentWrapper();
        // Null unless the current wrapper is a LeExploreManager.
        return wrapper instanceof LeExploreManager ? (LeExploreManager) wrapper : null;
    }

    public LeWindow getCurrentShowingWindow() {
        LeWindowWrapper wrapper = getCurrentWrapper();
        // A null result here is what sends the three isCurrent checks below to the tab-based
        // model.
        return wrapper == null ? null : wrapper.getWindow();
    }

    /** Home: the home window, else the current tab showing its native home (or no tab at all). */
    public boolean isCurrentHomeWindow() {
        // When a legacy window exists its type alone decides; otherwise no current tab at all also
        // counts as home.
        LeWindow window = getCurrentShowingWindow();
        if (window != null) return window instanceof LeHomeWindow;
        LeExploreFrg explore = LeHomeManager.getInstance().getCurrentExplore();
        return explore == null || explore.nativeHomeIsShowing();
    }

    /** A web page: an explore window, else the current tab showing its web view. */
    public boolean isCurrentExploreWindow() {
        // Without a legacy window, true only for an existing tab that is not showing its native
        // home, the reverse of isCurrentHomeWindow.
        LeWindow window = getCurrentShowingWindow();
        if (window != null) return window instanceof LeExploreWindow;
        LeExploreFrg explore = LeHomeManager.getInstance().getCurrentExplore();
        return explore != null && !explore.nativeHomeIsShowing();
    }

    public boolean isCurrentUserHomeWindow() {
        LeWindow window = getCurrentShowingWindow();
        // Falls back to the phone home manager's user-home state when there is no legacy window.
        if (window != null) return window instanceof LeUserHomeWindow;
        return LePhoneHomeViewManager.getInstance().isUserHomeShow();
    }

    public void goUserHome() {
        LePhoneHomeViewManager.getInstance().goUserHome();
    }

    /** The phone menu while it is the open menu view, else null. */
    public LeMenu getMenu() {
        // Null both when no menu view is open and when the open view is some other menu page.
        Object view = LePhoneMenuManager.getInstance().getCurView();
        return view instanceof LeMenu ? (LeMenu) view : null;
    }

    public void onMenuClick() {
        // Opens the phone menu on the main activity.
        LePhoneMenuManager.getInstance().showMenuView(LeMainActivity.sInstance);
    }

    public LeMultiWinLayout getMultiWinLayout() {
        // Only a LeMultiWinLayout that is the popup currently showing is returned.
        View popup = getShowingPopup();
        return popup instanceof LeMultiWinLayout ? (LeMultiWinLayout) popup : null;
    }

    public void setLeMultiWinFrg(LeMultiWinFrg frg) {
        // Hands the fragment to LePhoneWindowManager rather than storing it here.
        LePhoneWindowManager.getInstance().setMultiWindowFrg(frg);
    }

    public void exit(boolean dialog) {
        // Does nothing once the main activity instance is gone; the dialog flag is passed through.
        if (LeMainActivity.sInstance != null) LeMainActivity.sInstance.exit(dialog);
    }

    public void hideMainActivity() {
        if (LeMainActivity.sInstance != null) LeMainActivity.sInstance.hide();
    }

    public void showSuperiorView(View view, LeSuperiorView.LeSuperiorCallback callback) {
        // Does nothing once the main activity instance is gone; otherwise the main activity
        // switches to the given superior view.
        if (LeMainActivity.sInstance != null) LeMainActivity.sInstance.switchToSuperior(view, callback);
    }

    public void exitSuperiorView() {
        if (LeMainActivity.sInstance != null) LeMainActivity.sInstance.exitSuperior();
    }

    /** No lite-app container in this browser: false, and the caller opens the address as a page. */
    public boolean launchLiter(Activity activity, String url, String name) {
        return false;
    }

    /** Loads the data into the current tab's web view. */
    public void loadDataWithBaseUrl(String baseUrl, String data, String mime, String encoding, String history,
                                    LeExploreManager.LoadListener listener) {
        // Does nothing without a current web view; the listener is called right after the load is
        // issued, and nothing here waits for the page.
        LeWebView view = getCurrentShowingWebView();
        if (view == null) return;
        view.loadDataWithBaseURL(baseUrl, data, mime, encoding, history);
        if (listener != null) listener.onLoadFinished();
    }

    /** No parabola animation here: false tells the window manager to update the window count itself. */
    public boolean showParabolaAnimation(Runnable onEnd) {
        return false;
    }

    public void insertToMainView(LeWindow window) {
        // Windows added this way go to the head, not the tail.
        insertToMainView(window, false);
    }

    public void insertToMainView(View view, boolean addToTail) {
        LeMainView main = getLegacyMainView();
        // Ignored unless the legacy LeMainView is present.
        if (main != null) main.insertWindow(view, addToTail);
    }

    public void removeFromMainView(View view) {
        LeMainView main = getLegacyMainView();
        // Ignored unless the legacy LeMainView is present.
        if (main != null) main.removeView(view);
    }

    public void switchWindow(LeWindow oldWindow, LeWindow newWindow, boolean hasAnim, Animation oldAnimation,
                             boolean isSwitchWindow, LeSafeRunnable callAfterRemoveOldWindow) {
        // shouldWait defaults to true for this overload.
        switchWindow(oldWindow, newWindow, hasAnim, oldAnimation, isSwitchWindow, callAfterRemoveOldWindow, true);
    }

    public void switchWindow(LeWindow oldWindow, LeWindow newWindow, boolean hasAnim, Animation oldAnimation,
                             boolean isSwitchWindow, LeSafeRunnable callAfterRemoveOldWindow, boolean shouldWait) {
        LeMainView main = getLegacyMainView();
        if (main != null) {
            // Without a legacy main view the switch is dropped, so callback runnables are not run
            // either.
            main.switchWindow(oldWindow, newWindow, hasAnim, oldAnimation, isSwitchWindow, callAfterRemoveOldWindow, shouldWait);
        }
    }
}
