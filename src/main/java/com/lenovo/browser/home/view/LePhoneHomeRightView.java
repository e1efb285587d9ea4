/*
 * Phone version of the website panel that forwards add, delete and lookup calls to the phone
 * native home view. It logs each add or delete with type 1 or 2, plus the site's name and link.
 */
package com.lenovo.browser.home.view;

import android.content.Context;
import android.view.ViewGroup;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.home.biz.LeBaseHomeDataBiz;
import com.lenovo.browser.home.model.LeWebsiteBean;
import com.lenovo.browser.statistics.LeStatisticsManager;

public class LePhoneHomeRightView extends LeBaseHomeRightView {

    private LePhoneNativeHomeView homeView;

    public LePhoneHomeRightView(Context context, LeMainActivity activity,ViewGroup viewGroup,LeBaseView rootView) {
        super(context,activity,rootView);
        // The cast throws ClassCastException unless rootView is a LePhoneNativeHomeView; this
        // field is separate from the base class's private homeView.
        homeView = (LePhoneNativeHomeView) rootView;
    }

    @Override
    public void addCustomToHome(LeWebsiteBean web, boolean needAddWeb) {
        homeView.addWebToHome(web);
        // The site is added to the home view either way; only when needAddWeb is set does the
        // drawer close and an edit event fire.
        if(needAddWeb){
            LeControlCenter.getInstance().backDrawerLayerAndHideInput();
            LeBaseHomeDataBiz.editWebSiteEvent("home_custom_addweb", web);
        }
        LeStatisticsManager.threeParamAndLabelStatistics("manage_fs", "home_website", "log", "type", "1", "name", web.name, "url", web.link);
    }


    @Override
    public void deleteClick(LeWebsiteBean webBean) {
        if (homeView != null) {
            homeView.deleteClick(webBean, true);
            LeStatisticsManager.threeParamAndLabelStatistics("manage_fs", "home_website", "log", "type", "2", "name", webBean.name, "url", webBean.link);
        }
    }

    @Override
    public boolean isAddedWeb(LeWebsiteBean webBean) {
        return homeView.isAddedWeb(webBean);
    }

}
