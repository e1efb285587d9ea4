/*
 * Each read parses the whole stored list and each save rewrites it. save reads all apps through
 * query, drops entries with the same url, appends the new one and writes the list back with its
 * local fields. Both static methods synchronize on the class, so a save cannot interleave with
 * another save or query in this process.
 */
package com.lenovo.browser.appstore;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lenovo.browser.core.LeContextContainer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A web or Android app added from the app store page. The added apps are kept as a JSON list
 * (AppJsonParser) in the shared preferences file "appstore_apps", one entry per URL.
 */
public class AppInfo {
    private static final String PREFS = "appstore_apps";
    private static final String KEY_APPS = "apps";

    public String id;
    public String key;
    public String type;
    public String name;
    public String url;
    public String iconUrl;
    public String iconPath;
    public String shortcutId;

    public String getUrl() {
        return url;
    }

    public String getIconDir() {
        return LeContextContainer.sContext.getFilesDir().getPath() + File.separator + "app_icons";
    }

    public String getIconFileName() {
        // The icon name hashes the icon URL, or the page URL when iconUrl is null. String.valueOf
        // turns a null url into 'null', so the name is never null.
        return Integer.toHexString((iconUrl != null ? iconUrl : String.valueOf(url)).hashCode()) + ".png";
    }

    private static SharedPreferences prefs() {
        return LeContextContainer.sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** All saved apps whose fields contain no value differing from the example's (null: all). */
    public static synchronized List<AppInfo> query(Class<AppInfo> clazz, AppInfo example) {
        List<AppInfo> all = AppJsonParser.parseApps(prefs().getString(KEY_APPS, "[]"));
        // parseApps returns null on malformed JSON, so a corrupt entry reads as an empty list and
        // the next save overwrites it.
        if (all == null) return new ArrayList<>();
        if (example == null) return all;
        List<AppInfo> matching = new ArrayList<>();
        for (AppInfo app : all) {
            // Only url and id take part in the match, and the example's other fields are ignored.
            if ((example.url == null || example.url.equals(app.url))
                    && (example.id == null || example.id.equals(app.id))) {
                matching.add(app);
            }
        }
        return matching;
    }

    public static List<AppInfo> findByUrl(String url) {
        AppInfo example = new AppInfo();
        example.url = url;
        return query(AppInfo.class, example);
    }

    /** Adds the app, replacing a saved one with the same URL. */
    public static synchronized void save(AppInfo app) {
        List<AppInfo> all = query(AppInfo.class, null);
        for (int i = all.size() - 1; i >= 0; i--) {
            // TextUtils.equals treats two null urls as equal, so at most one app without a url is
            // kept.
            if (TextUtils.equals(all.get(i).url, app.url)) all.remove(i);
        }
        all.add(app);
        // apply writes to disk asynchronously, but the in-memory preferences show the new list at
        // once.
        prefs().edit().putString(KEY_APPS, AppJsonParser.appsToJson(all, true)).apply();
    }

    public static String createShortcutId(AppInfo app) {
        // The id comes from the url hash alone, so apps with the same url share a shortcut id, in
        // step with save's one-entry-per-url rule.
        return "app_" + Integer.toHexString(String.valueOf(app.url).hashCode());
    }
}
