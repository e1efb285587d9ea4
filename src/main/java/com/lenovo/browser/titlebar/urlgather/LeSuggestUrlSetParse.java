/*
 * Turns the set's JSON text into models and hands them, with the version and the total, to a
 * callback; the boolean tells only whether the text parsed.
 */
package com.lenovo.browser.titlebar.urlgather;

import com.lenovo.browser.core.LeLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the URL suggest set (asset suggesturlset.data or the urlsuggest/get answer):
 * {"version":N,"total":N,"data":[{"name","displayUrl","requestUrl","score","delete"}]}.
 */
public class LeSuggestUrlSetParse {

    public interface LeSuggestUrlSetParseResult {
        void onParseSuccesed(List<LeSuggestUrlModel> models, int version, int total);
    }

    public static boolean parseJsonData(String json, LeSuggestUrlSetParseResult result) {
        try {
            JSONObject root = new JSONObject(json);
            int version = root.optInt("version");
            JSONArray data = root.optJSONArray("data");
            List<LeSuggestUrlModel> models = new ArrayList<LeSuggestUrlModel>();
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.optJSONObject(i);
                    // Entries that are not objects are skipped, so they count toward neither the
                    // list nor the default total.
                    if (item == null) {
                        continue;
                    }
                    LeSuggestUrlModel m = new LeSuggestUrlModel();
                    m.mName = item.optString("name", null);
                    m.mDisplayUrl = item.optString("displayUrl", null);
                    // A missing requestUrl falls back to the display URL; a missing name or
                    // displayUrl stays null, and a missing score is 0.
                    m.mRequestUrl = item.optString("requestUrl", m.mDisplayUrl);
                    m.mScore = item.optInt("score");
                    m.mShouldDelete = LeSuggestUrlSetManager.checkShouldDelete(item.optInt("delete"));
                    models.add(m);
                }
            }
            // Without "total" the parsed count is used: three valid entries give 3.
            int total = root.optInt("total", models.size());
            if (result != null) {
                result.onParseSuccesed(models, version, total);
            }
            return true;
        } catch (Exception e) {
            LeLog.e(e);
            return false;
        }
    }
}
