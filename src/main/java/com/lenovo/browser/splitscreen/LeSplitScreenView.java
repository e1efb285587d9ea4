/*
 * Shows a split-screen pane that starts on a native search panel and, after a search, switches to
 * an embedded web page with its own title bar and back, forward, reload and home buttons. The
 * constructor inflates the layout and runs initViews. addSplitScreenSearch then builds the
 * pull-to-refresh web view (exploreView) inside fl_split_screen. Every navigation method except
 * loadUrl and the reload helpers expects that call to have happened. goSearch takes the typed
 * text, or the guide hint when the field is empty, and hands it to SearchUtils on exploreView,
 * swapping the panels through setNativeShow. A soft-keyboard listener moves iv_top using a gap
 * measured after the first layout, and release unregisters it and returns the web view to the
 * pool.
 */
package com.lenovo.browser.splitscreen;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.explornic.LeFrgExploreManager;
import com.lenovo.browser.explornic.LeFrgWebBridgerAndChrome;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;
import com.lenovo.browser.home.model.LeLabelModel;
import com.lenovo.browser.http.LeNetWorkUitls;
import com.lenovo.browser.padcontent.listener.SoftKeyBoardListener;
import com.lenovo.browser.padcontent.utils.CommonUtils;
import com.lenovo.browser.pulltorefresh.PullToRefreshWebView;
import com.lenovo.browser.search.SearchUtils;
import com.lenovo.browser.search.view.LeAddressSearchClearEditText;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.titlebar.LeProgressBar;
import com.lenovo.webkit.LeWebView;
import com.lenovo.webkit.LeWebViewPool;
import com.lenovo.webkit.video.MeVideoManager;

public class LeSplitScreenView extends LeBaseSplitScreenView implements View.OnClickListener, View.OnKeyListener {

    /**
     * User-agent mode names passed to LeSplitScreenManager.setUA; addSplitScreenSearch starts the
     * web view in the Android mode.
     */
    private  static  String UA_ANDROID ="Android";
    private  static  String UA_PC ="Desktop";
    /**
     * Null until addSplitScreenSearch runs, so getSplitScreenRefreshWebView returns null before
     * that.
     */
    private PullToRefreshWebView currReFreshWebView;
    private Context mContext;
    private LeLabelModel mLabelModel = null;
    private LeAddressSearchClearEditText et_native_search;
    private ImageView iv_native_search;
    private RelativeLayout rl_native, rl_seach, rl_title;
    private TextView tv_ss_title;
    private View view_line, view_title_bc;
    private FrameLayout fl_split_screen;
    private ImageView iv_ss_back, iv_ss_forward, iv_ss_home, iv_ss_reload, iv_top;
    private GridView gview;
    private LeSplitScreenSearchAdapter adapter;
    private LeWebView exploreView;
    /**
     * Pixels between the search box bottom and the usable screen bottom, filled by a post in
     * initViews; while it is 0 the keyboard listener leaves iv_top alone.
     */
    private int rl_search_bottom = 0;
    private int iv_height = 0;
    private int rl_search_height = 0;

    /**
     * Does nothing before addSplitScreenSearch has created exploreView.
     */
    public void loadUrl(String url) {
        if (exploreView != null) {
            exploreView.loadUrl(url);
        }
    }

    /**
     * The base class inflates layout_split_screen first, which initViews needs because it looks up
     * views from that layout.
     */
    public LeSplitScreenView(Context context, ViewGroup rootView) {
        super(context, rootView, R.layout.layout_split_screen);
        mContext = context;
        initViews();
        initData();
    }

    private void initData() {
    }

