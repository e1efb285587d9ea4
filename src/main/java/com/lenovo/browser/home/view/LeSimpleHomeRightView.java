/*
 * Shows a panel with two tabs backed by a ViewPager: an add-website fragment on page 0 and a
 * custom-website fragment on page 1. initView binds the views, sets the tab header from
 * vpCurrPosition, applies the theme and then builds the pager. Tab clicks and page swipes both go
 * through setTabState, so the header and the pager stay in step. addCustomToHome, deleteClick and
 * isAddedWeb pass their work to the LeSimpleHomeView given to the constructor. removeRightView
 * slides the panel out and calls remove() when the animation ends; onRemove then resets the tab to
 * 0 and hides the parent.
 */
package com.lenovo.browser.home.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.home.biz.LeSimpleHomeBiz;
import com.lenovo.browser.home.model.LeWebsiteBean;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.videohome.fragment.base.LeBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LeSimpleHomeRightView extends LeBaseView implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private LinearLayout ll_root;
    private View v_close;
    private TextView tv_add_website, tv_custom_website;
    private LinearLayout ll_add, ll_free;
    private ViewPager mViewPager;
    private List<LeBaseFragment> mFragmentList;
    private ImageView iv_custom_website, iv_add_website;
    private RelativeLayout rl_right_parent;

    /**
     * Index of the selected tab: 0 for add-website and 1 for custom-website. onRemove resets it to
     * 0, so the panel reopens on the first tab.
     */
    private int vpCurrPosition = 0;
    private LeSimpleHomeView homeView;

    public LeSimpleHomeRightView(Context context, ViewGroup parent, LeSimpleHomeView view) {
        super(context, parent, R.layout.layout_native_home_right);
        this.homeView = view;
    }

    /**
     * Page order follows list order (index 0 add-website, 1 custom-website), matching setTabState
     * and the ll_add and ll_free clicks. It uses the fragment manager of LeMainActivity.sInstance,
     * so that activity must exist. The add_show event is logged because page 0 is shown first.
     */
    private void initData() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(LeAddWebSiteFrg.newInstance(mContext));
        mFragmentList.add(LeCustomWebSiteFrg.newInstance(mContext));
        AddWebSiteFragmentAdapter fragmentAdapter = new AddWebSiteFragmentAdapter(LeMainActivity.sInstance.getSupportFragmentManager(), mFragmentList, this);
        mViewPager.setAdapter(fragmentAdapter);
        LeStatisticsManager.noParamAndLabelStatistics("add_show", "home_website", "log");
    }

    /**
     * Any num other than 0 selects the custom-website tab. The selected label gets the highlight
     * color, the other label gets a neutral color that depends on the theme, and only the selected
     * tab's indicator image is visible.
     */
    private void setTabState(int num) {
        if (num == 0) {
            iv_add_website.setVisibility(View.VISIBLE);
            iv_custom_website.setVisibility(View.INVISIBLE);
            tv_add_website.setTextColor(ContextCompat.getColor(mContext, R.color.home_right_text_color_select));
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                tv_custom_website.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color));
            } else {
                tv_custom_website.setTextColor(ContextCompat.getColor(mContext, R.color.home_name_dark));
            }
        } else {
            iv_add_website.setVisibility(View.INVISIBLE);
            iv_custom_website.setVisibility(View.VISIBLE);
            tv_custom_website.setTextColor(ContextCompat.getColor(mContext, R.color.home_right_text_color_select));
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                tv_add_website.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color));
            } else {
                tv_add_website.setTextColor(ContextCompat.getColor(mContext, R.color.home_name_dark));
            }
        }
    }

    /**
     * When isCustom is true, the panel closes after adding and home_custom_addweb is logged.
     * Otherwise the panel stays open and home_common_addweb is logged.
     */
    public void addCustomToHome(LeWebsiteBean bean, boolean isCustom) {
        homeView.addWebToHome(bean);
        if (isCustom) {
            removeRightView();
            LeSimpleHomeBiz.editWebSiteEvent(
                    "home_custom_addweb", bean
            );
        } else {
            LeSimpleHomeBiz.editWebSiteEvent(
                    "home_common_addweb", bean
            );
        }

    }

    public void changeTheme() {
        // Skips all work when the view is not inflated or not attached to a parent.
        if (contentView == null || mContext == null) {
            return;
        }
        if (!hasParent()) {
            return;
        }
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            ll_root.setBackgroundColor(ContextCompat.getColor(mContext, R.color.textcolor_999999));
            rl_right_parent.setBackgroundResource(R.drawable.bg_add_website);
            v_close.setBackgroundResource(R.drawable.icon_close);
        } else {
            ll_root.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_bg_color_translucence));
            rl_right_parent.setBackgroundResource(R.drawable.bg_add_website_night);
            v_close.setBackgroundResource(R.drawable.icon_close_night);
        }

        // mFragmentList is null until initData runs. Because initView calls changeTheme before
        // initData, the first call themes only the panel itself.
        if (mFragmentList != null) {
            for (LeBaseFragment fragment : mFragmentList) {
                fragment.applyTheme();
            }
        }
    }

    public void deleteClick(LeWebsiteBean bean) {
        if (homeView != null) {
            homeView.deleteClick(bean, true);
        }
    }

    @Override
    public void initView() {
        rl_right_parent = (RelativeLayout) findView(R.id.rl_right_parent);
        // An empty listener makes the panel body clickable, so taps on it are consumed and do not
        // reach the views beneath it.
        rl_right_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ll_root = (LinearLayout) findView(R.id.ll_root);
        v_close = findView(R.id.v_close);
        mViewPager = (ViewPager) findView(R.id.vp);
        mViewPager.addOnPageChangeListener(this);
        ll_add = (LinearLayout) findView(R.id.ll_add);
        ll_add.setOnClickListener(this);
        ll_free = (LinearLayout) findView(R.id.ll_free);
        ll_free.setOnClickListener(this);
        tv_add_website = (TextView) findView(R.id.tv_add_website);
        tv_custom_website = (TextView) findView(R.id.tv_custom_website);
        iv_custom_website = (ImageView) findView(R.id.iv_custom_website);
        iv_add_website = (ImageView) findView(R.id.iv_add_website);
        v_close.setOnClickListener(this);

        // Sets the header from the saved index before the pager gets its adapter, so the first
        // draw matches page 0 after a reset.
        setTabState(vpCurrPosition);

        changeTheme();
        initData();
    }

    public boolean isAddedWeb(LeWebsiteBean bean) {
        return homeView.isAddedWeb(bean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add:
                // setCurrentItem also triggers onPageSelected when the page changes, which repeats
                // setTabState. The direct call updates the header even when the page is already
                // selected.
                mViewPager.setCurrentItem(0);
                setTabState(0);
                LeStatisticsManager.noParamAndLabelStatistics("add_show", "home_website", "log");
                break;
            case R.id.ll_free:
                mViewPager.setCurrentItem(1);
                setTabState(1);
                LeStatisticsManager.noParamAndLabelStatistics("profile_show", "home_website", "log");
                break;
            case R.id.v_close:
                removeRightView();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Fires for both swipes and programmatic page changes. It hides the keyboard so input
        // started on one page does not stay over the other.
        vpCurrPosition = position;
        setTabState(vpCurrPosition);

        LeUtils.hideInputMethod(contentView);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRemove() {
        // Resets to the first tab so the next open starts on add-website, matching the tab state
        // set in initView.
        vpCurrPosition = 0;
        if (parentView != null) {
            parentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void removeRightView() {
        // Restores adjust-resize soft input mode before the hasParent check, so this happens even
        // when the panel is already detached.
        LeMainActivity.sInstance.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (!hasParent()) {
            return;
        }
        // Shows the toolbar again if it is currently hidden, before the panel slides away.
        ViewGroup toolbarView = LeControlCenter.getInstance().getToolbarView();
        if (toolbarView != null && toolbarView.getVisibility() != View.VISIBLE) {
            toolbarView.setVisibility(View.VISIBLE);
        }

        // The listener is attached right after startAnimation, before the animation can end on a
        // later frame, so remove() still runs when it finishes.
        Animation slideOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_out);
        contentView.startAnimation(slideOutAnim);
        LeUtils.hideInputMethod(contentView);
        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                remove();
            }
        });
    }

    /**
     * Asks for a new layout pass and a redraw of the panel content, and does nothing before the
     * content is inflated.
     */
    public void requestLayout() {
        if (contentView != null) {
            contentView.requestLayout();
            contentView.invalidate();
        }
    }
}
