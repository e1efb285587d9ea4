/*
 * Plain row model holding a type byte, a file name and, for storage roots only, a root path. It
 * has value equality, so rows can be compared or looked up in hashed collections.
 */
package com.lenovo.browser.fileexplorer;

import android.text.TextUtils;

/** One row of the file explorer: a file or directory name, or a storage root. */
public class LeFileListItemModel {
    public static final byte TYPE_FILE = 0;
    public static final byte TYPE_DIRECTORY = 1;

    private byte mType;
    private String mFileName;
    private String mRootPath;

    public void setType(byte type) {
        mType = type;
    }

    public boolean isDirectory() {
        return mType == TYPE_DIRECTORY;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    /** Set only on the rows of the storage-root list. */
    public String getRootPath() {
        return mRootPath;
    }

    public void setRootPath(String rootPath) {
        mRootPath = rootPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LeFileListItemModel)) return false;
        LeFileListItemModel other = (LeFileListItemModel) o;
        // Equal only when type, name and root path all match, and TextUtils.equals treats two
        // nulls as equal.
        return mType == other.mType && TextUtils.equals(mFileName, other.mFileName)
                && TextUtils.equals(mRootPath, other.mRootPath);
    }

    @Override
    public int hashCode() {
        // mRootPath is left out, which still keeps equal rows hashing alike, but rows that differ
        // only by root path share a hash.
        return (mFileName == null ? 0 : mFileName.hashCode()) * 31 + mType;
    }
}
