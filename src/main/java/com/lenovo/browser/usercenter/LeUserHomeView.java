/*
 * Inflates the user center layout, colors its background for the day or night theme, and in
 * initView adds the user home fragment into the uc_test container. Back handling is delegated to
 * that fragment through canGoback.
 */
package com.lenovo.browser.usercenter;

import android.content.Context;
import android.view.ViewGroup;

import com.lenovo.browser.R;
import com.lenovo.browser.home.view.LeBaseView;
import com.lenovo.browser.theme.LeThemeManager;

public class LeUserHomeView extends LeBaseView {
    private LeUserHomeFrg leUserHomeFrg;

    public LeUserHomeView(Context context, ViewGroup parent) {
        super(context, parent, R.layout.user_center_content_new1);
        applayTheme();
    }

    public void applayTheme() {
        if (LeThemeManager.getInstance().isNightTheme()) {
            contentView.setBackgroundResource(R.color.common_bg_color_night);
        } else {
            contentView.setBackgroundResource(R.color.common_bg_color);
        }
    }

    /**
     * Returns false until initView has created the fragment.
     */
    public boolean canGoback() {
        if (leUserHomeFrg != null) {
            return leUserHomeFrg.checkGoBack();
        }
        return false;
    }

    @Override
    public void initView() {
        leUserHomeFrg = LeUserHomeFrg.buildAddFragemnt(mContext, R.id.uc_test);
    }
}
