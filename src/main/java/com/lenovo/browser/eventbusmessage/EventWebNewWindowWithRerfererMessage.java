/*
 * Carries a source LeWebView and, depending on the constructor, either a URL with a referer or a
 * new LeWebView with a use-new flag. Views are held through WeakReference, so getWebView and
 * getNewWebView return null once a view has been collected.
 */
package com.lenovo.browser.eventbusmessage;

import com.lenovo.webkit.LeWebView;

import java.lang.ref.WeakReference;

public class EventWebNewWindowWithRerfererMessage {
    private WeakReference<LeWebView> reference;
    private WeakReference<LeWebView> newWindowView;
    String mUrl;
    String mRerferer;
    boolean mUseNew = true;

    public EventWebNewWindowWithRerfererMessage(LeWebView webView,String url,String refer)
    {
        reference = new WeakReference<>(webView);
        mUrl = url;
        mRerferer = refer;
        // The URL form always sets mUseNew to false, overriding the field's true default.
        mUseNew = false;
    }

    public EventWebNewWindowWithRerfererMessage(LeWebView webView,LeWebView newView,String url,boolean bUseNew) {
        reference = new WeakReference<>(webView);
        // This form stores its url argument as the referer and leaves mUrl null, so getWebUrl
        // returns null.
        mRerferer = url;
        // A null newView leaves newWindowView null, which getNewWebView checks for.
        if (newView != null)
            newWindowView = new WeakReference<>(newView);
        mUseNew = bUseNew;
    }

    public LeWebView getNewWebView()
    {
        if (newWindowView != null)
        {
            return newWindowView.get();
        }
        return null;
    }

    public String getRerferer() {
        return mRerferer;
    }

    public boolean getUseNew()
    {
        return mUseNew;
    }

    public String getWebUrl()
    {
        return mUrl;
    }
    public LeWebView getWebView()
    {
        if (reference != null)
        {
            return reference.get();
        }
        return null;
    }
}
