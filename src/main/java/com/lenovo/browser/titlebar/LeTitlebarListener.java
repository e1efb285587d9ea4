/*
 * Events a title bar reports to its owner: reset, search and URL input taps, quick menu buttons,
 * bookmarking and star taps.
 */
package com.lenovo.browser.titlebar;

import android.graphics.Point;

public interface LeTitlebarListener {

    void onReset(LeTitlebarView titlebarView);

    void onSearchClick(String uri);

    void onUrlInputClick(String uri);

    void onQuickMenuButtonClick(int id, Object msg);

    void onAddBookmark(String title, String url);

    void onStarClick(Point point);

}
