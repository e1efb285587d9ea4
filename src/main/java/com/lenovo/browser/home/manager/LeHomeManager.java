/*
 * Keeps the browser's tab pages as one shared manager: a ViewPager backed by an adapter over two
 * index-aligned lists, one of fragments and one of label models, which initData builds and addItem
 * grows up to a per-device limit. Most other methods find the current fragment through the adapter
 * and use its web view for the URL, title, reload, popups and native-home toggling. The class also
 * colours the status and navigation bars by device, theme and a numbered screen type, hosts the
 * in-page search view inside the layout given to setMainView, and holds a few dialogs. initData
 * and setMainView must run before the methods that read the pager, adapter or main view. onRelease
 * drops all of this and clears the singleton, so the next getInstance builds a fresh manager.
 */
package com.lenovo.browser.home.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.LeBasicActivity;
import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.LePermissionManager;
import com.lenovo.browser.R;
import com.lenovo.browser.autoua.LeUAManager;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.ui.LePadPageSearchView;
import com.lenovo.browser.core.ui.LePhonePageSearchView;
import com.lenovo.browser.core.utils.LeBitmapUtil;
import com.lenovo.browser.eventbusmessage.EventWebUrlMessage;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.guidemanager.GuideManager;
import com.lenovo.browser.home.LeExploreFrg;
import com.lenovo.browser.home.adapter.LeHomeContentVpAdapter;
import com.lenovo.browser.home.model.LeLabelModel;
import com.lenovo.browser.home.model.LeWebsiteBean;
import com.lenovo.browser.homephone.menu.LePhoneMenuManager;
import com.lenovo.browser.homephone.menu.LeUserHomeView;
import com.lenovo.browser.menu.LeReportReasonDialog;
import com.lenovo.browser.padcontent.utils.TextCharactersUtils;
import com.lenovo.browser.pulltorefresh.PullToRefreshWebView;
import com.lenovo.browser.scanner.CaptureActivity;
import com.lenovo.browser.scanner.merge.CameraActivity;
import com.lenovo.browser.splitscreen.LeSplitScreenManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.system.WidgetInstallManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.topcontrol.LeTopControlManager;
import com.lenovo.browser.utils.ResourcesUtils;
import com.lenovo.browser.videohome.fragment.base.LeBaseFragment;
import com.lenovo.browser.widget.LeNormalBottomDialog;
import com.lenovo.webcore.LenovoEnvironment;
import com.lenovo.webcore.LenovoWebView;
import com.lenovo.webkit.LeWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends LeBasicManager: its reuse() decides whether getInstance returns the cached instance on
 * the fast path, and its onRelease is chained at the end of this class's release.
 */
public class LeHomeManager extends LeBasicManager {
    private static final String TAG = "LePhoneHomeManager";
    private static LeHomeManager sInstance = null;

