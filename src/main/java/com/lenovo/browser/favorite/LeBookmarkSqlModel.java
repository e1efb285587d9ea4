/*
 * Holds one bookmark-tree entry as plain fields that the sync code fills from server JSON or from
 * local storage and then compares. Entries nest through a lazily created child list. The deleted
 * and updated flags are kept as booleans but can also be read and written as 0/1 integers.
 */
package com.lenovo.browser.favorite;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class LeBookmarkSqlModel {

    public static final int STATE_DELETED = 1;
    public static final int STATE_UNDELETED = 0;
    public static final int STATE_UNUPDATED = 0;
    public static final int STATE_UPDATED = 1;

    /**
     * Stays null until the first addChild, so getChildList can return null for an entry with no
     * children; getChildCount covers that case by returning 0.
     */
    private List<LeBookmarkSqlModel> mChildList;
    private int mColor = 0;
    /**
     * Numeric fields start at -1 until set; for example, a server entry whose JSON has no position
     * keeps position -1.
     */
    private long mCreated = -1;
    private boolean mIsDeleted;
    private boolean mIsUpdated;
    private String mIcon;
    private long mId = -1;
    private long mLastModifyTime = -1;
    private String mLocalSrc = null;
    private boolean mMustAdd;
    private long mParent = -1;
    private long mPosition = -1;
    private String mSrc = null;
    private String mTitle = null;
    private int mType = -1;
    private String mUrl = null;
    private int mVisits = -1;
    private int mIconSize;

    /**
     * Orders entries by ascending position, with equal positions comparing as 0; both arguments
     * are cast, so anything other than LeBookmarkSqlModel throws ClassCastException. Example:
     * positions 3 and 7 give -1, 7 and 3 give 1.
     */
    public static class ContentComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            LeBookmarkSqlModel s1 = (LeBookmarkSqlModel) lhs;
            LeBookmarkSqlModel s2 = (LeBookmarkSqlModel) rhs;
            if (s1.getPosition() > s2.getPosition()) {
                return 1;
            } else if (s1.getPosition() == s2.getPosition()) {
                return 0;
            }
            return -1;
        }
    }

    public void addChild(LeBookmarkSqlModel item) {
        if (mChildList == null) {
            mChildList = new ArrayList<>();
        }
        mChildList.add(item);
    }

    public int getChildCount() {
        return mChildList != null ? mChildList.size() : 0;
    }

    /**
     * Returns the field itself, not a copy, so a caller that removes items changes this entry's
     * children; it is null when no child was ever added.
     */
    public List<?> getChildList() {
        return mChildList;
    }

    public int getColor() {
        return mColor;
    }

    public long getCreated() {
        return mCreated;
    }

    /**
     * Reports the deleted flag as STATE_DELETED (1) or STATE_UNDELETED (0); getUpdated below does
     * the same with the updated constants.
     */
    public int getDeleted() {
        return mIsDeleted ? STATE_DELETED : STATE_UNDELETED;
    }

    public String getIcon() {
        return mIcon;
    }

    public long getId() {
        return mId;
    }

    public long getLastModifyTime() {
        return mLastModifyTime;
    }

    public String getLocalSrc() {
        return mLocalSrc;
    }

    public long getParent() {
        return mParent;
    }

    public long getPosition() {
        return mPosition;
    }

    public String getSrc() {
        return mSrc;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getType() {
        return mType;
    }

    public int getUpdated() {
        return mIsUpdated ? STATE_UPDATED : STATE_UNUPDATED;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getVisits() {
        return mVisits;
    }

    public boolean isDeleted() {
        return mIsDeleted;
    }

    public boolean isMustAdd() {
        return mMustAdd;
    }

    public boolean isUpdated() {
        return mIsUpdated;
    }

    public void setColor(int color) {
        this.mColor = color;
    }

    public void setCreated(long created) {
        this.mCreated = created;
    }

    public void setDeleted(boolean deleted) {
        this.mIsDeleted = deleted;
    }

    public void setIcon(String icon) {
        this.mIcon = icon;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.mLastModifyTime = lastModifyTime;
    }

    public void setLocalSrc(String localSrc) {
        this.mLocalSrc = localSrc;
    }

    public void setMustAdd(boolean mustAdd) {
        this.mMustAdd = mustAdd;
    }

    public void setParent(long parent) {
        this.mParent = parent;
    }

    public void setPosition(long position) {
        this.mPosition = position;
    }

    public void setSrc(String src) {
        this.mSrc = src;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setUpdated(boolean updated) {
        this.mIsUpdated = updated;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setVisits(int visits) {
        this.mVisits = visits;
    }

    /**
     * Any value other than STATE_UNDELETED counts as deleted, so 2 or -1 set the flag just as 1
     * does; setUpdated(int) below follows the same rule with STATE_UNUPDATED.
     */
    public void setDeleted(int deleted) {
        this.mIsDeleted = deleted != STATE_UNDELETED;
    }

    public void setUpdated(int updated) {
        this.mIsUpdated = updated != STATE_UNUPDATED;
    }
}
