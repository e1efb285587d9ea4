/*
 * Holds the main-page app list in a process-wide singleton that loads the JSON string from SP once
 * on creation and writes the whole list back on every insert. All access is synchronized on the
 * instance, and readers get a copy, so changes to a returned list never reach the stored one.
 */
package com.lenovo.browser.home.right.main;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * The app entries on the browser's main page, kept as JSON in SP (one entry per url).
 */
public class LeMainPageManager {
    private static LeMainPageManager sInstance;
    private final LeSharedPrefUnit mAppsSp = new LeSharedPrefUnit(LePrimitiveType.STRING, "main_page_apps", "");
    private List<LeMainPageItem> mApps = new ArrayList<>();

    private LeMainPageManager() {
        refreshDataSync();
    }

    public static synchronized LeMainPageManager getInstance() {
        if (sInstance == null) {
            sInstance = new LeMainPageManager();
        }
        return sInstance;
    }

    /** Reloads the entries from storage. */
    public synchronized void refreshDataSync() {
        List<LeMainPageItem> apps = null;
        String json = mAppsSp.getString();
        if (!TextUtils.isEmpty(json)) {
            try {
                // Gson maps the stored keys onto LeMainPageItem's field names.
                apps = new Gson().fromJson(json, new TypeToken<List<LeMainPageItem>>() {
                }.getType());
            } catch (Exception e) {
                // Unreadable stored JSON is logged and treated as no entries.
                e.printStackTrace();
            }
        }
        // Empty storage and a failed parse both leave an empty list, never null.
        mApps = apps != null ? apps : new ArrayList<LeMainPageItem>();
    }

    public synchronized List<LeMainPageItem> getAppList() {
        return new ArrayList<>(mApps);
    }

    /** Adds an entry unless one with the same url is there already. */
    public synchronized void insertMainPageApp(String title, String url, String iconUrl, String appClass) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        for (LeMainPageItem item : mApps) {
            // Urls are compared exactly, so "a.com/" and "a.com" count as different entries.
            if (url.equals(item.getUrl())) {
                return;
            }
        }
        mApps.add(new LeMainPageItem(title, url, iconUrl, appClass));
        // The whole list is rewritten each time, so after an insert the storage always mirrors
        // mApps.
        mAppsSp.setValue(new Gson().toJson(mApps));
    }
}
