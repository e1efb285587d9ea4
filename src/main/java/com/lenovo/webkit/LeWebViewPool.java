/*
 * Reuses WebViews by parking them on about:blank. A WebView put into the pool is detached, pointed
 * at about:blank and added to the dirty list. When the pool's listener sees it paint about:blank,
 * it moves to the available list. A WebView taken out leaves that list and is flagged for a
 * one-time history clear, which handleDoUpdateVisitedHistory performs once a real page follows the
 * blank entry. getAvailableWebView builds a fresh LeWebView on each call, and recycleWebView
 * releases the view instead of storing it. The listener also pushes a URL-encoded device, version
 * and location string to LeWebViewController.
 */
package com.lenovo.webkit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.browser.LeNetworkManager;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.location.LeLocationInfo;
import com.lenovo.browser.location.LeLocationManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class LeWebViewPool {

    public static final String LOGTAG = "LeWebViewPool";
    public static final boolean USE_WEBVIEW_POOL = false;
    public static final String BLANK_URL = "about:blank";
    public static final int MAX_CAPACITY = 2;

    private static LeWebViewPool sInstance;

    /**
     * Dirty list, includes loading and loaded about:blank WebViews.
     */
    private ArrayList<LeWebView> mDirtyWebViewList = new ArrayList<LeWebView>();
    /**
     * Available list, only includes loaded about:blank WebViews.
     */
    private ArrayList<LeWebView> mAvailableWebViewList = new ArrayList<LeWebView>();
    private LeRecycledWebViewListener mListener = new LeRecycledWebViewListener();

    private boolean mForbidUsingRecycledOnce = false;

    public static LeWebViewPool getInstance() {
        if (sInstance == null) {
            sInstance = new LeWebViewPool();
        }
        return sInstance;
    }

    private LeWebViewPool() {
    }

    /**
     * WebView is finally available for use. That is, after its about:blank page
     * completely loaded.
     */
    private void onWebViewBecameAvailable(LeWebView webView) {
        // Drops the about:blank entry so the reused view hands over an empty back history.
        webView.clearHistory();
        mDirtyWebViewList.remove(webView);
        mAvailableWebViewList.add(webView);
    }

    /**
     * WebView just put into pool.
     */
    private void onWebViewInPool(LeWebView webView) {
        // The check keeps a view that is already loading about:blank from appearing twice in the
        // dirty list.
        if (mDirtyWebViewList.contains(webView)) {
            Log.e(LOGTAG, "onWebViewInPool webView already in pool!");
            return;
        }
        mDirtyWebViewList.add(webView);
        LeUI.removeFromParent(webView);
        webView.dettach();
        webView.loadUrl(BLANK_URL);
        webView.clearHistory();
        // With this listener attached, the view's first paint of about:blank moves it to the
        // available list.
        webView.setListener(mListener);
        webView.updateTopControlState(false, true, false);
    }

    /**
     * One WebView out of pool to use.
     */
    private void onWebViewOutPool(LeWebView webView) {
        mAvailableWebViewList.remove(webView);
        // Removing the pool listener stops the view's later paints from putting it back in the
        // available list.
        webView.setListener(null);
        // The first real page visited after about:blank will then wipe the blank entry, through
        // handleDoUpdateVisitedHistory.
        webView.setNeedsClearHistory(true);
        webView.attach();
    }

    /**
     * Constructs a new LeWebView with the given context each time; neither pool list is consulted.
     */
    public LeWebView getAvailableWebView(Context context) {
        return new LeWebView(context);
    }

    /**
     * Some times, a blank WebView should handle implicitly like a normal one.
     * 
     * @param url
     * @return True if handled.
     */
    public boolean shouldHandleGetTitle(String url) {
        // Only the exact string about:blank gives true. For example, "about:blank#x", null and ""
        // all give false.
        if (!TextUtils.isEmpty(url) && BLANK_URL.equals(url)) {
            return true;
        }
        return false;
    }

    /**
     * Uses the current URL as the title, so a blank view reports "about:blank".
     */
    public String getBlankURLTitle(LeWebView webView) {
        return webView.getCurrUrl();
    }

    /**
     * Detaches, blanks and clears the view, then releases it. The view joins neither list, so
     * getWebViewCountInPool does not change.
     */
    public void recycleWebView(LeWebView webview) {
        LeUI.removeFromParent(webview);
        webview.dettach();
        webview.loadUrl(BLANK_URL);
        webview.clearHistory();
        webview.release();
    }

    /**
     * Counts views still loading about:blank as well as ready ones.
     */
    public int getWebViewCountInPool() {
        return mDirtyWebViewList.size() + mAvailableWebViewList.size();
    }

    public void setForbidUsingRecycledOnce() {
        mForbidUsingRecycledOnce = true;
    }

    /**
     * Clear history of WebView for some pages like redirection from about:blank
     * to the real one.
     * 
     * @param webview
     * @param list
     *            History pages.
     * @param url
     *            Newly visited page. about:blank is the special one.
     * @param isReload
     */
    public void handleDoUpdateVisitedHistory(LeWebView webview, List<String> list, String url, boolean isReload) {
        if (webview != null && webview.isNeedsClearHistory()
                && !TextUtils.isEmpty(url) && !BLANK_URL.equals(url)
                && list != null && list.size() > 1
                && list.get(0) != null && BLANK_URL.equals(list.get(0))) {
            webview.setNeedsClearHistory(false);
            webview.clearHistory();
        }
    }

    /**
     * Releases every non-null view in both lists, then empties the lists.
     */
    public void release() {
        for (LeWebView webView : mDirtyWebViewList) {
            if (webView != null) {
                webView.release();
            }
        }
        mDirtyWebViewList.clear();

        for (LeWebView webView : mAvailableWebViewList) {
            if (webView != null) {
                webView.release();
            }
        }
        mAvailableWebViewList.clear();
    }
    
    /**
     * Attached only to views being parked in the pool; it promotes them once about:blank has
     * painted.
     */
    private class LeRecycledWebViewListener extends LeWebViewAndChromeClientAbstractListener {
        @Override
        public void onDidFirstPaint(LeWebView view) {
            // A paint of any other page leaves the view in the dirty list.
            if (view != null && view.getCurrUrl() != null
                    && view.getCurrUrl().equals(BLANK_URL)) {
                // A repeated first-paint callback for the same view is logged and ignored, so no
                // duplicate is added.
                if (!mAvailableWebViewList.contains(view)) {
                    onWebViewBecameAvailable(view);
                } else {
                    Log.w(LOGTAG, "onDidFirstPaint webview is already in Available List!");
                }
            }
        }

        @Override
        public void onUpdateWebViewInfo() {
            // Passes device, version and location info to the webview core.
            LeLocationInfo location = LeLocationManager.getInstance().getLocationInfo();
            StringBuilder sbLocation = new StringBuilder();
            if (null != location) {
                sbLocation.append("lon:" + location.getLongitude()).append(";");
                sbLocation.append("lat:" + location.getLatitude()).append(";");
                sbLocation.append("rad:" + location.getRadius()).append(";");
                sbLocation.append("pro:" + location.getProvince()).append(";");
                sbLocation.append("city:" + location.getCity()).append(";");
                sbLocation.append("dis:" + location.getDistrict()).append(";");
            }
            // Builds "imei=…&gt_ver=…&gt_uid=…&mercury=…&loc=lon:…;lat:…;…". loc is empty when
            // there is no location. The whole string is then URL-encoded, so its '&', '=' and ';'
            // arrive escaped.
            StringBuilder sbGT = new StringBuilder();
            sbGT.append("gt_ver=" + LeNetworkManager.getVersion());
            sbGT.append("&").append("gt_uid=" + LeNetworkManager.getUid());
            String imeiStr = LeMachineHelper.getImei();
            // A null or empty IMEI is replaced by the pseudo IMEI, so the imei field is filled
            // from one or the other.
            if (imeiStr == null || imeiStr.isEmpty()) {
                imeiStr = LeMachineHelper.getPseudoIMEI();
            }
            StringBuilder sbMachInfo = new StringBuilder();
            sbMachInfo.append("imei=" + imeiStr);
            sbMachInfo.append("&").append(sbGT);
            sbMachInfo.append("&").append("mercury=" + LeWebView.getVersion());
            sbMachInfo.append("&").append("loc=" + sbLocation.toString());
            // The one-argument encode uses the platform default charset and turns spaces into '+'.
            String encodeUserInfo = URLEncoder.encode(sbMachInfo.toString());
            LeWebViewController.setUserInfo(encodeUserInfo);
        }
        
    }
}
