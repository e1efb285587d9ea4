/*
 * Connects the shared add-website panel to the pad home. Each action is forwarded to the
 * LePadNativeHomeView passed as rootView, and a statistics event is logged with type "1" for an
 * add and "2" for a delete.
 */
package com.lenovo.browser.padcontent;

import android.content.Context;
import android.view.ViewGroup;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.home.biz.LeBaseHomeDataBiz;
import com.lenovo.browser.home.model.LeWebsiteBean;
import com.lenovo.browser.home.view.LeBaseHomeRightView;
import com.lenovo.browser.statistics.LeStatisticsManager;

/**
 * Pad "add website" panel (menu type TYPE_PAD_HOME_ADD_WEBSITE): adds, deletes and checks sites on
 * the pad home grid.
 */
public class LePadHomeRightView extends LeBaseHomeRightView {

    private final LePadNativeHomeView homeView;

    public LePadHomeRightView(Context context, LeMainActivity activity, ViewGroup viewGroup, LePadNativeHomeView rootView) {
        super(context, activity, rootView);
        homeView = rootView;
    }

    @Override
    public void addCustomToHome(LeWebsiteBean web, boolean needAddWeb) {
        homeView.addWebToHome(web);
        // The site is added to the grid in every case; only when needAddWeb is true is the panel
        // also closed and the add reported. addWebToHome quietly ignores a site that is already on
        // the grid.
        if (needAddWeb) {
            LePadMenuManager.getInstance().removeCurView(getContext(), null);
            LeBaseHomeDataBiz.editWebSiteEvent("home_custom_addweb", web);
        }
        LeStatisticsManager.threeParamAndLabelStatistics("manage_fs", "home_website", "log", "type", "1", "name", web.name, "url", web.link);
    }

    @Override
    public void deleteClick(LeWebsiteBean webBean) {
        homeView.deleteClick(webBean, true);
        LeStatisticsManager.threeParamAndLabelStatistics("manage_fs", "home_website", "log", "type", "2", "name", webBean.name, "url", webBean.link);
    }

    @Override
    public boolean isAddedWeb(LeWebsiteBean webBean) {
        return homeView.isAddedWeb(webBean);
    }
}
