/*
 * Builds element-hiding JavaScript and runs it in a web view's isolated world, drawing per-host
 * CSS, local-storage entries and cookies from ElemHideFilter by the frame URL's host. Script
 * templates are read from assets on first use and kept in static fields, and some are format
 * strings that receive CSS or flags. Values containing the $gmttime$ marker get the current epoch
 * milliseconds before they are applied.
 */
package com.lenovo.browser.adterminator;

import android.text.TextUtils;

import com.lenovo.browser.adterminator.filters.ElemHideFilter;
import com.lenovo.browser.core.data.LeFileHelper;
import com.lenovo.webkit.LeCookieManager;
import com.lenovo.webkit.LeWebView;

import java.util.ArrayList;

public class ElemHideHelper {

    /**
     * Asset paths of the script templates; each one is cached in the matching static field below
     * after the first read.
     */
    public static final String ONERROR_JS_ASSET_PATH = "adterminator/onerrorhandler";
    public static final String CSS_BLOCK_JS_ASSET_PATH = "adterminator/cssblock";
    public static final String HIDE_BOTTOM_FIXED_JS_ASSET_PATH = "adterminator/hidebottomfixed";
    public static final String CSS_HIDE_RULE_JS_ASSET_PATH = "adterminator/appendHideRule";

    /**
     * Reloaded only while null, so an empty asset read is kept and later calls keep returning
     * early.
     */
    public static String sOnErrorJsCache;
    public static String sCSSBlockJsCache;
    public static String sHideBottomFIxedJsCache;
    public static String sCSSHideRuleJsCache;

    /**
     * Format template whose %s becomes the full argument list of localStorage.setItem, so each
     * stored value is inserted verbatim as JavaScript arguments.
     */
    public static final String CSS_SET_LOCAL_STORAGE = "javascript: (function(){window.localStorage.setItem(%s)})()";
    /**
     * Placeholder replaced by System.currentTimeMillis() in local-storage and cookie values.
     */
    public static final String GMT_TIME_STRING = "$gmttime$";

    public static void injectOnErrorHandler(LeWebView webView) {
        if (webView == null) {
            return;
        }

        if (sOnErrorJsCache == null) {
            sOnErrorJsCache = LeFileHelper.getFromAsset(webView.getContext(), ONERROR_JS_ASSET_PATH);
        }
        webView.evaluateJavascriptInIsolatedWorld(sOnErrorJsCache, null, 1);
    }

    public static void injectElemHideCSS(LeWebView webView, String frameUrl) {

        if (webView == null || TextUtils.isEmpty(frameUrl)) {
            return ;
        }

        //get css from local map
        String css = ElemHideFilter.getElemHideCSS(Utils.getDomain(frameUrl));
        if (TextUtils.isEmpty(css)) {
            return;
        }

        if (sCSSBlockJsCache == null) {
            sCSSBlockJsCache = LeFileHelper.getFromAsset(webView.getContext(), CSS_BLOCK_JS_ASSET_PATH);
        }
        if (TextUtils.isEmpty(sCSSBlockJsCache)) {
            return;
        }

        // The CSS fills the template's format specifier via String.format, so a literal percent
        // sign in the template has to be written as "%%".
        String js = String.format(sCSSBlockJsCache, css);
        webView.evaluateJavascriptInIsolatedWorld(js, null, 1);
    }

    public static void injectElemHideBlockBottomFixed(LeWebView webView, String frameUrl) {

        if (webView == null || TextUtils.isEmpty(frameUrl)) {
            return;
        }

        //only for domains listed to hide bottom fixed elements
        if (!ElemHideFilter.isDomainNeedToHideBottomFixed(Utils.getDomain(frameUrl))) {
            return;
        }

        if (sHideBottomFIxedJsCache == null) {
            sHideBottomFIxedJsCache = LeFileHelper.getFromAsset(webView.getContext(), HIDE_BOTTOM_FIXED_JS_ASSET_PATH);
        }
        if (TextUtils.isEmpty(sHideBottomFIxedJsCache)) {
            return;
        }

        webView.evaluateJavascriptInIsolatedWorld(sHideBottomFIxedJsCache, null, 1);
    }

    public static void injectElemHideLocals(LeWebView webView, String frameUrl) {
        if (webView == null || TextUtils.isEmpty(frameUrl)) {
            return;
        }

        //get local storage values from local map
        ArrayList<String> locals = ElemHideFilter.getElemHideLocals(Utils.getDomain(frameUrl));
        if (locals == null || locals.size() <= 0) {
            return;
        }

        String localStr;
        // Runs one script per entry; for example "t=$gmttime$" is sent as "t=" followed by the
        // current millisecond count.
        for (String localVal: locals) {
            if (localVal != null && localVal.contains(GMT_TIME_STRING)) {
                localStr = localVal.replace(GMT_TIME_STRING, String.valueOf(System.currentTimeMillis()));
            } else {
                localStr = localVal;
            }

            String css_set_local_storage = String.format(CSS_SET_LOCAL_STORAGE, localStr);
            webView.evaluateJavascriptInIsolatedWorld(css_set_local_storage, null, 1);
        }
    }


    public static void injectElemHideCookies(LeWebView webView, String frameUrl) {
        if (webView == null || TextUtils.isEmpty(frameUrl)) {
            return;
        }

        //get cookies from local map
        ArrayList<String> cookies = ElemHideFilter.getElemHideCookies(Utils.getDomain(frameUrl));
        if (cookies == null || cookies.size() <= 0) {
            return;
        }

        String cookieStr;
        for (String cookieVal: cookies) {
            if (cookieVal != null && cookieVal.contains(GMT_TIME_STRING)) {
                cookieStr = cookieVal.replace(GMT_TIME_STRING, String.valueOf(System.currentTimeMillis()));
            } else {
                cookieStr = cookieVal;
            }

            // Each cookie is set for the full frame URL rather than the bare host.
            LeCookieManager.setCookie(webView.getContext(), frameUrl, cookieStr);
        }

    }

    /**
     * Unlike the other injectors, the flag and CSS come from the caller rather than
     * ElemHideFilter, and they fill the template's two specifiers in that order.
     */
    public static void injectElemHideRuleCSS(LeWebView webView, String frameUrl, String domainIgnoredFlag, String elmHideCss) {
        if (webView == null || TextUtils.isEmpty(frameUrl)) {
            return;
        }

        if (sCSSHideRuleJsCache == null) {
            sCSSHideRuleJsCache = LeFileHelper.getFromAsset(webView.getContext(), CSS_HIDE_RULE_JS_ASSET_PATH);
        }
        if (TextUtils.isEmpty(sCSSHideRuleJsCache)) {
            return;
        }

        String js = String.format(sCSSHideRuleJsCache, domainIgnoredFlag, elmHideCss);
        webView.evaluateJavascriptInIsolatedWorld(js, null, 1);
    }
}
