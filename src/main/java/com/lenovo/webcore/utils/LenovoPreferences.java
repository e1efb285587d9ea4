/*
 * Keeps string values in the private "lenovo_webcore" preferences file through one lazily created
 * instance, which callers reach directly or through the two static shortcuts.
 */
package com.lenovo.webcore.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small string store of the web core ("lenovo_webcore" shared preferences).
 */
public class LenovoPreferences {
    private static LenovoPreferences sInstance;

    public static synchronized LenovoPreferences getInstance() {
        if (sInstance == null) {
            sInstance = new LenovoPreferences();
        }
        return sInstance;
    }

    /**
     * The file is looked up anew on every call, so nothing is stored before the app context is
     * set: reads then return defValue and writes are silently dropped.
     */
    private SharedPreferences prefs() {
        Context context = GlobalStatics.getAppContext();
        return context == null ? null : context.getSharedPreferences("lenovo_webcore", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        SharedPreferences p = prefs();
        return p == null ? defValue : p.getString(key, defValue);
    }

    public void putString(String key, String value) {
        SharedPreferences p = prefs();
        if (p != null) {
            // apply() updates the in-memory values at once, so getString sees the new value
            // immediately, but it writes to disk in the background.
            p.edit().putString(key, value).apply();
        }
    }

    public static String getStringValue(String key, String defValue) {
        return getInstance().getString(key, defValue);
    }

    public static void putStringVaule(String key, String value) {
        getInstance().putString(key, value);
    }
}
