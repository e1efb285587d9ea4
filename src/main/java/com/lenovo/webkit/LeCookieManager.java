/*
 * Static calls that read, write and clear cookies, passed straight to CookieMananagerFactory, so
 * the browser reaches cookies without touching engine types.
 */
package com.lenovo.webkit;

import android.content.Context;

import com.lenovo.webkit.basic.CookieMananagerFactory;

/**
 * Cookie store of the active engine.
 */
public class LeCookieManager {
    public static String getCookie(String url) {
        return CookieMananagerFactory.getCookie(url);
    }

    public static void removeCookie(Context context) {
        CookieMananagerFactory.removeCookie(context);
    }

    public static void setCookie(Context context, String url, String cookie) {
        CookieMananagerFactory.setCookie(context, url, cookie);
    }
}
