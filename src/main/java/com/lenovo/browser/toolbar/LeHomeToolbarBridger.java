/*
 * Toolbar behaviour while the home window is current. Reset shows the home button as selected when
 * a home view control exists, hides the explore-to-home button, shows the home variants of the
 * multi-window and menu buttons, and clears the user home button's selection. Clicks on ids 10, 14
 * and 13 each leave home edit status first, then open the user home, open the menu, or show the
 * multi-window view.
 */
package com.lenovo.browser.toolbar;

import android.content.Context;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.ui.LeToolbarButton;
import com.lenovo.browser.home.LeHomeManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.window.LeWindowWrapper;

public class LeHomeToolbarBridger extends LeToolbarBridger {

    public LeHomeToolbarBridger(Context context) {
        super(context);
    }

    @Override
    public void onReset(LeToolbarView toolbar) {
        if (LeHomeManager.getInstance().getHomeViewControlInterface() != null) {
            toolbar.showHomeButton();
            toolbar.getHomeButton().setSelected(true);
        }

        toolbar.hideExploreToHomeButton();
        toolbar.showHomeMultiButton();
        toolbar.showHomeMenuButton();

        toolbar.getUserHomeButton().setSelected(false);
    }

    @Override
    public void onToolbarButtonClick(LeToolbarButton button, int id) {
        switch (id) {
            case 10: // user home
                LeControlCenter.getInstance().exitHomeEditstatus();
                LeControlCenter.getInstance().goUserHome();
                break;
            case 14: // menu
                LeControlCenter.getInstance().exitHomeEditstatus();
                LeControlCenter.getInstance().onMenuClick();
                LeStatisticsManager.oneParamAndLabelStatistics("toolbar_menu", "click", "log", "source", "2");
                break;
            case 13: // multi window
                LeControlCenter.getInstance().exitHomeEditstatus();
                LeStatisticsManager.oneParamAndLabelStatistics("toolbar_multiwin", "click", "log", "source", "2");
                showMultiWinView();
                break;

        }

    }

    private void onForward() {

        // With no current wrapper, this returns without navigating.
        LeWindowWrapper wrapper = LeControlCenter.getInstance().getCurrentWrapper();
        if (wrapper == null) {
            return;
        }

        wrapper.goForward(false);
    }

}
