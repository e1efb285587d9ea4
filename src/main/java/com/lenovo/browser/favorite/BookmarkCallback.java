/*
 * Single-method sink: the implementation decides how the given title and url are stored.
 */
package com.lenovo.browser.favorite;

/**
 * Receives the title and url a customised processor wants saved as a bookmark.
 */
public interface BookmarkCallback {

    void save(String title, String url);
}
