/*
 * Stores one search category: its id, an optional name and name resource, a mutable list of
 * engines, and a default engine. Mutators are synchronized on the instance. The two list readers
 * move any engine whose description id is search_ai to the front before they return, so indexes
 * always refer to that reordered list. The default engine is kept as an object reference, so
 * reordering changes where it sits in the list, not which engine it is.
 */
package com.lenovo.browser.searchengine;

import android.text.TextUtils;

import com.lenovo.browser.R;

import java.util.ArrayList;

public class LeSearchEngineModel {
    public static final String CATEGORY_ID_ADDRESS = "address";
    public static final String CATEGORY_ID_WEB = "page";

    private String mCategoryId;
    private Integer mCategoryNameResId;
    private String mCategoryName;

    private ArrayList<LeSearchEngine> mSearchEngineList;
    private LeSearchEngine mDefaultSearchEngine;
    /**
     * Only the web category has a string resource. The address category gets null.
     */
    public static Integer getNameResId(String categoryId) {
        if (CATEGORY_ID_WEB.equals(categoryId)) {
            return R.string.search_web;
        }
        return null;
    }

    public LeSearchEngineModel(String categoryName, String categoryId,
                               ArrayList<LeSearchEngine> engineList, int defaultIndex) {
        mCategoryName = categoryName;
        mCategoryId = categoryId;
        mSearchEngineList = engineList;
        // Picks the default by index into the given list at construction. An index outside the
        // list throws, and with the factory list, index 1 selects sogou.
        mDefaultSearchEngine = engineList.get(defaultIndex);
        mCategoryNameResId = getNameResId(categoryId);
    }

    /**
     * A linear scan by description id. It returns false for an empty id or a missing list.
     */
    public synchronized boolean checkEngineByDescID(String desID) {
        if (TextUtils.isEmpty(desID)) return false;
        if (mSearchEngineList == null) return false;

        for (int i = 0, e = mSearchEngineList.size(); i < e; i++) {
            LeSearchEngine engine = this.mSearchEngineList.get(i);

            if (desID.equals(engine.getDescID())) return true;
        }
        return false;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public Integer getCategoryNameResId() {
        return mCategoryNameResId;
    }

    public LeSearchEngine getDefaultSearchEngine() {
        return mDefaultSearchEngine;
    }

    /**
     * Reorders the list as a side effect before searching. So getEngineIndex("search_ai") returns
     * 0 even when the AI engine was stored last.
     */
    public synchronized int getEngineIndex(String desId) {
        if (TextUtils.isEmpty(desId)) return -1;
        if (mSearchEngineList == null) return -1;
        // keep the AI engine at the front of the list
        for (int i = 0; i < mSearchEngineList.size(); i++) {
            LeSearchEngine engine = mSearchEngineList.get(i);
            if (engine != null) {
                String id = engine.getDescID();
                if (!TextUtils.isEmpty(id) && id.equals("search_ai")) {
                    mSearchEngineList.remove(engine);
                    mSearchEngineList.add(0, engine);
                }
            }
        }
        // Entries that are null or have an empty id are skipped. The result is -1 when nothing
        // matches.
        for (int i = 0, e = mSearchEngineList.size(); i < e; i++) {
            LeSearchEngine engine = this.mSearchEngineList.get(i);
            if (engine != null) {
                String id = engine.getDescID();
                if (!TextUtils.isEmpty(id)) {
                    if (desId.equals(id)) return i;
                }
            }
        }
        return -1;
    }

    public synchronized int getEngineSize() {
        if (mSearchEngineList != null) {
            return mSearchEngineList.size();
        }
        return 0;
    }

    /**
     * Not synchronized, and it returns the live internal list rather than the new local list.
     * Callers such as the view's adapter share this same list object.
     */
    public ArrayList<LeSearchEngine> getSearchEngineList() {
        ArrayList<LeSearchEngine> views = new ArrayList<>();
        // keep the AI engine at the front of the list
        for (int i = 0; i < mSearchEngineList.size(); i++) {
            LeSearchEngine engine = mSearchEngineList.get(i);
            if (engine != null) {
                String id = engine.getDescID();
                if (!TextUtils.isEmpty(id) && id.equals("search_ai")) {
                    mSearchEngineList.remove(engine);
                    mSearchEngineList.add(0, engine);
                }
            }
        }
        return mSearchEngineList;
    }

    /**
     * Creates the list on first insert if it is missing. The new engine goes at the end.
     */
    public synchronized void insertSearchEngine(LeSearchEngine engine) {
        if (mSearchEngineList == null) {
            mSearchEngineList = new ArrayList<LeSearchEngine>();
        }
        mSearchEngineList.add(engine);
    }

    /**
     * Synchronized counterpart of getDefaultSearchEngine, used by the manager's ModelOperator.
     */
    public synchronized LeSearchEngine modelGetDefaultSearchEngine() {
        return mDefaultSearchEngine;
    }

    public void setCategoryNameResId(Integer categoryNameResId) {
        mCategoryNameResId = categoryNameResId;
    }

    public synchronized void removeAllSearchEngine() {
        if (mSearchEngineList != null) {
            mSearchEngineList.clear();
        }
    }

    /**
     * Removes only the first entry equal to the engine, using equals. It returns false when there
     * is no match or no list.
     */
    public synchronized boolean removeSearchEngine(LeSearchEngine engine) {
        boolean succ = false;
        if (mSearchEngineList == null) return succ;
        int i = 0;

        for (int e = mSearchEngineList.size(); i < e; i++) {
            succ = this.mSearchEngineList.get(i).equals(engine);
            if (succ) {
                this.mSearchEngineList.remove(i);
                break;
            }
        }
        return succ;
    }

    /**
     * The new default does not have to be in the list. If it is not, callers that look it up with
     * indexOf get -1.
     */
    public synchronized void setDefaultSearchEngine(LeSearchEngine e) {
        mDefaultSearchEngine = e;
    }
}
