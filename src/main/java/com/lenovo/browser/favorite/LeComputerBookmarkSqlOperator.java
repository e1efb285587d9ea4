/*
 * Stores a tree of bookmarks and folders in one SQLite table, where each row points to its folder
 * through a parent id (0 is the root) and siblings are ordered by a sparse numeric position.
 * Public methods work directly on one writable connection held by a singleton; they wrap writes in
 * transactions and mostly flag the touched row and its ancestors as updated. Deleting a bookmark
 * only sets its deleted flag, while deleting a folder removes rows outright. Inserts at the head
 * halve the first sibling's position, and once a position drops under a threshold a renumbering of
 * that folder is queued on an async handler. Sync methods read the full tree including deleted
 * rows and merge incoming node trees back in.
 */
package com.lenovo.browser.favorite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.database.LeBrowserSQLiteOpenHelper;
import com.lenovo.browser.database.LeSQLiteAsyncHandler;
import com.lenovo.browser.database.LeSQLiteUtils;
import com.lenovo.browser.database.LeSqlOperatorListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LeComputerBookmarkSqlOperator {

    /** 书签主页的FOLD ID */
    public static final int BOOKMARK_MAIN_FOLD_ID = 0;
    /**
     * Same value as BOOKMARK_MAIN_FOLD_ID; used as the id of the in-memory root that
     * querySynchronousTree builds, whose children are the rows stored with parent 0.
     */
    public static final int MAIN_FOLD_ID = 0;
    /**
     * Concatenated into every query and update here, and into the sqlite_sequence reset in
     * removeAll.
     */
    private static final String TBL_NAME = "computer_bookmark";
    /**
     * Token values are carried in BookmarkArg.mTokenType and switched on in
     * BookmarkAsynOperator.onCustomStart.
     */
    private static final int TOKEN_INSERT_FOLD = 101;
    private static final int TOKEN_INSERT_BOOKMARK = 102;
    /**
     * adjustChildernPosition passes the literal 1001, which equals this constant, so the two must
     * stay equal.
     */
    private static final int TOKEN_ADJUST_CHILDERN_POSITION = 1001;
    /**
     * Values of the type column; addBookmarkTree's default branch treats every type other than
     * TYPE_BOOKMARK as a folder.
     */
    private static final int TYPE_FOLD = 0;
    private static final int TYPE_BOOKMARK = 1;

    /**
     * Set under the class lock on the main thread, or later by a runnable posted to the UI thread
     * when getInstance is first called from another thread.
     */
    private static LeComputerBookmarkSqlOperator sInstance = null;

    /***
     * 在最前面添加一个书签
     */
    public static final int TYPE_ADD_TO_HEAD = 1;
    /***
     * 在最后面添加一个书签
     * 
     */
    public static final int TYPE_ADD_TO_END = 2;

    /**
     * The deleted column holds 1 for a soft-deleted row that is kept for sync and 0 for a live
     * row; updated is set to 1 whenever a row or one of its descendants changes, and clearUpdates
     * sets it back to 0.
     */
    private static final String TBL_FIELD_ID = "_id";
    private static final String TBL_FIELD_TYPE = "type";
    private static final String TBL_FIELD_TITLE = "title";
    private static final String TBL_FIELD_URL = "url";
    private static final String TBL_FIELD_SRC = "src";
    private static final String TBL_FIELD_LOCAL_SRC = "local_src";
    private static final String TBL_FIELD_VISITS = "visits";
    private static final String TBL_FIELD_ACCESS_DATE = "access_date";
    private static final String TBL_FIELD_PARENT = "parent";
    /**
     * Compared only among rows with the same parent; smaller positions come first, and gaps of
     * POSITION_GAP leave room to insert between neighbours.
     */
    private static final String TBL_FIELD_POSITION = "position";
    private static final String TBL_FIELD_COLOR = "color";
    private static final String TBL_FIELD_CREATE_TIME = "create_time";
    private static final String TBL_FIELD_DELETED = "deleted";
    private static final String TBL_FIELD_UPDATED = "updated";

    // 插入位置小于此值时，重新整理子节点的位置
    private static final int POSITION_GAP_MIN = 16;
    // 每个节点与节点之间设置一个间隔
    private static final long POSITION_GAP = 1000000;

    /**
     * The single writable connection; every public method uses it, and it is also handed to the
     * async handler, so direct and queued work touch the same database.
     */
    private SQLiteDatabase mSQLiteDbSync = null;
    private BookmarkAsynOperator mBookmarkAsyncOperator = null;
    /**
     * Runs queued work such as renumbering; onCustomComplete reports back through the listener
     * stored in the BookmarkArg cookie.
     */
    private BookmarkAsyncSQLiteteDatabase mSQLiteDbAsync = null;

    /**
     * Only getInstance calls this; each call opens the writable database through the helper and
     * builds a new async handler and operator around it.
     */
    private LeComputerBookmarkSqlOperator() {
        mSQLiteDbSync = LeBrowserSQLiteOpenHelper.getWritableDb();
        mSQLiteDbAsync = new BookmarkAsyncSQLiteteDatabase(mSQLiteDbSync);
        mBookmarkAsyncOperator = new BookmarkAsynOperator();
    }

    /**
     * On the main thread the first call creates and stores the singleton. Any later call returns
     * the stored instance.
     */
    public static synchronized LeComputerBookmarkSqlOperator getInstance() {
        // 单例只在UI线程中创建
        if (sInstance == null) {
            // Off the main thread, creation of the stored instance is posted to the UI thread. The
            // caller gets a separate new instance with its own async handler, and the calling
            // thread is given a Looper first if it lacks one. Until the posted runnable runs,
            // every such call builds yet another instance.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                LeSafeRunnable runnable = new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        sInstance = new LeComputerBookmarkSqlOperator();
                    }
                };
                LeControlCenter.getInstance().postToUiThread(runnable);
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                return new LeComputerBookmarkSqlOperator();
            } else {
                sInstance = new LeComputerBookmarkSqlOperator();
            }
        }
        return sInstance;
    }

    /**
     * 添加书签
     * 
     * @param db
     * @param parent
     * @param title
     * @param url
     * @param position
     * @param time
     * @return 新增的书签的ID
     */
    private long addBookmark(SQLiteDatabase db, long parent, String title,
            String url, long position, long time) {
        // Passes deleted = 0, so the stored row is live.
        return addBookmark(db, parent, title, url, position, time, 0);
    }

    /**
     * 添加书签
     * 
     * @param db
     * @param parent
     * @param title
     * @param url
     * @param position
     * @param time
     * @return 新增的书签的ID
     */
    private long addBookmark(SQLiteDatabase db, long parent, String title,
            String url, long position, long time, int deleted) {

        // The same values serve both branches below: an existing row is refreshed with the new
        // time, position and title, while a new row also gets its type, url and parent.
        ContentValues values = new ContentValues();
        values.put(TBL_FIELD_CREATE_TIME, time);
        values.put(TBL_FIELD_ACCESS_DATE, time);
        values.put(TBL_FIELD_UPDATED, 1);
        values.put(TBL_FIELD_POSITION, position);
        values.put(TBL_FIELD_DELETED, deleted);

        if (title != null) {
            values.put(TBL_FIELD_TITLE, title);
        }

        // The lookup does not filter on deleted, so a soft-deleted bookmark with the same url in
        // the same folder is found and brought back to life instead of being duplicated.
        long id = getBookmarkIdByUrl(db, parent, url);
        if (id > 0) {
            // Overrides the deleted argument: reusing an existing row always leaves it live, even
            // when the caller passed deleted = 1.
            values.put(TBL_FIELD_DELETED, 0);
            // A null title was not put in values, so the existing title is kept in that case.
            db.update(TBL_NAME, values, TBL_FIELD_ID + "=" + id, null);
        } else {
            // Type, URL and parent are written only when a new row is created.
            values.put(TBL_FIELD_TYPE, TYPE_BOOKMARK);
            values.put(TBL_FIELD_URL, url);
            values.put(TBL_FIELD_PARENT, parent);
            // SQLiteDatabase.insert returns -1 on failure, and that value is passed back to the
            // caller unchanged.
            id = db.insert(TBL_NAME, null, values);
        }
        Log.i("COMDB", "add bookmark:" + id + " " + title + " " + parent);
        return id;
    }

    private long addFold(SQLiteDatabase db, long parent, String title,
            long position, long time) {
        // Delegates with deleted = 0, so the folder is created or revived as live.
        return addFold(db, parent, title, position, time, 0);
    }

    /**
     * 新增Fold节点
     * 
     * @param db
     * @param parent
     * @param title
     * @param position
     * @param time
     * @return : 已存在同名Fold时为其id，否则为新插入的Fold的id
     */
    private long addFold(SQLiteDatabase db, long parent, String title,
            long position, long time, int deleted) {

        ContentValues values = new ContentValues();
        values.put(TBL_FIELD_CREATE_TIME, time);
        values.put(TBL_FIELD_ACCESS_DATE, time);
        values.put(TBL_FIELD_UPDATED, 1);
        values.put(TBL_FIELD_POSITION, position);
        values.put(TBL_FIELD_DELETED, deleted);

        // Folders are matched by exact title under the same parent, including soft-deleted ones,
        // so adding a folder whose name already exists updates that row and returns its id.
        long id = getFoldIdByName(db, parent, title);
        if (id > 0) {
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
     * Merges one incoming node into the table. A bookmark is added or refreshed; a folder is added
     * or revived and then its child list is merged under the folder's resulting id.
     */
    private void addNode(SQLiteDatabase db, LeBookmarkSqlModel model, long time) {
        if (model == null) {
            return;
        }

        long position = model.getPosition();
        // A missing or non-positive position puts the node after the last live sibling. For
        // example, when the last live child sits at 3000000 the node gets 4000000.
        if (position <= 0) {
            position = getAliveHindmostPositon(db, model.getParent());
        }

        switch (model.getType()) {
            case TYPE_BOOKMARK:
                // The url is normalized with convertToDatebaseUrl here, matching the form
                // containBookmark looks up; child bookmarks merged by addBookmarkTree pass their
                // url unchanged.
                addBookmark(db, model.getParent(), model.getTitle(),
                        LeSQLiteUtils.convertToDatebaseUrl(model.getUrl()),
                        position, time, model.getDeleted());
                break;
            case TYPE_FOLD:
                // The id returned here is that of the existing same-named folder when there is
                // one, so incoming children merge into it.
                long id = addFold(db, model.getParent(), model.getTitle(),
                        position, time, model.getDeleted());
                addBookmarkTree(db, id, model.getChildList(), time);
                break;
        }
    }

    /**
     * Adds each child of the given folder in list order, recursing into subfolders. The list must
     * hold LeBookmarkSqlModel objects, or the cast fails.
     */
    private void addBookmarkTree(SQLiteDatabase db, long id, List<?> list,
            long time) {
        if (list == null) {
            return;
        }

        // The starting slot is read once, before any child is written. For an empty folder it is
        // 1000000, so three children without positions land at 1000000, 2000000 and 3000000.
        long position = getAliveHindmostPositon(db, id);

        int size = list.size();
        for (int i = 0; i < size; i++) {
            LeBookmarkSqlModel model = (LeBookmarkSqlModel) list.get(i);

            // A child with its own positive position keeps it. The running counter is moved to
            // that value but only advances after children that had no position.
            if (model.getPosition() > 0) {
                position = model.getPosition();
            }

            switch (model.getType()) {
                case TYPE_BOOKMARK:
                    addBookmark(db, id, model.getTitle(), model.getUrl(),
                            position, time, model.getDeleted());
                    if (model.getPosition() <= 0) {
                        position = position + POSITION_GAP;
                    }
                    break;
                // Any type other than TYPE_BOOKMARK is stored as a folder, and its children are
                // merged recursively under the folder id.
                default:
                    long foldId = addFold(db, id, model.getTitle(), position,
                            time, model.getDeleted());
                    if (model.getPosition() <= 0) {
                        position = position + POSITION_GAP;
                    }
                    addBookmarkTree(db, foldId, model.getChildList(), time);
                    break;
            }
        }
    }

    /**
     * Sets updated = 1 on parent and on every folder above it up to the root. Nothing is done for
     * the root itself (0) or for an unknown parent (-1), because both fail the parent > 0 test.
     */
    private void adjustAncestorsUpdated(SQLiteDatabase db, long parent, long time) {
        if (parent > 0) {
            String where = getAncestorsUpdateWhere(db, parent);
            if (where != null) {
                ContentValues values = new ContentValues();
                values.put(TBL_FIELD_UPDATED, 1);
                db.update(TBL_NAME, values, where, null);
            }
        }
    }

    /**
     * Queues a renumbering of the live children of folder id on the async handler. The BookmarkArg
     * carries no listener or message, so neither hook nor completion notifies anyone.
     */
    private void adjustChildernPosition(long id) {
        LeBookmarkSqlModel model = new LeBookmarkSqlModel();
        model.setParent(id);
        BookmarkArg arg = new BookmarkArg();
        arg.mModel = model;
        arg.mTokenType = 1001;
        mSQLiteDbAsync.startCustom(1001, null, mBookmarkAsyncOperator, arg);
    }

    /**
     * Rewrites the positions of the live children, in their current order, to consecutive
     * multiples of POSITION_GAP. For example, positions 7, 15 and 3000000 become 1000000, 2000000
     * and 3000000. Soft-deleted children keep their old positions.
     */
    private void adjustChildernPositon(SQLiteDatabase db, long parent) {
        String[] columns = {
            TBL_FIELD_ID
        };
        String selection = TBL_FIELD_PARENT + "=" + parent + " AND "
                + TBL_FIELD_DELETED + "=" + 0;
        String orderBy = TBL_FIELD_POSITION + " ASC ";
        Cursor cursor = mSQLiteDbSync.query(TBL_NAME, columns, selection, null,
                null, null, orderBy);
        if (cursor != null) {
            int i = 1;
            ContentValues values = new ContentValues();
            while (cursor.moveToNext()) {
                // One ContentValues object is reused for every row; only the position key is
                // overwritten on each pass.
                values.put(TBL_FIELD_POSITION, i * POSITION_GAP);
                db.update(TBL_NAME, values, TBL_FIELD_ID + "="
                        + cursor.getLong(0), null);
                i++;
            }
            cursor.close();
        }
    }

    /**
     * Renumbers parent's children, then recurses into every live subfolder, so the whole live
     * subtree gets fresh positions. The returned list is never filled and stays null.
     */
    private List<Long> adjustDescendantsPositon(SQLiteDatabase db, long parent) {
        adjustChildernPositon(db, parent);

        List<Long> list = null;
        String[] columns = {
            TBL_FIELD_ID
        };
        String selection = TBL_FIELD_PARENT + "=" + parent + " AND "
                + TBL_FIELD_TYPE + "=" + TYPE_FOLD + " AND "
                + TBL_FIELD_DELETED + "=" + 0;
        Cursor cursor = db.query(TBL_NAME, columns, selection, null, null,
                null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                adjustDescendantsPositon(db, cursor.getLong(0));
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Resets the updated flag on every row that has it set, across the whole table.
     */
    private void clearUpdates(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(TBL_FIELD_UPDATED, 0);
        String where = TBL_FIELD_UPDATED + "=1";
        db.update(TBL_NAME, values, where, null);
    }

    /**
     * 转换游标到书签节点
     * 
     * @param cursor
     * @return
     */
    private LeBookmarkItemModel convertCursorToItem(Cursor cursor) {
        // Reads only the first row of the cursor into an item model and always closes the cursor.
        // Returns null when the cursor is null or empty.
        LeBookmarkItemModel model = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {

                model = new LeBookmarkItemModel();

                int id = cursor.getColumnIndex(TBL_FIELD_ID);
                int type = cursor.getColumnIndex(TBL_FIELD_TYPE);
                int title = cursor.getColumnIndex(TBL_FIELD_TITLE);
                int url = cursor.getColumnIndex(TBL_FIELD_URL);
                int src = cursor.getColumnIndex(TBL_FIELD_SRC);
                int localSrc = cursor.getColumnIndex(TBL_FIELD_LOCAL_SRC);
                int color = cursor.getColumnIndex(TBL_FIELD_COLOR);
                int visits = cursor.getColumnIndex(TBL_FIELD_VISITS);
                int parent = cursor.getColumnIndex(TBL_FIELD_PARENT);
                int position = cursor.getColumnIndex(TBL_FIELD_POSITION);
                int create_time = cursor.getColumnIndex(TBL_FIELD_CREATE_TIME);
                int access_date = cursor.getColumnIndex(TBL_FIELD_ACCESS_DATE);
                int deleted = cursor.getColumnIndex(TBL_FIELD_DELETED);
                int updated = cursor.getColumnIndex(TBL_FIELD_UPDATED);

                cursor.moveToFirst();
                model.setId(cursor.getLong(id));
                model.setType(cursor.getInt(type));
                model.setTitle(cursor.getString(title));
                model.setUrl(cursor.getString(url));
                model.setSrc(cursor.getString(src));
                model.setLocalSrc(cursor.getString(localSrc));
                model.setColor(cursor.getInt(color));
                model.setVisits(cursor.getInt(visits));
                model.setParent(cursor.getLong(parent));
                model.setPosition(cursor.getLong(position));
                model.setCreated(cursor.getLong(create_time));
                model.setLastModifyTime(cursor.getLong(access_date));
                model.setDeleted(cursor.getInt(deleted));
                model.setUpdated(cursor.getInt(updated));
            }
            cursor.close();
        }
        return model;
    }

    /**
     * 转换书签节点数组
     * 
     * @param cursor
     * @return
     */
    private LeBookmarkItemModel[] convertCursorToItems(Cursor cursor) {
        // Reads every row into an item array in cursor order and closes the cursor. Returns null
        // for a null or empty cursor, so callers check for null before looping.
        LeBookmarkItemModel[] models = null;
        if (cursor != null) {
            int count = cursor.getCount();
            if (count > 0) {

                models = new LeBookmarkItemModel[count];

                int id = cursor.getColumnIndex(TBL_FIELD_ID);
                int type = cursor.getColumnIndex(TBL_FIELD_TYPE);
                int title = cursor.getColumnIndex(TBL_FIELD_TITLE);
                int url = cursor.getColumnIndex(TBL_FIELD_URL);
                int src = cursor.getColumnIndex(TBL_FIELD_SRC);
                int localSrc = cursor.getColumnIndex(TBL_FIELD_LOCAL_SRC);
                int color = cursor.getColumnIndex(TBL_FIELD_COLOR);
                int visits = cursor.getColumnIndex(TBL_FIELD_VISITS);
                int parent = cursor.getColumnIndex(TBL_FIELD_PARENT);
                int position = cursor.getColumnIndex(TBL_FIELD_POSITION);
                int create_time = cursor.getColumnIndex(TBL_FIELD_CREATE_TIME);
                int access_date = cursor.getColumnIndex(TBL_FIELD_ACCESS_DATE);
                int deleted = cursor.getColumnIndex(TBL_FIELD_DELETED);
                int updated = cursor.getColumnIndex(TBL_FIELD_UPDATED);

                for (int i = 0; i < count; i++) {
                    // The cursor starts before the first row, so the first moveToNext lands on row
                    // 0.
                    cursor.moveToNext();

                    LeBookmarkItemModel model = new LeBookmarkItemModel();
                    model.setId(cursor.getLong(id));
                    model.setType(cursor.getInt(type));
                    model.setTitle(cursor.getString(title));
                    model.setUrl(cursor.getString(url));
                    model.setSrc(cursor.getString(src));
                    model.setLocalSrc(cursor.getString(localSrc));
                    model.setColor(cursor.getInt(color));
                    model.setVisits(cursor.getInt(visits));
                    model.setParent(cursor.getLong(parent));
                    model.setPosition(cursor.getLong(position));
                    model.setCreated(cursor.getLong(create_time));
                    model.setLastModifyTime(cursor.getLong(access_date));
                    model.setDeleted(cursor.getInt(deleted));
                    model.setUpdated(cursor.getInt(updated));

                    models[i] = model;
                }
            }
            cursor.close();
        }
        return models;
    }

    // 获取单个LeBookmarkModel
    private LeBookmarkSqlModel convertCursorToModel(Cursor cursor) {
        // Same mapping as convertCursorToItem, but builds the sync model type. It reads only the
        // first row, returns null when there is none, and closes the cursor.
        LeBookmarkSqlModel model = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {

                model = new LeBookmarkSqlModel();

                int id = cursor.getColumnIndex(TBL_FIELD_ID);
                int type = cursor.getColumnIndex(TBL_FIELD_TYPE);
                int title = cursor.getColumnIndex(TBL_FIELD_TITLE);
                int url = cursor.getColumnIndex(TBL_FIELD_URL);
                int src = cursor.getColumnIndex(TBL_FIELD_SRC);
                int localSrc = cursor.getColumnIndex(TBL_FIELD_LOCAL_SRC);
                int color = cursor.getColumnIndex(TBL_FIELD_COLOR);
                int visits = cursor.getColumnIndex(TBL_FIELD_VISITS);
                int parent = cursor.getColumnIndex(TBL_FIELD_PARENT);
                int position = cursor.getColumnIndex(TBL_FIELD_POSITION);
                int create_time = cursor.getColumnIndex(TBL_FIELD_CREATE_TIME);
                int access_date = cursor.getColumnIndex(TBL_FIELD_ACCESS_DATE);
                int deleted = cursor.getColumnIndex(TBL_FIELD_DELETED);
                int updated = cursor.getColumnIndex(TBL_FIELD_UPDATED);

                cursor.moveToFirst();
                model.setId(cursor.getLong(id));
                model.setType(cursor.getInt(type));
                model.setTitle(cursor.getString(title));
                model.setUrl(cursor.getString(url));
                model.setSrc(cursor.getString(src));
                model.setLocalSrc(cursor.getString(localSrc));
                model.setColor(cursor.getInt(color));
                model.setVisits(cursor.getInt(visits));
                model.setParent(cursor.getLong(parent));
                model.setPosition(cursor.getLong(position));
                model.setCreated(cursor.getLong(create_time));
                model.setLastModifyTime(cursor.getLong(access_date));
                model.setDeleted(cursor.getInt(deleted));
                model.setUpdated(cursor.getInt(updated));
            }
            cursor.close();
        }
        return model;
    }

    private LeBookmarkSqlModel[] convertCursorToModels(Cursor cursor) {
        LeBookmarkSqlModel[] models = null;
        if (cursor != null) {
            int count = cursor.getCount();
            // Unlike convertCursorToItems, an empty cursor yields an empty array. Only a null
            // cursor yields null, which is why getFoldAliveDescendants can loop over the result
            // without a null check.
            models = new LeBookmarkSqlModel[count];
            if (count > 0) {

                int id = cursor.getColumnIndex(TBL_FIELD_ID);
                int type = cursor.getColumnIndex(TBL_FIELD_TYPE);
                int title = cursor.getColumnIndex(TBL_FIELD_TITLE);
                int url = cursor.getColumnIndex(TBL_FIELD_URL);
                int src = cursor.getColumnIndex(TBL_FIELD_SRC);
                int localSrc = cursor.getColumnIndex(TBL_FIELD_LOCAL_SRC);
                int visits = cursor.getColumnIndex(TBL_FIELD_VISITS);
                int access_date = cursor.getColumnIndex(TBL_FIELD_ACCESS_DATE);
                int parent = cursor.getColumnIndex(TBL_FIELD_PARENT);
                int position = cursor.getColumnIndex(TBL_FIELD_POSITION);
                int color = cursor.getColumnIndex(TBL_FIELD_COLOR);
                int create_time = cursor.getColumnIndex(TBL_FIELD_CREATE_TIME);
                int deleted = cursor.getColumnIndex(TBL_FIELD_DELETED);
                int updated = cursor.getColumnIndex(TBL_FIELD_UPDATED);

                for (int i = 0; i < count; i++) {
                    cursor.moveToNext();

                    LeBookmarkSqlModel model = new LeBookmarkSqlModel();
                    model.setId(cursor.getLong(id));
                    model.setType(cursor.getInt(type));
                    model.setTitle(cursor.getString(title));
                    model.setUrl(cursor.getString(url));
                    model.setSrc(cursor.getString(src));
                    model.setLocalSrc(cursor.getString(localSrc));
                    model.setVisits(cursor.getInt(visits));
                    model.setLastModifyTime(cursor.getLong(access_date));
                    model.setParent(cursor.getLong(parent));
                    model.setPosition(cursor.getLong(position));
                    model.setColor(cursor.getInt(color));
                    model.setCreated(cursor.getLong(create_time));
                    model.setDeleted(cursor.getInt(deleted));
                    model.setUpdated(cursor.getInt(updated));

                    models[i] = model;
                }
            }
            cursor.close();
        }
        return models;
    }

    /**
     * Loads a node by id and hangs its live descendants under it, ordered by position. Returns
     * null when no row has that id.
     */
    private LeBookmarkSqlModel createAliveNodeTree(SQLiteDatabase db, long id) {
        LeBookmarkSqlModel model = getNodeById(db, id);
        if (model == null) {
            return null;
        } else {
            getFoldAliveDescendants(db, model);
        }
        return model;
    }

    /**
     * Soft-deletes a bookmark and flags its folder chain as updated, all in one transaction. An
     * exception is logged, and the transaction then ends without being marked successful, so
     * neither change is kept.
     */
    private void deleteBookmark(SQLiteDatabase db, long id) {
        db.beginTransaction();
        try {
            long time = System.currentTimeMillis();
            removeBookmark(db, id, time);
            // The row still exists after removeBookmark only flags it, so its parent can be read
            // afterwards.
            adjustAncestorsUpdated(db, getparentById(db, id), time);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LeLog.e(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 删除一个文件夹其下的所有内容
     * 
     * @param id
     */
    private void deleteFold(SQLiteDatabase db, long id) {
        // Hard-deletes a folder and all its contents in one transaction. Id 0 wipes the whole
        // table instead.
        db.beginTransaction();
        try {
            long time = System.currentTimeMillis();
            if (id == 0) {
                // Clears the table and restarts id numbering. No ancestor flags are set, because
                // no rows are left.
                removeAll(db, time);
            } else {
                // The parent is read before removeFold, because removeFold deletes the folder row
                // that holds it.
                long parent = getparentById(db, id);
                removeFold(db, id, time);
                adjustAncestorsUpdated(db, parent, time);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LeLog.e(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes everything beneath the folder but keeps the folder's own row, and flags no
     * ancestors.
     */
    private void deleteFoldRecursive(SQLiteDatabase db, long id) {
        db.beginTransaction();
        try {
            removeFoldRecursive(db, id, System.currentTimeMillis());
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LeLog.e(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 获取插入到最前面的位置，为当前最前面的节点位置的1/2
     * 
     * @param db
     * @param parent
     */
    private long getAliveForehandPositon(SQLiteDatabase db, long parent) {
        // Returns half the smallest live sibling position, placing a new node before all of them.
        // With the first child at 1000000 the result is 500000. Repeated head inserts give 1000000
        // >> k, so the sixteenth gives 15, which is under POSITION_GAP_MIN and triggers
        // renumbering.
        Cursor cursor = db.query(TBL_NAME, new String[]{
            TBL_FIELD_POSITION
        }, TBL_FIELD_PARENT + "=" + parent + " AND " + TBL_FIELD_DELETED + "="
                + 0, null, null, null, TBL_FIELD_POSITION + " ASC "
                + "LIMIT 1");

        // For an empty folder this default halves to 1000000, the same slot
        // getAliveHindmostPositon gives, so both insert modes put the first child in the same
        // place.
        long forehand = 1000000L * 2;// 默认初次加入的节点是1000000
        if (cursor != null) {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                forehand = cursor.getLong(0);
            }
            cursor.close();
        }
        return forehand >> 1;
    }

    /**
     * 获取活着的兄弟节点最大索引
     * 
     * @param db
     * @param parent
     * @return
     */
    private long getAliveHindmostPositon(SQLiteDatabase db, long parent) {
        // Returns one POSITION_GAP past the largest live sibling position, or 1000000 when the
        // folder has no live children. Soft-deleted siblings are ignored, so their positions can
        // overlap with new ones.
        Cursor cursor = db.query(TBL_NAME, new String[]{
            TBL_FIELD_POSITION
        }, TBL_FIELD_PARENT + "=" + parent + " AND " + TBL_FIELD_DELETED + "="
                + 0, null, null, null, TBL_FIELD_POSITION + " DESC "
                + "LIMIT 1");

        long hindmost = 1000000;// 默认初次加入的节点是1000000
        if (cursor != null) {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                hindmost = cursor.getLong(0) + 1000000;
            }
            cursor.close();
        }
        return hindmost;
    }

    /**
     * Walks up parent links starting with id itself. For a node 7 inside folder 3 at the root this
     * yields [7, 3]. The walk stops at parent 0 or at -1 for a missing row.
     */
    private List<Long> getAllAncestorsId(SQLiteDatabase db, long id) {
        List<Long> list = new ArrayList<Long>();
        long node = id;
        while (node > 0) {
            list.add(Long.valueOf(node));
            node = getparentById(db, node);
        }
        return list;
    }

    /**
     * Builds an "_id in (...)" clause over id and its ancestors. It is null only when id is not
     * positive and the list is empty.
     */
    private String getAncestorsUpdateWhere(SQLiteDatabase db, long id) {
        String where = null;
        List<Long> list = getAllAncestorsId(db, id);
        where = getUpdateWhereByIds(list);
        return where;
    }

    /**
     * Matches the url either as given or in the form from LeSQLiteUtils.getEqualUrl, including
     * soft-deleted rows. Returns -1 when nothing matches, otherwise the id of the first match.
     */
    private long getBookmarkIdByUrl(SQLiteDatabase db, long parent, String url) {
        long id = -1L;
        Cursor cursor = db.query(TBL_NAME, new String[]{
            TBL_FIELD_ID
        }, TBL_FIELD_PARENT + "=" + parent + " AND " + TBL_FIELD_TYPE + "="
                + TYPE_BOOKMARK + " AND (" + TBL_FIELD_URL + "=? OR "
                + TBL_FIELD_URL + "=?)",
                new String[]{
                        url, LeSQLiteUtils.getEqualUrl(url)
                }, null, null, null);
        if (cursor != null) {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                id = cursor.getLong(0);
            }
            cursor.close();
        }
        return id;
    }

    /**
     * Same url match as getBookmarkIdByUrl but restricted to live rows, and it returns the full
     * model of the first match, or null.
     */
    private LeBookmarkSqlModel getExistBookmarkByUrl(SQLiteDatabase db,
            long parent, String url) {
        String where = TBL_FIELD_PARENT + "=" + parent + " AND "
                + TBL_FIELD_TYPE + "=" + TYPE_BOOKMARK + " AND ("
                + TBL_FIELD_URL + "=? OR " + TBL_FIELD_URL + "=?)" + " AND "
                + TBL_FIELD_DELETED + "=" + 0;

        LeBookmarkSqlModel model = null;
        Cursor cursor = db.query(TBL_NAME, null, where,
                new String[]{
                        url, LeSQLiteUtils.getEqualUrl(url)
                }, null, null, null);
        model = convertCursorToModel(cursor);

        return model;
    }

    /**
     * Live-only id lookup by url; returns -1 when no live bookmark in that folder matches.
     */
    private long getExistBookmarkIdByUrl(SQLiteDatabase db, long parent,
            String url) {
        long id = -1L;
        Cursor cursor = db.query(TBL_NAME, new String[]{
            TBL_FIELD_ID
        }, TBL_FIELD_PARENT + "=" + parent + " AND " + TBL_FIELD_TYPE + "="
                + TYPE_BOOKMARK + " AND (" + TBL_FIELD_URL + "=? OR "
                + TBL_FIELD_URL + "=?)" + " AND " + TBL_FIELD_DELETED + "="
                + 0, new String[]{
                url, LeSQLiteUtils.getEqualUrl(url)
        }, null, null, null);
        if (cursor != null) {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                id = cursor.getLong(0);
            }
            cursor.close();
        }
        return id;
    }

    /**
     * 获取子孙中未删除节点
     * 
     * @param db
     * @param model
     */
    private void getFoldAliveDescendants(SQLiteDatabase db,
            LeBookmarkSqlModel model) {
        // Loads the live children of model sorted by position, attaches them, and recurses into
        // each folder child, building the whole live subtree in memory.
        long id = model.getId();
        Cursor cursor = db.query(TBL_NAME, null, TBL_FIELD_PARENT + "=" + id
                + " AND " + TBL_FIELD_DELETED + "=" + 0, null, null, null,
                TBL_FIELD_POSITION + " ASC ");
        LeBookmarkSqlModel[] models = convertCursorToModels(cursor);
        for (LeBookmarkSqlModel m : models) {
            model.addChild(m);
            if (m.getType() == TYPE_FOLD) {
                getFoldAliveDescendants(db, m);
            }
        }
    }

    /**
     * Item-model version of the subtree walk. convertCursorToItems returns null for no children,
     * hence the null and length check.
     */
    private void getFoldAliveDescendantsItems(SQLiteDatabase db,
            LeBookmarkItemModel model) {

        long id = model.getId();
        Cursor cursor = db.query(TBL_NAME, null, TBL_FIELD_PARENT + "=" + id
                + " AND " + TBL_FIELD_DELETED + "=" + 0, null, null, null,
                TBL_FIELD_POSITION + " ASC ");
        LeBookmarkItemModel[] models = convertCursorToItems(cursor);
        if (models != null && models.length > 0) {
            for (LeBookmarkItemModel m : models) {
                model.addChild(m);
                if (m.getType() == TYPE_FOLD) {
                    getFoldAliveDescendantsItems(db, m);
                }
            }
        }
    }

    /**
     * Looks up a folder by exact title under parent without filtering on deleted, so callers must
     * check isDeleted themselves, as containFold does.
     */
    private LeBookmarkSqlModel getFoldByName(SQLiteDatabase db, long parent,
            String name) {
        String where = TBL_FIELD_PARENT + "=" + parent + " AND "
                + TBL_FIELD_TYPE + "=" + TYPE_FOLD + " AND " + TBL_FIELD_TITLE
                + "=?";
        LeBookmarkSqlModel model = null;
        Cursor cursor = db.query(TBL_NAME, null, where, new String[]{
            name
        }, null, null, null);
        model = convertCursorToModel(cursor);
        return model;
    }

    /**
     * Returns the id of the first folder with that title under parent, deleted or not, or -1.
     */
    private long getFoldIdByName(SQLiteDatabase db, long parent, String name) {
        long id = -1L;
        Cursor cursor = db.query(TBL_NAME, new String[]{
            TBL_FIELD_ID
        }, TBL_FIELD_PARENT + "=" + parent + " AND " + TBL_FIELD_TYPE + "="
                + TYPE_FOLD + " AND " + TBL_FIELD_TITLE + "=?", new String[]{
            name
        }, null, null, null);
        if (cursor != null) {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                id = cursor.getLong(0);
            }
            cursor.close();
        }
        return id;
    }

    /**
     * 获取已删除和未删除的节点
     * 
     * @param db
     * @param model
     */
    private void getFoldSynchronouNodes(SQLiteDatabase db,
            LeBookmarkSqlModel model) {
        // Builds the full tree beneath model, including soft-deleted rows. Bookmarks come first
        // sorted by url, then folders sorted by title, and each folder is filled recursively
        // before the next one.
        LeBookmarkSqlModel[] models = null;

        // 先添加书签到model中
        Cursor cursor = db.query(TBL_NAME, null, TBL_FIELD_PARENT + "="
                + model.getId() + " AND " + TBL_FIELD_TYPE + "=" + TYPE_BOOKMARK,
                null, null, null, TBL_FIELD_URL + " ASC ");
        models = convertCursorToModels(cursor);
        for (LeBookmarkSqlModel m : models) {
            model.addChild(m);
        }

        // 再添加文件夹到model中
        cursor = db.query(TBL_NAME, null, TBL_FIELD_PARENT + "="
                + model.getId() + " AND " + TBL_FIELD_TYPE + "=" + TYPE_FOLD,
                null, null, null, TBL_FIELD_TITLE + " ASC ");
        models = convertCursorToModels(cursor);
        for (LeBookmarkSqlModel m : models) {
            model.addChild(m);
            getFoldSynchronouNodes(db, m);
        }
    }

    /**
     * Fetches every column for the row with this id, or null when there is none.
     */
    private LeBookmarkSqlModel getNodeById(SQLiteDatabase db, long id) {
        LeBookmarkSqlModel model = null;
        Cursor cursor = db.query(TBL_NAME, null, TBL_FIELD_ID + "=" + id, null,
                null, null, null);
        model = convertCursorToModel(cursor);
        return model;
    }

    /**
     * Returns -1 when no row has that id; the move helpers below use the value directly.
     */
    private long getPositionById(SQLiteDatabase db, long id) {
        long position = -1;
        Cursor cursor = db.query(TBL_NAME, new String[]{
            TBL_FIELD_POSITION
        }, TBL_FIELD_ID + "=" + id, null, null, null, null);

        if (cursor != null) {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                position = cursor.getLong(0);
            }
            cursor.close();
        }
        return position;
    }

    /**
     * 更新Synchronization
     * 
     * @param model
     * @return
     */
    private ContentValues getSynchronouUpdateValues(LeBookmarkSqlModel model) {
        // Builds the update for one synced node. An empty title or url leaves the stored one
        // unchanged, a position of -1 means keep the current position, and the deleted flag is
        // always written from the model.
        ContentValues values = new ContentValues();
        if (!LeUtils.isEmptyString(model.getTitle())) {
            values.put(TBL_FIELD_TITLE, model.getTitle());
        }
        if (!LeUtils.isEmptyString(model.getUrl())) {
            values.put(TBL_FIELD_URL, model.getUrl());
        }

        values.put(TBL_FIELD_DELETED, model.isDeleted());

        if (model.getPosition() != -1) {
            values.put(TBL_FIELD_POSITION, model.getPosition());
        }
        LeLog.d("getSynchronouUpdateValues title: " + model.getTitle());
        LeLog.d("getSynchronouUpdateValues postion: " + model.getPosition());

        return values;
    }

    /**
     * Turns ids into a where clause. For [7, 3] the builder first holds "(7,3,", the trailing
     * comma is cut, and "_id in (7,3)" is returned. A null or empty list gives null.
     */
    private String getUpdateWhereByIds(List<Long> list) {
        if (list == null || list.size() == 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("(");

        Iterator<Long> iterator = list.iterator();
        while (iterator.hasNext()) {
            sb.append(iterator.next());
            sb.append(",");
        }

        String value = sb.toString();
        value = value.substring(0, value.length() - 1);
        sb.setLength(0);
        sb.append(TBL_FIELD_ID);
        sb.append(" in ");
        sb.append(value);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Returns the parent column for the id, or -1 when the row is missing, which ends the ancestor
     * walk in getAllAncestorsId.
     */
    private long getparentById(SQLiteDatabase db, long id) {
        long parent = -1;
        Cursor cursor = db.query(TBL_NAME, new String[]{
            TBL_FIELD_PARENT
        }, TBL_FIELD_ID + "=" + id, null, null, null, null, null);
        if (cursor != null) {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                parent = cursor.getLong(0);
            }
            cursor.close();
        }
        return parent;
    }

    /**
     * Adds or revives a bookmark at the head or end of parent. The position is computed on the
     * shared connection before the transaction, and the ancestors are flagged inside it.
     */
    private long insertBookmark(SQLiteDatabase db, long parent, String title,
            String url, int type) {
        long position = 0;
        if (type == TYPE_ADD_TO_END) {
            position = getAliveHindmostPositon(mSQLiteDbSync, parent);
        } else if (type == TYPE_ADD_TO_HEAD) {
            position = getAliveForehandPositon(mSQLiteDbSync, parent);
        }

        long id = -1;
        db.beginTransaction();
        try {
            long time = System.currentTimeMillis();
            id = addBookmark(db, parent, title, url, position, time);
            adjustAncestorsUpdated(db, parent, time);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LeLog.e(e);
        } finally {
            db.endTransaction();
        }

        // Renumbering is queued only after the transaction has ended. It runs for a halved head
        // position that has become small and for position 0, which results when type was neither
        // head nor end.
        if (position < POSITION_GAP_MIN) {
            adjustChildernPosition(parent);
        }

        return id;
    }

    /**
     * 插入文件夹到最前面或最后面
     * 
     * @param parent
     * @param title
     * @param type
     */
    private long insertFold(SQLiteDatabase db, long parent, String title,
            int type) {
        // Folder counterpart of insertBookmark: it computes the head or end position, adds or
        // revives by title in one transaction, then queues a renumbering when the position falls
        // below POSITION_GAP_MIN.
        long id = -1;
        long position = 0;
        if (type == TYPE_ADD_TO_END) {
            position = getAliveHindmostPositon(mSQLiteDbSync, parent);
        } else if (type == TYPE_ADD_TO_HEAD) {
            position = getAliveForehandPositon(mSQLiteDbSync, parent);
        }

        db.beginTransaction();
        try {
            long time = System.currentTimeMillis();
            id = addFold(db, parent, title, position, time);
            adjustAncestorsUpdated(db, parent, time);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LeLog.e(e);
        } finally {
            db.endTransaction();
        }
        if (position < POSITION_GAP_MIN) {
            adjustChildernPosition(parent);
        }
        return id;
    }

    /**
     * Sets a new position and flags only this row as updated; its ancestors are left unchanged.
     */
    private void modifyPosition(SQLiteDatabase db, long id, long position) {
        ContentValues values = new ContentValues();
        values.put(TBL_FIELD_POSITION, position);
        values.put(TBL_FIELD_UPDATED, 1);
        String where = TBL_FIELD_ID + "=" + id;
        db.update(TBL_NAME, values, where, null);
    }

    /**
     * Applies incoming changes to existing rows matched by model id and stamps access_date with
     * time. Only the listed models are written, not their children, and the updated flag is not
     * set.
     */
    private void modifySyncNodes(SQLiteDatabase db, List<?> list, long time) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            LeBookmarkSqlModel model = (LeBookmarkSqlModel) list.get(i);
            ContentValues values = getSynchronouUpdateValues(model);
            values.put(TBL_FIELD_ACCESS_DATE, time);
            String where = TBL_FIELD_ID + "=" + model.getId();
            db.update(TBL_NAME, values, where, null);
        }
    }

    /**
     * Reads the row to get its current count, then writes the count plus one together with the
     * access time. Nothing happens when the id is unknown.
     */
    private void modifyVisits(SQLiteDatabase db, long id, long time) {
        LeBookmarkSqlModel model = getNodeById(db, id);
        if (model != null) {
            id = model.getId();
            ContentValues values = new ContentValues();
            values.put(TBL_FIELD_VISITS, model.getVisits() + 1);
            values.put(TBL_FIELD_ACCESS_DATE, time);
            String where = TBL_FIELD_ID + "=" + id;
            db.update(TBL_NAME, values, where, null);
        }
    }

    /**
     * Repositions id between its new neighbours in the same folder. An id of 0 or less means that
     * side has no neighbour, and when both sides lack one nothing changes. Nothing here checks
     * POSITION_GAP_MIN, so a move never queues a renumbering.
     */
    private void moveInTheSameFold(SQLiteDatabase db, long id, long forehand,
            long later) {
        if (forehand > 0 && later > 0) {
            movetoMid(db, id, forehand, later);
        } else if (forehand > 0) {
            movetoEnd(db, id, forehand);
        } else if (later > 0) {
            movetoFirst(db, id, later);
        }
    }

    /**
     * Places current one POSITION_GAP after forehand: a forehand at 3000000 gives 4000000.
     */
    private void movetoEnd(SQLiteDatabase db, long current, long forehand) {
        /**
         * current下一个节点为空,将position + 1000_000
         */
        long position = getPositionById(db, forehand) + 1000000;
        modifyPosition(db, current, position);
    }

    /**
     * Places current at half the following node's position, so a later node at 1000000 gives
     * 500000.
     */
    private void movetoFirst(SQLiteDatabase db, long current, long later) {
        modifyPosition(db, current, getPositionById(db, later) >> 1);
    }

    private void movetoMid(SQLiteDatabase db, long current, long forehand,
            long later) {
        long forePosition = getPositionById(db, forehand);
        long laterPosition = getPositionById(db, later);
        // Midpoint of the two neighbours: 1000000 and 1500000 give 1250000. Neighbours at 5 and 6
        // give 5, the same as forehand.
        long position = (forePosition + laterPosition) >> 1;
        modifyPosition(db, current, position);
    }

    /**
     * Examines each soft-deleted folder through recoveryUsefulSingleFolder and reports whether any
     * has live children. Once result is true, the || short-circuits and later folders are not
     * examined.
     */
    private boolean recoveryUsefulFolders(SQLiteDatabase db) {
        boolean result = false;
        Cursor cursor = db.query(TBL_NAME, new String[]{
            TBL_FIELD_ID
        }, TBL_FIELD_TYPE + "=" + TYPE_FOLD + " AND " + TBL_FIELD_DELETED + "="
                + 1, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (result || recoveryUsefulSingleFolder(db, cursor.getLong(0))) {
                    result = true;
                }
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Returns true when the folder has at least one live child. The update writes deleted = 0 to
     * those child rows, whose ids make up the where clause.
     */
    private boolean recoveryUsefulSingleFolder(SQLiteDatabase db, long id) {
        boolean result = false;
        Cursor cursor = db.query(TBL_NAME, new String[]{
            TBL_FIELD_ID
        }, TBL_FIELD_PARENT + "=" + id + " AND " + TBL_FIELD_DELETED + "="
                + 0, null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                List<Long> list = new ArrayList<Long>();
                while (cursor.moveToNext()) {
                    list.add(Long.valueOf(cursor.getLong(0)));
                }
                String where = getUpdateWhereByIds(list);
                ContentValues values = new ContentValues();
                values.put(TBL_FIELD_DELETED, 0);
                // The where clause is never null here, because the list holds at least one id.
                db.update(TBL_NAME, values, where, null);
                result = true;
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Deletes every row and resets the table's entry in sqlite_sequence, so the next inserted row
     * gets id 1 again. Errors are caught and logged here, so the surrounding transaction in
     * deleteFold still commits.
     */
    private void removeAll(SQLiteDatabase db, long time) {
        try {
            db.delete(TBL_NAME, null, null);
            db.execSQL("update sqlite_sequence set seq=0 where name='"
                    + TBL_NAME + "'");
        } catch (Exception e) {
            LeLog.i("remove data exception");
        }
    }

    /**
     * Soft delete: the row stays for sync and only gets deleted = 1, updated = 1 and a fresh
     * access time.
     */
    private void removeBookmark(SQLiteDatabase db, long id, long time) {
        ContentValues values = new ContentValues();
        values.put(TBL_FIELD_ACCESS_DATE, time);
        values.put(TBL_FIELD_DELETED, 1);
        values.put(TBL_FIELD_UPDATED, 1);

        db.update(TBL_NAME, values, TBL_FIELD_ID + "=" + id, null);
    }

    /**
     * Deletes the folder row first, then everything beneath it.
     */
    private void removeFold(SQLiteDatabase db, long current, long time) {
        db.delete(TBL_NAME, TBL_FIELD_ID + "=" + current, null);
        removeFoldRecursive(db, current, time);
    }

    /**
     * Depth-first: for each child folder, deleted or not, its own contents are removed first, then
     * every row whose parent is fold, child folders included. The row of fold itself is not
     * deleted here.
     */
    private void removeFoldRecursive(SQLiteDatabase db, long fold, long time) {
        Cursor cursor = db.query(TBL_NAME, new String[]{
            TBL_FIELD_ID
        }, TBL_FIELD_PARENT + "=" + fold + " AND " + TBL_FIELD_TYPE + "="
                + TYPE_FOLD, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                removeFoldRecursive(db, cursor.getLong(0), time);
            }
            cursor.close();
        }
        db.delete(TBL_NAME, TBL_FIELD_PARENT + "=" + fold, null);
    }

    /**
     * Normalizes the url the same way addNode stores it, then checks for a live bookmark in that
     * folder.
     */
    public boolean containBookmark(long folderId, String url) {
        url = LeSQLiteUtils.convertToDatebaseUrl(url);
        return getExistBookmarkIdByUrl(mSQLiteDbSync, folderId, url) > 0;
    }

    /**
     * True only when a live folder with exactly that title exists under id.
     */
    public boolean containFold(long id, String foldName) {
        LeBookmarkSqlModel model = getFoldByName(mSQLiteDbSync, id, foldName);
        return model != null && !model.isDeleted();
    }

    /**
     * True when another live bookmark in folder id has the url; a match whose id equals targetId
     * does not count.
     */
    public boolean contianBookmark(long id, String url, long targetId) {
        url = LeSQLiteUtils.convertToDatebaseUrl(url);
        LeBookmarkSqlModel model = getExistBookmarkByUrl(mSQLiteDbSync, id,
                url);
        return model != null && !model.isDeleted()
                && model.getId() != targetId;
    }

    public void deleteBookmark(long bookmarkId) {
        deleteBookmark(mSQLiteDbSync, bookmarkId);
    }

    /**
     * Passing 0 clears the entire table, not one folder.
     */
    public void deleteFold(int id) {
        deleteFold(mSQLiteDbSync, id);

    }

    /**
     * after is the id of the node that should follow, and 0 means none.
     */
    public void moveInTheSameFold(long id, long forehand, long after) {
        moveInTheSameFold(mSQLiteDbSync, id, forehand, after);
    }

    /**
     * Counts live bookmarks only; folders and soft-deleted rows are excluded.
     */
    public long queryAliveBookmarkCount() {
        long count = 0;
        String[] columns = {
            "count(*) AS count"
        };
        String selection = TBL_FIELD_TYPE + "=" + TYPE_BOOKMARK + " AND "
                + TBL_FIELD_DELETED + "=" + 0;

        Cursor cursor = mSQLiteDbSync.query(TBL_NAME, columns, selection, null,
                null, null, null);

        if (cursor != null) {
            int index = cursor.getCount();
            if (index > 0) {
                cursor.moveToFirst();
                count = cursor.getLong(0);
            }
            cursor.close();
        }

        return count;
    }

    /**
     * Returns every row, folders and soft-deleted ones included, sorted by position across all
     * folders. The result is empty, not null, when the table has no rows.
     */
    public LeBookmarkSqlModel[] queryAllBookmark() {
        LeBookmarkSqlModel[] bookmarks = null;
        Cursor cursor = mSQLiteDbSync.query(TBL_NAME, null, null, null, null,
                null, TBL_FIELD_POSITION + " ASC ");
        bookmarks = convertCursorToModels(cursor);
        return bookmarks;
    }

    /**
     * The root is an in-memory model with id 0 that has no row of its own. Its children are the
     * rows with parent 0.
     */
    public LeBookmarkSqlModel querySynchronousTree() {
        LeBookmarkSqlModel model = new LeBookmarkSqlModel();
        model.setId(MAIN_FOLD_ID);
        getFoldSynchronouNodes(mSQLiteDbSync, model);
        return model;
    }

    /**
     * Merges all top-level nodes and their subtrees in one transaction, with the same time for
     * each. Any failure, including a null list, is logged and the whole merge is rolled back.
     */
    public void synchronizeBookmarks(List<?> list) {
        mSQLiteDbSync.beginTransaction();
        try {
            long time = System.currentTimeMillis();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                LeBookmarkSqlModel model = (LeBookmarkSqlModel) list.get(i);
                addNode(mSQLiteDbSync, model, time);
            }
            mSQLiteDbSync.setTransactionSuccessful();
        } catch (Exception e) {
            LeLog.e(e);
        } finally {
            mSQLiteDbSync.endTransaction();
        }
    }

    /**
     * Runs queued work on the database the handler passes in and dispatches on the token stored in
     * the BookmarkArg cookie.
     */
    private class BookmarkAsynOperator implements
            LeSQLiteAsyncHandler.CustomListener {
        @Override
        public Object onCustomStart(SQLiteDatabase db, Object cookie) {
            BookmarkArg arg = (BookmarkArg) cookie;
            LeBookmarkSqlModel model = arg.mModel;
            try {
                switch (arg.mTokenType) {
                    case TOKEN_INSERT_FOLD:
                        // For the insert tokens, the model's type field carries TYPE_ADD_TO_HEAD
                        // or TYPE_ADD_TO_END, not the node type.
                        insertFold(db, model.getParent(), model.getTitle(),
                                model.getType());
                        break;
                    case TOKEN_INSERT_BOOKMARK:
                        insertBookmark(db, model.getParent(), model.getTitle(),
                                model.getUrl(), model.getType());
                        break;
                    case TOKEN_ADJUST_CHILDERN_POSITION:
                        adjustChildernPositon(db, model.getParent());
                        break;
                }
            } catch (Exception e) {
                LeLog.e(e);
            }
            // Exceptions above are caught, so the hook still runs. It receives the message with
            // obj cleared, before the completion callback fills it.
            LeSqlOperatorListener listener = arg.mSqlListener;
            if (listener != null) {
                Message msg = arg.mMsg;
                if (msg != null) {
                    msg.obj = null;
                }
                listener.onSqlOperatorHook(msg);
            }

            // The insert ids are discarded; this method always returns null.
            return null;
        }
    }

    /**
     * Cookie for queued work. For the inserts, mModel supplies the parent, title, url and insert
     * mode; for renumbering, only the parent.
     */
    private final class BookmarkArg {
        public int mTokenType;
        public LeSqlOperatorListener mSqlListener;
        public LeBookmarkSqlModel mModel;
        public Message mMsg;
    }

    /**
     * Async handler bound to the shared connection. Its completion callback forwards the result to
     * the listener carried in the cookie.
     */
    public class BookmarkAsyncSQLiteteDatabase extends LeSQLiteAsyncHandler {

        public BookmarkAsyncSQLiteteDatabase(SQLiteDatabase database) {
            super(database);
        }

        /**
         * Places the result in the message's obj, replacing the null set by the hook, then reports
         * completion. A null cookie, listener or message skips the matching step.
         */
        @Override
        public void onCustomComplete(int tokenType, Object cookie, Object result) {
            BookmarkArg arg = (BookmarkArg) cookie;
            if (arg != null) {
                LeSqlOperatorListener listener = arg.mSqlListener;
                if (listener != null) {
                    Message msg = arg.mMsg;
                    if (msg != null) {
                        msg.obj = result;
                    }
                    listener.onSqlOperatorFinished(msg);
                }
            }
        }
    }

}
