/*
 * Stores a tree of bookmarks and folders in one SQLite table, where each row names its folder in
 * parent (0 is the root) and is ordered among its siblings by a sparse position number. Deletes
 * other than clearAllBookmarks only set the deleted flag, and inserts, moves, renames and deletes
 * set updated on the rows they touch, most of them also on every ancestor folder, so a sync pass
 * can find changed branches. Most public operations come in a blocking form that runs on
 * mSQLiteDbSync and an Async form that packs its arguments into a BookmarkArg and queues it on
 * mSQLiteDbAsync. BookmarkAsynOperator then switches on the token and calls the same private
 * method. New items take half of the first alive sibling's position or the last one plus
 * POSITION_GAP, and a head insert that falls below POSITION_GAP_MIN queues a renumbering of that
 * folder.
 */
package com.lenovo.browser.favorite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Message;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.database.LeBookmarkData;
import com.lenovo.browser.database.LeBrowserSQLiteOpenHelper;
import com.lenovo.browser.database.LeSQLiteAsyncHandler;
import com.lenovo.browser.database.LeSQLiteManger;
import com.lenovo.browser.database.LeSQLiteUtils;
import com.lenovo.browser.database.LeSqlOperatorListener;
import com.lenovo.browser.eventbusmessage.EventBookMarkStateMessage;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Shared through getInstance, since the constructor is private. Holds the blocking database
 * handle, an async wrapper built on that same handle and the operator that runs queued requests.
 * All SQL text is built from the TBL_ constants below.
 */
public final class LeBookmarkSqlOperator {
    /**
     * Id of the root folder, which has no row of its own: top-level rows store 0 as parent. Walks
     * up the parent chain stop once they reach 0 or below, and deleteFold treats this id as "every
     * row".
     */
    public static final int MAIN_FOLD_ID = 0;
    /**
     * Placement modes, carried in a request model's type field rather than in the type column.
     * Head takes half of the first alive sibling's position, end takes the last one plus
     * POSITION_GAP. Any other value leaves the position at 0.
     */
    public static final int TYPE_ADD_TO_HEAD = 1;
    public static final int TYPE_ADD_TO_END = 2;
    /**
     * Spacing between neighbouring positions, which leaves room to slot an item between two
     * siblings by halving without renumbering. For example, siblings at 2,000,000 and 3,000,000
     * let movetoMid place a row at 2,500,000.
     */
    private static final long POSITION_GAP = 1000000;
    /**
     * A head insert whose position falls below this queues a renumbering of the parent's children.
     * Halving from 1,000,000 gets there on the seventeenth head insert into an empty folder, which
     * gets 1,000,000 >> 16 = 15.
     */
    private static final int POSITION_GAP_MIN = 16;
    /**
     * Values of the type column: 0 for a folder row, 1 for a bookmark row. getSystemBookmarks maps
     * an XML type of 0 to the same folder value.
     */
    private static final int TYPE_FOLD = 0;
    private static final int TYPE_BOOKMARK = 1;
    /**
     * Absolute file path opened by getSystemBookmarks as an XML list of nested item elements.
     */
    private static final String SYSTEM_BOOKMARK_PATH = "/etc/gt_bookmark.xml";

    /**
     * Request codes stored in BookmarkArg.mTokenType and also passed as the token to startCustom.
     * onCustomStart switches on mTokenType to choose the private method to run.
     */
    private static final int TOKEN_INSERT_FOLD = 101;
    private static final int TOKEN_INSERT_BOOKMARK = 102;
    private static final int TOKEN_DELETE_FOLD = 201;
    private static final int TOKEN_DELETE_FOLD_ALLCHILDERN = 202;
    private static final int TOKEN_DELETE_BOOKMARK = 203;
    private static final int TOKEN_ADJUST_CHILDERN_POSITION = 1001;
    private static final int TOKEN_MOVE_TO_FOLD = 301;
    private static final int TOKEN_MOVE_IN_SAME_FOLD = 302;
    private static final int TOKEN_UPDATE_VISITS_INFO = 303;
    private static final int TOKEN_UPDATE_FOLD_INFO = 304;
    private static final int TOKEN_UPDATE_BOOKMARK_INFO = 305;

    /* 表名 */
    private static final String TBL_NAME = "bookmark";
    /* 字段 */
    private static final String TBL_FIELD_ID = "_id";
    private static final String TBL_FIELD_TYPE = "type";
    private static final String TBL_FIELD_TITLE = "title";
    private static final String TBL_FIELD_URL = "url";
    private static final String TBL_FIELD_ICON = "icon";
    private static final String TBL_FIELD_SRC = "src";
    private static final String TBL_FIELD_LOCAL_SRC = "local_src";
    private static final String TBL_FIELD_COLOR = "color";
    private static final String TBL_FIELD_VISITS = "visits";
    private static final String TBL_FIELD_PARENT = "parent";
    private static final String TBL_FIELD_POSITION = "position";
    private static final String TBL_FIELD_ACCESS_DATE = "access_date";
    /**
     * access_date also serves as the last-modified time: insert, delete and sync paths write it,
     * and the convert methods load it through setLastModifyTime.
     */
    private static final String TBL_FIELD_CREATE_TIME = "create_time";
    /**
     * 0 marks an alive row and 1 a soft-deleted one. Every query that returns alive data filters
     * on deleted=0, and the same-url and same-name lookups used by addBookmark and addFold revive
     * deleted rows.
     */
    private static final String TBL_FIELD_DELETED = "deleted";
    /**
     * Set to 1 by most write paths and reset to 0 for all rows by clearUpdates.
     */
    private static final String TBL_FIELD_UPDATED = "updated";

    /**
     * Same value as MAIN_FOLD_ID.
     */
    public static final int BOOKMARK_MAIN_FOLD_ID = 0;

    /**
     * Shared instance. Off the main thread it is assigned later by a runnable posted to the UI
     * thread.
     */
    private static LeBookmarkSqlOperator sInstance;
    /**
     * Blocking handle used by the public methods and the query helpers. The async wrapper is built
     * on this same object.
     */
    private SQLiteDatabase mSQLiteDbSync = null;
    private BookmarkAsynOperator mBookmarkAsyncOperator = null;
    private BookmarkAsyncSQLiteteDatabase mSQLiteDbAsync = null;

