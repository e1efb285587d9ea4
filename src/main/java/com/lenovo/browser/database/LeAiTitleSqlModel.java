/*
 * Carries one conversation-title row to and from LeAiTitleTable. The id and both times start at
 * -1, and the strings start null.
 */
package com.lenovo.browser.database;

/**
 * One AI conversation title in the per-account title table. Numbers start at -1 (never set).
 */
public class LeAiTitleSqlModel {

    private long mId = -1;
    /**
     * The title table has no account column, so this value is not part of its rows.
     */
    private String mLenovoId;
    private String mTitle;
    /**
     * A string id, stored in the table as TEXT that defaults to empty.
     */
    private String mTitleId;
    private long mCreated = -1;
    private long mDate = -1;

    public long getId() {
        return mId;
    }

    public void setId(long value) {
        mId = value;
    }

    public String getLenovoId() {
        return mLenovoId;
    }

    public void setLenovoId(String value) {
        mLenovoId = value;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String value) {
        mTitle = value;
    }

    public String getTitleId() {
        return mTitleId;
    }

    public void setTitleId(String value) {
        mTitleId = value;
    }

    public long getCreated() {
        return mCreated;
    }

    public void setCreated(long value) {
        mCreated = value;
    }

    public long getDate() {
        return mDate;
    }

    public void setDate(long value) {
        mDate = value;
    }
}
