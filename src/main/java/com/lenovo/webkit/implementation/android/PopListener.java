/*
 * Answers WebView popup requests for an AndroidView: error pages are childless ErrorPage views,
 * and link or picture long-presses show a LeExplorePopmenu through the parent. Each menu callback
 * returns false.
 */
package com.lenovo.webkit.implementation.android;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.webkit.WebView;

import com.lenovo.webkit.utils.SecurityState;

public class PopListener  implements AWebViewPopupListener {

    private Context mContext;    
    private AndroidView mParent;
    public PopListener(AndroidView parent) {
        mParent = parent;
        mContext = mParent.getContext();
    }

    public View onGetErrorPage(Context context, ErrorPageClickListener l , int errorCode) {
        return new ErrorPage(context);
    }

    public boolean showLinkItemLongClickContextMenu(String url, Point point) {
        // Two 0 entries give two placeholder items, and the null callback means touching the menu
        // does not dismiss it.
        mParent.showPopView(new LeExplorePopmenu(mContext,new int[]{0,0},null));
        return false;
    }

    public boolean showPicItemLongCilckContextMenu(String url, Point point,WebView webView) {
        mParent.showPopView(new LeExplorePopmenu(mContext,new int[]{0},null));
        return false;
    }

    public boolean showBlankLongClickContextMenu() {
        return false;
    }

    public void onSecurityStateChange(SecurityState state) {
    }

}
