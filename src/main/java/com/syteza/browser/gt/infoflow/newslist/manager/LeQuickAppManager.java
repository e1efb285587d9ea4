/*
 * Loads the preloaded quick-app list and launches a quick app by intent. getLocalLists parses the
 * JSON text it is given, or reads a bundled asset file when that text is null or empty. strToJson
 * turns the "list" array into LeQappItemModel objects and also keeps them in the lists field. The
 * single shared instance is created lazily in getInstance.
 */
package com.syteza.browser.gt.infoflow.newslist.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Messenger;
import android.util.Log;

import com.syteza.browser.gt.infoflow.newslist.model.LeQappItemModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeQuickAppManager {

    private static LeQuickAppManager sInstance;
    private List<LeQappItemModel> lists;
    private static final String QUICK_APP_LIST_ASSET_PATH = "quick_app_preload_list.dat";
    private static final String JSON_FIELD_LIST = "list";

    public static LeQuickAppManager getInstance() {
        // Double-checked creation: only the first caller to reach the synchronized block builds
        // the instance.
        if (sInstance == null) {
            synchronized (LeQuickAppManager.class) {
                if (sInstance == null) {
                    sInstance = new LeQuickAppManager();
                }
            }
        }
        return sInstance;
    }

    public List<LeQappItemModel> getLocalLists(Context mContext, String jsonLists) {
        if (jsonLists != null && !jsonLists.isEmpty()) {
            return strToJson(jsonLists);
        }
        try {
            InputStream in = mContext.getAssets().open(QUICK_APP_LIST_ASSET_PATH);
            // The asset is copied in 2048-byte chunks until read returns a count of zero or less.
            // The bytes are then decoded with the platform default charset.
            byte[] bytes = new byte[2048];
            int len;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while ((len = in.read(bytes)) > 0) {
                out.write(bytes, 0, len);
            }

            in.close();
            return strToJson(out.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Test", "---------exception:" + e);
            // Any failure opening, reading or parsing the asset returns null rather than an empty
            // list.
            return null;
        }
    }

    public void startQappActivity(Context mContext, Messenger messenger, String pn, String vc) {
        // The launch uses an implicit intent with a fixed action and "runinstall" as INNER_TYPE.
        // The messenger, pn and vc extras go to whatever activity handles that action.
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setAction("com.lenovo.hyperengine.action.LAUNCH");
        intent.putExtra("INNER_TYPE", "runinstall");
        intent.putExtra("messenger", messenger);
        intent.putExtra("pn", pn);
        intent.putExtra("vc", vc);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            // Exceptions from startActivity, such as ActivityNotFoundException when nothing
            // handles the action, are logged and swallowed.
            Log.i("Test", " startActivity e:" + e.toString());
        }
    }

    public List<LeQappItemModel> strToJson(String text) {
        try {
            JSONObject json = new JSONObject(text);
            if (json.has(JSON_FIELD_LIST)) {
                // Each successful parse replaces the cached list. A reply without a "list" key, or
                // JSON that fails to parse, returns null and leaves the earlier list in place.
                lists = new ArrayList<LeQappItemModel>();
                JSONArray array = json.optJSONArray(JSON_FIELD_LIST);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    LeQappItemModel model = new LeQappItemModel(item);
                    lists.add(model);
                }
                return lists;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
