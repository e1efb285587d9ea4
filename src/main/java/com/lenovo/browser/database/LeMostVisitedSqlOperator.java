/*
 * Keeps a most-visited table of pages: each recorded visit either raises the visited count of an
 * existing row or inserts a new one, and callers read rows back ordered by that count. Lookups try
 * the exact origin_url first, then the address normalized by removeQueryParams against the url
 * column. One process-wide instance holds a single writable database taken from the open helper,
 * and its public instance methods are synchronized on that instance. The flag mUpdateTitleAndUrl
 * links calls: an insert sets it, updateMostvistedTitle clears it, and if it is still set at the
 * next insertOrUpdateMostvisted, the newest row is deleted when its title is still empty.
 */
package com.lenovo.browser.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LeMostVisitedSqlOperator {

    /**
     * Writable database fetched once in init; each public instance method skips its work,
     * returning 0 or null where it has a result, when this is null.
     */
    private SQLiteDatabase mSQLiteDbSync = null;
    /**
     * Set by every insert and cleared by updateMostvistedTitle; while it is set, the next
     * insertOrUpdateMostvisted first deletes the newest row if its title is still empty, so a
     * newest row that never got a title is removed.
     */
    private boolean mUpdateTitleAndUrl = false;
    private LeMostVisitedSqlOperator() {
        init();
    }

    private static LeMostVisitedSqlOperator sInstance;
    /**
     * Builds the single instance lazily with a check, a lock on the class and a second check, so
     * concurrent first callers create only one operator.
     */
    public static LeMostVisitedSqlOperator getInstance() {
        if (sInstance == null) {
            synchronized (LeMostVisitedSqlOperator.class) {
                if (sInstance == null) {
                    sInstance = new LeMostVisitedSqlOperator();
                }
            }
        }
        return sInstance;
    }

    private void init() {
        mSQLiteDbSync = LeBrowserSQLiteOpenHelper.getWritableDb();
    }

    /**
     * Adds a new row with visited and from_loc taken from data and create_time set to now, while
     * url holds the origin address with its query and one trailing slash removed. Returns the new
     * row id, or -1 from insert when it fails, for example when origin_url collides with the
     * UNIQUE column.
     */
    private long insertMostVistedData(SQLiteDatabase sqLiteDatabase, LeMostVisitedData data) {
        mUpdateTitleAndUrl = true;
        ContentValues values = new ContentValues();
        // The title is stored as "" unless the data asks for it to be inserted
        if (data.isInsertTitle()) {
            values.put(LeMostVisitedTable.TBL_FIELD_TITLE, data.getTitle());
        }
        else {
            values.put(LeMostVisitedTable.TBL_FIELD_TITLE, "");
        }
        values.put(LeMostVisitedTable.TBL_FIELD_ORIGIN_URL, data.getOriginUrl());
        // getJumpToUrl returns its argument, so this is the origin address; the null branch is
        // taken only for a null origin, where removeQueryParams also gives null.
        String jumpToUrl = getJumpToUrl(data.getOriginUrl());
        if (jumpToUrl != null) {
            jumpToUrl = removeQueryParams(jumpToUrl);
        } else {
            jumpToUrl = removeQueryParams(data.getOriginUrl());
        }
        values.put(LeMostVisitedTable.TBL_FIELD_URL, jumpToUrl);
        values.put(LeMostVisitedTable.TBL_FIELD_ICON_URL, data.getIconUrl());
        values.put(LeMostVisitedTable.TBL_FIELD_ICON_NAME, getIconName(data.getIconUrl()));
        values.put(LeMostVisitedTable.TBL_FIELD_VISITED, data.getVisited());
        values.put(LeMostVisitedTable.TBL_FIELD_FROM, data.getFrom());
        values.put(LeMostVisitedTable.TBL_FIELD_TIME, System.currentTimeMillis());
        
        return sqLiteDatabase.insert(LeMostVisitedTable.TBL_NAME, null, values);
    }

    private String getIconName(String iconUrl) {
        String fileName = null;
        if (iconUrl != null) {
            int iIndex = iconUrl.lastIndexOf(File.separator);
            if (iIndex != -1) {
                fileName = iconUrl.substring(iIndex + 1, iconUrl.length());
            }
        }
        return fileName;
    }

    /**
     * Builds a partial update from data: title only when isUpdateTitle is set and the title is
     * non-empty, origin_url and normalized url only when isUpdateOriginUrl is set, icon fields
     * when an icon URL is given, and visited for any value but 1. Returns 0 without touching the
     * table when the origin is null or nothing was collected, otherwise the number of rows
     * changed.
     */
    private long updateMostVistedData(SQLiteDatabase sqLiteDatabase, LeMostVisitedData data, boolean isUpdateTitle, boolean isUpdateOriginUrl) {

        if (data.getOriginUrl() != null) {
            ContentValues values = new ContentValues();

            if (isUpdateTitle) {
                if (data.getTitle() != null && data.getTitle().length() > 0) {
                    values.put(LeMostVisitedTable.TBL_FIELD_TITLE, data.getTitle());
                }
            }

            String jumpToUrl = getJumpToUrl(data.getOriginUrl());
            if (isUpdateOriginUrl) {
                values.put(LeMostVisitedTable.TBL_FIELD_ORIGIN_URL, data.getOriginUrl());
                if (jumpToUrl != null) {
                    jumpToUrl = removeQueryParams(jumpToUrl);
                } else {
                    jumpToUrl = removeQueryParams(data.getOriginUrl());
                }
                values.put(LeMostVisitedTable.TBL_FIELD_URL, jumpToUrl);
            }


            if (data.getIconUrl() != null) {
                values.put(LeMostVisitedTable.TBL_FIELD_ICON_URL, data.getIconUrl());
                values.put(LeMostVisitedTable.TBL_FIELD_ICON_NAME, getIconName(data.getIconUrl()));
            }

            // Visited is written for any value other than exactly 1; e.g. a stored count of 3
            // raised by the caller to 4 is written.
            if (data.getVisited() != 1) {
                values.put(LeMostVisitedTable.TBL_FIELD_VISITED, data.getVisited());
            }

            if (values.size() == 0) {
                return 0;
            }
            String whereClause = null;
            String[] selectionArgs = null;
            // When the origin is being rewritten, the row is found by its normalized url because
            // its stored origin_url may differ from this one; otherwise the exact origin_url picks
            // the row.
            if (isUpdateOriginUrl) {
                whereClause = LeMostVisitedTable.TBL_FIELD_URL + "= ?";
                selectionArgs = new String[]{
                        jumpToUrl
                };
            } else {
                whereClause = LeMostVisitedTable.TBL_FIELD_ORIGIN_URL + "= ?";
                selectionArgs = new String[]{
                        data.getOriginUrl()
                };
            }
            return sqLiteDatabase.update(LeMostVisitedTable.TBL_NAME, values, whereClause, selectionArgs);
        }

        return 0;
    }

    /**
     * Writes icon fields and visited (unless 1) to the rows whose url column equals the normalized
     * origin, leaving title and origin_url as stored. Returns 0 when the origin is null or there
     * is nothing to write, otherwise the rows changed.
     */
    private long updateMostVistedDataByUrl(SQLiteDatabase sqLiteDatabase, LeMostVisitedData data) {

        if (data.getOriginUrl() != null) {
            ContentValues values = new ContentValues();

            String jumpToUrl = getJumpToUrl(data.getOriginUrl());
            String whereClause = null;
            String[] selectionArgs = null;

            if (jumpToUrl != null) {
                jumpToUrl = removeQueryParams(jumpToUrl);
            } else {
                jumpToUrl = removeQueryParams(data.getOriginUrl());
            }
            whereClause = LeMostVisitedTable.TBL_FIELD_URL + "= ?";
            selectionArgs = new String[]{
                    jumpToUrl
            };

            if (data.getIconUrl() != null) {
                values.put(LeMostVisitedTable.TBL_FIELD_ICON_URL, data.getIconUrl());
                values.put(LeMostVisitedTable.TBL_FIELD_ICON_NAME, getIconName(data.getIconUrl()));
            }

            if (data.getVisited() != 1) {
                values.put(LeMostVisitedTable.TBL_FIELD_VISITED, data.getVisited());
            }

            if (values.size() == 0) {
                return 0;
            }
            return sqLiteDatabase.update(LeMostVisitedTable.TBL_NAME, values, whereClause, selectionArgs);
        }
        return 0;
    }

    /**
     * Sets visited to 1 on the newest row, and also sets a non-empty title and the normalized
     * origin as url when they are given. Returns the rows changed, or 0 for null data.
     */
    private long updateLatestMostVistedVistedData(SQLiteDatabase sqLiteDatabase, LeMostVisitedData data) {

        if (data != null) {
            ContentValues values = new ContentValues();

            if (data.getTitle() != null && data.getTitle().length() > 0) {
                values.put(LeMostVisitedTable.TBL_FIELD_TITLE, data.getTitle());
            }
            if (data.getOriginUrl() != null) {
                values.put(LeMostVisitedTable.TBL_FIELD_URL, removeQueryParams(data.getOriginUrl()));
            }
            values.put(LeMostVisitedTable.TBL_FIELD_VISITED, 1);

            // Matches every row whose create_time equals the table maximum, so rows tied on that
            // time are all changed.
            String strWhere = LeMostVisitedTable.TBL_FIELD_TIME + " in (" + "select max(" + LeMostVisitedTable.TBL_FIELD_TIME + ") from " + LeMostVisitedTable.TBL_NAME + ")";
            return sqLiteDatabase.update(LeMostVisitedTable.TBL_NAME, values, strWhere, null);
        }

        return 0;
    }

    private void deleteLatestMostVistedVistedData() {
        if (mSQLiteDbSync != null) {
            // Only the newest row, or rows tied on create_time, is removed, and only while its
            // title is still the empty string that insertMostVistedData writes.
            String strWhere = LeMostVisitedTable.TBL_FIELD_TIME + " in (" + "select max(" + LeMostVisitedTable.TBL_FIELD_TIME + ") from " + LeMostVisitedTable.TBL_NAME + ") AND " + LeMostVisitedTable.TBL_FIELD_TITLE + " = ''";

            mSQLiteDbSync.delete(LeMostVisitedTable.TBL_NAME, strWhere, null);
        }
    }

    /**
     * Looks up the row with this exact origin_url, of which the UNIQUE column allows at most one.
     * Only title, url and visited are filled in the result; it is null when the origin is null, no
     * row matches or the cursor is null. The cursor is closed before returning.
     */
    private LeMostVisitedData getMostVistedVistedData(SQLiteDatabase sqLiteDatabase, String originUrl) {

        if (originUrl != null) {
            Cursor cursor = sqLiteDatabase.query(LeMostVisitedTable.TBL_NAME, null, LeMostVisitedTable.TBL_FIELD_ORIGIN_URL + "= ?", new String[]{
                    originUrl
            }, null, null, null);
            if (cursor != null) {
                LeMostVisitedData data = null;
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    int iTitleCol = cursor.getColumnIndex(LeMostVisitedTable.TBL_FIELD_TITLE);
                    int iUrlCol = cursor.getColumnIndex(LeMostVisitedTable.TBL_FIELD_URL);
                    int iVisitedCol = cursor.getColumnIndex(LeMostVisitedTable.TBL_FIELD_VISITED);
                    data = new LeMostVisitedData();
                    data.setTitle(cursor.getString(iTitleCol));
                    data.setUrl(cursor.getString(iUrlCol));
                    data.setVisited(cursor.getInt(iVisitedCol));
                }
                cursor.close();
                return data;
            }
        }
        return null;
    }

    /**
     * Same lookup keyed on the url column, which is not unique, so the first matching row is used;
     * origin_url is filled too, and the stored url is passed through removeQueryParams again.
     */
    private LeMostVisitedData getMostVistedVistedDataByUrl(SQLiteDatabase sqLiteDatabase, String url) {

        if (url != null) {
            Cursor cursor = sqLiteDatabase.query(LeMostVisitedTable.TBL_NAME, null, LeMostVisitedTable.TBL_FIELD_URL + "= ?", new String[]{
                    url
            }, null, null, null);
            if (cursor != null) {
                LeMostVisitedData data = null;
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    int iTitleCol = cursor.getColumnIndex(LeMostVisitedTable.TBL_FIELD_TITLE);
                    int iOriginUrlCol = cursor.getColumnIndex(LeMostVisitedTable.TBL_FIELD_ORIGIN_URL);
                    int iUrlCol = cursor.getColumnIndex(LeMostVisitedTable.TBL_FIELD_URL);
                    int iVisitedCol = cursor.getColumnIndex(LeMostVisitedTable.TBL_FIELD_VISITED);
                    data = new LeMostVisitedData();
                    data.setTitle(cursor.getString(iTitleCol));
                    data.setOriginUrl(cursor.getString(iOriginUrlCol));
                    String urlTemp = removeQueryParams(cursor.getString(iUrlCol));
                    data.setUrl(urlTemp);
                    data.setVisited(cursor.getInt(iVisitedCol));
                }
                cursor.close();
                return data;
            }
        }
        return null;
    }

    /**
     * Reads the first row holding the largest create_time; on an empty table max() is NULL, no row
     * matches and the result is null.
     */
    private LeMostVisitedData getLatestMostVistedVistedData(SQLiteDatabase sqLiteDatabase) {
        String strWhere = LeMostVisitedTable.TBL_FIELD_TIME + " in (" + "select max(" + LeMostVisitedTable.TBL_FIELD_TIME + ") from " + LeMostVisitedTable.TBL_NAME + ")";
        Cursor cursor = sqLiteDatabase.query(LeMostVisitedTable.TBL_NAME, null, strWhere, null, null, null, null);
        if (cursor != null) {
            LeMostVisitedData data = null;
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                int iTitleCol = cursor.getColumnIndex(LeMostVisitedTable.TBL_FIELD_TITLE);
                int iOriginUrlCol = cursor.getColumnIndex(LeMostVisitedTable.TBL_FIELD_ORIGIN_URL);
                int iUrlCol = cursor.getColumnIndex(LeMostVisitedTable.TBL_FIELD_URL);
                int iVisitedCol = cursor.getColumnIndex(LeMostVisitedTable.TBL_FIELD_VISITED);
                data = new LeMostVisitedData();
                data.setTitle(cursor.getString(iTitleCol));
                data.setOriginUrl(cursor.getString(iOriginUrlCol));
                data.setUrl(cursor.getString(iUrlCol));
                data.setVisited(cursor.getInt(iVisitedCol));
            }
            cursor.close();
            return data;
        }
        return null;
    }
    
    /**
     * Records one visit for data and returns the inserted row id or the number of rows updated, or
     * 0 when the database is missing. Matching is tried in order: exact origin_url, then
     * normalized url, then the normalized jump-to URL. The first hit has its count raised by one,
     * and with no hit a new row is inserted.
     */
    public synchronized long insertOrUpdateMostvisted(LeMostVisitedData data) {
        long retValue = 0;
        // Runs before the lookups, so a newest row left untitled since the previous insert is gone
        // before this visit is matched.
        if (mUpdateTitleAndUrl) {
            deleteLatestMostVistedVistedData();
        }

        if (mSQLiteDbSync != null) {
            
            LeMostVisitedData existData = getMostVistedVistedData(mSQLiteDbSync, data.getOriginUrl());

            if (existData == null) {
                String url = removeQueryParams(data.getOriginUrl());
                existData = getMostVistedVistedDataByUrl(mSQLiteDbSync, url);

                if (existData == null) {
                    String jumpToUrl = getJumpToUrl(data.getOriginUrl());
                    // Reached only when both earlier lookups missed; a null or empty jump-to URL
                    // goes straight to an insert.
                    if (jumpToUrl != null && jumpToUrl.length() > 0) {
                        jumpToUrl = removeQueryParams(jumpToUrl);
                        existData = getMostVistedVistedDataByUrl(mSQLiteDbSync, jumpToUrl);

                        if (existData != null) {
                            data.setVisited(existData.getVisited() + 1);
                            // Match found through the url column: that row's origin_url and url
                            // are overwritten with this visit's values, and the row is located by
                            // url.
                            retValue = updateMostVistedData(mSQLiteDbSync, data, false, true);
                        } else {
                            retValue = insertMostVistedData(mSQLiteDbSync, data);
                        }
                    } else {
                        retValue = insertMostVistedData(mSQLiteDbSync, data);
                    }
                } else {
                    data.setVisited(existData.getVisited() + 1);
                    retValue = updateMostVistedDataByUrl(mSQLiteDbSync, data);
                }
            } else {
                // The raised count is stored on the caller's data object, e.g. a stored 3 becomes
                // 4 and is written to the row with this exact origin.
                data.setVisited(existData.getVisited() + 1);
                retValue = updateMostVistedData(mSQLiteDbSync, data, false, false);
            }
        }

        return retValue;
    }
    
    /**
     * Fills in the title of the row with this exact origin only while the stored title is empty,
     * and returns the rows changed or 0. The flag is cleared whatever happens next, so the
     * following insertOrUpdateMostvisted does not delete the newest untitled row.
     */
    public synchronized long updateMostvistedTitle(LeMostVisitedData data) {
        long retValue = 0;
        mUpdateTitleAndUrl = false;
        if (mSQLiteDbSync != null) {
            LeMostVisitedData existData = getMostVistedVistedData(mSQLiteDbSync, data.getOriginUrl());

            if (existData != null && existData.getTitle() != null && existData.getTitle().length() == 0) {
                // Matched by origin_url; besides the title, icon fields and visited from data are
                // also written when they qualify.
                retValue = updateMostVistedData(mSQLiteDbSync, data, true, false);
            }
        }

        return retValue;
    }
    
    /**
     * Reads the count by exact origin_url and writes the count plus one to that same row.
     */
    public synchronized long updateMostVistedVistedTimes(String originUrl) {
        long retValue = 0;
        // A null origin returns 0 without querying.
        if (mSQLiteDbSync != null && originUrl != null) {
            LeMostVisitedData existData = getMostVistedVistedData(mSQLiteDbSync,
                    originUrl);

            if (existData != null) {
                int visitedTimes = existData.getVisited();
                ContentValues values = new ContentValues();
                values.put(LeMostVisitedTable.TBL_FIELD_VISITED, visitedTimes + 1);
                String[] selectionArgs = {
                    originUrl
                };
                retValue = mSQLiteDbSync.update(LeMostVisitedTable.TBL_NAME,
                        values, LeMostVisitedTable.TBL_FIELD_ORIGIN_URL + "= ?",
                        selectionArgs);
            }
        }
        return retValue;
    }
    
    /**
     * Returns its argument unchanged; callers still normalize the result with removeQueryParams.
     */
    private String getJumpToUrl(String url) {
        return url;
    }

    /**
     * Deletes the row whose origin_url equals the argument exactly; the value is not normalized
     * first.
     */
    public synchronized void deleteMostVistedDataByUrl(String url) {
        if (mSQLiteDbSync != null) {
            mSQLiteDbSync.delete(LeMostVisitedTable.TBL_NAME, LeMostVisitedTable.TBL_FIELD_ORIGIN_URL + "= ?", new String[]{
                    url
            });
        }
    }
    
    /**
     * Returns rows ordered by visited, highest first, with all columns filled. A count above 0
     * caps the list, while 0 or less returns every row. The list is empty when nothing is read and
     * null only when the database is missing.
     */
    public synchronized List<LeMostVisitedData> getMostVistedDataList(int count) {
        List<LeMostVisitedData> list = null;
        if (mSQLiteDbSync != null) {
            Cursor cursor = null;
            String limit = "";
            if (count > 0) {
                // The LIMIT rides on the order-by argument, e.g. count 8 yields "visited DESC
                // LIMIT 8".
                limit = LeMostVisitedTable.TBL_FIELD_VISITED + " DESC " + " LIMIT " + count;
            } else {
                limit = LeMostVisitedTable.TBL_FIELD_VISITED + " DESC ";
            }
            cursor = mSQLiteDbSync.query(LeMostVisitedTable.TBL_NAME, null, null, null, null, null, limit);

            list = new ArrayList<LeMostVisitedData>();

            if (cursor != null) {
                LeMostVisitedData data = null;
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {

                    int iTitleCol = 0;
                    int iOriginUrlCol = 0;
                    int iUrlCol = 0;
                    int iIconUrlCol = 0;
                    int iIconNameCol = 0;
                    int iVisitedCol = 0;
                    int iTimeCol = 0;
                    int iFromCol = 0;

                    // The first row is already positioned by moveToFirst; the loop then advances
                    // until moveToNext returns false.
                    do {
                        iTitleCol = cursor.getColumnIndex(LeMostVisitedTable.TBL_FIELD_TITLE);
                        iOriginUrlCol = cursor.getColumnIndex(LeMostVisitedTable.TBL_FIELD_ORIGIN_URL);
                        iUrlCol = cursor.getColumnIndex(LeMostVisitedTable.TBL_FIELD_URL);
                        iIconUrlCol = cursor.getColumnIndex(LeMostVisitedTable.TBL_FIELD_ICON_URL);
                        iIconNameCol = cursor.getColumnIndex(LeMostVisitedTable.TBL_FIELD_ICON_NAME);
                        iVisitedCol = cursor.getColumnIndex(LeMostVisitedTable.TBL_FIELD_VISITED);
                        iFromCol = cursor.getColumnIndex(LeMostVisitedTable.TBL_FIELD_FROM);
                        iTimeCol = cursor.getColumnIndex(LeMostVisitedTable.TBL_FIELD_TIME);
                        data = new LeMostVisitedData();
                        data.setTitle(cursor.getString(iTitleCol));
                        data.setOriginUrl(cursor.getString(iOriginUrlCol));
                        data.setUrl(cursor.getString(iUrlCol));
                        data.setIconUrl(cursor.getString(iIconUrlCol));
                        data.setIconName(cursor.getString(iIconNameCol));
                        data.setVisited(cursor.getInt(iVisitedCol));
                        data.setFrom(cursor.getInt(iFromCol));
                        data.setTime(cursor.getLong(iTimeCol));
                        list.add(data);
                    }
                    
                    while (cursor.moveToNext());
                }
                cursor.close();
            }

        }
        return list;
    }

    /**
     * Removes rows whose create_time is later than the given time, which insertMostVistedData
     * stores from System.currentTimeMillis.
     */
    public synchronized void deleteAllMostVistedDataWithTime(long time) {
        if (mSQLiteDbSync != null) {
            String strWhere = LeMostVisitedTable.TBL_FIELD_TIME +
                    ">'" + time + "'";
            
            mSQLiteDbSync.delete(LeMostVisitedTable.TBL_NAME, strWhere, null);
        }
    }
    
    /**
     * Empties the table; SQLite keeps the AUTOINCREMENT counter, so new _id values continue from
     * the old highest.
     */
    public synchronized void deleteAllMostVistedData() {
        if (mSQLiteDbSync != null) {
            mSQLiteDbSync.delete(LeMostVisitedTable.TBL_NAME, null, null);
        }
    }

    public static String removeQueryParams(String url) {
        String urlTemp = url;
        if (urlTemp != null && !urlTemp.isEmpty()) {
            String[] list = urlTemp.trim().split("\\?");
            // Input that is only '?' after trimming splits into an empty array, and then the
            // untrimmed input is kept as it is.
            if (list != null && list.length > 0) {
                urlTemp = list[0];
            }
            boolean isEndWithSlant = urlTemp.endsWith("/");
            if (isEndWithSlant) {
                urlTemp = urlTemp.substring(0, urlTemp.length() - 1);
            }
        } else {
            urlTemp = null;
        }
        return urlTemp;
    }
}
