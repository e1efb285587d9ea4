/*
 * A static converter between AppInfo and org.json objects. The parse methods return null instead
 * of throwing on bad or null input, and the write methods return null when org.json rejects a
 * value.
 */
package com.lenovo.browser.appstore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * AppInfo to and from the JSON the app store page exchanges: {"id","key","type","name","url",
 * "iconUrl"}, plus the local "iconPath" and "shortcutId" when withLocal.
 */
public class AppJsonParser {
    private AppJsonParser() {
    }

    public static AppInfo parseApp(String json) {
        try {
            return fromJson(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public static List<AppInfo> parseApps(String json) {
        try {
            JSONArray array = new JSONArray(json);
            List<AppInfo> apps = new ArrayList<>();
            // One bad element fails the whole list: getJSONObject throws on a non-object entry,
            // and the method returns null rather than a partial list.
            for (int i = 0; i < array.length(); i++) apps.add(fromJson(array.getJSONObject(i)));
            return apps;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public static String appToJson(AppInfo app, boolean withLocal) {
        try {
            return toJson(app, withLocal).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public static String appsToJson(List<AppInfo> apps, boolean withLocal) {
        JSONArray array = new JSONArray();
        try {
            // A JSONException on any app discards the whole array and returns null.
            for (AppInfo app : apps) array.put(toJson(app, withLocal));
        } catch (JSONException e) {
            return null;
        }
        return array.toString();
    }

    private static AppInfo fromJson(JSONObject o) {
        AppInfo app = new AppInfo();
        // optString with a null fallback keeps absent keys null instead of turning them into ''.
        app.id = o.optString("id", null);
        app.key = o.optString("key", null);
        app.type = o.optString("type", null);
        app.name = o.optString("name", null);
        app.url = o.optString("url", null);
        app.iconUrl = o.optString("iconUrl", null);
        app.iconPath = o.optString("iconPath", null);
        app.shortcutId = o.optString("shortcutId", null);
        return app;
    }

    private static JSONObject toJson(AppInfo app, boolean withLocal) throws JSONException {
        JSONObject o = new JSONObject();
        // JSONObject.put with a null value removes the key, so null fields are left out of the
        // JSON and come back as null through fromJson.
        o.put("id", app.id).put("key", app.key).put("type", app.type).put("name", app.name)
                .put("url", app.url).put("iconUrl", app.iconUrl);
        // Without withLocal, the icon path and shortcut id are omitted.
        if (withLocal) o.put("iconPath", app.iconPath).put("shortcutId", app.shortcutId);
        return o;
    }
}
