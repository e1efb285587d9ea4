/*
 * Builds and drives the phone browser's chrome around the page. A title bar sits in a top frame,
 * either a home toolbar or a web toolbar sits in a bottom frame, and a floating full screen button
 * sits alongside them. A lazily created singleton holds these views; setTopAndBottomView supplies
 * the frames and button and starts the safe address checker, while the show methods fall back to
 * the main activity's frames when none were supplied. Full screen mode is a stored boolean
 * setting: toggling it, a tap reveal with a five second auto hide on a main looper handler, and
 * syncing between native home and web pages all change frame visibility and post top control
 * messages. Page starts record the host and start a safe address check, and an event center
 * callback refreshes the title bar's safe icon from that result.
 */
package com.lenovo.browser.home.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.autoua.LeUAManager;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeMPSharedPrefUnit;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.eventbusmessage.EventTopcontrolStateMessage;
import com.lenovo.browser.eventbusmessage.EventWebTitleMessage;
import com.lenovo.browser.feedback.PhoneFbMessageManager;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.LeExploreFrg;
import com.lenovo.browser.home.ai.LeAiManager;
import com.lenovo.browser.home.view.LePhoneHomeToolBarView;
import com.lenovo.browser.home.view.LePhoneNativeHomeView;
import com.lenovo.browser.home.view.LePhoneTitleBarView;
import com.lenovo.browser.home.view.LePhoneWebToolBarView;
import com.lenovo.browser.homephone.menu.LeUserHomeView;
import com.lenovo.browser.push.LeCheckUrlHostHttpNet;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.search.manager.LeSearchManager;
import com.lenovo.browser.search.view.LeReadyforSearchDialog;
import com.lenovo.browser.settinglite.LeSettingManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.utils.LeSystemUtils;
import com.lenovo.browser.utils.ResourcesUtils;
import com.lenovo.browser.version.LeCheckUpdateManager;
import com.lenovo.browser.widget.LeFloatFullScreenView;
import com.lenovo.browser.window.LePhoneWindowManager;
import com.lenovo.webkit.LeWebView;

import java.net.URL;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Singleton manager; onRelease drops every view reference and the instance itself, so the next
 * getInstance call builds a fresh manager.
 */
public class LePhoneHomeViewManager extends LeBasicManager {
    private static final String TAG = "LePhoneHomeViewManager";
    /**
     * Created in setTopAndBottomView; onPhonePageStarted calls it directly, so that setup must run
     * before any page starts, while updateSafeAddressIcon treats a missing checker as an unsafe
     * host.
     */
    private LeCheckUrlHostHttpNet mCheckUrlHostNet;
    /**
     * Host of the most recent page start, read whenever the safe address icon is refreshed; null
     * before the first page start.
     */
    private String mHost;
    private LeUserHomeView mUserHomeView;
    /**
     * Container the user home view is added to; its visibility is what isUserHomeShow reports.
     */
    private ViewGroup mUserParent;
    private LePhoneTitleBarView mWebTitleView;
    private FrameLayout mHomeTop;
    private FrameLayout mHomeBottom;
    private LePhoneWebToolBarView mWebToolBarView;
    private LePhoneHomeToolBarView mHomeToolBarView;
    private LeReadyforSearchDialog leReadyforSearchDialog;
    private String mBizKey;
    private boolean homeViewisEdit = false;
    private static LePhoneHomeViewManager sInstance;
    private LeFloatFullScreenView mFullScreenBtn;
    /**
     * Bound to the main looper so the auto hide task posted by clickFullScreenView runs on the UI
     * thread; onRelease cancels the task and sets this to null.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Both hide animations are built on the first hide and reused by every later hide.
     */
    private TranslateAnimation mBottomHideAnimation = null;
    private TranslateAnimation mTopHideAnimation = null;

    private LePhoneHomeViewManager() {
    }

    /**
     * When the instance is null or reuse() returns false the lock is taken, but only a null
     * instance is replaced; a non-null instance is returned as is.
     */
    public static LePhoneHomeViewManager getInstance() {
        if (sInstance == null || !sInstance.reuse()) {
            synchronized (LePhoneHomeViewManager.class) {
                if (sInstance == null) {
                    sInstance = new LePhoneHomeViewManager();
                }
            }
        }
        return sInstance;
    }

