/*
 * Wraps one private SharedPreferences file that holds home customization strings: the site list,
 * commons, bubble and a legacy site key. with(context) must be called first; until then every
 * getter returns "" and every writer does nothing. The save methods skip empty input, so they
 * never blank a key, while the delete methods write "" instead of removing the key.
 */
package com.lenovo.browser.home.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;


public class LePhoneHomeSpManager {

    private static final String SP_HOME_CUSTOM_NAME = "hd_home_custom";
    private static final String SP_KEY_HOME_SITE = "home_site_new";
    private static final String SP_KEY_HOME_SITE_OLD = "home_site";
    private static final String SP_KEY_HOME_COMMONS = "home_commons";
    private static final String SP_KEY_HOME_BUBBLE = "home_bubble";

    private SharedPreferences mPreferences;

    /**
     * Returns this so calls can be chained, for example new
     * LePhoneHomeSpManager().with(context).getSiteData().
     */
    public LePhoneHomeSpManager with(Context context) {
        mPreferences = context.getSharedPreferences(SP_HOME_CUSTOM_NAME, Context.MODE_PRIVATE);
        return this;
    }

    public String getSiteData() {
        return mPreferences != null ? mPreferences.getString(SP_KEY_HOME_SITE, "") : "";
    }

    public void saveSiteData(String siteModelList) {
        if (mPreferences != null && !TextUtils.isEmpty(siteModelList)) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putString(SP_KEY_HOME_SITE, siteModelList);
            applyToEditor(edit);
        }
    }

    public String getHomeCommons() {
        return mPreferences != null ? mPreferences.getString(SP_KEY_HOME_COMMONS, "") : "";
    }

    public void saveHomeCommons(String commons) {
        if (mPreferences != null && !TextUtils.isEmpty(commons)) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putString(SP_KEY_HOME_COMMONS, commons);
            applyToEditor(edit);
        }
    }

    /**
     * Writes an empty string rather than removing the key, so getHomeCommons afterwards returns
     * "", the same as for a key that was never saved.
     */
    public void deleteHomeCommons() {
        if (mPreferences != null) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putString(SP_KEY_HOME_COMMONS, "");
            applyToEditor(edit);
        }
    }

    // 遗留的清理操作
    public String getSiteDataOld() {
        return mPreferences != null ? mPreferences.getString(SP_KEY_HOME_SITE_OLD, "") : "";
    }

    /**
     * Clears the legacy key the same way. Any exception raised while editing is printed and
     * swallowed.
     */
    public void deleteSiteDataOld(Context context) {
        if (mPreferences != null) {
            try {
                SharedPreferences.Editor edit = mPreferences.edit();
                edit.putString(SP_KEY_HOME_SITE_OLD, "");
                applyToEditor(edit);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getHomeBubble() {
        return mPreferences != null ? mPreferences.getString(SP_KEY_HOME_BUBBLE, "") : "";
    }

    public void saveHomeBubble(String bubble) {
        if (mPreferences != null && !TextUtils.isEmpty(bubble)) {
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putString(SP_KEY_HOME_BUBBLE, bubble);
            applyToEditor(edit);
        }
    }

    /**
     * Every write goes through here. apply updates the in-memory values at once and writes to disk
     * in the background without reporting failure.
     */
    private void applyToEditor(SharedPreferences.Editor editor) {
        editor.apply();
    }

}
