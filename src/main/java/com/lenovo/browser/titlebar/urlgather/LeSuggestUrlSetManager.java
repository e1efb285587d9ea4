/*
 * Keeps the in-memory list of suggestion URL entries, keeps it in step with the database, and
 * builds suggestion rows for typed text. loadData asks the task to parse the bundled asset on
 * first run, or otherwise to check the server. Asset results are bulk-inserted, while remote
 * results are applied entry by entry as deletes, inserts or updates keyed by name. Each success
 * records the version and reloads mSuggestUrlModels from queryAll, and a successful asset import
 * then triggers a server update. generateSuggest reads the cached list and returns exact matches
 * first, then fuzzy ones, up to maxCount.
 */
package com.lenovo.browser.titlebar.urlgather;

import android.text.TextUtils;

import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeThreadCore;
import com.lenovo.browser.core.LeThreadTask;
import com.lenovo.browser.core.sqlite.LeSqliteEntity;
import com.lenovo.browser.titlebar.LeSuggestListItemModel;

import java.util.ArrayList;
import java.util.List;

public class LeSuggestUrlSetManager implements
        LeSuggestUrlTask.LeSuggestUrlSetUpdateResult {

    /**
     * Volatile so that a list replaced on a worker thread after a database reload is seen by the
     * thread calling generateSuggest; the list is swapped whole rather than edited in place.
     */
    private volatile List<LeSuggestUrlModel> mSuggestUrlModels;
    private static LeSuggestUrlSetManager sInstance;
    public LeSuggestUrlTask mTask;

    private LeSuggestUrlSetManager() {
        // The manager registers itself as the task's listener, so asset and remote parse results
        // come back through onAssertResult and onRemoteResult.
        mTask = new LeSuggestUrlTask();
        mTask.setListener(this);
        mSuggestUrlModels = new ArrayList<LeSuggestUrlModel>();
    }

    private boolean checkIsValid(List<LeSuggestUrlModel> models, int version) {
        if (models != null && models.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Copies only the name, both URLs and the score onto the row read from the database, leaving
     * dst's other fields as they were for the update that follows.
     */
    private void copySqlModel(LeSuggestUrlModel src, LeSuggestUrlModel dst) {
        if (src == null || dst == null) {
            return;
        }
        dst.mName = src.mName;
        dst.mDisplayUrl = src.mDisplayUrl;
        dst.mRequestUrl = src.mRequestUrl;
        dst.mScore = src.mScore;

    }

    /**
     * Splits the entries by mShouldDelete into the two caller-supplied lists, keeping their order.
     */
    private void covertToSqlModels(List<LeSuggestUrlModel> origins,
                                   List<LeSuggestUrlModel> insert, List<LeSuggestUrlModel> delete) {
        if (origins == null) {
            return;
        }

        int maxLength = origins.size();
        for (int i = 0; i < maxLength; i++) {
            LeSuggestUrlModel model = origins.get(i);
            if (model.mShouldDelete) {
                delete.add(model);
            } else {
                insert.add(model);
            }
        }
    }


    /**
     * Creates the single instance on the first call, rechecking inside the class lock so that two
     * racing first callers build only one.
     */
    public static LeSuggestUrlSetManager getInstance() {
        if (sInstance == null) {
            synchronized (LeSuggestUrlSetManager.class) {
                if (sInstance == null) {
                    sInstance = new LeSuggestUrlSetManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Asset data is written as one batch. Success means at least one row was inserted, and only
     * then does onAssertResult go on to record the version.
     */
    private boolean insertLocalResult(List<LeSuggestUrlModel> models) {
        if (models == null) {
            return false;
        }

        List<LeSuggestUrlModel> insertList = new ArrayList<LeSuggestUrlModel>();
        List<LeSuggestUrlModel> deleteList = new ArrayList<LeSuggestUrlModel>();
        covertToSqlModels(models, insertList, deleteList);
        int insert = LeSqliteEntity.insertList(insertList);
        LeLog.e("dev assert num = " + insert);
        return insert > 0;
    }

    private boolean insertRemoteResult(List<LeSuggestUrlModel> models) {
        if (models == null) {
            return false;
        }

        int size = models.size();
        LeSuggestUrlModel item = null;
        // Remote entries are matched to stored rows by name. Flagged entries are deleted by name,
        // unknown names are inserted, and a known name updates the first matching row even when
        // several rows share it. The method returns true whatever each database call did.
        for (int i = 0; i < size; i++) {
            item = models.get(i);
            if (item.mShouldDelete) {
                LeSuggestUrlModel.deleteItemWithName(item.mName);
            } else {
                List<LeSuggestUrlModel> newItem = LeSuggestUrlModel.queryByName(item.mName);
                if((newItem == null || newItem.size() <= 0)){
                    LeSqliteEntity.insert(item);
                    continue;
                }

                if (newItem.size() == 1){
                    LeSuggestUrlModel dstModel = newItem.get(0);
                    copySqlModel(item, dstModel);
                    LeSqliteEntity.update(dstModel);
                } else {
                    LeSuggestUrlModel dstModel = newItem.get(0);
                    copySqlModel(item, dstModel);
                    LeSqliteEntity.update(dstModel);
                    LeLog.e("dev suggest url appears mult items with same name");
                }

            }
        }
        return true;
    }

    /**
     * Order matters here. The version is recorded and the asset flag cleared first; then the list
     * is reloaded; then update() asks the server for anything newer than the asset version.
     */
    private void onAssertDataInitSucceed(int version) {
        if (mTask != null) {
            mTask.setAssertLoadedResult(true, version);
            mSuggestUrlModels = LeSuggestUrlModel.queryAll();
            testLog("v = " + version + " assert", mSuggestUrlModels);

            mTask.update();
        }

    }

    private void onUpdateSucceed(int version) {
        if (mTask != null) {
            mTask.setUpdateResult(true, version);
            mSuggestUrlModels = LeSuggestUrlModel.queryAll();
            testLog("v = " + version +  " net", mSuggestUrlModels);
        }
    }

    /**
     * A flag value of 1 marks an entry for deletion; any other value keeps it.
     */
    public static final boolean checkShouldDelete(int value) {
        return value == 1;
    }

    public static void testLog(String tag, List<LeSuggestUrlModel> models) {
        if (models != null) {
            LeLog.e("dev tag = " + tag);
            LeLog.e("dev size = " + models.size());
        } else {
            LeLog.e("dev tag = " + tag + " size = " + "null");
        }

    }

    public List<LeSuggestListItemModel> generateSuggest(
            String keyword, int maxCount) {
        long begin = System.currentTimeMillis();
        List<LeSuggestListItemModel> result = new ArrayList<LeSuggestListItemModel>();
        List<LeSuggestListItemModel> fuzzyResult = new ArrayList<LeSuggestListItemModel>();
        if(TextUtils.isEmpty(keyword)){
            return result;
        }
        // Reads the volatile field once into a local, so the loop works on one list even if a
        // reload replaces the field meanwhile.
        List<LeSuggestUrlModel> models = mSuggestUrlModels;
        if (models == null || models.size() <= 0) {
            // An empty cache, for example before any load has finished, falls back to a
            // synchronous database query.
            models = LeSuggestUrlModel.queryAll();
            mSuggestUrlModels = models;
        }
        if (models == null) {
            return result;
        }
        int size = models.size();
        int matchNum = 0;
        for (int i = 0; i < size; i++) {
            LeSuggestUrlModel m = models.get(i);
            LeSuggestUrlMatchProcessor.LeSuggestUrlMatchResult
                    resultM = LeSuggestUrlMatchProcessor.computerScore(keyword, m);
            if (resultM.isMatch()) {
                LeSuggestListItemModel im = new LeSuggestListItemModel();
                im.setTitle(m.mName);
                im.setUrl(m.mRequestUrl);
                im.setDisplayUrl(m.mDisplayUrl);
                im.setType("SuggestUrl");
                // Highlight data is set only for URL hits. A name-only hit, or a fuzzy hit, has
                // mUrlMatchkeyStart of -1.
                if(resultM.mUrlMatchkeyStart >= 0) {
                    im.matchUrl = true;
                    im.setKey(keyword);
                    im.setKeyStartPos(resultM.mUrlMatchkeyStart);
                }
                if (resultM.mIsFuzzy) {
                    fuzzyResult.add(im);
                } else {
                    result.add(im);
                    matchNum++;
                }
            }

            // The scan stops once maxCount exact matches are found; fuzzy hits do not count toward
            // this limit.
            if (result.size() >= maxCount) {
                break;
            }
        }

        // Fuzzy hits fill the remaining slots in scan order. For example, with maxCount 5, 3 exact
        // and 4 fuzzy hits give needNum 2, so the first 2 fuzzy hits are appended.
        if (matchNum < maxCount) {
            int needNum = maxCount - matchNum;
            if (fuzzyResult.size() > 0) {
                if(needNum > fuzzyResult.size()) {
                    result.addAll(fuzzyResult);
                } else if (needNum > 0 && needNum <= fuzzyResult.size() ){
                    List<LeSuggestListItemModel> subResult = fuzzyResult.subList(0, needNum);
                    result.addAll(subResult);
                }
            }
        }

        long eval = System.currentTimeMillis();
        LeLog.e("dev find the urlSuggest time = " + (eval - begin));

        return result;
    }

    /**
     * loadLocalData returns true when it started an asset load, whose success later calls update
     * itself; otherwise the server is checked directly.
     */
    public void loadData() {
        if (mTask != null) {
            if (!this.mTask.loadLocalData()) {
                mTask.update();
            }
        }
    }

    @Override
    public void onAssertResult(List<LeSuggestUrlModel> models, int version) {
        LeLog.e("dev assert version " + version);
        if (insertLocalResult(models)) {
            onAssertDataInitSucceed(version);
        }

    }

    @Override
    public void onRemoteResult(final List<LeSuggestUrlModel> models, final int version) {
        // Database work moves to a worker thread. A null or empty remote list is only logged and
        // leaves the stored version unchanged.
        LeThreadCore.getInstance().runAsDefaultPriority(new LeThreadTask() {
            @Override
            public void runSafely() {
                LeLog.e("dev remote version " + version);
                if (checkIsValid(models, version)) {
                    insertRemoteResult(models);
                    onUpdateSucceed(version);
                } else {
                    LeLog.e("dev: update has no data, we have been cheated!");
                }
            }
        });

    }
}
