/*
 * A browser page title bar: it inflates its layout, wires the back, forward, home, camera, stop,
 * refresh, menu, window-count and AI buttons to itself, and sends each click to the singleton
 * managers. Screen orientation decides whether the side button groups show and which of the two AI
 * icons is visible. Theme changes pick light or dark drawables, and the back, forward, stop and
 * refresh icons are recomputed from the current web view. While attached it listens on EventBus
 * for mute messages. Clicking the title works out the text to prefill and a search state, then
 * opens the search UI after a short delay.
 */
package com.lenovo.browser.home.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.LeMainManager;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.core.utils.LeUriUtils;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.eventbusmessage.EventVideoMuteMessage;
import com.lenovo.browser.explornic.LeFrgExploreManager;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.ai.LeAiManager;
import com.lenovo.browser.home.manager.LeCtaManager;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePhoneHomeManager;
import com.lenovo.browser.home.manager.LePhoneHomeViewManager;
import com.lenovo.browser.homephone.menu.LePhoneMenuManager;
import com.lenovo.browser.search.manager.LeSearchManager;
import com.lenovo.browser.searchengine.LeSearchEngine;
import com.lenovo.browser.searchengine.LeSearchEngineManager;
import com.lenovo.browser.searchengine.LeSearchEngineModel;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.utils.LeSystemUtils;
import com.lenovo.browser.window.LePhoneWindowManager;
import com.lenovo.webkit.LeWebView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LePhoneTitleBarView extends RelativeLayout implements LeThemable, View.OnClickListener {

    private String TAG = "LePhoneTitleBarView";
    private LinearLayout ll_root;
    private RelativeLayout rl_titlebar_bg;
    private Context mContext;
    private ImageView iv_icon;
    private TextView tv_web_title;
    private ImageView iv_no_record;
    private LinearLayout ll_left;
    private FrameLayout ll_right;
    private ImageView iv_web_stop;
    private ImageView iv_ai_icon_right;
    private ImageView iv_ai_icon;
    private ImageView iv_back;
    private ImageView iv_forward;
    private ImageView iv_home;
    private ImageView iv_camera;
    private TextView tv_window;
    private ImageView iv_menu;
    private ImageView iv_close;
    private ImageView iv_web_fresh;
    private ImageView iv_red_title_remind;
    /**
     * Last clipboard link offered by a title click, so the same copied link is not offered again
     * on later clicks.
     */
    private String mLastUrl;
    /**
     * Cached result of the last updateTitleBarSafeAddressIcon call, so onThemeChanged can redraw
     * the site icon with the new theme.
     */
    private boolean webIsSafe = false;

    public LePhoneTitleBarView(Context context) {
        this(context, null);
    }

    public LePhoneTitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public LePhoneTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }


    /**
     * Returns the first clipboard item as text, or an empty string when there is no clip, no
     * items, or the item has no text form.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private String getClipBoardUrl() {
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData primaryClip = clipboardManager.getPrimaryClip();
        if (primaryClip != null && primaryClip.getItemCount() > 0) {
            CharSequence itemCount = primaryClip.getItemAt(0).coerceToText(getContext());
            if (itemCount != null) {
                return itemCount.toString();
            }
        }
        return "";
    }

    /**
     * Registers only when not already registered, because both initView and onAttachedToWindow
     * call this, and EventBus rejects a second registration of the same subscriber.
     */
    private void initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * True only when the first clipboard item is non-empty text, LeUtils.checkStringIsUrl accepts
     * it, and it differs from mLastUrl. For example, if a link was offered on one click and stored
     * in mLastUrl, the same link gives false on the next click.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private boolean isClipBoardContainsUrl() {
        ClipboardManager clipboardManager = (ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData primaryClip = clipboardManager.getPrimaryClip();
        if (primaryClip != null && primaryClip.getItemCount() > 0) {
            CharSequence text = primaryClip.getItemAt(0).coerceToText(getContext());
            if (!TextUtils.isEmpty(text)) {
                String url = text.toString();
                if (LeUtils.checkStringIsUrl(url)) {
                    // 排除重复的链接
                    if (!url.equals(mLastUrl)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 特殊网站，地址链接中包含搜索词；目前不识别任何网站，始终返回 false
     */
    private boolean isSearchContentPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return false;
    }

    /**
     * 从主页面搜索
     * @param url
     * @return
     */
    private boolean isSearchFromMainPage(String url) {
        // Checks the prefix of the passed url but reads the "word" parameter from the current web
        // view URL. Any exception is swallowed and the result stays false.
        boolean result = false;
        if (!TextUtils.isEmpty(url)) {
            try {
                if (url.startsWith("http://m.baidu.com")) {
                    String currentWebViewUrl = LeHomeManager.getInstance().getCurrentWebViewUrl();
                    if (!TextUtils.isEmpty(LeUriUtils.getParam(currentWebViewUrl, "word"))) {
                        // 获取参数成功，认为是展示搜索词
                        // 比如：http://m.baidu.com/baidu?tn=baidu&...tag...&word=农作物&sa=1
                        result = true;
                    }
                }
            } catch (Exception e) {
                //ignore
            }
        }
        return result;
    }

    /**
     * Landscape shows both side groups and moves the AI icon to the right. Portrait hides both
     * groups and uses the left AI icon, if AI may be shown at all.
     */
    private void landscapeState() {
        boolean landscape = LeSearchManager.getInstance().getIsLandscape(mContext);
        showAiIcon(landscape);
        ll_left.setVisibility(landscape ? VISIBLE : GONE);
        ll_right.setVisibility(landscape ? VISIBLE : GONE);
        // The no-record icon sits in the right group, so it is only updated while that group is
        // visible.
        if (ll_right.getVisibility() == VISIBLE) {
            iv_no_record.setVisibility(LeFrgExploreManager.getPrivateBrowsingEnableSafely() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * After the reload starts, the bar switches to its loading layout (stop and close shown). The
     * visibility switch happens even with no web view, because the icon setters skip null.
     */
    private void refresh() {
        LeWebView currentfrglayer = LeHomeManager.getInstance().getCurrentFrgWebView();
        if (currentfrglayer != null) {
            currentfrglayer.reload();
        }
        visableRefresh(currentfrglayer, false);
        LeStatisticsManager.noParamAndLabelStatistics("addr_refresh", "in_page", "log");
    }

    private void showAiIcon(boolean landscape) {
        // Both AI icons stay hidden unless AI auth is set and the AI manager does not forbid
        // showing them.
        if (LeGlobalSettings.SP_AI_AUTH.getBoolean() && !LeAiManager.getInstance().forbidShowAI()) {
            iv_ai_icon.setVisibility(landscape ? View.GONE : View.VISIBLE);
            iv_ai_icon_right.setVisibility(landscape ? View.VISIBLE : View.GONE);
        } else {
            iv_ai_icon.setVisibility(View.GONE);
            iv_ai_icon_right.setVisibility(View.GONE);
        }
    }

    /**
     * Switches to the stopped layout (refresh and forward shown), then asks the view manager to
     * refresh the safe-address icon.
     */
    private void stop() {
        LeWebView currentfrglayer = LeHomeManager.getInstance().getCurrentFrgWebView();
        if (currentfrglayer != null) {
            currentfrglayer.stopLoading();
        }
        visableRefresh(currentfrglayer, true);
        LePhoneHomeViewManager.getInstance().updateSafeAddressIcon();
    }

    @SuppressLint("MissingInflatedId")
    public void initView() {
        // attachToRoot is true, so the returned view is this layout itself and every findViewById
        // below searches the inflated children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_phone_titlebar, this, true);
        ll_root = view.findViewById(R.id.ll_root);

        // An empty listener makes the root consume taps, so they do not fall through to views
        // underneath the bar.
        ll_root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 阻止事件向下传递
            }
        });

        rl_titlebar_bg = view.findViewById(R.id.rl_titlebar_bg);

        iv_ai_icon = view.findViewById(R.id.iv_ai_icon);
        iv_ai_icon.setOnClickListener(this);

        iv_ai_icon_right = view.findViewById(R.id.iv_ai_icon_right);
        iv_ai_icon_right.setOnClickListener(this);

        iv_icon = view.findViewById(R.id.iv_icon);

        tv_web_title = view.findViewById(R.id.tv_web_title);
        tv_web_title.setOnClickListener(this);

        iv_camera = view.findViewById(R.id.iv_camera);
        iv_camera.setOnClickListener(this);

        iv_web_stop = view.findViewById(R.id.iv_web_stop);
        iv_web_stop.setOnClickListener(this);

        iv_web_fresh = view.findViewById(R.id.iv_web_fresh);
        iv_web_fresh.setOnClickListener(this);

        ll_left = view.findViewById(R.id.ll_left);
        ll_right = view.findViewById(R.id.ll_right);

        // The back button's id comes from a different package's R class, and onClick compares
        // against that same id.
        iv_back = view.findViewById(com.lenovo.lsf.lenovoid.R.id.iv_back);
        iv_back.setOnClickListener(this);

        iv_forward = view.findViewById(R.id.iv_forward);
        iv_forward.setOnClickListener(this);

        iv_home = view.findViewById(R.id.iv_home);
        iv_home.setOnClickListener(this);

        iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        iv_menu = view.findViewById(R.id.iv_menu);
        iv_red_title_remind = view.findViewById(R.id.iv_red_title_remind);
        iv_menu.setOnClickListener(this);

        tv_window = view.findViewById(R.id.tv_window);
        tv_window.setOnClickListener(this);

        iv_no_record = view.findViewById(R.id.iv_no_record);
        // These run last because they touch many of the views found above; onThemeChanged would
        // fail on any field still null.
        landscapeState();
        initData();
        onThemeChanged();
    }

    public void onClick(View v) {
        // Clicks are sent by view id. Stop and close share one handler, and the camera, menu and
        // window buttons return early when LeCtaManager.changeCtaDialog() returns true.
        int vId = v.getId();
        if (vId == R.id.tv_web_title) {
            titleBarClick();

        } else if (vId == com.lenovo.lsf.lenovoid.R.id.iv_back) {
            LePhoneHomeManager.getInstance().webViewGoBack(mContext);
            LeStatisticsManager.noParamAndLabelStatistics("return_click", "in_page", "log");

        } else if (vId == R.id.iv_forward) {
            LePhoneHomeManager.getInstance().webViewForward();
            LeStatisticsManager.noParamAndLabelStatistics("go_click", "in_page", "log");

        } else if (vId == R.id.iv_home) {
            // Updating the window bean and logging happen only when barGoHome reports that it
            // navigated.
            if (LePhoneHomeViewManager.getInstance().barGoHome()) {
                LePhoneWindowManager.getInstance().updateCurWindowBean(false ,mContext);
                LeStatisticsManager.noParamAndLabelStatistics("home_page_click", "click", "log");
            }

        } else if (vId == R.id.iv_camera) {
            if (LeCtaManager.changeCtaDialog()) {
                return;
            }
            LeHomeManager.getInstance().callQRScan(LeMainActivity.sInstance, 0);
            LeStatisticsManager.oneParamAndLableStatistics("camera_click", "input_box","click","source","titleBar");

        } else if (vId == R.id.iv_web_stop || vId == R.id.iv_close) {
            stop();

        } else if (vId == R.id.iv_web_fresh) {
            refresh();

        } else if (vId == R.id.iv_menu) {
            if (LeCtaManager.changeCtaDialog()) {
                return;
            }
            // A display id above 1 uses the large-screen menu; otherwise the normal menu is shown.
            if (LeSystemUtils.getCurrDisplayID() > 1) {
                LePhoneMenuManager.getInstance().showMenuViewInLargeScreen(getContext());
            } else {
                LePhoneMenuManager.getInstance().showMenuView(getContext());
            }
            LeStatisticsManager.oneParamAndLabelStatistics("toolbar_menu", "click","log","source","1");

        } else if (vId == R.id.tv_window) {
            if (LeCtaManager.changeCtaDialog()) {
                return;
            }
            LePhoneWindowManager.getInstance().webBarClick(getContext());
            LeStatisticsManager.oneParamAndLabelStatistics("toolbar_multiwin", "click","log","source","1");

        } else if (vId == R.id.iv_ai_icon) {
            LeAiManager.getInstance().showAiView(mContext, "", "", "1");
            
        } else if (vId == R.id.iv_ai_icon_right) {
            LeAiManager.getInstance().openOrCloseAiView(mContext, "", "1");
        }
    }

    /**
     * Recomputes the orientation-dependent layout and closes the AI and mute popups. Those popups
     * are anchored to the AI icons, whose visibility may have just changed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        landscapeState();
        LeMainManager.getInstance().disMissAiDialog();
        LeMainManager.getInstance().disMissMuteDialog();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initData();
    }

    /**
     * Pairs with the registration in onAttachedToWindow, so a detached bar no longer receives mute
     * events.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread. The popup anchors to the right AI icon in landscape and the
     * left one otherwise, matching which icon landscapeState shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMuteMessage(EventVideoMuteMessage eventVideoMuteMessage) {
        // 监测到静音信息
        // 屏幕横屏和竖屏展示静音弹窗的位置不一样
        int currentOrientation = getContext().getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            LeMainManager.getInstance().showMutePop(mContext, iv_ai_icon_right, false, true);
        } else {
            LeMainManager.getInstance().showMutePop(mContext, iv_ai_icon, false, false);
        }
    }

    @Override
    public void onThemeChanged() {
        // The flag is true when the theme is not dark, and then selects the light resources.
        final boolean isEnableNightMode = !LeThemeManager.getInstance().isDarkTheme();
        ll_root.setBackgroundColor(ContextCompat.getColor(mContext, isEnableNightMode ? R.color.home_bg : R.color.home_bg_night));
        rl_titlebar_bg.setBackgroundResource(isEnableNightMode ? R.drawable.shape_phone_titlebar_bg : R.drawable.shape_phone_titlebar_bg_dark);
        iv_camera.setImageResource(isEnableNightMode ? R.drawable.img_search_icon : R.drawable.img_search_icon_night);
        iv_home.setImageResource(isEnableNightMode ? R.drawable.toolbar_home : R.drawable.toolbar_home_dark);
        tv_window.setBackgroundResource(isEnableNightMode ? R.drawable.bg_toolbar_window : R.drawable.bg_toolbar_window_dark);
        tv_window.setTextColor(ContextCompat.getColor(mContext, isEnableNightMode ? R.color.home_text_color : R.color.home_name_dark));
        iv_menu.setImageResource(isEnableNightMode ? R.drawable.toolbar_menu : R.drawable.toolbar_menu_dark);
        tv_web_title.setTextColor(ContextCompat.getColor(mContext, isEnableNightMode ? R.color.black : R.color.home_name_dark));
        iv_no_record.setImageResource(isEnableNightMode ? R.drawable.no_foot_icon : R.drawable.no_foot_icon_night);
        iv_ai_icon.setBackgroundResource(isEnableNightMode ? R.drawable.ai_icon : R.drawable.ai_icon_night);
        iv_ai_icon_right.setBackgroundResource(isEnableNightMode ? R.drawable.ai_icon : R.drawable.ai_icon_night);

        // The back, forward, stop and refresh icons depend on the web view's history, so they are
        // only redrawn when a web view exists.
        LeWebView currentWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
        if (currentWebView != null) {
            setGoBackIcon(currentWebView);
            setForwardIcon(currentWebView);
            setStopAndRefrshIcon(currentWebView);
        }

        updateTitleBarSafeAddressIcon(webIsSafe);
    }

    /**
     * When the bar becomes visible again, the AI icon is recomputed from the configuration's
     * orientation, because AI permissions may have changed while it was hidden.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // 更新AI输入框的显示状态，类似首页底部的搜索框
            int currentOrientation = getContext().getResources().getConfiguration().orientation;
            showAiIcon(currentOrientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Shows the normal forward drawable when the web view can go forward, and the "invalid" one
     * otherwise. It picks the plain variant under the default theme and the _dark variant
     * otherwise. A null web view leaves the icon unchanged.
     */
    public void setForwardIcon(LeWebView currentWebView) {
        if (currentWebView != null) {
            final boolean isEnableNightMode = LeThemeManager.getInstance().isDefaultTheme();
            if (currentWebView.canGoForward()) {
                iv_forward.setImageResource(isEnableNightMode ? R.drawable.web_forward : R.drawable.web_forward_dark);
            } else {
                iv_forward.setImageResource(isEnableNightMode ? R.drawable.web_forward_invalid : R.drawable.web_forward_invalid_dark);
            }
        }
    }

    /**
     * Same rule as setForwardIcon, but based on canGoBack.
     */
    public void setGoBackIcon(LeWebView currentWebView) {
        if (currentWebView != null) {
            final boolean isEnableNightMode = LeThemeManager.getInstance().isDefaultTheme();
            if (currentWebView.canGoBack()) {
                iv_back.setImageResource(isEnableNightMode ? R.drawable.web_back : R.drawable.web_back_dark);
            } else {
                iv_back.setImageResource(isEnableNightMode ? R.drawable.web_back_invalid : R.drawable.web_back_invalid_dark);
            }
        }
    }

    /**
     * The title must not be null. Anything longer than 1200 characters is cut, so a 1500-character
     * title shows only its first 1200 characters.
     */
    public void setInitTitle(String title) {
        int length = title.length();
        if (length > 1200) {
            title = title.substring(0, 1200);
        }
        tv_web_title.setText(title);
    }

    /**
     * Ignored unless the right group is visible, which landscapeState allows only in landscape.
     */
    public void setNoRecordVis(int vis) {
        if (ll_right.getVisibility() == VISIBLE) {
            iv_no_record.setVisibility(vis);
        }
    }

    public void setRedRemind() {
        LePhoneHomeViewManager.getInstance().setRedRemind(iv_red_title_remind);
    }

    /**
     * Only refreshes the theme variant of the stop and refresh drawables. Their visibility is set
     * by visableRefresh.
     */
    public void setStopAndRefrshIcon(LeWebView currentfrglayer) {
        if (currentfrglayer != null) {
            final boolean isEnableNightMode = LeThemeManager.getInstance().isDefaultTheme();
            iv_web_stop.setImageResource(isEnableNightMode ? R.drawable.titlebar_close : R.drawable.titlebar_close_dark);
            iv_web_fresh.setImageResource(isEnableNightMode ? R.drawable.titlebar_fresh : R.drawable.titlebar_fresh_dark);
        }
    }

    /**
     * An empty url clears the title. Otherwise the shown text comes from
     * LeSearchManager.getSearchText, using both the current web view URL and the given url.
     */
    public void setUrlTitle(String url) {
        String titleText;
        if (!TextUtils.isEmpty(url)) {
            String currentWebViewUrl = LeHomeManager.getInstance().getCurrentWebViewUrl();
            titleText = LeSearchManager.getSearchText(currentWebViewUrl, url);
        } else {
            titleText = "";
        }

        tv_web_title.setText(titleText);
    }

    public void setWindowSize(String size) {
        tv_window.setText(size);
    }

    public void showAiPop() {
        LeMainManager.getInstance().showAiPop(mContext, iv_ai_icon, false);
    }

    /**
     * Refreshes only the back and forward icons, leaving stop and refresh as they are.
     */
    public void syneState(LeWebView curLayer) {
        if (curLayer != null) {
            setGoBackIcon(curLayer);
            setForwardIcon(curLayer);
        }
    }

    /**
     * Closes popups and the input, then decides what text to prefill. That is a search word taken
     * from the page URL, a clipboard link when there is no page URL, or the URL itself.
     */
    public void titleBarClick() {
        LeControlCenter.getInstance().hidePopupWithoutAnimation();
        LeControlCenter.getInstance().hideInput();
        String urlText = LeHomeManager.getInstance().getCurrentWebViewUrl();
        // 地址或去后缀搜索引擎匹配时为 1，否则为 2
        int searchState = 2;

        // isSearchContentPage currently returns false for every url, so this branch does not run.
        if (!TextUtils.isEmpty(urlText) && isSearchContentPage(urlText)) {
            // 地址链接中包含搜索词，将搜索词设置到输入框中
            urlText = URLDecoder.decode(urlText.substring(urlText.lastIndexOf("=") + 1));
        } else if (isSearchFromMainPage(urlText)) {
            // 取出地址中的搜索词
            String word = LeUriUtils.getParam(urlText, "word");
            // 说明是搜索页面
            urlText = URLDecoder.decode(word);
        } else if (TextUtils.isEmpty(urlText)) {
            // 检测剪切板是否有链接
            if (isClipBoardContainsUrl()) {
                // Storing the link in mLastUrl means a later click with the same clipboard content
                // gets an empty text instead.
                mLastUrl = getClipBoardUrl();
                urlText = getClipBoardUrl();
            } else {
                urlText = "";
            }
        }

        LeSearchEngineModel addressSearchEngineType = LeSearchEngineManager.getInstance().getAddressSearchEngineModel();
        if (addressSearchEngineType != null) {
            ArrayList<LeSearchEngine> searchEngineList = addressSearchEngineType.getSearchEngineList();
            if (searchEngineList != null && searchEngineList.size() > 0) {
                for (int i = 0; i < searchEngineList.size(); i++) {
                    if (urlText != null && urlText.startsWith(searchEngineList.get(i).getUrl())) {
                        searchState = 1;
                        break;
                    }
                }
            }
        }
        // A second prefix check against the remove-suffix engine list. A match in either list sets
        // searchState to 1, and the first match ends that loop.
        List<LeSearchEngine> removeSuffixSearchEngineList = LeSearchManager.getInstance().getRemoveSuffixSearchEngineList();
        if (removeSuffixSearchEngineList != null && removeSuffixSearchEngineList.size() > 0) {
            for (int i = 0; i < removeSuffixSearchEngineList.size(); i++) {
                if (urlText != null && urlText.startsWith(removeSuffixSearchEngineList.get(i).getUrl())) {
                    searchState = 1;
                    break;
                }
            }
        }

        // 稍许延迟后展示搜索界面
        final int finalSearchState = searchState;
        // Final copies for the runnable. The page title is read now, at click time, not when the
        // task runs 50 ms later.
        final String finalUrl = urlText;
        final String title = LeHomeManager.getInstance().getCurrentWebViewTitle();
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                // On a display whose id is above 1, a ready-for-search dialog is shown; otherwise
                // the full search view opens.
                if (LeSystemUtils.getCurrDisplayID() > 1) {
                    LePhoneHomeViewManager.getInstance().showReadyforSearchDialog(finalSearchState, finalUrl, title);
                } else {
                    LeSearchManager.getInstance().showSearchView(LePhoneTitleBarView.this.getContext(),finalUrl, title, finalSearchState,null,false);
                }}
        }, 50);
        LeStatisticsManager.trackEvent("titlebar_url","click",null, 0);
    }

    /**
     * Caches the flag for later theme changes. An AI search engine always gets the AI icon,
     * whatever isSafe is; otherwise safe and ordinary pages get different drawables in the plain
     * or _dark variant.
     */
    public void updateTitleBarSafeAddressIcon(boolean isSafe) {
        webIsSafe = isSafe;
        final boolean isEnableNightMode = LeThemeManager.getInstance().isDefaultTheme();
        if (LeGlobalSettings.isAISearchEngine()) {
            iv_icon.setImageResource(R.drawable.ai_web_icon);
        } else if (isSafe) {
            iv_icon.setImageResource(isEnableNightMode ? R.drawable.web_safe : R.drawable.web_safe_dark);
        } else {
            iv_icon.setImageResource(isEnableNightMode ? R.drawable.suggest_web_icon : R.drawable.suggest_web_icon_dark);
        }
    }

    /**
     * isStop true gives the stopped layout: refresh and forward shown, stop and close hidden.
     * False gives the loading layout: stop and close shown, forward hidden.
     */
    public void visableRefresh(LeWebView currentfrglayer, boolean isStop) {
        if (isStop) {
            iv_web_stop.setVisibility(GONE);
            iv_web_fresh.setVisibility(VISIBLE);
            iv_close.setVisibility(GONE);
            iv_forward.setVisibility(VISIBLE);
            // The forward icon is recomputed only in the stopped layout, since it is hidden while
            // loading.
            setForwardIcon(currentfrglayer);
        } else {
            iv_web_stop.setVisibility(VISIBLE);
            iv_web_fresh.setVisibility(GONE);
            iv_close.setVisibility(VISIBLE);
            iv_forward.setVisibility(GONE);
        }

        // Back, stop and refresh drawables are recomputed in both layouts. Each setter does
        // nothing when the web view is null.
        setGoBackIcon(currentfrglayer);
        setStopAndRefrshIcon(currentfrglayer);
    }

}
