/*
 * Keeps one pad-layout title bar view and the containers it sits in, and forwards home-page events
 * to that view. The top container comes from setTopView or, as a fallback, from the activity in
 * showPadTitleBar, which creates the title bar lazily and attaches it; most forwarding methods do
 * nothing until it exists. Wallpaper state is shared through isSetBg. setHomeBg loads a drawable
 * asynchronously and, on success, sets the flag, paints the root view and clears the pager
 * background. reSetHomeBg clears the flag and restores theme colors. onRelese drops the view,
 * empties the container and clears the singleton, so the next getInstance builds a fresh instance
 * with no views.
 */
package com.lenovo.browser.home.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.autoua.LeUAManager;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeMPSharedPrefUnit;
import com.lenovo.browser.eventbusmessage.EventRefreshWeb;
import com.lenovo.browser.eventbusmessage.EventWebNewWindowWithRerfererMessage;
import com.lenovo.browser.eventbusmessage.EventWebTitleMessage;
import com.lenovo.browser.explornic.LeFrgExploreManager;
import com.lenovo.browser.framework.LeRootView;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.LeExploreFrg;
import com.lenovo.browser.home.adapter.LePadLabelRvAdapter;
import com.lenovo.browser.home.model.LeLabelModel;
import com.lenovo.browser.home.view.LePadTitleBarView;
import com.lenovo.browser.padcontent.FloatViewPopupWindow;
import com.lenovo.browser.padcontent.httpnet.LePadHomeBiz;
import com.lenovo.browser.padcontent.listener.LeWallpaperBitmapListener;
import com.lenovo.browser.padcontent.model.LeFeedBackHistoryBean;
import com.lenovo.browser.padcontent.model.LeHomeBgBean;
import com.lenovo.browser.padcontent.utils.FeedBackNewMessageManager;
import com.lenovo.browser.settinglite.LeSettingManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.version.LeCheckUpdateManager;
import com.lenovo.webkit.LeWebView;
import com.lenovo.webkit.LeWebViewController;

import java.util.List;

public class LePadHomeViewManager extends LeBasicManager {
    private static final String TAG = LePadHomeViewManager.class.getSimpleName();

    private LePadTitleBarView mPadTitleBarView;
    private FrameLayout mHomeTop;
    private LeRootView mRootView;
    /**
     * True once a wallpaper drawable has been applied to the root view. Every status bar color
     * call passes this value, so it must be updated before those calls.
     */
    public boolean isSetBg = false;

    private LePadHomeViewManager() {

    }

    private static LePadHomeViewManager sInstance = null;

