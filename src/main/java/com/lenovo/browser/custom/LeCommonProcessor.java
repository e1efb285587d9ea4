/*
 * Provides static helpers for a customised browser setup: an embedded home web view, three setting
 * items (cookie acceptance, JavaScript, default start page) and the start-page storage behind
 * them. The start page lives in one preference and the URLs it redirects to in another, stored as
 * one semicolon-joined string. saveStartPage writes the first preference and then loads the page
 * in a hidden web view, so each redirect the page performs is appended to the second. The home
 * view's link handler then reads that string to decide which navigations stay inside the view. The
 * most recently created home view is kept in a static field for page selection and bookmarking.
 */
package com.lenovo.browser.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;

import com.lenovo.browser.LeBasicContainer;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.AppContextHolder;
import com.lenovo.browser.core.DataType;
import com.lenovo.browser.core.utils.ToastUtils;
import com.lenovo.browser.explornic.ErrorPageView;
import com.lenovo.browser.explornic.ExploreWebView;
import com.lenovo.browser.explornic.LeExploreManager;
import com.lenovo.browser.favorite.BookmarkCallback;
import com.lenovo.browser.settinglite.SettingItem;
import com.lenovo.browser.settinglite.SettingValue;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.window.BrowserWindow;
import com.lenovo.webkit.LeWebView;
import com.lenovo.webkit.LeWebViewAndChromeClientAbstractListener;
import com.lenovo.webkit.LeWebViewController;
import com.lenovo.webkit.basic.ModuleJudger;

import unnamed.CustomDialog;
import unnamed.InputDialogView;
import unnamed.PrefItem;

public class LeCommonProcessor extends LeBasicContainer {
    private static final int ID_ACCEPT_COOKIE = 4000;
    static final int ID_DEFAULT_PAGE = 4001;

    private static String SETTING_ITEM_COOKIE = "setting_item_cookie";
    private static String SETTING_ITEM_DEFAULTPAGE = "setting_item_defaultpage";
    /**
     * Start page URL; null when none is set, as after choosing the default option or cancelling
     * the custom URL dialog.
     */
    private static PrefItem sMainpagePair = new PrefItem(DataType.STRING, "main_page", null);
    /**
     * Redirect URLs recorded while loading the start page, joined by semicolons; read by
     * isRedirectUrl and cleared whenever the default-page option changes.
     */
    private static PrefItem sMainpageRedirectPair = new PrefItem(DataType.STRING,
            "main_page_redirect", null);
    private static SettingItem sAcceptCookieItem;
    /**
     * Last view created by addHomeView, replaced on each call; read when the current window is not
     * an explore window and when a bookmark is requested with empty details.
     */
    private static LeWebView mExploreView;

    private LeCommonProcessor() {
    }

