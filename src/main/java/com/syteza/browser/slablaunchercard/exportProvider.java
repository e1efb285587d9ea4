/*
 * Content provider that answers two call methods for the launcher cards by reading the browser's
 * own shared preferences. One reports whether the authorization prompt is still pending, and the
 * other returns a short JSON list of home sites. Insert, delete, update, query and getType return
 * fixed values, so call is the only entry point that returns data. hotlistCard reaches it through
 * ContentResolver.call on the same authority.
 */
package com.syteza.browser.slablaunchercard;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.lenovo.browser.home.model.LeHomeSiteResult;
import com.lenovo.browser.home.model.LeWebsiteBean;

import java.util.ArrayList;
import java.util.List;

public class exportProvider extends ContentProvider {
    public static String AUTHORITY = "com.syteza.browser.card.settings";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + "method");

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // Method names are matched exactly. readAuthStatus answers under the key AuthStatus and
        // websitelist under the key siteString; any other name falls through to the
        // ContentProvider default.
        switch (method) {
            case "readAuthStatus":
                boolean status = readCtaStatus();
                Bundle rtn = new Bundle();
                rtn.putBoolean("AuthStatus", status);
                return rtn;
            case "websitelist":
                String value = readHomeSite();
                Bundle result = new Bundle();
                result.putString("siteString", value);
                return result;
        }
        return super.call(method, arg, extras);
    }

    /**
     * Returns true only while is_show_authority_dialog is true (its default when unset) and
     * only_use_base is false. For example, the flag true with only_use_base true gives false, and
     * the flag false gives false whatever only_use_base holds. Any exception, such as a null
     * context, reports true.
     */
    private boolean readCtaStatus() {
        try {
            Context context = getContext();
            SharedPreferences sp = context.getSharedPreferences("com_syteza_browser_sp", Context.MODE_PRIVATE);
            boolean isFirstStartup = sp.getBoolean("is_show_authority_dialog", true);
            Log.i("CARD", "readCtaStatus=" + isFirstStartup);
            if (isFirstStartup) {
                boolean baseStatus = sp.getBoolean("only_use_base", false);
                Log.i("CARD", "baseStatus=" + baseStatus);
                if (baseStatus) {
                    //使用最小化权限
                    return false;
                }
            }

            return isFirstStartup;
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return -1;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return -1;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return "";
    }

    /**
     * Reads the stored home-site JSON and re-serialises at most five usable entries. It returns an
     * empty string when the preference is missing or empty, when it parses to nothing or has no
     * list, or when anything throws.
     */
    private String readHomeSite() {
        try {
            Context context = getContext();
            SharedPreferences sp = context.getSharedPreferences("hd_home_custom", Context.MODE_PRIVATE);
            String string = sp.getString("home_site_new", "");
            Gson gson = new Gson();
            LeHomeSiteResult siteResult = gson.fromJson(string, LeHomeSiteResult.class);
            int needSiteNum = 8;
            if (siteResult != null && siteResult.hasList()) {
                List<LeWebsiteBean> mSitelist = siteResult.getList();
                if (mSitelist != null && mSitelist.size() > 0) {

                    int to = mSitelist.size();

                    // Only the first eight entries are ever examined, so usable sites after index
                    // 7 are never picked even when fewer than five were found.
                    if (to >= needSiteNum) {
                        to = 8;
                    }
                    List<LeWebsiteBean> needList = new ArrayList<>();
                    for (int i = 0; i < to; i++) {
                        LeWebsiteBean website = mSitelist.get(i);
                        // Entries of type 3 or with an empty link are skipped. With ten entries
                        // where indexes 0 and 2 have type 3, indexes 1, 3, 4, 5 and 6 are kept,
                        // and the loop stops at index 6 once five are collected.
                        if (website.type != 3 && !TextUtils.isEmpty(website.link)) {
                            needList.add(mSitelist.get(i));
                        }
                        if (needList.size() == 5) {
                            break;
                        }

                    }
                    Gson mGson = new Gson();
                    String resultString = mGson.toJson(needList);
                    Log.i("CARD", "get home site string=" + resultString);
                    // An empty kept list still serialises to "[]" and is returned, so callers get
                    // an empty string only on the failure paths.
                    if (!TextUtils.isEmpty(resultString)) {
                        return resultString;

                    }
                }
            }
        } catch (Exception e) {
        }

        return "";
    }
}
