/*
 * Handles the toolbar while the user home window is current: onReset lays out the home-style
 * buttons with the user home button selected, and onToolbarButtonClick acts on the menu,
 * multi-window and home buttons.
 */
package com.lenovo.browser.toolbar;

import android.content.Context;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeSafeBox;
import com.lenovo.browser.core.ui.LeToolbarButton;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.usercenter.LeUserHomeWrapper;

public class LeUserHomeToolbarBridger extends LeToolbarBridger {
    public LeUserHomeToolbarBridger(Context context) {
        super(context);
    }

    @Override
    public void onReset(LeToolbarView toolbar) {
        toolbar.showHomeButton();
        toolbar.getHomeButton().setSelected(false);
        toolbar.showHomeMenuButton();
        toolbar.showHomeMultiButton();
        toolbar.hideExploreToHomeButton();
        toolbar.getUserHomeButton().setSelected(true);
    }

    @Override
    public void onToolbarButtonClick(LeToolbarButton button, int id) {
        // No click is acted on once the shared context is no longer alive.
        if (!LeSafeBox.isContextAlive(LeContextContainer.sContext)) {
            return;
        }

        // Button ids other than these three are ignored.
        switch (id) {
            case 14:// menu
                LeControlCenter.getInstance().hideInput();
                LeControlCenter.getInstance().onMenuClick();
                break;
            case 13:// multi window
                LeStatisticsManager.trackEvent("toolbar_multiwin", "click", null, 0);
                showMultiWinView();
                break;
            case 2:// home
                LeControlCenter.getInstance().hidePopupWithoutAnimation();
                LeStatisticsManager.trackEvent("toolbar_home", "click", null, 0);
                // The current wrapper is taken to be the user home wrapper; a null wrapper skips
                // the switch.
                LeUserHomeWrapper userHomeWrapper = (LeUserHomeWrapper)
                        LeControlCenter.getInstance().getCurrentWrapper();
                if (userHomeWrapper != null)
                    userHomeWrapper.switchToHome(false);
                break;
        }
    }
}
