/*
 * Handles taps on the phone browser menu. LeMenuFragment routes each item click here with the
 * item's view id. onMenuItemClick first hides any popup, then dispatches on the id to open a
 * bookmark, history or download panel, act on the current page, toggle a mode, or exit. Items that
 * act on the page (page search, save, refresh) are skipped when there is no current explore
 * fragment or when it is showing the native home. The class holds no state of its own: each call
 * reads the current fragment and web view from singletons at click time, and most branches also
 * record a statistics event.
 */
package com.lenovo.browser.homephone.menu;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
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
import com.lenovo.browser.eventbusmessage.EventApplyThemeMessage;
import com.lenovo.browser.explornic.LeFrgExploreManager;
import com.lenovo.browser.feedback.PhoneFeedBackActivity;
import com.lenovo.browser.home.LeExploreFrg;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePhoneHomeViewManager;
import com.lenovo.browser.menu.LeDarkModelDialog;
import com.lenovo.browser.menu.LeDayNightSwitchView;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.webkit.LeWebView;

import org.greenrobot.eventbus.EventBus;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LeMenuBridger extends LeBasicContainer implements LeMenuListener {

    /**
     * Shortest form for click tracking: forwards with a null label and a value of 0.
     */
    private void onStatisticsEvent(String name, String event) {
        onStatisticsEvent(name, event, null, 0);
    }

    private void onStatisticsEvent(String name, String event, String label, int value) {
        LeStatisticsManager.trackEvent(name, event, label, value);
    }

    /**
     * Same as the two-argument form, but with extra parameters attached through a ParamMap.
     */
    private void onStatisticsEvent(String name, String event, ParamMap paramMap) {
        LeStatisticsManager.trackEvent(name, event, null, 0, paramMap);
    }

    /**
     * Reloads whatever web view the current fragment holds and does nothing when there is none.
     */
    private void refresh() {
        LeWebView webView = LeHomeManager.getInstance().getCurrentFrgWebView();
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onMenuItemClick(View view, int id, Context context,boolean mIsLarge) {
        // Runs for every id, including ids that fall to default, so any open popup is dismissed
        // before the chosen action starts.
        LeControlCenter.getInstance().hidePopupWithoutAnimation();
        switch (id) {
            case R.id.menu_url_report_item:
                LePhoneMenuManager.getInstance().removeCurViewWithoutAnim();
                LeHomeManager.getInstance().showReportDialog(context, true);
                break;
            case R.id.menu_bookmark_item:
                // Bookmark, history, download and add-bookmark all follow this pattern. Each shows
                // the status bar, then asks the menu manager to switch to the display mode given
                // by the numeric argument, passing the large-layout flag through unchanged.
                LeControlCenter.getInstance().showStatusBar();
                LePhoneMenuManager.getInstance().slectViewDisplayMode(context,2,mIsLarge);
                onStatisticsEvent("bookmark", "click");
                break;
            case R.id.menu_history_item:
                LeControlCenter.getInstance().showStatusBar();
                LePhoneMenuManager.getInstance().slectViewDisplayMode(context,3,mIsLarge);
                onStatisticsEvent("history_enter", "click");
                break;
            case R.id.menu_download_item:
                LeControlCenter.getInstance().showStatusBar();
                LePhoneMenuManager.getInstance().slectViewDisplayMode(context,4,mIsLarge);
                onStatisticsEvent("menu_download", "click");
                break;
            case R.id.menu_screen_shot_item:
                // Unlike most items, this one does not remove the menu view; the work is handed to
                // the activity's screenShot.
                LeMainActivity.sInstance.screenShot();
                break;
            case R.id.menu_add_bookmark_item:
                LeControlCenter.getInstance().showStatusBar();
                LePhoneMenuManager.getInstance().slectViewDisplayMode(context,6,mIsLarge);
                onStatisticsEvent("menu_add_bookmark", "click");
                break;
            case R.id.menu_page_search_item:
                LeExploreFrg frg = LeHomeManager.getInstance().getCurrentExplore();
                // Both checks stop before the menu view is removed, so with no fragment or on the
                // native home the tap removes nothing and records no event.
                if (frg == null) {
                    break;
                } else if (frg.nativeHomeIsShowing()) {
                    break;
                }
                LePhoneMenuManager.getInstance().removeCurViewWithoutAnim();
                LeHomeManager.getInstance().showPageSearch(LeMainActivity.sInstance);
                LeStatisticsManager.noParamStatistics("menu_page_search","click");
                break;
            case R.id.menu_feedback_item:
                LePhoneMenuManager.getInstance().removeCurView(LeMainActivity.sInstance, null);
                LeStatisticsManager.noParamAndLabelStatistics("menu_new_feedback", "click", "log");

                // Trace: no web view gives "home", and a web view on about:blank also gives
                // "home". A web view on any other page passes its current URL to the feedback
                // screen unchanged.
                LeWebView currentWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
                String url = "home";
                if (currentWebView != null) {
                    url = currentWebView.getCurrUrl();
                }
                if (url.equals("about:blank")) {
                    url = "home";
                }
                PhoneFeedBackActivity.launchFeedBackActivity(LeMainActivity.sInstance, 1, url);
                break;
            case R.id.menu_exit_item:
                LePhoneMenuManager.getInstance().removeCurViewWithoutAnim();
                // The event is tracked before closeApp is called, while the app is still running.
                onStatisticsEvent("menu_quit", "click");
                LeMainActivity.sInstance.closeApp();
                break;
            case R.id.menu_no_record_item:
                changeRecordMode(view);
                break;
            case R.id.menu_save_web_item:
                final LeExploreFrg frg1 = LeHomeManager.getInstance().getCurrentExplore();
                if (frg1 == null) {
                    break;
                } else if (frg1.nativeHomeIsShowing()) {
                    break;
                }
                // Uses the activity instance, not the context argument, for the strings, the
                // permission check and the save.
                final Context mContext = LeMainActivity.sInstance;
                String mTextDialogTitle = mContext.getString(R.string.permission_storage_title);
                String mTextDialogText = mContext.getString(R.string.permission_storage_des);
                int permit = PackageManager.PERMISSION_GRANTED;
                // Write-storage permission is only checked below Android 13 (TIRAMISU). On newer
                // versions permit keeps its GRANTED value and the page is saved at once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU){
                    permit = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                // Captured now, so a save that waits on the permission dialog still targets the
                // web view that was current at the tap. A null web view skips saving but still
                // records the event.
                final LeWebView leWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
                if (permit == PackageManager.PERMISSION_GRANTED) {
                    if (leWebView != null) {
                        LeFrgExploreManager.saveWebpage(mContext, leWebView);
                    }
                    onStatisticsEvent("menu_save_web", "click");
                    break;
                }
                // Without permission, an explanation dialog is shown first. Confirming starts the
                // permission request, and saving and tracking run only once it is granted.
                // Cancelling does nothing.
                LePermissionManager.getInstance().showPermissionDialog(mContext, mTextDialogTitle, mTextDialogText, new LePermissionManager.AcionListener() {

                    @Override
                    public void doAction() {
                        LePermissionManager.getInstance().processPermission(3, new LePermissionManager.LePermissionProcessor() {
                            @Override
                            public void doOnGrantedPermission() {
                                if (leWebView != null) {
                                    LeFrgExploreManager.saveWebpage(mContext, leWebView);
                                }
                                onStatisticsEvent("menu_save_web", "click");
                            }
                        });
                    }

                    @Override
                    public void doCancel() {
                    }
                });
                break;
            case R.id.menu_night_item:
                LePhoneMenuManager.getInstance().removeCurViewWithoutAnim();
                // Android 10 (Q) and later get a dark-mode dialog; older versions switch theme
                // directly through the animated overlay in changeDayNightMode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    LeDarkModelDialog dialog = new LeDarkModelDialog(LeContextContainer.sContext);
                    dialog.show();
                } else {
                    changeDayNightMode(LeContextContainer.sContext);
                }
                onStatisticsEvent("menu_night", "click");
                break;
            case R.id.menu_full_screen_item:
                // Toggles full screen with the clicked view, then removes the menu through
                // removeCurView rather than the no-animation variant most other items use.
                LePhoneHomeViewManager.getInstance().changeFullScreenMode(view);
                LePhoneMenuManager.getInstance().removeCurView(context, null);
                break;
            case R.id.menu_refresh_item:
                LeExploreFrg frg2 = LeHomeManager.getInstance().getCurrentExplore();
                // Same guard as page search: nothing happens for a missing fragment or the native
                // home.
                if (frg2 == null) {
                    break;
                } else if (frg2.nativeHomeIsShowing()) {
                    break;
                }
                refresh();
                onStatisticsEvent("menu_refresh_new", "click");
                LePhoneMenuManager.getInstance().removeCurViewWithoutAnim();
                break;
            default:
                break;
        }
    }

    /**
     * Flips private browsing. It reads the current setting, then sets the clicked view's selected
     * state and the toast text to the new state and shows or hides the no-record indicator. It
     * then stores the setting and redraws the title bar tree so it picks up the new mode. Example:
     * with private browsing off, isChecked is false, so the view becomes selected, the "has on"
     * message is shown and the setting is stored as true.
     */
    private void changeRecordMode(View view) {
        String info;
        boolean isChecked = LeFrgExploreManager.getPrivateBrowsingEnableSafely();
        if (!isChecked) {
            view.setSelected(true);
            info = LeContextContainer.sContext.getString(R.string.menu_msg_private_has_on);
            onStatisticsEvent("setting_exit_private", "click");
        } else {
            view.setSelected(false);
            info = LeContextContainer.sContext.getString(R.string.menu_msg_private_has_off);
            onStatisticsEvent("setting_enter_private", "click");
        }
        LePhoneHomeViewManager.getInstance().setNoRecordVis(!isChecked);
        LeUtils.showSettingToast(LeContextContainer.sContext, info);
        LeFrgExploreManager.setPrivateBrowsingEnableSafely(!isChecked, true);
        LeUI.forceChildrenInvalidateRecursively(LeControlCenter.getInstance().getTitlebarView());
    }

    /**
     * Shows the day/night switch overlay seeded with the current dark state, then posts a
     * theme-apply message on the default EventBus 1300 ms later. new Handler() binds to the
     * calling thread's looper, so this must run on a thread that has one, such as the main thread.
     */
    private void changeDayNightMode(Context context) {
        LeDayNightSwitchView switchView = new LeDayNightSwitchView(context,LeThemeManager.getInstance().isDarkTheme());
        LeControlCenter.getInstance().showFullScreen(switchView, switchView.createCallback());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventApplyThemeMessage message = new EventApplyThemeMessage(1, false);
                EventBus.getDefault().post(message);
            }
        }, 1300);
    }
}
