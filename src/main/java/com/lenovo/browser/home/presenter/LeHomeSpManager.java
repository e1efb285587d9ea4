/*
 * Stores home page settings in one private SharedPreferences file: site data under a current and
 * an old key, one or several backgrounds, the common sites list, and four visibility flags.
 * with(context) must be called first; until then every getter returns its default ("" for strings,
 * true for flags) and every setter does nothing. The string save methods ignore empty input, so
 * values are cleared through the delete methods, which store "" rather than removing the key.
 * Every write passes through applyToEditor.
 */
package com.lenovo.browser.home.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;


public class LeHomeSpManager {
    /**
     * Null until with() is called; every method checks it before touching storage.
     */
    private SharedPreferences mPreferences;

    /**
     * Name of the preferences file; all keys below live in it.
     */
    private static final String SP_HOME_CUSTOM_NAME = "hd_home_custom";
    /**
     * Current site data key; the old key below holds site data kept apart from it and read through
     * getSiteDataOld.
     */
    private static final String SP_KEY_HOME_SITE = "home_site_new";
    private static final String SP_KEY_HOME_SITE_OLD = "home_site";
    private static final String SP_KEY_HOME_SITE_GUIDE = "home_site_guide";
    private static final String SP_KEY_HOME_SHOW_COMMON = "home_show_common";
    private static final String SP_KEY_HOME_SHOW_WEATHER = "home_show_weather";
    private static final String SP_KEY_HOME_BG = "home_bg";
    private static final String SP_KEY_HOME_BGS = "home_bgs";
    private static final String SP_KEY_HOME_COMMONS = "home_commons";

    private static final String SP_KEY_SPEED_SEARCH_GUIDE = "speed_search_guide";

    /**
     * Returns this for chaining, e.g. new LeHomeSpManager().with(ctx).getSiteData(). A later call
     * replaces the handle with the file from the new context.
     */
    public LeHomeSpManager with(Context context) {
        mPreferences = context.getSharedPreferences(SP_HOME_CUSTOM_NAME, Context.MODE_PRIVATE);
        return this;
    }

    /**
     * Returns "" both before with() and when nothing is stored, so callers cannot tell these cases
     * apart.
     */
    public String getSiteData() {
        if (mPreferences != null) {
            return mPreferences.getString(SP_KEY_HOME_SITE, "");
        }
        return "";
    }

    /**
     * Null or empty data is ignored and the stored value is kept; deleting is left to the delete
     * methods.
     */
    public void saveSiteData(String data) {
        if (mPreferences != null && !TextUtils.isEmpty(data)) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString(SP_KEY_HOME_SITE, data);
            applyToEditor(editor);
        }
    }

    public String getSiteDataOld() {
        if (mPreferences != null) {
            return mPreferences.getString(SP_KEY_HOME_SITE_OLD, "");
        }
        return "";
    }

    /**
     * Blanks the old site key only; the file also holds the current site data. Any exception is
     * printed and swallowed, so the caller always continues.
     */
    public void deleteSiteDataOld(Context context) {
        if (mPreferences != null) {
            try {
                SharedPreferences.Editor editor = mPreferences.edit();
                editor.putString(SP_KEY_HOME_SITE_OLD, "");
                applyToEditor(editor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Defaults to true, so the guide shows until setShowSiteGuide(false) is saved.
     */
    public boolean isShowSiteGuide() {
        if (mPreferences != null) {
            return mPreferences.getBoolean(SP_KEY_HOME_SITE_GUIDE, true);
        }
        return true;
    }

    public void setShowSiteGuide(boolean isShow) {
        if (mPreferences != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putBoolean(SP_KEY_HOME_SITE_GUIDE, isShow);
            applyToEditor(editor);
        }
    }

    public boolean isShowCommonWeb() {
        if (mPreferences != null) {
            return mPreferences.getBoolean(SP_KEY_HOME_SHOW_COMMON, true);
        }
        return true;
    }

    public void setShowCommonWeb(boolean isShow) {
        if (mPreferences != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putBoolean(SP_KEY_HOME_SHOW_COMMON, isShow);
            applyToEditor(editor);
        }
    }

    public boolean isShowWeather() {
        if (mPreferences != null) {
            return mPreferences.getBoolean(SP_KEY_HOME_SHOW_WEATHER, true);
        }
        return true;
    }

    public void setShowWeather(boolean isShow) {
        if (mPreferences != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putBoolean(SP_KEY_HOME_SHOW_WEATHER, isShow);
            applyToEditor(editor);
        }
    }

    public String getHomeBg() {
        if (mPreferences != null) {
            return mPreferences.getString(SP_KEY_HOME_BG, "");
        }
        return "";
    }

    public void saveHomeBg(String data) {
        if (mPreferences != null && !TextUtils.isEmpty(data)) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString(SP_KEY_HOME_BG, data);
            applyToEditor(editor);
        }
    }

    /**
     * Writes "" instead of removing the key, so getHomeBg then returns "" just as if nothing had
     * been stored.
     */
    public void deleteHomeBg() {
        if (mPreferences != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString(SP_KEY_HOME_BG, "");
            applyToEditor(editor);
        }
    }

    public String getHomeBgs() {
        if (mPreferences != null) {
            return mPreferences.getString(SP_KEY_HOME_BGS, "");
        }
        return "";
    }

    /**
     * Same rule as saveHomeBg, but for the background list key: empty input keeps the old value.
     */
    public void saveHomeBgs(String data) {
        if (mPreferences != null && !TextUtils.isEmpty(data)) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString(SP_KEY_HOME_BGS, data);
            applyToEditor(editor);
        }
    }

    public void deleteHomeBgs() {
        if (mPreferences != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString(SP_KEY_HOME_BGS, "");
            applyToEditor(editor);
        }
    }

    public String getHomeCommons() {
        if (mPreferences != null) {
            return mPreferences.getString(SP_KEY_HOME_COMMONS, "");
        }
        return "";
    }

    /**
     * Empty or null data leaves the stored common sites untouched.
     */
    public void saveHomeCommons(String data) {
        if (mPreferences != null && !TextUtils.isEmpty(data)) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString(SP_KEY_HOME_COMMONS, data);
            applyToEditor(editor);
        }
    }

    public void deleteHomeCommons() {
        if (mPreferences != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString(SP_KEY_HOME_COMMONS, "");
            applyToEditor(editor);
        }
    }

    /**
     * Defaults to true like the other flags, so a fresh install shows the speed search guide.
     */
    public boolean isShowSpeedSearchGuide() {
        if (mPreferences != null) {
            return mPreferences.getBoolean(SP_KEY_SPEED_SEARCH_GUIDE, true);
        }
        return true;
    }

    public void setShowSpeedSearchGuide(boolean isShow) {
        if (mPreferences != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putBoolean(SP_KEY_SPEED_SEARCH_GUIDE, isShow);
            applyToEditor(editor);
        }
    }

    /**
     * Lint flags the version check as obsolete; the suppression keeps the branch as it is.
     */
    @SuppressLint("ObsoleteSdkInt")
    private void applyToEditor(SharedPreferences.Editor editor) {
        // From API 9, apply() updates memory at once and writes to disk in the background without
        // blocking; commit() writes synchronously and is used only below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
