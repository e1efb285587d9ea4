/*
 * Thin wrapper that names one SharedPreferences file and its open mode. Every get or put looks the
 * file up again through getSharedPreferences with the caller's context, so a helper holds no
 * Android state and can be created freely. Writes use apply, which updates memory at once, saves
 * to disk in the background and reports no errors.
 */
package com.lenovo.browser.core.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Reads and writes one SharedPreferences file (the app's default one when the name is null). */
public class LeSpHelper {
    private final String mName;
    private final int mMode;

    public LeSpHelper(String name) {
        // Private mode keeps the file accessible only to this app.
        this(name, Context.MODE_PRIVATE);
    }

    public LeSpHelper(String name, int mode) {
        mName = name;
        mMode = mode;
    }

    public String getName() {
        return mName;
    }

    @SuppressWarnings("deprecation")
    public SharedPreferences getSharedPreferences(Context context) {
        // A null name selects the default preferences, and mMode is then not used.
        if (mName == null) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
        return context.getSharedPreferences(mName, mMode);
    }

    public boolean contains(Context context, String key) {
        return getSharedPreferences(context).contains(key);
    }

    /**
     * A value stored under the key with another type makes these getters throw ClassCastException,
     * which LeSharedPrefUnit catches.
     */
    public boolean getBoolean(Context context, String key, boolean def) {
        return getSharedPreferences(context).getBoolean(key, def);
    }

    public int getInt(Context context, String key, int def) {
        return getSharedPreferences(context).getInt(key, def);
    }

    public long getLong(Context context, String key, long def) {
        return getSharedPreferences(context).getLong(key, def);
    }

    public String getString(Context context, String key, String def) {
        return getSharedPreferences(context).getString(key, def);
    }

    public void putBoolean(Context context, String key, boolean value) {
        // Each put opens its own editor, so several puts in a row are separate apply calls.
        getSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public void putInt(Context context, String key, int value) {
        getSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public void putLong(Context context, String key, long value) {
        getSharedPreferences(context).edit().putLong(key, value).apply();
    }

    public void putString(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, value).apply();
    }

    public void remove(Context context, String key) {
        getSharedPreferences(context).edit().remove(key).apply();
    }
}