    /**
     * On the main thread, creates and keeps the instance on first call. On another thread, before
     * the instance exists, posts the creation to the UI thread and returns a separate unshared
     * instance. Each such call made before the posted runnable runs therefore gets its own object.
     */
    public static synchronized LeBookmarkSqlOperator getInstance() {
        if (sInstance == null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                LeSafeRunnable init = new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        sInstance = new LeBookmarkSqlOperator();
                    }
                };
                // 在其他线程中，取回的实例有可能返回空。所以在非UI线程中，必须去创建一个新的对象。
                LeControlCenter.getInstance().postToUiThread(init);
                // Gives the calling thread a Looper if it has none, before the unshared instance
                // below is constructed on it.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                return new LeBookmarkSqlOperator();
            } else {
                sInstance = new LeBookmarkSqlOperator();
            }
        }

        return sInstance;
    }

    /**
     * Opens the writable database once and wires the async wrapper and the operator it calls to
     * that connection.
     */
    private LeBookmarkSqlOperator() {
        mSQLiteDbSync = LeBrowserSQLiteOpenHelper.getWritableDb();
        mSQLiteDbAsync = new BookmarkAsyncSQLiteteDatabase(mSQLiteDbSync);
        mBookmarkAsyncOperator = new BookmarkAsynOperator();
    }

    /**
     * Inserts the resource defaults when addSystemBookmark reports false. insertDefaultBookmarks
     * uses plain inserts with no check for existing rows.
     */
    public void initDefaultBookmarks() {
        if (!addSystemBookmark(mSQLiteDbSync)) {
            insertDefaultBookmarks(mSQLiteDbSync);
        }
    }

    /**
     * Applies a sync result in one transaction. First rows in destinBookmarks are updated in place
     * by id, then every node in localBookmarks is added with addNode, with all rows stamped with
     * the same time. Both lists must hold LeBookmarkSqlModel objects, because the casts below
     * throw otherwise.
     */
    public void synchronizeBookmarks(List<?> localBookmarks, List<?> destinBookmarks) {
        mSQLiteDbSync.beginTransaction();
        try {
            long modifyTime = System.currentTimeMillis();
            // 修改
            modifySyncNodes(mSQLiteDbSync, destinBookmarks, modifyTime);
            // The transaction is marked successful before the adds, so if an add throws, the
            // exception is logged and the modifications plus any adds done so far are still
            // committed by endTransaction.
            mSQLiteDbSync.setTransactionSuccessful();

            int count = localBookmarks.size();

            for (int i = 0; i < count; i++) {
                LeBookmarkSqlModel localBookmark = (LeBookmarkSqlModel) localBookmarks.get(i);
                addNode(mSQLiteDbSync, localBookmark, modifyTime);
            }
        } catch (Exception e) {
            LeLog.e(e);
        } finally {
            mSQLiteDbSync.endTransaction();
        }
    }

    /**
     * Builds a request model and queues it. The url is converted to database form on the caller's
     * thread. The model's type field carries the placement mode (head or end), not a row type.
     * forceInsert travels as mustAdd, and onCustomStart passes it on so insertBookmark calls
     * addBookmarkMust instead of reusing a same-url row.
     */
    public void insertBookmarkAsync(
            long parent, String title, String url, String icon, int type, boolean forceInsert) {
        try {
            LeBookmarkSqlModel model = new LeBookmarkSqlModel();
            model.setMustAdd(forceInsert);
            model.setParent(parent);
            model.setTitle(title);
            model.setUrl(LeSQLiteUtils.convertToDatebaseUrl(url));
            model.setIcon(icon);
            model.setType(type);

            BookmarkArg msgArg = new BookmarkArg();
            msgArg.mModel = model;
            msgArg.mTokenType = TOKEN_INSERT_BOOKMARK;
            // The BookmarkArg is the cookie: onCustomStart reads the model and token from it and
            // onCustomComplete receives it back.
            mSQLiteDbAsync.startCustom(
                    msgArg.mTokenType, null, mBookmarkAsyncOperator, msgArg);
        } catch (Exception e) {
            // Failures while building or queueing the request are logged and appended to the
            // SP_BOOKMARK_INSERT setting as a failure marker plus the exception message. They are
            // not rethrown.
            LeLog.w("insert bookmark fail: " + e.getMessage());
            LeGlobalSettings.SP_BOOKMARK_INSERT.setValue(
                    LeGlobalSettings.SP_BOOKMARK_INSERT.getString() + "/IOS-0-"
                            + e.getMessage());
        }
    }

    /**
     * Forced head insert with an empty icon, so a new row is added even if the folder already
     * holds this url.
     */
    public void insertBookmarkMustAsync(long parent, String title, String url) {
        insertBookmarkAsync(parent, title, url, "", TYPE_ADD_TO_HEAD, true);
    }

    public void insertBookmarkAsync(long parent, String title, String url, String icon) {
        insertBookmarkAsync(parent, title, url, icon, TYPE_ADD_TO_HEAD, false);
    }

    /**
     * Queues a folder insert. As with bookmarks, type here is the placement mode that insertFold
     * reads.
     */
    public void insertFoldAynsc(long parent, String title, int type) {
        LeBookmarkSqlModel model = new LeBookmarkSqlModel();
        model.setParent(parent);
        model.setTitle(title);
        model.setType(type);
        BookmarkArg msgArg = new BookmarkArg();
        msgArg.mModel = model;
        msgArg.mTokenType = TOKEN_INSERT_FOLD;
        mSQLiteDbAsync.startCustom(msgArg.mTokenType, null, mBookmarkAsyncOperator, msgArg);
    }

    public void insertFoldAynsc(long parent, String title) {
        insertFoldAynsc(parent, title, TYPE_ADD_TO_HEAD);
    }

    /**
     * Blocking folder insert. Returns the new row id, the id of a same-named folder that was
     * revived, or -1 if the transaction threw.
     */
    public long insertFold(long parent, String title, int type) {
        return insertFold(mSQLiteDbSync, parent, title, type);
    }

    public long insertFold(long parent, String title) {
        return insertFold(parent, title, TYPE_ADD_TO_HEAD);
    }

    /**
     * Blocking bookmark insert that converts the url first and never forces. Returns the row id, a
     * reused same-url row's id, or -1 on failure.
     */
    public long insertBookmark(long parent, String title, String url, String icon, int type) {
        return insertBookmark(mSQLiteDbSync, parent, title, LeSQLiteUtils.convertToDatebaseUrl(
                url), icon, type, false);
    }

    public long insertBookmark(long parent, String title, String url, String icon) {
        return insertBookmark(parent, title, url, icon, TYPE_ADD_TO_HEAD);
    }

    /**
     * Queues a folder rename, which updateFold performs as a copy of the subtree plus a soft
     * delete.
     */
    public void updateFoldInfoAsync(long id, String title) {
        LeBookmarkSqlModel model = new LeBookmarkSqlModel();
        model.setId(id);
        model.setTitle(title);
        BookmarkArg msgArg = new BookmarkArg();
        msgArg.mModel = model;
        msgArg.mTokenType = TOKEN_UPDATE_FOLD_INFO;
        mSQLiteDbAsync.startCustom(msgArg.mTokenType, null, mBookmarkAsyncOperator, msgArg);
    }

    public void updateFoldInfo(long id, String title) {
        updateFold(mSQLiteDbSync, id, title);
    }

    /**
     * Queues a visit count increment. The access time is taken when the request runs, not when it
     * is queued.
     */
    public void updateVisitInfoAsync(long id) {
        LeBookmarkSqlModel model = new LeBookmarkSqlModel();
        model.setId(id);
        BookmarkArg msgArg = new BookmarkArg();
        msgArg.mModel = model;
        msgArg.mTokenType = TOKEN_UPDATE_VISITS_INFO;
        mSQLiteDbAsync.startCustom(msgArg.mTokenType, null, mBookmarkAsyncOperator, msgArg);
    }

    public void updateVisitInfo(long id) {
        modifyVisits(mSQLiteDbSync, id, System.currentTimeMillis());
    }

    /**
     * Queues an in-place edit or move. The icon is left unset and the position is -1, so
     * updateBookmark keeps the stored position.
     */
    public void updateBookmarkInfoAsync(long id, long parent, String title,
                                        String url) {
        LeBookmarkSqlModel model = new LeBookmarkSqlModel();
        model.setId(id);
        model.setParent(parent);
        model.setTitle(title);
        model.setUrl(LeSQLiteUtils.convertToDatebaseUrl(url));
        model.setPosition(-1);
        BookmarkArg msgArg = new BookmarkArg();
        msgArg.mModel = model;
        msgArg.mTokenType = TOKEN_UPDATE_BOOKMARK_INFO;
        mSQLiteDbAsync.startCustom(msgArg.mTokenType, null, mBookmarkAsyncOperator, msgArg);
    }

    /**
     * Blocking edit: passing a parent below 0 or equal to the current one keeps the bookmark in
     * its folder, while any other parent moves it to the end of that folder.
     */
    public void updateBookmarkInfo(long id, long parent, String title, String url, String icon) {
        updateBookmark(mSQLiteDbSync, id, parent, title, LeSQLiteUtils.convertToDatebaseUrl(url),
                icon, -1);
    }

    /**
     * Queues a move. Title, url and icon are left unset on the model and position too, so
     * updateBookmark reads whatever defaults the model holds for them.
     */
    public void moveToFoldAsync(long id, long parent) {
        // Only move to another fold.
        LeBookmarkSqlModel model = new LeBookmarkSqlModel();
        model.setId(id);
        model.setParent(parent);
        BookmarkArg msgArg = new BookmarkArg();
        msgArg.mModel = model;
        msgArg.mTokenType = TOKEN_MOVE_TO_FOLD;
        mSQLiteDbAsync.startCustom(msgArg.mTokenType, null, mBookmarkAsyncOperator, msgArg);
    }

    /**
     * Null title, url and icon and a position of -1 tell updateBookmark to keep the stored values,
     * so only the parent changes. The bookmark goes to the end of the target folder.
     */
    public void moveToFold(long id, long parent) {
        // Only move to another fold.
        updateBookmark(mSQLiteDbSync, id, parent, null, null, null, -1);
    }

    /**
     * The model has no before/after fields, so beforeId rides in the parent slot and afterId in
     * the position slot. onCustomStart reads them back in that order for moveInTheSameFold.
     */
    public void moveInSameFoldAysnc(long id, long beforeId, long afterId) {
        LeBookmarkSqlModel model = new LeBookmarkSqlModel();
        model.setId(id);
        model.setParent(beforeId);
        model.setPosition(afterId);
        BookmarkArg msgArg = new BookmarkArg();
        msgArg.mModel = model;
        msgArg.mTokenType = TOKEN_MOVE_IN_SAME_FOLD;
        mSQLiteDbAsync.startCustom(msgArg.mTokenType, null, mBookmarkAsyncOperator, msgArg);
    }

    public void moveInTheSameFold(long id, long beforeId, long afterId) {
        moveInTheSameFold(mSQLiteDbSync, id, beforeId, afterId);
    }

    /**
     * Queues a folder soft delete. An id of 0 makes deleteFold flag every row in the table.
     */
    public void deleteFoldAsync(int id) {
        LeBookmarkSqlModel model = new LeBookmarkSqlModel();
        model.setId(id);
        BookmarkArg msgArg = new BookmarkArg();
        msgArg.mModel = model;
        msgArg.mTokenType = TOKEN_DELETE_FOLD;
        mSQLiteDbAsync.startCustom(msgArg.mTokenType, null, mBookmarkAsyncOperator, msgArg);
    }

    public void deleteFold(int id) {
        deleteFold(mSQLiteDbSync, id);
    }

    /**
     * Queues a soft delete of the folder's whole subtree. The folder row itself stays alive, and
     * ancestors are not marked updated.
     */
    public void deleteFoldAllChildernAsync(int id) {
        LeBookmarkSqlModel model = new LeBookmarkSqlModel();
        model.setId(id);
        BookmarkArg msgArg = new BookmarkArg();
        msgArg.mModel = model;
        msgArg.mTokenType = TOKEN_DELETE_FOLD_ALLCHILDERN;
        mSQLiteDbAsync.startCustom(msgArg.mTokenType, null, mBookmarkAsyncOperator, msgArg);
    }

    public void deleteFoldAllChildern(int id) {
        deleteFoldRecursive(mSQLiteDbSync, id);
    }

    public void deleteBookmarkAsync(long id) {
        LeBookmarkSqlModel model = new LeBookmarkSqlModel();
        model.setId(id);
        BookmarkArg msgArg = new BookmarkArg();
        msgArg.mModel = model;
        msgArg.mTokenType = TOKEN_DELETE_BOOKMARK;
        mSQLiteDbAsync.startCustom(msgArg.mTokenType, null, mBookmarkAsyncOperator, msgArg);
    }

    /**
     * Blocking soft delete of one bookmark that also marks its ancestor folders updated and posts
     * a change event.
     */
    public void deleteBookmark(long id) {
        deleteBookmark(mSQLiteDbSync, id);
    }

    /**
     * Removes every row outright inside a transaction, unlike deleteFold(0), which only flags
     * rows. Failures are logged and leave the table unchanged.
     */
    public void clearAllBookmarks() {
        mSQLiteDbSync.beginTransaction();
        try {
            mSQLiteDbSync.delete(TBL_NAME, null, null);
            mSQLiteDbSync.setTransactionSuccessful();
        } catch (Exception e) {
            LeLog.e(e);
        } finally {
            mSQLiteDbSync.endTransaction();
        }
    }

    public void clearUpdateStates() {
        clearUpdates(mSQLiteDbSync);
    }

    /**
     * Renumbers the children of every alive folder, starting at the root, to 1,000,000, 2,000,000
     * and so on.
     */
    public void adjustDescendantsPositon() {
        adjustDescendantsPositon(mSQLiteDbSync, 0);
    }

    /**
     * True when an alive bookmark in this folder has the converted url or its
     * LeSQLiteUtils.getEqualUrl form. A missing row gives -1, so the check is on id <= 0.
     */
    public boolean containBookmark(long parent, String url) {
        String equalUrl = LeSQLiteUtils.convertToDatebaseUrl(url);
        long id = getExistBookmarkIdByUrl(mSQLiteDbSync, parent, equalUrl);
        if (id <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Compares the title with the stored title and with getEqualUrl applied to the title. Only
     * alive bookmarks directly in this folder count.
     */
    public boolean containBookmarkTitle(long parent, String title) {
        long id = getExistBookmarkIdByTitle(mSQLiteDbSync, parent, title);
        if (id <= 0) {
            return false;
        }
        return true;
    }

    /**
     * getFoldByName also returns soft-deleted folders, so the deleted check here is what limits
     * the answer to alive ones.
     */
    public boolean containFold(long parent, String foldName) {
        LeBookmarkSqlModel model = getFoldByName(mSQLiteDbSync, parent, foldName);
        if (model == null || model.isDeleted()) {
            return false;
        }
        return true;
    }

    /**
     * Only the first row matching the url is read, and false is returned when that row is
     * excludeId. This lets an edit dialog ignore the bookmark being edited.
     */
    public boolean contianBookmark(long parent, String url, long excludeId) {
        String equalUrl = LeSQLiteUtils.convertToDatebaseUrl(url);
        LeBookmarkSqlModel model = getExistBookmarkByUrl(mSQLiteDbSync, parent, equalUrl);
        if (model == null || model.isDeleted() || model.getId() == excludeId) {
            return false;
        }
        return true;
    }

    /**
     * Returns the alive folder with this exact name in this folder, or null if there is none or it
     * is soft-deleted.
     */
    public LeBookmarkSqlModel containFoldModel(long parent, String foldName) {
        LeBookmarkSqlModel model = getFoldByName(mSQLiteDbSync, parent, foldName);
        if (model == null || model.isDeleted()) {
            return null;
        }
        return model;
    }

    /**
     * Alive folders at every depth, oldest first. Returns an empty array when there are none and
     * null only if the query returns no cursor.
     */
    public LeBookmarkSqlModel[] queryAllFoldByGuyy() {
        String selection = " type = " + TYPE_FOLD + " AND " + TBL_FIELD_DELETED + "=0";
        String orderBy = TBL_FIELD_CREATE_TIME + " ASC ";
        return convertCursorToModels(mSQLiteDbSync.query(TBL_NAME, null, selection, null, null,
                null, orderBy));
    }

    /**
     * Builds a tree from the root that includes soft-deleted rows. In each folder, bookmarks come
     * first sorted by url, then folders sorted by title.
     */
    public LeBookmarkSqlModel querySynchronousTree() {
        LeBookmarkSqlModel rootFold = new LeBookmarkSqlModel();
        rootFold.setId(MAIN_FOLD_ID);
        getFoldSynchronouNodes(mSQLiteDbSync, rootFold);
        return rootFold;
    }


    /**
     * Tree of alive rows in position order, followed in each folder by its deleted rows, newest
     * deletion first.
     */
    public LeBookmarkItemModel queryAllBookmarkTree() {
        LeBookmarkItemModel rootFold = new LeBookmarkItemModel();
        rootFold.setId(MAIN_FOLD_ID);
        getFoldAllDescendants(mSQLiteDbSync, rootFold);
        return rootFold;
    }

    /**
     * Tree of alive rows only, each folder's children in position order.
     */
    public LeBookmarkItemModel queryAliveBookmarkTree() {
        LeBookmarkItemModel rootFold = new LeBookmarkItemModel();
        rootFold.setId(MAIN_FOLD_ID);
        getFoldAliveDescendantsItems(mSQLiteDbSync, rootFold);
        return rootFold;
    }

    /**
     * Counts bookmark rows including soft-deleted ones. Folder rows are excluded.
     */
    public long queryAllBookmarkCount() {
        String[] columns = {"count(*) AS count"};
        String selection = TBL_FIELD_TYPE + "=" + TYPE_BOOKMARK;
        Cursor c = mSQLiteDbSync.query(TBL_NAME, columns, selection, null, null, null, null);
        long count = 0;
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                count = c.getLong(0);
            }
            c.close();
        }
        return count;
    }

    public long queryAliveBookmarkCount() {
        String[] columns = {"count(*) AS count"};
        String selection = TBL_FIELD_TYPE + "=" + TYPE_BOOKMARK + " AND " + TBL_FIELD_DELETED
                + "=0";
        Cursor c = mSQLiteDbSync.query(TBL_NAME, columns, selection, null, null, null, null);
        long count = 0;
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                count = c.getLong(0);
            }
            c.close();
        }
        return count;
    }

    /**
     * Substring search over alive bookmark titles and urls, most visited first and then most
     * recently accessed. The query text is wrapped in % but not escaped, so % or _ in it act as
     * wildcards. Returns null when nothing matches, because convertCursorToItems gives null for
     * zero rows.
     */
    public LeBookmarkItemModel[] queryByUrlOrTitle(String query, long max) {
        String selection = TBL_FIELD_TYPE + "=" + TYPE_BOOKMARK + " AND (" + TBL_FIELD_TITLE
                + " LIKE ? ESCAPE ? OR " + TBL_FIELD_URL + " LIKE ? ESCAPE ?) AND " +
                TBL_FIELD_DELETED + "=0";
        // The single quote is the LIKE escape character for both conditions, so each LIKE takes a
        // pattern and an escape argument.
        String[] selectionArgs = {"%" + query + "%", "'", "%" + query + "%", "'"};
        String orderBy = TBL_FIELD_VISITS + " DESC, " + TBL_FIELD_ACCESS_DATE + " DESC ";
        // max <= 0 means no limit. With max = 10 the sort text becomes "visits DESC, access_date
        // DESC LIMIT 10", relying on the trailing space of the base string.
        if (max > 0) {
            orderBy += "LIMIT " + max;
        }
        return convertCursorToItems(mSQLiteDbSync.query(TBL_NAME, null, selection,
                selectionArgs, null, null, orderBy));
    }

    /**
     * Returns an empty array when nothing matches and null only if the query returns no cursor.
     */
    public LeBookmarkSqlModel[] queryMatchHotBookmarkByTitle(String title, long max) {
        return convertCursorToModels(queryMatchHotBookmarkCursorByTitle(title, max));
    }

    public LeBookmarkSqlModel[] queryMatchHotBookmarkByUrl(String[] keyWordArrays, String[]
            filterArray, long maxSize) {
        return convertCursorToModels(queryMatchHotBookmarkCursorByUrl(keyWordArrays, filterArray,
                maxSize));
    }

    /**
     * Returns the open cursor, which the caller must close. It holds alive bookmarks with the most
     * visited first.
     */
    public Cursor queryLastAliveBookmarkCursor(long max) {
        String selection = TBL_FIELD_TYPE + "=" + TYPE_BOOKMARK + " AND "
                + TBL_FIELD_DELETED + "=0";
        String orderBy = TBL_FIELD_VISITS + " DESC, " + TBL_FIELD_ACCESS_DATE + " DESC ";
        if (max > 0) {
            orderBy += " LIMIT " + max;
        }
        return mSQLiteDbSync.query(TBL_NAME, null, selection, null, null, null, orderBy);
    }

    /**
     * Same filter and order as queryByUrlOrTitle but on the title only, with an open cursor
     * returned for the caller to close.
     */
    public Cursor queryMatchHotBookmarkCursorByTitle(String title, long max) {
        String selection = TBL_FIELD_TYPE + "=" + TYPE_BOOKMARK + " AND " +
                TBL_FIELD_DELETED + "=0 AND " + TBL_FIELD_TITLE + " LIKE ? ESCAPE ?";
        String[] selectionArgs = {"%" + title + "%", "'"};
        String orderBy = TBL_FIELD_VISITS + " DESC, " + TBL_FIELD_ACCESS_DATE + " DESC ";
        if (max > 0) {
            orderBy += "LIMIT " + max;
        }
        return mSQLiteDbSync.query(TBL_NAME, null, selection, selectionArgs, null, null, orderBy);
    }

    /**
     * Alive bookmarks whose url matches any keyword and none of the filters, most visited first.
     * Keywords and filters are used as LIKE patterns exactly as given, with no % added, so callers
     * supply their own wildcards. Null or empty arrays drop that part of the condition.
     */
    public Cursor queryMatchHotBookmarkCursorByUrl(String[] keyWordArrays, String[] filterArray,
                                                   long max) {
        int keywordCount = (keyWordArrays != null ? keyWordArrays.length : 0);
        int filterCount = (filterArray != null ? filterArray.length : 0);
        String selection = TBL_FIELD_TYPE + "=" + TYPE_BOOKMARK + " AND " + TBL_FIELD_DELETED +
                "=0";
        // Two arguments per pattern, pattern then escape character. With 2 keywords and 1 filter
        // the array has (2 + 1) << 1 = 6 slots.
        String[] selectionArgs = new String[(keywordCount + filterCount) << 1];
        int index = 0;
        if (keywordCount > 0) {
            selection += " AND (";
            for (int i = 0; i < keywordCount; ++i) {
                selection += TBL_FIELD_URL + " LIKE ? ESCAPE ?" + " OR ";
                selectionArgs[index++] = keyWordArrays[i];
                selectionArgs[index++] = "'";
            }
            // Cuts the trailing "OR " off the last alternative. Two keywords give "(url LIKE ?
            // ESCAPE ? OR url LIKE ? ESCAPE ? )".
            selection = selection.substring(0, selection.length() - 3) + ")";
        }

        if (filterCount > 0) {
            for (int j = 0; j < filterCount; ++j) {
                // Each filter adds its own AND clause, so a url is dropped if it matches any
                // filter.
                selection += " AND (" + TBL_FIELD_URL + " NOT LIKE ? ESCAPE ?)";
                selectionArgs[index++] = filterArray[j];
                selectionArgs[index++] = "'";
            }
        }

        String orderBy = TBL_FIELD_VISITS + " DESC, " + TBL_FIELD_ACCESS_DATE + " DESC ";
        if (max > 0) {
            orderBy += "LIMIT " + max;
        }
        return mSQLiteDbSync.query(TBL_NAME, null, selection, selectionArgs, null, null, orderBy);
    }

    /**
     * Every alive row, folders and bookmarks, from every folder, sorted only by position, so
     * siblings of different folders interleave.
     */
    public LeBookmarkSqlModel[] queryAllBookmarkByuyy() {
        String selection = TBL_FIELD_DELETED + "=0";
        String orderBy = TBL_FIELD_POSITION + " ASC ";
        return convertCursorToModels(mSQLiteDbSync.query(TBL_NAME, null, selection, null, null,
                null, orderBy));
    }


    /**
     * Revives soft-deleted folders that still hold alive children, repeated until none is left.
     */
    public void recoveryUsefulFolders() {
        recoveryAllUsefulFolders(mSQLiteDbSync);
    }

    private long addBookmark(SQLiteDatabase db, long parent, String title, String url,
                             String icon, long position, long refDate) {
        return addBookmark(db, parent, title, url, icon, position, refDate, 0);
    }

    /**
     * Adds a bookmark or reuses the row already holding this url in this folder. The lookup
     * includes soft-deleted rows, and a reused row is always revived even if delete is 1. On
     * reuse, only times, updated, position, title and icon change, not url or type. A null title
     * or icon leaves that column as it was. Returns the row id, or -1 if the insert failed.
     */
    private long addBookmark(SQLiteDatabase db, long parent, String title, String url, String icon,
                             long position, long refDate, int delete) {
        ContentValues values = new ContentValues();
        values.put(TBL_FIELD_CREATE_TIME, refDate);
        values.put(TBL_FIELD_ACCESS_DATE, refDate);
        values.put(TBL_FIELD_UPDATED, 1);
        values.put(TBL_FIELD_POSITION, position);
        values.put(TBL_FIELD_DELETED, delete);

        if (title != null) {
            values.put(TBL_FIELD_TITLE, title);
        }

        if (icon != null) {
            values.put(TBL_FIELD_ICON, icon);
        }

        long id = getBookmarkIdByUrl(db, parent, url);
        if (id > 0) {
            // Reuse the existing row with the same url.
            values.put(TBL_FIELD_DELETED, 0);
            db.update(TBL_NAME, values, TBL_FIELD_ID + "=" + id, null);
        } else {
            values.put(TBL_FIELD_TYPE, TYPE_BOOKMARK);
            values.put(TBL_FIELD_URL, url);
            values.put(TBL_FIELD_PARENT, parent);
            id = db.insert(TBL_NAME, null, values);
        }

        return id;
    }

    private long addFold(SQLiteDatabase db, long parent, String title, long position, long
            refDate) {
        return addFold(db, parent, title, position, refDate, 0);
    }

    /**
     * Adds a folder or reuses the one already named title in this parent, soft-deleted or not,
     * always reviving it. On reuse, the title, type and parent columns stay as stored, while
     * times, updated and position are overwritten.
     */
    private long addFold(SQLiteDatabase db, long parent, String title, long position, long
            refDate, int delete) {
        ContentValues values = new ContentValues();
        values.put(TBL_FIELD_CREATE_TIME, refDate);
        values.put(TBL_FIELD_ACCESS_DATE, refDate);
        values.put(TBL_FIELD_UPDATED, 1);
        values.put(TBL_FIELD_POSITION, position);
        values.put(TBL_FIELD_DELETED, delete);

        // Single file name. Forbidden duplication.
        long id = getFoldIdByName(db, parent, title);
        if (id > 0) {
            // Reuse the existing fold with the same name.
            values.put(TBL_FIELD_DELETED, 0);
            db.update(TBL_NAME, values, TBL_FIELD_ID + "=" + id, null);
        } else {
            values.put(TBL_FIELD_TYPE, TYPE_FOLD);
            values.put(TBL_FIELD_TITLE, title);
            values.put(TBL_FIELD_PARENT, parent);
            id = db.insert(TBL_NAME, null, values);
        }

        return id;
    }

    /**
     * Parses the system bookmark XML into a list of top-level models with nested children. Each
     * item element becomes a model, a bookmark unless its type attribute is 0. A nested item is
     * attached to the item enclosing it, which is then forced to be a folder. Returns null when
     * the file cannot be opened, and whatever was parsed so far when parsing throws.
     */
    private List<LeBookmarkSqlModel> getSystemBookmarks() {
        InputStreamReader inputStreamReader = null;
        List<LeBookmarkSqlModel> bookmarks = null;
        try {
            FileInputStream inputStream = new FileInputStream(SYSTEM_BOOKMARK_PATH);
            bookmarks = new ArrayList<LeBookmarkSqlModel>();
            // Stack of item elements that are still open; the last entry is the innermost one.
            ArrayList<LeBookmarkSqlModel> modelQueue = new ArrayList<LeBookmarkSqlModel>(4);
            inputStreamReader = new InputStreamReader(inputStream);
            XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
            XmlPullParser pullParser = pullFactory.newPullParser();

            pullParser.setInput(inputStreamReader);
            int event = pullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (pullParser.getName().equals("item")) {
                            LeBookmarkSqlModel model = new LeBookmarkSqlModel();
                            model.setType(TYPE_BOOKMARK);
                            int count = pullParser.getAttributeCount();
                            for (int i = 0; i < count; i++) {
                                String name = pullParser.getAttributeName(i);
                                String value = pullParser.getAttributeValue(i);
                                if (name.equals("type")) {
                                    // A non-numeric type value throws here, which ends the whole
                                    // parse with a partial result.
                                    int type = Integer.valueOf(value);
                                    if (type == 0) {
                                        model.setType(TYPE_FOLD);
                                    } else {
                                        model.setType(TYPE_BOOKMARK);
                                    }
                                } else if (name.equals("title")) {
                                    model.setTitle(value);
                                } else if (name.equals("url")) {
                                    model.setUrl(value);
                                }
                            }

                            modelQueue.add(model);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (pullParser.getName().equals("item")) {
                            int size = modelQueue.size();
                            // Closing a top-level item moves it to the result list. For example,
                            // <item title="A"><item title="B" url="u"/></item> first closes B,
                            // which joins A as a child and turns A into a folder, then closes A,
                            // which becomes a top-level entry.
                            if (size == 1) {
                                LeBookmarkSqlModel model = modelQueue.remove(0);
                                bookmarks.add(model);
                            } else if (size >= 2) {
                                LeBookmarkSqlModel model = modelQueue.remove(size - 1);
                                LeBookmarkSqlModel parent = modelQueue.get(size - 2);
                                parent.setType(TYPE_FOLD);
                                parent.addChild(model);
                            }
                        }
                        break;
                    default:
                        break;
                }

                event = pullParser.next();
            }

        } catch (Exception ex) {
            LeLog.e(ex);
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException ex) {
                    LeLog.e(ex);
                }
            }
        }

        return bookmarks;
    }

    private boolean addSystemBookmark(SQLiteDatabase db) {
        return false;
    }

    /**
     * Inserts the default bookmarks at the root from two parallel resource arrays, taken from the
     * bridger's LeBookmarkData if present and otherwise from the built-in arrays. Titles and urls
     * are paired by index, so the url array must have at least as many entries as the title array.
     */
    private void insertDefaultBookmarks(SQLiteDatabase db) {
        LeBookmarkData data = LeSQLiteManger.getInstance().getBridger().getBookmarkData();

        if (data == null) {
            data = new LeBookmarkData();
            data.setTitlesId(R.array.bookmarks_title);
            data.setUrlsId(R.array.bookmarks_url);
        }

        // Resources come from the running LeMainActivity instance, so it must exist when this
        // runs.
        String[] titles = LeMainActivity.sInstance.getResources().getStringArray(data
                .getTitlesId());
        CharSequence[] defaultUrls = LeMainActivity.sInstance.getResources().getTextArray(data
                .getUrlsId());
        long positon = 0;
        long refDate = System.currentTimeMillis();
        // One ContentValues is reused and every key is overwritten each round. No parent is put,
        // so the column's default applies.
        ContentValues values = new ContentValues();
        int count = titles.length;
        for (int i = 0; i < count; ++i) {
            positon += POSITION_GAP;
            values.put(TBL_FIELD_TYPE, TYPE_BOOKMARK);
            values.put(TBL_FIELD_TITLE, titles[i].toString());
            values.put(TBL_FIELD_URL, LeSQLiteUtils.convertToDatebaseUrl(defaultUrls[i]
                    .toString()));
            values.put(TBL_FIELD_POSITION, positon);
            // Times step back 1 ms per index, so with the same visit counts the first default
            // sorts as the most recently accessed. Positions go 1,000,000, 2,000,000 and so on.
            values.put(TBL_FIELD_ACCESS_DATE, refDate - i);
            values.put(TBL_FIELD_CREATE_TIME, refDate - i);
            db.insert(TBL_NAME, null, values);
        }
    }

    /**
     * Computes the position, then adds the row and marks ancestors in one transaction. A head
     * position below POSITION_GAP_MIN queues a renumbering of the folder after commit. For
     * example, if the first child sits at 20, the new row gets 10 and renumbering follows. End
     * inserts always get at least POSITION_GAP, so they never trigger it.
     */
    private long insertBookmark(SQLiteDatabase db, long parent, String title, String url, String
            icon, int type, boolean forceInsert) {
        long position = 0;
        if (type == TYPE_ADD_TO_END) {
            // Positions are read through mSQLiteDbSync before the transaction opens, whichever
            // handle is passed in as db.
            position = getAliveHindmostPositon(mSQLiteDbSync, parent);
        } else if (type == TYPE_ADD_TO_HEAD) {
            position = getAliveForehandPositon(mSQLiteDbSync, parent);
        }
        long refDate = -1;
        long newId = -1;
        db.beginTransaction();
        try {
            refDate = System.currentTimeMillis();
            if (forceInsert) {
                newId = addBookmarkMust(db, parent, title, url, icon, position, refDate, 0);
            } else {
                newId = addBookmark(db, parent, title, url, icon, position, refDate);
            }
            adjustAncestorsUpdated(db, parent, refDate);
            db.setTransactionSuccessful();
            // The change event is posted before endTransaction commits, and only when no exception
            // was thrown.
            EventBus.getDefault().post(new EventBookMarkStateMessage("change"));
        } catch (Exception e) {
            LeGlobalSettings.SP_BOOKMARK_INSERT.setValue(
                    LeGlobalSettings.SP_BOOKMARK_INSERT.getString() + "/IOS-0-"
                            + e.getMessage());
            LeLog.e(e);
        } finally {
            db.endTransaction();
        }

        // Adjust childern's position.
        if (position < POSITION_GAP_MIN) {
            adjustChildernPosition(parent);
        }

        return newId;
    }

    /**
     * Always inserts a new row, even if this folder already has the url, and writes the icon even
     * when it is null. The outcome is appended to SP_BOOKMARK_INSERT as a success or failure
     * marker. Returns the new id or -1.
     */
    private long addBookmarkMust(
            SQLiteDatabase db, long parent, String title, String url, String icon, long position, long refDate,
            int delete) {
        ContentValues values = new ContentValues();
        values.put(TBL_FIELD_CREATE_TIME, refDate);
        values.put(TBL_FIELD_ACCESS_DATE, refDate);
        values.put(TBL_FIELD_UPDATED, 1);
        values.put(TBL_FIELD_POSITION, position);
        values.put(TBL_FIELD_DELETED, delete);

        if (title != null) {
            values.put(TBL_FIELD_TITLE, title);
        }
        values.put(TBL_FIELD_TYPE, TYPE_BOOKMARK);
        values.put(TBL_FIELD_URL, url);
        values.put(TBL_FIELD_ICON, icon);
        values.put(TBL_FIELD_PARENT, parent);
        long result = db.insert(TBL_NAME, null, values);

        new ParamMap();
        if (result == -1) {
            LeGlobalSettings.SP_BOOKMARK_INSERT.setValue(
                    LeGlobalSettings.SP_BOOKMARK_INSERT.getString() + "/IOS-0-数据库插入失败");
        } else {
            LeGlobalSettings.SP_BOOKMARK_INSERT.setValue(
                    LeGlobalSettings.SP_BOOKMARK_INSERT.getString() + "/IOS-1-成功");
        }
        return result;
    }

    /**
     * Same flow as insertBookmark but for folders, with no change event posted. A same-named
     * folder is reused by addFold and gets the new position.
     */
    private long insertFold(SQLiteDatabase db, long parent, String title, int type) {
        long position = 0;
        if (type == TYPE_ADD_TO_END) {
            position = getAliveHindmostPositon(mSQLiteDbSync, parent);
        } else if (type == TYPE_ADD_TO_HEAD) {
            position = getAliveForehandPositon(mSQLiteDbSync, parent);
        }
        long refDate = -1;
        long newId = -1;
        db.beginTransaction();
        try {
            refDate = System.currentTimeMillis();
            newId = addFold(db, parent, title, position, refDate);
            adjustAncestorsUpdated(db, parent, refDate);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LeLog.e(e);
        } finally {
            db.endTransaction();
        }

        // Make sure positions gap of childern is enough.
        if (position < POSITION_GAP_MIN) {
            adjustChildernPosition(parent);
        }

        return newId;
    }

    /**
     * Soft-deletes one bookmark and marks its former ancestors updated, then posts a change event.
     * The parent is read before the row is flagged. A missing id gives parent -1, so no ancestors
     * are marked and the update touches no rows.
     */
    private void deleteBookmark(SQLiteDatabase db, long id) {
        db.beginTransaction();
        try {
            long parent = getparentById(db, id);
            long refDate = System.currentTimeMillis();
            removeBookmark(db, id, refDate);
            adjustAncestorsUpdated(db, parent, refDate);
            db.setTransactionSuccessful();
            EventBus.getDefault().post(new EventBookMarkStateMessage("change"));
        } catch (Exception e) {
            LeLog.e(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Soft-deletes a folder and its subtree and marks its ancestors updated. For id 0 every row in
     * the table is flagged instead, and no ancestor walk is needed.
     */
    private void deleteFold(SQLiteDatabase db, long id) {
        db.beginTransaction();
        try {
            long refDate = System.currentTimeMillis();
            if (id == MAIN_FOLD_ID) {
                // Including main fold's items.
                removeAll(db, refDate);
            } else {
                removeFold(db, id, refDate);
                // The folder row still exists after the soft delete, so its parent can still be
                // read here.
                adjustAncestorsUpdated(db, getparentById(db, id), refDate);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LeLog.e(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Flags every descendant of the folder but leaves the folder row itself and its ancestors
     * untouched.
     */
    private void deleteFoldRecursive(SQLiteDatabase db, long id) {
        db.beginTransaction();
        try {
            long refDate = System.currentTimeMillis();
            removeFoldRecursive(db, id, refDate);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LeLog.e(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Queues a renumbering of this folder's alive children rather than doing it inside the
     * caller's transaction.
     */
    private void adjustChildernPosition(long parent) {
        LeBookmarkSqlModel model = new LeBookmarkSqlModel();
        model.setParent(parent);
        BookmarkArg msgArg = new BookmarkArg();
        msgArg.mModel = model;
        msgArg.mTokenType = TOKEN_ADJUST_CHILDERN_POSITION;
        mSQLiteDbAsync.startCustom(msgArg.mTokenType, null, mBookmarkAsyncOperator, msgArg);
    }

    /**
     * Copies a list of models under parent, recursing into folder children. The counter starts one
     * gap after the parent's last alive child. A model with a positive position uses it and moves
     * the counter there. Otherwise the counter advances by POSITION_GAP, so after a last child at
     * 3,000,000, two unpositioned models get 4,000,000 and 5,000,000.
     */
    private void addBookmarkTree(SQLiteDatabase db, long parent, List<?> bookmarks, long refDate) {
        if (bookmarks == null) {
            return;
        }

        long position = getAliveHindmostPositon(db, parent);
        int count = bookmarks.size();

        for (int i = 0; i < count; ++i) {
            LeBookmarkSqlModel model = (LeBookmarkSqlModel) bookmarks.get(i);
            if (model.getPosition() > 0) {
                position = model.getPosition();
            }
            if (model.getType() == TYPE_BOOKMARK) {
                addBookmark(db, parent, model.getTitle(), model.getUrl(), model.getIcon(),
                        position, refDate, model.getDeleted());
                if (model.getPosition() <= 0) {
                    position += POSITION_GAP;
                }
            } else {
                long id = addFold(db, parent, model.getTitle(), position, refDate, model
                        .getDeleted());
                if (model.getPosition() <= 0) {
                    position += POSITION_GAP;
                }
                addBookmarkTree(db, id, model.getChildList(), refDate);
            }
        }
    }

    /**
     * Repositions inside the current folder by neighbour ids. Both given places the row at the
     * midpoint, only beforeId puts it one gap after that row, and only afterId halves that row's
     * position. With neither greater than 0, nothing changes. Ancestors are not marked updated.
     */
    private void moveInTheSameFold(SQLiteDatabase db, long id, long beforeId, long afterId) {
        if (beforeId > 0 && afterId > 0) {
            // Insert in the middle of before and after.
            movetoMid(db, id, beforeId, afterId);
        } else if (beforeId > 0) {
            // Insert to the end of the parent 's childern.
            movetoEnd(db, id, beforeId);
        } else if (afterId > 0) {
            // Insert to the start of the parent 's childern.
            movetoFirst(db, id, afterId);
        }
    }

    /**
     * Adds one sync node with its subtree under node's own parent. A node without a positive
     * position goes one gap after the last alive sibling. Rows whose type is neither folder nor
     * bookmark are skipped.
     */
    private void addNode(SQLiteDatabase db, LeBookmarkSqlModel node, long modifyTime) {
        if (node == null) {
            return;
        }

        long position = node.getPosition();
        if (position <= 0) {
            position = getAliveHindmostPositon(db, node.getParent());
        }

        int type = node.getType();
        if (type == TYPE_FOLD) {
            // Add fold.
            long id = addFold(db, node.getParent(), node.getTitle(), position, modifyTime, node
                    .getDeleted());
            addBookmarkTree(db, id, node.getChildList(), modifyTime);
        } else if (type == TYPE_BOOKMARK) {
            // Add bookmark.
            String url = node.getUrl();
            url = LeSQLiteUtils.convertToDatebaseUrl(url);
            addBookmark(db, node.getParent(), node.getTitle(), url, node.getIcon(), position,
                    modifyTime, node.getDeleted());
        }
    }

    /**
     * Inserts a model tree with plain inserts and no duplicate lookup, giving siblings positions
     * 1,000,000, 2,000,000 and so on. A bookmark without a title or url, or a folder without a
     * title, is skipped along with its children and takes no position. The list must hold
     * LeBookmarkSqlModel objects.
     */
    private void initBookmarkTree(SQLiteDatabase db, long parent, List<?> bookmarks) {
        long refDate = System.currentTimeMillis();
        long position = POSITION_GAP;
        for (LeBookmarkSqlModel model : (List<LeBookmarkSqlModel>) bookmarks) {
            ContentValues values = new ContentValues();
            values.put(TBL_FIELD_PARENT, parent);
            values.put(TBL_FIELD_CREATE_TIME, refDate);
            values.put(TBL_FIELD_ACCESS_DATE, refDate);

            if (model.getType() == TYPE_BOOKMARK) {
                if (LeUtils.isEmptyString(model.getTitle()) || LeUtils.isEmptyString(model
                        .getUrl())) {
                    continue;
                }
            } else if (model.getType() == TYPE_FOLD) {
                if (LeUtils.isEmptyString(model.getTitle())) {
                    continue;
                }
            }

            values.put(TBL_FIELD_TYPE, model.getType());
            if (model.getTitle() != null) {
                values.put(TBL_FIELD_TITLE, model.getTitle());
            }
            if (model.getUrl() != null) {
                values.put(TBL_FIELD_URL, model.getUrl());
            }

            values.put(TBL_FIELD_POSITION, position);

            long id = db.insert(TBL_NAME, null, values);
            if (model.getType() == TYPE_FOLD) {
                List<?> childList = model.getChildList();
                initBookmarkTree(db, id, childList);
            }
            position += POSITION_GAP;
        }
    }

    /**
     * A rename is done as a copy followed by a delete. First the alive subtree is read. Then a
     * fold with the new title is added at the old position, reusing and reviving a same-named fold
     * in that parent if there is one. The alive children are copied under it, and the old fold and
     * its subtree are flagged deleted unless the new fold is the old one. Copied children get new
     * rows or revived same-url or
     * same-name rows, so their ids change. If the id has no row, the transaction is never marked
     * successful and nothing is written.
     */
    private void updateFold(SQLiteDatabase db, long id, String title) {
        db.beginTransaction();
        try {
            LeBookmarkSqlModel model = createAliveNodeTree(db, id);
            if (model != null) {
                long refDate = System.currentTimeMillis();
                long newId = addFold(db, model.getParent(), title, model.getPosition(),
                        refDate);
                addBookmarkTree(db, newId, model.getChildList(), refDate);
                if (newId != model.getId()) {
                    removeFold(db, model.getId(), refDate);
                }
                // No need to adjust childern position here.
                adjustAncestorsUpdated(db, model.getParent(), refDate);
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            LeLog.e(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Edits or moves one bookmark in a single transaction. A null or unchanged title or icon keeps
     * the stored one, and the url changes only when both the old and new urls are non-null and
     * differ. A position of 0 or below keeps the stored one. Returns without writing when the id
     * has no row.
     */
    public void updateBookmark(SQLiteDatabase db, long id, long parent, String title, String url,
                               String icon, long position) {
        LeBookmarkSqlModel model = getNodeById(db, id);
        if (model == null) {
            return;
        }

        db.beginTransaction();
        boolean newUrl = false;
        try {
            // Insert a new one and remove old.
            long oldParent = model.getParent();
            long refDate = System.currentTimeMillis();

            String newTitle = null;
            String oldTitle = model.getTitle();
            if (title == null || title.equals(oldTitle)) {
                newTitle = oldTitle;
            } else {
                newTitle = title;
            }

            String newIcon = null;
            String oldIcon = model.getIcon();
            if (icon == null || icon.equals(oldIcon)) {
                newIcon = oldIcon;
            } else {
                newIcon = icon;
            }

            String newUrlTemp = null;
            String oldUrl = model.getUrl();
            if (oldUrl == null || url == null || oldUrl.equals(url)) {
                newUrl = false;
                newUrlTemp = oldUrl;
            } else {
                newUrl = true;
                newUrlTemp = url;
            }

            long newPosition = 0;
            long oldPosition = model.getPosition();
            if (position <= 0) {
                // Keep oldPosition.
                newPosition = oldPosition;
            } else {
                newPosition = position;
            }

            // A negative parent means "stay in the same folder", the same as passing the current
            // parent.
            if (parent < 0 || parent == oldParent) {
                // Update title, icon or position.
                if (newUrl) {
                    // A changed url is handled by soft-deleting the row through the public
                    // deleteBookmark, which runs on mSQLiteDbSync with its own transaction and
                    // event, and then adding a row for the new url in the same folder.
                    deleteBookmark(id);
                    addBookmark(db, oldParent, newTitle, newUrlTemp, newIcon, newPosition,
                            refDate);
                } else {
                    // Without a url change only the title, position and updated flag are written;
                    // the icon argument is not stored in this branch.
                    ContentValues values = new ContentValues();
                    values.put(TBL_FIELD_TITLE, newTitle);
                    values.put(TBL_FIELD_UPDATED, 1);
                    values.put(TBL_FIELD_POSITION, newPosition);
                    db.update(TBL_NAME, values, TBL_FIELD_ID + "=" + id, null);
                }

                adjustAncestorsUpdated(db, oldParent, refDate);
            } else {
                // Move to another fold.
                addBookmark(db, parent, newTitle, newUrlTemp, newIcon,
                        getAliveHindmostPositon(db, parent), refDate);
                // The bookmark has already been added at the end of the target folder at this
                // point, reusing a same-url row there if one exists. Both the new and old ancestor
                // chains are marked updated, and the old row is soft-deleted, keeping its id.
                adjustAncestorsUpdated(db, parent, refDate);
                removeBookmark(db, id, refDate);
                adjustAncestorsUpdated(db, oldParent, refDate);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            LeLog.e(e);
        } finally {
            db.endTransaction();
        }
    }

    // 将指定书签的访问次数加一，并更新访问时间。
    private void modifyVisits(SQLiteDatabase db, long id, long accessDate) {
        // A missing id leaves the table unchanged. The count is read and then written back plus
        // one, and the updated flag is not set.
        LeBookmarkSqlModel model = getNodeById(db, id);
        if (model != null) {
            ContentValues values = new ContentValues();
            values.put(TBL_FIELD_VISITS, model.getVisits() + 1);
            values.put(TBL_FIELD_ACCESS_DATE, accessDate);
            db.update(TBL_NAME, values, TBL_FIELD_ID + "=" + model.getId(), null);
        }
    }

    /**
     * 清除所有打开的更新状态
     */
    private void clearUpdates(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(TBL_FIELD_UPDATED, 0);
        // Only rows currently marked are rewritten, so rows already at 0 are not touched.
        db.update(TBL_NAME, values, TBL_FIELD_UPDATED + "=" + 1, null);
    }

    /**
     * Builds the id filter for the folder and every folder above it.
     */
    private String getAncestorsUpdateWhere(SQLiteDatabase db, long id) {
        List<Long> ids = getAllAncestorsId(db, id);
        return getUpdateWhereByIds(ids);
    }

    /**
     * Turns ids into an IN filter, for example [7, 3] gives "_id in (7,3)". Returns null for a
     * null or empty list, which callers use to skip the update.
     */
    private String getUpdateWhereByIds(List<Long> ids) {
        if (ids == null || ids.size() == 0) {
            return null;
        }
        Iterator iter = ids.iterator();
        String where = "(";
        while (iter.hasNext()) {
            where += (Long) iter.next() + ",";
        }
        where = TBL_FIELD_ID + " in " + where.substring(0, where.length() - 1) + ")";
        return where;
    }

    /**
     * Marks the folder and all its ancestors updated. Root-level items (parent 0) and invalid
     * parents mark nothing.
     */
    private void adjustAncestorsUpdated(SQLiteDatabase db, long parent, long refDate) {
        if (parent <= 0) return;
        String ids = getAncestorsUpdateWhere(db, parent);
        if (ids != null) {
            ContentValues values = new ContentValues();
            values.put(TBL_FIELD_UPDATED, 1);
            db.update(TBL_NAME, values, ids, null);
        }
    }

    /**
     * Places the row one gap after beforeId: with beforeId at 4,000,000, the new position is
     * 5,000,000. A missing beforeId reads as -1, giving 999,999.
     */
    private void movetoEnd(SQLiteDatabase db, long id, long beforeId) {
        long position = 0;
        long beforePosition = getPositionById(db, beforeId);
        position = POSITION_GAP + beforePosition;
        modifyPosition(db, id, position);
    }

    /**
     * Halves afterId's position: with afterId at 1,000,000, the row gets 500,000. Unlike head
     * inserts, no renumbering is queued when the result is small.
     */
    private void movetoFirst(SQLiteDatabase db, long id, long afterId) {
        long position = 0;
        long afterPosition = getPositionById(db, afterId);
        position = afterPosition >> 1;
        modifyPosition(db, id, position);
    }

    /**
     * Midpoint of the two neighbours, rounded down. For example 2,000,000 and 2,000,001 give
     * 2,000,000, equal to beforeId's position.
     */
    private void movetoMid(SQLiteDatabase db, long id, long beforeId, long afterId) {
        long position = 0;
        long beforePosition = getPositionById(db, beforeId);
        long afterPosition = getPositionById(db, afterId);
        position = (beforePosition + afterPosition) >> 1;
        modifyPosition(db, id, position);
    }

    private void modifyPosition(SQLiteDatabase db, long id, long position) {
        ContentValues values = new ContentValues();
        values.put(TBL_FIELD_POSITION, position);
        values.put(TBL_FIELD_UPDATED, 1);
        db.update(TBL_NAME, values, TBL_FIELD_ID + "=" + id, null);
    }

    /**
     * Flags the folder row, then its whole subtree, all with the same access_date.
     */
    private void removeFold(SQLiteDatabase db, long id, long refDate) {
        // Remove itself
        ContentValues values = new ContentValues();
        values.put(TBL_FIELD_ACCESS_DATE, refDate);
        values.put(TBL_FIELD_DELETED, 1);
        values.put(TBL_FIELD_UPDATED, 1);
        db.update(TBL_NAME, values, TBL_FIELD_ID + "=" + id, null);
        removeFoldRecursive(db, id, refDate);
    }

    /**
     * Walks depth first: alive child folders are handled before this folder's own children are
     * flagged. The child filter is deleted=0, so rows deleted earlier keep their older access_date
     * and the order getFoldAllDescendants shows them in.
     */
    private void removeFoldRecursive(SQLiteDatabase db, long parent, long refDate) {
        String whereClause = TBL_FIELD_PARENT + "=" + parent + " AND " +
                TBL_FIELD_TYPE + "=" + TYPE_FOLD + " AND " +
                TBL_FIELD_DELETED + "=0";
        Cursor childern = db.query(TBL_NAME, new String[]{TBL_FIELD_ID,}, whereClause, null, null,
                null, null);
        if (childern != null) {
            int count = childern.getCount();
            for (int i = 0; i < count; ++i) {
                childern.moveToNext();
                long id = childern.getLong(0);
                removeFoldRecursive(db, id, refDate);
            }
            childern.close();
        }

        // Remove childern.
        ContentValues values = new ContentValues();
        values.put(TBL_FIELD_ACCESS_DATE, refDate);
        values.put(TBL_FIELD_DELETED, 1);
        values.put(TBL_FIELD_UPDATED, 1);
        whereClause = TBL_FIELD_PARENT + "=" + parent + " AND " + TBL_FIELD_DELETED + "=0";
        db.update(TBL_NAME, values, whereClause, null);
    }

    /**
     * Flags every row in the table, including rows deleted earlier, which also get the new
     * access_date.
     */
    private void removeAll(SQLiteDatabase db, long refDate) {
        // 将所有数据标记为删除
        ContentValues values = new ContentValues();
        values.put(TBL_FIELD_ACCESS_DATE, refDate);
        values.put(TBL_FIELD_DELETED, 1);
        values.put(TBL_FIELD_UPDATED, 1);
        db.update(TBL_NAME, values, null, null);
    }

    /**
     * Soft delete of a single row by id, whatever its type; children of a folder passed here stay
     * alive.
     */
    private void removeBookmark(SQLiteDatabase db, long id, long refDate) {
        ContentValues values = new ContentValues();
        values.put(TBL_FIELD_ACCESS_DATE, refDate);
        values.put(TBL_FIELD_DELETED, 1);
        values.put(TBL_FIELD_UPDATED, 1);
        db.update(TBL_NAME, values, TBL_FIELD_ID + "=" + id, null);
    }

    /**
     * Returns -1 when the id has no row, and the move helpers then compute from that value.
     */
    private long getPositionById(SQLiteDatabase db, long id) {
        Cursor c = db.query(TBL_NAME, new String[]{TBL_FIELD_POSITION}, TBL_FIELD_ID + "=" + id,
                null, null, null, null);
        long position = -1;
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                position = c.getLong(0);
            }
            c.close();
        }
        return position;
    }

    /**
     * Loads a row with its alive subtree for updateFold, or returns null when the id has no row.
     */
    private LeBookmarkSqlModel createAliveNodeTree(SQLiteDatabase db, long id) {
        LeBookmarkSqlModel model = getNodeById(db, id);
        if (model != null) {
            getFoldAliveDescendants(db, model);
        }

        return model;
    }

    /**
     * Returns the row whether it is deleted or not, or null when no row has this id.
     */
    private LeBookmarkSqlModel getNodeById(SQLiteDatabase db, long id) {
        LeBookmarkSqlModel model = null;
        Cursor cursor = db.query(TBL_NAME, null, TBL_FIELD_ID + "=" + id, null, null, null, null);
        if (cursor != null) {
            model = convertCursorToModel(cursor);
        }
        return model;
    }

    /**
     * Exact, case-sensitive title match that includes soft-deleted folders. Returns the first
     * match or null.
     */
    private LeBookmarkSqlModel getFoldByName(SQLiteDatabase db, long parent, String foldName) {
        String selection = TBL_FIELD_PARENT + "=" + parent + " AND "
                + TBL_FIELD_TYPE + "=" + TYPE_FOLD
                + " AND " + TBL_FIELD_TITLE + "=?";
        String[] selectionArgs = {foldName};

        Cursor cursor = db.query(TBL_NAME, null, selection, selectionArgs, null, null, null);
        if (cursor != null) {
            return convertCursorToModel(cursor);
        }

        return null;
    }

    /**
     * Returns -1 when no row has this id; root-level rows return 0.
     */
    private long getparentById(SQLiteDatabase db, long id) {
        Cursor cursor = db.query(TBL_NAME, new String[]{TBL_FIELD_PARENT}, TBL_FIELD_ID + "=" +
                id, null, null, null, null, null);
        long parent = -1;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                parent = cursor.getLong(0);
            }
            cursor.close();
        }
        return parent;
    }

    /**
     * Collects the id itself and then each parent up the chain, stopping at 0 (root) or -1
     * (missing row). For a folder 9 inside folder 4 at the root, this gives [9, 4].
     */
    private List<Long> getAllAncestorsId(SQLiteDatabase db, long id) {
        List<Long> ids = new ArrayList<Long>();
        long parent = id;
        while (parent > 0) {
            ids.add(parent);
            parent = getparentById(db, parent);
        }
        return ids;
    }

    /**
     * Reads only the first row and closes the cursor. Returns null for a null cursor or zero rows.
     * A missing icon column becomes an empty string.
     */
    private LeBookmarkItemModel convertCursorToItem(Cursor cursor) {
        LeBookmarkItemModel item = null;
        if (cursor == null) {
            return item;
        }
        int count = cursor.getCount();
        if (count > 0) {
            item = new LeBookmarkItemModel();
            int mIdColumnIndex = cursor.getColumnIndex(TBL_FIELD_ID);
            int mTypeColumnIndex = cursor.getColumnIndex(TBL_FIELD_TYPE);
            int mTitleColumnIndex = cursor.getColumnIndex(TBL_FIELD_TITLE);
            int mUrlColumnIndex = cursor.getColumnIndex(TBL_FIELD_URL);
            int mIconColumnIndex = cursor.getColumnIndex(TBL_FIELD_ICON);
            int mSrcColumnIndex = cursor.getColumnIndex(TBL_FIELD_SRC);
            int mLocalSrcColumnIndex = cursor.getColumnIndex(TBL_FIELD_LOCAL_SRC);
            int mColorColumnIndex = cursor.getColumnIndex(TBL_FIELD_COLOR);
            int mVisitsColumnIndex = cursor.getColumnIndex(TBL_FIELD_VISITS);
            int mParentColumnIndex = cursor.getColumnIndex(TBL_FIELD_PARENT);
            int mPositionColumnIndex = cursor.getColumnIndex(TBL_FIELD_POSITION);
            int mCreateTimeColumnIndex = cursor.getColumnIndex(TBL_FIELD_CREATE_TIME);
            int mAccessDateColumnIndex = cursor.getColumnIndex(TBL_FIELD_ACCESS_DATE);
            int mDeletedColumnIndex = cursor.getColumnIndex(TBL_FIELD_DELETED);
            int mUpdatedColumnIndex = cursor.getColumnIndex(TBL_FIELD_UPDATED);

            cursor.moveToFirst();
            item.setId(cursor.getLong(mIdColumnIndex));
            item.setType(cursor.getInt(mTypeColumnIndex));
            item.setTitle(cursor.getString(mTitleColumnIndex));
            item.setUrl(cursor.getString(mUrlColumnIndex));
            if (mIconColumnIndex == -1) {
                item.setIcon("");
            } else {
                item.setIcon(cursor.getString(mIconColumnIndex));
            }
            item.setSrc(cursor.getString(mSrcColumnIndex));
            item.setLocalSrc(cursor.getString(mLocalSrcColumnIndex));
            item.setColor(cursor.getInt(mColorColumnIndex));
            item.setVisits(cursor.getInt(mVisitsColumnIndex));
            item.setParent(cursor.getLong(mParentColumnIndex));
            item.setPosition(cursor.getLong(mPositionColumnIndex));
            item.setCreated(cursor.getLong(mCreateTimeColumnIndex));
            item.setLastModifyTime(cursor.getLong(mAccessDateColumnIndex));
            item.setDeleted(cursor.getInt(mDeletedColumnIndex));
            item.setUpdated(cursor.getInt(mUpdatedColumnIndex));

        }
        cursor.close();
        return item;
    }

    /**
     * Returns null, not an empty array, when the cursor has no rows, so callers check for null
     * before iterating. The cursor is always closed.
     */
    private LeBookmarkItemModel[] convertCursorToItems(Cursor cursor) {
        LeBookmarkItemModel[] items = null;
        if (cursor == null) {
            return items;
        }
        int count = cursor.getCount();
        if (count > 0) {
            items = new LeBookmarkItemModel[count];

            int mIdColumnIndex = cursor.getColumnIndex(TBL_FIELD_ID);
            int mTypeColumnIndex = cursor.getColumnIndex(TBL_FIELD_TYPE);
            int mTitleColumnIndex = cursor.getColumnIndex(TBL_FIELD_TITLE);
            int mUrlColumnIndex = cursor.getColumnIndex(TBL_FIELD_URL);
            int mIconColumnIndex = cursor.getColumnIndex(TBL_FIELD_ICON);
            int mSrcColumnIndex = cursor.getColumnIndex(TBL_FIELD_SRC);
            int mLocalSrcColumnIndex = cursor.getColumnIndex(TBL_FIELD_LOCAL_SRC);
            int mColorColumnIndex = cursor.getColumnIndex(TBL_FIELD_COLOR);
            int mVisitsColumnIndex = cursor.getColumnIndex(TBL_FIELD_VISITS);
            int mParentColumnIndex = cursor.getColumnIndex(TBL_FIELD_PARENT);
            int mPositionColumnIndex = cursor.getColumnIndex(TBL_FIELD_POSITION);
            int mCreateTimeColumnIndex = cursor.getColumnIndex(TBL_FIELD_CREATE_TIME);
            int mAccessDateColumnIndex = cursor.getColumnIndex(TBL_FIELD_ACCESS_DATE);
            int mDeletedColumnIndex = cursor.getColumnIndex(TBL_FIELD_DELETED);
            int mUpdatedColumnIndex = cursor.getColumnIndex(TBL_FIELD_UPDATED);

            LeBookmarkItemModel item = null;
            for (int n = 0; n < count; ++n) {
                cursor.moveToNext();
                item = new LeBookmarkItemModel();
                item.setId(cursor.getLong(mIdColumnIndex));
                item.setType(cursor.getInt(mTypeColumnIndex));
                item.setTitle(cursor.getString(mTitleColumnIndex));
                item.setUrl(cursor.getString(mUrlColumnIndex));
                if (mIconColumnIndex == -1) {
                    item.setIcon("");
                } else {
                    item.setIcon(cursor.getString(mIconColumnIndex));
                }
                item.setSrc(cursor.getString(mSrcColumnIndex));
                item.setLocalSrc(cursor.getString(mLocalSrcColumnIndex));
                item.setColor(cursor.getInt(mColorColumnIndex));
                item.setVisits(cursor.getInt(mVisitsColumnIndex));
                item.setParent(cursor.getLong(mParentColumnIndex));
                item.setPosition(cursor.getLong(mPositionColumnIndex));
                item.setCreated(cursor.getLong(mCreateTimeColumnIndex));
                item.setLastModifyTime(cursor.getLong(mAccessDateColumnIndex));
                item.setDeleted(cursor.getInt(mDeletedColumnIndex));
                item.setUpdated(cursor.getInt(mUpdatedColumnIndex));
                items[n] = item;
            }
        }
        cursor.close();
        return items;
    }

    /**
     * Reads the first row only and always closes the cursor. Returns null for zero rows, which the
     * lookups above use as "not found".
     */
    private LeBookmarkSqlModel convertCursorToModel(Cursor cursor) {
        LeBookmarkSqlModel model = null;
        if (cursor == null) {
            return model;
        }
        int count = cursor.getCount();
        if (count > 0) {
            model = new LeBookmarkSqlModel();
            int mIdColumnIndex = cursor.getColumnIndex(TBL_FIELD_ID);
            int mTypeColumnIndex = cursor.getColumnIndex(TBL_FIELD_TYPE);
            int mTitleColumnIndex = cursor.getColumnIndex(TBL_FIELD_TITLE);
            int mUrlColumnIndex = cursor.getColumnIndex(TBL_FIELD_URL);
            int mIconColumnIndex = cursor.getColumnIndex(TBL_FIELD_ICON);
            int mSrcColumnIndex = cursor.getColumnIndex(TBL_FIELD_SRC);
            int mLocalSrcColumnIndex = cursor.getColumnIndex(TBL_FIELD_LOCAL_SRC);
            int mColorColumnIndex = cursor.getColumnIndex(TBL_FIELD_COLOR);
            int mVisitsColumnIndex = cursor.getColumnIndex(TBL_FIELD_VISITS);
            int mParentColumnIndex = cursor.getColumnIndex(TBL_FIELD_PARENT);
            int mPositionColumnIndex = cursor.getColumnIndex(TBL_FIELD_POSITION);
            int mCreateTimeColumnIndex = cursor.getColumnIndex(TBL_FIELD_CREATE_TIME);
            int mAccessDateColumnIndex = cursor.getColumnIndex(TBL_FIELD_ACCESS_DATE);
            int mDeletedColumnIndex = cursor.getColumnIndex(TBL_FIELD_DELETED);
            int mUpdatedColumnIndex = cursor.getColumnIndex(TBL_FIELD_UPDATED);

            cursor.moveToFirst();
            model.setId(cursor.getLong(mIdColumnIndex));
            model.setType(cursor.getInt(mTypeColumnIndex));
            model.setTitle(cursor.getString(mTitleColumnIndex));
            model.setUrl(cursor.getString(mUrlColumnIndex));
            if (mIconColumnIndex == -1) {
                model.setIcon("");
            } else {
                model.setIcon(cursor.getString(mIconColumnIndex));
            }
            model.setSrc(cursor.getString(mSrcColumnIndex));
            model.setLocalSrc(cursor.getString(mLocalSrcColumnIndex));
            model.setColor(cursor.getInt(mColorColumnIndex));
            model.setVisits(cursor.getInt(mVisitsColumnIndex));
            model.setParent(cursor.getLong(mParentColumnIndex));
            model.setPosition(cursor.getLong(mPositionColumnIndex));
            model.setCreated(cursor.getLong(mCreateTimeColumnIndex));
            model.setLastModifyTime(cursor.getLong(mAccessDateColumnIndex));
            model.setDeleted(cursor.getInt(mDeletedColumnIndex));
            model.setUpdated(cursor.getInt(mUpdatedColumnIndex));

        }
        cursor.close();
        return model;
    }

    /**
     * Returns an empty array for zero rows and null only for a null cursor. Column indexes are
     * resolved once and reused for every row.
     */
    private LeBookmarkSqlModel[] convertCursorToModels(Cursor cursor) {
        LeBookmarkSqlModel[] models = null;

        if (cursor == null) {
            return models;
        }
        int count = cursor.getCount();
        models = new LeBookmarkSqlModel[count];
        if (count > 0) {
            int mIdColumnIndex = cursor.getColumnIndex(TBL_FIELD_ID);
            int mTypeColumnIndex = cursor.getColumnIndex(TBL_FIELD_TYPE);
            int mTitleColumnIndex = cursor.getColumnIndex(TBL_FIELD_TITLE);
            int mUrlColumnIndex = cursor.getColumnIndex(TBL_FIELD_URL);
            int mIconColumnIndex = cursor.getColumnIndex(TBL_FIELD_ICON);
            int mSrcColumnIndex = cursor.getColumnIndex(TBL_FIELD_SRC);
            int mLocalSrcColumnIndex = cursor.getColumnIndex(TBL_FIELD_LOCAL_SRC);
            int mVisitsColumnIndex = cursor.getColumnIndex(TBL_FIELD_VISITS);
            int mAccessDateColumnIndex = cursor.getColumnIndex(TBL_FIELD_ACCESS_DATE);
            int mParentColumnIndex = cursor.getColumnIndex(TBL_FIELD_PARENT);
            int mPositionColumnIndex = cursor.getColumnIndex(TBL_FIELD_POSITION);
            int mColorIndex = cursor.getColumnIndex(TBL_FIELD_COLOR);
            int mCreateColumnIndex = cursor.getColumnIndex(TBL_FIELD_CREATE_TIME);
            int mDeletedColumnIndex = cursor.getColumnIndex(TBL_FIELD_DELETED);
            int mUpdatedColumnIndex = cursor.getColumnIndex(TBL_FIELD_UPDATED);

            for (int n = 0; n < count; ++n) {
                cursor.moveToNext();
                LeBookmarkSqlModel model = new LeBookmarkSqlModel();
                model.setId(cursor.getLong(mIdColumnIndex));
                model.setType(cursor.getInt(mTypeColumnIndex));
                model.setTitle(cursor.getString(mTitleColumnIndex));
                model.setUrl(cursor.getString(mUrlColumnIndex));
                if (mIconColumnIndex == -1) {
                    model.setIcon("");
                } else {
                    model.setIcon(cursor.getString(mIconColumnIndex));
                }
                model.setSrc(cursor.getString(mSrcColumnIndex));
                model.setLocalSrc(cursor.getString(mLocalSrcColumnIndex));
                model.setVisits(cursor.getInt(mVisitsColumnIndex));
                model.setLastModifyTime(cursor.getLong(mAccessDateColumnIndex));
                model.setParent(cursor.getLong(mParentColumnIndex));
                model.setPosition(cursor.getLong(mPositionColumnIndex));
                model.setColor(cursor.getInt(mColorIndex));
                model.setCreated(cursor.getLong(mCreateColumnIndex));
                model.setDeleted(cursor.getInt(mDeletedColumnIndex));
                model.setUpdated(cursor.getInt(mUpdatedColumnIndex));

                models[n] = model;
            }
        }
        cursor.close();
        return models;
    }

    /**
     * Fills fold with its alive children in position order, recursing into child folders. Each
     * model is added to its parent before its own children are loaded.
     */
    private void getFoldAliveDescendants(SQLiteDatabase db, LeBookmarkSqlModel fold) {
        long id = fold.getId();
        String selection = TBL_FIELD_PARENT + "=" + id + " AND " + TBL_FIELD_DELETED + "=0";
        String orderBy = TBL_FIELD_POSITION + " ASC ";
        LeBookmarkSqlModel[] childs = convertCursorToModels(db.query(TBL_NAME, null, selection,
                null, null, null, orderBy));

        for (LeBookmarkSqlModel model : childs) {
            fold.addChild(model);
            if (model.getType() == TYPE_FOLD) {
                // Is fold
                getFoldAliveDescendants(db, model);
            }
        }
    }

    private void getFoldAliveDescendantsItems(SQLiteDatabase db, LeBookmarkItemModel fold) {
        long id = fold.getId();
        String selection = TBL_FIELD_PARENT + "=" + id + " AND " + TBL_FIELD_DELETED + "=0";
        String orderBy = TBL_FIELD_POSITION + " ASC ";
        LeBookmarkItemModel[] childs = convertCursorToItems(db.query(TBL_NAME, null, selection,
                null, null, null, orderBy));
        if (childs != null) {
            for (LeBookmarkItemModel model : childs) {
                fold.addChild(model);
                if (model.getType() == TYPE_FOLD) {
                    // Is fold
                    getFoldAliveDescendantsItems(db, model);
                }
            }
        }
    }

    /**
     * Adds alive children first in position order, then deleted children with the most recently
     * flagged first. Both groups recurse into their folders, so an alive subfolder lists its own
     * deleted children too.
     */
    private void getFoldAllDescendants(SQLiteDatabase db, LeBookmarkItemModel fold) {
        long id = fold.getId();
        String selection = TBL_FIELD_PARENT + "=" + id + " AND " + TBL_FIELD_DELETED + "=0";
        String orderBy = TBL_FIELD_POSITION + " ASC ";
        LeBookmarkItemModel[] alives = convertCursorToItems(db.query(TBL_NAME, null, selection,
                null, null, null, orderBy));
        if (alives != null) {
            for (LeBookmarkItemModel model : alives) {
                fold.addChild(model);
                if (model.getType() == TYPE_FOLD) {
                    // Is fold
                    getFoldAllDescendants(db, model);
                }
            }
        }
        selection = TBL_FIELD_PARENT + "=" + fold.getId() + " AND " +
                TBL_FIELD_DELETED + "=1";
        orderBy = TBL_FIELD_ACCESS_DATE + " DESC, " + TBL_FIELD_POSITION + " ASC ";
        LeBookmarkItemModel[] deleteds = convertCursorToItems(db.query(TBL_NAME, null, selection,
                null, null, null, orderBy));

        if (deleteds != null) {
            for (LeBookmarkItemModel model : deleteds) {
                fold.addChild(model);
                if (model.getType() == TYPE_FOLD) {
                    // Is fold
                    getFoldAllDescendants(db, model);
                }
            }
        }
    }

    /**
     * Includes soft-deleted rows, since sync needs to see deletions. In each folder, bookmark rows
     * come before folder rows.
     */
    private void getFoldSynchronouNodes(SQLiteDatabase db, LeBookmarkSqlModel fold) {
        LeBookmarkSqlModel[] urls = convertCursorToModels(db.query(TBL_NAME, null,
                TBL_FIELD_PARENT + "=" + fold.getId() + " AND " + TBL_FIELD_TYPE + "=" +
                        TYPE_BOOKMARK, null, null, null, TBL_FIELD_URL + " ASC "));
        for (LeBookmarkSqlModel model : urls) {
            fold.addChild(model);
        }

        LeBookmarkSqlModel[] folds = convertCursorToModels(db.query(TBL_NAME, null,
                TBL_FIELD_PARENT + "=" + fold.getId() + " AND " + TBL_FIELD_TYPE + "=" + TYPE_FOLD,
                null, null, null, TBL_FIELD_TITLE + " ASC "));
        for (LeBookmarkSqlModel folder : folds) {
            fold.addChild(folder);
            getFoldSynchronouNodes(db, folder);
        }
    }


    /**
     * Updates each model's row by id. There is no insert, so an id with no row changes nothing.
     * All rows get the same access_date.
     */
    private void modifySyncNodes(SQLiteDatabase db, List<?> bookmarks, long refDate) {
        int count = bookmarks.size();
        for (int i = 0; i < count; ++i) {
            LeBookmarkSqlModel model = (LeBookmarkSqlModel) bookmarks.get(i);
            ContentValues values = getSynchronouUpdateValues(model);
            values.put(TBL_FIELD_ACCESS_DATE, refDate);
            db.update(TBL_NAME, values, TBL_FIELD_ID + "=" + model.getId(), null);
        }
    }

    /**
     * An empty title or url keeps the stored one, and a position of -1 keeps the stored position.
     * The deleted flag is always overwritten from the model, and updated is not changed.
     */
    private ContentValues getSynchronouUpdateValues(LeBookmarkSqlModel node) {
        ContentValues values = new ContentValues();
        if (!LeUtils.isEmptyString(node.getTitle())) {
            values.put(TBL_FIELD_TITLE, node.getTitle());
        }
        if (!LeUtils.isEmptyString(node.getUrl())) {
            values.put(TBL_FIELD_URL, node.getUrl());
        }
        values.put(TBL_FIELD_DELETED, node.isDeleted());
        if (node.getPosition() != -1) {
            values.put(TBL_FIELD_POSITION, node.getPosition());
        }
        LeLog.d("getSynchronouUpdateValues title: " + node.getTitle());
        LeLog.d("getSynchronouUpdateValues postion: " + node.getPosition());
        return values;
    }

    /**
     * One gap after the largest alive position in the folder, or POSITION_GAP for an empty folder.
     * A last child at 5,000,000 gives 6,000,000.
     */
    private long getAliveHindmostPositon(SQLiteDatabase db, long parent) {
        Cursor c = db.query(TBL_NAME, new String[]{TBL_FIELD_POSITION}, TBL_FIELD_PARENT + "=" +
                        parent + " AND " + TBL_FIELD_DELETED + "=0", null, null, null,
                TBL_FIELD_POSITION + " DESC LIMIT 1");
        long hindmostPosition = POSITION_GAP;
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                hindmostPosition = c.getLong(0);
                hindmostPosition += POSITION_GAP;
            }

            c.close();
        }
        return hindmostPosition;
    }

    /**
     * Half of the smallest alive position, or POSITION_GAP for an empty folder, because the
     * default 2,000,000 is halved. A first child at 1,000,000 gives 500,000, and one at 1 gives 0.
     */
    private long getAliveForehandPositon(SQLiteDatabase db, long parent) {
        Cursor c = db.query(TBL_NAME, new String[]{TBL_FIELD_POSITION}, TBL_FIELD_PARENT + "=" +
                        parent + " AND " + TBL_FIELD_DELETED + "=0", null, null, null,
                TBL_FIELD_POSITION + " ASC LIMIT 1");
        long hindmostPosition = POSITION_GAP << 1;
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                hindmostPosition = c.getLong(0);
            }
            c.close();
        }

        return (hindmostPosition >> 1);
    }

    /**
     * Finds a same-named folder in the parent, soft-deleted or not, and returns -1 when there is
     * none; addFold reuses whichever row comes first.
     */
    private long getFoldIdByName(SQLiteDatabase db, long parent, String name) {
        Cursor cursor = db.query(TBL_NAME, new String[]{TBL_FIELD_ID},
                TBL_FIELD_PARENT + "=" + parent + " AND " + TBL_FIELD_TYPE + "=" + TYPE_FOLD + " "
                        + "AND "
                        + TBL_FIELD_TITLE + "=?", new String[]{name}, null, null, null);
        long id = -1;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                id = cursor.getLong(0);
            }
            cursor.close();
        }
        return id;
    }

    /**
     * Looks for a bookmark with this url or its getEqualUrl form in the folder, soft-deleted or
     * not. Returns -1 when none exists, and the first row otherwise.
     */
    private long getBookmarkIdByUrl(SQLiteDatabase db, long parent, String url) {
        Cursor cursor = db.query(TBL_NAME, new String[]{TBL_FIELD_ID},
                TBL_FIELD_PARENT + "=" + parent + " AND " + TBL_FIELD_TYPE + "=" + TYPE_BOOKMARK
                        + " AND (" + TBL_FIELD_URL + "=?" + " OR " + TBL_FIELD_URL + "=?)", new
                        String[]{url, LeSQLiteUtils.getEqualUrl(url)},
                null, null, null);
        long id = -1;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                id = cursor.getLong(0);
            }
            cursor.close();
        }
        return id;
    }

    /**
     * Same match as getBookmarkIdByUrl but restricted to alive rows.
     */
    private long getExistBookmarkIdByUrl(SQLiteDatabase db, long parent, String url) {
        Cursor cursor = db.query(TBL_NAME, new String[]{TBL_FIELD_ID},
                TBL_FIELD_PARENT + "=" + parent + " AND " + TBL_FIELD_TYPE + "=" + TYPE_BOOKMARK
                        + " AND (" + TBL_FIELD_URL + "=?" + " OR " + TBL_FIELD_URL + "=?) AND "
                        + TBL_FIELD_DELETED + "=0", new String[]{url, LeSQLiteUtils
                        .getEqualUrl(url)},
                null, null, null);
        long id = -1;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                id = cursor.getLong(0);
            }
            cursor.close();
        }
        return id;
    }

    /**
     * Returns the whole first alive row, or null when none matches.
     */
    private LeBookmarkSqlModel getExistBookmarkByUrl(SQLiteDatabase db, long parent, String url) {
        Cursor cursor = db.query(TBL_NAME, null,
                TBL_FIELD_PARENT + "=" + parent + " AND " + TBL_FIELD_TYPE + "=" + TYPE_BOOKMARK
                        + " AND (" + TBL_FIELD_URL + "=?" + " OR " + TBL_FIELD_URL + "=?) AND "
                        + TBL_FIELD_DELETED + "=0", new String[]{url, LeSQLiteUtils
                        .getEqualUrl(url)},
                null, null, null);
        return convertCursorToModel(cursor);
    }

    private long getExistBookmarkIdByTitle(SQLiteDatabase db, long parent, String title) {
        Cursor cursor = db.query(TBL_NAME, new String[]{TBL_FIELD_ID},
                TBL_FIELD_PARENT + "=" + parent + " AND " + TBL_FIELD_TYPE + "=" + TYPE_BOOKMARK
                        + " AND (" + TBL_FIELD_TITLE + "=?" + " OR " + TBL_FIELD_TITLE + "=?) AND"
                        + " "
                        + TBL_FIELD_DELETED + "=0", new String[]{title, LeSQLiteUtils
                        .getEqualUrl(title)},
                null, null, null);
        long id = -1;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                id = cursor.getLong(0);
            }
            cursor.close();
        }
        return id;
    }

    /**
     * Repeats passes in one transaction until a pass revives nothing. Each revival can give a
     * deleted parent folder an alive child: for a deleted A holding a deleted B holding an alive
     * bookmark, pass one revives B, pass two A, pass three nothing. Every successful pass revives
     * at least one folder, so the loop ends.
     */
    private void recoveryAllUsefulFolders(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            boolean recovery = false;

            while (true) {
                recovery = recoveryUsefulFolders(db);
                if (recovery) {
                    continue;
                } else {
                    break;
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            LeLog.e(e);
        } finally {
            db.endTransaction();
        }
    }

    private boolean recoveryUsefulFolders(SQLiteDatabase db) {
        Cursor cursor = db.query(TBL_NAME, new String[]{TBL_FIELD_ID},
                TBL_FIELD_TYPE + "=" + TYPE_FOLD + " AND " + TBL_FIELD_DELETED + "=1",
                null, null, null, null);
        boolean recovery = false;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Once one folder is revived, the short-circuit skips the checks for the rest of
                // this cursor. The next pass re-reads the deleted folders with the new state.
                if (recovery || recoveryUsefulSingleFolder(db, cursor.getLong(0))) {
                    recovery = true;
                }
            }
            cursor.close();
        }
        return recovery;
    }

    /**
     * Only clears the deleted flag; updated and access_date are left as they were.
     */
    private boolean recoveryUsefulSingleFolder(SQLiteDatabase db, long parent) {
        Cursor cursor = db.query(TBL_NAME, new String[]{TBL_FIELD_ID},
                TBL_FIELD_PARENT + "=" + parent + " AND " + TBL_FIELD_DELETED + "=0", null, null,
                null, null);
        boolean recovery = false;

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // The fold still has alive childern, so bring the fold itself back.
                ContentValues values = new ContentValues();
                values.put(TBL_FIELD_DELETED, 0);
                db.update(TBL_NAME, values, TBL_FIELD_ID + "=" + parent, null);
                recovery = true;
            }

            cursor.close();
        }
        return recovery;
    }

    /**
     * Renumbers this folder's children, then recurses into each alive child folder. Always returns
     * null.
     */
    private List<Long> adjustDescendantsPositon(SQLiteDatabase db, long parent) {

        adjustChildernPositon(db, parent);

        Cursor cursor = db.query(TBL_NAME, new String[]{TBL_FIELD_ID},
                TBL_FIELD_PARENT + "=" + parent + " AND " + TBL_FIELD_TYPE + "=" + TYPE_FOLD +
                        " AND " + TBL_FIELD_DELETED + "=0", null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                adjustDescendantsPositon(db, cursor.getLong(0));
            }
            cursor.close();
        }
        return null;
    }

    /**
     * Assigns 1,000,000, 2,000,000 and so on in current position order. Positions 7, 15 and
     * 3,000,000 become 1,000,000, 2,000,000 and 3,000,000. Deleted children keep their values, and
     * updated is not set.
     */
    private void adjustChildernPositon(SQLiteDatabase db, long parent) {
        long position = POSITION_GAP;

        String[] columns = {TBL_FIELD_ID};
        String selection = TBL_FIELD_PARENT + "=" + parent + " AND " + TBL_FIELD_DELETED + "=0";
        // Children are read through mSQLiteDbSync, and the writes go through the db argument.
        Cursor cursor = mSQLiteDbSync.query(TBL_NAME, columns, selection, null, null, null,
                TBL_FIELD_POSITION + " ASC ");
        if (cursor != null) {
            ContentValues values = new ContentValues();
            while (cursor.moveToNext()) {
                values.put(TBL_FIELD_POSITION, position);
                db.update(TBL_NAME, values, TBL_FIELD_ID + "=" + cursor.getLong(0), null);
                position += POSITION_GAP;
            }
            cursor.close();
        }
    }

    /**
     * Async wrapper on the shared database. It reports finished requests to the listener carried
     * in the cookie.
     */
    public class BookmarkAsyncSQLiteteDatabase extends LeSQLiteAsyncHandler {

        public BookmarkAsyncSQLiteteDatabase(SQLiteDatabase db) {
            super(db);
        }

        /**
         * Does nothing unless the request carries a listener. The result is put into the carried
         * Message, when there is one, before the listener is called.
         */
        @Override
        public void onCustomComplete(int token, Object cookie, Object result) {
            BookmarkArg msgArg = (BookmarkArg) cookie;
            if (msgArg != null && msgArg.mSqlListener != null) {
                if (msgArg.mMsg != null) {
                    msgArg.mMsg.obj = result;
                }
                msgArg.mSqlListener.onSqlOperatorFinished(msgArg.mMsg);
            }
        }
    }

    /**
     * Runs each queued request by token, using the handle passed in by LeSQLiteAsyncHandler.
     */
    private class BookmarkAsynOperator implements LeSQLiteAsyncHandler.CustomListener {
        @Override
        public Object onCustomStart(SQLiteDatabase sqLiteDatabase, Object cookie) {
            BookmarkArg msgArg = (BookmarkArg) cookie;
            LeBookmarkSqlModel data = msgArg.mModel;
            try {
                // For insert tokens, the model's type is the placement mode. For
                // TOKEN_MOVE_IN_SAME_FOLD, the parent and position slots hold beforeId and
                // afterId.
                switch (msgArg.mTokenType) {
                    case TOKEN_INSERT_FOLD:
                        insertFold(sqLiteDatabase, data.getParent(), data.getTitle(), data
                                .getType());
                        break;
                    case TOKEN_INSERT_BOOKMARK:
                        insertBookmark(sqLiteDatabase, data.getParent(), data.getTitle
                                (), data.getUrl(), data.getIcon(), data.getType(), data.isMustAdd());
                        break;
                    case TOKEN_DELETE_FOLD:
                        deleteFold(sqLiteDatabase, data.getId());
                        break;
                    case TOKEN_MOVE_TO_FOLD:
                        updateBookmark(sqLiteDatabase, data.getId(), data
                                .getParent(), data.getTitle(), data.getUrl(), data.getIcon(), data
                                .getPosition());
                        break;
                    case TOKEN_MOVE_IN_SAME_FOLD:
                        moveInTheSameFold(sqLiteDatabase, data.getId(), data.getParent(), data
                                .getPosition());
                        break;
                    case TOKEN_UPDATE_VISITS_INFO:
                        modifyVisits(sqLiteDatabase, data.getId(), System.currentTimeMillis());
                        break;
                    case TOKEN_UPDATE_FOLD_INFO:
                        updateFold(sqLiteDatabase, data.getId(), msgArg.mModel.getTitle());
                        break;
                    case TOKEN_UPDATE_BOOKMARK_INFO:
                        updateBookmark(sqLiteDatabase, data.getId(), data
                                .getParent(), data.getTitle(), data.getUrl(), data.getIcon(), data
                                .getPosition());
                        break;
                    case TOKEN_DELETE_FOLD_ALLCHILDERN:
                        deleteFoldRecursive(sqLiteDatabase, data.getId());
                        break;
                    case TOKEN_DELETE_BOOKMARK:
                        deleteBookmark(mSQLiteDbSync, data.getId());
                        break;
                    case TOKEN_ADJUST_CHILDERN_POSITION:
                        adjustChildernPositon(sqLiteDatabase, data.getParent());
                        break;
                }
            } catch (Exception ex) {
                LeLog.e(ex);
            }
            // The hook gets the Message with obj cleared, since this method produces no result.
            if (msgArg.mSqlListener != null) {
                if (msgArg.mMsg != null) {
                    msgArg.mMsg.obj = null;
                }
                msgArg.mSqlListener.onSqlOperatorHook(msgArg.mMsg);
            }

            return null;
        }

    }

    /**
     * Per-request data: the model with the arguments, the token choosing the operation, and an
     * optional listener and Message for reporting.
     */
    private final class BookmarkArg {
        public LeBookmarkSqlModel mModel;
        public int mTokenType;

        public LeSqlOperatorListener mSqlListener;
        public Message mMsg;
    }
}
