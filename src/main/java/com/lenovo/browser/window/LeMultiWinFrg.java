/*
 * Shows the phone browser's multi-window switcher and turns taps in it into tab actions: open a
 * new tab, select a tab, clear all tabs, or go back. buildAddFragment commits the fragment and
 * registers it with LePhoneWindowManager. initView then places a LeWinBeanContent grid in
 * fl_win_parent and takes the home fragment list, ViewPager and adapter from LeHomeManager, which
 * addItem, clickBean and removeAllBean change through these fields. Leaving the switcher clears
 * the manager's reference and calls remove(). This happens directly, after the zoom animation in
 * onBackPressed, or after the new-window animation in popNewWindow.
 */
package com.lenovo.browser.window;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.browser.R;
import com.lenovo.browser.home.LeExploreFrg;
import com.lenovo.browser.home.adapter.LeHomeContentVpAdapter;
import com.lenovo.browser.home.ai.LeAiManager;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePhoneHomeSpManager;
import com.lenovo.browser.home.manager.LePhoneHomeViewManager;
import com.lenovo.browser.home.model.LeHomeSiteResult;
import com.lenovo.browser.home.model.LeLabelModel;
import com.lenovo.browser.home.model.LeWebsiteBean;
import com.lenovo.browser.home.view.LePhoneWebToolBarView;
import com.lenovo.browser.homephone.menu.LeUserHomeView;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.topcontrol.LeTopControlManager;
import com.lenovo.browser.utils.OnLimitClickHelper;
import com.lenovo.browser.utils.ResourcesUtils;
import com.lenovo.browser.videohome.fragment.base.LeBaseFragment;
import com.lenovo.webkit.LeWebView;

import java.util.List;

public class LeMultiWinFrg extends LeBaseFragment {

    private static final String FRG_TAG = "LeMultiWinFrg";
    private LinearLayout ll_win_multi_parent;
    private ImageView iv_multi_win_back;
    private ImageView iv_multi_win_add;
    private ImageView iv_multi_win_delete;
    private FrameLayout fl_win_parent;
    private ImageView iv_win_parent_bg;
    private LePhoneWindowManager mWindowManager;

    private LeWinBeanContent mContent;
    public List<Fragment> mHomeFrgList;
    public ViewPager mHomeViewPager;
    private LeHomeContentVpAdapter mVpAdapter;

    /**
     * Factory used to open the switcher: it inflates layout_multi_window under FRG_TAG, commits
     * into the container id layoutAttach, and registers the instance with the window manager right
     * away. It then switches the status bar to color code 4 and hides popups of the current web
     * view, if there is one, so they do not show over the switcher.
     */
    public static LeMultiWinFrg buildAddFragment(Context activity, int layoutAttach) {
        LeMultiWinFrg frg = new LeMultiWinFrg();
        frg = (LeMultiWinFrg) frg.contentViewTag(R.layout.layout_multi_window, FRG_TAG);
        frg.commit(activity, layoutAttach);
        LePhoneWindowManager.getInstance().setMultiWindowFrg(frg);
        LeHomeManager.getInstance().setPhoneStatusBarColor(4);// 设置状态栏为多窗口颜色
        LeWebView webView = LeHomeManager.getInstance().getCurrentFrgWebView();
        if (webView != null) {
            LeHomeManager.getInstance().hideWebPopups(webView);
        }
        return frg;
    }

    @Override
    public void initView() {
        ll_win_multi_parent = (LinearLayout) findView(R.id.ll_win_multi_parent);
        fl_win_parent = (FrameLayout) findView(R.id.fl_win_parent);
        iv_win_parent_bg = (ImageView) findView(R.id.iv_win_parent_bg);
        // Stays hidden until an exit animation needs it as the snapshot or colored backdrop.
        iv_win_parent_bg.setVisibility(View.GONE);
        iv_multi_win_back = (ImageView) findView(R.id.iv_multi_win_back);
        iv_multi_win_add = (ImageView) findView(R.id.iv_multi_win_add);
        iv_multi_win_delete = (ImageView) findView(R.id.iv_multi_win_delete);
        iv_multi_win_add.setOnClickListener(listener);
        iv_multi_win_delete.setOnClickListener(listener);
        iv_multi_win_back.setOnClickListener(listener);
        // The manager must be assigned before LeWinBeanContent is built, because the content
        // receives it in its constructor.
        mWindowManager = LePhoneWindowManager.getInstance();
        mContent = new LeWinBeanContent(this, mWindowManager);
        // Clearing first keeps exactly one content view in the container.
        fl_win_parent.removeAllViews();
        fl_win_parent.addView(mContent);
        // Positions in these shared objects are treated as matching the window manager's indexes
        // in the back button handler and in clickBean.
        mHomeFrgList = LeHomeManager.getInstance().getInitHomeFrgList();
        mHomeViewPager = LeHomeManager.getInstance().getHomeViewPager();
        mVpAdapter = LeHomeManager.getInstance().getVpAdapter();
        applyTheme();
        // popNewWindow uses this animation, so it must not run before initView has loaded it.
        animationNew = AnimationUtils.loadAnimation(getContext(), R.anim.multi_window_new);
    }

