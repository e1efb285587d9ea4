/*
 * Builds and drives the tablet side-menu panel: it inflates one of two layouts depending on PC
 * mode, binds every row to a single click handler, and turns taps into page switches through
 * LePadMenuManager, dialogs, event-bus posts and statistics calls. Each time the panel is shown,
 * syncStatus redraws the account header, theme colours, no-image icon, night icon and feedback
 * badge from the current global state. Theme and user-info changes arrive through a LeEventCenter
 * observer for ids 200 and 304, and update red-dot changes arrive through EventBus. addToParent
 * registers both and onRemove unregisters both. Views that exist only outside PC mode stay null in
 * PC mode, so every use of them sits behind an isPCMode check, a click listener that is only set
 * outside PC mode, or a null check.
 */
package com.lenovo.browser.padcontent;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.LePermissionManager;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeMPSharedPrefUnit;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.utils.LeBitmapUtil;
import com.lenovo.browser.core.utils.LeColorUtil;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.eventbusmessage.EventApplyThemeMessage;
import com.lenovo.browser.eventbusmessage.EventLoginoutMessage;
import com.lenovo.browser.eventbusmessage.EventSplitScreenMessage;
import com.lenovo.browser.eventbusmessage.EventUpdataTagStateMessage;
import com.lenovo.browser.explornic.LeFrgExploreManager;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.LeExploreFrg;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePadHomeManager;
import com.lenovo.browser.homephone.menu.SlideStrategy;
import com.lenovo.browser.login.LeLoginManager;
import com.lenovo.browser.login.LeUserUkInfoListener;
import com.lenovo.browser.menu.LeDayNightSwitchView;
import com.lenovo.browser.menu.LeImageModelManager;
import com.lenovo.browser.menu.LePadDarkDialog;
import com.lenovo.browser.padcontent.model.LeFeedBackHistoryBean;
import com.lenovo.browser.padcontent.utils.FeedBackNewMessageManager;
import com.lenovo.browser.padcontent.utils.TextCharactersUtils;
import com.lenovo.browser.settinglite.LeSettingManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.urlreport.LeUrlReportManager;
import com.lenovo.browser.usercenter.LeUserCenterManager;
import com.lenovo.browser.utils.ResourcesUtils;
import com.lenovo.browser.version.LeCheckUpdateManager;
import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.webkit.LeWebView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for every tappable row it binds and returns false from
 * consumeKeyBack, so a back key press is never swallowed by this panel.
 */
public class LePadSettingView extends LeFrameViewGroup implements View.OnClickListener, SlideStrategy {

    /**
     * Inflated once in initView without a parent, then attached to whatever parent addToParent
     * receives and detached again in onRemove; it is never added to this view group itself.
     */
    private View rootView;
    private LinearLayout ll_history;
    private LinearLayout ll_setting;
    private LinearLayout ll_download;
    private LinearLayout ll_bookmark;
    private LinearLayout ll_night;
    private LinearLayout ll_alete;
    private LinearLayout ll_speedy;
    private LinearLayout ll_setting_root;
    private LinearLayout ll_shared;
    private LinearLayout ll_web_find;
    private LinearLayout ll_screen_shot;
    private LinearLayout ll_wallpaper;
    private LinearLayout ll_entry_splitscreen;
    private LinearLayout ll_web_save;
    private LinearLayout ll_web_report;
    private LinearLayout ll_search;

    private ImageView iv_bookmark;
    private ImageView iv_history;
    private ImageView iv_download;
    private ImageView iv_setting;
    private ImageView iv_night;
    private ImageView iv_feedback;
    private ImageView iv_shared;
    private ImageView iv_web_find;
    private ImageView iv_search;
    private ImageView iv_screen_shot;
    private ImageView iv_no_pic;
    private ImageView iv_alete;
    private ImageView iv_speedy;
    /**
     * Red dot on the setting row; its visibility is computed only by setUpdataTag.
     */
    private ImageView iv_update_tag;
    private ImageView iv_lab;
    private ImageView iv_wallpaper;
    private ImageView iv_lab_new;
    private ImageView iv_entry_splitscreen;
    private ImageView iv_goback;
    private ImageView iv_web_save;
    private ImageView iv_web_report;
    /**
     * Bound only outside PC mode, like the speedy, lab, split-screen and go-back views below it;
     * in PC mode these fields remain null.
     */
    private ImageView setting_second_line;

    private TextView tv_bookmark;
    private TextView tv_night;
    private TextView tv_alete;
    private TextView tv_history;
    private TextView tv_download;
    private TextView tv_setting;
    private TextView tv_feedback;
    private TextView tv_shared;
    private TextView tv_web_find;
    private TextView tv_search;
    private TextView tv_screen_shot;
    private TextView tv_speedy;
    private TextView tv_lab;
    private TextView tv_wallpaper;
    private TextView tv_sync;
    private TextView tv_login_now;
    private TextView tv_lab_more;
    private TextView tv_entry_splitscreen;
    private TextView tv_exit;
    private TextView tv_web_save;
    private TextView tv_web_report;
    private TextView tv_lib_title;

    /**
     * Badge over the feedback row, shown while FeedBackNewMessageManager reports at least one new
     * feedback entry.
     */
    private ImageView iv_new_message;
    private ImageView iv_head_photo;
    private ImageView view_line;
    private ImageView iv_head_icon;

    private RelativeLayout rl_login;
    private RelativeLayout rl_lab;
    private RelativeLayout rl_feedback;
    /**
     * Second page holding the lab entries; it slides in on the lab row and out on the go-back
     * button, and showFirstPage hides it without animation.
     */
    private RelativeLayout rl_second_page;

