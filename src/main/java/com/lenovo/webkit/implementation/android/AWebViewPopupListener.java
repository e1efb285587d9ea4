/*
 * Declares the popups an AWebView asks its host for. AndroidView answers each one from its
 * IEventClient, and returns null or false when no client is set.
 */
package com.lenovo.webkit.implementation.android;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.webkit.WebView;

import com.lenovo.webkit.utils.SecurityState;

/**
 * Popups an AWebView asks its host for: error page, long-press menus, security state.
 */
public interface AWebViewPopupListener {
    interface ErrorPageClickListener {
        /** 1 reloads, 2 goes back. */
        void onClick(int button);
    }

    /**
     * Returns null when the host has no page for this error code.
     */
    View onGetErrorPage(Context context, ErrorPageClickListener l, int errorCode);

    boolean showLinkItemLongClickContextMenu(String url, Point point);

    boolean showPicItemLongCilckContextMenu(String url, Point point, WebView webView);

    boolean showBlankLongClickContextMenu();

    void onSecurityStateChange(SecurityState state);
}