    /**
     * Rebuilds the grid for the new configuration; the old content, with its currView and
     * currBitmap, is dropped.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mContent = new LeWinBeanContent(this, mWindowManager);
        fl_win_parent.removeAllViews();
        fl_win_parent.addView(mContent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeStatisticsManager.noParamAndLabelStatistics("show", "muti_window", "log");
    }

    @Override
    public void applyTheme() {
        // Resources are looked up by name, which lets the theme manager pick the matching day or
        // night variant when applyTheme is rerun.
        ll_win_multi_parent.setBackgroundColor(ResourcesUtils.getColorByName(getContext(), "window_bg"));
        iv_multi_win_back.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(), "ic_multi_win_back"));
        iv_multi_win_add.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(), "ic_multi_win_add"));
        iv_multi_win_delete.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(), "ic_multi_win_delete"));
    }

    /**
     * Releases the snapshot bitmap held by the background image and restores the status bar color
     * set before the switcher opened.
     */
    @Override
    public void onRemove() {
        if (iv_win_parent_bg != null) {
            iv_win_parent_bg.setImageBitmap(null);
        }
        LeHomeManager.getInstance().setPhoneBackStatusBarColor();
    }

    private Animation animationNew;

    /**
     * When the grid has a current window view, shows its snapshot in iv_win_parent_bg and zooms it
     * up from that view; the fragment is removed only when the animation ends. With no current
     * view nothing happens. It returns false either way.
     */
    @Override
    public boolean onBackPressed() {
        if (mContent != null && mContent.currView != null) {
            // A null snapshot still leaves the backdrop shown and animated, just without an image.
            if (mContent.currBitmap != null) {
                iv_win_parent_bg.setImageBitmap(mContent.currBitmap);
            }

            iv_win_parent_bg.setVisibility(View.VISIBLE);
            LeWindowBean.animBig(iv_win_parent_bg, mContent.currView, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation, boolean isReverse) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    fl_win_parent.setVisibility(View.GONE);
                    // The manager's reference is cleared before remove() so nothing reaches this
                    // fragment while it is being removed.
                    LePhoneWindowManager.getInstance().setMultiWindowFrg(null);
                    remove();
                }
            });
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the system bars match the switcher background again after
        // returning from elsewhere.
        initTheme();
    }

    /**
     * Colors the status and navigation bars with window_bg or window_bg_night depending on the
     * theme. At API 17 or lower it returns before changing anything. The status bar color is set
     * from Lollipop on and the navigation bar from O_MR1 on, so API 26 gets a status bar color but
     * keeps its navigation bar.
     */
    private void initTheme() {
        boolean isDay = LeThemeManager.getInstance().isDefaultTheme();
        Window window = getActivity().getWindow();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isDay) {
                window.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.window_bg));
            } else {
                window.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.window_bg_night));
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Starts from the current flags and only ORs in the light flags in the day theme;
            // night mode adds nothing to them.
            int visibility = window.getDecorView().getSystemUiVisibility();
            if (isDay) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                // 控制底部导航栏图标颜色
                if (isDay) {
                    visibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    window.setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.window_bg));
                } else {
                    window.setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.window_bg_night));
                }
            }
            window.getDecorView().setSystemUiVisibility(visibility);
        }
    }

    /**
     * Covers the grid with a home-colored backdrop and plays the new-window animation, then hides
     * the grid and removes the fragment. Without a context it falls back to fixed white or dark
     * colors chosen by theme.
     */
    public void popNewWindow() {
        if (getContext() != null) {
            int color = ResourcesUtils.getColorByName(getContext(), "home_bg");
            iv_win_parent_bg.setBackgroundColor(color);
        } else {
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                iv_win_parent_bg.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                iv_win_parent_bg.setBackgroundColor(Color.parseColor("#181819"));
            }
        }
        iv_win_parent_bg.setVisibility(View.VISIBLE);
        iv_win_parent_bg.startAnimation(animationNew);
        // The listener is attached after startAnimation. This still catches the end, because a
        // view animation only advances on later frames.
        animationNew.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fl_win_parent.setVisibility(View.GONE);
                LePhoneWindowManager.getInstance().setMultiWindowFrg(null);
                remove();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Click handling for the three buttons, wrapped in OnLimitClickHelper.
     */
    private OnLimitClickHelper listener = new OnLimitClickHelper(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_multi_win_back:
                    // The same index is used for the window bean and the adapter item, relying on
                    // both lists keeping the same order.
                    int index = LePhoneWindowManager.getInstance().getCurrentIndex();
                    LeWindowBean bean = LePhoneWindowManager.getInstance().getWindowBean(index);
                    if(bean == null){
                        return;
                    }
                    // For a web tab, hides the native home and syncs the title and toolbar with
                    // that tab's web view before leaving. Without this, the bars could still show
                    // the previous tab's state.
                    if (bean.isWeb()) {
                        LeExploreFrg exploreFrg = (LeExploreFrg) mVpAdapter.getItem(index);
                        exploreFrg.hideNativeHome();
                        LePhoneHomeViewManager.getInstance().setCurrentUrlTitle(exploreFrg.getExploreView().getCurrTitle());
                        LePhoneHomeViewManager.getInstance().getWebTitleView().syneState(exploreFrg.getExploreView());
                        LePhoneHomeViewManager.getInstance().getWebToolbarView().syneState(exploreFrg.getExploreView());
                    }
                    onBackPressed();
                    break;
                case R.id.iv_multi_win_add:
                    createWindow();
                    break;
                case R.id.iv_multi_win_delete:
                    removeAllBean();
                    // Statistics type "3" marks delete-all; createWindow sends type "1" for add.
                    LeStatisticsManager.oneParamAndLabelStatistics("manage_mw","muti_window","log","type","3");
                    break;
                default:
                    break;
            }
        }
    });

    /**
     * Adds a tab only when the manager allows another window. Below Android P it shows the current
     * snapshot, hides the grid and removes the fragment at once. On P and later it posts
     * popNewWindow 50 ms later so the animation plays. In both cases it leaves the user home if
     * that is showing.
     */
    private void createWindow() {
        if (mWindowManager == null) {
            return;
        }
        if (!mWindowManager.couldAddNewWindow()) {
            return;
        }

        LeStatisticsManager.oneParamAndLabelStatistics("manage_mw","muti_window","log","type","1");
        addItem();

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if (mContent != null && mContent.currView != null) {
                if (mContent.currBitmap != null) {
                    iv_win_parent_bg.setImageBitmap(mContent.currBitmap);
                }
                iv_win_parent_bg.setVisibility(View.VISIBLE);
                fl_win_parent.setVisibility(View.GONE);
            }
            LePhoneWindowManager.getInstance().setMultiWindowFrg(null);
            remove();
        }else{
            // Created during a click, so this Handler uses the main thread's looper.
            Handler mHandler = new Handler ();
            final Runnable r = new Runnable() {
                public void run() {
                    popNewWindow();
                }
            };
            mHandler.postDelayed(r,50);
        }

        LeUserHomeView userHome = LePhoneHomeViewManager.getInstance().getUserHome();
        if(userHome != null){
            if(userHome.isShowing()){
                LePhoneHomeViewManager.getInstance().returnUerHome();
            }
        }
    }

    /**
     * 点击标题
     *
     * @param index 具体的哪一个
     */
    public void clickBean(int index) {
        // Makes index the current window and switches the ViewPager to it without a smooth scroll,
        // then refreshes the top control and multi-window state. When the window bean and the
        // explore fragment both exist, it restores that tab's content. The switcher is always
        // closed at the end.
        if (mWindowManager == null) {
            return;
        }
        mWindowManager.setCurrentIndex(index);
        mHomeViewPager.setCurrentItem(index, false);
        LeTopControlManager.getInstance().checkAndresetTopControl(null);
        LePhoneHomeViewManager.getInstance().handleShowMultiWin();
        LeWindowBean bean = mWindowManager.getWindowBean(index);
        LeExploreFrg exploreFrg = null;
        // If the adapter lookup or cast throws, exploreFrg stays null and the tab restore is
        // skipped; only the final onBackPressed runs.
        try {
            exploreFrg = (LeExploreFrg) mVpAdapter.getItem(index);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bean != null && exploreFrg != null) {

            // Reloads the saved home-site JSON into the selected tab; malformed JSON is silently
            // ignored and the tab keeps its current site list.
            String siteData = new LePhoneHomeSpManager().with(getContext()).getSiteData();
            if (!TextUtils.isEmpty(siteData)) {
                try {
                    LeHomeSiteResult result = new Gson().fromJson(siteData, new
                            TypeToken<LeHomeSiteResult>() {
                            }.getType());
                    if (result != null) {
                        List<LeWebsiteBean> list = result.getList();
                        if (list != null) {
                            exploreFrg.onNotifyHomeSite(list, false);
                        }
                    }
                } catch (Exception e) {
                }
            }
            // A tab whose upper text equals the user_center string reopens the user home; any
            // other tab leaves it.
            if (!TextUtils.equals(getResources().getString(R.string.user_center), bean.getUpperText())) {
                LePhoneHomeViewManager.getInstance().returnUerHome();
            } else {
                LePhoneHomeViewManager.getInstance().goUserHome();
            }

            LeWebView webView = exploreFrg.getExploreView();
            // Web tabs hide the native home and sync the title and toolbar from the web view.
            // Native tabs show the home and only sync the toolbar. The title is set only when the
            // web view exists.
            if (bean.isWeb()) {
                exploreFrg.hideNativeHome();
                if (webView != null) {
                    LePhoneHomeViewManager.getInstance().setCurrentUrlTitle(webView.getCurrTitle());
                }
                LePhoneHomeViewManager.getInstance().getWebTitleView().syneState(webView);
                LePhoneWebToolBarView toolbar = LePhoneHomeViewManager.getInstance().getWebToolbarView();
                if (toolbar != null) {
                    toolbar.syneState(webView);
                }
            } else {
                exploreFrg.showNativeHome(true);
                LePhoneWebToolBarView toolbar = LePhoneHomeViewManager.getInstance().getWebToolbarView();
                if (toolbar != null) {
                    toolbar.syneState(webView);
                }
            }

        }
        onBackPressed();
    }


    /**
     * Appends a fresh explore tab with an empty load_url, makes it current and attaches its web
     * view. Nothing is added when the adapter or the new home model is null.
     */
    public void addItem() {
        LeLabelModel model = LeHomeManager.getInstance().getNewHomeModel(true);
        if (mVpAdapter == null || model == null) {
            return;
        }
        LeBaseFragment newFrg = LeExploreFrg.buildAddFragemnt();
        newFrg.params("load_url", "");
        newFrg.params("is_init_broswer", false);
        newFrg.addArguments();

        mHomeFrgList.add(newFrg);
        // Inserted at position getCount(), which is the end of the adapter.
        mVpAdapter.addFragment(mVpAdapter.getCount(), newFrg, model);
        // getCount() is now one past the last index. For example, with 3 tabs it passes 3, and
        // ViewPager clamps that to 2, the new tab.
        mHomeViewPager.setCurrentItem(mVpAdapter.getCount(), false);

        int count = mHomeFrgList.size();
        // The list's last element is the fragment appended above, whatever the list held before.
        LeExploreFrg exploreFrg = (LeExploreFrg) mHomeFrgList.get(count - 1);
        if (exploreFrg != null) {
            LeWebView webView = exploreFrg.getExploreView();
            if (webView != null) {
                webView.attach();
            }
        }

        // Sends the tab count as a string, for example "3" after adding a third tab.
        LeStatisticsManager.oneParamStatistics("create_tab_page","create","tab_amount",mVpAdapter.getCount()+""); // 新建标签页数量
        LeAiManager.getInstance().setRandomAiQuestion();
    }

    /**
     * Passes the index straight to the adapter without a bounds check.
     */
    public void removeFragment(int index) {
        mVpAdapter.removeFragment(index);
    }

    /**
     * 移除所有的窗口
     */
    public void removeAllBean() {
        // Clears the window cache, the adapter and the grid view, then adds one new tab so at
        // least one window remains. It sets the window count to "1" and plays the new-window
        // animation 100 ms later.
        if (mWindowManager != null) {
            mWindowManager.removeAllWindows();//缓存移除
        }

        if (mVpAdapter != null) {
            mVpAdapter.removeAllFragment();
        }
        if (fl_win_parent != null) {
            // Removing the grid's views takes mContent out of the container, so nothing of it is
            // shown while the backdrop animates.
            fl_win_parent.removeAllViews();
        }
        addItem();
        LePhoneHomeViewManager.getInstance().setWindowSize("1");
        Handler mHandler = new Handler ();
        final Runnable r = new Runnable() {
            public void run() {
                popNewWindow();
            }
        };
        mHandler.postDelayed(r,100);
    }
}
