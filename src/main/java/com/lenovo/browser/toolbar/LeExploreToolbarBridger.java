/*
 * Toolbar behaviour while a web page window is current. On reset, it shows a stop button while the
 * page is loading and a forward button otherwise, plus the back, home, multi-window and menu
 * buttons. Clicks are routed by numeric button id, and none is handled once the shared context is
 * no longer alive. Back navigates and may release the window when there was no page history, then
 * reopens any pending search. Home switches to the home view, broadcasts event 116 and releases
 * the window. Close shuts the current window, and if the third-party invoke flag is set it hides
 * the main activity and clears the flag.
 */
package com.lenovo.browser.toolbar;

import android.content.Context;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeSafeBox;
import com.lenovo.browser.core.ui.LeToolbarButton;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.explornic.LeExploreManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.search.manager.LeSearchManager;
import com.lenovo.browser.utils.LeSystemUtils;
import com.lenovo.browser.window.LeWindowManager;
import com.lenovo.webkit.LeWebView;

public class LeExploreToolbarBridger extends LeToolbarBridger {

    public LeExploreToolbarBridger(Context context) {
        super(context);
    }

    @Override
    public void onReset(LeToolbarView toolbar) {
        // With no current explore window, reset leaves the buttons as they are.
        if (getExploreWindow() == null) {
            return;
        }
        if (LeUtils.isLoading(getExploreWindow().getExploreView().getCurrProgress())) {
            toolbar.showStopButton();
        } else {
            toolbar.showForwardButton();
        }

        toolbar.showBackButton();
        toolbar.showExploreToHomeButton();
        toolbar.showMultiButton();
        toolbar.showExploreMenuButton();

    }

    /**
     * Callers rely on the current wrapper being an LeExploreManager. A null wrapper passes
     * through, but any other wrapper type makes the cast throw.
     */
    private LeExploreManager getExploreWindow() {
        return (LeExploreManager) LeControlCenter.getInstance().getCurrentWrapper();
    }

    @Override
    public void onToolbarButtonClick(LeToolbarButton button, int id) {
        if (!LeSafeBox.isContextAlive(LeContextContainer.sContext)) {
            return;
        }
        switch (id) {
            case 0: // back

                LeControlCenter.getInstance().hidePopupWithoutAnimation();
                LeWindowManager windowManager = LeControlCenter.getInstance().getWindowManager();

                LeExploreManager exploreWindow = getExploreWindow();

                // canBack is read before goBack, because going back changes the page history. When
                // goBack returns true and there was no history, the window itself is released,
                // except on wisdom screens.
                boolean canBack = exploreWindow.canExploreGoBack();
                if (getExploreWindow().goBack(false, false)) {
                    if (!canBack) {
                        if (windowManager != null && !LeSystemUtils.isWisdomScreen(LeContextContainer.sContext)) {
                            windowManager.releaseExploreWindw(exploreWindow);
                        }

                    }
                }

                // After going back, any pending search text reopens the search view: mode 3 for
                // the nonstop search and mode 5 for the precise search. Each flag is cleared so
                // the search reopens only once.
                if (LeSearchManager.getInstance().getIsSearcgNonstop()) {
                    LeSearchManager.getInstance().showSearchView(mContext, "", LeSearchManager
                            .getInstance().getSearchNonstopText(), 3, null, false);
                    LeSearchManager.getInstance().setIsSearcgNonstop(false);
                }
                if (LeSearchManager.getInstance().getIsPreciseSearch()) {
                    LeSearchManager.getInstance().showSearchView(mContext, "", LeSearchManager.getInstance()
                            .getPreciseSearchText(), 5, null, false);
                    LeSearchManager.getInstance().setIsPreciseSearch(false);
                }


                LeStatisticsManager.noParamAndLabelStatistics("return_click", "in_page", "log");
                break;
            case 1: // forward

                LeControlCenter.getInstance().hidePopupWithoutAnimation();
                getExploreWindow().goForward(false);

                LeStatisticsManager.noParamAndLabelStatistics("go_click", "in_page", "log");
                break;

            case 4: // multi window
                LeStatisticsManager.oneParamAndLabelStatistics("toolbar_multiwin", "click", "log", "source", "1");
                // Text selection is ended before the multi-window view is shown.
                LeWebView mWebview = getExploreWindow().getExploreView();
                if (mWebview != null) {
                    mWebview.exitSelectionMode();
                }
                showMultiWinView();
                break;

            case 6: // stop
                LeControlCenter.getInstance().hidePopupWithoutAnimation();
                getExploreWindow().stopLoading();
                break;
            case 11: // back to home
                LeControlCenter.getInstance().hidePopupWithoutAnimation();
                LeStatisticsManager.noParamAndLabelStatistics("home_page_click", "click", "log");
                exploreWindow = getExploreWindow();
                if (exploreWindow != null) {
                    exploreWindow.switchToHome(false);

                    // The event is broadcast while the window still exists, and the window is
                    // released afterwards.
                    LeEventCenter.getInstance()
                            .broadcastEvent(116, exploreWindow);

                    LeWindowManager mainWindowManager = LeControlCenter.getInstance().getWindowManager();
                    if (mainWindowManager != null) {
                        mainWindowManager.releaseExploreWindw(exploreWindow);
                    }
                }
                break;
            case 3: // menu
                // Input is hidden before the menu opens.
                LeControlCenter.getInstance().hideInput();
                LeControlCenter.getInstance().onMenuClick();
                LeStatisticsManager.oneParamAndLabelStatistics("toolbar_menu", "click", "log", "source", "1");
                break;
            case 5: // close
                LeControlCenter.getInstance().hidePopupWithoutAnimation();
                LeControlCenter.getInstance().getWindowManager().closeCurrentWindow(null);
                // The flag is cleared so a later close does not hide the activity again.
                if (LeControlCenter.getInstance().get3rdInvokeFlag()) {
                    LeControlCenter.getInstance().hideMainActivity();
                    LeControlCenter.getInstance().set3rdInvokeFlag(false);
                }
                break;
        }

    }

}
