/*
 * Wraps the platform CookieManager singleton behind a static flag, sInited. The setters call
 * init() on first use, so they always reach the platform. Removals and getCookie do nothing before
 * init, and getCookie then returns an empty string. releseModule clears session cookies only if
 * init has run, then resets the flag so that later reads and removals are skipped until the next
 * init or setter call.
 */
package com.lenovo.webkit.implementation.android;

import android.content.Context;

import com.lenovo.webkit.utils.WVLog;
import android.webkit.CookieManager;

public class AndroidCookieManager {

    private static boolean sInited;

    public static void init(Context context) {
        // Only the side effect matters here: fetching the shared instance makes it exist before
        // sInited marks it usable.
        CookieManager.getInstance();
        sInited = true;
    }

    public static void releseModule() {
        if (sInited) {
            try {
                // Any exception from clearing session cookies is swallowed, so the flag below is
                // still reset.
                WVLog.e("xyz call removeSessionCookie");
                CookieManager.getInstance().removeSessionCookie();
            } catch (Exception ex) {
            }
        }
        sInited = false;
    }

    public static void removeCookie(Context context) {
        if (sInited)
            CookieManager.getInstance().removeAllCookie();
    }

    public static void removeSessionCookie(Context context) {
        if (sInited)
            CookieManager.getInstance().removeSessionCookie();
    }

    public static void setAcceptCookie(Context context, boolean accept) {
        if (!sInited)
            init(context);
        CookieManager.getInstance().setAcceptCookie(accept);

    }

    public static void setCookie(Context context, String url, String value) {
        if (!sInited)
            init(context);
        CookieManager.getInstance().setCookie(url, value);
    }

    

    public static String getCookie(String url) {
    	// The empty default is returned only before init; after init the platform result is passed
    	// through, and it can be null when the URL has no cookies.
    	String temp = "";
    	if(sInited)
    	temp = CookieManager.getInstance().getCookie(url);
    	return temp;
    }
}
