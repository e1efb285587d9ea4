/*
 * Holds two resource ids for the custom default bookmarks; both start at 0, Android's null
 * resource id, until set.
 */
package com.lenovo.browser.database;

/**
 * Customised default bookmarks: string-array resource ids of the titles and of the urls.
 */
public class LeBookmarkData {

    private int mTitlesId;
    private int mUrlsId;

    public int getTitlesId() {
        return mTitlesId;
    }

    public void setTitlesId(int value) {
        mTitlesId = value;
    }

    public int getUrlsId() {
        return mUrlsId;
    }

    public void setUrlsId(int value) {
        mUrlsId = value;
    }
}
