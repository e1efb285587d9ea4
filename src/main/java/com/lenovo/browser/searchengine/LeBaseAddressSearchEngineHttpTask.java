/*
 * Fetches search-engine configuration through the LeHttpTask machinery and rebuilds the engine
 * model behind ModelOperator from it. Subclasses build the request and parse the response in
 * onParse and dealWithJsonData, then call parseFromServer. parseFromServer turns the parsed lists
 * into model inserts, removals and default choices, and it computes mForceReset. The listener set
 * in the constructor reads mForceReset on request success and passes it to
 * LeSettingManager.updateSearchEngine under the same address lock that parseFromServer holds.
 * After a cache load, or a failed cache load, the listener starts a network request unless
 * SP_ONLY_USE_BASE is set.
 */
package com.lenovo.browser.searchengine;

import android.text.TextUtils;
import android.util.Log;

import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.net.LeHttpTask;
import com.lenovo.browser.core.net.LeNetTask;
import com.lenovo.browser.eventbusmessage.EventStatusReportMessage;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.push.LeUnifyVersionSqlOperator;
import com.lenovo.browser.settinglite.LeSettingManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LeBaseAddressSearchEngineHttpTask extends LeHttpTask {
    /**
     * Per-entry status codes in the server data. parseFromServer treats 1, 2 and 3 as additions,
     * treats 1 and 3 as default candidates, and lets 3 set the default even when the user has
     * chosen an engine.
     */
    public static final int STATUS_DELETE = 0;
    public static final int STATUS_ADD_AND_SET_DEFAULT = 1;
    public static final int STATUS_ADD = 2;
    public static final int STATUS_ADD_AND_SET_DEFAULT_FORCE = 3;

    /**
     * Key under which the applied data version is stored in LeUnifyVersionSqlOperator. The pad
     * subclass sends the stored value back to the server as dataVersion.
     */
    public static final String UNIFY_VERSION_KEY = "new_default_search";
    /**
     * Reset to false at the start of each successful parseFromServer run. It becomes true when a
     * forced default is applied, when a default entry arrives and the user has not chosen an
     * engine, or when the saved engine or saved index no longer fits the rebuilt model.
     */
    public boolean mForceReset;
    /**
     * Data version of the last parsed response. It is written by the subclass dealWithJsonData and
     * persisted by the listener on request success or cache load.
     */
    public String mVersion;

    private ModelOperator mModelOperator;

    public LeBaseAddressSearchEngineHttpTask(String url, ModelOperator modelOperator, String version, String md5) {
        super(url, version, md5);
        this.mModelOperator = modelOperator;
        // The listener drives the follow-up steps: it persists the version, refreshes settings and
        // triggers network re-requests.
        setListener(mAddressListener);
    }

    private void request() {
        forceUpdateIgnoreCache(null, false, null);
    }

    protected boolean setupNetTask(LeNetTask task) {
        return true;
    }

    /**
     * The base class accepts no content. Subclasses parse the content here and delegate to
     * parseFromServer.
     */
    protected boolean onParse(LeNetTask task, String content, boolean fromCache, boolean isNewContent) {
        return false;
    }

    public void checkUpdate() {
        request();
    }

    private LeHttpTaskListener mAddressListener = new LeHttpTaskListener() {

        @Override
        public void onReqeustSuccess(LeNetTask task) {
            // The version is recorded before settings are refreshed, so the next request body
            // reports this version as applied.
            LeUnifyVersionSqlOperator.getInstance().insertOrUpdateOldVersion(
                    UNIFY_VERSION_KEY, mVersion);
            // This lock is shared with parseFromServer, so the settings refresh cannot interleave
            // with a model rewrite that is still in progress.
            synchronized (LeSearchEngineManager.getInstance().getAddressLock()) {
                LeSettingManager.getInstance().updateSearchEngine(mForceReset);
            }
        }

        @Override
        public void onRequestFail(LeNetTask task) {
            Log.i("TTT", "request failed");
            // A failure posts the same "report" event that parseFromServer posts on every call.
            EventBus.getDefault().post(new EventStatusReportMessage("report"));
        }

        @Override
        public void onCacheLoadSuccess() {
            LeUnifyVersionSqlOperator.getInstance().insertOrUpdateOldVersion(
                    UNIFY_VERSION_KEY, mVersion);
            // The cache path always passes false, so a cache load never forces a reset of the
            // user's engine.
            LeSettingManager.getInstance().updateSearchEngine(false);
            // When SP_ONLY_USE_BASE is set, the cached or base data is all that is used and no
            // network request follows.
            if (!LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
                checkUpdate();

            }

        }

        @Override
        public void onCacheLoadFail() {
            if (!LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
                checkUpdate();
            }
        }

    };

    public boolean parseFromServer(JSONObject response) {
        boolean result = false;
        ArrayList<LeSearchEngine> listEngine = new ArrayList<LeSearchEngine>();
        ArrayList<Integer> listStatus = new ArrayList<Integer>();
        // dealWithJsonData fills two parallel lists: listStatus.get(i) is the status of
        // listEngine.get(i).
        result = dealWithJsonData(response, listEngine, listStatus);
        if (result) {
            synchronized (LeSearchEngineManager.getInstance().getAddressLock()) {
                // The saved engine id is read before the model is cleared, so it can be matched
                // against the incoming entries.
                String id = LeGlobalSettings.SEARCH_ENGINE_ID.getString();

                if (null != mModelOperator) {
                    // The model is emptied and rebuilt only from this response, so any engine that
                    // is not inserted again below is gone.
                    mModelOperator.removeAllSearchEngine();
                }
                mForceReset = false;
                boolean hasUpdateStatus = false;
                boolean addAndSetDefault = false;
                boolean setForceDefault = false;
                // This is a first pass that only collects flags. It must finish before the second
                // loop, because setForceDefault changes how status-1 and status-0 entries are
                // handled.
                for (int i = 0; i < listStatus.size(); i++) {
                    if (listStatus.get(i) == STATUS_ADD_AND_SET_DEFAULT
                            || listStatus.get(i) == STATUS_ADD
                            || listStatus.get(i) == STATUS_ADD_AND_SET_DEFAULT_FORCE) {
                        hasUpdateStatus = true;
                    }
                    if (listStatus.get(i) == STATUS_ADD_AND_SET_DEFAULT
                            || listStatus.get(i) == STATUS_ADD_AND_SET_DEFAULT_FORCE) {
                        if (listStatus.get(i) == STATUS_ADD_AND_SET_DEFAULT_FORCE) {
                            addAndSetDefault = true;
                            setForceDefault = true;
                        } else {
                            addAndSetDefault = true;
                        }
                    }

                }

                // If the list is empty or every entry is STATUS_DELETE, the model stays empty and
                // mForceReset stays false.
                if (hasUpdateStatus) {
                    // no entry is marked as default, so the first one becomes the default
                    if (!addAndSetDefault) {
                        // hasUpdateStatus implies at least one entry, so index 0 exists. For
                        // example, statuses [2, 0, 2] become [1, 0, 2].
                        listStatus.remove(0);
                        listStatus.add(0, 1);
                    }

                    for (int i = 0; i < listEngine.size(); i++) {
                        LeSearchEngine engine = listEngine.get(i);
                        int nEngineStatus = listStatus.get(i);

                        boolean isDefault = false;
                        String descID = engine.getDescID();
                        // isDefault marks the entry that matches the engine id the user currently
                        // has saved.
                        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(descID) && id
                                .equals(descID)) {
                            isDefault = true;
                        }
                        if (null != mModelOperator) {
                            if (nEngineStatus == STATUS_ADD) {
                                mModelOperator.insertSearchEngine(engine);
                            } else if (nEngineStatus == STATUS_ADD_AND_SET_DEFAULT) {
                                mModelOperator.insertSearchEngine(engine);
                                // When a forced entry exists anywhere in the list, a plain default
                                // entry is only inserted, and the forced entry takes the default.
                                if (!setForceDefault) {
                                    mModelOperator.setDefaultSearchEngine(engine);
                                }
                                // A non-forced default replaces the current engine only if the
                                // user has not picked one.
                                if (!LeSearchEngineManager.getInstance().getUserChanged()) {
                                    mForceReset = true;
                                }
                            } else if (nEngineStatus == STATUS_ADD_AND_SET_DEFAULT_FORCE) {
                                mModelOperator.insertSearchEngine(engine);
                                mModelOperator.setDefaultSearchEngine(engine);
                                mForceReset = true;
                            } else if (nEngineStatus == STATUS_DELETE) {
                                boolean isCurrentUserSetted = LeSearchEngineManager.getInstance()
                                        .getUserChanged();
                                // A delete of the user's current engine is ignored by inserting it
                                // again, unless a forced default is replacing it.
                                if (isDefault && isCurrentUserSetted) {
                                    if (setForceDefault) {
                                        mModelOperator.removeSearchEngine(engine);
                                    } else {
                                        mModelOperator.insertSearchEngine(engine);

                                    }
                                } else {
                                    mModelOperator.removeSearchEngine(engine);
                                }
                            }
                        }
                    }

                    boolean isCurrentUserSetted = LeSearchEngineManager.getInstance()
                            .getUserChanged();

                    if (!TextUtils.isEmpty(id)) {
                        // The saved engine did not survive the rebuild, so the saved id is cleared
                        // and a reset is requested.
                        if (!mModelOperator.checkEngineByDescID(id)) {
                            LeGlobalSettings.SEARCH_ENGINE_ID.setValue("");
                            mForceReset = true;
                        } else if (isCurrentUserSetted && !mForceReset) {
                            // The user's choice stands, but its stored index is re-synced to the
                            // engine's new position. For example, a stored index of 3 with the
                            // engine now at position 1 becomes 1. Negative stored values are left
                            // alone.
                            LeSharedPrefUnit engineSP =
                                    LeGlobalSettings.SP_ENGINE;
                            int input = engineSP.getInt();
                            if (input >= 0) {
                                int newSelected = mModelOperator.getEngineIndex(id);
                                if (newSelected >= 0
                                        && input != newSelected) {
                                    engineSP.setValue(newSelected);
                                }
                            }
                        }
                    } else {
                        // With no saved id, a reset is requested only if the user's stored index
                        // is now out of range. For example, current 5 with size 4 triggers a
                        // reset.
                        if (isCurrentUserSetted) {
                            int current = LeGlobalSettings.SP_ENGINE.getInt();
                            int size = mModelOperator.getEngineSize();
                            if (current >= 0 && current >= size) {
                                mForceReset = true;
                            }
                        }
                    }
                }
            }
        }

        // The event is posted whether or not the data was parsed.
        EventBus.getDefault().post(new EventStatusReportMessage("report"));

        return result;



    }

    /**
     * The base version yields no data, so parseFromServer only posts the report event.
     */
    public boolean dealWithJsonData(JSONObject response, ArrayList<LeSearchEngine> listEngine,
            ArrayList<Integer> listStatus) {
        return false;
    }

    /**
     * These are the model operations that the engine tasks need. Implementations decide how they
     * store and order engines.
     */
    public interface ModelOperator {

        void removeAllSearchEngine();

        void insertSearchEngine(LeSearchEngine engine);

        void setDefaultSearchEngine(LeSearchEngine engine);

        boolean removeSearchEngine(LeSearchEngine engine);

        boolean checkEngineByDescID(String nDescID);

        int getEngineIndex(String nID);

        LeSearchEngine getDefaultSearchEngine();

        int getEngineSize();
    }
}
