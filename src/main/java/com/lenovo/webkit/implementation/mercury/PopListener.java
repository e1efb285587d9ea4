/*
 * Answers popup requests from the web view on behalf of an AndroidView. It supplies a plain error
 * page, and on long presses over a link or an image it builds a LeExplorePopmenu and hands it to
 * the parent's pop stack.
 */
package com.lenovo.webkit.implementation.mercury;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.lenovo.webkit.implementation.android.ErrorPage;
import com.lenovo.webkit.implementation.android.LeExplorePopmenu;
import com.lenovo.webkit.utils.SecurityState;

public class PopListener implements AWebViewPopupListener {
    
    private AndroidView mParent;
    private Context mContext;

    public PopListener(AndroidView view) {
        mParent = view;
        mContext = mParent.getContext();
    }

    @Override
    public View onGetErrorPage(Context context, ErrorPageClickListener listener, int reason) {
        return new ErrorPage(context);
    }

    @Override
    public void onSecurityStateChange(SecurityState state) {

    }

    @Override
    public boolean showBlankLongClickContextMenu() {
        return false;
    }

    /**
     * Shows the menu through the parent and still returns false. The link menu gets a two-entry
     * array, and the image menu below gets a one-entry array.
     */
    @Override
    public boolean showLinkItemLongClickContextMenu(String extra, Point clickPoint) {
        LeExplorePopmenu popMenu = new LeExplorePopmenu(mContext,
                new int[]{0, 0},
                null);
        mParent.showPopView(popMenu);
        return false;
    }

    @Override
    public boolean showPicItemLongCilckContextMenu(String extra, Point clickPoint) {
        LeExplorePopmenu popMenu = new LeExplorePopmenu(mContext,
                new int[]{0},
                null);
        mParent.showPopView(popMenu);
        return false;
    }
}
