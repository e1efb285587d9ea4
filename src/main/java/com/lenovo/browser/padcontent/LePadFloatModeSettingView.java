/*
 * Builds and drives the floating-mode settings menu for the pad browser. It is one inflated layout
 * whose rows open other menu pages, toggle private browsing, user agent and day/night mode, save
 * or search the current page, and show account and feedback state. Construction inflates the
 * layout, binds the rows to onClick, registers with EventBus and runs syncStatus, which reads
 * private-browsing, theme, login and feedback state into the views. addToParent attaches the root
 * and subscribes to LeEventCenter, and onRemove detaches it and undoes both subscriptions.
 * applyTheme is the shared repaint step reached from syncStatus, onThemeChanged and event id 200,
 * and it also re-derives the user-agent, private-browsing and native-home dimming state.
 */
package com.lenovo.browser.padcontent;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.LePermissionManager;
import com.lenovo.browser.R;
import com.lenovo.browser.autoua.LeUAManager;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeMPSharedPrefUnit;
import com.lenovo.browser.core.utils.LeBitmapUtil;
import com.lenovo.browser.core.utils.LeColorUtil;
import com.lenovo.browser.eventbusmessage.EventApplyThemeMessage;
import com.lenovo.browser.eventbusmessage.EventLoginoutMessage;
import com.lenovo.browser.eventbusmessage.EventUpdataTagStateMessage;
import com.lenovo.browser.explornic.LeFrgExploreManager;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.home.LeExploreFrg;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePadHomeManager;
import com.lenovo.browser.home.manager.LePadHomeViewManager;
import com.lenovo.browser.homephone.menu.SlideStrategy;
import com.lenovo.browser.login.LeLoginManager;
import com.lenovo.browser.login.LeUserUkInfoListener;
import com.lenovo.browser.menu.LeDayNightSwitchView;
import com.lenovo.browser.menu.LePadDarkDialog;
import com.lenovo.browser.padcontent.model.LeFeedBackHistoryBean;
import com.lenovo.browser.padcontent.utils.FeedBackNewMessageManager;
import com.lenovo.browser.padcontent.utils.TextCharactersUtils;
import com.lenovo.browser.settinglite.LeSettingManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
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
 * Settings panel for the pad floating mode. It inflates its own root layout and adds it to
 * whatever parent addToParent receives. While attached it listens for LeEventCenter ids 200 and
 * 304, and from construction until removal, and again once attached, it receives update-tag
 * events over EventBus.
 */
public class LePadFloatModeSettingView extends LeFrameViewGroup implements View.OnClickListener, SlideStrategy {
    private LinearLayout ll_setting_root;
    /**
     * Holds every view below. It is inflated without a parent, so addToParent can place it into
     * whichever container it receives, and onRemove takes it out again.
     */
    private View rootView;
    private LinearLayout ll_alete;
    private LinearLayout ll_bookmark;
    private LinearLayout ll_history;
    private LinearLayout ll_download;
    private LinearLayout ll_setting;
    private LinearLayout ll_float_setting_refersh;
    private LinearLayout ll_float_setting_uamode;
    private LinearLayout ll_night;
    private LinearLayout ll_shared;
    /**
     * Set by casting the context in initData and again in addToParent, and set to null in
     * onRemove. The exit click, the account-info request and the Lenovo ID login all use it.
     */
    private LeMainActivity leMainActivity;
    /**
     * Lets only one account-info request run at a time. getUkiInfo sets it before the request, and
     * only the request's onResult callback clears it. Until that callback runs, every further
     * getUkiInfo call returns at once.
     */
    private boolean isGetAccountUkiRunning = false;
    private ImageView view_line;
    private RelativeLayout rl_login;
    private RelativeLayout rl_lab;
    private RelativeLayout rl_feedback;
    private TextView tv_exit;
    private TextView tv_shared;
    private TextView tv_alete;
    private TextView tv_night;
    private TextView tv_web_find;
    private ImageView iv_night;
    private ImageView iv_alete;
    private ImageView iv_bookmark;
    private ImageView iv_wallpaper;
    private ImageView iv_download;
    private ImageView iv_history;
    private ImageView iv_shared;
    private ImageView iv_feedback;
    private ImageView iv_new_message;
    private ImageView iv_setting;
    private ImageView iv_head_photo;
    private ImageView iv_head_icon;
    private ImageView iv_web_find;
    private ImageView iv_update_tag;
    private ImageView iv_web_save;
    private ImageView iv_float_setting_refersh;
    private ImageView iv_float_setting_uamode;
    private TextView tv_login_now;
    private TextView tv_sync;
    private TextView tv_setting;
    private TextView tv_feedback;
    private TextView tv_web_save;
    private TextView tv_wallpaper;
    private TextView tv_float_setting_refersh;
    private TextView tv_float_setting_uamode;
    private TextView tv_download;
    private TextView tv_history;
    private TextView tv_bookmark;
    private LinearLayout ll_web_find;
    private LinearLayout ll_web_save;
    private LinearLayout ll_wallpaper;