    /**
     * Set from the context in initData and again in addToParent, and cleared in onRemove;
     * screenshot, exit, speedy and login calls go through it.
     */
    private LeMainActivity leMainActivity;
    private FrameLayout fl_goback;

    /**
     * Prevents overlapping getUkiInfo requests; it is set before the request and cleared only
     * inside the result callback.
     */
    private boolean isGetAccountUkiRunning = false;

    /**
     * Builds the whole view tree at once; initView ends in initData, so a new instance is already
     * registered on EventBus and synced before it is ever attached.
     */
    public LePadSettingView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Looks up every view by id, attaches this as click listener to the tappable rows, then hands
     * off to initData; the order matters because initData reads almost all of these fields.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId = R.layout.frg_pad_setting;
        // PC mode uses its own layout, which is why the next block of lookups is skipped there.
        if (LeMachineHelper.isPCMode()) {
            layoutId = R.layout.frg_pc_pad_setting;
        }
        // Inflating with a null root leaves the view unattached; addToParent attaches it later.
        rootView = inflater.inflate(layoutId, null);
        ll_setting_root = rootView.findViewById(R.id.ll_setting_root);
        rl_login = rootView.findViewById(R.id.rl_login);
        rl_login.setOnClickListener(this);
        iv_head_photo = rootView.findViewById(R.id.iv_head_photo);
        tv_login_now = rootView.findViewById(R.id.tv_login_now);
        iv_head_icon = rootView.findViewById(R.id.iv_head_icon);
        tv_sync = rootView.findViewById(R.id.tv_sync);
        iv_no_pic = rootView.findViewById(R.id.iv_no_pic);
        ll_alete = rootView.findViewById(R.id.ll_alete);
        ll_alete.setOnClickListener(this);
        iv_alete = rootView.findViewById(R.id.iv_alete);
        view_line = rootView.findViewById(R.id.view_line);
        // These ids are looked up only outside PC mode; setting the listeners here also means
        // their click cases can only fire outside PC mode.
        if (!LeMachineHelper.isPCMode()) {
            setting_second_line = rootView.findViewById(R.id.setting_second_line);
            ll_speedy = rootView.findViewById(R.id.ll_speedy);
            ll_speedy.setOnClickListener(this);
            iv_speedy = rootView.findViewById(R.id.iv_speedy);
            tv_speedy = rootView.findViewById(R.id.tv_speedy);
            tv_lib_title = rootView.findViewById(R.id.tv_lib_title);
            rl_lab = rootView.findViewById(R.id.rl_lab);
            rl_lab.setOnClickListener(this);
            iv_lab = rootView.findViewById(R.id.iv_lab);
            tv_lab = rootView.findViewById(R.id.tv_lab);
            iv_lab_new = rootView.findViewById(R.id.iv_lab_new);
            rl_second_page = rootView.findViewById(R.id.rl_second_page);
            iv_entry_splitscreen = rootView.findViewById(R.id.iv_entry_splitscreen);
            tv_entry_splitscreen = rootView.findViewById(R.id.tv_entry_splitscreen);
            ll_entry_splitscreen = rootView.findViewById(R.id.ll_entry_splitscreen);
            ll_entry_splitscreen.setOnClickListener(this);

            fl_goback = rootView.findViewById(R.id.fl_goback);
            fl_goback.setOnClickListener(this);
            iv_goback = rootView.findViewById(R.id.iv_goback);
            tv_lab_more = rootView.findViewById(R.id.tv_lab_more);
        }
        ll_bookmark = rootView.findViewById(R.id.ll_bookmark);
        ll_bookmark.setOnClickListener(this);
        iv_bookmark = rootView.findViewById(R.id.iv_bookmark);
        tv_bookmark = rootView.findViewById(R.id.tv_bookmark);
        ll_history = rootView.findViewById(R.id.ll_history);
        ll_history.setOnClickListener(this);
        iv_history = rootView.findViewById(R.id.iv_history);
        tv_history = rootView.findViewById(R.id.tv_history);
        ll_download = rootView.findViewById(R.id.ll_download);
        ll_download.setOnClickListener(this);
        iv_download = rootView.findViewById(R.id.iv_download);
        tv_download = rootView.findViewById(R.id.tv_download);
        ll_setting = rootView.findViewById(R.id.ll_setting);
        ll_setting.setOnClickListener(this);
        ll_wallpaper = rootView.findViewById(R.id.ll_wallpaper);
        ll_wallpaper.setOnClickListener(this);
        iv_wallpaper = rootView.findViewById(R.id.iv_wallpaper);
        tv_wallpaper = rootView.findViewById(R.id.tv_wallpaper);
        iv_setting = rootView.findViewById(R.id.iv_setting);
        ll_night = rootView.findViewById(R.id.ll_night);
        ll_night.setOnClickListener(this);
        rl_feedback = rootView.findViewById(R.id.rl_feedback);
        rl_feedback.setOnClickListener(this);
        tv_alete = rootView.findViewById(R.id.tv_alete);
        tv_night = rootView.findViewById(R.id.tv_night);
        iv_night = rootView.findViewById(R.id.iv_night);
        iv_feedback = rootView.findViewById(R.id.iv_feedback);
        tv_setting = rootView.findViewById(R.id.tv_setting);
        tv_feedback = rootView.findViewById(R.id.tv_feedback);
        iv_update_tag = rootView.findViewById(R.id.iv_update_tag);

