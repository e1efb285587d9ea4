/*
 * Carries one history row between code and the history table created by LeBrowserHistoryTable; the
 * strings start null.
 */
package com.lenovo.browser.database;

/**
 * One row of the history table. Numbers start at -1 so a value never set is left out of a write.
 */
public class LeHistorySqlModel {

    private long mId = -1;
    private String mTitle;
    /**
     * The url column is NOT NULL with an empty default, so a null url here cannot be stored as
     * null.
     */
    private String mUrl;
    private String mIcon;
    /**
     * These -1 starts differ from the table, whose visits, date and create_time columns default to
     * 0 when a write omits them.
     */
    private long mVisits = -1;
    private long mDate = -1;
    private long mCreated = -1;

    public long getId() {
        return mId;
    }

    public void setId(long value) {
        mId = value;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String value) {
        mTitle = value;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String value) {
        mUrl = value;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String value) {
        mIcon = value;
    }

    public long getVisits() {
        return mVisits;
    }

    public void setVisits(long value) {
        mVisits = value;
    }

    public long getDate() {
        return mDate;
    }

    public void setDate(long value) {
        mDate = value;
    }

    public long getCreated() {
        return mCreated;
    }

    public void setCreated(long value) {
        mCreated = value;
    }
}
