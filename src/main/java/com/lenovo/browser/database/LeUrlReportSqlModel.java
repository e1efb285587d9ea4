package com.lenovo.browser.database;

/**
 * One row of the url_report_net or url_report_local table. Numbers start at -1 (never set).
 */
public class LeUrlReportSqlModel {

    private long mId = -1;
    private String mTitle;
    private String mUrl;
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

    public long getCreated() {
        return mCreated;
    }

    public void setCreated(long value) {
        mCreated = value;
    }
}
