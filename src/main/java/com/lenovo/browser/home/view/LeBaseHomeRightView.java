/*
 * Builds a panel for managing the websites on the home page. It inflates its own layout into
 * rootView and hosts two fragments in a ViewPager: index 0 adds sites and index 1 holds custom
 * sites. Tab clicks and page swipes both go through setTabState, and vpCurrPosition remembers the
 * current page so a theme refresh redraws the right tab. Theme changes arrive through an observer
 * on event 200, which is registered when the views are built and unregistered in onRemove. The
 * panel is attached by addToParent and taken down by onRemove, while the three website callbacks
 * do nothing here and are filled in by a subclass.
 */
package com.lenovo.browser.home.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.home.LeAddWebSiteFrg;
import com.lenovo.browser.home.LeCustomWebSiteFrg;
import com.lenovo.browser.home.adapter.AddWebSiteFragmentAdapter;
import com.lenovo.browser.home.model.LeWebsiteBean;
import com.lenovo.browser.homephone.menu.SlideStrategy;
import com.lenovo.browser.padcontent.LePadMenuManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.videohome.fragment.base.LeBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LeBaseHomeRightView extends LeFrameViewGroup implements View.OnClickListener, ViewPager.OnPageChangeListener, SlideStrategy {

    public static final String FRG_TAG = "LeBaseHomeRightView";

    private Context mContext;

    private List<LeBaseFragment> mFragmentList;

    private ViewPager mViewPager;
    /**
     * Page last reported by onPageSelected; it starts at 0, so the add tab is marked before any
     * swipe happens.
     */
    private int vpCurrPosition = 0;

    public LeMainActivity mActivity;

    private LinearLayout ll_add, ll_free;
    private TextView tv_add_website, tv_custom_website;
    private ImageView iv_custom_website, iv_add_website;

    /**
     * Inflated content that addToParent actually places into a container; this view group itself
     * is not added there.
     */
    private View rootView;

    private LinearLayout ll_root;

    private RelativeLayout rl_right_parent;

    private LeAddWebSiteFrg leAddWebSiteFrg;
    private LeCustomWebSiteFrg leCustomWebSiteFrg;


    private LeBaseView homeView;

    private View v_close;


    public LeBaseHomeRightView(Context context, LeMainActivity activity, LeBaseView rootView) {
        super(context);
        this.mContext = context;
        this.homeView = rootView;
        this.mActivity = activity;
        initViews();
    }

    public void initViews() {
        // Inflated with no parent, so addToParent can attach it to whichever container it is
        // given.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_phone_home_right, null);
        rl_right_parent = rootView.findViewById(R.id.rl_right_parent);
        // An empty listener makes the panel clickable, so taps on its blank areas are consumed
        // instead of reaching views behind it.
        rl_right_parent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ll_root = rootView.findViewById(R.id.ll_root);

        // Only phones get the extra top padding; on pads the layout keeps its own spacing.
        if(!LeApplicationHelper.isDevicePad()){
            ll_root.setPadding(0, mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_30),
                    0, 0);
        }
        v_close = rootView.findViewById(R.id.v_close);
        mViewPager = rootView.findViewById(R.id.vp);
        mViewPager.addOnPageChangeListener(this);

        ll_add = rootView.findViewById(R.id.ll_add);
        ll_add.setOnClickListener(this);

        ll_free = rootView.findViewById(R.id.ll_free);
        ll_free.setOnClickListener(this);

        tv_add_website = rootView.findViewById(R.id.tv_add_website);
        tv_custom_website = rootView.findViewById(R.id.tv_custom_website);

        iv_custom_website = rootView.findViewById(R.id.iv_custom_website);
        iv_add_website = rootView.findViewById(R.id.iv_add_website);

        v_close.setOnClickListener(this);

        // Runs before initData, so mFragmentList is still null here and changeTheme skips its
        // fragment loop on this first call.
        setTabState(vpCurrPosition);
        changeTheme();

        initData();
        // Paired with the unregister in onRemove, which is skipped when onRemove receives a null
        // root.
        LeEventCenter.getInstance().registerObserver(eventObserver, 200);
    }


    /**
     * The order of this list fixes the page indexes used everywhere else: 0 is the add-site
     * fragment and 1 is the custom-site fragment.
     */
    private void initData() {
        mFragmentList = new ArrayList<>();
        leAddWebSiteFrg = LeAddWebSiteFrg.newInstance(mContext);
        mFragmentList.add(leAddWebSiteFrg);

        leCustomWebSiteFrg = LeCustomWebSiteFrg.newInstance(mContext);
        mFragmentList.add(leCustomWebSiteFrg);

        // The fragments are managed by the activity's support fragment manager, and the adapter
        // also receives this view alongside the list.
        AddWebSiteFragmentAdapter mAdapter = new AddWebSiteFragmentAdapter(mActivity.getSupportFragmentManager(), mFragmentList, this);
        mViewPager.setAdapter(mAdapter);

        // Logged once at setup because page 0 is shown first, the same event the add-tab click
        // logs.
        LeStatisticsManager.noParamAndLabelStatistics("add_show", "home_website", "log");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add:
                // setCurrentItem fires onPageSelected only when the page actually changes, so
                // setTabState is also called directly; tapping the tab that is already open still
                // redraws it and logs again.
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
                // On pads the panel is closed through the pad menu manager, and on phones through
                // the control center's drawer back-out.
                if (LeApplicationHelper.isDevicePad()) {
                    LePadMenuManager.getInstance().removeCurView(getContext(),null);
                }else {
                    LeControlCenter.getInstance().backDrawerLayerAndHideInput();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Position 0 highlights the add tab and any other value highlights the custom tab. The
     * selected title always takes the select color, while the other title's color depends on the
     * default-theme check. For example, a non-default theme with position 1 gives tv_add_website
     * the home_name_dark color.
     */
    private void setTabState(int position) {
        if (position == 0) {
            iv_add_website.setVisibility(View.VISIBLE);
            iv_custom_website.setVisibility(View.INVISIBLE);
            tv_add_website.setTextColor(ContextCompat.getColor(mContext, R.color.home_right_text_color_select));
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                tv_custom_website.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color));
            } else {
                tv_custom_website.setTextColor(ContextCompat.getColor(mContext, R.color.home_name_dark));
            }
        } else {
            iv_custom_website.setVisibility(View.VISIBLE);
            iv_add_website.setVisibility(View.INVISIBLE);
            tv_custom_website.setTextColor(ContextCompat.getColor(mContext, R.color.home_right_text_color_select));
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                tv_add_website.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color));
            } else {
                tv_add_website.setTextColor(ContextCompat.getColor(mContext, R.color.home_name_dark));
            }

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Stored so changeTheme can redraw the current tab after a theme switch.
        this.vpCurrPosition = position;
        setTabState(position);
        // Hides the soft keyboard on every page change so input opened on one page does not stay
        // over the other.
        LeUtils.hideInputMethod(rootView);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void addToParent(ViewGroup parent) {
        if (parent == null || this.rootView == null) {
            return;
        }

        // Removing first lets this be called again without addView throwing for a view that
        // already has this parent; removeView does nothing when the view is absent.
        parent.removeView(rootView);
        parent.addView(rootView);
    }

    //切换皮肤
    public void changeTheme() {
        // Two switches, theme and device type, choose among four panel backgrounds, while the
        // close icon depends only on the theme.
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            if (LeApplicationHelper.isDevicePad()) {
                rl_right_parent.setBackgroundResource(R.drawable.bg_ua_shadow);
            } else {
                rl_right_parent.setBackgroundResource(R.drawable.bg_add_website);
            }
            v_close.setBackgroundResource(R.drawable.icon_close);
        } else {
            if (LeApplicationHelper.isDevicePad()) {
                rl_right_parent.setBackgroundResource(R.drawable.bg_ua_shadow_dark);
            } else {
                rl_right_parent.setBackgroundResource(R.drawable.bg_add_website_night);
            }
            v_close.setBackgroundResource(R.drawable.icon_close_night);
        }
        // Null during the first call from initViews, before initData builds the list.
        if (mFragmentList != null) {
            for (LeBaseFragment baseFragmentView : mFragmentList) {
                baseFragmentView.applyTheme();
            }
        }

        // Done last because the tab text colors also depend on the theme.
        setTabState(vpCurrPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * These base website callbacks do nothing and report no site as added; LePhoneHomeRightView
     * overrides all three.
     */
    public void addCustomToHome(LeWebsiteBean bean, boolean isAdd) {
    }

    public void deleteClick(LeWebsiteBean bean) {
    }

    public boolean isAddedWeb(LeWebsiteBean webBean) {
        return false;
    }

    @Override
    public void onRemove(ViewGroup root) {
        if (root == null || this.rootView == null) {
            return;
        }
        root.removeView(rootView);
        // Unregistered only after a non-null root passes the guard, matching the id used at
        // registration.
        LeEventCenter.getInstance().unregisterObserver(eventObserver, 200);
    }

    @Override
    public Boolean consumeKeyBack() {
        // The back key is never consumed here, so the caller handles it.
        return false;
    }

    /**
     * Reacts only to event 200. It re-themes the panel, which already applies the theme to the
     * listed fragments, then calls applyTheme on both fragments directly, each guarded against
     * null.
     */
    LeEventCenter.LeEventObserver eventObserver = new LeEventCenter.LeEventObserver() {
        @Override
        public void onEventRecieved(int eventId, Object object) {
            if (eventId == 200) {
                changeTheme();
                if (leAddWebSiteFrg != null) {
                    leAddWebSiteFrg.applyTheme();
                }
                if (leCustomWebSiteFrg != null) {
                    leCustomWebSiteFrg.applyTheme();
                }
            }
        }
    };
}