    /**
     * Adds a web view showing the given page to the window; links other than the
     * start page's redirects or the unload URLs are opened in the browser.
     */
    public static LeWebView addHomeView(BrowserWindow window, String url, final String[] unloadUrl) {
        // An empty or null URL adds nothing to the window and yields null, leaving mExploreView
        // unchanged.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        LeWebView view = new LeWebView(sContext);
        view.setTag("explore_view");
        mExploreView = view;
        view.setListener(new LeWebViewAndChromeClientAbstractListener() {
            @Override
            public View onGetErrorPage(Context context, int errorCode) {
                return LeCommonProcessor.onGetErrorPage(context);
            }

            @Override
            public LeWebView onCreateWindow(boolean isDialog, String from) {
                return LeCommonProcessor.onCreateWindow();
            }

            @Override
            public boolean onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                LeExploreManager.showGeolocationPermissionsShowPrompt(sContext, origin, callback);
                // The prompt is shown through LeExploreManager, and returning true reports that it
                // has been handled.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(LeWebView view, String url) {
                // Redirects of the start page, or exact matches in unloadUrl when no redirects
                // were recorded, return false so this view loads them itself; any other URL is
                // handed to the control center, and true stops this view from loading it.
                if (isRedirectUrl(url, unloadUrl)) {
                    return false;
                } else {
                    LeControlCenter.getInstance().goUrl(url);
                    return true;
                }
            }
        });
        window.addView(view);
        view.loadUrl(url);
        return view;
    }

    private static void checkRedirectUrl(String startPage) {
        if (startPage == null) {
            saveRedirectUrl(null);
        } else {
            // Load the start page in the background to record the URLs it redirects to
            LeWebView webView = new ExploreWebView(sContext);
            webView.setListener(new LeWebViewAndChromeClientAbstractListener() {
                @Override
                public boolean shouldOverrideUrlLoading(LeWebView view, String url) {
                    // Each URL the hidden page navigates to is appended, and returning false lets
                    // the view follow it, so a chain of redirects is recorded step by step.
                    saveRedirectUrl(url);
                    return false;
                }
            });
            webView.loadUrl(startPage);
        }
    }

    private static boolean containUnloadUrl(String[] unloadUrl, String url) {
        if (unloadUrl == null || TextUtils.isEmpty(url)) {
            return false;
        }
        // Exact, case-sensitive comparison against each entry; a null entry never matches because
        // url is non-empty here.
        for (String s : unloadUrl) {
            if (url.equals(s)) {
                return true;
            }
        }
        return false;
    }

    public static SettingItem createAcceptCookieItem(SettingItem.Callback callback) {
        // All three value callbacks push the switch's checked state to LeExploreManager, so
        // selecting or toggling the item applies the same setting.
        SettingItem.Listener listener = new SettingItem.Listener() {
            @Override
            public void onSelected(SettingValue value) {
                boolean isAccept = ((SettingValue.SwitchValue) value).isChecked();
                LeExploreManager.setAcceptCookieSafely(isAccept);
            }

            @Override
            public void onSwitchOn(SettingValue value) {
                boolean isAccept = ((SettingValue.SwitchValue) value).isChecked();
                LeExploreManager.setAcceptCookieSafely(isAccept);
            }

            @Override
            public void onSwitchOff(SettingValue value) {
                boolean isAccept = ((SettingValue.SwitchValue) value).isChecked();
                LeExploreManager.setAcceptCookieSafely(isAccept);
            }

            @Override
            public void onPrepare() {
            }

            @Override
            public void onClick() {
                LeStatisticsManager.trackEvent("setting_accept_cookie",
                        "click", null, 0);
            }
        };
        // The stored boolean defaults to the web view controller's cookie default and is kept
        // under the "setting_accept_cookie" preference key.
        return new SettingItem(ID_ACCEPT_COOKIE, //
                sContext.getString(R.string.settings_accept_cookie), //
                null, null, //
                SettingItem.Type.SWITCH, //
                new SettingValue.SwitchValue(new PrefItem(DataType.BOOLEAN, "setting_accept_cookie",
                        LeWebViewController.getAcceptCookieDefaultBool())),//
                callback, listener, SETTING_ITEM_COOKIE);
    }

    public static SettingItem createDefalutPageItem(SettingItem.Callback callback) {
        // Options are later identified by reference against this array: index 0 takes the current
        // page, 1 the default page and 2 a typed URL.
        final SettingValue.Option[] options = new SettingValue.Option[] {//
        new SettingValue.Option(sContext.getString(R.string.default_page_current), null), //
                new SettingValue.Option(sContext.getString(R.string.default_page_default), null), //
                new SettingValue.Option(sContext.getString(R.string.default_page_custom), null),//
        };
        SettingItem.Listener listener = new SettingItem.Listener() {
            @Override
            public void onSelected(SettingValue value) {
                SettingValue.Option option = ((SettingValue.OptionValue) value).getValue();
                // Recorded redirects are cleared before any branch, so the saveStartPage calls
                // below start a fresh list instead of appending to the old one.
                sMainpageRedirectPair.set((Object) null);
                if (option == options[0]) {
                    selectCurrentPage();
                } else if (option == options[2]) {
                    // The dialog returns at once, so the start page is cleared now and is set
                    // again only if the user confirms a valid URL; cancelling leaves no start
                    // page.
                    showUrlInputDiloag();
                    sMainpagePair.set((Object) null);
                } else {
                    sMainpagePair.set((Object) null);
                }
            }

            @Override
            public void onSwitchOn(SettingValue value) {
            }

            @Override
            public void onSwitchOff(SettingValue value) {
            }

            @Override
            public void onPrepare() {
            }

            @Override
            public void onClick() {
            }
        };
        // The stored option index defaults to 1, the default-page entry.
        return new SettingItem(ID_DEFAULT_PAGE, //
                sContext.getString(R.string.settings_default_page), null, null, //
                SettingItem.Type.OPTION, new SettingValue.OptionValue(new PrefItem(DataType.INTEGER,
                        "setting_default_page", 1), //
                options, sContext.getString(R.string.settings_default_page), null),//
                callback, listener, SETTING_ITEM_DEFAULTPAGE);
    }

    public static SettingItem createJavascriptItem(SettingItem.Callback callback) {
        SettingItem.Listener listener = new SettingItem.Listener() {
            // Only switch events change JavaScript; a plain selection does nothing.
            @Override
            public void onSelected(SettingValue value) {
            }

            @Override
            public void onSwitchOn(SettingValue value) {
                // The switch state is passed with a flag matching the event: true when switched
                // on, false when switched off.
                boolean isAccept = ((SettingValue.SwitchValue) value).isChecked();
                LeExploreManager.setEnableJavaScriptSafely(isAccept, true);
            }

            @Override
            public void onSwitchOff(SettingValue value) {
                boolean isAccept = ((SettingValue.SwitchValue) value).isChecked();
                LeExploreManager.setEnableJavaScriptSafely(isAccept, false);
            }

            @Override
            public void onPrepare() {
            }

            @Override
            public void onClick() {
                LeStatisticsManager.trackEvent("setting_javascript",
                        "click", null, 0);
            }
        };
        return new SettingItem(5, sContext.getString(R.string.settings_enable_javascript), null, null,
                SettingItem.Type.SWITCH, new SettingValue.SwitchValue(new PrefItem(DataType.BOOLEAN,//
                        "setting_js_enable", true)),//
                callback, listener, "setting_item_javascript");
    }

    private static boolean isRedirectUrl(String url, String[] unloadUrl) {
        // With no recorded redirects, the exact unloadUrl list decides; otherwise only the
        // recorded string is consulted, by substring. If the stored string is "a.com/y", both
        // "a.com/y" and "a.com" match.
        String mainpageRedirect = sMainpageRedirectPair.get();
        if (mainpageRedirect == null) {
            return containUnloadUrl(unloadUrl, url);
        } else {
            return mainpageRedirect.contains(url);
        }
    }

    public static String loadStartPage() {
        // Null when no start page has been chosen.
        return sMainpagePair.get();
    }

    /**
     * Opens a new explore window and returns its web view, or null if none was opened.
     */
    public static LeWebView onCreateWindow() {
        LeExploreManager manager = LeControlCenter.getInstance().getWindowManager().openNewExploreWindow();
        if (manager != null) {
            return manager.getExploreView();
        }
        return null;
    }

    /**
     * Returns the error page view, or null when the Mercury core is used.
     */
    public static View onGetErrorPage(Context context) {
        if (ModuleJudger.getInstance().useMercury()) {
            return null;
        } else {
            return new ErrorPageView(context);
        }
    }

    public static void saveDefaultStartPage(String url) {
        saveStartPage(url);
    }

    private static void saveRedirectUrl(String url) {
        // Appends with a ';' separator: starting from null, saving "u1" and then "u2" stores
        // "u1;u2".
        String mainpageRedirect = sMainpageRedirectPair.get();
        if(mainpageRedirect != null) {
            mainpageRedirect += ";" + url;
        } else {
            mainpageRedirect = url;
        }
        sMainpageRedirectPair.set(mainpageRedirect);
    }

    public static void saveStartPage(String url) {
        // The page is stored before the background load starts, so loadStartPage already returns
        // it while redirects are still being recorded.
        sMainpagePair.set(url);
        checkRedirectUrl(url);
    }

    private static void selectCurrentPage() {
        String newDefaultUrl = null;
        // When an explore window is showing, its web view's URL is used; otherwise the stored home
        // view's URL is used.
        if (LeControlCenter.getInstance().isCurrentExploreWindow()) {
            LeWebView exploreView = LeControlCenter.getInstance().getCurrentShowingWebView();
            if (exploreView != null) {
                newDefaultUrl = exploreView.getCurrUrl();
                saveStartPage(newDefaultUrl);
                return;
            }
        } else if (mExploreView != null) {
            newDefaultUrl = mExploreView.getCurrUrl();
            saveStartPage(newDefaultUrl);
            return;
        }
        // Reached only when neither view is available, so the start page is saved as null and
        // thereby cleared.
        saveStartPage(newDefaultUrl);
    }

    public static boolean shouldAddBookmark(String title, String url, BookmarkCallback callback) {
        // Fills in the home view's title and URL only when both arguments are empty and a home
        // view exists; the result is true in every case.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(url)
                && mExploreView != null) {
            callback.save(mExploreView.getCurrTitle(), mExploreView.getCurrUrl());
        }
        return true;
    }

    private static void showUrlInputDiloag() {
        final CustomDialog dialog = new CustomDialog(sContext);
        final InputDialogView inputView = new InputDialogView(sContext);
        inputView.setHasSecondEditText(false);
        inputView.setTitle(R.string.settings_default_page_custom);
        inputView.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = inputView.getEditText1().getText().toString();
                // Empty or invalid input shows an error toast and keeps the dialog open so the
                // user can correct it.
                if (ToastUtils.isEmpty(url) || !ToastUtils.isValidUrl(url)) {
                    ToastUtils.showToast(AppContextHolder.sContext,
                            R.string.settings_default_page_url_error);
                } else {
                    saveStartPage(url);
                    dialog.dismiss();
                }
            }
        });
        inputView.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(inputView);
        dialog.show();
    }
}
