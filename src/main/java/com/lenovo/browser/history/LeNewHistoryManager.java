/*
 * Keeps one shared instance that sits over the history table operator. loadDataFromDatabase reads
 * every row and builds two views of the same child objects: per-day groups and a flat list, so a
 * change to a child through one shows in the other. The getters load lazily on first use. Deletes
 * reload, clears empty both lists, and onRelese drops everything, including the instance. Visits
 * written by addOrUpdateHistory are not copied into the loaded lists; they show up only after the
 * next load.
 */
package com.lenovo.browser.history;

import com.lenovo.browser.core.utils.LeDateUtils;
import com.lenovo.browser.database.LeHistorySqlModel;
import com.lenovo.browser.database.LeHistorySqlOperator;
import com.lenovo.browser.explornic.LeFrgExploreManager;
import com.lenovo.browser.history.model.LeHistoryChildModel;
import com.lenovo.browser.history.model.LeHistoryNewItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * History of the grouped history page (table history of lebrowser.db): records visited pages and
 * keeps the last loaded history grouped by day, newest first, together with the flat list of the
 * same entries in the same order.
 */
public class LeNewHistoryManager {

    private static LeNewHistoryManager sInstance;

    private List<LeHistoryNewItemModel> mGroups;
    private List<LeHistoryChildModel> mAllItems;

    public static synchronized LeNewHistoryManager getInstance() {
        if (sInstance == null) {
            sInstance = new LeNewHistoryManager();
        }
        return sInstance;
    }

    private LeNewHistoryManager() {
    }

    /**
     * Records a visit. fromTitle: the page's title arrived, so the visit is counted and the date
     * moved to now; otherwise (a new icon) only the stored icon is refreshed. Nothing is recorded
     * in private browsing.
     */
    public void addOrUpdateHistory(String title, String url, String iconData, boolean fromTitle) {
        // In private browsing the table is left untouched.
        if (LeFrgExploreManager.getPrivateBrowsingEnableSafely()) {
            return;
        }
        LeHistorySqlOperator.getInstance().insertOrUpdateHistory(title, url, iconData, fromTitle);
    }

    /**
     * Reloads the whole history from the database and returns it grouped by day.
     */
    public synchronized List<LeHistoryNewItemModel> loadDataFromDatabase() {
        LeHistorySqlModel[] models = LeHistorySqlOperator.getInstance()
                .querySyncLastHistory(LeHistorySqlOperator.QUERY_ALL_HISTORY);
        // The flat list is handed to groupByDay to fill, so both lists are rebuilt from the same
        // rows in one pass.
        mAllItems = new ArrayList<>();
        mGroups = groupByDay(models, mAllItems);
        return mGroups;
    }

    /**
     * The loaded groups with every entry's checked flag set to checked.
     */
    public synchronized List<LeHistoryNewItemModel> getHistoryGroupData(boolean checked) {
        if (mGroups == null) {
            loadDataFromDatabase();
        }
        // The flat list holds the same objects as the groups, so this also marks every child in
        // mGroups.
        for (LeHistoryChildModel child : mAllItems) {
            child.setChecked(checked);
        }
        return mGroups;
    }

    /**
     * The loaded entries as one list, in the order of the groups' children.
     */
    public synchronized List<LeHistoryChildModel> getAllItemData() {
        if (mAllItems == null) {
            loadDataFromDatabase();
        }
        return mAllItems;
    }

    /**
     * Entries whose title or url contains the text, grouped by day. These are new objects, not
     * the loaded ones.
     */
    public List<LeHistoryNewItemModel> getResultByUrl(String text) {
        if (text == null) {
            text = "";
        }
        LeHistorySqlModel[] models = LeHistorySqlOperator.getInstance().queryByUrlOrTitle(text, 0);
        // A throwaway flat list is passed, so the loaded lists stay as they were.
        return groupByDay(models, new ArrayList<LeHistoryChildModel>());
    }

    public void deleteHistoryBatch(List<LeHistoryChildModel> list) {
        if (list == null) {
            return;
        }
        for (LeHistoryChildModel child : list) {
            LeHistorySqlOperator.getInstance().deleteSyncHistory(child.getId());
        }
        // Rows are deleted one by one by id, then everything reloads; lists handed out earlier
        // keep the old objects. An empty list still causes a reload.
        loadDataFromDatabase();
    }

    /**
     * sync: clear on the caller's thread before returning, else queue the clear on the database
     * worker.
     */
    public synchronized void clearHistory(boolean sync) {
        if (sync) {
            LeHistorySqlOperator.getInstance().clearSync();
        } else {
            LeHistorySqlOperator.getInstance().clear();
        }
        // The in-memory lists are emptied at once in both modes, even while the database clear is
        // still queued.
        mGroups = new ArrayList<>();
        mAllItems = new ArrayList<>();
    }

    public synchronized void onRelese() {
        mGroups = null;
        mAllItems = null;
        // The next getInstance creates a fresh manager, which loads again on first use.
        sInstance = null;
    }

    private static List<LeHistoryNewItemModel> groupByDay(LeHistorySqlModel[] models,
            List<LeHistoryChildModel> flat) {
        List<LeHistoryNewItemModel> groups = new ArrayList<>();
        if (models == null) {
            return groups;
        }
        LeHistoryNewItemModel group = null;
        for (LeHistorySqlModel model : models) {
            // Null rows are skipped.
            if (model == null) {
                continue;
            }
            // Only neighbouring rows are compared, so the grouping relies on rows arriving ordered
            // by date. For example, Mon 10:00, Mon 09:00 and Sun 22:00 make a group of two and a
            // group of one, each dated by its first row.
            if (group == null || !LeDateUtils.isSameDay(group.getmDate(), model.getDate())) {
                group = new LeHistoryNewItemModel(model.getDate());
                groups.add(group);
            }
            LeHistoryChildModel child = new LeHistoryChildModel();
            child.setId(model.getId());
            child.setTitle(model.getTitle());
            child.setUrl(model.getUrl());
            child.setIcon(model.getIcon());
            child.setDate(model.getDate());
            group.getmChildren().add(child);
            flat.add(child);
        }
        return groups;
    }
}
