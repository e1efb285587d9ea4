/*
 * Implemented by views that must redraw or re-read their look when onThemeChanged is called.
 */
package com.lenovo.browser.core.ui;

/** A view that re-reads its colours and drawables when the theme (day/night, skin) changes. */
public interface LeThemable {
    void onThemeChanged();
}