    /**
     * One fragment per tab, index-aligned with mHomeModelList: initData puts one entry in each
     * list and addItem appends one to each, so pager page i pairs fragment i with label i.
     */
    public List<Fragment> mHomeFrgList;
    public List<LeLabelModel> mHomeModelList;
    private LeHomeContentVpAdapter mVpAdapter;
    private FragmentManager mFragmentManager;
    /**
     * Label of the tab currently marked selected; getNewHomeModel overwrites it each time it
     * creates a label with isSelected set.
     */
    private LeLabelModel mSelectedHomeModel;
    public ViewPager mHomeViewPager;
    /**
     * Persisted boolean "first_run_app" that defaults to true; on pads initData reads it to decide
     * whether the first tab opens the welcome page.
     */
    public LeSharedPrefUnit fistRunAppSp = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "first_run_app", true);

    /**
     * Both search views are created lazily by showPageSearch and set back to null when closed, so
     * each new search session gets a new view.
     */
    private LePadPageSearchView mPadPageSearchView;
    private LePhonePageSearchView mPhonePageSearchView;
    /**
     * Host layout and top bar, both supplied by setMainView; showPageSearch adds its view to the
     * host and places the pad view below the top bar by its id.
     */
    private RelativeLayout mMainView;

    /**
     * Title that every new label starts with.
     */
    private String newLableName = "新标签页";
    private FrameLayout mHomeTop;
    private LeReportReasonDialog reportDialog;
    /**
     * Tab limits: addItem refuses to add a tab once the adapter holds this many pages, and
     * getLabelNumberIsMax reports 1 at exactly this count.
     */
    public static final int PAD_MAX_LABEL = 15;
    public static final int PHOME_MAX_LABEL = 10;

    /**
     * Latest dialog built by showFunDialog, kept so that dissmissFunDialog and onRelease can
     * dismiss it.
     */
    private LeNormalBottomDialog funDialog;

    private LeHomeManager() {
    }

    /**
     * Returns the cached manager without locking when one exists and reuse() accepts it; otherwise
     * it locks and creates one only if none exists. A non-null instance that reuse() rejects is
     * therefore still returned, just through the locked path.
     */
    public static LeHomeManager getInstance() {
        LeBasicManager lastInstance = sInstance;
        if (lastInstance != null && lastInstance.reuse()) {
            return sInstance;
        }
        // The lock stops two threads that both missed the fast path from creating two managers.
        synchronized (LeHomeManager.class) {
            if (sInstance == null) {
                sInstance = new LeHomeManager();
            }
        }
        return sInstance;
    }

    /**
     * Builds the first tab and wires the pager. The fragment manager comes from
     * LeMainActivity.sInstance, so the main activity must already exist. Both lists are replaced,
     * so a second call discards any existing tabs.
     */
    public void initData(ViewPager viewpager) {
        //设置VIew
        mHomeViewPager = viewpager;
        //设置管理器
        mFragmentManager = LeMainActivity.sInstance.getSupportFragmentManager();
        //系统自动创建的fragment
        LeBaseFragment fragment = LeExploreFrg.buildAddFragemnt();
        // Only a pad on its first run opens the welcome page and logs the welcome-page view;
        // phones and later pad launches start with an empty load_url.
        if (LeApplicationHelper.isDevicePad()) {
            //先判断是不是第一次安装，pad加载welcome文案
            if (fistRunAppSp.getBoolean()) {
                fragment.params("load_url", "https://home.example/#/welcomehd");
                LeStatisticsManager.noParamAndLabelStatistics("newbie_guid","welcome_page","pv");
            } else {
                fragment.params("load_url", "");
            }
        } else {
            fragment.params("load_url", "");
        }
        // Marks this as the startup tab; tabs added by addItem set this flag to false.
        fragment.params("is_init_broswer", true);
        fragment.addArguments();
        //初始化model数据
        mHomeModelList = new ArrayList<>();
        //初始化一个model
        mSelectedHomeModel = getNewHomeModel(true);
        mHomeModelList.add(mSelectedHomeModel);
        //设置数据
        mHomeFrgList = new ArrayList<>();
        mHomeFrgList.add(fragment);
        //设置adapter
        mVpAdapter = new LeHomeContentVpAdapter(mFragmentManager, mHomeFrgList, mHomeModelList);
        // The offscreen limit is one below the tab limit, so when every tab is open each page
        // stays alive. For example, a pad with 15 tabs showing page 0 keeps pages 1 to 14, all
        // within the limit of 14.
        if (LeApplicationHelper.isDevicePad()) {
            mHomeViewPager.setOffscreenPageLimit(14);
        } else {
            mHomeViewPager.setOffscreenPageLimit(9);
        }
        //setting 数据
        mHomeViewPager.setAdapter(mVpAdapter);
        // Starts on the single startup tab.
        mHomeViewPager.setCurrentItem(0);
    }

    /**
     * Returns null when initData has not run or when the adapter's current fragment is not an
     * explore fragment.
     */
    public LeExploreFrg getCurrentExplore() {
        if (mVpAdapter == null)
            return null;
        Fragment fragment = mVpAdapter.getCurrentFragment();
        if (null != fragment && fragment instanceof LeExploreFrg) {
            return (LeExploreFrg) fragment;
        }
        return null;
    }

    /**
     * Returns the empty string rather than null when no current web view exists.
     */
    public String getCurrentWebViewUrl() {
        LeWebView exploreView = getCurrentFrgWebView();
        if (exploreView != null) {
            return exploreView.getCurrUrl();
        }
        return "";
    }

    /**
     * Any value other than exactly "about:blank" counts as a web page. With no current web view
     * the URL is "", so this also returns true.
     */
    public boolean currentWindowIsWeb() {
        String url = getCurrentWebViewUrl();
        if (url.equals("about:blank")) {
            return false;
        }
        return true;
    }

    /**
     * All three checks must hold: the fixed treasure-feature category, an empty link, and one of
     * the two fixed names. Any bean with a link is therefore never treated as history or
     * bookmarks.
     */
    public boolean isHistoryOrBookmark(LeWebsiteBean mLeWebsiteBean) {
        return mLeWebsiteBean != null && !TextUtils.isEmpty(mLeWebsiteBean.cate) && (mLeWebsiteBean.cate.equals("宝藏功能"))
                && TextUtils.isEmpty(mLeWebsiteBean.link)
                && (mLeWebsiteBean.name.equals("历史记录") || (mLeWebsiteBean.name.equals("书签")));
    }

    public boolean isGameMain(LeWebsiteBean mLeWebsiteBean) {
        try {
            if (mLeWebsiteBean != null && !TextUtils.isEmpty(mLeWebsiteBean.link) && mLeWebsiteBean.link.startsWith("slb://action")) {
                Uri uri = Uri.parse(mLeWebsiteBean.link);
                String scheme = uri.getScheme();
                if (scheme.equals("slb") && mLeWebsiteBean.link.contains("gamemain")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return false;
    }

    /**
     * Same test as isGameMain, except that the link must contain "smallgame&appid", which marks a
     * single mini game rather than the game hub.
     */
    public boolean isMiNiGame(LeWebsiteBean mLeWebsiteBean) {
        try {
            if (mLeWebsiteBean != null && !TextUtils.isEmpty(mLeWebsiteBean.link) && mLeWebsiteBean.link.startsWith("slb://action")) {
                Uri uri = Uri.parse(mLeWebsiteBean.link);
                String scheme = uri.getScheme();
                if (scheme.equals("slb") && mLeWebsiteBean.link.contains("smallgame&appid")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return false;
    }

    /**
     * True when any of the three native shortcut checks matches, meaning the tile opens something
     * inside the app rather than a page.
     */
    public boolean isTreasureNative(LeWebsiteBean mLeWebsiteBean) {
        return isHistoryOrBookmark(mLeWebsiteBean) || isGameMain(mLeWebsiteBean) || isMiNiGame(mLeWebsiteBean);
    }

    /**
     * This is the exact negation of isTreasureNative, so exactly one of the two methods returns
     * true for any bean.
     */
    public boolean isWebWidgetShow(LeWebsiteBean mLeWebsiteBean) {
        return !isHistoryOrBookmark(mLeWebsiteBean) && !isGameMain(mLeWebsiteBean) && !isMiNiGame(mLeWebsiteBean);
    }

    public LeWebsiteBean getHomeGameSite() {
        boolean mIsPad = LeApplicationHelper.isDevicePad();
        LeWebsiteBean mGameBean = new LeWebsiteBean();
        mGameBean.id = mIsPad ? "213" : "403";
        mGameBean.cate = "宝藏功能";
        mGameBean.name = "小游戏";
        mGameBean.link = "slb://action?to=gamemain";
        mGameBean.icon = mIsPad ? "https://cdn.example/config/1713236084642_Group 2085663369 1.png" : "https://cdn.example/config/1713236772887_入口图标.png";
        mGameBean.defaultIdx = mIsPad ? 18 : 11;
        mGameBean.bIntroduce = true;
        return mGameBean;
    }

    /**
     * Fixed search-site tile with an ordinary web link, so isTreasureNative is false for it. Id,
     * link, icon and default position (19 on pad, 13 on phone) depend on device.
     */
    public LeWebsiteBean getHome360SearchSite() {
        boolean mIsPad = LeApplicationHelper.isDevicePad();
        LeWebsiteBean mSearchBean = new LeWebsiteBean();
        mSearchBean.id = mIsPad ? "265" : "455";
        mSearchBean.cate = "精选";
        mSearchBean.name = "综合搜索";
        mSearchBean.link = mIsPad ? "https://www.so.com/?src=lm&ls=sm2365974&lm_extend=ctype:31" : "https://m.so.com/?src=home&srcg=cs_qyht_4";
        mSearchBean.icon = mIsPad ? "https://cdn.example/config/202504/1744612705926_pad.png" : "https://cdn.example/config/202504/1744612617755_phone.png";
        mSearchBean.defaultIdx = mIsPad ? 19 : 13;
        mSearchBean.bIntroduce = false;
        return mSearchBean;
    }

    /**
     * Fixed AI search tile. Only the id and icon depend on the device; the link and default
     * position 1 are the same on both.
     */
    public LeWebsiteBean getHomeAiSearchSite() {
        boolean mIsPad = LeApplicationHelper.isDevicePad();
        LeWebsiteBean mSearchBean = new LeWebsiteBean();
        mSearchBean.id = mIsPad ? "253" : "443";
        mSearchBean.cate = "宝藏功能";
        mSearchBean.name = "AI搜索";
        mSearchBean.link = "http://metaso.cn/?s=lianxiang";
        mSearchBean.icon = mIsPad ? "https://cdn.example/config/1739765361558_秘塔pad.png" : "https://cdn.example/config/1739760122028_秘塔手机.png";
        mSearchBean.defaultIdx = 1;
        mSearchBean.bIntroduce = false;
        return mSearchBean;
    }

    /**
     * The current fragment is cast straight to LeExploreFrg without the type check that
     * getCurrentExplore makes.
     */
    public LeWebView getCurrentFrgWebView() {
        if (mVpAdapter == null)
            return null;
        if (mVpAdapter.getCurrentFragment() == null) {
            return null;
        }
        if (null != mVpAdapter.getCurrentFragment()) {
            LeExploreFrg explore = (LeExploreFrg) mVpAdapter.getCurrentFragment();
            if (explore != null) {
                return explore.getExploreView();
            }
        }
        return null;
    }

    /**
     * Reads the adapter's currentFragment field directly. Any exception, such as a null adapter or
     * a fragment of another type, ends up in the empty catch and yields null.
     */
    public PullToRefreshWebView getCurrentPullToRefreshWebView() {
        try {
            if (mVpAdapter.currentFragment == null) {
                return null;
            }
            if (null != mVpAdapter.getCurrentFragment()) {
                LeExploreFrg explore = (LeExploreFrg) mVpAdapter.getCurrentFragment();
                if (explore != null) {
                    return explore.getPullToRefreshWebView();
                }
                return null;
            }
            return null;

        } catch (Exception e) {
        }
        return null;

    }

    /**
     * Positions at or past the adapter's count return null; any other failure during lookup or the
     * cast also returns null.
     */
    public LeWebView getPositionWebView(int position) {
        try {
            if (mVpAdapter != null) {
                if (position >= mVpAdapter.getCount())
                    return null;
                LeExploreFrg explore = (LeExploreFrg) mVpAdapter.getItem(position);
                if (explore != null) {
                    return explore.getExploreView();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Adds one tab if the per-device limit allows, appending a label and an explore fragment to
     * the parallel lists and the adapter. isNotInit selects the new label and switches the pager
     * to it. isTabBaselayer only marks a tab that has a URL with the tab-restore flag.
     */
    public void addItem(String loadUrl, boolean isNotInit, boolean isTabBaselayer) {
        // With the adapter missing or the count already at the limit, control goes to the toast
        // branch and nothing is added.
        int maxLabel = LeApplicationHelper.isDevicePad() ? PAD_MAX_LABEL : PHOME_MAX_LABEL;
        if (mVpAdapter != null && mVpAdapter.getCount() < maxLabel) {
            // The label is created selected only when isNotInit is true, and in that case it also
            // becomes mSelectedHomeModel.
            LeLabelModel mLabelModel = LeHomeManager.getInstance().getNewHomeModel(isNotInit);
            if (mLabelModel != null) {
                mHomeModelList.add(mLabelModel);
                LeBaseFragment mAddfragment = LeExploreFrg.buildAddFragemnt();
                if (!TextUtils.isEmpty(loadUrl)) {
                    mAddfragment.params("load_url", loadUrl);
                    mAddfragment.params("is_init_broswer", false);
                    if (isTabBaselayer) {
                        mAddfragment.params("is_tb_restore", true);
                    }
                    mAddfragment.addArguments();
                } else {
                    mAddfragment.params("load_url", "");
                    mAddfragment.params("is_init_broswer", false);
                    mAddfragment.addArguments();
                }

                // The referrer is read before the pager moves, so it is the URL of the tab that
                // was current when the new one was opened. It is skipped when empty or equal to
                // the new tab's own URL.
                String referUrl = LeHomeManager.getInstance().getCurrentWebViewUrl();
                if (!TextUtils.isEmpty(referUrl) && !TextUtils.equals(referUrl, loadUrl)) {
                    mAddfragment.params("rerferer_url", referUrl);
                }
                mHomeFrgList.add(mAddfragment);
                // Inserts at the current count, which puts the new fragment and label at the end
                // to match their list positions.
                mVpAdapter.addFragment(mVpAdapter.getCount(), mAddfragment, mLabelModel);
                if (isNotInit) {
                    // ViewPager clamps an index at or past its count to the last page, so this
                    // shows the new tab at the end, with no animation.
                    mHomeViewPager.setCurrentItem(mVpAdapter.getCount(), false);
                    int size = mHomeFrgList.size();

                    LeExploreFrg frg = (LeExploreFrg) mHomeFrgList.get(size - 1);
                    if (frg != null) {
                        LeWebView webview = frg.getExploreView();
                        if (webview != null) {
                            // Attaches the new tab's web view at once instead of waiting for the
                            // fragment to come to the front.
                            webview.attach();
                        }
                    }
                }
            }
            // Logs the tab count after the addition each time a tab is added.
            LeStatisticsManager.oneParamStatistics("create_tab_page", "create", "tab_amount", mVpAdapter.getCount() + "");

        } else {
            // The limit message is shown only when a global context is available; otherwise the
            // refusal is silent.
            if (LeContextContainer.sContext != null) {
                Toast.makeText(LeContextContainer.sContext, R.string.multi_win_reach_limit, Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Returns the live list, so callers see later additions. Before initData or after release it
     * returns a new empty list, and changes to that list are not kept.
     */
    public List<Fragment> getInitHomeFrgList() {
        if (mHomeFrgList != null) {
            return mHomeFrgList;
        }
        return new ArrayList<>();
    }

    public List<LeLabelModel> getInitHomeModeList() {
        if (mHomeModelList != null) {
            return mHomeModelList;
        }
        return new ArrayList<>();
    }

    public LeLabelModel getInitSelectedHomeModel() {
        if (mSelectedHomeModel != null) {
            return mSelectedHomeModel;
        }
        return null;
    }

    public LeHomeContentVpAdapter getVpAdapter() {
        if (mVpAdapter != null) {
            return mVpAdapter;
        }
        return null;
    }

    public ViewPager getHomeViewPager() {
        if (mHomeViewPager != null) {
            return mHomeViewPager;
        }
        return null;
    }

    /**
     * Builds a label with the fixed title and a random 6-character id. A selected label also
     * replaces mSelectedHomeModel; an unselected one leaves it unchanged.
     */
    public LeLabelModel getNewHomeModel(boolean isNotInit) {
        LeLabelModel new_label = new LeLabelModel();
        new_label.name = newLableName;
        new_label.isSelected = isNotInit;
        new_label.id = TextCharactersUtils.getRandomString(6);
        if (isNotInit) {
            this.mSelectedHomeModel = new_label;
        }
        return new_label;
    }

    /**
     * Searches the pad home fragment list kept by LePadHomeViewManager, not this manager's list,
     * comparing each fragment's web view to the argument by reference. Every entry is cast to
     * LeExploreFrg.
     */
    public LeExploreFrg checkFrgFormWebView(LeWebView view) {
        List<Fragment> fragments = LePadHomeViewManager.getInstance().getPadHomeFrglList();
        if (fragments.size() == 0)
            return null;

        for (int i = 0, j = fragments.size(); i < j; i++) {
            LeExploreFrg f = (LeExploreFrg) fragments.get(i);
            LeWebView v = f.getExploreView();
            if (v == view) {
                return f;
            }
        }
        return null;
    }

    /**
     * The native home is hidden first, so that when the URL loads the page is visible instead of
     * staying behind it.
     */
    public void currentWindowLoadUrl(LeExploreFrg frg, String url) {
        if (frg != null) {
            if (frg.nativeHomeIsShowing()) {
                frg.hideNativeHome();
            }
            frg.loadUrl(url);
        }
    }

    /**
     * The native home is hidden on the current tab, even when the given web view belongs to
     * another tab. A null web view still hides the native home but loads nothing.
     */
    public void currentWindowLoadUrlWithReferer(LeWebView webView, String url, String refererUrl) {
        LeExploreFrg explore = getCurrentExplore();
        if (explore != null && explore.nativeHomeIsShowing()) {
            explore.hideNativeHome();
        }
        if (webView != null) {
            // Sets the user agent for this URL before the request is made, so the first load
            // already uses it.
            LeUAManager.getInstance().setCurrWebUaIsAndroid(webView, url);
            Map<String, String> headers = new HashMap<>();
            headers.put("Referer", refererUrl);
            webView.loadUrlWithHeader(url, headers);
        }
    }

    /**
     * Returns the entry just before the current one. For example, with history [A, B, C] and
     * current index 2 it returns B. It returns "" when the list is null or empty or no item exists
     * at that index. The web view must not be null.
     */
    public String getLastUrl(LeWebView webView) {
        String lastUrl = "";
        WebBackForwardList list = webView.copyBackForwardList();
        if (list != null) {
            int count = list.getSize();
            if (count > 0) {
                int currentIndex = list.getCurrentIndex();
                WebHistoryItem item = list.getItemAtIndex(currentIndex - 1);
                if (item != null) {
                    lastUrl = item.getUrl();
                }
            }
        }
        return lastUrl;
    }


    /**
     * Clears and drops both lists and all view references, dismisses the function dialog, and
     * clears the singleton, so the next getInstance call starts again from initData.
     */
    @Override
    protected boolean onRelease() {

        if (mHomeFrgList != null) {
            mHomeFrgList.clear();
            mHomeFrgList = null;
        }
        mVpAdapter = null;

        if (mHomeModelList != null) {
            mHomeModelList.clear();
            mHomeModelList = null;
        }

        mFragmentManager = null;
        mSelectedHomeModel = null;
        mHomeViewPager = null;
        if (null != mMainView) {
            mMainView = null;
        }
        if (null != mHomeTop) {
            mHomeTop = null;
        }
        if (null != mPadPageSearchView) {
            mPadPageSearchView = null;
        }
        if (null != mPhonePageSearchView) {
            mPhonePageSearchView = null;
        }
        dissmissFunDialog();
        // Clearing the static field means getInstance builds a new manager instead of returning
        // this released one.
        sInstance = null;
        return super.onRelease();
    }


    /**
     * Opens what a launcher shortcut asked for. The intent must carry a data URI even when the
     * "open_url" extra supplies the target, because a null data URI returns before the extra is
     * read.
     */
    public void handleShortcutFromLauncher(Intent intent) {
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        if (intent.hasExtra("open_url")) {
            String url = intent.getStringExtra("open_url");
            if (url != null) {
                if (url.startsWith("scanner://")) {
                    Intent mIntent = new Intent(LeMainActivity.sInstance, CaptureActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    LeMainActivity.sInstance.startActivity(mIntent);
                } else {
                    LeControlCenter.getInstance().goUrl(url);
                }
                return;
            }

        }
        // Used when the extra is missing or null: the data URI itself is loaded.
        String url = data.toString();
        LeControlCenter.getInstance().goUrl(url);

    }

    /**
     * Enters full-screen mode: the status bar is made transparent, the window flag is set, and the
     * system-UI flags hide the navigation bar and status bar while content is laid out under them.
     */
    public void hideStatusNavigationBar(Activity activity) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(attrs);
        View decorView = window.getDecorView();
        int stasu = decorView.getSystemUiVisibility();
        stasu |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        stasu |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        stasu |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(stasu);
    }

    /**
     * Recolours the bars for the device first (pad type 1, phone type 2) and then undoes
     * hideStatusNavigationBar. LAYOUT_FULLSCREEN is kept so content stays drawn beneath the now
     * visible status bar.
     */
    public void showStatusNavigationBar(Activity activity) {
        if (LeApplicationHelper.isDevicePad()) {
            getInstance().setPadStatusBarColor(activity, 1, false);
        } else {
            setPhoneStatusBarColor(2);
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = window.getDecorView();
        int stasu = decorView.getSystemUiVisibility();
        stasu &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
        stasu &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        stasu |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(stasu);
    }

    /**
     * Returns the page favicon as Base64, or "" when there is no web view or no favicon.
     */
    public String getWebViewIcon(LeWebView webView) {
        String value = "";
        if (webView != null) {
            WebView realWebView = (WebView) webView.getRealWebview();
            if (realWebView != null && realWebView.getFavicon() != null) {
                value = LeBitmapUtil.bitmapToBase64(realWebView.getFavicon());
            }
        }
        return value;
    }

    /**
     * Calls resume on every explore fragment in the pad home list, then on the current explore
     * fragment again. A current fragment that is also in that list is therefore resumed twice.
     */
    public void notifyShowNativeHome() {
        List<Fragment> fragments = LePadHomeViewManager.getInstance().getPadHomeFrglList();
        if (fragments != null) {
            for (Fragment fg : fragments) {
                if (fg instanceof LeExploreFrg) {
                    ((LeExploreFrg) fg).resumeShowNativeHome();
                }
            }
            LeExploreFrg currentExplore = getCurrentExplore();
            if (currentExplore != null)
				currentExplore.resumeShowNativeHome();
        }
    }

    /**
     * Phone-only navigation bar colour for screen types 1 to 7; pads return at once. Day and night
     * tables do not match for types 3 and 4: day uses home, then window colours, night uses
     * window, then home. An unknown type leaves the colour as it was but still sets the light-icon
     * flag.
     */
    public void setNavBar(Activity mActivity, int type) {
        if (LeApplicationHelper.isDevicePad()) {
            return;
        }
        boolean isNightTheme = LeThemeManager.getInstance().isNightTheme();
        // Runs only on API levels above O, so on O and below the navigation bar is left alone.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            Window window = mActivity.getWindow();
            int vis = window.getDecorView().getSystemUiVisibility();
            if (!isNightTheme) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                if (type == 1) {
                    window.setNavigationBarColor(ContextCompat.getColor(mActivity, R.color.home_bg));
                } else if (type == 2) {
                    window.setNavigationBarColor(ContextCompat.getColor(mActivity, R.color.bottom_bg));
                } else if (type == 3) {
                    window.setNavigationBarColor(ContextCompat.getColor(mActivity, R.color.home_bg));
                } else if (type == 4) {
                    window.setNavigationBarColor(ContextCompat.getColor(mActivity, R.color.window_bg));
                } else if (type == 5) {
                    window.setNavigationBarColor(ContextCompat.getColor(mActivity, R.color.menu_bg));
                } else if (type == 6) {
                    window.setNavigationBarColor(ContextCompat.getColor(mActivity, R.color.video_dialog_bg));
                } else if (type == 7) {
                    window.setNavigationBarColor(ContextCompat.getColor(mActivity, R.color.ai_chat_bg));
                }
            } else {
                if (type == 1) {
                    window.setNavigationBarColor(ContextCompat.getColor(mActivity, R.color.home_bg_night));

                } else if (type == 2) {
                    window.setNavigationBarColor(ContextCompat.getColor(mActivity, R.color.bottom_bg_night));

                } else if (type == 3) {
                    window.setNavigationBarColor(ContextCompat.getColor(mActivity, R.color.window_bg_night));

                } else if (type == 4) {
                    window.setNavigationBarColor(ContextCompat.getColor(mActivity, R.color.home_bg_night));

                } else if (type == 5) {
                    window.setNavigationBarColor(ContextCompat.getColor(mActivity, R.color.menu_bg_night));

                } else if (type == 6) {
                    window.setNavigationBarColor(ContextCompat.getColor(mActivity, R.color.video_dialog_bg_night));
                } else if (type == 7) {
                    window.setNavigationBarColor(ContextCompat.getColor(mActivity, R.color.ai_chat_bg_night));
                }
                // In night theme the light-icon flag is cleared so the buttons stay visible on a
                // dark bar.
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            window.getDecorView().setSystemUiVisibility(vis);
        }
    }

    /**
     * Pad counterpart of setNavBar with one colour per theme and no type; it has the same API
     * level condition.
     */
    public void setPadNavBar(Activity mActivity) {
        boolean isNightTheme = LeThemeManager.getInstance().isNightTheme();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            Window window = mActivity.getWindow();
            int vis = window.getDecorView().getSystemUiVisibility();
            if (!isNightTheme) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;

                window.setNavigationBarColor(ContextCompat.getColor(mActivity, R.color.home_bg));

            } else {
                window.setNavigationBarColor(ContextCompat.getColor(mActivity, R.color.home_bg_night));
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            window.getDecorView().setSystemUiVisibility(vis);
        }
    }

    /**
     * In the default theme, unless force is set, this uses dark icons on a light colour; otherwise
     * it uses light icons on a dark colour. force=true therefore always selects the dark colours.
     * Type 2 picks the AI chat colour; every other type picks the new-tab background.
     */
    public void setPadStatusBarColor(Activity activity, int type, boolean force) {
        Window window = activity.getWindow();
        View decoView = window.getDecorView();
        int ui = decoView.getSystemUiVisibility();
        if (LeThemeManager.getInstance().isDefaultTheme() && !force) {
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decoView.setSystemUiVisibility(ui);
            if (type == 2) {
                window.setStatusBarColor(ContextCompat.getColor(activity, R.color.ai_chat_bg));
            } else {
                window.setStatusBarColor(ContextCompat.getColor(activity, R.color.pad_new_lable_bg));
            }
        } else {
            ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decoView.setSystemUiVisibility(ui);

            if (type == 2) {
                window.setStatusBarColor(ContextCompat.getColor(activity, R.color.ai_chat_bg_night));
            } else {
                window.setStatusBarColor(ContextCompat.getColor(activity, R.color.pad_new_lable_bg_dark));
            }

        }
    }

    /**
     * Same result as setPadStatusBarColor for a type other than 2, but the caller decides dark or
     * light and the theme is not checked.
     */
    public void setPadStatusBarColorDirectly(Activity activity, boolean isDark) {
        Window window = activity.getWindow();
        View decoView = window.getDecorView();
        int ui = decoView.getSystemUiVisibility();
        if (!isDark) {
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decoView.setSystemUiVisibility(ui);
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.pad_new_lable_bg));
        } else {
            ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decoView.setSystemUiVisibility(ui);
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.pad_new_lable_bg_dark));
        }
    }

    /**
     * With the native home showing, the status bar uses type 5 while the user home is open and
     * type 1 otherwise; a web page also uses type 1. With no current explore fragment the status
     * bar is left as it was, but the navigation bar is still reset to type 1.
     */
    public void setPhoneBackStatusBarColor() {
        LeExploreFrg explore = getInstance().getCurrentExplore();
        if (explore != null) {
            if (explore.nativeHomeIsShowing()) {
                if (LePhoneHomeViewManager.getInstance().getUserHome().isShowing()) {
                    getInstance().setPhoneStatusBarColor(5);
                } else {
                    getInstance().setPhoneStatusBarColor(1);
                }
            } else {
                getInstance().setPhoneStatusBarColor(1);
            }
        }
        setNavBar(LeMainActivity.sInstance, 1);
    }

    /** Phone system bars while the AI panel is shown: both take the AI chat colour (type 7). */
    public void setPhoneAISysUI() {
        setPhoneStatusBarColor(7);
        setNavBar(LeMainActivity.sInstance, 7);
    }

    /**
     * Phone status-bar colour by screen type, in a day and a night table. Day types 1 and 2 give
     * the same colour, while night type 2 differs from night type 1. Type 6 uses the same mask
     * colour in both themes. Any other type changes only the icon flags.
     */
    public void setPhoneStatusBarColor(int type) {
        LeLog.i(TAG, "setPhoneStatusBarColor : " + type);
        Window window = LeMainActivity.sInstance.getWindow();
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            View decoView = window.getDecorView();
            int ui = decoView.getSystemUiVisibility();
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decoView.setSystemUiVisibility(ui);
            if (type == 1) {
                window.setStatusBarColor(ContextCompat.getColor(LeMainActivity.sInstance, R.color.home_bg));
            } else if (type == 2) {
                window.setStatusBarColor(ContextCompat.getColor(LeMainActivity.sInstance, R.color.home_bg));
            } else if (type == 3) {
                window.setStatusBarColor(ContextCompat.getColor(LeMainActivity.sInstance, R.color.window_bg));
            } else if (type == 4) {
                window.setStatusBarColor(ContextCompat.getColor(LeMainActivity.sInstance, R.color.window_bg));
            } else if (type == 5) {
                window.setStatusBarColor(ContextCompat.getColor(LeMainActivity.sInstance, R.color.window_bg));
            } else if (type == 6) {
                window.setStatusBarColor(ContextCompat.getColor(LeMainActivity.sInstance, R.color.menu_avatar_mask));
            } else if (type == 7) {
                window.setStatusBarColor(ContextCompat.getColor(LeMainActivity.sInstance, R.color.ai_chat_bg));
            }
        } else {
            View decoView = window.getDecorView();
            int ui = decoView.getSystemUiVisibility();
            ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decoView.setSystemUiVisibility(ui);
            if (type == 1) {
                window.setStatusBarColor(ContextCompat.getColor(LeMainActivity.sInstance, R.color.home_bg_night));
            } else if (type == 2) {
                window.setStatusBarColor(ContextCompat.getColor(LeMainActivity.sInstance, R.color.window_bg_night));
            } else if (type == 3) {
                window.setStatusBarColor(ContextCompat.getColor(LeMainActivity.sInstance, R.color.home_bg_night));
            } else if (type == 4) {
                window.setStatusBarColor(ContextCompat.getColor(LeMainActivity.sInstance, R.color.window_bg_night));
            } else if (type == 5) {
                window.setStatusBarColor(ContextCompat.getColor(LeMainActivity.sInstance, R.color.window_bg_night));
            } else if (type == 6) {
                window.setStatusBarColor(ContextCompat.getColor(LeMainActivity.sInstance, R.color.menu_avatar_mask));
            } else if (type == 7) {
                window.setStatusBarColor(ContextCompat.getColor(LeMainActivity.sInstance, R.color.ai_chat_bg_night));
            }
        }
    }

    /**
     * Jumps without animation; before initData or after release the call does nothing.
     */
    public void setPagerPosition(int position) {
        if (mHomeViewPager != null) {
            mHomeViewPager.setCurrentItem(position, false);
        }
    }

    /**
     * -1 初始化界面
     * 0 未达到上线
     * 1 达到上线
     */
    public int getLabelNumberIsMax() {
        // For example, on a pad with 15 tabs this returns 1 and with 14 it returns 0; a phone
        // reaches 1 at 10. It returns -1 before initData has created the adapter.
        int currentLable = -1;//当前状态
        if (mVpAdapter == null)
            return currentLable;
        int maxLabel = LeApplicationHelper.isDevicePad() ? PAD_MAX_LABEL : PHOME_MAX_LABEL;

        int count = mVpAdapter.getCount();
        if (count == maxLabel) {
            currentLable = 1;
        } else {
            currentLable = 0;
        }
        return currentLable;
    }


    /**
     * Requires setMainView first: the pad branch reads mHomeTop's id and both branches add to
     * mMainView. Any exception, including one from a missing view, is only printed. The pad view
     * is placed at the right edge under the top bar, with margins taken from dimension resources.
     */
    public void showPageSearch(Context context) {
        try {
            if (LeApplicationHelper.isDevicePad()) {
                if (mPadPageSearchView == null) {
                    mPadPageSearchView = new LePadPageSearchView(context);
                }
                RelativeLayout.LayoutParams padSearchLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                padSearchLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                padSearchLayoutParams.addRule(RelativeLayout.BELOW, mHomeTop.getId());
                padSearchLayoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_26);
                padSearchLayoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen_14);
                mMainView.addView(mPadPageSearchView, padSearchLayoutParams);
                mPadPageSearchView.initPageSearchState();
            } else {
                if (mPhonePageSearchView == null) {
                    mPhonePageSearchView = new LePhonePageSearchView(context);
                }
                mMainView.addView(mPhonePageSearchView);
                mPhonePageSearchView.initPageSearchState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Closes only the view for the current device type, passes both arguments through to it,
     * removes it from the host layout and drops it, so the next show builds a new one.
     */
    public void closePageSearch(int isDirect, boolean isShowSearchView) {
        try {
            if (LeApplicationHelper.isDevicePad()) {
                if (mPadPageSearchView != null) {
                    Log.i("pageSearch", "PadClosePageSearch");
                    mPadPageSearchView.closePageSearch(isDirect, isShowSearchView);
                    if (mMainView != null) {
                        mMainView.removeView(mPadPageSearchView);
                    }
                    mPadPageSearchView = null;
                }
            } else {
                if (mPhonePageSearchView != null) {
                    Log.i("pageSearch", "PhoneClosePageSearch");
                    mPhonePageSearchView.closePageSearch(isDirect, isShowSearchView);
                    if (mMainView != null) {
                        mMainView.removeView(mPhonePageSearchView);
                    }
                    mPhonePageSearchView = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts on the pad search view whatever the device, using that view's delete-and-close path
     * before removing and dropping it.
     */
    public void deleteclosePageSearch() {
        try {
            if (mPadPageSearchView != null) {
                Log.i("pageSearch", "PadDeleteclosePageSearch");
                mPadPageSearchView.deleteclosePageSearch();
                if (mMainView != null) {
                    mMainView.removeView(mPadPageSearchView);
                }
                mPadPageSearchView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing when no phone search view is open.
     */
    public void phonePageSearchLayoutChanged(Context context) {
        Log.i("pageSearch", "phonePageSearchLayoutChanged");
        if (mPhonePageSearchView != null) {
            mPhonePageSearchView.onLayoutChanged();
        }
    }

    public LePadPageSearchView getPadPageSearchView() {
        if (mPadPageSearchView != null) {
            return mPadPageSearchView;
        }
        return null;
    }

    public LePhonePageSearchView getPhonePageSearchView() {
        if (mPhonePageSearchView != null) {
            return mPhonePageSearchView;
        }
        return null;
    }

    /**
     * Stops the window from resizing or panning when the keyboard appears; setSoftAdjusetResize
     * below restores resizing. Failures are only printed.
     */
    public void setSoftInputNOTHING(final Activity mActivity) {
        try {
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setSoftAdjusetResize(final Activity mActivity) {
        try {
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean getIsLandscape(Context mContext)//获取当前窗口是否横屏
    {
        Configuration mConfiguration = mContext.getResources().getConfiguration(); //获取设置的配置信息
        int mOrientation = mConfiguration.orientation; //获取屏幕方向
        return mOrientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * One-time prompt: it needs the stored flag and the guide's check to both agree, then clears
     * the flag so the dialog is not offered again.
     */
    public void toastWidgetInstall(Context mContext) {
        WidgetInstallManager widgetInstallManager = WidgetInstallManager.getInstance(mContext);
        LeSharedPrefUnit isInstalWidget = LeGlobalSettings.SP_RESULT_PAGE;
        if (isInstalWidget.getBoolean() && GuideManager.INIT.isCoreWidgetNeedToast(mContext)) {
            widgetInstallManager.showLaunchSystemDialog(1, true);
            isInstalWidget.setValue(false);
        }
    }

    /**
     * Opens the merged camera screen for QR scanning with the caller's request code. The method
     * stops early when LeCtaManager reports that its dialog takes over. Text-selection popups on
     * the current page are closed first.
     */
    public void callQRScan(final LeBasicActivity activityInstance, final int QR_REQUEST_CODE) {
        if (LeCtaManager.changeCtaDialog())
            return;
        if (getCurrentFrgWebView() != null) {
            hideWebPopups(getCurrentFrgWebView());
        }
        if (activityInstance != null) {
            // Without camera permission, an explanation dialog is shown first. Confirming it
            // requests permission through processor code 9, and the camera opens only when the
            // permission is granted; cancelling does nothing.
            if (ContextCompat.checkSelfPermission(activityInstance, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                CameraActivity.startMergeCameraActivity(activityInstance, QR_REQUEST_CODE);
            } else {
                LePermissionManager.getInstance().showPermissionDialog(LeMainActivity.sInstance, activityInstance.getString(R.string.permission_camera_title),
                        activityInstance.getString(R.string.permission_camera_des), new LePermissionManager.AcionListener() {
                            @Override
                            public void doAction() {
                                LePermissionManager.getInstance().processPermission(9, new LePermissionManager.LePermissionProcessor() {
                                    @Override
                                    public void doOnGrantedPermission() {
                                        CameraActivity.startMergeCameraActivity(activityInstance, QR_REQUEST_CODE);
                                    }
                                });
                            }

                            @Override
                            public void doCancel() {
                            }
                        });
            }
        }
    }

    /**
     * Exits text-selection mode, which removes its popups.
     */
    public void hideWebPopups(LeWebView webView) {
        if (webView != null) {
            webView.exitSelectionMode();
        }
    }

    /**
     * Hides the engine's popups and clears the selection through the engine wrapper when one
     * exists, then dismisses the control centre popup. Nothing happens when there is no current
     * web view or no real web view behind it.
     */
    public void hidePopups() {
        LeWebView webView = getCurrentFrgWebView();
        if (webView != null) {
            WebView realWebView = (WebView) (webView.getRealWebview());
            if (realWebView != null) {
                LenovoWebView lenovoWebView = LenovoEnvironment.getInstance().getLenovoWebView(realWebView);
                if (lenovoWebView != null) {
                    lenovoWebView.hidePopupsAndClearSelection();
                }
                LeControlCenter.getInstance().dismissPopup();
            }
        }
    }

    /**
     * Sets the navigation bar to the menu colour (type 5) before showing. Each call builds a new
     * dialog and replaces the reference, so dismissReportDialog only reaches the latest one.
     */
    public void showReportDialog(Context context, boolean isPad) {
        setNavBar(LeMainActivity.sInstance, 5);
        reportDialog = new LeReportReasonDialog(context, isPad);
        reportDialog.show();
    }

    public void dismissReportDialog() {
        if (reportDialog != null) {
            if (reportDialog.isShowing()) {
                reportDialog.dismiss();
            }
        }
    }

    /**
     * isHome selects this manager's tab fragments; otherwise the pad title-bar icon is updated and
     * the pad home fragment list is used. Each explore fragment in the chosen list gets the icon
     * settings and has its search text reset.
     */
    public void setHomeEngineIcon(boolean isHome, boolean isGone, boolean showText, boolean isLeftIn) {
        if (isHome) {
            List<Fragment> padHomeList = getInstance().getInitHomeFrgList();
            if (padHomeList != null) {
                for (Fragment fg : padHomeList) {
                    if (fg instanceof LeExploreFrg) {
                        LeExploreFrg explore = (LeExploreFrg) fg;
                        explore.setHomeEngineIcon(isGone, showText, isLeftIn);
                        explore.resetSearchText();
                    }
                }
            }
        } else {
            LePadHomeViewManager.getInstance().setPadTitleBarEngineIcon();
            List<Fragment> padHomeList = LePadHomeViewManager.getInstance().getPadHomeFrglList();
            if (padHomeList != null) {
                for (Fragment fg : padHomeList) {
                    if (fg instanceof LeExploreFrg) {
                        LeExploreFrg explore = (LeExploreFrg) fg;
                        explore.setHomeEngineIcon(isGone, showText, isLeftIn);
                        explore.resetSearchText();
                    }
                }
            }
        }
    }

    /**
     * The dialog is built but not shown; showing it is up to the caller. It is stored so that it
     * can be dismissed later. Pads use ChooseDialog and phones use addSearchDialogStyle.
     */
    public LeNormalBottomDialog showFunDialog(Context context, List<String> list) {
        int style = R.style.ChooseDialog;
        boolean isPad = LeApplicationHelper.isDevicePad();
        if (isPad) {
            style = R.style.ChooseDialog;
        } else {
            style = R.style.addSearchDialogStyle;
        }
        funDialog = new LeNormalBottomDialog(context, style, isPad, context.getString(R.string.select_type_title), list);
        return funDialog;
    }

    public void dissmissFunDialog() {
        if (funDialog != null) {
            if (funDialog.isShowing()) {
                funDialog.dismiss();
            }
        }
    }

    /**
     * Must be called before showPageSearch, which adds its view to this layout and places it
     * relative to the top bar.
     */
    public void setMainView(RelativeLayout mMainView, FrameLayout mHomeTop) {
        this.mMainView = mMainView;
        this.mHomeTop = mHomeTop;
    }

    /**
     * For a pad in split-screen mode, only the split-screen web view, recognised by its view id,
     * is handled. Otherwise only events from the current tab's web view count. For example,
     * "about:blank" before the page has started shows the native home, while any other non-empty
     * URL hides it. An empty URL skips that toggle but still notifies the device's home view
     * manager.
     */
    public void webUrlLoad(EventWebUrlMessage event) {
        LeWebView webView = event.getWebView();
        String webUrl = event.getWebUrl();
        boolean pageStarted = event.getIsload();

        if (LeApplicationHelper.isDevicePad() && LeSplitScreenManager.getInstance().getSplitScreenState()) {
            if (webView != null && webView.getId() == R.id.mSplitScreenWebViewPad) {
                LeSplitScreenManager.getInstance().setNativeShow(webView);
            }
        } else {
            LeWebView currentWebview = getCurrentFrgWebView();
            if (currentWebview != null && currentWebview == webView) {
                if (!TextUtils.isEmpty(webUrl)) {
                    LeExploreFrg fg = getCurrentExplore();
                    if (fg != null) {
                        if (webUrl.equals("about:blank") && !pageStarted) {
                            fg.showNativeHome(true);
                        } else {
                            fg.hideNativeHome();
                        }
                    }
                }
                // Phones pass the start to the phone home manager; pads reset the top control, put
                // the URL in the top search text and notify the pad home manager.
                if (!LeApplicationHelper.isDevicePad()) {
                    LePhoneHomeViewManager.getInstance().onPhonePageStarted(webView, webUrl);
                } else {
                    LeTopControlManager.getInstance().checkAndresetTopControl(null);
                    LePadHomeViewManager.getInstance().setPadTopSearchTxt(webUrl);
                    LePadHomeViewManager.getInstance().onPadPageStarted(webView, webUrl);
                }
            }
        }
    }

    /**
     * true applies the switch to this manager's tab fragments; false clears it on the fragments in
     * the pad home list, which is a different list.
     */
    public void setHomeDepthSwitchState(boolean isNight) {
        if (isNight) {
            List<Fragment> padHomeList = getInstance().getInitHomeFrgList();
            if (padHomeList != null) {
                for (Fragment fg : padHomeList) {
                    if (fg instanceof LeExploreFrg) {
                        LeExploreFrg explore = (LeExploreFrg) fg;
                        explore.setHomeDepthSwich(true);
                    }
                }
            }
        } else {
            List<Fragment> padHomeList = LePadHomeViewManager.getInstance().getPadHomeFrglList();
            if (padHomeList != null) {
                for (Fragment fg : padHomeList) {
                    if (fg instanceof LeExploreFrg) {
                        LeExploreFrg explore = (LeExploreFrg) fg;
                        explore.setHomeDepthSwich(false);
                    }
                }
            }
        }

    }

    public boolean getDepthAnswerSwitchState() {
        return LeGlobalSettings.DEPTH_ANSWER_SWITCH.getBoolean();
    }

    /**
     * Flips the stored switch and logs the result with the given source. A toast is shown only
     * when the switch is turned on.
     */
    public void setDepthAnswerSwitchState(Context context, String source) {
        LeSharedPrefUnit depthSwitch = LeGlobalSettings.DEPTH_ANSWER_SWITCH;
        if (depthSwitch.getBoolean()) {
            depthSwitch.setValue(false);
            LeStatisticsManager.twoParamStatistics("detailed_answer_click", "input_box", "source", source, "click_result", "off");
        } else {
            depthSwitch.setValue(true);
            Toast.makeText(context, context.getText(R.string.depth_answer_open_toast), Toast.LENGTH_SHORT).show();
            LeStatisticsManager.twoParamStatistics("detailed_answer_click", "input_box", "source", source, "click_result", "on");
        }
    }

    /**
     * Styles the three views from the stored switch. The off-state background is looked up by
     * resource name, while the other resources are referenced directly.
     */
    public void depthAnswerState(Context context, LinearLayout layout, TextView textView, ImageView imageView) {
        if (LeGlobalSettings.DEPTH_ANSWER_SWITCH.getBoolean()) {
            layout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_depth_switch_on));
            textView.setTextColor(ContextCompat.getColor(context, R.color.ai_login));
            imageView.setImageResource(R.drawable.img_search_depth_on);
        } else {
            layout.setBackground(ResourcesUtils.getDrawableByName(context, "bg_depth_switch"));
            textView.setTextColor(ContextCompat.getColor(context, R.color.pad_setting_txt));
            imageView.setImageResource(R.drawable.img_search_depth);
        }
    }

    //手机端：搜索页、网页、用户主页或菜单任一显示时返回true
    public boolean checkFunctionViewShowing() {
        // Pads always get false; on a phone the checks run in order and stop at the first view
        // found showing, with the menu state as the final answer.
        if (LeApplicationHelper.isDevicePad()) {
            return false;
        }
        View searchView = LeControlCenter.getInstance().getSearchView();
        if (searchView != null && searchView.getVisibility() == View.VISIBLE) {
            return true;
        }
        LeExploreFrg explore = getInstance().getCurrentExplore();
        if (explore != null && explore.webIsShowing()) {
            return true;
        }
        LeUserHomeView userHome = LePhoneHomeViewManager.getInstance().getUserHome();
        if (userHome != null && userHome.isShowing()) {
            return true;
        }
        return LePhoneMenuManager.getInstance().menuIsShowing();
    }

    /**
     * Returns "" rather than null when there is no current web view.
     */
    public String getCurrentWebViewTitle() {
        LeWebView exploreView = getCurrentFrgWebView();
        String title = "";
        if (exploreView != null) {
            title = exploreView.getCurrTitle();
        }
        return title;
    }

    /**
     * Reloads the current tab only; with no current web view nothing happens.
     */
    public void webRefresh() {
        LeWebView webview = getCurrentFrgWebView();
        if (webview != null) {
            webview.reload();
        }
    }

}
