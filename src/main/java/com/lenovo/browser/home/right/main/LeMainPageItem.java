/*
 * Immutable app entry; all four values are set once and never change. When LeMainPageManager saves
 * it with Gson, the field names become the JSON keys, so renaming a field stops old saved entries
 * from reading back.
 */
package com.lenovo.browser.home.right.main;

/**
 * An app entry placed on the browser's main page: its title, url, icon url and app class.
 */
public class LeMainPageItem {
    private final String mTitle;
    private final String mUrl;
    private final String mIconUrl;
    private final String mAppClass;

    public LeMainPageItem(String title, String url, String iconUrl, String appClass) {
        mTitle = title;
        mUrl = url;
        mIconUrl = iconUrl;
        mAppClass = appClass;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getAppClass() {
        return mAppClass;
    }
}
