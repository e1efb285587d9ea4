package com.lenovo.browser.download;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.lenovo.browser.download.facade.MimeHelper;

import java.io.File;

/** One row of the download table, plus the UI and notification state kept beside it. */
public class DownloadInfo {
    public long mId;
    public String mUri;
    public String mTitle;
    public String mDescription;
    public String mMimeType;
    public String mFileName;
    public String mHint;
    public String mLocalUri;
    public String mMediaProviderUri;
    public String mReferer;
    public String mHeaders;
    public int mStatus;
    public int mVisibility;
    public long mTotalBytes;
    public long mCurrentBytes;
    public long mLastMod;
    public boolean mNoIntegrity;
    public boolean mAllowResume;
    public boolean mIgnoreSSL;
    public String mETag;
    /** Bytes per second while running, filled by the UI from successive progress rows. */
    public long mDownloadSpeed;
    public String mPkgName;
    public String mApkPackage;
    public int mApkVersion;
    public Drawable mApkIcon;
    public boolean mIsCheck;
    public boolean mIsShouldShowPauseNotif = true;
    public boolean mIsLastStatusDownloading;
    private boolean mDeleteDbRecord;

    public String getFilename() {
        return mFileName;
    }

    /** Icon by MIME type, else by file name; the "others" icon when neither is known. */
    public int getIconResId() {
        MimeHelper helper = MimeHelper.getInstance();
        if (mMimeType != null && helper.supportedMimeType(mMimeType)) {
            return helper.getSupportedMimeTypeImageResource(mMimeType);
        }
        String name = mFileName != null ? mFileName : mHint;
        if (name != null && helper.supportedFileType(name)) {
            return helper.getSupportedFileTypeImageResource(name);
        }
        return com.lenovo.browser.R.drawable.download_others;
    }

    /** True once the record was removed from the list (its row is marked deleted; files may remain). */
    public boolean isDeleteDbRecord() {
        return mDeleteDbRecord;
    }

    /** Reads DownloadInfo objects from a cursor over the download table. */
    public static class Reader {
        private final ContentResolver mResolver;
        private final Cursor mCursor;

        public Reader(ContentResolver resolver, Cursor cursor) {
            mResolver = resolver;
            mCursor = cursor;
        }

        public DownloadInfo newDownloadInfo(Context context) {
            DownloadInfo info = new DownloadInfo();
            updateFromDatabase(info);
            return info;
        }

        public void updateFromDatabase(DownloadInfo info) {
            info.mId = getLong(Downloads.Impl._ID);
            info.mUri = getString(Downloads.Impl.COLUMN_URI);
            info.mTitle = getString(Downloads.Impl.COLUMN_TITLE);
            info.mDescription = getString(Downloads.Impl.COLUMN_DESCRIPTION);
            info.mMimeType = getString(Downloads.Impl.COLUMN_MIME_TYPE);
            info.mFileName = getString(Downloads.Impl._DATA);
            info.mHint = getString(Downloads.Impl.COLUMN_FILE_NAME_HINT);
            info.mLocalUri = info.mFileName == null ? null : Uri.fromFile(new File(info.mFileName)).toString();
            info.mMediaProviderUri = info.mLocalUri;
            info.mReferer = getString(Downloads.Impl.COLUMN_REFERER);
            info.mHeaders = getString(Downloads.Impl.COLUMN_HEADERS);
            info.mStatus = (int) getLong(Downloads.Impl.COLUMN_STATUS);
            info.mVisibility = (int) getLong(Downloads.Impl.COLUMN_VISIBILITY);
            info.mTotalBytes = getLong(Downloads.Impl.COLUMN_TOTAL_BYTES);
            info.mCurrentBytes = getLong(Downloads.Impl.COLUMN_CURRENT_BYTES);
            info.mLastMod = getLong(Downloads.Impl.COLUMN_LAST_MODIFICATION);
            info.mNoIntegrity = getLong(Downloads.Impl.COLUMN_NO_INTEGRITY) != 0;
            info.mAllowResume = getLong(Downloads.Impl.COLUMN_ALLOW_RESUME) != 0;
            info.mIgnoreSSL = getLong(Downloads.Impl.COLUMN_IGNORE_SSL) != 0;
            info.mETag = getString(Downloads.Impl.COLUMN_ETAG);
            info.mApkPackage = getString(Downloads.Impl.COLUMN_APK_PACKAGE);
            info.mApkVersion = (int) getLong(Downloads.Impl.COLUMN_APK_VERSION);
            info.mDeleteDbRecord = getLong(Downloads.Impl.COLUMN_DELETED) != 0;
        }

        private String getString(String column) {
            int index = mCursor.getColumnIndex(column);
            return index < 0 || mCursor.isNull(index) ? null : mCursor.getString(index);
        }

        private long getLong(String column) {
            int index = mCursor.getColumnIndex(column);
            return index < 0 || mCursor.isNull(index) ? 0 : mCursor.getLong(index);
        }
    }
}