    /**
     * When reuse() returns false the lock is entered, but the inner null check only builds a new
     * instance when none exists, so an existing instance is still returned in that case.
     */
    public static LePadHomeViewManager getInstance() {
        if (sInstance == null || !sInstance.reuse()) {
            synchronized (LePadHomeViewManager.class) {
                if (sInstance == null) {
                    sInstance = new LePadHomeViewManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Does nothing without a title bar. Otherwise the status bar is set from the current isSetBg,
     * the bar is themed, and the stored wallpaper bean is re-read and pushed to the explore
     * fragments.
     */
    public void setPadChangeTheme(boolean isDark) {
        if (mPadTitleBarView != null) {

            LeHomeManager.getInstance().setPadStatusBarColor(LeMainActivity.sInstance, 1, isSetBg);

            mPadTitleBarView.onThemeChanged(isDark);
            LeHomeBgBean bean = LePadHomeBiz.INIT.getHomeBg(mPadTitleBarView.getContext());
            notifyShowBg(bean);
        }
    }

    public boolean getPadHomeBgState() {
        return isSetBg;
    }

    public void changeTitlebarDark() {
        if (mPadTitleBarView != null) {
            LeHomeManager.getInstance().setPadStatusBarColor(LeMainActivity.sInstance, 1, isSetBg);
            mPadTitleBarView.changeTitlebarDark();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void reSetHomeBg() {
        if (mPadTitleBarView != null) {
            LePadLabelRvAdapter rvAdapter = mPadTitleBarView.getLableRvAdapter();
            if (rvAdapter != null) {
                setPadHomeBgState(false);
                rvAdapter.setHomeBgStatus(false);
                rvAdapter.notifyDataSetChanged();
            }
        }

        // The theme is re-applied with false whatever the current theme is. The pager color below
        // then follows isDefaultTheme: main_bg for the default theme, main_bg_dark otherwise.
        setPadChangeTheme(false);
        //重置状态栏颜色
        LeHomeManager.getInstance().setPadStatusBarColor(LeMainActivity.sInstance, 1, isSetBg);

        boolean isDefault = LeThemeManager.getInstance().isDefaultTheme();
        View homeViewPager = LeHomeManager.getInstance().getHomeViewPager();
        if (homeViewPager != null) {
            homeViewPager.setBackgroundResource(isDefault ? R.color.main_bg : R.color.main_bg_dark);
        }

        if (mRootView != null) {
            // Color 0 is fully transparent and replaces any wallpaper drawable set by setHomeBg.
            mRootView.setBackgroundColor(0);
        }
    }

    /**
     * The fragment list comes from the title bar and is null without it, so this is a no-op then.
     * Each LeExploreFrg is re-themed first and then given the bean, which may be null.
     */
    private void notifyShowBg(LeHomeBgBean bean) {
        List<Fragment> list = getPadHomeFrglList();
        if (list != null) {
            for (Fragment fragment : list) {

                if (fragment instanceof LeExploreFrg) {
                    ((LeExploreFrg) fragment).changeTheme();
                    ((LeExploreFrg) fragment).setShowBg(LeThemeManager.getInstance().isDarkTheme(), bean);
                }
            }

        }
    }

    /**
     * Logs type "1" when a bean is given and "0" when it is null. The bitmap is only requested
     * when the root view is known, the bean is non-null and the default theme is active.
     * Orientation is passed so the loader can pick a portrait or landscape image.
     */
    public void setHomeBg(LeHomeBgBean bean, boolean isStatistics) {
        int orientation = LeMainActivity.sInstance.getResources().getConfiguration().orientation;
        boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isStatistics) {
            if (bean != null) {
                LeStatisticsManager.oneParamStatistics("set_wallpaper","init","type","1");
            } else {
                LeStatisticsManager.oneParamStatistics("set_wallpaper","init","type","0");
            }
        }
        if (mRootView != null && bean != null && LeThemeManager.getInstance().isDefaultTheme()) {
            LePadHomeBiz.INIT.getWallpaparBitmap(LeMainActivity.sInstance, bean, isPortrait, new LeWallpaperBitmapListener() {
                @Override
                public void onSuccess(Drawable bitmapDrawable) {
                    // The flag is set before changeTitlebarDark so that its status bar call
                    // already sees true.
                    setPadHomeBgState(true);
                    mRootView.setBackground(bitmapDrawable);
                    View homeViewPager = LeHomeManager.getInstance().getHomeViewPager();
                    if (homeViewPager != null) {
                        homeViewPager.setBackgroundColor(0);
                    }
                    changeTitlebarDark();
                }

                @Override
                public void onError() {
                }
            });
        }
        // Runs right away rather than in the callback, so fragments receive the bean even under a
        // dark theme or before the bitmap arrives.
        notifyShowBg(bean);
    }

    public void setPadHomeBgState(boolean isSetBg) {
        this.isSetBg = isSetBg;
    }

    public void setFunctionIcon(boolean isHomePage) {
        if (mPadTitleBarView != null) {
            mPadTitleBarView.setFunctionIcon(isHomePage);
        }
    }

    public void setTopView(FrameLayout container, LeRootView rootView) {
        mHomeTop = container;
        mRootView = rootView;
    }

    /**
     * The container is emptied before the title bar is added, so repeated calls never stack
     * copies. The title bar is reused across calls, which means context only matters for the first
     * creation. Any exception is printed and swallowed.
     */
    public void showPadTitleBar(Context context, boolean isShow, List<FloatViewPopupWindow.IsEnabledModel> popModelList) {
        try {
            if (mHomeTop == null) {
                LeLog.i(TAG, "mHomeTop == null");
                mHomeTop = LeMainActivity.sInstance.mHomeTop;
            }
            ViewGroup homeTop = mHomeTop;
            if (homeTop != null) {
                if (homeTop.getChildCount() > 0) {
                    homeTop.removeAllViews();
                }
                if (isShow) {
                    homeTop.setVisibility(View.VISIBLE);
                    if (mPadTitleBarView == null) {
                        mPadTitleBarView = new LePadTitleBarView(context);
                    }
                    mPadTitleBarView.setPopWindowList(popModelList);
                    homeTop.addView(mPadTitleBarView);
                } else {
                    homeTop.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Configuration changes are ignored until both the container and the title bar exist.
     */
    public void padTopConfigurationChanged(Configuration newConfig) {
        if (mHomeTop == null || mPadTitleBarView == null) {
            return;
        }
        mPadTitleBarView.onConfigChanged(newConfig);
    }

    public void setPadTitleBarEngineIcon() {
        if (mPadTitleBarView != null) {
            mPadTitleBarView.setEngineIcon();
        }
    }

    public void setPadTitleBarInScreenMode(boolean isInSmallScreenMode) {
        if (mPadTitleBarView != null) {
            mPadTitleBarView.showHideIteminSmallMode(isInSmallScreenMode);
        }
    }

    public void onChangeBookMarkState() {
        if (mPadTitleBarView != null) {
            mPadTitleBarView.onChangeBookMarkState();
        }
    }

    public void setPadTopSearchTxt(String txt) {
        if (mPadTitleBarView != null) {
            mPadTitleBarView.setTopSearchTxt(txt);
        }
    }

    public void onPageFinish() {
        if (mPadTitleBarView != null) {
            mPadTitleBarView.onPageFinish();
        }
    }

    public void externalAddWindowOpenUrl(String url) {
        if (mPadTitleBarView != null) {
            mPadTitleBarView.externalAddWindowOpenUrl(url);
        }
    }

    public void addWindowOpenUrl(Context context, String url, LeWebView leWebView) {
        if (mPadTitleBarView != null) {
            mPadTitleBarView.addWindowOpenUrl(context, url, leWebView);
        }
    }

    public void addItem(String keyword, boolean isRepeat, boolean isLoadUrlClick) {
        if (mPadTitleBarView != null) {
            mPadTitleBarView.addItem(keyword, isRepeat, isLoadUrlClick);
        }
    }
    public void addItemFromTb(String keyWord, String url) {
        if (mPadTitleBarView != null) {
            mPadTitleBarView.addItemFromTb(keyWord, url);
        }
    }

    public void deleteLabelClick(int position) {
        if (mPadTitleBarView != null) {
            mPadTitleBarView.deleteLabelClick(position);
        }
    }

    /**
     * After this call, getInstance returns a new instance with no container or title bar. The
     * views must then be supplied again through setTopView or showPadTitleBar.
     */
    public void onRelese() {
        if (mPadTitleBarView != null) {
            mPadTitleBarView = null;
        }
        if (mHomeTop != null) {
            mHomeTop.removeAllViews();
            mHomeTop = null;
        }
        sInstance = null;
    }

    public void changeLable(int position) {
        if (mPadTitleBarView != null) {
            mPadTitleBarView.changeLable(position);
        }
    }

    public void changLabelSite() {
        if (mPadTitleBarView != null) {
            mPadTitleBarView.changLabelSite();
        }
    }

    public void setPadCurrenUrlTitle(EventWebTitleMessage msg) {
        if (mPadTitleBarView != null) {
            mPadTitleBarView.setPadTitle(msg);
        }
    }

    public void onPadPageStarted(LeWebView leWebView, String url) {
        if (mPadTitleBarView != null) {
            mPadTitleBarView.setBackForwardState();
        }
    }

    /**
     * Returns null when there is no title bar, so callers must check the result, as notifyShowBg
     * does.
     */
    public List<Fragment> getPadHomeFrglList() {
        return mPadTitleBarView != null ? mPadTitleBarView.getHomeFrglList() : null;
    }

    public List<LeLabelModel> getPadHomeModelList() {
        return mPadTitleBarView != null ? mPadTitleBarView.getHomeModelList() : null;
    }

    public void onRefreshWeb(EventRefreshWeb msg) {
        if (mPadTitleBarView != null) {
            mPadTitleBarView.onRefreshWeb(msg);
        }
    }


    public void onWebNewWindowWithRerferer(EventWebNewWindowWithRerfererMessage msg) {
        if (mPadTitleBarView != null) {
            mPadTitleBarView.onWebNewWindowWithRerferer(msg);
        }
    }

    public void showAiPop() {
        if (mPadTitleBarView != null) {
            mPadTitleBarView.showAiPop();
        }
    }

    public void setTitleAiOpen(boolean isOpen) {
        if (mPadTitleBarView != null) {
            mPadTitleBarView.setTitleAiOpen(isOpen);
        }
    }

    public void setTitleAiVisible(Context context) {
        if (mPadTitleBarView != null && context != null) {
            mPadTitleBarView.setTitleAiVisible(context);
        }
    }

    public void setSpeedyUaIcon() {
        if (mPadTitleBarView != null) {
            mPadTitleBarView.setSpeedyUaIcon();
        }
    }

    public void setZoomSpeedyUaIcon() {
        if (mPadTitleBarView != null) {
            mPadTitleBarView.setZoomSpeedyUaIcon();
        }
    }

    public void closeCurrLable() {
        if (mPadTitleBarView != null) {
            mPadTitleBarView.closeCurrLable();
        }
    }

    public void setPadRedRemind() {
        if (mPadTitleBarView != null) {
            mPadTitleBarView.setPadRedRemind();
        }
    }


    /**
     * Stores value as the default UA and sets the SP_CHANGE_UA flag. If a current web view exists,
     * its cache is cleared and the UA resolved by UserAgents.valueOf(value) is applied when the
     * real WebView is present. The page reloads even when the real WebView is null.
     */
    public void changeUA(Context context, int key, String value) {

        LeUAManager.getInstance().setDefaultUA(value);
        LeGlobalSettings.SP_CHANGE_UA.setValue(true);
        LeWebView webView = LeHomeManager.getInstance().getCurrentFrgWebView();
        if (webView != null) {
            WebView realWebView = (WebView) webView.getRealWebview();
            if (realWebView != null) {
                LeFrgExploreManager.clearCacheSafely();
                LeFrgExploreManager.setCurrentUASafely(realWebView, LeWebViewController.UserAgents.valueOf(value));
            }
            webView.reload();
        }
        LePadHomeManager.getInstance().setWebViewWidth(context);
        // Records only the host of the current URL. It falls back to an empty string when the URL
        // is empty or parses without a host.
        String mUrl = !TextUtils.isEmpty(LeHomeManager.getInstance().getCurrentWebViewUrl()) && !TextUtils.isEmpty(Uri.parse(LeHomeManager.getInstance().getCurrentWebViewUrl()).getHost()) ? Uri.parse(LeHomeManager.getInstance().getCurrentWebViewUrl()).getHost() : "";
        //刷新顶部状态
        setSpeedyUaIcon();
        // key is logged as ua_name, and set_ua_location 1 marks this quick-set entry point.
        LeStatisticsManager.UAStatistics("main_quick_set_ua", "click", "ua_name", key, "ua_current_url", mUrl, "set_ua_location", 1);
    }

    /**
     * 设置首页小红点,展示新消息
     */
    public void setPadRedRemind(View mRpMenu) {
        int showUpdate = 0;
        boolean showUndRead = false;
        int checkUpdateVer = 0;
        int updateStatus = 0;
        int remind = 0;
        // Only prompt types "1" and "2" can raise the update dot, and only when showRedDotSP is 0.
        // Any other stored value, or an empty one, leaves showUpdate at 0.
        String sp = new LeMPSharedPrefUnit(LePrimitiveType.STRING, "check_update_prompt_type", "").getString();
        if (!TextUtils.isEmpty(sp)) {
            if ("2".equals(sp) || "1".equals(sp)) {
                updateStatus = LeCheckUpdateManager.showRedDotSP.getInt();
                if (updateStatus == 0) {
                    showUpdate = 1;
                }
            }
        }
        List<LeFeedBackHistoryBean> mergeList = FeedBackNewMessageManager.getInstance().getFeedbackNewDataList();
        if (mergeList != null && mergeList.size() > 0) {
            showUndRead = true;
        }
        checkUpdateVer = showUpdate;
        // Unread feedback forces 1, otherwise the update result is used, and the widget preference
        // can still force 1. For example, with prompt "2", showRedDotSP 1, no feedback and the
        // widget flag false, remind is 0 and the dot is hidden.
        remind = showUndRead ? 1 : checkUpdateVer;
        if (LeSettingManager.showWidgetRedDotSP.getBoolean()) {
            remind = 1;
        }
        if (remind != 0) {
            mRpMenu.setVisibility(View.VISIBLE);
        } else {
            // The disappear event is logged only on a visible-to-hidden transition, so repeated
            // calls with nothing to show log it once. INVISIBLE keeps the dot's layout space.
            // mRpMenu is dereferenced without a check and must not be null.
            if (mRpMenu.getVisibility() == View.VISIBLE) {
                LeStatisticsManager.noParamAndLabelStatistics("menu_redPoint_disappear", "update_check", "pv");
            }
            mRpMenu.setVisibility(View.INVISIBLE);
        }
    }
}
