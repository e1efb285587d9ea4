/*
 * Stores and restores per-URL download progress in the SQLite table upgrade_buffer through a
 * single instance created on first use. getUpgradeBuffer looks up the row for a download URL and
 * rebuilds a DownerBuffer, decoding the buffer_part column from a JSON array of objects with
 * start_length and end_length. setUpgradeBuffer encodes the parts the same way and writes the
 * whole row in one statement. Both methods go through the one DownerDBHelper built from the
 * Context given to the first getInstance call.
 */
package com.lenovo.browser.version.download.model;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownerRepository implements DownerDataSource {
    private static DownerRepository instance;
    private DownerDBHelper helper;

    private DownerRepository(Context context) {
        helper = new DownerDBHelper(context);
    }

    /**
     * Only the first call's Context is used; later calls return the existing instance whatever
     * Context they pass.
     */
    public static DownerRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (DownerRepository.class) {
                if (instance == null) {
                    instance = new DownerRepository(context);
                }
            }
        }
        return instance;
    }

    @Override
    public DownerBuffer getUpgradeBuffer(String url) {
        DownerBuffer downerBuffer = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM upgrade_buffer WHERE download_url=?";
            cursor = db.rawQuery(sql, new String[]{url});
            // Only the first matching row is read, and with no match the method returns null. If a
            // later step throws, for example on malformed buffer_part JSON, the exception is
            // printed and the DownerBuffer is still returned with only the fields set before the
            // failure.
            if (cursor.moveToNext()) {
                downerBuffer = new DownerBuffer();
                downerBuffer.setDownloadUrl(cursor.getString(cursor.getColumnIndex(
                        "download_url")));
                downerBuffer.setFileMd5(cursor.getString(cursor.getColumnIndex(
                        "file_md5")));
                downerBuffer.setFileLength(cursor.getLong(cursor.getColumnIndex(
                        "file_length")));
                downerBuffer.setBufferLength(cursor.getLong(cursor.getColumnIndex(
                        "buffer_length")));
                String bufferPart = cursor.getString(cursor.getColumnIndex(
                        "buffer_part"));
                List<DownerBuffer.BufferPart> bufferParts = new CopyOnWriteArrayList<>();
                JSONArray jsonArray = new JSONArray(bufferPart);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // optLong yields 0 for a missing key, so {"end_length":1023} becomes a part
                    // from 0 to 1023.
                    long startLength = jsonObject.optLong("start_length");
                    long endLength = jsonObject.optLong("end_length");
                    DownerBuffer.BufferPart data = new DownerBuffer.BufferPart(
                            startLength, endLength);
                    bufferParts.add(data);
                }
                downerBuffer.setBufferParts(bufferParts);
                downerBuffer.setLastModified(cursor.getLong(cursor.getColumnIndex(
                        "last_modified")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return downerBuffer;
    }

    @Override
    public void setUpgradeBuffer(DownerBuffer downerBuffer) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if(db == null) {
            return;
        }
        // Write-ahead logging lets reads on other connections go on while this write runs.
        db.enableWriteAheadLogging();
        JSONArray bufferPart = new JSONArray();
        List<DownerBuffer.BufferPart> bufferParts = downerBuffer.getBufferParts();
        for (int i = 0; i < bufferParts.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("start_length", bufferParts.get(i).getStartLength());
                jsonObject.put("end_length", bufferParts.get(i).getEndLength());
                bufferPart.put(i, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The argument order must match the column list of the INSERT below, and buffer_part is
        // stored as the JSON text that getUpgradeBuffer parses back.
        Object[] args = new Object[]{downerBuffer.getDownloadUrl(), downerBuffer.getFileMd5(),
                downerBuffer.getFileLength(), downerBuffer.getBufferLength(),
                bufferPart.toString(), downerBuffer.getLastModified()};
        try {
            // In SQLite, a row that conflicts on a unique key is deleted and this one inserted in
            // its place; without a conflict a new row is added.
            String sql = "INSERT OR REPLACE INTO upgrade_buffer(" +
                    "download_url,file_md5,file_length,buffer_length,buffer_part,last_modified)" +
                    "VALUES(?,?,?,?,?,?)";
            db.execSQL(sql, args);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
