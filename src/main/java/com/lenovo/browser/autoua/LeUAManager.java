/*
 * Keeps the browser's default user agent as an integer preference under "setting_ua_new" (0
 * mobile, 1 desktop) and classifies URLs against it. setDefaultUA writes the preference;
 * getDefaultUA, getDefaultUaString and the landscape check read it back. isPhoneURL and
 * inspectZoomUrl test URLs by substring or host, and setCurrWebUaIsAndroid uses the host test to
 * force the Android agent on a web view. onRelease clears the single instance, so the next
 * getInstance call builds a new one.
 */
package com.lenovo.browser.autoua;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.explornic.LeFrgExploreManager;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.manager.LePadHomeViewManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.webkit.LeWebView;
import com.lenovo.webkit.LeWebViewController;

import java.util.Map;

public class LeUAManager extends LeBasicManager {

    // 0: mobile
    // 1: desktop
    private static Map<String, String> pcToMobileMap;
    private static Map<String, String> mobileToPCMap;


    private static LeUAManager sInstance;

    /**
     * A new instance is built only when the field is null; a non-null instance is returned as is
     * even when reuse() is false, because the inner check tests null alone.
     */
    public static LeUAManager getInstance() {
        if (sInstance == null || (!sInstance.reuse())) {
            synchronized (LeUAManager.class) {
                if (sInstance == null) {
                    sInstance = new LeUAManager();
                }
            }
        }
        return sInstance;
    }

    private LeUAManager() {

    }

    /**
     * Reads the preference on every call, so a value saved by setDefaultUA is seen at once; with
     * nothing stored, a pad gets 1 and a phone 0.
     */
    public int getDefaultUA() {
        // 默认手机上mobile, 平板上desktop
        return new LeSharedPrefUnit(LePrimitiveType.INTEGER, "setting_ua_new"
                , (LeApplicationHelper.isDevicePad()) ? 1 : 0).getInt();
    }

    public String getDefaultUaString() {
        if (getDefaultUA() == 0) {
            return LeMainActivity.UA_ANDROID;
        } else {
            return LeMainActivity.UA_PC;
        }
    }

    public boolean getIsLandWithAndroidUA(Context context) {
        // True only in landscape while the default is mobile, so a landscape pad left on its
        // default of 1 gives false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && getDefaultUA() == 0;
    }

    public boolean getIsLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean getLandscapeAutoState() {
        return new LeSharedPrefUnit(LePrimitiveType.BOOLEAN
                , "setting_landscape_auto", true).getBoolean();
    }

    /**
     * The host must match exactly, so any subdomain other than www fails. When Uri finds no host,
     * as for a string without a scheme, the raw prefix is tested instead. Null or empty input
     * gives false.
     */
    public boolean inspectZoomUrl(String url) {
        boolean isZoom = false;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (host != null) {
                isZoom = host.equals("zoom.us") || host.equals("www.zoom.us");
            } else {
                isZoom = url.startsWith("zoom.us") || url.startsWith("www.zoom.us");
            }
        }

        return isZoom;
    }

    public boolean isPhoneURL(String url) {
        // With no real page to inspect, the answer falls back to whether the default agent is the
        // Android one.
        if (TextUtils.isEmpty(url) || url.equals("about:blank")) {
            return getInstance().getDefaultUaString().equals(LeMainActivity.UA_ANDROID);
        }

        // Any one marker makes the URL mobile; for example, a host that begins with "m." matches
        // "//m.". The single excluded path turns a match back to false, and a URL with no marker
        // counts as desktop.
        if (url.contains("//m.") ||
                url.contains("/m/") ||
                url.contains("/mobile/") ||
                url.contains("//mobile.") ||
                url.contains("/wap/") ||
                url.contains(".mobile.") ||
                url.contains("//wap.") ||
                url.contains("/app/") ||
                url.contains("mitem.vendor.example")) {
            return !url.contains("vendor-cn.example/mobile/");
        }

        return false;
    }

    @Override
    protected boolean onRelease() {
        sInstance = null;
        return true;
    }


    /**
     * The theme picks the day or night icon set and the UA picks Android or PC; any value other
     * than UA_ANDROID, null included, shows the PC icon.
     */
    public void setCloseSplitScreenUA(ImageView mSplitScreenCloseLogo, String currenUA) {
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            if (LeMainActivity.UA_ANDROID.equals(currenUA)) {
                mSplitScreenCloseLogo.setImageResource(R.drawable.icon_ua_android);
            } else {
                mSplitScreenCloseLogo.setImageResource(R.drawable.icon_ua_pc);
            }
        } else {
            if (LeMainActivity.UA_ANDROID.equals(currenUA)) {
                mSplitScreenCloseLogo.setImageResource(R.drawable.icon_ua_android_night);
            } else {
                mSplitScreenCloseLogo.setImageResource(R.drawable.icon_ua_pc_night);
            }
        }
    }

    public void setCurrWebUaIsAndroid(LeWebView webView, String url) {
        // Other URLs, a null wrapper or a wrapper without a system WebView leave the agent
        // unchanged.
        if (inspectZoomUrl(url) && webView != null) {
            WebView systemWebView =  (WebView) webView.getRealWebview();
            if (systemWebView != null) {
                LeFrgExploreManager.setCurrentUASafely(systemWebView, LeWebViewController.UserAgents.valueOf("Android"));
                LePadHomeViewManager.getInstance().setZoomSpeedyUaIcon();
            }
        }
    }

    public void setDefaultUA(String ua) {
        // Uses the global unit when present; otherwise it builds a unit on the same key, so the
        // write still lands in "setting_ua_new". Exactly "Android" stores 0, and any other string,
        // null included, stores 1.
        LeSharedPrefUnit mSpMode = LeGlobalSettings.SP_WEB_MODE;
        // 如果没有, 创建默认的值
        if (mSpMode == null) {
            mSpMode = new LeSharedPrefUnit(LePrimitiveType.INTEGER,
                    "setting_ua_new",
                    LeApplicationHelper.isDevicePad() ? 1 : 0);

            if (TextUtils.equals(ua, "Android")) {
                mSpMode.setValue(0);
            } else {
                mSpMode.setValue(1);
            }

        } else {
            if (TextUtils.equals(ua, "Android")) {
                mSpMode.setValue(0);
            } else {
                mSpMode.setValue(1);
            }
        }
    }
}