    public void addSplitScreenSearch() {
        int columnSpacing = CommonUtils.px2dip(mContext, getResources().getDimensionPixelSize(R.dimen.dimen_14));
        int width = LeUI.getScreenWidth(mContext);
        // Integer division runs before the divide by 7.7: width 2560 and spacing 14 give (2546 /
        // 10) = 254, times 4 = 1016, divided by 7.7 = 131.9, truncated to 131.
        int finalMarginRight = (int) ((width - columnSpacing) / 10 * 4 / 7.7);
        // The same value is used as both side margins of the search box and is later passed to the
        // guide dialog.
        setSearchMargin(finalMarginRight);
        // Reapplies theme colours so the pane matches the current theme each time the search view
        // is built.
        changeTheme();
        // The override only calls super, so the refreshable view is created the default way.
        currReFreshWebView = new PullToRefreshWebView(getContext()){
            @Override
            protected LeWebView createRefreshableView(Context context) {
                return super.createRefreshableView(context);
            }
        };
        LeProgressBar progressBar = new LeProgressBar(getContext());
        exploreView = currReFreshWebView.getRefreshableView();
        // Gives the embedded view no top control height and closes its control state.
        exploreView.setTopControlHeight(0);
        exploreView.closeControlState();
        exploreView.setTag("explore_split_screen_view");
        exploreView.setId(R.id.mSplitScreenWebViewPad);
        // The bridge receives the web view's callbacks and forwards them to the explore manager,
        // which drives progressBar.
        LeFrgWebBridgerAndChrome bridgerAndChrome = new LeFrgWebBridgerAndChrome(currReFreshWebView);
        LeFrgExploreManager mFrgExploreManager = new LeFrgExploreManager(exploreView, progressBar);
        bridgerAndChrome.setManager(mFrgExploreManager);
        exploreView.setListener(bridgerAndChrome);
        fl_split_screen.addView(currReFreshWebView);
        // FrameLayout draws children in the order they are added, so the 6-pixel progress bar
        // added after the web view is drawn over its top edge.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 6);
        fl_split_screen.addView(progressBar, layoutParams);
        LeSplitScreenManager.getInstance().setUA(exploreView, UA_ANDROID);
        // about:blank serves as the blank home state; the home button, reload() and setTitle all
        // test for this exact URL.
        exploreView.loadUrl("about:blank");
        ((WebView) exploreView.getRealWebview()).getSettings().setSupportMultipleWindows(false);
        et_native_search.requestFocus();
        // Posted so the width is read after layout; before the first layout pass the measured
        // width would be 0.
        rl_seach.post(new Runnable() {
            @Override
            public void run() {
                int rl_search_width = rl_seach.getMeasuredWidth();
                LeSplitScreenManager.getInstance().buildSsSearchGuideDialog(rl_search_width,
                        finalMarginRight, exploreView);
            }
        });
    }

