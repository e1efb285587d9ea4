/*
 * Turns menu item clicks into browser actions. onMenuItemClick closes the menu popup without
 * animation and looks up the current page wrapper. It then switches on the clicked item's resource
 * id to exit, reload, change theme, open feedback, settings, downloads, bookmarks or history,
 * toggle full screen or private browsing, add a bookmark or save the page. Most branches then
 * record a statistics event through the private onStatisticsEvent overloads. The full-screen and
 * private-mode toggles also set the clicked view's selected state to match the new mode.
 */
package com.lenovo.browser.menu;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.LeBasicContainer;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.LePermissionManager;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.download.facade.LeDownloadManager;
import com.lenovo.browser.explornic.LeExploreManager;
import com.lenovo.browser.explornic.LeExploreWindow;
import com.lenovo.browser.favorite.LeBookmarkManager;
import com.lenovo.browser.favorite.LeBookmarkView;
import com.lenovo.browser.favorite.LeHistoryManager;
import com.lenovo.browser.favorite.LeHistoryView;
import com.lenovo.browser.feedback.LeFeedBackActivity;
import com.lenovo.browser.settinglite.LeSettingManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LeMenuBridger extends LeBasicContainer implements LeMenuListener {

    /**
     * Receives the clicked view and its id. An id not listed in the switch falls to default, so it
     * only hides the popup.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onMenuItemClick(View v, int id) {
        // The popup is hidden before the switch, so every id, including unknown ones, closes the
        // menu.
        LeControlCenter.getInstance().hidePopupWithoutAnimation();

        // This can be null when no page is open, and each branch that uses it checks for null. The
        // permission callbacks below also capture it, so a delayed save uses the page that was
        // current when the item was clicked.
        LeExploreManager wrapper = LeControlCenter.getInstance().getCurrentExploreWrapper();

        switch (id) {
            case R.id.menu_exit_item:
                LeControlCenter.getInstance().exit(false);
                onStatisticsEvent("menu_quit",
                        "click");
                break;
            case R.id.menu_refresh_item:
                refresh();
                onStatisticsEvent("menu_refresh_new",
                        "click");
                break;
            case R.id.menu_night_item:
                // On Android 10 (API 29) and later a dark-mode dialog is shown. Older versions
                // open the day/night switch view instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    LeDarkModelManager.LeDarkModelDialog mLeDarkModelDialog = new LeDarkModelManager.LeDarkModelDialog(LeContextContainer.sContext);
                    mLeDarkModelDialog.show();
                } else {
                    changeDayNightMode(LeContextContainer.sContext);
                }
                onStatisticsEvent("menu_night",
                        "click");
                break;
            case R.id.menu_feedback_item:
                // Unlike the other branches, feedback logs through noParamAndLabelStatistics with
                // a "log" label rather than through onStatisticsEvent.
                LeStatisticsManager.noParamAndLabelStatistics(
                        "menu_new_feedback", "click", "log");
                LeFeedBackActivity.launchFeedBackActivity(LeMainActivity.sInstance, 1, "home");
                break;
            case R.id.menu_fullscreen_item:
                switchToFullScreen(v);
                onStatisticsEvent("menu_screen",
                        "click");
                break;

            case R.id.menu_setting_item:
                LeControlCenter.getInstance().showStatusBar();
                LeSettingManager.getInstance().showSettingView();
                // getMenu() can return null, so the flag on the menu is set only when a menu
                // exists.
                if (LeControlCenter.getInstance().getMenu() != null) {
                    LeControlCenter.getInstance().getMenu().mShowTagPerf.setValue(true);
                }
                onStatisticsEvent("menu_setting",
                        "click");
                break;

            case R.id.menu_no_record_item:
                changeRecordMode(v);
                break;
            case R.id.menu_save_web_item:

                Context context = LeMainActivity.sInstance;
                String title = context.getString(R.string.permission_storage_title);
                String des = context.getString(R.string.permission_storage_des);

                // WRITE_EXTERNAL_STORAGE is checked only below Android 13 (API 33). From 13 on the
                // permission counts as granted and the page is saved at once.
                int permission = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE): PackageManager.PERMISSION_GRANTED;

                if (permission == PackageManager.PERMISSION_GRANTED){
                    if (wrapper != null) {
                        LeExploreManager.saveWebpage(wrapper);
                    }
                    onStatisticsEvent("menu_save_web",
                            "click");
                }else {
                     // When the permission is missing, an explanation dialog is shown first.
                     // Confirming runs processPermission, and the save and its event happen only
                     // in the granted callback. Cancelling does nothing and logs no event.
                     LePermissionManager.getInstance().showPermissionDialog(context, title, des, new LePermissionManager.AcionListener() {
                        @Override
                        public void doAction() {
                            LePermissionManager.getInstance().processPermission(3, new LePermissionManager.LePermissionProcessor() {
                                @Override
                                public void doOnGrantedPermission() {
                                    if (wrapper != null) {
                                        LeExploreManager.saveWebpage(wrapper);
                                    }
                                    onStatisticsEvent("menu_save_web",
                                            "click");
                                }
                            });
                        }

                        @Override
                        public void doCancel() {
                        }
                    });
                }


                break;
            case R.id.menu_download_item:
                LeControlCenter.getInstance().showStatusBar();
                LeDownloadManager.getInstance().showDownloadView();
                onStatisticsEvent("menu_download",
                        "click");
                break;
            case R.id.menu_add_bookmark_item:
                // An empty title and url are passed to addBookmark when no page is open.
                String currentTitle = "";
                String currentUrl = "";
                if (wrapper != null) {
                    currentTitle = wrapper.getCurrentTitle();
                    currentUrl = wrapper.getCurrentUrl();
                }
                LeControlCenter.getInstance().showStatusBar();
                LeBookmarkManager.getInstance().addBookmark(currentTitle,
                        currentUrl, null);
                // statistics
                onStatisticsEvent("menu_add_bookmark",
                        "click");
                break;
            case R.id.menu_bookmark_item:
                LeControlCenter.getInstance().showStatusBar();
                // Bookmark and history views are both shown full screen with the callback each
                // view creates, after the status bar is restored.
                LeBookmarkView bk = LeBookmarkManager.getInstance()
                        .getBookmarkView();
                LeControlCenter.getInstance().showFullScreen(bk,
                        bk.createCallback());
                onStatisticsEvent("bookmark",
                        "click");
                break;
            case R.id.menu_history_item:
                LeControlCenter.getInstance().showStatusBar();
                LeHistoryView lhv = LeHistoryManager.getInstance()
                        .getHistoryView();
                LeControlCenter.getInstance().showFullScreen(lhv,
                        lhv.createCallback());
                onStatisticsEvent("history_enter",
                        "click");
                break;
            default:
                break;
        }
    }

    /**
     * Forwards with no label and a count of 0.
     */
    private void onStatisticsEvent(String key, String value) {
        onStatisticsEvent(key, value, null, 0);
    }

    /**
     * Sends the parameter map along with a null label and a count of 0.
     */
    private void onStatisticsEvent(String key, String value, ParamMap map) {
        LeStatisticsManager.trackEvent(key, value, null, 0, map);
    }

    private void onStatisticsEvent(String key, String value, String label, int count) {
        LeStatisticsManager.trackEvent(key, value, label, count);
    }

    /**
     * Reloads the current page if one exists; otherwise it does nothing.
     */
    private void refresh() {
        LeExploreManager wrapper = LeControlCenter.getInstance()
                .getCurrentExploreWrapper();
        if (wrapper != null) {
            wrapper.refresh();
        }
    }

    private void switchToFullScreen(View v) {
        int stringId;
        // The new state is the inverse of the stored flag. For example, a stored false gives
        // isFullScreen true, so the window enters full screen, v is selected and true is stored.
        boolean isFullScreen = !LeExploreWindow.sFullscreenPair.getBoolean();
        LeExploreManager wrapper = LeControlCenter.getInstance()
                .getCurrentExploreWrapper();
        if (wrapper != null) {
            if (isFullScreen) {
                wrapper.getExploreWindow().enterFullScreen(true);
            } else {
                wrapper.getExploreWindow().backFullScreen();
            }
        } else if (LeControlCenter.getInstance().isCurrentHomeWindow()) {
            stringId = isFullScreen ? R.string.menu_fullscreen_enter_later
                    : R.string.menu_fullscreen_exit_later;
            LeControlCenter.getInstance().settingToast(
                    LeContextContainer.sContext.getResources().getString(stringId));
        }

        if (isFullScreen) {
            v.setSelected(true);
        } else {
            v.setSelected(false);
        }

        // The flag is stored last in every case, after any window call.
        LeExploreWindow.sFullscreenPair.setValue(isFullScreen);

    }

    private void changeRecordMode(View v) {
        String msg;
        // currentMode is the mode before the click. The selection and the toast describe the
        // opposite, new mode.
        boolean currentMode = LeExploreManager.getPrivateBrowsingEnableSafely();
        if (!currentMode) {
            v.setSelected(true);
            msg = LeContextContainer.sContext
                    .getString(R.string.menu_msg_private_has_on);
            onStatisticsEvent("setting_exit_private",
                    "click");
        } else {
            v.setSelected(false);
            msg = LeContextContainer.sContext
                    .getString(R.string.menu_msg_private_has_off);
            onStatisticsEvent("setting_enter_private",
                    "click");
        }
        LeUtils.showSettingToast(LeContextContainer.sContext, msg);
        LeExploreManager.setPrivateBrowsingEnableSafely(!currentMode, true);
        // The children of the title bar and toolbar are forced to invalidate so they redraw after
        // the mode flips.
        LeUI.forceChildrenInvalidateRecursively(LeControlCenter.getInstance()
                .getTitlebarView());
        LeUI.forceChildrenInvalidateRecursively(LeControlCenter.getInstance()
                .getToolbarView());
    }

    /**
     * Passes the current dark-theme state to the switch view, which is shown full screen the same
     * way in both modes.
     */
    private void changeDayNightMode(Context context) {
        boolean isNightMode = LeThemeManager.getInstance().isDarkTheme();
        LeDayNightSwitchView view = new LeDayNightSwitchView(context,
                isNightMode);
        if (isNightMode) {
            LeControlCenter.getInstance().showFullScreen(view,
                    view.createCallback());
        } else {
            LeControlCenter.getInstance().showFullScreen(view,
                    view.createCallback());
        }
    }
}
