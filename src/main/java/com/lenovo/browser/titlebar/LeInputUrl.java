/*
 * Stores addresses typed into the title bar as rows of the "InputUrl" table, each holding the
 * address, a type tag, a page title and a creation time in milliseconds. bindTable describes the
 * table to the sqlite layer with its four columns, a converter that copies fields to and from
 * column values, and a listener whose hooks do nothing. The static helpers read, delete or upsert
 * rows through the inherited query, queryAsync, delete and update calls. insertOrUpdateInputUrl
 * returns before anything is written; its write happens later, in the query callback.
 */
package com.lenovo.browser.titlebar;

import android.database.sqlite.SQLiteDatabase;

import com.lenovo.browser.core.sqlite.LeColumnDef;
import com.lenovo.browser.core.sqlite.LeSqliteConventer;
import com.lenovo.browser.core.sqlite.LeSqliteEntity;
import com.lenovo.browser.core.sqlite.LeSqliteTable;
import com.lenovo.browser.core.sqlite.LeTableListener;
import com.lenovo.browser.core.utils.LeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LeInputUrl extends LeSqliteEntity {

    public String mInputUrl;
    public String mInputType;
    public String mInputUrlTitle;
    public long mInputUrlDate;
    /**
     * Public so other code can name the time column, and also used as the name of
     * COL_INTPUTURL_DATE, so the two always agree.
     */
    public static final String COL_INTPUTURL_DATE_NAME = "created";

    /*
     * Define the table schema
     */
    static class TableInfo {
        static final String tblName = "InputUrl";
        /**
         * The converter matches columns by reference, so these static instances must be the same
         * objects that bindTable puts in the column list.
         */
        static final LeColumnDef
                COL_INPUTURL = new LeColumnDef("inputUrl", LeColumnDef.ColumnType.TEXT, true),
                COL_INPUTTYPE = new LeColumnDef("inputType", LeColumnDef.ColumnType.TEXT),
                COL_INTPUTURL_TITLE = new LeColumnDef("inputUrlTitle", LeColumnDef.ColumnType.TEXT),
                COL_INTPUTURL_DATE = new LeColumnDef(COL_INTPUTURL_DATE_NAME, LeColumnDef.ColumnType.LONG);
    }

    public static LeSqliteTable bindTable() {
        List<LeColumnDef> cols = new ArrayList<LeColumnDef>();
        cols.add(TableInfo.COL_INPUTURL);
        cols.add(TableInfo.COL_INPUTTYPE);
        cols.add(TableInfo.COL_INTPUTURL_TITLE);
        cols.add(TableInfo.COL_INTPUTURL_DATE);

        Class<LeInputUrl> cls = LeInputUrl.class;

        LeSqliteConventer conventer = new LeSqliteConventer() {

            @Override
            public Object convertToDb(LeColumnDef col, LeSqliteEntity obj) {
                LeInputUrl inputUrl = (LeInputUrl) obj;

                // A column def that is not one of these four instances falls through every branch
                // and maps to null.
                if (col == TableInfo.COL_INPUTURL) {
                    return inputUrl.mInputUrl;
                } else if (col == TableInfo.COL_INPUTTYPE) {
                    return inputUrl.mInputType;
                } else if (col == TableInfo.COL_INTPUTURL_DATE) {
                    return inputUrl.mInputUrlDate;
                } else if (col == TableInfo.COL_INTPUTURL_TITLE) {
                    return inputUrl.mInputUrlTitle;
                }

                return null;
            }

            @Override
            public LeSqliteEntity convertFromDb(Class clazz, Map<LeColumnDef, Object> colValues) {
                // Starts from a blank entity, so any column missing from the map leaves its field
                // at the default: null for the strings and 0 for the date.
                LeInputUrl inputUrl = new LeInputUrl();

                for (Map.Entry<LeColumnDef, Object> c : colValues.entrySet()) {
                    LeColumnDef col = c.getKey();
                    Object v = colValues.get(col);
                    if (col == TableInfo.COL_INPUTURL) {
                        inputUrl.mInputUrl = v == null ? null : (String) v;
                    } else if (col == TableInfo.COL_INTPUTURL_DATE) {
                        inputUrl.mInputUrlDate = v == null ? null : (Long) v;
                    } else if (col == TableInfo.COL_INPUTTYPE) {
                        inputUrl.mInputType = v == null ? null : (String) v;
                    } else if (col == TableInfo.COL_INTPUTURL_TITLE) {
                        inputUrl.mInputUrlTitle = v == null ? null : (String) v;
                    }
                }

                return inputUrl;
            }
        };

        LeTableListener listener = new LeTableListener() {

            @Override
            public void onUpgrade(
                    SQLiteDatabase db, int oldVersion, int newVersion, LeSqliteTable table) {

            }

            @Override
            public void onDowngrade(
                    SQLiteDatabase db, int oldVersion, int newVersion) {

            }

            @Override
            public void onReady(SQLiteDatabase db) {

            }
        };

        return new LeSqliteTable(cls, TableInfo.tblName, cols, conventer, listener);
    }

    public static int delete(String inputUrl) {
        return getTable(LeInputUrl.class).deleteAlone(inputUrl);
    }

    public static int deleteAll() {
        return delete(LeInputUrl.class, null);
    }

    public static void insertOrUpdateInputUrl(final String inputUrl, final String urlTitle){

        // The time is taken before the query is posted, so the stored time is when this method was
        // called, not when the callback runs.
        final long timestamp = System.currentTimeMillis();
        queryAsycByUrl(inputUrl, new LeQueryCallback() {
            @Override
            public void onQuerySuccess(List result) {
                LeInputUrl  inputUrlObj = null;
                if(!LeUtils.isEmptyCollection(result)){
                    for (Object o : result) {
                        LeInputUrl row = (LeInputUrl) o;
                        // The selection is built by likeSelection, so it can return rows whose
                        // address only resembles the input; only an exactly equal address counts
                        // as a match.
                        if (row.mInputUrl != null && row.mInputUrl.equals(inputUrl)) {
                            inputUrlObj = row;
                            break;
                        }
                    }
                }
                // A new row gets the current time, the given title and the fixed type tag
                // "InputUrl". An existing row only has its time changed, and its stored title and
                // type are kept.
                if(inputUrlObj == null){
                    inputUrlObj = new LeInputUrl();
                    inputUrlObj.mInputUrl = inputUrl;
                    inputUrlObj.mInputUrlDate = timestamp;
                    inputUrlObj.mInputUrlTitle = urlTitle;
                    inputUrlObj.mInputType = "InputUrl";

                    LeSqliteEntity.insertFetch(inputUrlObj);
                }else{
                    // Only the row with exactly the same address is touched. Any other rows the
                    // selection matches keep their old time.
                    inputUrlObj.mInputUrlDate = timestamp;

                    LeSqliteEntity.update(inputUrlObj);
                }
            }
        });
    }

    public static boolean isEmptyList(){
        return LeUtils.isEmptyCollection(queryAll());
    }

    public static List<LeInputUrl> queryAll() {
        return query(LeInputUrl.class, null, TableInfo.COL_INTPUTURL_DATE, false);
    }

    public static List<LeInputUrl> queryByUrl(String url){
        return query(LeInputUrl.class, likeSelection(TableInfo.COL_INPUTURL, url, true, true), TableInfo.COL_INTPUTURL_DATE, false);
    }

    public static void queryAsycByUrl(String url, LeQueryCallback callback) {
        queryAsync(LeInputUrl.class, likeSelection(TableInfo.COL_INPUTURL, url, true, true), TableInfo.COL_INTPUTURL_DATE, false, -1, callback);

    }

    /**
     * Formats the stored epoch milliseconds as year-month-day hour:minute:second:millisecond in
     * the default locale and time zone. A new formatter is built on each call, so no
     * SimpleDateFormat instance is shared between threads.
     */
    public String getDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        return formatter.format(mInputUrlDate);

    }
}
