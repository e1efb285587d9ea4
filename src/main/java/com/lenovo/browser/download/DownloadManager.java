package com.lenovo.browser.download;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Pair;

import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The app's download manager: keeps download rows in the download table (DownloadProvider) and
 * has DownloadService run them. Enqueue, pause, resume, restart and remove change rows; the
 * service reacts to every change.
 */
public class DownloadManager {
    public static final Uri CONTENT_URI = Downloads.Impl.CONTENT_URI;

    public static final int ERROR_UNKNOWN = 1000;
    public static final int ERROR_FILE_ERROR = 1001;
    public static final int ERROR_UNHANDLED_HTTP_CODE = 1002;
    public static final int ERROR_HTTP_DATA_ERROR = 1004;
    public static final int ERROR_TOO_MANY_REDIRECTS = 1005;
    public static final int ERROR_INSUFFICIENT_SPACE = 1006;
    public static final int ERROR_CANNOT_RESUME = 1008;

    private static DownloadManager sInstance;
    private final Context mContext;
    private final ContentResolver mResolver;

    /** What to download and where; turned into a row by enqueue. */
    public static class Request {
        private final Uri mUri;
        private Uri mDestinationUri;
        private String mTitle;
        private String mDescription;
        private String mMimeType;
        private String mReferer;
        private int mNotificationVisibility = Downloads.Impl.VISIBILITY_VISIBLE;
        private int mAllowedNetworkTypes = -1;
        private boolean mIgnoreSSL;
        private final List<Pair<String, String>> mRequestHeaders = new ArrayList<>();

        public Request(Uri uri) {
            String scheme = uri == null ? null : uri.getScheme();
            if (scheme == null || !(scheme.equals("http") || scheme.equals("https"))) {
                throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
            }
            mUri = uri;
        }

        public Request setDestinationUri(Uri uri) {
            mDestinationUri = uri;
            return this;
        }

        public Uri getDestinationUri() {
            return mDestinationUri;
        }

        public Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = Environment.getExternalStoragePublicDirectory(dirType);
            if (!dir.exists()) dir.mkdirs();
            mDestinationUri = Uri.fromFile(new File(dir, subPath));
            return this;
        }

        public Request addRequestHeader(String header, String value) {
            if (header == null || header.contains(":")) {
                throw new IllegalArgumentException("header may not be null or contain ':'");
            }
            mRequestHeaders.add(Pair.create(header, value == null ? "" : value));
            return this;
        }

        public Collection<Pair<String, String>> getRequestHeader() {
            return mRequestHeaders;
        }

        public Request setTitle(CharSequence title) {
            mTitle = title == null ? null : title.toString();
            return this;
        }

        public Request setDescription(CharSequence description) {
            mDescription = description == null ? null : description.toString();
            return this;
        }

        public Request setMimeType(String mimeType) {
            mMimeType = mimeType;
            return this;
        }

        public String getMineType() {
            return mMimeType;
        }

        public Request setReferer(String referer) {
            mReferer = referer;
            return this;
        }

        public Request setNotificationVisibility(int visibility) {
            mNotificationVisibility = visibility;
            return this;
        }

        public Request setAllowedNetworkTypes(int flags) {
            mAllowedNetworkTypes = flags;
            return this;
        }

        public Request setIgnoreSSL(boolean ignoreSSL) {
            mIgnoreSSL = ignoreSSL;
            return this;
        }

