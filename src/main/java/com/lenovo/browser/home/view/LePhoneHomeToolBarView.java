/*
 * Bottom toolbar for the phone home screen, with four tappable areas: home, window count, menu and
 * person. The home and person areas switch between the home screen and a user page placed into
 * mUserParent. setHomeSelect records the active choice in mIsHome so onThemeChanged can redraw the
 * same selection. Window, menu and person taps first pass the CTA check and leave home edit mode
 * before acting. largeLayoutChange sets equal side margins in large landscape windows, narrowing
 * the bar around its centre.
 */
package com.lenovo.browser.home.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.lenovo.browser.home.manager.LeCtaManager;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePhoneHomeViewManager;
import com.lenovo.browser.homephone.menu.LePhoneMenuManager;
import com.lenovo.browser.homephone.menu.LeUserHomeView;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.window.LePhoneWindowManager;

public class LePhoneHomeToolBarView extends RelativeLayout implements LeThemable, View.OnClickListener {
    /**
     * Starts true so the home tab is highlighted when the bar is first drawn.
     */
    private boolean mIsHome = true;

    private ImageView iv_home, iv_menu, iv_person, iv_red_remind;

    private TextView tv_home, tv_window_txt, tv_menu, tv_person, tv_window;
    private LinearLayout ll_root;

    private ImageView iv_no_record;

    private LeUserHomeView mUserHomeView;

    /**
     * Container for the user page, given through setUserParent; goHomeStatus skips the removal
     * while it is null.
     */
    private ViewGroup mUserParent;

    public LePhoneHomeToolBarView(Context context) {
        this(context, null);
    }

