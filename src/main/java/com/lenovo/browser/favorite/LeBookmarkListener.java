/*
 * Lists the calls the bookmark views make. The click methods pass the item model, and the
 * long-click and manage-click methods also pass the view the touch came from.
 */
package com.lenovo.browser.favorite;

import android.view.View;

/**
 * Events of the bookmark list views, handled by LeBookmarkBridger (or by the PC bookmark view).
 */
public interface LeBookmarkListener {

    void onBackPress();

    void onBookmarkClick(LeBookmarkItemModel model);

    void onBookmarkLongClick(View from, LeBookmarkItemModel model);

    void onBookmarkManageBack();

    void onBookmarkManageClick(View from);

    void onBookmarkAddHome(LeBookmarkItemModel model);
}
