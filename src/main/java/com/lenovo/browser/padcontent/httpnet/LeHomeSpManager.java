/*
 * Reads and writes home-screen settings in one private SharedPreferences file. The settings are
 * two string values, the chosen background and a recommended-background list, plus four boolean
 * display flags. with(context) must run first because it opens the file. Until then every getter
 * returns its default ("" or true), and every setter or delete does nothing. All writes go through
 * applyToEditor, which uses apply(), so later reads on the same preferences see the new value at
 * once while the disk write happens later.
 */
package com.lenovo.browser.padcontent.httpnet;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 管理首页存储的一些数据
 */
public class LeHomeSpManager {
    /**
     * The one file name shared by every key below. MODE_PRIVATE keeps the file readable only by
     * this app.
     */
    private static final String SP_HOME_CUSTOM_NAME = "hd_home_custom";
    //首页背景图
    private static final String SP_KEY_HOME_BG = "home_bg";
    //首页背景图推荐列表
    private static final String SP_KEY_HOME_BGS = "home_bgs";
    //首页是否展示站点引导
    private static final String SP_KEY_HOME_SITE_GUIDE = "home_site_guide";
    //极速搜索动态设置说明
    private static final String SP_KEY_SPEED_SEARCH_GUIDE = "speed_search_guide";
    //首页天气信息是否展示
    private static final String SP_KEY_HOME_SHOW_WEATHER = "home_show_weather";
    //首页常用网址展示
    private static final String SP_KEY_HOME_SHOW_COMMON = "home_show_common";

    private SharedPreferences mPreferences;

    /**
     * Returns this for chaining, for example new LeHomeSpManager().with(ctx).getHomeBg(). Calling
     * it again with another context reopens the same named file.
     */
    public LeHomeSpManager with(Context context) {
        mPreferences = context.getSharedPreferences(SP_HOME_CUSTOM_NAME, Context.MODE_PRIVATE);
        return this;
    }

    /**
     * Returns the stored string unparsed. "" means never saved, deleted, or with() not yet called,
     * and the three cases cannot be told apart.
     */
    public String getHomeBgs() {
        if (mPreferences != null) {
            return mPreferences.getString(SP_KEY_HOME_BGS, "");
        }
        return "";
    }

    public void saveHomeBgs(String jsonStr) {
        // Null or empty input is ignored rather than stored, so clearing the list must go through
        // deleteHomeBgs.
        if (mPreferences == null || TextUtils.isEmpty(jsonStr)) {
            return;
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(SP_KEY_HOME_BGS, jsonStr);
        applyToEditor(editor);
    }

    public void deleteHomeBgs() {
        if (mPreferences != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            // Writes "" instead of removing the key, and getHomeBgs reports this the same as a
            // missing key.
            editor.putString(SP_KEY_HOME_BGS, "");
            applyToEditor(editor);
        }
    }

    public String getHomeBg() {
        if (mPreferences != null) {
            return mPreferences.getString(SP_KEY_HOME_BG, "");
        }
        return "";
    }

    public void saveHomeBg(String path) {
        // Same rule as saveHomeBgs: an empty path leaves the previous value in place, so only
        // deleteHomeBg clears it.
        if (mPreferences == null || TextUtils.isEmpty(path)) {
            return;
        }
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(SP_KEY_HOME_BG, path);
        applyToEditor(editor);
    }

    public void deleteHomeBg() {
        if (mPreferences != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString(SP_KEY_HOME_BG, "");
            applyToEditor(editor);
        }
    }

    public boolean isShowSiteGuide() {
        if (mPreferences != null) {
            // Every flag defaults to true, so a guide or section shows until it is explicitly
            // turned off.
            return mPreferences.getBoolean(SP_KEY_HOME_SITE_GUIDE, true);
        }
        return true;
    }

    public void setShowSiteGuide(boolean showSiteGuide) {
        if (mPreferences != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putBoolean(SP_KEY_HOME_SITE_GUIDE, showSiteGuide);
            applyToEditor(editor);
        }
    }

    public boolean isShowCommonWeb() {
        if (mPreferences != null) {
            return mPreferences.getBoolean(SP_KEY_HOME_SHOW_COMMON, true);
        }
        return true;
    }

    /**
     * Unlike the string savers, the boolean setters store either value, so false is written and
     * later read back as false.
     */
    public void setShowCommonWeb(boolean showSiteGuide) {
        if (mPreferences != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putBoolean(SP_KEY_HOME_SHOW_COMMON, showSiteGuide);
            applyToEditor(editor);
        }
    }

    public boolean isShowSpeedSearchGuide() {
        if (mPreferences != null) {
            return mPreferences.getBoolean(SP_KEY_SPEED_SEARCH_GUIDE, true);
        }
        return true;
    }

    public void setShowSpeedSearchGuide(boolean showSearchGuide) {
        if (mPreferences != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putBoolean(SP_KEY_SPEED_SEARCH_GUIDE, showSearchGuide);
            applyToEditor(editor);
        }
    }

    public boolean isShowWeather() {
        if (mPreferences != null) {
            return mPreferences.getBoolean(SP_KEY_HOME_SHOW_WEATHER, true);
        }
        return true;
    }

    public void setShowWeather(boolean showWeather) {
        if (mPreferences != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putBoolean(SP_KEY_HOME_SHOW_WEATHER, showWeather);
            applyToEditor(editor);
        }
    }

    /**
     * The single place where edits are committed. apply() queues the disk write and reports no
     * failure to the caller.
     */
    private void applyToEditor(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
