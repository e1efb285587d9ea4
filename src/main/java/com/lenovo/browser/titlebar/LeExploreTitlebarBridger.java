/*
 * Opens the bookmark-add view for the page now being viewed when the titlebar star is tapped, and
 * does nothing for URL input taps. The star handler reads the current title and URL from the
 * control center's explore wrapper, shows the status bar, fills the shared bookmark-add view and
 * opens it full screen with that view's own callback.
 */
package com.lenovo.browser.titlebar;

import android.content.Context;
import android.graphics.Point;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.explornic.LeExploreManager;
import com.lenovo.browser.favorite.LeBookmarkAddView;
import com.lenovo.browser.favorite.LeBookmarkManager;

public class LeExploreTitlebarBridger extends LeTitlebarBridger {
    private static final int ID_POP_ADD_BOOKMARK = 0;
    private static final int ID_POP_ADD_HOME = 1;
    private static final int ID_ENTER_FAVORITE = 2;

    public LeExploreTitlebarBridger(Context context) {
        super(context);
    }

    @Override
    public void onStarClick(Point position) {
        LeExploreManager wrapper = LeControlCenter.getInstance().getCurrentExploreWrapper();
        // Returns early when no explore wrapper is current, so the bookmark view never opens
        // without a page to take a title and URL from.
        if (wrapper == null) return;
        String title = wrapper.getCurrentTitle();
        String url = wrapper.getCurrentUrl();
        LeControlCenter.getInstance().showStatusBar();
        LeBookmarkAddView bookmarkAddView = LeBookmarkManager.getInstance().getBookmarkAddView();
        // Only the title and link come from the page; the other two arguments are passed as an
        // empty string and null.
        bookmarkAddView.setTitleAndLink(title, url, "", null);
        LeControlCenter.getInstance().showFullScreen(bookmarkAddView, bookmarkAddView.createCallback());
    }

    @Override
    public void onUrlInputClick(String url) {

    }
}
