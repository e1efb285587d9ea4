/*
 * Bottom browser toolbar with back, forward, stop, home, window-count and menu buttons. The
 * constructor inflates the layout, routes every button container's taps to this view's onClick,
 * sets the no-record icon from the private-browsing setting and applies the theme. onClick passes
 * each tap to a singleton manager. It then logs a statistics event; back and forward labels depend
 * on whether the current explore fragment shows its native home. Callers keep the buttons in step
 * with the current web view through syneState, visableRefresh, setWindowSize and setNoRecordVis.
 * onThemeChanged repaints the views, then recomputes the back, forward and stop icons from the
 * current fragment's web view.
 */
package com.lenovo.browser.home.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.explornic.LeFrgExploreManager;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.LeExploreFrg;
import com.lenovo.browser.home.ai.LeAiManager;
import com.lenovo.browser.home.manager.LeCtaManager;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePhoneHomeManager;
import com.lenovo.browser.home.manager.LePhoneHomeViewManager;
import com.lenovo.browser.homephone.menu.LePhoneMenuManager;
import com.lenovo.browser.search.manager.LeSearchManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.window.LePhoneWindowManager;
import com.lenovo.webkit.LeWebView;

public class LePhoneWebToolBarView extends RelativeLayout implements LeThemable, View.OnClickListener {
    private String TAG = LePhoneWebToolBarView.class.getSimpleName();
    private FrameLayout fl_back;

    private FrameLayout fl_forward;
    private FrameLayout fl_home;
    private FrameLayout fl_window;
    private FrameLayout fl_menu;

    private ImageView iv_back;
    private ImageView iv_close;
    private ImageView iv_forward;
    private ImageView iv_home;
    private ImageView iv_menu;
    private ImageView iv_no_record;
    private ImageView iv_red_web_remind;

    private LinearLayout ll_root;

    private TextView tv_window;

    private ViewGroup mUserParent;
    private Context mContext;

    public LePhoneWebToolBarView(Context context) {
        this(context, null);
    }