    /**
     * All view lookups, click wiring and the first state refresh happen inside this constructor,
     * so the view is fully populated before addToParent is ever called.
     */
    public LePadFloatModeSettingView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // With a null root, the layout params of the XML root are not applied at inflation time.
        // The view only gets params once addToParent adds it to a container.
        rootView = LayoutInflater.from(context).inflate(R.layout.frg_pad_floatmode_setting,
                null);
        ll_setting_root = rootView.findViewById(R.id.ll_setting_root);
        rl_login = rootView.findViewById(R.id.rl_login);
        rl_login.setOnClickListener(this);

        iv_head_photo = rootView.findViewById(R.id.iv_head_photo);
        tv_login_now = rootView.findViewById(R.id.tv_login_now);
        iv_head_icon = rootView.findViewById(R.id.iv_head_icon);
        tv_sync = rootView.findViewById(R.id.tv_sync);
        ll_alete = rootView.findViewById(R.id.ll_alete);
        ll_alete.setOnClickListener(this);
        iv_alete = rootView.findViewById(R.id.iv_alete);
        view_line = rootView.findViewById(R.id.view_line);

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
        iv_new_message = rootView.findViewById(R.id.iv_new_message);

        ll_web_find = rootView.findViewById(R.id.ll_web_find);
        ll_web_find.setOnClickListener(this);
        ll_shared = rootView.findViewById(R.id.ll_shared);
        ll_shared.setOnClickListener(this);

        tv_exit = rootView.findViewById(R.id.tv_exit);
        tv_exit.setOnClickListener(this);
        iv_web_save = rootView.findViewById(R.id.iv_web_save);
        tv_web_save = rootView.findViewById(R.id.tv_web_save);
        ll_web_save = rootView.findViewById(R.id.ll_web_save);
        ll_web_save.setOnClickListener(this);
        ll_float_setting_refersh = rootView.findViewById(R.id.ll_float_setting_refersh);
        ll_float_setting_refersh.setOnClickListener(this);
        iv_float_setting_refersh = rootView.findViewById(R.id.iv_float_setting_refersh);
        tv_float_setting_refersh = rootView.findViewById(R.id.tv_float_setting_refersh);
        ll_float_setting_uamode = rootView.findViewById(R.id.ll_float_setting_uamode);
        ll_float_setting_uamode.setOnClickListener(this);
        iv_float_setting_uamode = rootView.findViewById(R.id.iv_float_setting_uamode);
        tv_float_setting_uamode = rootView.findViewById(R.id.tv_float_setting_uamode);

        ll_wallpaper = rootView.findViewById(R.id.ll_wallpaper);
        ll_wallpaper.setOnClickListener(this);
        iv_wallpaper=rootView.findViewById(R.id.iv_wallpaper);
        tv_wallpaper=rootView.findViewById(R.id.tv_wallpaper);

