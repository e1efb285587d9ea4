/*
 * Loads categorised search engines from a server feed into a category model. onParse turns each
 * category entry into a LeSearchEngineModel holding its kept engines and default index. Then,
 * under the manager's category lock, it clears every category and re-inserts each one or calls a
 * removal according to its status. The parsed version is kept in mVersion and stored by the
 * listener on success or cache load. checkUpdate fetches only when the version store reports that
 * an update is needed.
 */
package com.lenovo.browser.searchengine;

import com.lenovo.browser.LeFileManager;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.net.LeHttpTask;
import com.lenovo.browser.core.net.LeNetTask;
import com.lenovo.browser.push.LeNetUtils;
import com.lenovo.browser.push.LeUnifyVersionSqlOperator;
import com.lenovo.browser.push.LeUrlPublicPath;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeCategorySearchEngineHttpTask extends LeHttpTask {
    /**
     * Category store operations; the parser calls them only while holding the category lock.
     */
    public interface ModelOperator {
        void insertCategory(LeSearchEngineModel model);

        void removeAllCategory();

        boolean removeCategory(String nameId);

        boolean insertSearchEngine(String category, LeSearchEngine e);

        boolean setDefaultSearchEngine(String category, LeSearchEngine e);

        boolean removeSearchEngine(String category, LeSearchEngine e);

        boolean removeAllSearchEngine(String category);
    }

    private ModelOperator mModelOperator;

    @Override
    protected boolean onParse(LeNetTask task, String response, boolean fromCache, boolean isNewContent) {
        try {
            JSONObject root = LeNetUtils.getJsonFromData(response, this.getClass().getName());
            if (root != null) {
                return parseFromServer(root);
            }
        } catch (JSONException e) {
            LeLog.e(e);
        }
        return false;
    }

    private static final String ASSET = "category_search_engine.dat";
    private static final String CACHE = LeFileManager
            .getFileCategorySearchEngine();

    public LeCategorySearchEngineHttpTask(ModelOperator manager) {
        super(LeUrlPublicPath.getInstance().getCategorySearchEngineUrl(),
                CACHE, ASSET);
        mModelOperator = manager;
        setListener(mCategoryListener);
    }

    private static final String JSON_RESULT = "result";
    /**
     * Categories and their engines use the same name, name_id and status keys at different nesting
     * levels.
     */
    private static final String JSON_CATEGORY_ID = "name_id";
    private static final String JSON_CATEGORY_NAME = "name";
    private static final String JSON_CATEGORY_STATUS = "status";
    private static final String JSON_CATEGORY_ENGINE_LIST = "engine_list";
    private static final String JSON_ENGINE_NAME = "name";
    private static final String JSON_ENGINE_NAME_ID = "name_id";
    private static final String JSON_ENGINE_URL = "link";
    private static final String JSON_ENGINE_IMAGE = "image";
    private static final String JSON_ENGINE_STATUS = "status";
    private static final String JSON_VERSION = "version";

    /**
     * Category status codes. Engine entries use the literals 1 (default) and 2 (keep) instead.
     */
    private static final int STATUS_REMOVE = 0;
    private static final int STATUS_INSERT_AND_SET_DEFAULT = 1;
    private static final int STATUS_INSERT = 2;

    private String mVersion;

    /**
     * All categories are parsed before the lock is taken, so a malformed entry throws and the
     * model keeps its old content. Returns true whenever no JSONException occurs.
     */
    private boolean parseFromServer(JSONObject root) throws JSONException {
        String searchId, searchName, searchEngineIcon, searchEngineUrl;
        int defaultIndex;
        int searchEngineStatus;
        int categoryStatus;

        ArrayList<LeSearchEngineModel> list = new ArrayList<LeSearchEngineModel>();
        ArrayList<Integer> list_status = new ArrayList<Integer>();

        if (root.has(JSON_RESULT)) {
            JSONArray array = root.getJSONArray(JSON_RESULT);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    JSONArray engines = item
                            .getJSONArray(JSON_CATEGORY_ENGINE_LIST);
                    String category = item.getString(JSON_CATEGORY_NAME);
                    String categoryId = item.getString(JSON_CATEGORY_ID);
                    categoryStatus = item.getInt(JSON_CATEGORY_STATUS);
                    ArrayList<LeSearchEngine> arr = new ArrayList<LeSearchEngine>();
                    defaultIndex = 0;
                    if (engines != null) {
                        for (int j = 0; j < engines.length(); j++) {

                            JSONObject engine = engines.getJSONObject(j);
                            searchName = engine.getString(JSON_ENGINE_NAME);
                            // The greedy pattern removes everything from the first underscore to
                            // the last and keeps one underscore: "a_b_c_d" becomes "a_d", while an
                            // id with a single underscore is unchanged.
                            searchId = engine.getString(JSON_ENGINE_NAME_ID)
                                    .replaceFirst("_(.*)_", "_");
                            searchEngineUrl = engine.getString(JSON_ENGINE_URL);
                            searchEngineStatus = engine.getInt(JSON_ENGINE_STATUS);
                            // The image key is optional, and a missing icon is passed as null.
                            if (engine.has(JSON_ENGINE_IMAGE)) {
                                searchEngineIcon = engine.getString(JSON_ENGINE_IMAGE);
                            } else {
                                searchEngineIcon = null;
                            }
                            // Engines whose id fromString does not recognise are dropped, as are
                            // those with a status other than 1 or 2.
                            if (LeSearchEngine.SEARCH_ENGINE_NAMES.fromString(searchId) != null) {
                                LeSearchEngine e = new LeSearchEngine(searchName, null, searchEngineUrl, searchEngineUrl, searchEngineIcon, searchId);
                                // defaultIndex is the engine's position in the filtered list, and
                                // a later status-1 engine overrides an earlier one. Statuses 2, 1,
                                // 0, 1 keep three engines and give index 2. With no status-1
                                // engine it stays 0, even for an empty list.
                                if (searchEngineStatus == 1) {
                                    defaultIndex = arr.size();
                                    arr.add(e);

                                } else if (searchEngineStatus == 2) {
                                    arr.add(e);
                                }
                            }
                        }
                    }
                    // A category is built even when every engine was dropped, so it can hold an
                    // empty list.
                    list.add(new LeSearchEngineModel(category, categoryId, arr,
                            defaultIndex));

                    list_status.add(Integer.valueOf(categoryStatus));
                }

                synchronized (LeSearchEngineManager.getInstance().getCategoryLock()) {
                    // Every category is cleared first, so a category missing from the feed
                    // disappears. Statuses 1 and 2 both insert, status 0 calls
                    // removeAllSearchEngine with the category name instead, and other values add
                    // nothing.
                    mModelOperator.removeAllCategory();
                    for (int i = 0; i < list.size(); i++) {
                        LeSearchEngineModel model = list.get(i);

                        int status = list_status.get(i);

                        if (mModelOperator != null) {
                            if (status == STATUS_INSERT
                                    || status == STATUS_INSERT_AND_SET_DEFAULT) {
                                mModelOperator.insertCategory(model);
                            } else if (status == STATUS_REMOVE) {
                                mModelOperator.removeAllSearchEngine(model.getCategoryName());
                            }
                        }
                    }
                }
            }
        }

        // A missing version throws after the model update, so onParse returns false even though
        // the new categories are already in place.
        mVersion = root.getString(JSON_VERSION);

        return true;
    }

    public static final String UNIFY_VERSION_KEY = "category_search";

    /**
     * Only success and cache load record mVersion. Failures do nothing, so the stored version
     * stays as it was.
     */
    private LeHttpTaskListener mCategoryListener = new LeHttpTaskListener() {

        @Override
        public void onRequestFail(LeNetTask task) {

        }

        @Override
        public void onReqeustSuccess(LeNetTask task) {
            LeUnifyVersionSqlOperator.getInstance().insertOrUpdateOldVersion(
                    UNIFY_VERSION_KEY, mVersion);
        }

        @Override
        public void onCacheLoadSuccess() {
            LeUnifyVersionSqlOperator.getInstance().insertOrUpdateOldVersion(
                    UNIFY_VERSION_KEY, mVersion);
        }

        @Override
        public void onCacheLoadFail() {

        }
    };

    /**
     * Sends gt_ver with the literal value built here; the stored feed version is not part of this
     * query.
     */
    private void request() {
        StringBuilder builder = new StringBuilder();
        builder.append("&gt_ver=");
        builder.append("8.8.0.0");
        String version = builder.toString();
        this.forceUpdateIgnoreCache(version, true, null);
    }

    /**
     * Fetches only when the version store says this key needs an update; otherwise nothing
     * happens.
     */
    public void checkUpdate() {
        if (LeUnifyVersionSqlOperator.getInstance().isNeedUpdate(
                UNIFY_VERSION_KEY)) {
            request();
        }
    }
}