        iv_web_find = rootView.findViewById(R.id.iv_web_find);
        iv_shared = rootView.findViewById(R.id.iv_shared);
        tv_shared = rootView.findViewById(R.id.tv_shared);
        tv_web_find = rootView.findViewById(R.id.tv_web_find);
        iv_screen_shot = rootView.findViewById(R.id.iv_screen_shot);
        tv_screen_shot = rootView.findViewById(R.id.tv_screen_shot);
        iv_new_message = rootView.findViewById(R.id.iv_new_message);
        ll_web_find = rootView.findViewById(R.id.ll_web_find);
        ll_web_find.setOnClickListener(this);
        ll_shared = rootView.findViewById(R.id.ll_shared);
        ll_shared.setOnClickListener(this);
        ll_screen_shot = rootView.findViewById(R.id.ll_screen_shot);
        ll_screen_shot.setOnClickListener(this);
        tv_exit = rootView.findViewById(R.id.tv_exit);
        tv_exit.setOnClickListener(this);
        iv_web_save = rootView.findViewById(R.id.iv_web_save);
        tv_web_save = rootView.findViewById(R.id.tv_web_save);
        ll_web_save = rootView.findViewById(R.id.ll_web_save);
        ll_web_save.setOnClickListener(this);
        iv_web_report = rootView.findViewById(R.id.iv_web_report);
        tv_web_report = rootView.findViewById(R.id.tv_web_report);
        ll_web_report = rootView.findViewById(R.id.ll_web_report);
        ll_web_report.setOnClickListener(this);
        // Must stay last, after every field above is bound, because it runs syncStatus.
        initData(context);
    }

    /**
     * Safe to call on every show: removing the root view from the same parent first keeps addView
     * from failing on a view that is already its child, and the full state refresh then picks up
     * anything that changed while hidden.
     */
    @Override
    public void addToParent(ViewGroup parent) {
        if (parent != null && rootView != null) {
            parent.removeView(rootView);
            parent.addView(rootView);
            syncStatus();
        }
        // Registered on every attach and unregistered in onRemove, with the same observer instance
        // so the unregister matches.
        LeEventCenter.getInstance().registerObserver(eventObserver, 200);
        LeEventCenter.getInstance().registerObserver(eventObserver, 304);
        // The panel must be built with a LeMainActivity context; any other context makes this cast
        // throw.
        leMainActivity = (LeMainActivity) getContext();
        // EventBus throws if one subscriber registers twice, so the check covers the registration
        // already made in initData.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Redraws every state-dependent part of the panel; setUserInfo may start an asynchronous
     * avatar and nickname fetch that completes after this returns.
     */
    public void syncStatus() {
        setUserInfo();
        applyTheme();
        noImgState();
        nightModelState();
        feedBackNewMessageState();
    }

    @Override
    public Boolean consumeKeyBack() {
        return false;
    }

    /**
     * Navigation rows first close the current menu with removeMenuView and then ask
     * LePadMenuManager for a page by number: 2 bookmark, 3 history, 4 download, 6 wallpaper, 8
     * setting. Most cases also record a statistics event.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_screen_shot:
                leMainActivity.screenShot();
                LeStatisticsManager.noParamStatistics("menu_screen_shot", "click");
                break;
            case R.id.ll_history:
                removeMenuView();
                LePadMenuManager.getInstance().changeMenuView(getContext(), 3, null);
                LeStatisticsManager.noParamStatistics("history_record_click_menu", "click");
                break;
            case R.id.ll_download:
                removeMenuView();
                LePadMenuManager.getInstance().changeMenuView(getContext(), 4, null);
                LeStatisticsManager.noParamStatistics("download_click_menu", "click");
                break;
            case R.id.ll_bookmark:
                removeMenuView();
                LePadMenuManager.getInstance().changeMenuView(getContext(), 2, null);
                LeStatisticsManager.noParamStatistics("bookmark_click_menu", "click");
                break;
            case R.id.ll_wallpaper:
                // In dark theme a wallpaper tap does nothing and the menu stays open, matching the
                // disabled wallpaper icon drawn by applyTheme's night branch.
                if (LeThemeManager.getInstance().isDarkTheme()) {
                    return;
                }
                removeMenuView();
                LePadMenuManager.getInstance().changeMenuView(getContext(), 6, null);
                break;
            case R.id.ll_setting:
                removeMenuView();
                LePadMenuManager.getInstance().changeMenuView(getContext(), 8, null);
                LeStatisticsManager.noParamStatistics("menu_setting", "click");
                break;
            case R.id.ll_night:
                // From Android 10 (API 29) a dark-mode dialog is shown; on older versions the
                // animated day/night switch in changeDayNightMode runs directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    LePadDarkDialog padDarkDialog = new LePadDarkDialog(getContext());
                    padDarkDialog.show();
                } else {
                    changeDayNightMode(getContext());
                }
                break;
            case R.id.ll_alete: {
                changeRecordMode();
            }
            break;
            case R.id.rl_feedback: {
                removeMenuView();
                LeStatisticsManager.noParamStatistics("menu_feedback", "click");

                // The feedback screen gets the current page URL, except that an empty URL or
                // "about:blank" are both sent as "home"; any other URL is passed unchanged.
                String isUrl = LeHomeManager.getInstance().getCurrentWebViewUrl();
                if (!TextUtils.isEmpty(isUrl)) {
                    if (isUrl.equals("about:blank")) {
                        isUrl = "home";
                    }
                    LeFeedBackActivity.launchFeedBackActivity(LeMainActivity.sInstance, 1, isUrl);
                } else {
                    LeFeedBackActivity.launchFeedBackActivity(LeMainActivity.sInstance, 1, "home");
                }
            }
            break;
            case R.id.ll_web_find: {
                // Find-in-page returns early, leaving the menu open, when there is no current tab,
                // the native home is showing or the tab reports a special page.
                LeExploreFrg tab = LeHomeManager.getInstance().getCurrentExplore();
                if (tab == null) {
                    return;
                }
                if (tab.nativeHomeIsShowing() || tab.isCurrentLoadSpecialWeb()) {
                    return;
                }
                removeMenuView();
                LeHomeManager.getInstance().showPageSearch(LeMainActivity.sInstance);
                LeStatisticsManager.noParamStatistics("menu_page_search", "click");
            }
            break;
            case R.id.ll_web_save: {
                // Saving needs a current tab that is not showing the native home; only then is the
                // menu closed and the save attempted.
                LeExploreFrg tab = LePadHomeManager.getInstance().getCurrentExplore();
                if (tab == null) {
                    return;
                }
                if (tab.nativeHomeIsShowing()) {
                    return;
                }
                removeMenuView();

                Context mContext;
                mContext = LeMainActivity.sInstance;
                String title = mContext.getString(R.string.permission_storage_title);
                String desc = mContext.getString(R.string.permission_storage_des);
                // Starts as granted so that on Android 13 (API 33) and later, where the legacy
                // storage permission is not checked, the save proceeds immediately.
                int permissionResult = PackageManager.PERMISSION_GRANTED;

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    permissionResult = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                // Read before any dialog so the web view current at tap time is the one saved,
                // even if the save only happens after the permission grant.
                LeWebView leWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
                if (permissionResult == PackageManager.PERMISSION_GRANTED) {
                    if (leWebView != null) {
                        LeFrgExploreManager.saveWebpage(mContext, leWebView);
                    }
                    onStatisticsEvent("menu_save_web", "click");
                } else {
                    // Without permission, the explanation dialog is shown first; the save and its
                    // statistics event run only from the grant callback, and cancelling does
                    // nothing further.
                    LePermissionManager.getInstance().showPermissionDialog(mContext, title, desc, new LePermissionManager.AcionListener() {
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
                }
            }
            break;
            case R.id.ll_web_report:
                LeHomeManager.getInstance().showReportDialog(getContext(), false);
                break;
            case R.id.rl_lab:
                // The slide-in animation is started on the second page just before it becomes
                // visible; fl_goback reverses this with the out animation.
                Animation slideLeftIn = AnimationUtils.loadAnimation(getContext(), R.anim.activity_translate);
                rl_second_page.startAnimation(slideLeftIn);
                rl_second_page.setVisibility(View.VISIBLE);
                LeStatisticsManager.noParamAndLabelStatistics("menu_laboratory", "menu", "click");
                break;

            case R.id.ll_entry_splitscreen:
                // Closes the menu before posting the split-screen event; the split-screen row is
                // still clickable in multi-window mode even though applyTheme draws it as disabled
                // there.
                LePadMenuManager.getInstance().removeCurView(LeMainActivity.sInstance, null);
                LeStatisticsManager.noParamAndLabelStatistics("menu_easy_browse", "menu", "click");
                EventBus.getDefault().post(new EventSplitScreenMessage());
                break;

            case R.id.fl_goback:
                Animation slideRightOut = AnimationUtils.loadAnimation(getContext(), R.anim.activity_translate_out);
                rl_second_page.startAnimation(slideRightOut);
                rl_second_page.setVisibility(View.GONE);
                break;

            case R.id.ll_speedy:
                // Flips the stored speedy setting, then setSpeedyState(false) redraws the icon and
                // applies the side effects of the new value.
                LeSharedPrefUnit leSharedPrefUnit = LeGlobalSettings.SP_SPEEDY_OPERATE;
                if (leSharedPrefUnit.getBoolean()) {
                    leSharedPrefUnit.setValue(false);
                } else {
                    leSharedPrefUnit.setValue(true);
                }
                setSpeedyState(false);

                break;
            case R.id.tv_exit:
                // The menu is removed and the click recorded before the activity is asked to
                // close.
                LePadMenuManager.getInstance().removeCurView(getContext(), null);
                LeStatisticsManager.noParamStatistics("menu_exit", "click");
                leMainActivity.closeApp();
                break;

            case R.id.rl_login: {
                // A logged-in user gets the account page; otherwise a login/logout event with
                // value 1 is posted for another component to handle.
                if (isLogin(getContext())) {
                    LeLoginManager.getInstance().showAccountPage(getContext());
                } else {
                    EventBus.getDefault().post(new EventLoginoutMessage(1));
                }
            }
            break;
            case R.id.ll_shared: {
                LePadHomeManager.getInstance().showShareView(getContext());
                LeStatisticsManager.noParamStatistics("menu_share", "click");

            }
            break;
            default:
                break;
        }

    }

    /**
     * Chooses among four icons from two flags: whether private browsing is on (enabled icon) or
     * off (disabled icon), and whether the default theme is active (day icon) or not (night icon).
     */
    private void setAleteUI() {
        final boolean isPrivateMode = LeFrgExploreManager.getPrivateBrowsingEnableSafely();

        if (!isPrivateMode) {
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                iv_alete.setImageResource(R.drawable.pad_alete_disabled);
            } else {
                iv_alete.setImageResource(R.drawable.pad_alete_disabled_night);
            }
        } else {
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                iv_alete.setImageResource(R.drawable.pad_alete);
            } else {
                iv_alete.setImageResource(R.drawable.pad_alete_night);
            }
        }
    }

    /**
     * Reads the current private-browsing flag and shows the icon, toast and statistics for the
     * opposite state before writing it. For example, with private browsing off, the toast says it
     * is now on, the enabled icon is set, "open_mode" is tracked as "1", and
     * setPrivateBrowsingEnableSafely is called with true.
     */
    private void changeRecordMode() {
        final boolean isPrivateMode = LeFrgExploreManager.getPrivateBrowsingEnableSafely();
        String string = "";
        if (!isPrivateMode) {
            string = getContext().getString(com.lenovo.browser.R.string.menu_msg_private_has_on);
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                iv_alete.setImageResource(R.drawable.pad_alete);
            } else {
                iv_alete.setImageResource(R.drawable.pad_alete_night);
            }
            LeStatisticsManager.oneParamStatistics("menu_alete", "click", "open_mode", "1");
        } else {
            string = getContext().getString(com.lenovo.browser.R.string.menu_msg_private_has_off);
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                iv_alete.setImageResource(R.drawable.pad_alete_disabled);
            } else {
                iv_alete.setImageResource(R.drawable.pad_alete_disabled_night);
            }
            LeStatisticsManager.oneParamStatistics("menu_alete", "click", "open_mode", "2");
        }
        Toast.makeText(getContext(), string, Toast.LENGTH_SHORT).show();
        LeFrgExploreManager.setPrivateBrowsingEnableSafely(!isPrivateMode, true);
    }

    private void removeMenuView() {

        LePadMenuManager.getInstance().removeCurView(getContext(), null);
    }

    /**
     * When logged in, a Lenovo ID login is started only if both activity flags are false. The
     * flags are then set to broadcast false and login true, and the avatar and nickname are
     * fetched. When logged out, the header is reset to the default nickname, the login prompt and
     * the default photo.
     */
    private void setUserInfo() {
        if (isLogin(getContext())) {
            if (!LeMainActivity.mLeisLoginState.getBoolean() && !LeMainActivity.mLeLoginBroadcastState.getBoolean()) {
                loginByLenovoId();
            }
            LeMainActivity.mLeLoginBroadcastState.setValue(false);
            LeMainActivity.mLeisLoginState.setValue(true);
            getUkiInfo();
        } else {
            LeMainActivity.mLeisLoginState.setValue(false);
            tv_login_now.setText(getResources().getString(com.lenovo.browser.R.string.user_center_default_nickname));
            tv_sync.setVisibility(VISIBLE);
            tv_sync.setText(getResources().getString(com.lenovo.browser.R.string.user_center_pad_login_desc));
            iv_head_icon.setVisibility(VISIBLE);

            iv_head_photo.setImageResource(com.lenovo.browser.R.drawable.pad_default_photo);
            // setImageResource replaced the drawable, so the night colour filter has to be applied
            // again to the new one.
            setHeadPhotoColorFilter();
        }
    }

    /**
     * With isInitStatus true this only draws the icon. With false it also acts on the new value:
     * off calls defaultSpeedyState on the activity, on closes the menu, and in both cases the
     * value is tracked as the label "true" or "false".
     */
    private void setSpeedyState(boolean isInitStatus) {
        boolean isOn = LeGlobalSettings.SP_SPEEDY_OPERATE.getBoolean();
        if (isOn) {
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                iv_speedy.setImageResource(R.drawable.pad_speedy);
            } else {
                iv_speedy.setImageResource(R.drawable.pad_speedy_dark);
            }
        } else {
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                iv_speedy.setImageResource(R.drawable.pad_speedy_disabled);
            } else {
                iv_speedy.setImageResource(R.drawable.pad_speedy_disabled_dark);
            }
        }
        if (!isInitStatus) {
            if (!isOn) {
                leMainActivity.defaultSpeedyState();
            } else {
                removeMenuView();
            }
            LeStatisticsManager.trackEvent("switch", "floatbutton", String.valueOf(isOn), 0);
        }
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }

    /**
     * Applies day colours and icons when the default theme is active and night ones otherwise,
     * touching the PC-only-absent views only inside isPCMode guards. It then reruns the shared
     * refresh steps: photo filter, night icon, page-dependent text colours, private-browsing icon
     * and the share/find/report enablement.
     */
    public void applyTheme() {
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            ll_setting_root.setBackgroundResource(R.drawable.bg_drawer);
            view_line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.menu_divider_color));
            tv_login_now.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_lable_text));
            iv_head_icon.setImageResource(R.drawable.icon_set_head);
            tv_sync.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_setting_txt));
            tv_alete.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_setting_desc));
            if (!LeMachineHelper.isPCMode()) {
                setting_second_line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.menu_divider_color));
                tv_speedy.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_setting_desc));
                tv_lib_title.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_lable_text));
                tv_lab.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_setting_desc));
                iv_lab.setImageResource(R.drawable.pad_lab);
                // The split-screen row is drawn disabled while the activity is in multi-window
                // mode; this is read only when the theme is applied, so the look updates only on
                // the next applyTheme.
                if (LeMainActivity.sInstance.isInMultiWindowMode()) {
                    iv_entry_splitscreen.setBackgroundResource(R.drawable.pad_easy_disable);
                    tv_entry_splitscreen.setTextColor(ContextCompat.getColor(getContext(), R.color.setting_txt_disable));
                } else {
                    iv_entry_splitscreen.setBackgroundResource(R.drawable.pad_easy);
                    tv_entry_splitscreen.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_setting_desc));
                }
                iv_goback.setBackgroundResource(R.drawable.pad_back);
                tv_lab_more.setTextColor(ContextCompat.getColor(getContext(), R.color.menu_avatar_bg_color_night));
                rl_second_page.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                setSpeedyUI();
            }
            tv_night.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_setting_desc));
            tv_setting.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_setting_desc));
            tv_bookmark.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_setting_desc));
            tv_history.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_setting_desc));
            tv_download.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_setting_desc));
            tv_feedback.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_setting_desc));
            tv_screen_shot.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_setting_desc));
            tv_exit.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_search_txt));
            tv_exit.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_setting_exit));
            tv_wallpaper.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_setting_desc));
            iv_web_find.setBackgroundResource(R.drawable.pad_web_find);
            iv_shared.setBackgroundResource(R.drawable.pad_setting_share);
            iv_screen_shot.setImageResource(R.drawable.pad_screen_shot);
            iv_feedback.setImageResource(R.drawable.pad_feedback);
            iv_setting.setImageResource(R.drawable.pad_set_setting);
            iv_bookmark.setImageResource(R.drawable.pad_set_bookmark);
            iv_history.setImageResource(R.drawable.pad_set_history);
            iv_download.setImageResource(R.drawable.pad_set_download);
            iv_wallpaper.setImageResource(R.drawable.pad_paper);
            tv_web_save.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_setting_desc));
            iv_web_save.setBackgroundResource(R.drawable.pad_web_save);
            tv_web_report.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_setting_desc));
            iv_web_report.setBackgroundResource(R.drawable.pad_menu_report);
        } else {
            ll_setting_root.setBackgroundResource(R.drawable.bg_drawer_night);
            tv_login_now.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            view_line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.setting_line_dark));
            iv_head_icon.setImageResource(R.drawable.icon_set_head_dark);
            tv_sync.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_search_hint));
            tv_alete.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            if (!LeMachineHelper.isPCMode()) {
                setting_second_line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.setting_line_dark));
                tv_lib_title.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tv_speedy.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tv_lab.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                iv_lab.setImageResource(R.drawable.pad_lab_dark);
                if (LeMainActivity.sInstance.isInMultiWindowMode()) {
                    iv_entry_splitscreen.setBackgroundResource(R.drawable.pad_easy_disable_dark);
                    tv_entry_splitscreen.setTextColor(ContextCompat.getColor(getContext(), R.color.setting_txt_disable_night));
                } else {
                    iv_entry_splitscreen.setBackgroundResource(R.drawable.pad_easy_dark);
                    tv_entry_splitscreen.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                }
                iv_goback.setBackgroundResource(R.drawable.pad_back_dark);
                tv_lab_more.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                rl_second_page.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pad_control_dark_bg));
                setSpeedyUI();
            }
            tv_night.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tv_setting.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tv_bookmark.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tv_history.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tv_download.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tv_feedback.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tv_screen_shot.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tv_exit.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_setting_txt));
            tv_exit.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_setting_exit_dark));
            tv_wallpaper.setTextColor(ContextCompat.getColor(getContext(), R.color.setting_txt_disable_night));
            iv_web_find.setBackgroundResource(R.drawable.pad_web_find_night);
            iv_shared.setBackgroundResource(R.drawable.pad_setting_share_night);
            iv_screen_shot.setImageResource(R.drawable.pad_screen_shot_dark);
            iv_feedback.setImageResource(R.drawable.pad_feedback_night);
            iv_setting.setImageResource(R.drawable.pad_set_setting_night);
            iv_bookmark.setImageResource(R.drawable.pad_set_bookmark_night);
            iv_history.setImageResource(R.drawable.pad_set_history_night);
            iv_download.setImageResource(R.drawable.pad_set_download_night);
            iv_wallpaper.setImageResource(R.drawable.pad_paper_disalbe);
            tv_web_save.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            iv_web_save.setBackgroundResource(R.drawable.pad_web_save_night);
            tv_web_report.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            iv_web_report.setBackgroundResource(R.drawable.pad_menu_report_night);
        }
        setHeadPhotoColorFilter();
        nightModelState();
        setNativeTextColor();
        setAleteUI();
        // The page counts as home either when the control center's current URL equals the pad home
        // URL constant or when the current tab reports its native home as showing; an empty URL
        // leaves showNative false.
        boolean showNative = false;
        if (!TextUtils.isEmpty(LeControlCenter.getInstance().getCurrentUrl())) {
            showNative = LeControlCenter.getInstance().getCurrentUrl().equals("https://home.example/pad/index.html");
        }
        LeExploreFrg tab = LeHomeManager.getInstance().getCurrentExplore();

        showNativeHome((tab != null && tab.nativeHomeIsShowing()) || showNative);
    }

    /**
     * The no-image icon is drawn enabled when images are not being loaded; unlike the other
     * toggles it has no night variant.
     */
    private void noImgState() {
        boolean isNoPicMode = !LeImageModelManager.getInstance().getShouldLoadImage();
        if (isNoPicMode){
            iv_no_pic.setImageResource(com.lenovo.browser.R.drawable.pad_no_pic);
        }else {
            iv_no_pic.setImageResource(com.lenovo.browser.R.drawable.pad_no_pic_disabled);
        }
    }

    /**
     * Same choice as setAleteUI but always uses the day-theme icons.
     */
    private void noAleteState() {
        boolean isPrivateMode = LeFrgExploreManager.getPrivateBrowsingEnableSafely();
        if (!isPrivateMode) {
            iv_alete.setImageResource(R.drawable.pad_alete_disabled);
        } else {
            iv_alete.setImageResource(R.drawable.pad_alete);
        }
    }

    /**
     * A null list and an empty list both hide the badge; any entry at all shows it.
     */
    private void feedBackNewMessageState() {
        List<LeFeedBackHistoryBean> newMessageList = FeedBackNewMessageManager.getInstance().getFeedbackNewDataList();
        if (newMessageList != null && newMessageList.size() > 0) {
            iv_new_message.setVisibility(View.VISIBLE);
        } else {
            iv_new_message.setVisibility(View.GONE);
        }
    }

    /**
     * The filter is set on the drawable currently in the view, so this must run again after each
     * avatar change; it is a no-op when the view or its drawable is missing.
     */
    private void setHeadPhotoColorFilter() {
        if (iv_head_photo == null) {
            return;
        }

        if (LeThemeManager.getInstance().isDefaultTheme()) {
            Drawable drawable = iv_head_photo.getDrawable();
            if (drawable != null) {
                drawable.clearColorFilter();
            }
        } else {
            Drawable drawable = iv_head_photo.getDrawable();
            if (drawable != null) {
                drawable.setColorFilter(LeColorUtil.getNightColorFilter());
            }
        }
    }

    // 200: theme changed, 304: user info changed
    LeEventCenter.LeEventObserver eventObserver = new LeEventCenter.LeEventObserver() {
        @Override
        public void onEventRecieved(int eventId, Object params) {
            // Routes the two ids registered in addToParent to the same refresh methods syncStatus
            // uses; any other id is ignored.
            switch (eventId) {
                case 200:
                    applyTheme();
                    break;
                case 304:
                    setUserInfo();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Undoes addToParent: detaches the root view, drops the activity reference and unregisters
     * both event sources; a later addToParent restores all three.
     */
    @Override
    public void onRemove(ViewGroup parent) {
        if (parent != null && rootView != null) {
            parent.removeView(rootView);
        }
        leMainActivity = null;
        LeEventCenter.getInstance().unregisterObserver(eventObserver, 200);
        LeEventCenter.getInstance().unregisterObserver(eventObserver, 304);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Registering on EventBus here, at construction, lets onUpdataTagEvent receive messages even
     * before the panel is first attached.
     */
    private void initData(Context context) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        leMainActivity = (LeMainActivity) context;

        setUpdataTag();
        // The speedy icon exists only outside PC mode; passing true draws it without toggling side
        // effects.
        if (!LeMachineHelper.isPCMode()) setSpeedyState(true);

        syncStatus();
    }

    /**
     * Shows the dot when the stored update prompt type is "1" or "2" and LeCheckUpdateManager's
     * red-dot value is 0, or when the widget red-dot flag is set. For example, type "2" with value
     * 0 shows it; type "2" with value 1 and the widget flag false hides it; an empty type leaves
     * only the widget flag.
     */
    private void setUpdataTag() {
        // Reads the stored string under "check_update_prompt_type", with an empty string when
        // nothing is stored.
        LeMPSharedPrefUnit checkPromptType = new LeMPSharedPrefUnit(LePrimitiveType.STRING, "check_update_prompt_type", "");
        boolean isUpdateMsg = LeSettingManager.showWidgetRedDotSP.getBoolean();
        boolean showRedDot = false;
        String typeStr = checkPromptType.getString();
        if (!TextUtils.isEmpty(typeStr)) {
            if (("2".equals(typeStr) || "1".equals(typeStr)) && LeCheckUpdateManager.showRedDotSP.getInt() == 0) {
                showRedDot = true;
            }
        }
        if (isUpdateMsg) {
            showRedDot = true;
        }
        // INVISIBLE rather than GONE, so hiding the dot keeps its space in the layout.
        iv_update_tag.setVisibility(showRedDot ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Share, find and report labels are greyed when the current URL is empty, "about:blank" or the
     * pad home URL constant; colours are looked up by resource name.
     */
    private void setNativeTextColor() {
        String curUrl = LeHomeManager.getInstance().getCurrentWebViewUrl();
        if ("about:blank".equals(curUrl) ||
                "https://home.example/pad/index.html".equals(curUrl) || TextUtils.isEmpty(curUrl)) {
            tv_shared.setTextColor(ResourcesUtils.getColorByName(getContext(), "setting_txt_disable"));
            tv_web_find.setTextColor(ResourcesUtils.getColorByName(getContext(), "setting_txt_disable"));
            tv_web_report.setTextColor(ResourcesUtils.getColorByName(getContext(), "setting_txt_disable"));
        } else {
            tv_shared.setTextColor(ResourcesUtils.getColorByName(getContext(), "pad_setting_desc"));
            tv_web_find.setTextColor(ResourcesUtils.getColorByName(getContext(), "pad_setting_desc"));
            tv_web_report.setTextColor(ResourcesUtils.getColorByName(getContext(), "pad_setting_desc"));
        }
    }

    private boolean isLogin(Context context) {
        return LeUserCenterManager.getInstance().isLoginedByContext(context);
    }

    /**
     * Returns to the first page without animation; the null check covers PC mode, where the second
     * page is never bound.
     */
    public void showFirstPage() {
        if (rl_second_page != null && rl_second_page.getVisibility() == VISIBLE) {
            rl_second_page.setVisibility(GONE);
        }
    }

    /**
     * Delivered on the main thread, so the red dot can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdataTagEvent(EventUpdataTagStateMessage event) {
        setUpdataTag();
    }

    /**
     * Shows the full-screen switch view built from the current dark state, closes the menu, and
     * posts the theme-apply event 1300 ms later instead of at once. The Handler is bound to the
     * calling thread's looper, here the thread delivering the click.
     */
    private void changeDayNightMode(Context context) {
        LeDayNightSwitchView switchView = new LeDayNightSwitchView(context, LeThemeManager.getInstance().isDarkTheme());
        LeControlCenter.getInstance().showFullScreen(switchView, switchView.createCallback());
        removeMenuView();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new EventApplyThemeMessage(1, false));
            }
        }, 1300);
    }

    private void nightModelState() {
        if (LeThemeManager.getInstance().isDarkTheme()) {
            iv_night.setImageResource(R.drawable.pad_night_dark);
        } else {
            iv_night.setImageResource(R.drawable.pad_night_disabled);
        }
    }

    /**
     * Passes false as the second argument to the login manager, using the activity stored in
     * leMainActivity.
     */
    private void loginByLenovoId() {
        LeLoginManager.getInstance().loginByLenovoId(leMainActivity, false);
    }

    /***
     * get and set the photo of account by uki
     */
    private void getUkiInfo() {
        // A call made while a request is already out is dropped; the flag is cleared only in the
        // callback, so a callback that never arrives blocks later requests.
        if (isGetAccountUkiRunning) {
            return;
        }

        isGetAccountUkiRunning = true;

        LeLoginManager.getInstance().getUkiInfo(leMainActivity, new LeUserUkInfoListener() {
            @Override
            public void onResult(Bitmap bitmap, String nick_name) {
                // A returned avatar is cropped to a circle with radius half the avatar height
                // dimension, then the theme filter is reapplied to the new bitmap.
                if (bitmap != null) {
                    bitmap = LeBitmapUtil.createCircleIcon(bitmap, getResources().getDimensionPixelSize(R.dimen.user_center_avatar_height) / 2);
                    iv_head_photo.setImageBitmap(bitmap);
                    setHeadPhotoColorFilter();
                }

                // The nickname falls back from the returned nick_name to the Lenovo ID user name
                // and then to a fixed literal, and the first two go through
                // TextCharactersUtils.sensitiveWord before display.
                if (!TextUtils.isEmpty(nick_name)) {
                    tv_login_now.setText(TextCharactersUtils.sensitiveWord(nick_name));
                } else {
                    String userName = LenovoIDApi.getUserName(getContext());
                    if (!TextUtils.isEmpty(userName)) {
                        tv_login_now.setText(TextCharactersUtils.sensitiveWord(userName));
                    } else {
                        tv_login_now.setText("没有昵称");
                    }
                }

                // A returned result, even without a bitmap, counts as logged in: the sync prompt
                // and head icon are hidden before the guard flag is cleared.
                tv_sync.setVisibility(GONE);
                iv_head_icon.setVisibility(GONE);
                isGetAccountUkiRunning = false;
            }
        });
    }

    /**
     * Draws the same speedy icon as setSpeedyState without its side effects, so applyTheme can
     * call it on every theme change.
     */
    private void setSpeedyUI() {
        boolean isOn = LeGlobalSettings.SP_SPEEDY_OPERATE.getBoolean();
        if (isOn) {
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                iv_speedy.setImageResource(R.drawable.pad_speedy);
            } else {
                iv_speedy.setImageResource(R.drawable.pad_speedy_dark);
            }
        } else {
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                iv_speedy.setImageResource(R.drawable.pad_speedy_disabled);
            } else {
                iv_speedy.setImageResource(R.drawable.pad_speedy_disabled_dark);
            }
        }

    }

    /**
     * Shorthand that tracks an event with a null label and value 0.
     */
    private void onStatisticsEvent(String category, String action) {
        this.onStatisticsEvent(category, action, null, 0);
    }

    private void onStatisticsEvent(String category, String action, String label, int value) {
        LeStatisticsManager.trackEvent(category, action, label, value);
    }

    /**
     * A true argument dims the share and find icons to alpha 80 of 255. The report row is disabled
     * when that argument is true, when the current web view URL equals the pad home URL constant,
     * or when the URL's host is limited and the intercept page is on. For example, a null web view
     * leaves the URL empty and intercept false, so with false passed the report row stays enabled
     * at alpha 255.
     */
    public void showNativeHome(boolean noNative) {
        if (iv_shared != null && iv_shared.getBackground() != null)
            iv_shared.getBackground().setAlpha(noNative ? 80 : 255);
        if (iv_web_find != null && iv_web_find.getBackground() != null) {
            iv_web_find.getBackground().setAlpha(noNative ? 80 : 255);
        }
        setNativeTextColor();
        LeWebView webView = LeHomeManager.getInstance().getCurrentFrgWebView();
        String url = "";
        boolean needIntercept = false;
        if (webView != null) {
            url = webView.getCurrUrl();
            if (url != null) {
                // A parse failure is printed and leaves needIntercept false; a URL without a host
                // also skips the lookup.
                try {
                    Uri uri = Uri.parse(url);
                    if (uri != null && uri.getHost() != null) {
                        needIntercept = LeUrlReportManager.getInstance().isNeedLimit(uri.getHost())
                                && LeUrlReportManager.getInstance().isShowInterceptPage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        boolean isHomeUrl = TextUtils.equals("https://home.example/pad/index.html", url) || noNative;
        boolean isReportEnabled = needIntercept || isHomeUrl;

        // Besides dimming the icon and greying the label, the row itself is disabled so it stops
        // taking taps while reporting is not allowed.
        if (iv_web_report != null && iv_web_report.getBackground() != null) {
            boolean enabled = !isReportEnabled;
            iv_web_report.getBackground().setAlpha(enabled ? 255 : 80);
            ll_web_report.setEnabled(enabled);
            tv_web_report.setTextColor(ResourcesUtils.getColorByName(getContext(), enabled ? "pad_setting_desc" : "setting_txt_disable"));
        }
    }
}