    public LePhoneWebToolBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LePhoneWebToolBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }
    /**
     * Runs from the constructor. Inflating with attachToRoot true makes the layout's children
     * children of this RelativeLayout, and the returned view is this view itself. Every field
     * below must be found before onThemeChanged runs at the end, or it would dereference null
     * views.
     */
    public void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_phone_web_toolbar, this, true);
        ll_root = view.findViewById(R.id.ll_web_toolbar_root);
        // swallow clicks so they don't reach views underneath the toolbar
        ll_root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ll_root = (LinearLayout) view.findViewById(R.id.ll_web_toolbar_root);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        fl_back = view.findViewById(R.id.fl_back);
        fl_back.setOnClickListener(this);

        iv_forward = (ImageView) view.findViewById(R.id.iv_forward);
        fl_forward = view.findViewById(R.id.fl_forward);
        fl_forward.setOnClickListener(this);

        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        // The stop button takes taps on its image view directly rather than through a surrounding
        // frame like the other buttons.
        iv_close.setOnClickListener(this);

        iv_red_web_remind = (ImageView) view.findViewById(R.id.iv_red_web_remind);
        iv_menu = (ImageView) view.findViewById(R.id.iv_menu);
        fl_menu = view.findViewById(R.id.fl_menu);
        fl_menu.setOnClickListener(this);

        tv_window = (TextView) view.findViewById(R.id.tv_window);
        fl_window = view.findViewById(R.id.fl_window);
        fl_window.setOnClickListener(this);
        iv_home = (ImageView) view.findViewById(R.id.iv_home);
        fl_home = view.findViewById(R.id.fl_home);
        fl_home.setOnClickListener(this);
        iv_no_record = view.findViewById(R.id.iv_no_record);
        // This only sets the starting visibility; later changes come through setNoRecordVis.
        iv_no_record.setVisibility(LeFrgExploreManager.getPrivateBrowsingEnableSafely() ? VISIBLE : GONE);
        initData();
        onThemeChanged();
    }

    private void initData() {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The home/in-page label is read after the go-back call, so it reflects whatever
            // fragment state that call leaves. A null fragment is logged as in_page.
            case R.id.fl_back:
                LePhoneHomeManager.getInstance().webViewGoBack(mContext);
                LeExploreFrg frg = LeHomeManager.getInstance().getCurrentExplore();
                if (frg != null) {
                    if (frg.nativeHomeIsShowing()) {
                        LeStatisticsManager.noParamStatistics("return_click", "home_page");
                    } else {
                        LeStatisticsManager.noParamAndLabelStatistics("return_click", "in_page", "log");
                    }
                } else {
                    LeStatisticsManager.noParamAndLabelStatistics("return_click", "in_page", "log");
                }
                LeControlCenter.getInstance().exitHomeEditstatus();
                LeHomeManager.getInstance().toastWidgetInstall(mContext);
                break;
            case R.id.fl_forward:
                // While visableRefresh has hidden the forward icon, taps on its frame do nothing
                // at all, including no logging.
                if (iv_forward.getVisibility() == VISIBLE) {
                    LePhoneHomeManager.getInstance().webViewForward();
                    LeExploreFrg frg1 = LeHomeManager.getInstance().getCurrentExplore();
                    if (frg1 != null) {
                        if (frg1.nativeHomeIsShowing()) {
                            LeStatisticsManager.noParamStatistics("go_click", "home_page");
                        } else {
                            LeStatisticsManager.noParamAndLabelStatistics("go_click", "in_page", "log");
                        }
                    } else {
                        LeStatisticsManager.noParamAndLabelStatistics("go_click", "in_page", "log");
                    }
                    LeControlCenter.getInstance().exitHomeEditstatus();
                    LeHomeManager.getInstance().toastWidgetInstall(mContext);
                }
                break;
            case R.id.fl_home:
                // Edit-state exit, logging, widget toast and the new AI question happen only when
                // barGoHome reports true.
                if (LePhoneHomeViewManager.getInstance().barGoHome()) {
                    LeControlCenter.getInstance().exitHomeEditstatus();
                    LeStatisticsManager.noParamAndLabelStatistics("home_page_click", "click", "log");
                    LeHomeManager.getInstance().toastWidgetInstall(mContext);
                    LeAiManager.getInstance().setRandomAiQuestion();
                }
                break;
             case R.id.fl_menu:
                 // When changeCtaDialog returns true the tap ends here: no menu, no edit-state
                 // exit and no statistics. The same check guards the window button below.
                 if (LeCtaManager.changeCtaDialog()) return;
                LeControlCenter.getInstance().exitHomeEditstatus();
                // Popups of the current page are hidden before the menu opens; this step is
                // skipped when no fragment web view exists.
                LeWebView mWebView =  LeHomeManager.getInstance().getCurrentFrgWebView();
                if (mWebView!=null){
                    LeHomeManager.getInstance().hideWebPopups(mWebView);
                 }
                LePhoneMenuManager.getInstance().showMenuView(getContext());
                 LeStatisticsManager.oneParamAndLabelStatistics("toolbar_menu", "click", "log","source","1");
                 break;
            case R.id.fl_window:
                if (LeCtaManager.changeCtaDialog()) return;
                LePhoneWindowManager.getInstance().webBarClick(getContext());
                LeStatisticsManager.oneParamAndLabelStatistics("toolbar_multiwin", "click", "log","source","1");
                LeControlCenter.getInstance().exitHomeEditstatus();
                break;
            // Stop only halts loading of the current fragment's web view and logs nothing; a null
            // web view makes it a no-op.
            case R.id.iv_close:
                LeWebView stopWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
                if (stopWebView != null) {
                    stopWebView.stopLoading();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        View mBottomView = LePhoneHomeViewManager.getInstance().getHomeBottomView();
        boolean mIsLandscape = LeSearchManager.getInstance().getIsLandscape(mContext);
        if (mBottomView != null) {
            LeExploreFrg mCurFrg = LeHomeManager.getInstance().getCurrentExplore();
            if (mCurFrg != null) {
                if (!mCurFrg.nativeHomeIsShowing() && mIsLandscape) {
                    mBottomView.setVisibility(View.GONE);
                } else {
                    if (mCurFrg.nativeHomeIsShowing()) {
                        mBottomView.setVisibility(View.VISIBLE);
                    } else {
                        boolean isOpenFullScreen = LeGlobalSettings.SP_PHONE_FULL_SCREEN_MODE.getBoolean();
                        if (isOpenFullScreen) {
                            mBottomView.setVisibility(View.GONE);
                        }else{
                            mBottomView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                mBottomView.setVisibility(View.VISIBLE);
            }

        }
    }


    @Override
    public void onThemeChanged() {
        // This flag comes from isDarkTheme, while the icon helpers below read isDefaultTheme on
        // each call.
        boolean isDefaultTheme = !LeThemeManager.getInstance().isDarkTheme();


        ll_root.setBackgroundColor(ContextCompat.getColor(mContext, isDefaultTheme ? R.color.home_bg : R.color.home_bg_night));

        iv_home.setImageResource(isDefaultTheme ? R.drawable.toolbar_home : R.drawable.toolbar_home_dark);
        tv_window.setBackgroundResource(isDefaultTheme ? R.drawable.bg_toolbar_window : R.drawable.bg_toolbar_window_dark);
        tv_window.setTextColor(ContextCompat.getColor(mContext, isDefaultTheme ? R.color.home_text_color : R.color.home_name_dark));
        iv_menu.setImageResource(isDefaultTheme ? R.drawable.toolbar_menu : R.drawable.toolbar_menu_dark);

        iv_no_record.setImageResource(isDefaultTheme?R.drawable.no_foot_icon:R.drawable.no_foot_icon_night);
        // Back and forward first get their disabled icons; the setForwardIcon and setGoBackIcon
        // calls below replace them when the current web view has history in that direction.
        iv_forward.setImageResource(isDefaultTheme ? R.drawable.web_forward_invalid : R.drawable.web_forward_invalid_dark);
        iv_back.setImageResource(isDefaultTheme ? R.drawable.web_back_invalid : R.drawable.web_back_invalid_dark);

        LeWebView webView = LeHomeManager.getInstance().getCurrentFrgWebView();
        setForwardIcon(webView);
        setGoBackIcon(webView);
        setStopIcon();
    }

    /**
     * Shows the enabled forward icon only for a non-null web view whose canGoForward is true; a
     * null web view gets the disabled icon, the same as having no forward history.
     */
    public void setForwardIcon(LeWebView webView) {
        boolean isLightTheme = LeThemeManager.getInstance().isDefaultTheme();
        if (webView != null) {
            if (webView.canGoForward()) {
                iv_forward.setImageResource(isLightTheme ? R.drawable.web_forward : R.drawable.web_forward_dark);
            } else {
                iv_forward.setImageResource(isLightTheme ? R.drawable.web_forward_invalid : R.drawable.web_forward_invalid_dark);
            }
        } else {
            iv_forward.setImageResource(isLightTheme ? R.drawable.web_forward_invalid : R.drawable.web_forward_invalid_dark);
        }
    }

    /**
     * Mirrors setForwardIcon, using canGoBack to choose between the enabled and disabled back
     * icon.
     */
    public void setGoBackIcon(LeWebView webView) {
        boolean isLightTheme = LeThemeManager.getInstance().isDefaultTheme();
        if (webView != null) {
            if (webView.canGoBack()) {
                iv_back.setImageResource(isLightTheme ? R.drawable.web_back : R.drawable.web_back_dark);
            } else {
                iv_back.setImageResource(isLightTheme ? R.drawable.web_back_invalid : R.drawable.web_back_invalid_dark);
            }
        } else {
            iv_back.setImageResource(isLightTheme ? R.drawable.web_back_invalid : R.drawable.web_back_invalid_dark);
        }
    }

    //隐私模式
    public void setNoRecordVis(int visibility){
        iv_no_record.setVisibility(visibility);
    }

    /**
     * The manager receives the red dot view itself and decides whether it shows.
     */
    public void setRedRemind() {
        LePhoneHomeViewManager.getInstance().setRedRemind(iv_red_web_remind);
    }

    /**
     * Sets only the stop icon's theme variant; whether it is visible is decided in visableRefresh.
     */
    public void setStopIcon() {
        boolean isLightTheme = LeThemeManager.getInstance().isDefaultTheme();
        iv_close.setImageResource(isLightTheme?R.drawable.titlebar_close:R.drawable.titlebar_close_dark);
    }

    /**
     * The count text is shown as given; any formatting is up to the caller.
     */
    public void setWindowSize(String size) {
        tv_window.setText(size);
    }

    /**
     * Updates only the back and forward icons; stop-icon and forward visibility stay as they are.
     */
    public void syneState(LeWebView webView){
        setGoBackIcon(webView);
        setForwardIcon(webView);
    }

    /**
     * With refreshVis true, forward is shown and stop hidden; with false, stop is shown and
     * forward hidden. The forward icon is recomputed only when it becomes visible, while the back
     * and stop icons are refreshed in both cases.
     */
    public void visableRefresh(LeWebView webView,boolean refreshVis) {
        if (refreshVis) {
            iv_close.setVisibility(GONE);
            iv_forward.setVisibility(VISIBLE);
            setForwardIcon(webView);
        } else {
            iv_close.setVisibility(VISIBLE);
            iv_forward.setVisibility(GONE);
        }
        setGoBackIcon(webView);
        setStopIcon();
    }
}
