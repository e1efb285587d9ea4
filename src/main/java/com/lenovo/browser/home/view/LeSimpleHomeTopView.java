/*
 * Builds the top strip of the simple home page from a layout holding a search box, a
 * search-channel icon, a QR-code icon and a logo. The constructor hands the layout to LeBaseView,
 * and initView looks up the child views, gives them one shared click listener, sets the search box
 * side margins and applies the theme. Before initView runs, changeTheme returns at once because
 * ll_home_search is still null. Clicks are passed to the owning LeSimpleHomeView, which opens the
 * address-bar search dialog or handles the QR code. setLogoVisibility shows or hides the logo,
 * records the choice in a static flag and moves the search box down by the status bar height.
 */
package com.lenovo.browser.home.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;

public class LeSimpleHomeTopView extends LeBaseView {
    /**
     * Raw margin value that setSearchMargin passes through LeUI.getDensityDimen before using it as
     * the start and end margin of the search box.
     */
    private static final int P_MARGIN = 35;
    private ImageView iv_qrcode;
    private ImageView iv_search_channel;
    private LinearLayout ll_home_search;
    private TextView tv_home_search;
    private ImageView iv_top_logo;
    /**
     * Receives the search and QR-code actions; when it is null, clicks do nothing.
     */
    private LeSimpleHomeView nativeHomeView;

    /**
     * Static, so every instance shares it; only setLogoVisibility writes it, with the last value
     * passed there.
     */
    public static boolean isVisibility;

    public LeSimpleHomeTopView(Context context, ViewGroup parent, LeSimpleHomeView nativeHomeView) {
        super(context, parent, R.layout.layout_native_home_top);
        this.nativeHomeView = nativeHomeView;
    }

    /**
     * One listener serves all four views and switches on the view id: the search icon and the
     * search text both start a search, and the QR icon handles the QR code. ll_home_search also
     * gets this listener, but its id matches no case, so a click on the box outside those children
     * does nothing.
     */
    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.iv_search_channel:
                case R.id.tv_home_search:
                    doSearch();
                    break;
                case R.id.iv_home_qrcode:
                    doQrCode();
                    break;
            }
        }
    };

    private void doQrCode() {
        if (nativeHomeView != null) {
            nativeHomeView.onQRCodeImageViewClick();
        }
    }

    /**
     * Leaves the home edit status before opening the address-bar search dialog, then logs a
     * "home_search" click event.
     */
    private void doSearch() {
        if (nativeHomeView != null) {
            nativeHomeView.exitEditStatus();
            nativeHomeView.showAddressBarSearchDialog(0, null);
            LeStatisticsManager.trackEvent("home_search",
                    "click", null, 0);
        }
    }

    /**
     * The cast needs ll_home_search's parent to be a LinearLayout, or a ClassCastException is
     * thrown.
     */
    private void setSearchMargin() {
        if (ll_home_search != null) {
            LinearLayout.LayoutParams searchLayoutParams = (LinearLayout.LayoutParams) ll_home_search.getLayoutParams();
            if (searchLayoutParams != null) {
                int margin = LeUI.getDensityDimen(mContext, P_MARGIN);
                searchLayoutParams.setMarginStart(margin);
                searchLayoutParams.setMarginEnd(margin);
            }
            // Setting the params again is what makes the view lay out with the new margins.
            ll_home_search.setLayoutParams(searchLayoutParams);
        }
    }
    /**
     * Returns without change until the views are looked up and the view is attached to a parent.
     * In dark theme it swaps in the dark drawables; in light theme it also sets the text and hint
     * colours.
     */
    public void changeTheme(){

        if (contentView == null || mContext == null || ll_home_search == null
                || !hasParent()) {
            return;
        }
        if (LeThemeManager.getInstance().isDarkTheme()) {
            ll_home_search.setBackgroundResource(R.drawable.home_search_dark_bg);
            iv_top_logo.setImageResource(R.drawable.hot_simple_top_log_dark);
            iv_search_channel.setImageResource(R.drawable.navigation_panel_search_dark);
            iv_qrcode.setImageResource(R.drawable.navigation_panel_qrcode_dark);

        } else {
            ll_home_search.setBackgroundResource(R.drawable.home_search_bg);
            iv_top_logo.setImageResource(R.drawable.hot_simple_top_log);
            iv_search_channel.setImageResource(R.drawable.navigation_panel_search);
            iv_qrcode.setImageResource(R.drawable.navigation_panel_qrcode);
            // Only the light branch sets text colours, so the dark branch keeps whatever colours
            // the text view already had.
            tv_home_search.setTextColor(getContext().getResources().getColor(R.color.common_text));
            tv_home_search.setHintTextColor(getContext().getResources().getColor(R.color.common_text));
        }

    }

    @Override
    public void initView() {
        // Base setup runs before the findView lookups below.
        super.initView();
        ll_home_search = (LinearLayout) findView(R.id.ll_home_search);
        ll_home_search.setOnClickListener(viewClickListener);
        tv_home_search = (TextView) findView(R.id.tv_home_search);
        tv_home_search.setOnClickListener(viewClickListener);
        iv_search_channel = (ImageView) findView(R.id.iv_search_channel);
        iv_search_channel.setOnClickListener(viewClickListener);
        iv_qrcode = (ImageView) findView(R.id.iv_home_qrcode);
        iv_qrcode.setOnClickListener(viewClickListener);
        iv_top_logo = (ImageView) findView(R.id.iv_home_top_logo);
        // Margins and theme are applied once here, after every field that changeTheme reads has
        // been assigned.
        setSearchMargin();
        changeTheme();
    }

    /**
     * Lays out and redraws only the inflated content view, and does nothing while contentView is
     * null.
     */
    public void requestLayout() {
        if (contentView != null) {
            contentView.requestLayout();
            contentView.invalidate();
        }
    }

    /**
     * Does nothing before initView has set iv_top_logo. GONE frees the logo's space, and in both
     * cases the search box top margin is set to the status bar height.
     */
    public void setLogoVisibility(boolean visible) {
        if (iv_top_logo != null) {
            isVisibility = visible;
            iv_top_logo.setVisibility(visible ? View.VISIBLE : View.GONE);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_home_search.getLayoutParams();
            if (linearParams != null) {
                linearParams.topMargin = LeUI.getStatusbarHeight(mContext);
                ll_home_search.setLayoutParams(linearParams);
            }
        }
    }

    /**
     * Configuration changes are ignored here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }
}
