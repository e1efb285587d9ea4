/*
 * Views and menus an engine AWebView asks its host to supply: the error page, long-press menus for
 * blank space, links and pictures, and security-state changes.
 */
package com.lenovo.webkit.implementation.mercury;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.lenovo.webkit.utils.SecurityState;

/**
 * Popups an engine AWebView asks its host for: error page, long-press menus, security state.
 */
public interface AWebViewPopupListener {
    interface ErrorPageClickListener {
        /** 1 reloads, 2 goes back. */
        void onClick(int button);
    }

    /**
     * AndroidView returns null when no event client is set.
     */
    View onGetErrorPage(Context context, ErrorPageClickListener listener, int errorCode);

    void onSecurityStateChange(SecurityState state);

    boolean showBlankLongClickContextMenu();

    boolean showLinkItemLongClickContextMenu(String url, Point point);

    boolean showPicItemLongCilckContextMenu(String url, Point point);
}