        // initData must come first: it stores leMainActivity and runs syncStatus, whose
        // setUserInfo may use that reference. applyTheme and feedBackNewMessageState then run a
        // second time after syncStatus has already run them.
        initData(context);
        applyTheme();
        feedBackNewMessageState();
    }

    private void initData(Context context) {
        // EventBus refuses to register the same subscriber twice. This check lets both initData
        // and addToParent register without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Precondition: the context given to the constructor must be a LeMainActivity, or this
        // cast throws ClassCastException during construction.
        leMainActivity = (LeMainActivity) context;
        setUpdataTag();
        syncStatus();
    }

    @Override
    public void addToParent(ViewGroup parent) {
        // With a null parent, attaching and the status refresh are skipped. The observer and
        // EventBus registrations below still happen.
        if (parent != null && rootView != null) {
            // Removing first lets addToParent be called again with the same parent. Otherwise
            // addView would throw IllegalStateException for a child that still has a parent.
            parent.removeView(rootView);
            parent.addView(rootView);
            // Each attach re-reads private browsing, theme, login and feedback state, since any of
            // them may have changed while the menu was detached.
            syncStatus();
        }
        // 200: theme changed, 304: login status changed
        LeEventCenter.getInstance().registerObserver(eventObserver, 200);
        LeEventCenter.getInstance().registerObserver(eventObserver, 304);
        // Restores the activity reference that onRemove cleared, so a removed and re-added menu
        // can still close the app and request account info.
        leMainActivity = (LeMainActivity) getContext();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Looks up drawables and colors by name for the current theme, then re-derives the
     * state-dependent icons. Every step only reads state and sets view properties, so repeated
     * calls just repaint.
     */
    public void applyTheme() {
        ll_setting_root.setBackground(ResourcesUtils.getDrawableByName(getContext(),
                "bg_drawer"));
        iv_bookmark.setBackground(ResourcesUtils.getDrawableByName(getContext(),
                "pad_set_bookmark"));
        iv_download.setBackground(ResourcesUtils.getDrawableByName(getContext(),
                "pad_set_download"));
        iv_history.setBackground(ResourcesUtils.getDrawableByName(getContext(),
                "pad_set_history"));
        iv_setting.setBackground(ResourcesUtils.getDrawableByName(getContext(),
                "pad_set_setting"));

        iv_float_setting_refersh.setBackground(ResourcesUtils.getDrawableByName(getContext(),
                "pad_floatmenu_refersh"));
        iv_web_find.setBackground(ResourcesUtils.getDrawableByName(getContext(),
                "pad_web_find"));
        iv_shared.setBackground(ResourcesUtils.getDrawableByName(getContext(),
                "pad_setting_share"));
        iv_feedback.setBackground(ResourcesUtils.getDrawableByName(getContext(),
                "pad_feedback"));
        iv_web_save.setBackground(ResourcesUtils.getDrawableByName(getContext(),
                "pad_web_save"));

        tv_bookmark.setTextColor(ResourcesUtils.getColorByName(getContext(),
                "pad_menu_item_color"));
        tv_history.setTextColor(ResourcesUtils.getColorByName(getContext(),
                "pad_menu_item_color"));
        tv_download.setTextColor(ResourcesUtils.getColorByName(getContext(),
                "pad_menu_item_color"));
        tv_setting.setTextColor(ResourcesUtils.getColorByName(getContext(),
                "pad_menu_item_color"));
        // tv_shared and tv_web_find keep this color only briefly. setNativeTextColor, later in
        // this method, replaces it with either the disabled or the description color.
        tv_shared.setTextColor(ResourcesUtils.getColorByName(getContext(),
                "pad_menu_item_color"));
        tv_web_find.setTextColor(ResourcesUtils.getColorByName(getContext(),
                "pad_menu_item_color"));
        tv_feedback.setTextColor(ResourcesUtils.getColorByName(getContext(),
                "pad_menu_item_color"));
        tv_float_setting_refersh.setTextColor(ResourcesUtils.getColorByName(getContext(),
                "pad_menu_item_color"));
        tv_float_setting_uamode.setTextColor(ResourcesUtils.getColorByName(getContext(),
                "pad_menu_item_color"));
        tv_web_save.setTextColor(ResourcesUtils.getColorByName(getContext(),
                "pad_menu_item_color"));
        tv_night.setTextColor(ResourcesUtils.getColorByName(getContext(),
                "pad_menu_item_color"));
        // The user-agent label and private-browsing icon depend on live settings rather than only
        // on the theme, so every theme pass reads them again.
        setUaIcon();
        setAleteUI();
        // Only the default theme takes the light resource set; any other theme takes the else
        // branch. There the wallpaper row gets its disabled icon and text color, while onClick
        // separately ignores wallpaper taps whenever isDarkTheme is true.
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            view_line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.menu_divider_color));
            tv_login_now.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_lable_text));
            iv_head_icon.setImageResource(R.drawable.icon_set_head);

            tv_sync.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_setting_txt));

            tv_alete.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_setting_desc));
            tv_exit.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_search_txt));
            tv_exit.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_setting_exit));

            iv_wallpaper.setImageResource(R.drawable.pad_paper);
            tv_wallpaper.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_setting_desc));

        } else {
            tv_login_now.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            view_line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.setting_line_dark));
            iv_head_icon.setImageResource(R.drawable.icon_set_head_dark);

            tv_sync.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_search_hint));

            tv_alete.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tv_exit.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_setting_txt));
            tv_exit.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_setting_exit_dark));

            iv_wallpaper.setImageResource(R.drawable.pad_paper_disalbe);
            tv_wallpaper.setTextColor(ContextCompat.getColor(getContext(), R.color.setting_txt_disable_night));
        }
        // The filter belongs to whatever drawable the head photo holds now. It is cleared on the
        // default theme and set to the night filter otherwise, so it must follow the theme branch.
        setHeadPhotoColorFilter();
        setNativeTextColor();

        String currentUrl = LeControlCenter.getInstance().getCurrentUrl();
        boolean isNativeHome = false;
        // An empty or null control-center URL leaves isNativeHome false, so only the fragment
        // check below can mark the page as native home.
        if (!TextUtils.isEmpty(currentUrl)) {
            isNativeHome = currentUrl.equals("https://home.example/pad/index.html");
        }
        LeExploreFrg exploreFrg = LeHomeManager.getInstance().getCurrentExplore();
        // The && binds tighter than ||, so this reads (fragment exists and shows native home) or
        // (URL is exactly the pad home address). For example, a null fragment with the home URL
        // still dims the icons.
        showNativeHome(exploreFrg != null && exploreFrg.nativeHomeIsShowing() || isNativeHome);


    }


    @Override
    public Boolean consumeKeyBack() {
        // Returning false leaves the back key unconsumed by this view.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_night:
                // From Android 10 (Q) the tap opens LePadDarkDialog. On older versions it switches
                // day/night right away through changeDayNightMode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    LePadDarkDialog darkDialog = new LePadDarkDialog(getContext());
                    darkDialog.show();
                } else {
                    changeDayNightMode(getContext());
                }
                break;
            case R.id.ll_history:
                // Each page row closes this menu first, then asks LePadMenuManager for another
                // page by integer id. History passes 3, bookmarks 2, downloads 4, settings 8 and
                // wallpaper 6.
                removeMenuView();
                LePadMenuManager.getInstance().changeMenuView(getContext(), 3, null);
                LeStatisticsManager.noParamStatistics("history_record_click_menu", "click");
                break;
            case R.id.ll_bookmark:
                removeMenuView();
                LePadMenuManager.getInstance().changeMenuView(getContext(), 2, null);
                LeStatisticsManager.noParamStatistics("bookmark_click_menu", "click");
                break;
            case R.id.ll_download:
                removeMenuView();
                LePadMenuManager.getInstance().changeMenuView(getContext(), 4, null);
                LeStatisticsManager.noParamStatistics("download_click_menu", "click");
                break;
            case R.id.ll_setting:
                removeMenuView();
                LePadMenuManager.getInstance().changeMenuView(getContext(), 8, null);
                LeStatisticsManager.noParamStatistics("menu_setting", "click");
                break;
            case R.id.tv_exit:
                // Exit removes the menu before closing the app. It relies on leMainActivity, which
                // is non-null only from construction or addToParent until the next onRemove.
                LePadMenuManager.getInstance().removeCurView(getContext(), null);
                LeStatisticsManager.noParamStatistics("menu_exit", "click");
                leMainActivity.closeApp();
                break;
            case R.id.ll_web_save:
                LeExploreFrg exploreFrg = LePadHomeManager.getInstance().getCurrentExplore();
                // Saving is ignored when there is no current explore fragment or when it shows the
                // native home. These returns come before removeMenuView, so the menu stays open.
                if (exploreFrg == null) {
                    return;
                }
                if (exploreFrg.nativeHomeIsShowing()) {
                    return;
                }
                removeMenuView();
                // Strings, the permission check and the save itself use the static activity
                // instance instead of this view's context.
                final Context context = LeMainActivity.sInstance;
                String title = context.getString(R.string.permission_storage_title);
                String description = context.getString(R.string.permission_storage_des);
                // From Android 13 (TIRAMISU) the WRITE_EXTERNAL_STORAGE check is skipped and
                // treated as granted. Below that, the runtime permission decides between saving
                // now and showing the dialog; for example, API 30 without the permission goes to
                // the dialog branch.
                final int hasStoragePermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PackageManager.PERMISSION_GRANTED :
                        ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // The web view is captured before any dialog, so a save after granting targets the
                // page that was current at the tap. A null web view still records the statistics
                // event but saves nothing.
                final LeWebView leWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
                if (hasStoragePermission == PackageManager.PERMISSION_GRANTED) {
                    if (leWebView != null) {
                        LeFrgExploreManager.saveWebpage(context, leWebView);
                    }
                    onStatisticsEvent("menu_save_web", "click");
                } else {
                    LePermissionManager.getInstance().showPermissionDialog(context, title, description, new LePermissionManager.AcionListener() {
                        @Override
                        public void doAction() {
                            // The save and its statistics event run only from
                            // doOnGrantedPermission. A cancelled dialog or a refused grant saves
                            // nothing and records nothing.
                            LePermissionManager.getInstance().processPermission(3, new LePermissionManager.LePermissionProcessor() {
                                @Override
                                public void doOnGrantedPermission() {
                                    if (leWebView != null) {
                                        LeFrgExploreManager.saveWebpage(context, leWebView);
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
                break;
            case R.id.ll_float_setting_refersh:
                // Reload, the private-browsing toggle and the user-agent toggle leave the menu
                // open, since none of them calls removeMenuView.
                LePadHomeManager.getInstance().padWebReload();
                break;
            case R.id.ll_alete:
                changeRecordMode();
                break;
            case R.id.ll_float_setting_uamode:
                changeUa();
                break;
            case R.id.ll_screen_shot:
                leMainActivity.screenShot();
                LeStatisticsManager.noParamStatistics("menu_screen_shot", "click");
                break;
            case R.id.rl_login:
                // A logged-in user gets the account page. Otherwise an EventLoginoutMessage with
                // value 1 is posted on EventBus, and the login flow is left to its subscribers.
                if (isLogin(getContext())) {
                    LeLoginManager.getInstance().showAccountPage(getContext());
                } else {
                    EventBus.getDefault().post(new EventLoginoutMessage(1));

                }
                break;
            case R.id.ll_shared:
                // Sharing opens without closing this menu first.
                LePadHomeManager.getInstance().showShareView(getContext());
                LeStatisticsManager.noParamStatistics("menu_share", "click");
                break;
            case R.id.ll_web_find:
                LeExploreFrg webView = LeHomeManager.getInstance().getCurrentExplore();
                if (webView == null) {
                    return;
                }
                // Find-in-page is ignored on the native home and on pages the fragment reports as
                // special. As with saving, these early returns leave the menu open.
                if (webView.nativeHomeIsShowing() || webView.isCurrentLoadSpecialWeb()) {
                    return;
                }
                removeMenuView();
                LeHomeManager.getInstance().showPageSearch(LeMainActivity.sInstance);
                LeStatisticsManager.noParamStatistics("menu_page_search", "click");
                break;
            case R.id.rl_feedback:
                removeMenuView();
                LeStatisticsManager.noParamStatistics("menu_feedback", "click");
                // The feedback screen gets the current web view URL as its origin, except that an
                // empty URL and "about:blank" are both sent as "home". A normal page URL passes
                // through unchanged.
                String url=LeHomeManager.getInstance().getCurrentWebViewUrl();
                if (!TextUtils.isEmpty(url)){
                    if (url.equals("about:blank")){
                        url="home";
                    }
                    LeFeedBackActivity.launchFeedBackActivity(LeMainActivity.sInstance, 1, url);
                }else {
                    LeFeedBackActivity.launchFeedBackActivity(LeMainActivity.sInstance, 1, "home");
                }

                break;
            case R.id.ll_wallpaper:
                // Dark theme makes the wallpaper row inert, and the menu stays open.
                if (LeThemeManager.getInstance().isDarkTheme()){
                    return;
                }
                removeMenuView();
                LePadMenuManager.getInstance().changeMenuView(getContext(), 6, null);
                break;

        }
    }

    /**
     * All paths that leave the menu go through LePadMenuManager.removeCurView with a null second
     * argument, the same call the exit row makes directly.
     */
    private void removeMenuView() {
        LePadMenuManager.getInstance().removeCurView(getContext(), null);
    }

    @Override
    public void onRemove(ViewGroup parent) {
        // Mirrors addToParent, detaching the root only when both the parent and rootView exist.
        if (parent != null && rootView != null) {
            parent.removeView(rootView);
        }
        // The activity reference stays null until addToParent sets it again.
        leMainActivity = null;
        LeEventCenter.getInstance().unregisterObserver(eventObserver, 200);
        LeEventCenter.getInstance().unregisterObserver(eventObserver, 304);
        // The guard skips unregistering when this view is not registered. Update-tag events stop
        // arriving from here until addToParent registers again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }

    /**
     * Created as a field initializer, so it exists before the constructor body runs. The same
     * instance is passed to both registerObserver and unregisterObserver.
     */
    LeEventCenter.LeEventObserver eventObserver = new LeEventCenter.LeEventObserver() {
        @Override
        public void onEventRecieved(int id, Object eventData) {
            // Ids other than 200 and 304 are ignored.
            switch (id) {
                case 200:
                    applyTheme();
                    break;
                case 304:
                    setUserInfo();
                    break;
            }
        }
    };

    private void changeDayNightMode(Context mContext) {
        // The switch view receives the theme state at the moment of the tap. It is shown full
        // screen, and the menu closes right after.
        LeDayNightSwitchView view = new LeDayNightSwitchView(mContext, LeThemeManager.getInstance().isDarkTheme());
        LeControlCenter.getInstance().showFullScreen(view, view.createCallback());
        removeMenuView();
        // new Handler() binds to the calling thread's Looper. Since onClick runs on the main
        // thread, the theme message posts there 1300 ms after the tap.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new EventApplyThemeMessage(1, false));

            }
        }, 1300);
    }

    private void onStatisticsEvent(String page, String operate) {
        onStatisticsEvent(page, operate, null, 0);
    }

    /**
     * The two-argument form passes a null label and a value of 0.
     */
    private void onStatisticsEvent(String page, String operate, String statisticsLabel, int statisticsValue) {
        LeStatisticsManager.trackEvent(page, operate, statisticsLabel, statisticsValue);
    }

    private boolean isLogin(Context context) {
        return LeUserCenterManager.getInstance().isLoginedByContext(context);
    }

    private void loginByLenovoId() {
        LeLoginManager.getInstance().loginByLenovoId(leMainActivity, false);
    }

    /**
     * Reads the current private-browsing flag and acts for the opposite state. When it is off, the
     * icon, toast and statistics value "1" describe turning it on; when it is on,
     * "pad_alete_disabled", the off message and "2" are used.
     */
    private void changeRecordMode() {
        String hintMsg;
        boolean isNoLog = LeFrgExploreManager.getPrivateBrowsingEnableSafely();
        if (!isNoLog) {
            hintMsg = getContext().getString(R.string.menu_msg_private_has_on);
            iv_alete.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(),
                    "pad_alete"));
            LeStatisticsManager.oneParamStatistics("menu_alete", "click", "open_mode", "1");
        } else {
            hintMsg = getContext().getString(R.string.menu_msg_private_has_off);
            iv_alete.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(),
                    "pad_alete_disabled"));
            LeStatisticsManager.oneParamStatistics("menu_alete", "click", "open_mode", "2");
        }
        Toast.makeText(getContext(), hintMsg, Toast.LENGTH_SHORT).show();
        // The new value !isNoLog is written only after the icon and toast are updated. For
        // example, false becomes true, with true passed as the second argument.
        LeFrgExploreManager.setPrivateBrowsingEnableSafely(!isNoLog, true);
    }

    private void setUaIcon() {
        // Only an exact match with UA_ANDROID shows the phone icon and label. Any other string,
        // including an empty or null one, shows the PC state.
        String uaStr = LeUAManager.getInstance().getDefaultUaString();
        if (LeMainActivity.UA_ANDROID.equals(uaStr)) {
            iv_float_setting_uamode.setBackground(ResourcesUtils.getDrawableByName(getContext(), "pad_floatmenu_phone_on"));
            tv_float_setting_uamode.setText(R.string.menu_floatmode_uamode_phone);
        } else {
            iv_float_setting_uamode.setBackground(ResourcesUtils.getDrawableByName(getContext(), "pad_floatmenu_phone_off"));
            tv_float_setting_uamode.setText(R.string.menu_floatmode_uamode_pc);
        }
    }

    private void changeUa() {
        String uaString = LeUAManager.getInstance().getDefaultUaString();
        // An empty or null default UA makes the tap do nothing, not even an icon refresh.
        if (!TextUtils.isEmpty(uaString)) {
            String newUa;
            int uaType;
            // uaType: 1 = PC, 0 = Android
            if (uaString.equals(LeMainActivity.UA_ANDROID)) {
                uaType = 1;
                newUa = LeMainActivity.UA_PC;
            } else {
                uaType = 0;
                newUa = LeMainActivity.UA_ANDROID;
            }
            // For example, a current UA_ANDROID sends uaType 1 with UA_PC. setUaIcon then re-reads
            // the default UA, so the icon shows whatever string the manager now holds.
            LePadHomeViewManager.getInstance().changeUA(getContext(), uaType, newUa);
            setUaIcon();
        }
    }

    /**
     * Uses the same on/off mapping as setAleteUI, but with fixed R drawable ids. syncStatus calls
     * this first, and the applyTheme call after it sets the icon again through setAleteUI.
     */
    private void noAleteState() {
        boolean isNoLog = LeFrgExploreManager.getPrivateBrowsingEnableSafely();
        if (!isNoLog) {
            iv_alete.setImageResource(R.drawable.pad_alete_disabled);
        } else {
            iv_alete.setImageResource(R.drawable.pad_alete);

        }
    }

    /**
     * The update dot shows in two cases: the stored prompt type is "1" or "2" while showRedDotSP
     * is still 0, or else showWidgetRedDotSP is true.
     */
    private void setUpdataTag() {
        boolean needShowTag = false;
        boolean tagClicked = true;
        LeMPSharedPrefUnit forceUpdate = new LeMPSharedPrefUnit(LePrimitiveType.STRING,
                "check_update_prompt_type", "");
        String text = forceUpdate.getString();
        // An empty or missing prompt type leaves needShowTag false, so only the widget flag below
        // can show the dot.
        if (!TextUtils.isEmpty(text) && (text.equals("2") || text.equals("1"))) {
            needShowTag = true;
        }
        // For example, type "2" with showRedDotSP 0 shows the dot. Type "2" with showRedDotSP 1
        // falls through to the widget flag.
        tagClicked = LeCheckUpdateManager.showRedDotSP.getInt() != 0;
        if (needShowTag && !tagClicked) {
            needShowTag = true;
        } else {
            if (LeSettingManager.showWidgetRedDotSP.getBoolean()) {
                needShowTag = true;
            } else {
                needShowTag = false;
            }
        }
        // INVISIBLE rather than GONE keeps the dot's space in the layout while it is hidden.
        iv_update_tag.setVisibility(needShowTag ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Dark theme shows the dark night icon, and any other theme shows the disabled one. Only
     * syncStatus calls this; applyTheme does not.
     */
    private void nightModelState() {

        if (LeThemeManager.getInstance().isDarkTheme()) {

            iv_night.setImageResource(R.drawable.pad_night_dark);
        } else {

            iv_night.setImageResource(R.drawable.pad_night_disabled);

        }
    }

    private void getUkiInfo() {
        if (isGetAccountUkiRunning) {
            return;
        }
        isGetAccountUkiRunning = true;
        LeLoginManager.getInstance().getUkiInfo(leMainActivity, new LeUserUkInfoListener() {
            @Override
            public void onResult(Bitmap bitmap, String nickName) {
                if (bitmap != null) {
                    // The bitmap is cut to a circle of half the avatar height. For example, a 120
                    // px dimension gives radius 60.
                    int photoSize = getResources().getDimensionPixelSize(R.dimen.user_center_avatar_height);
                    bitmap = LeBitmapUtil.createCircleIcon(bitmap, photoSize / 2);
                    iv_head_photo.setImageBitmap(bitmap);
                    // The circled bitmap is a new drawable with no color filter, so the night
                    // filter must be set again after it replaces the old image.
                    setHeadPhotoColorFilter();
                }
                // The displayed name falls back from the callback nickname, to the LenovoIDApi
                // user name, to a fixed placeholder. The two real names pass through sensitiveWord
                // before display.
                if (!TextUtils.isEmpty(nickName)) {
                    tv_login_now.setText(TextCharactersUtils.sensitiveWord(nickName));
                } else {
                    String name = LenovoIDApi.getUserName(getContext());
                    if (!TextUtils.isEmpty(name)) {
                        tv_login_now.setText(TextCharactersUtils.sensitiveWord(name));
                    } else {
                        tv_login_now.setText("没有昵称");
                    }
                }
                // Once account info arrives, the sync hint and the default head icon are hidden.
                // Only the logged-out branch of setUserInfo shows them again.
                tv_sync.setVisibility(View.GONE);
                iv_head_icon.setVisibility(View.GONE);
                isGetAccountUkiRunning = false;
            }
        });

    }

    private void setUserInfo() {
        // When logged in, loginByLenovoId runs only if both mLeisLoginState and
        // mLeLoginBroadcastState are false. The account info is fetched on every call.
        if (isLogin(getContext())) {
            if (!LeMainActivity.mLeisLoginState.getBoolean()) {
                if (!LeMainActivity.mLeLoginBroadcastState.getBoolean()) {
                    loginByLenovoId();
                }
            }
            // These flags are written after the check above. A later call with the same login
            // therefore skips loginByLenovoId.
            LeMainActivity.mLeLoginBroadcastState.setValue(false);
            LeMainActivity.mLeisLoginState.setValue(true);
            getUkiInfo();
        } else {
            {
                // Logging out resets the login-state flag and restores the default name, the sync
                // hint, the head icon and the default photo.
                LeMainActivity.mLeisLoginState.setValue(false);
                tv_login_now.setText(getResources().getString(R.string.user_center_default_nickname));
                tv_sync.setVisibility(View.VISIBLE);
                tv_sync.setText(getResources().getString(R.string.user_center_pad_login_desc));
                iv_head_icon.setVisibility(View.VISIBLE);
                iv_head_photo.setImageResource(R.drawable.pad_default_photo);
                setHeadPhotoColorFilter();
            }
        }
    }
    private void setNativeTextColor(){
        String currentUrl = LeHomeManager.getInstance().getCurrentWebViewUrl();
        // Share and find-in-page text turns to the disabled color when the web view URL is empty,
        // "about:blank" or the pad home address. Calling equals on the literal also covers a null
        // URL.
        if ("about:blank".equals(currentUrl) || "https://home.example/pad/index.html".equals(currentUrl) || TextUtils.isEmpty(currentUrl)) {
            tv_shared.setTextColor(ResourcesUtils.getColorByName(getContext(), "setting_txt_disable"));
            tv_web_find.setTextColor(ResourcesUtils.getColorByName(getContext(), "setting_txt_disable"));
        } else {
            tv_shared.setTextColor(ResourcesUtils.getColorByName(getContext(), "pad_setting_desc"));
            tv_web_find.setTextColor(ResourcesUtils.getColorByName(getContext(), "pad_setting_desc"));
        }
    }
    private void setHeadPhotoColorFilter(){
        if (iv_head_photo == null) {
            return;
        }if (LeThemeManager.getInstance().isDefaultTheme()) {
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
    /**
     * Dims the share and find icons to alpha 80 out of 255 on the native home and restores 255
     * elsewhere, skipping null views or backgrounds. The text colors come from setNativeTextColor,
     * which reads the URL itself and ignores this flag.
     */
    public void showNativeHome(boolean isNativeHome) {
        if (iv_shared != null && iv_shared.getBackground() != null) {
            iv_shared.getBackground().setAlpha(isNativeHome?80:255);
        }
        if (iv_web_find != null && iv_web_find.getBackground() != null) {
            iv_web_find.getBackground().setAlpha(isNativeHome?80:255);
        }
        setNativeTextColor();
    }

    /**
     * noAleteState runs before applyTheme, whose setAleteUI sets the same icon again. setUserInfo
     * may start a Lenovo ID login or an account-info request.
     */
    public void syncStatus() {
        noAleteState();
        applyTheme();
        nightModelState();
        setUserInfo();
        feedBackNewMessageState();
    }
    private void feedBackNewMessageState(){
        List<LeFeedBackHistoryBean> leFeedBackHistoryBeanList = FeedBackNewMessageManager.getInstance().getFeedbackNewDataList();
        // A null or empty list sets GONE, so the badge then takes no space in the layout.
        if (leFeedBackHistoryBeanList != null && leFeedBackHistoryBeanList.size() > 0) {
            iv_new_message.setVisibility(View.VISIBLE);
        } else {
            iv_new_message.setVisibility(View.GONE);
        }
    }

    private void setAleteUI() {
        boolean isNoLog = LeFrgExploreManager.getPrivateBrowsingEnableSafely();
        if (!isNoLog) {
            iv_alete.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(), "pad_alete_disabled"));
        } else {
            iv_alete.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(), "pad_alete"));
        }

    }
    /**
     * Delivered on the main thread because it changes view visibility. Events arrive while this
     * view is registered, which is from construction until onRemove and again after addToParent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdataTagEvent(EventUpdataTagStateMessage eventUpdataTagStateMessage){
        setUpdataTag();
    }
}
