/*
 * Adds view-only state to the stored row. mIsFolder and the row type are kept in step both by
 * setIsFolder and by the setType override, whichever one a caller uses.
 */
package com.lenovo.browser.favorite;

/**
 * A bookmark or folder as the bookmark views show it: the row's values plus the view state
 * (checked in manage mode, depth in the folder chooser).
 */
public class LeBookmarkItemModel extends LeBookmarkSqlModel {

    /**
     * Type codes written to the row: 0 for a folder, 1 for a bookmark.
     */
    private static final int TYPE_FOLD = 0;
    private static final int TYPE_BOOKMARK = 1;

    private boolean mIsChecked;
    private boolean mIsFolder;
    private int mDepth;

    public boolean isChecked() {
        return mIsChecked;
    }

    public void setIsChecked(boolean checked) {
        mIsChecked = checked;
    }

    public boolean isFolder() {
        return mIsFolder;
    }

    /**
     * Keeps the row type in step: a folder is type 0, anything else type 1.
     */
    public void setIsFolder(boolean folder) {
        mIsFolder = folder;
        // Calling super skips the override, which would set mIsFolder a second time.
        super.setType(folder ? TYPE_FOLD : TYPE_BOOKMARK);
    }

    @Override
    public void setType(int type) {
        super.setType(type);
        // Any type other than 0, such as 1 or an unknown 5, counts as not a folder.
        mIsFolder = type == TYPE_FOLD;
    }

    public int getDepth() {
        return mDepth;
    }

    public void setDepth(int depth) {
        mDepth = depth;
    }
}