        /** Downloads here are scanned by the media scanner when opened; nothing to record. */
        public void allowScanningByMediaScanner() {
        }

        ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put(Downloads.Impl.COLUMN_URI, mUri.toString());
            values.put(Downloads.Impl.COLUMN_TITLE, mTitle);
            values.put(Downloads.Impl.COLUMN_DESCRIPTION, mDescription);
            values.put(Downloads.Impl.COLUMN_MIME_TYPE, mMimeType);
            values.put(Downloads.Impl.COLUMN_REFERER, mReferer);
            values.put(Downloads.Impl.COLUMN_VISIBILITY, mNotificationVisibility);
            values.put(Downloads.Impl.COLUMN_ALLOWED_NETWORK_TYPES, mAllowedNetworkTypes);
            values.put(Downloads.Impl.COLUMN_IGNORE_SSL, mIgnoreSSL ? 1 : 0);
            values.put(Downloads.Impl.COLUMN_STATUS, Downloads.Impl.STATUS_PENDING);
            if (mDestinationUri != null) {
                String path = mDestinationUri.getPath();
                values.put(Downloads.Impl._DATA, path);
                values.put(Downloads.Impl.COLUMN_FILE_NAME_HINT, mDestinationUri.toString());
                if (mTitle == null && path != null) values.put(Downloads.Impl.COLUMN_TITLE, new File(path).getName());
            }
            StringBuilder headers = new StringBuilder();
            for (Pair<String, String> header : mRequestHeaders) {
                headers.append(header.first).append(": ").append(header.second).append('\n');
            }
            values.put(Downloads.Impl.COLUMN_HEADERS, headers.toString());
            return values;
        }
    }

    private DownloadManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mResolver = mContext.getContentResolver();
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (sInstance == null) sInstance = new DownloadManager(context);
        return sInstance;
    }

    /** DownloadManager error reason of a failed status, 0 for any other status. */
    public static int getErrorCode(int status) {
        if ((400 <= status && status < 488) || (500 <= status && status < 600)) return status;
        switch (status) {
            case Downloads.Impl.STATUS_FILE_ERROR:
                return ERROR_FILE_ERROR;
            case Downloads.Impl.STATUS_UNHANDLED_HTTP_CODE:
                return ERROR_UNHANDLED_HTTP_CODE;
            case Downloads.Impl.STATUS_HTTP_DATA_ERROR:
                return ERROR_HTTP_DATA_ERROR;
            case Downloads.Impl.STATUS_TOO_MANY_REDIRECTS:
                return ERROR_TOO_MANY_REDIRECTS;
            case Downloads.Impl.STATUS_INSUFFICIENT_SPACE_ERROR:
                return ERROR_INSUFFICIENT_SPACE;
            case Downloads.Impl.STATUS_CANNOT_RESUME:
                return ERROR_CANNOT_RESUME;
            default:
                return Downloads.Impl.isStatusError(status) ? ERROR_UNKNOWN : 0;
        }
    }

    /**
     * Renames a download's file to dir/name and records the new path. Returns the number of rows
     * changed (1), 0 for an unknown id, -1 when the file could not be renamed.
     */
    public static int updateFileNameByLocalDownload(long id, String name, String dir) {
        DownloadManager manager = getInstance(LeContextContainer.sContext);
        String oldPath = manager.getFileName(id);
        if (oldPath == null) return 0;
        File target = new File(dir, name);
        File old = new File(oldPath);
        if (old.exists() && !old.renameTo(target)) return -1;
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl._DATA, target.getPath());
        values.put(Downloads.Impl.COLUMN_TITLE, name);
        values.put(Downloads.Impl.COLUMN_FILE_NAME_HINT, Uri.fromFile(target).toString());
        return manager.mResolver.update(rowUri(id), values, null, null);
    }

    private static Uri rowUri(long id) {
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    private void startService() {
        try {
            mContext.startService(new Intent(mContext, DownloadService.class));
        } catch (Exception e) {
            LeLog.e(e);
        }
    }

    public long enqueue(Request request) {
        Uri row = mResolver.insert(CONTENT_URI, request.toContentValues());
        if (row == null) return -1;
        startService();
        return ContentUris.parseId(row);
    }

    /** Records a file that is already complete (a saved page or blob); returns its id. */
    public long addCompletedDownload(String title, String description, boolean isMediaScannerScannable,
            String mimeType, String path, long length, boolean showNotification, String hint) {
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_URI, Uri.fromFile(new File(path)).toString());
        values.put(Downloads.Impl.COLUMN_TITLE, title);
        values.put(Downloads.Impl.COLUMN_DESCRIPTION, description);
        values.put(Downloads.Impl.COLUMN_MIME_TYPE, mimeType);
        values.put(Downloads.Impl._DATA, path);
        values.put(Downloads.Impl.COLUMN_FILE_NAME_HINT, hint);
        values.put(Downloads.Impl.COLUMN_TOTAL_BYTES, length);
        values.put(Downloads.Impl.COLUMN_CURRENT_BYTES, length);
        values.put(Downloads.Impl.COLUMN_STATUS, Downloads.Impl.STATUS_SUCCESS);
        values.put(Downloads.Impl.COLUMN_VISIBILITY, showNotification
                ? Downloads.Impl.VISIBILITY_VISIBLE_NOTIFY_COMPLETED : Downloads.Impl.VISIBILITY_HIDDEN);
        Uri row = mResolver.insert(CONTENT_URI, values);
        return row == null ? -1 : ContentUris.parseId(row);
    }

    private static String idSelection(long... ids) {
        if (ids == null || ids.length == 0) throw new IllegalArgumentException("input param 'ids' can't be null");
        StringBuilder sb = new StringBuilder(Downloads.Impl._ID).append(" IN (");
        for (int i = 0; i < ids.length; i++) sb.append(i == 0 ? "" : ",").append(ids[i]);
        return sb.append(')').toString();
    }

    private int setStatus(int status, String extraSelection, long... ids) {
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_STATUS, status);
        return mResolver.update(CONTENT_URI, values, idSelection(ids) + extraSelection, null);
    }

    public void pauseDownload(long... ids) {
        setStatus(Downloads.Impl.STATUS_PAUSED_BY_APP, " AND " + Downloads.Impl.COLUMN_STATUS + " IN ("
                + Downloads.Impl.STATUS_PENDING + "," + Downloads.Impl.STATUS_RUNNING + ","
                + Downloads.Impl.STATUS_WAITING_FOR_NETWORK + ")", ids);
    }

    public void resumeDownload(long... ids) {
        setStatus(Downloads.Impl.STATUS_PENDING, " AND " + Downloads.Impl.COLUMN_STATUS + " IN ("
                + Downloads.Impl.STATUS_PAUSED_BY_APP + "," + Downloads.Impl.STATUS_WAITING_TO_RETRY + ","
                + Downloads.Impl.STATUS_WAITING_FOR_NETWORK + ")", ids);
        startService();
    }

    /** Starts the downloads again from the first byte. */
    public void restartDownload(long... ids) {
        for (long id : ids) {
            String path = getFileName(id);
            if (path != null) new File(path).delete();
        }
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_STATUS, Downloads.Impl.STATUS_PENDING);
        values.put(Downloads.Impl.COLUMN_CURRENT_BYTES, 0);
        values.put(Downloads.Impl.COLUMN_TOTAL_BYTES, -1);
        values.putNull(Downloads.Impl.COLUMN_ETAG);
        values.putNull(Downloads.Impl.COLUMN_ERROR_MSG);
        mResolver.update(CONTENT_URI, values, idSelection(ids), null);
        startService();
    }

    public void restartFromOuterProcess(long id) {
        restartDownload(id);
    }

    /** Deletes the rows and their files. */
    public int remove(long... ids) {
        for (long id : ids) {
            String path = getFileName(id);
            if (path != null) new File(path).delete();
        }
        return removeDbRecord(ids);
    }

    /**
     * Removes the records from the list; downloaded files stay. The rows are marked deleted (a
     * running download stops) rather than dropped, so list holders see the change.
     */
    public int removeDbRecord(long... ids) {
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_DELETED, 1);
        return mResolver.update(CONTENT_URI, values, idSelection(ids), null);
    }

    /** Records the package and version code read from a downloaded APK. */
    public void updateApkInfoByLocalDownload(long id, String packageName, int versionCode) {
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_APK_PACKAGE, packageName);
        values.put(Downloads.Impl.COLUMN_APK_VERSION, versionCode);
        mResolver.update(rowUri(id), values, null, null);
    }

    public void setNoIntegrity(long id) {
        putLong(id, Downloads.Impl.COLUMN_NO_INTEGRITY, 1);
    }

    public void setAllowResume(long id, boolean allow) {
        putLong(id, Downloads.Impl.COLUMN_ALLOW_RESUME, allow ? 1 : 0);
    }

    public boolean getAllowResume(long id) {
        return getLong(id, Downloads.Impl.COLUMN_ALLOW_RESUME, 0) != 0;
    }

    public int getStatusById(long id) {
        return (int) getLong(id, Downloads.Impl.COLUMN_STATUS, -1);
    }

    public long getContentLength(long id) {
        return getLong(id, Downloads.Impl.COLUMN_TOTAL_BYTES, -1);
    }

    public String getMimeTypeForDownloadedFile(long id) {
        return getString(id, Downloads.Impl.COLUMN_MIME_TYPE);
    }

    public String getUri(long id) {
        return getString(id, Downloads.Impl.COLUMN_URI);
    }

    /** The full path of the download's file. */
    public String getFileName(long id) {
        return getString(id, Downloads.Impl._DATA);
    }

    public String getHintString(long id) {
        return getString(id, Downloads.Impl.COLUMN_FILE_NAME_HINT);
    }

    public String getReferer(long id) {
        return getString(id, Downloads.Impl.COLUMN_REFERER);
    }

    /** Bytes still to come for the downloads that have not finished and know their size. */
    public long getContinueRequireBytes() {
        Cursor c = mResolver.query(CONTENT_URI, new String[] {"SUM(" + Downloads.Impl.COLUMN_TOTAL_BYTES + " - "
                        + Downloads.Impl.COLUMN_CURRENT_BYTES + ")"},
                Downloads.Impl.COLUMN_STATUS + " < 200 AND " + Downloads.Impl.COLUMN_TOTAL_BYTES + " > 0 AND "
                        + Downloads.Impl.COLUMN_DELETED + " = 0", null, null);
        if (c == null) return 0;
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    private void putLong(long id, String column, long value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        mResolver.update(rowUri(id), values, null, null);
    }

    private String getString(long id, String column) {
        Cursor c = mResolver.query(rowUri(id), new String[] {column}, null, null, null);
        if (c == null) return null;
        try {
            return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    private long getLong(long id, String column, long fallback) {
        Cursor c = mResolver.query(rowUri(id), new String[] {column}, null, null, null);
        if (c == null) return fallback;
        try {
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : fallback;
        } finally {
            c.close();
        }
    }
}
