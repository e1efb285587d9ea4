/*
 * Keeps the address-bar search engine list in step with a server feed. The constructor registers a
 * listener. A fetch or cache load passes the response to onParse, which builds engines from the
 * result array and then, under the manager's address lock, clears the model and re-adds or removes
 * each engine by its status code. Parsing leaves mVersion and mForceReset in fields that the
 * listener reads afterwards to record the version and refresh settings. A cache load, whether it
 * succeeds or fails, starts a network request.
 */
package com.lenovo.browser.searchengine;

import android.util.Log;

import com.lenovo.browser.LeApplication;
import com.lenovo.browser.LeFileManager;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.net.LeHttpTask;
import com.lenovo.browser.core.net.LeNetTask;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.push.LeNetUtils;
import com.lenovo.browser.push.LeUnifyVersionSqlOperator;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.settinglite.LeSettingManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeAddressSearchEngineHttpTask extends LeHttpTask {
    /**
     * Store operations the parser drives; the mutating calls are made while the address lock is
     * held.
     */
    public interface ModelOperator {
        LeSearchEngine getDefaultSearchEngine();

        void insertSearchEngine(LeSearchEngine engine);

        void setDefaultSearchEngine(LeSearchEngine engine);

        int getEngineSize();

        boolean removeSearchEngine(LeSearchEngine engine);

        void removeAllSearchEngine();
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

    private static final String ASSET = "new_address_search_engine.dat";
    private static final String CACHE = LeFileManager
            .getFileNewAddressSearchEngine();

    public LeAddressSearchEngineHttpTask(ModelOperator manager) {
        super(LeUrlPublicPath.getInstance().getNewAddressSearchEngineUrl(),
                CACHE, ASSET);
        mModelOperator = manager;
        setListener(mAddressListener);
    }

    private static final String JSON_RESULT = "result";
    private static final String JSON_NAME = "name";
    private static final String JSON_NAME_ID = "name_id";
    private static final String JSON_URL = "link";
    private static final String JSON_IMAGE = "img";
    private static final String JSON_VERSION = "version";
    private static final String JSON_STATUS = "status";
    private static final String JSON_ERR_NO = "err_no";

    /**
     * Per-engine status codes from the feed. Any other value leaves that engine out, because the
     * model is emptied before the loop.
     */
    private static final int STATUS_ADD = 2;
    private static final int STATUS_ADD_AND_SET_DEFAULT = 1;
    private static final int STATUS_DELETE = 0;
    private static final int STATUS_ADD_AND_SET_DEFAULT_FORCE = 3;

    private String mVersion;
    /**
     * Set during parsing when a server default should replace the current one; read by the success
     * callback.
     */
    private boolean mForceReset;

    /**
     * All entries are read into two parallel lists first, so a malformed entry throws before the
     * model is touched; the model is rebuilt only after that. Without a result array the model is
     * left alone, but the version is still read.
     */
    private boolean parseFromServer(JSONObject root) throws JSONException {
        String name;
        String nameId;
        String url;
        String img;
        boolean res = true;
        int status;

        ArrayList<LeSearchEngine> list = new ArrayList<LeSearchEngine>();
        ArrayList<Integer> list_status = new ArrayList<Integer>();
        // An err_no of 300 returns false before any change, so mVersion keeps its previous value.
        if (root.has(JSON_ERR_NO) && root.getInt(JSON_ERR_NO) == 300) {
            res = false;
        } else {
            if (root.has(JSON_RESULT)) {
                JSONArray array = root.getJSONArray(JSON_RESULT);
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject model = array.getJSONObject(i);
                        name = model.getString(JSON_NAME);
                        nameId = model.getString(JSON_NAME_ID);
                        url = model.getString(JSON_URL);
                        img = model.getString(JSON_IMAGE);
                        status = model.getInt(JSON_STATUS);

                        LeSearchEngine.SEARCH_ENGINE_NAMES e = LeSearchEngine.SEARCH_ENGINE_NAMES
                                .fromString(nameId);
                        list.add(new LeSearchEngine(name, e, url, url, img, nameId));
                        list_status.add(Integer.valueOf(status));
                    }
                    // Clearing and refilling happen under the manager's address lock, so code
                    // taking the same lock sees either the old list or the complete new one.
                    synchronized (LeSearchEngineManager.getInstance().getAddressLock()) {
                        LeSearchEngine oldDefault = mModelOperator.getDefaultSearchEngine();
                        int engineSize = mModelOperator.getEngineSize();
                        if (oldDefault != null) {
                            Log.i("SEARCH", "old default:" + oldDefault.getDescID());
                        }
                        // Everything is removed first, so an engine absent from the feed, or one
                        // sent with STATUS_DELETE, ends up gone. mForceReset starts false for each
                        // parse.
                        mModelOperator.removeAllSearchEngine();
                        mForceReset = false;
                        for (int i = 0; i < list.size(); i++) {
                            LeSearchEngine e = list.get(i);
                            int status2 = list_status.get(i);
                            if (oldDefault != null
                                    && e.getDescID().equals(oldDefault.getDescID())) {

                            }
                            if (mModelOperator != null) {
                                if (status2 == STATUS_ADD) {
                                    mModelOperator.insertSearchEngine(e);
                                } else if (status2 == STATUS_ADD_AND_SET_DEFAULT) {
                                    mModelOperator.insertSearchEngine(e);
                                    mModelOperator.setDefaultSearchEngine(e);
                                    if (!LeSearchEngineManager.getInstance()
                                            .getUserChanged()) {
                                        mForceReset = true;
                                    }
                                } else if (status2 == STATUS_ADD_AND_SET_DEFAULT_FORCE) {
                                    mModelOperator.insertSearchEngine(e);
                                    mModelOperator.setDefaultSearchEngine(e);
                                    mForceReset = true;
                                } else if (status2 == STATUS_DELETE) {
                                    mModelOperator.removeSearchEngine(e);
                                }
                            }
                        }
                        Log.i("SEARCH", "parse new list="
                                + mModelOperator.getEngineSize());
                    }
                }
            }

            // Read after the model update, so a missing version throws after the list has already
            // been replaced, and onParse returns false.
            mVersion = root.getString(JSON_VERSION);
        }
        return res;
    }

    private static final String UNIFY_VERSION_KEY = "new_default_search";

    /**
     * Callbacks that rely on mVersion and mForceReset from the preceding parse.
     */
    private LeHttpTaskListener mAddressListener = new LeHttpTaskListener() {

        @Override
        public void onRequestFail(LeNetTask task) {
            LeLog.i("onRequestFail");
        }

        @Override
        public void onReqeustSuccess(LeNetTask task) {
            // Records the parsed version so the next request sends it under the same key, and
            // passes mForceReset so settings can switch to the new default.
            LeUnifyVersionSqlOperator.getInstance().insertOrUpdateOldVersion(
                    UNIFY_VERSION_KEY, mVersion);

            LeSettingManager.getInstance().updateSearchEngine(mForceReset);
        }

        @Override
        public void onCacheLoadSuccess() {
            // A cache load never forces the default (false) and is followed by a network request,
            // as is a failed cache load.
            LeUnifyVersionSqlOperator.getInstance().insertOrUpdateOldVersion(
                    UNIFY_VERSION_KEY, mVersion);
            LeSettingManager.getInstance().updateSearchEngine(false);
            checkUpdate();
        }

        @Override
        public void onCacheLoadFail() {
            LeLog.i("onCacheLoadFail");
            checkUpdate();
        }
    };

    /**
     * Builds the query from the package name, the part of the version name before the first
     * underscore, and the stored feed version; for example, a version name x_y sends appVersion=x.
     */
    private void request() {
        String version = LeUnifyVersionSqlOperator.getInstance().getOldVersion(
                UNIFY_VERSION_KEY);
        String param = "?appPackage="
                + LeMachineHelper.getAppPackageName(LeApplication.sInstance) + "&appVersion=" + LeAndroidUtils.getPackageVersionName(LeApplication.sInstance).split("_")[0] + "&version=" + version;
        this.forceUpdateIgnoreCache(param, false, null);
    }

    /**
     * Requests unconditionally, with no version check. It is also invoked after every cache load.
     */
    public void checkUpdate() {
        request();
    }
}
