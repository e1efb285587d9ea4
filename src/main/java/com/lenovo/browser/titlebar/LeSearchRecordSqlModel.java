/*
 * Plain mutable holder with a getter and setter per column and no checks, so any value, null text
 * included, passes through unchanged. The times, id and visit count start at 0, and the text
 * fields start at null until set.
 */
package com.lenovo.browser.titlebar;

/** One row of the search_record table: a search text, its optional url, visit count and times. */
public class LeSearchRecordSqlModel {
    private long mId;
    private String mSearch;
    private long mDate;
    private String mUrl;
    private int mVisits;
    private long mCreated;

    public long getId() { return mId; }
    public void setId(long id) { mId = id; }
    public String getSearch() { return mSearch; }
    public void setSearch(String search) { mSearch = search; }
    public long getDate() { return mDate; }
    public void setDate(long date) { mDate = date; }
    public String getUrl() { return mUrl; }
    public void setUrl(String url) { mUrl = url; }
    public int getVisits() { return mVisits; }
    public void setVisits(int visits) { mVisits = visits; }
    public long getCreated() { return mCreated; }
    public void setCreated(long created) { mCreated = created; }
}