    /**
     * Sets every themed view at once; back and forward always get their disabled icons here, and
     * setSplitScreenBackForwardState enables them afterwards.
     */
    public void changeTheme() {
        // 背景
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            rl_seach.setBackground(getContext().getResources().getDrawable(R.drawable.bg_ss_search));
            et_native_search.setTextColor(getContext().getColor(R.color.pad_lable_text));
            iv_native_search.setBackgroundResource(R.drawable.icon_ss_search);
            rl_title.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_ss_title));
            iv_top.setImageResource(R.drawable.ss_top_icon);
            tv_ss_title.setTextColor(ContextCompat.getColor(mContext, R.color.pad_lable_text));
            // These reload and home icons are the variants setNativeShow uses while the native
            // panel is visible.
            iv_ss_reload.setImageResource(R.drawable.pad_refresh_unforce);
            iv_ss_back.setImageResource(R.drawable.pad_back_disabled);
            iv_ss_forward.setImageResource(R.drawable.pad_forward_disabled);
            iv_ss_home.setImageResource(R.drawable.pad_home_unforce);
            view_line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ss_line));
            rl_native.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ss_native));
        } else {
            rl_seach.setBackground(getContext().getResources().getDrawable(R.drawable.bg_ss_search_dark));
            et_native_search.setTextColor(getContext().getColor(R.color.label_guide_title_dark));
            iv_native_search.setBackgroundResource(R.drawable.icon_ss_search_dark);
            rl_title.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_ss_title_dark));
            iv_top.setImageResource(R.drawable.ss_top_icon_dark);
            tv_ss_title.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            iv_ss_reload.setImageResource(R.drawable.pad_refresh_unforce_dark);
            iv_ss_back.setImageResource(R.drawable.pad_back_disabled_dark);
            iv_ss_forward.setImageResource(R.drawable.pad_forward_disabled_dark);
            iv_ss_home.setImageResource(R.drawable.pad_home_unforce_dark);
            view_line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ss_line_dark));
            rl_native.setBackgroundColor(ContextCompat.getColor(mContext, R.color.main_bg_dark));
        }
    }

    public LeLabelModel getSplitScreenModel() {
        return mLabelModel;
    }

    public PullToRefreshWebView getSplitScreenRefreshWebView() {
        if (currReFreshWebView != null) {
            return currReFreshWebView;
        }
        return null;
    }


    /**
     * Public, but the constructor already calls it; calling it again would register a second set
     * of listeners.
     */
    public void initViews() {
        rl_title = (RelativeLayout) findView(R.id.rl_title);
        rl_title.setOnClickListener(this);
        fl_split_screen = (FrameLayout) findView(R.id.fl_split_screen);
        tv_ss_title = (TextView) findView(R.id.tv_ss_title);
        view_title_bc = findView(R.id.view_title_bc);
        iv_top = (ImageView) findView(R.id.iv_top);
        iv_ss_back = (ImageView) findView(R.id.iv_ss_back);
        iv_ss_home = (ImageView) findView(R.id.iv_ss_home);
        iv_ss_forward = (ImageView) findView(R.id.iv_ss_forward);
        iv_ss_reload = (ImageView) findView(R.id.iv_ss_reload);
        view_line = findView(R.id.view_line);

        // The clickable targets are the frames around the icons, and onClick switches on these
        // frame ids.
        findView(R.id.fl_gohome).setOnClickListener(this);
        findView(R.id.fl_goback).setOnClickListener(this);
        findView(R.id.fl_goforward).setOnClickListener(this);
        findView(R.id.fl_goreload).setOnClickListener(this);
        findView(R.id.bt_search).setOnClickListener(this);
        rl_native = (RelativeLayout) findView(R.id.rl_native);
        rl_seach = (RelativeLayout) findView(R.id.rl_seach);
        et_native_search = (LeAddressSearchClearEditText) findView(R.id.et_native_search);
        iv_native_search = (ImageView) findView(R.id.iv_native_search);
        et_native_search.setOnKeyListener(this);
        // Starts on the native search panel with the web panel hidden.
        setNativeShow(true);
        boolean isSearchTipsShow = LeSplitScreenManager.getInstance().getSearchGuideSp();
        if (isSearchTipsShow) {
            // goSearch compares the hint with this same string, so the guide text is searched only
            // when this hint was set.
            et_native_search.setHint(mContext.getResources().getString(R.string.main_ss_guild_hint));
        }
        gview = (GridView) findView(R.id.gview);
        et_native_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

                // Only the Done action searches; other IME actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    goSearch();
                    return true;
                }
                return false;
            }
        });
        // The listener is registered on the main activity instance and stays there until release
        // removes it.
        SoftKeyBoardListener.setListener(LeMainActivity.sInstance, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Example with dimen_80 = 160 and a gap of 300: keyboard 400 gives move 100, so
                // the margin is 160 - 100 = 60; keyboard 350 gives move 50, which is under 80, so
                // the margin becomes 80. The margin stays between 0 and 80.
                if (rl_search_bottom > 0 && height > rl_search_bottom) {
                    RelativeLayout.LayoutParams mlps = (RelativeLayout.LayoutParams) iv_top.getLayoutParams();
                    //动画的移动高度
                    int moveToHeight = height - rl_search_bottom;
                    //原定位的高度
                    int lucencyHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_80);
                    //移动中腰部需要隐藏
                    int hideTopHeight = 0;
                    //计算需要隐藏的高度
                    hideTopHeight = lucencyHeight - moveToHeight;
                    //超过腰部，不讨论极限值
                    if (moveToHeight < (lucencyHeight / 2)) {
                        hideTopHeight = (lucencyHeight / 2);
                    }
                    if (hideTopHeight < 0) {
                        hideTopHeight = 0;
                    }
                    mlps.topMargin = hideTopHeight;
                    iv_top.setLayoutParams(mlps);
                } else if (rl_search_bottom > 0 && height <= rl_search_bottom) {
                    RelativeLayout.LayoutParams mlps = (RelativeLayout.LayoutParams) iv_top.getLayoutParams();
                    mlps.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_80) / 2;
                    iv_top.setLayoutParams(mlps);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                // Restores the full dimen_80 resting margin, whatever the keyboard height was.
                RelativeLayout.LayoutParams mlps = (RelativeLayout.LayoutParams) iv_top.getLayoutParams();
                mlps.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_80);
                iv_top.setLayoutParams(mlps);
            }
        });
        // Posted because getBottom and getHeight are 0 until the layout pass has run.
        rl_seach.post(new Runnable() {
            public void run() {
                int lucencyHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_58);
                // Subtracting dimen_58 and the status bar height leaves the distance the keyboard
                // can rise before it reaches the search box.
                rl_search_bottom = ScreenUtil.getScreenHeight(mContext) - lucencyHeight - rl_seach.getBottom() - LeUI.getStatusbarHeight(mContext);
                iv_height = iv_top.getHeight();
                rl_search_height = rl_seach.getHeight();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.fl_gohome:
                // Each button logs the same event with a different source: home 0, back 1, forward
                // 2, reload 3. Home logs on every tap; the others log only when they act.
                LeStatisticsManager.oneParamStatistics("left_function_keys", "click",
                        "source", "0");
                loadUrl("about:blank");
                break;
            case R.id.fl_goback:
                goBack();
                break;
            case R.id.fl_goforward:
                goForward();
                break;
            case R.id.fl_goreload:
                reload();
                break;
            case R.id.bt_search:
                goSearch();
                break;
            default:
                break;
        }
    }

    private void goBack() {
        // Dereferences exploreView, so addSplitScreenSearch must have run before the back button
        // can be used.
        if (exploreView.canGoBack()) {
            exploreView.goBack();
            LeStatisticsManager.oneParamStatistics("left_function_keys", "click",
                    "source", "1");
        }
    }

    /**
     * Needs exploreView just as goBack does; nothing is logged when there is no forward history.
     */
    private void goForward() {
        if (exploreView.canGoForward()) {
            exploreView.goForward();
            LeStatisticsManager.oneParamStatistics("left_function_keys", "click",
                    "source", "2");
        }
    }

    /**
     * Reads the web view through currReFreshWebView, so it returns quietly before
     * addSplitScreenSearch has run.
     */
    private void reload() {
        if (currReFreshWebView != null) {
            LeWebView webView = currReFreshWebView.getRefreshableView();
            if (webView != null) {
                String url = webView.getCurrUrl();
                // The blank home page is neither reloaded nor logged, while an empty URL still
                // reaches reload.
                if (!TextUtils.isEmpty(url) && url.equals("about:blank")) {
                    return;
                }
                webView.reload();
                LeStatisticsManager.oneParamStatistics("left_function_keys", "click",
                        "source", "3");
            }
        }
    }

    private void goSearch() {
        // With no network the field keeps its text, because this return comes before the clear at
        // the end.
        if (LeNetWorkUitls.isNoNet(getContext())) {
            Toast.makeText(mContext, mContext.getString(R.string.net_connect_error), Toast.LENGTH_SHORT).show();
            return;
        }
        String input = "";
        //输入为空且显示引导hint时，用hint文字进行搜索
        if (et_native_search.getHint().equals(mContext.getResources()
                .getString(R.string.main_ss_guild_hint))
                && TextUtils.isEmpty(et_native_search.getText().toString())) {
            input = mContext.getResources().getString(R.string.main_ss_guild_hint).trim();
        } else {
            input = et_native_search.getText().toString().trim();
        }
        // An empty input shows a toast and the panel stays native; the field is still cleared
        // below.
        if (TextUtils.isEmpty(input) || input.length() <= 0) {
            Toast.makeText(mContext, mContext.getString(R.string.ss_search_null), Toast.LENGTH_SHORT).show();
        } else {
            LeControlCenter.getInstance().hideInput();
            // Hides the native panel before navigating so the web page shows in the visible frame.
            setNativeShow(false);
            SearchUtils.splitScreenNavigate(mContext, input, exploreView);
            et_native_search.clearFocus();
        }
        // Runs in both branches, so a successful search and an empty search both leave the field
        // blank.
        et_native_search.setText("");
    }


    /**
     * @param show true显示native
     */
    public void setNativeShow(boolean show) {
        rl_native.setVisibility(show ? View.VISIBLE : View.GONE);
        fl_split_screen.setVisibility(show ? View.GONE : View.VISIBLE);
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            if (show) {
                iv_ss_reload.setImageResource(R.drawable.pad_refresh_unforce);
                iv_ss_home.setImageResource(R.drawable.pad_home_unforce);
            } else {
                iv_ss_reload.setImageResource(R.drawable.pad_refresh);
                iv_ss_home.setImageResource(R.drawable.pad_home);
            }
        } else {
            if (show) {
                iv_ss_reload.setImageResource(R.drawable.pad_refresh_unforce_dark);
                iv_ss_home.setImageResource(R.drawable.pad_home_unforce_dark);
            } else {
                iv_ss_reload.setImageResource(R.drawable.pad_refresh_dark);
                iv_ss_home.setImageResource(R.drawable.pad_home_dark);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Returning false lets the key event carry on to the field's normal handling.
        // Enter is taken here and searches once, on key-down; passed on, it would also reach the
        // field's editor action, which searches again on both key-down and key-up.
        if (keyCode == KeyEvent.KEYCODE_ENTER && v == et_native_search) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                goSearch();
            }
            return true;
        }
        return false;
    }

    /**
     * Detaches and then reattaches the same web view; it skips this when no view exists yet.
     */
    public void reChangeWebview() {
        if (exploreView != null) {
            exploreView.dettach();
            exploreView.attach();
        }
    }

    /**
     * Uses the history of the web view it is given, which need not be exploreView, and a null
     * argument changes nothing.
     */
    public void setSplitScreenBackForwardState(LeWebView View) {
        if (View != null) {
            if (View.canGoBack()) {
                LeSplitScreenManager.getInstance().setBackIv(iv_ss_back);
            } else {
                LeSplitScreenManager.getInstance().setBackIvDisabled(iv_ss_back);
            }
            if (View.canGoForward()) {
                LeSplitScreenManager.getInstance().setForwardIv(iv_ss_forward);
            } else {
                LeSplitScreenManager.getInstance().setForwardIvDisabled(iv_ss_forward);
            }
        }
    }

    /**
     * For about:blank the title reads "<pane name> - <split-screen name>", and for any other value
     * "<pane name> - <title>".
     */
    public void setTitle(String title) {
        if (tv_ss_title != null) {
            String ss_title = getContext().getResources().getString(R.string.ss_mainview);
            if ("about:blank".equals(title)) {
                tv_ss_title.setText(ss_title + " - " + mContext.getString(R.string.menu_split_screen));
            } else {
                tv_ss_title.setText(ss_title + " - " + title);
            }
        }
    }

    public void setTitleBottomColor(boolean isTTUrl) {
        // The line under the title is hidden when isTTUrl is true and shown otherwise.
        view_title_bc.setVisibility(isTTUrl ? View.GONE : View.VISIBLE);
    }

    public void setSearchMargin(int num) {
        // Applies the same value as the left and right margins, which keeps the search box
        // centred.
        if (rl_seach != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_seach.getLayoutParams();
            lp.rightMargin = num;
            lp.leftMargin = num;
            rl_seach.setLayoutParams(lp);
        }
    }

    /**
     * Unlike the reload button, this also reloads about:blank and logs nothing.
     */
    public void splitScreenWebViewReload() {
        if (exploreView != null) {
            exploreView.reload();
        }
    }

    public void release() {
        // Removes the keyboard listener that initViews registered on the main activity.
        SoftKeyBoardListener.removeSoftKeyBoardListener(LeMainActivity.sInstance);
        if (exploreView != null) {
            exploreView.dettach();
            // The underlying WebView is fetched before the wrapper goes back to the pool, so the
            // video controls can still be torn down for it afterwards.
            WebView web = (WebView) exploreView.getRealWebview();
            LeWebViewPool.getInstance().recycleWebView(exploreView);
            MeVideoManager.getInstance().onRequestDestroyVideoControls(web);
        }
        //移除所有的view
        fl_split_screen.removeAllViews();
    }

}