    public LePhoneHomeToolBarView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public LePhoneHomeToolBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Assigned before initView, which needs it for inflation and colors.
        mContext = context;
        initView();
    }

    private Context mContext;

    public void goHomeStatus() {
        // Removal runs only once a user page has been fetched and a parent is set; the home tab is
        // highlighted either way.
        if (mUserParent != null && mUserHomeView != null) {
            mUserHomeView.onRemove(mUserParent);
        }
        setHomeSelect(true);
    }

    public void goUserHome() {
        // Fetched from the manager on every call rather than cached beforehand.
        mUserHomeView = LePhoneHomeViewManager.getInstance().getUserHome();
        mUserHomeView.addToParent(mUserParent);
        setHomeSelect(false);
    }

    public void initView() {
        // Inflates directly into this layout with attach set to true, so the returned root is this
        // view itself.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_phone_home_toolbar, this, true);

        ll_root = rootView.findViewById(R.id.ll_root);
        // The empty listener makes the bar consume taps on its background instead of passing them
        // to views beneath.
        ll_root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ll_root = rootView.findViewById(R.id.ll_root);
        iv_home = rootView.findViewById(R.id.iv_home);
        tv_window = rootView.findViewById(R.id.iv_window);
        iv_menu = rootView.findViewById(R.id.iv_menu);
        iv_person = rootView.findViewById(R.id.iv_person);
        tv_home = rootView.findViewById(R.id.tv_home);
        tv_window_txt = rootView.findViewById(R.id.tv_window_txt);
        tv_menu = rootView.findViewById(R.id.tv_menu);
        tv_person = rootView.findViewById(R.id.tv_person);
        iv_no_record = rootView.findViewById(R.id.iv_no_record);
        // The initial visibility follows private browsing; setNoRecordVis can change it later.
        iv_no_record.setVisibility(LeFrgExploreManager.getPrivateBrowsingEnableSafely() ? View.VISIBLE : View.GONE);
        iv_red_remind = rootView.findViewById(R.id.iv_red_remind);
        rootView.findViewById(R.id.ll_home_click).setOnClickListener(this);
        rootView.findViewById(R.id.ll_window_click).setOnClickListener(this);
        rootView.findViewById(R.id.ll_menu_click).setOnClickListener(this);
        rootView.findViewById(R.id.ll_person_click).setOnClickListener(this);

        initData();
        // Runs last so the theme colors apply to views that have already been looked up.
        onThemeChanged();
    }

    private void initData() {
    }

    public void largeLayoutChange(boolean isBigWindow) {
        Log.i("DISP", "HomeToolBarView, largeLayoutChange isLarge=" + isBigWindow);
        // Assumes the bar sits in a FrameLayout and already has layout params; otherwise the cast
        // fails or the margin writes throw.
        FrameLayout.LayoutParams thisLp = (FrameLayout.LayoutParams) getLayoutParams();
        // Stays 0 unless the window is both large and landscape, so any other state resets both
        // margins.
        int margin = 0;
        if (isBigWindow) {
            boolean landscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (landscape) {
                DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                int parentWidth = dm.widthPixels;
                // Example: a width of 2560 px at density 2.0 gives minWidth 920 and a margin of
                // (2560 - 920) / 2 = 820 px on each side, leaving 920 px for the bar. A screen
                // narrower than minWidth would give a negative margin, which is clamped to 0.
                int minWidth = (int) (dm.density * 460);
                margin = (parentWidth - minWidth) / 2;
                if (margin < 0) {
                    margin = 0;
                }
                Log.i("DISP", "phoneBottomLargeLayoutChanged parentWidth=" + parentWidth + " minWidth=" + minWidth + " " + margin);
                Log.i("DISP", "phoneBottomLargeLayoutChanged dm width=" + dm.widthPixels + " dm height=" + dm.heightPixels + " " + dm.density);
            }
        }
        thisLp.leftMargin = margin;
        thisLp.rightMargin = margin;
        setLayoutParams(thisLp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_home_click:
                goHomeStatus();
                break;
            case R.id.ll_window_click:
                // When changeCtaDialog returns true, the tap is dropped and nothing else runs; the
                // home area skips this check.
                if (LeCtaManager.changeCtaDialog()) {
                    return;
                }
                LeControlCenter.getInstance().exitHomeEditstatus();
                LePhoneWindowManager.getInstance().webBarClick(getContext());
                break;
            case R.id.ll_menu_click:

                    if(LeCtaManager.changeCtaDialog()){
                        return;
                    }

                LeControlCenter.getInstance().exitHomeEditstatus();
                LePhoneMenuManager.getInstance().showMenuView(getContext());
                LeStatisticsManager.oneParamAndLabelStatistics("toolbar_menu", "click", "log","source","2");
                break;
            case R.id.ll_person_click:

                if(LeCtaManager.changeCtaDialog()){
                    return;
                }

                LeControlCenter.getInstance().exitHomeEditstatus();
                goUserHome();
                break;
            default:
                break;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onThemeChanged() {
        // Light here means not dark, while the tab icons in setHomeSelect key on the default-theme
        // check instead.
        boolean isLightTheme = !LeThemeManager.getInstance().isDarkTheme();
        ll_root.setBackgroundColor(ContextCompat.getColor(mContext, isLightTheme ? R.color.white : R.color.close_bg_night));

        // Reapplies the stored selection so the home and person icons match the new theme.
        setHomeSelect(mIsHome);

        tv_window.setBackgroundResource(isLightTheme ? R.drawable.bg_toolbar_window : R.drawable.bg_toolbar_window_dark);
        tv_window.setTextColor(isLightTheme ? ContextCompat.getColor(mContext, R.color.home_text_color) : ContextCompat.getColor(mContext, R.color.home_name_dark));
        iv_menu.setImageResource(isLightTheme ? R.drawable.toolbar_menu : R.drawable.toolbar_menu_dark);
        tv_window_txt.setTextColor(isLightTheme ? ContextCompat.getColor(mContext, R.color.home_text_color) : ContextCompat.getColor(mContext, R.color.home_name_dark));
        tv_menu.setTextColor(isLightTheme ? ContextCompat.getColor(mContext, R.color.home_text_color) : ContextCompat.getColor(mContext, R.color.home_name_dark));
        iv_no_record.setImageResource(isLightTheme ? R.drawable.no_foot_icon : R.drawable.no_foot_icon_night);
    }

    /**
     * The selected tab always uses its select drawable and home_icon_txt, while the other tab's
     * icon and text color come from the default-theme check. For example, selecting the person tab
     * under a non-default theme gives iv_home the toolbar_home_dark drawable.
     */
    public void setHomeSelect(boolean isSelect) {
        boolean isDefaultTheme = LeThemeManager.getInstance().isDefaultTheme();
        mIsHome = isSelect;
        boolean isHomeViewVisible = LeHomeManager.getInstance().checkFunctionViewShowing();
        if (isSelect) {
            iv_home.setImageResource(R.drawable.toolbar_home_select);
            tv_home.setTextColor(ContextCompat.getColor(mContext, R.color.home_icon_txt));

            iv_person.setImageResource(isDefaultTheme ? R.drawable.toolbar_person : R.drawable.toolbar_person_dark);
            tv_person.setTextColor(isDefaultTheme ? ContextCompat.getColor(mContext, R.color.home_text_color) : ContextCompat.getColor(mContext, R.color.home_name_dark));
            // On the home tab the status bar color is set only while no function view is showing;
            // on the person tab it is set every time.
            if (!isHomeViewVisible) {
                LeHomeManager.getInstance().setPhoneStatusBarColor(1);
            }
        } else {
            iv_person.setImageResource(R.drawable.toolbar_person_select);
            tv_person.setTextColor(ContextCompat.getColor(mContext, R.color.home_icon_txt));

            iv_home.setImageResource(isDefaultTheme ? R.drawable.toolbar_home : R.drawable.toolbar_home_dark);
            tv_home.setTextColor(isDefaultTheme ? ContextCompat.getColor(mContext, R.color.home_text_color) : ContextCompat.getColor(mContext, R.color.home_name_dark));

            LeHomeManager.getInstance().setPhoneStatusBarColor(1);
        }
    }


    public void setWindowSize(String windowSize) {
        tv_window.setText(windowSize);
    }

    public void setNoRecordVis(int visible) {
        iv_no_record.setVisibility(visible);
    }

    public void setUserParent(ViewGroup viewGroup) {
        mUserParent = viewGroup;
    }


    public void setRedRemind() {
        LePhoneHomeViewManager.getInstance().setRedRemind(iv_red_remind);
    }
}