    public static String getHost(String url) {
        String host = "";
        try {

            if (TextUtils.isEmpty(url) || url.equals("about:blank")) {
                return host;
            }
            URL url2 = new URL(url);
            host = url2.getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return host;
    }

    public LePhoneTitleBarView getWebTitleView() {
        return mWebTitleView;
    }

    /**
     * Null until setTopAndBottomView or showPhoneToolBar supplies a bottom frame, and again after
     * onRelease.
     */
    public FrameLayout getHomeBottomView() {
        if (mHomeBottom != null) {
            return mHomeBottom;
        }
        return null;
    }

    public LePhoneWebToolBarView getWebToolbarView() {
        if (mWebToolBarView != null) {
            return mWebToolBarView;
        }
        return null;
    }

    public LePhoneHomeToolBarView getHomeToolbarView() {
        return mHomeToolBarView;
    }

    /**
     * Returns early while a dialog is already showing, so repeated taps do not stack dialogs;
     * otherwise a new dialog is built with editScene and shown, its edit field is focused with
     * source and subSource, and a click is logged.
     */
    public void showReadyforSearchDialog(int editScene,String source,
                                         String subSource) {
        if (leReadyforSearchDialog != null && leReadyforSearchDialog.isShowing()) {
            return;
        }
        leReadyforSearchDialog = new LeReadyforSearchDialog(LeMainActivity.sInstance, R.style.addSearchDialogStyle,editScene);
        leReadyforSearchDialog.show();
        String currentUrl = LeHomeManager.getInstance().getCurrentWebViewUrl();
        if (!TextUtils.isEmpty(currentUrl) && !currentUrl.equals("about:blank")
                && !currentUrl.equals("https://pad.example/TianjiaoPad/index.html")) {
            currentUrl.equals("https://welcome.example/#/welcomehd");
        }
        leReadyforSearchDialog.editSetFource(source,subSource);
        LeStatisticsManager.noParamStatistics("addressBar_search", "click");
    }

    public void dissReadyfoSearchDialog() {
        if (leReadyforSearchDialog != null && leReadyforSearchDialog.isShowing()) {
            leReadyforSearchDialog.dismiss();
        }
    }

    public void setPhoneHomeEditState(boolean isHomeViewClicked) {
        this.homeViewisEdit = isHomeViewClicked;
    }

    /**
     * Returns the dialog only while it is showing, so a dismissed dialog yields null.
     */
    public LeReadyforSearchDialog getReadyforSearchDialog() {
        if (leReadyforSearchDialog != null && leReadyforSearchDialog.isShowing()) {
            return leReadyforSearchDialog;
        }
        return null;
    }

    public void setReadyforSearchDialogSize() {
        if (leReadyforSearchDialog != null && leReadyforSearchDialog.isShowing()) {
            leReadyforSearchDialog.setSearchDialogSize();
        }
    }

    public boolean getPhoneHomeEditState() {
        return this.homeViewisEdit;
    }

    /**
     * Created from the main activity on first use and kept until onRelease.
     */
    public LeUserHomeView getUserHome() {
        if (mUserHomeView == null) {
            mUserHomeView = new LeUserHomeView(LeMainActivity.sInstance);
        }
        return mUserHomeView;
    }

    /**
     * Acts only when the full screen setting is on: the top control message is posted in every
     * such case, but the bars are hidden only when the current page is not the native home.
     */
    public void openFullScreenMode() {
        if (LeGlobalSettings.SP_PHONE_FULL_SCREEN_MODE.getBoolean()){
            LeExploreFrg explore = LeHomeManager.getInstance().getCurrentExplore();
            boolean isNativePage = explore != null && explore.nativeHomeIsShowing();
            EventBus.getDefault().post(new EventTopcontrolStateMessage(false,1));
            if (!isNativePage){
                setFullScreenModeView(true);
            }
        }
    }

    /**
     * Returns false without acting when the CTA dialog check returns true or the native home is
     * already showing. Otherwise it hides the web view, sends the home manager home, hides the
     * title bar through goHome, and returns true.
     */
    public boolean barGoHome() {
        if (LeCtaManager.changeCtaDialog()) {
            return false;
        }
        LeExploreFrg explore = LeHomeManager.getInstance().getCurrentExplore();
        if (explore != null && explore.nativeHomeIsShowing()) {
            return false;
        }
        getInstance().showHomeView();
        LePhoneHomeManager.getInstance().webViewGoHome();
        getInstance().goHome(LeMainActivity.sInstance);
        return true;
    }

    public void setUserParent(ViewGroup viewGroup) {
        this.mUserParent = viewGroup;
    }

    /**
     * Forwards configuration changes to the title bar only once a top frame exists.
     */
    public void phoneTopConfigurationChanged(Configuration newConfig) {
        if (mHomeTop != null) {
            if (mWebTitleView != null) {
                mWebTitleView.onConfigurationChanged(newConfig);
            }
        }
    }

    /**
     * Forwards the change only when the web toolbar is attached to a parent, so a detached toolbar
     * is skipped.
     */
    public void phoneBottomConfigurationChanged(Configuration newConfig) {
        if (mHomeBottom != null) {
            if (mWebToolBarView != null && mWebToolBarView.getParent() != null) {
                mWebToolBarView.onConfigurationChanged(newConfig);
            }
        }
    }

    public void phoneBottomLargeLayoutChanged(boolean isFoldedState) {
        if (mHomeBottom != null) {
            if (mHomeToolBarView != null) {
                mHomeToolBarView.largeLayoutChange(isFoldedState);
            }
        }
    }

    /**
     * Maps the flag to VISIBLE or GONE on whichever toolbars have been created.
     */
    public void setNoRecordVis(boolean noRecord) {
        if (mHomeToolBarView != null) {
            mHomeToolBarView.setNoRecordVis(noRecord ? View.VISIBLE : View.GONE);
        }
        if (mWebToolBarView != null) {
            mWebToolBarView.setNoRecordVis(noRecord ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Skipped entirely while the AI view is showing, and needs both frames to be set. On the
     * native home the top frame stays GONE in both modes. Otherwise, isEnter true hides both
     * frames and shows the float button, and false does the reverse.
     */
    public void setFullScreenModeView(boolean isEnter) {

        if (LeAiManager.getInstance().getAiShowing()) {
            return;
        }
        LeExploreFrg explore = LeHomeManager.getInstance().getCurrentExplore();
        boolean isNativePage = explore != null && explore.nativeHomeIsShowing();
        if (mHomeTop != null && mHomeBottom != null) {
            if (isNativePage){
                mHomeTop.setVisibility(View.GONE);
            }else {
                mHomeTop.setVisibility(isEnter ? View.GONE : View.VISIBLE);
            }
            mHomeBottom.setVisibility(isEnter ? View.GONE : View.VISIBLE);
            mFullScreenBtn.setVisibility(isEnter ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stores the frames and the float button, registers an event center observer, and builds the
     * safe address checker from the configured safe address URL.
     */
    public void setTopAndBottomView(FrameLayout mHomeTop, FrameLayout mHomeBottom, LeFloatFullScreenView fullScreenButton) {
        this.mHomeTop = mHomeTop;
        this.mHomeBottom = mHomeBottom;
        this.mFullScreenBtn = fullScreenButton;
        registerEvent();
        //检测安全地址
        String safeAddressUrl = LeUrlPublicPath.getInstance().getSafeAddressUrl();
        mCheckUrlHostNet = new LeCheckUrlHostHttpNet(safeAddressUrl);
    }

    private void registerEvent() {
        // Refreshes the safe address icon when event 210 arrives, the only id this observer is
        // registered for.
        LeEventCenter.LeEventObserver observer = new LeEventCenter.LeEventObserver() {
            @Override
            public void onEventRecieved(int eventId, Object arg) {
                if (eventId == 210) {
                    updateSafeAddressIcon();
                }
            }
        };
        LeEventCenter.getInstance().registerObserver(observer, 210);
    }

    /**
     * With isWeb false the top frame is only hidden. With isWeb true, the frame is hidden on the
     * native home and shown unless full screen mode is on; the title view is created once, gets
     * the current window size, and becomes the frame's only child.
     */
    public void showPhoneTitleBar(Context context, boolean isWeb) {
        if (mHomeTop == null) {
            LeLog.i(TAG, "mHomeTop == null");
            mHomeTop = LeMainActivity.sInstance.mHomeTop;
        }
        if (mHomeTop != null) {
            if(isWeb) {
                LeExploreFrg explore = LeHomeManager.getInstance().getCurrentExplore();
                if (explore != null) {
                    if (explore.nativeHomeIsShowing()){
                        mHomeTop.setVisibility(View.GONE);
                    }else if (!LeGlobalSettings.SP_PHONE_FULL_SCREEN_MODE.getBoolean()) {
                        mHomeTop.setVisibility(View.VISIBLE);
                    }
                } else if (!LeGlobalSettings.SP_PHONE_FULL_SCREEN_MODE.getBoolean()) {
                    mHomeTop.setVisibility(View.VISIBLE);
                }
                if (mWebTitleView == null) {
                    mWebTitleView = new LePhoneTitleBarView(context);
                }
                mWebTitleView.setWindowSize(LePhoneWindowManager.getInstance().getWindowSize());
                if (mHomeTop.getChildCount() > 0) {
                    mHomeTop.removeAllViews();
                }
                // A view can have only one parent, and addView throws IllegalStateException for a
                // view still attached elsewhere, so the title view is detached first.
                ViewParent parent = mWebTitleView.getParent();
                if (parent != null) {
                    ((ViewGroup)parent).removeView(mWebTitleView);
                }
                mHomeTop.addView(mWebTitleView);
            }else {
                mHomeTop.setVisibility(View.GONE);
            }
        }
    }

    /**
     * barState 1 places the home toolbar, 2 places the web toolbar, and any other value just hides
     * the bottom frame. In both placing cases the toolbar is created once, detached from any old
     * parent, and made the frame's only child.
     */
    public void showPhoneToolBar(Context context, int barState) {
        if (mHomeBottom == null) {
            mHomeBottom = LeMainActivity.sInstance.mHomeBottom;
        }
        if (mHomeBottom != null) {
            switch (barState) {
                case 1: {
                    mHomeBottom.setVisibility(View.VISIBLE);
                    if (mHomeToolBarView == null) {
                        mHomeToolBarView = new LePhoneHomeToolBarView(context);
                    }
                    ViewParent parent = mHomeToolBarView.getParent();
                    if (parent != null) {
                        ((ViewGroup)parent).removeView(mHomeToolBarView);
                    }
                    mHomeToolBarView.setVisibility(View.VISIBLE);
                    mHomeToolBarView.setWindowSize(LePhoneWindowManager.getInstance().getWindowSize());
                    if (mHomeBottom.getChildCount() > 0) {
                        mHomeBottom.removeAllViews();
                    }
                    mHomeBottom.addView(mHomeToolBarView);
                    // A current display id above 1 passes true to the large layout change; ids of
                    // 1 or less pass false.
                    if (LeSystemUtils.getCurrDisplayID() > 1) {
                        phoneBottomLargeLayoutChanged(true);
                    } else {
                        phoneBottomLargeLayoutChanged(false);
                    }
                    break;
                }
                case 2: {

                    // On a web page, landscape hides the bottom frame and portrait shows it,
                    // unless full screen mode is on, in which case visibility is left as it is.
                    // The native home, or no explore at all, always shows it.
                    boolean isLandScape = LeSearchManager.getInstance().getIsLandscape(context);
                    LeExploreFrg explore = LeHomeManager.getInstance().getCurrentExplore();
                    if (explore != null) {
                        if (explore.nativeHomeIsShowing()){
                            mHomeBottom.setVisibility(View.VISIBLE);
                        }else if (!LeGlobalSettings.SP_PHONE_FULL_SCREEN_MODE.getBoolean()) {
                            mHomeBottom.setVisibility(isLandScape ? View.GONE : View.VISIBLE);
                        }
                    } else {
                        mHomeBottom.setVisibility(View.VISIBLE);
                    }
                    if (mWebToolBarView == null) {
                        mWebToolBarView = new LePhoneWebToolBarView(context);
                    }
                    mWebToolBarView.setVisibility(View.VISIBLE);
                    mWebToolBarView.setWindowSize(LePhoneWindowManager.getInstance().getWindowSize());
                    FrameLayout parent = (FrameLayout) mWebToolBarView.getParent();
                    if (parent != null) {
                        parent.removeView(mWebToolBarView);
                    }
                    if (mHomeBottom.getChildCount() > 0) {
                        mHomeBottom.removeAllViews();
                    }
                    if (mHomeBottom.getChildCount() < 1) {
                        mHomeBottom.addView(mWebToolBarView);
                    }
                    break;
                }
                default:
                    mHomeBottom.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * In full screen mode this cancels the pending auto hide and hides both frames directly, so
     * bars revealed by a tap are closed at once when the multi window view opens.
     */
    public void handleShowMultiWin() {
        if (LeGlobalSettings.SP_PHONE_FULL_SCREEN_MODE.getBoolean()) {
            EventBus.getDefault().post(new EventTopcontrolStateMessage(false, 1));
            if (mHomeTop != null && mHomeBottom != null) {
                mHandler.removeCallbacks(closeTask);
                mHomeTop.setVisibility(View.GONE);
                mHomeBottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Flips the stored setting and the view's selected state. Turning the mode off posts the
     * WEBVIEW_TOP_CONTROL value with 0 and restores the bars; turning it on posts false with 1 and
     * hides the bars except on the native home. Any pending auto hide is cancelled first so it
     * cannot hide the bars right after the mode is switched off.
     */
    public void changeFullScreenMode(View view) {
        LeExploreFrg currentExplore = LeHomeManager.getInstance().getCurrentExplore();
        boolean isNativePage = currentExplore != null && currentExplore.nativeHomeIsShowing();
        LeSharedPrefUnit prefUnit = LeGlobalSettings.SP_PHONE_FULL_SCREEN_MODE;
        boolean value = prefUnit.getBoolean();
        mHandler.removeCallbacks(closeTask);
        if (value) {
            prefUnit.setValue(Boolean.FALSE);
            view.setSelected(false);
            EventBus.getDefault().post(new EventTopcontrolStateMessage(LeGlobalSettings.WEBVIEW_TOP_CONTROL.getBoolean(),0));

            setFullScreenModeView(false);
            Toast.makeText(LeContextContainer.sContext, LeContextContainer.sContext.getString(R.string.menu_msg_fullscreen_off), Toast.LENGTH_SHORT).show();
            LeStatisticsManager.noParamStatistics("menu_full_screen_exit", "click");
        } else {
            prefUnit.setValue(Boolean.TRUE);
            view.setSelected(true);
            EventBus.getDefault().post(new EventTopcontrolStateMessage(false,1));
            if (!isNativePage){
                setFullScreenModeView(true);
            }
            Toast.makeText(LeContextContainer.sContext, LeContextContainer.sContext.getString(R.string.menu_msg_fullscreen_on), Toast.LENGTH_SHORT).show();
            LeStatisticsManager.noParamStatistics("menu_full_screen", "click");
        }
    }

    /**
     * Does nothing without a current explore. With isClick true it shows the top frame, and the
     * bottom frame only in portrait. With false, it slides the top frame up by dimen_60 and the
     * bottom frame down by dimen_57, each over 200 ms, while setting both to GONE.
     */
    public void clickFullScreenDo(boolean isClick) {
        LeExploreFrg explore = LeHomeManager.getInstance().getCurrentExplore();
        if (explore == null) {
            return;
        }
        if (isClick) {

            EventBus.getDefault().post(new EventTopcontrolStateMessage(false,1));
            if (mHomeTop != null && mHomeBottom != null) {

                mHomeTop.setVisibility(View.VISIBLE);
                if (!LeUAManager.getInstance().getIsLandscape(LeContextContainer.sContext)) {
                    mHomeBottom.setVisibility(View.VISIBLE);
                }
            }
            LeStatisticsManager.noParamStatistics("page_full_screen_fold", "click");

        } else {

            EventBus.getDefault().post(new EventTopcontrolStateMessage(false,1));
            if (mHomeTop != null && mHomeBottom != null) {
                if (mBottomHideAnimation == null) {
                    mBottomHideAnimation = new TranslateAnimation(0, 0, 0,
                            LeContextContainer.sContext.getResources()
                                    .getDimensionPixelSize(R.dimen.dimen_57));
                    mBottomHideAnimation.setDuration(200);
                }
                if (mTopHideAnimation == null) {
                    mTopHideAnimation = new TranslateAnimation(0, 0, 0,
                            -LeContextContainer.sContext.getResources()
                                    .getDimensionPixelSize(R.dimen.dimen_60));
                    mTopHideAnimation.setDuration(200);
                }

                // Each animation starts before its frame is set GONE. A parent still draws a child
                // while an animation is attached to it, so the slide stays visible, and the end
                // listeners then clear the animation.
                mHomeTop.startAnimation(mTopHideAnimation);
                mHomeTop.setVisibility(View.GONE);
                mHomeBottom.startAnimation(mBottomHideAnimation);
                mHomeBottom.setVisibility(View.GONE);

                // Listeners are set on every hide; each call replaces the previous listener on the
                // shared animation.
                mTopHideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mHomeTop.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                mBottomHideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mHomeBottom.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }
    }

    // Hides the bars again after they were shown in full screen mode
    private Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            clickFullScreenDo(false);
        }
    };

    /**
     * Reveals the bars and restarts a 5000 ms hide timer. Removing the old callback first makes
     * repeated taps extend the reveal instead of queueing several hides; e.g. taps at 0 s and 3 s
     * hide the bars at 8 s.
     */
    public void clickFullScreenView() {

        if (mHomeTop != null && mHomeBottom != null) {
            mHandler.removeCallbacks(closeTask);
            clickFullScreenDo(true);
            mHandler.postDelayed(closeTask, 5000);
        }

    }

    /**
     * Cancels any pending auto hide without changing the bars.
     */
    public void removeCallBack() {
        if (mHandler != null && closeTask != null) {

            mHandler.removeCallbacks(closeTask);
        }
    }

    /**
     * Applies the theme to each LeExploreFrg in the initial home list, skipping other fragments.
     * It then updates the title bar and web toolbar, repaints the bottom frame with the "home_bg"
     * colour, and closes the multi window fragment if one is open.
     */
    public void setPhoneChangeTheme() {
        List<Fragment> explores = LeHomeManager.getInstance().getInitHomeFrgList();
        if (explores != null) {
            for (Fragment explore : explores) {
                if (!(explore instanceof LeExploreFrg)) {
                    continue;
                }
                ((LeExploreFrg) explore).changeTheme();
            }
        }
        LePhoneTitleBarView titleBarView = getInstance().getWebTitleView();
        LePhoneWebToolBarView bar = getInstance().getWebToolbarView();
        if (titleBarView != null) {
            titleBarView.onThemeChanged();
        }
        if (bar != null) {
            bar.onThemeChanged();
        }
        if (mHomeBottom != null) {
            mHomeBottom.setBackgroundColor(ResourcesUtils.getColorByName(mHomeBottom.getContext(), "home_bg"));
        }
        if (LePhoneWindowManager.getInstance().getMultiWindowFrg() != null) {
            LePhoneWindowManager.getInstance().closeMultiWindowFrg();
        }
    }

    /**
     * Empties both frames and drops all view references, cancels the auto hide, and sets the
     * handler and sInstance to null. Any later use must go through getInstance, which builds a new
     * manager with a new handler.
     */
    @Override
    public boolean onRelease() {

        if (mUserHomeView != null) {
            mUserHomeView = null;
        }

        if (mHomeTop != null) {
            mHomeTop.removeAllViews();
            mHomeTop = null;
        }
        if (mWebTitleView != null) {
            mWebTitleView = null;
        }

        if (mHomeBottom != null) {
            mHomeBottom.removeAllViews();
            mHomeBottom = null;
        }

        if (mWebToolBarView != null) {
            mWebToolBarView = null;
        }

        if (mHomeToolBarView != null) {
            mHomeToolBarView = null;
        }

        if (mHandler != null) {
            if (closeTask != null) {
                mHandler.removeCallbacks(closeTask);
            }
            mHandler = null;
        }

        sInstance = null;
        return true;
    }

    /**
     * When moving from a web page to home in full screen mode, posts a message with 3, cancels the
     * auto hide, and hides the float button.
     */
    public void webToHomeSyneFullScreenState() {
        if (LeGlobalSettings.SP_PHONE_FULL_SCREEN_MODE.getBoolean()) {

            EventBus.getDefault().post(new EventTopcontrolStateMessage(false, 3));
            mHandler.removeCallbacks(closeTask);
            mFullScreenBtn.setVisibility(View.GONE);
        }

    }

    /**
     * When returning from home to a web page in full screen mode, hides the bars again and shows
     * the float button.
     */
    public void homeToWebSyneFullScreenState() {
        if (LeGlobalSettings.SP_PHONE_FULL_SCREEN_MODE.getBoolean()) {

            setFullScreenModeView(true);
        }
    }

    /**
     * Hides the top frame, since the home page shows no title bar.
     */
    public void goHome(Context context) {
        showPhoneTitleBar(context, false);
    }

    public void setCurrentUrlTitle(String title){
        if (mWebTitleView != null) {
            mWebTitleView.setUrlTitle(title);
        }
    }

    /**
     * Does the same as setCurrentUrlTitle, but takes the title from an event message.
     */
    public void setCurrenUrlTitle(EventWebTitleMessage message) {
        String title = message.getTitle();
        if (mWebTitleView != null) {
            mWebTitleView.setUrlTitle(title);
        }
    }

    public void setInitTitle(String title){
        if (mWebTitleView != null) {
            mWebTitleView.setInitTitle(title);
        }
    }

    /**
     * Does nothing until setUserParent has run; otherwise it shows the parent and adds the lazily
     * created user home view to it.
     */
    public void goUserHome() {
        if (mUserParent != null) {
            mUserParent.setVisibility(View.VISIBLE);
            getUserHome().addToParent(mUserParent);
        }
    }

    /**
     * Hides the parent only if the user home view was ever created; otherwise visibility is left
     * unchanged.
     */
    public void returnUerHome() {
        if (mUserParent != null) {
            if (mUserHomeView != null) {
                mUserHomeView.onRemove(mUserParent);
                mUserParent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Showing home here means hiding the current explore's web view.
     */
    public void showHomeView() {
        LeExploreFrg explore = LeHomeManager.getInstance().getCurrentExplore();
        if (explore != null) {
            explore.hideWebView();
        }
    }

    public boolean isUserHomeShow() {
        return mUserParent != null && mUserParent.getVisibility() == View.VISIBLE;
    }

    /**
     * Passes the window size string to every bar that has been created.
     */
    public void setWindowSize(String size) {
        if (mHomeToolBarView != null) {
            mHomeToolBarView.setWindowSize(size);
        }
        if (mWebToolBarView != null) {
            mWebToolBarView.setWindowSize(size);
        }
        if (mWebTitleView != null) {
            mWebTitleView.setWindowSize(size);
        }
    }

    /**
     * True only when the stored prompt type is "1" or "2" and the red dot counter reads 0; e.g.
     * "2" with 0 gives true, while "2" with 1 or "3" with 0 gives false. A missing or empty type
     * returns false.
     */
    public boolean getCheckUpdateRemind() {
        String remindType = new LeMPSharedPrefUnit(LePrimitiveType.STRING, "check_update_prompt_type", "").getString();
        if (TextUtils.isEmpty(remindType)) {
            return false;
        }
        return !TextUtils.isEmpty(remindType) && (remindType.equals("2") || remindType.equals("1")) && LeCheckUpdateManager.showRedDotSP.getInt() == 0;
    }

    public void setRedRemind() {
        if (mHomeToolBarView != null) {
            mHomeToolBarView.setRedRemind();
        }
        if (mWebToolBarView != null) {
            mWebToolBarView.setRedRemind();
        }
        if (mWebTitleView != null) {
            mWebTitleView.setRedRemind();
        }
    }

    /**
     * Shows the dot when any of three checks holds: an update prompt as in getCheckUpdateRemind, a
     * non-empty feedback new data time, or the widget red dot flag. Otherwise the dot becomes
     * INVISIBLE, keeping its layout space, and the disappearance is logged only if it was visible
     * before, so the event is counted once per transition.
     */
    public void setRedRemind(View view) {
        boolean isUpdate = false;
        String remindType = new LeMPSharedPrefUnit(LePrimitiveType.STRING, "check_update_prompt_type", "").getString();
        if (!TextUtils.isEmpty(remindType) && (remindType.equals("2") || remindType.equals("1")) && LeCheckUpdateManager.showRedDotSP.getInt() == 0) {

            isUpdate = true;
        }
        if (!TextUtils.isEmpty(PhoneFbMessageManager.getInstance().getFeedbackNewDataTime())) {

            isUpdate = true;
        }

        if (LeSettingManager.showWidgetRedDotSP.getBoolean()) {

            isUpdate = true;
        }
        if (isUpdate) {
            view.setVisibility(View.VISIBLE);
        } else {
            if (view.getVisibility() == View.VISIBLE) {
                LeStatisticsManager.noParamAndLabelStatistics("menu_redPoint_disappear","update_check","pv");
            }
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Acts only in full screen mode. While AI is shown the float button is hidden; otherwise it is
     * shown everywhere except the native home.
     */
    public void setCloseAIFullScreenState(boolean isAI) {
        if (LeGlobalSettings.SP_PHONE_FULL_SCREEN_MODE.getBoolean()) {
            if (isAI) {

                mFullScreenBtn.setVisibility(View.GONE);
            } else {
                LeExploreFrg explore = LeHomeManager.getInstance().getCurrentExplore();
                boolean isNativePage = explore != null && explore.nativeHomeIsShowing();
                mFullScreenBtn.setVisibility(!isNativePage ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * On the native home the pop appears on the native home view. Elsewhere, full screen mode
     * first reveals the bars with the usual five second hide, and then the title bar shows its
     * pop.
     */
    public void showTitleAndPop() {
        LeExploreFrg explore = LeHomeManager.getInstance().getCurrentExplore();
        if (explore != null && explore.nativeHomeIsShowing()) {
            LePhoneNativeHomeView nativeHomeView = explore.getPhoneNativeHomeView();
            if (nativeHomeView != null) {
                nativeHomeView.showAiPop();
            }
        } else {
            if (LeGlobalSettings.SP_PHONE_FULL_SCREEN_MODE.getBoolean()) {
                clickFullScreenView();
            }
            if (mWebTitleView != null) {
                mWebTitleView.showAiPop();
            }
        }
    }

    /**
     * Uses mHost from the last onPhonePageStarted; a missing checker or title view leaves the host
     * treated as unsafe or the call skipped.
     */
    public void updateSafeAddressIcon() {
        if (mWebTitleView != null) {
            boolean isSafeAddress = mCheckUrlHostNet != null && mCheckUrlHostNet.isSafeAddress(mHost);

            mWebTitleView.updateTitleBarSafeAddressIcon(isSafeAddress);
        }
    }

    public void visableRefresh(LeWebView webView, boolean isGo) {
        if (mWebTitleView != null) {
            mWebTitleView.visableRefresh(webView, isGo);
        }
        if (mWebToolBarView != null) {
            mWebToolBarView.visableRefresh(webView, isGo);
        }
    }

    /**
     * The host is stored before the check starts, so a later event driven icon refresh reads the
     * same host that was checked. Both bars then receive false through visableRefresh.
     */
    public void onPhonePageStarted(LeWebView webview, String url) {
        mHost = getHost(url);
        mCheckUrlHostNet.checkUrlHostStatus(mHost);
        visableRefresh(webview, false);
    }

}
