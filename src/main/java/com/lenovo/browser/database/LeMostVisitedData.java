/*
 * Carries one most-visited entry with its page and icon addresses, visit count, source and time.
 * Visited starts at 1, while from and time start at 0.
 */
package com.lenovo.browser.database;

/**
 * One row of the most-visited table. visited starts at 1, the count of a first visit.
 */
public class LeMostVisitedData {

    private String mTitle;
    private String mUrl;
    private String mOriginUrl;
    private String mIconUrl;
    private String mIconName;
    /**
     * A new entry created without setVisited therefore records one visit, not zero.
     */
    private int mVisited = 1;
    /**
     * An int code whose meaning is not enforced here; any value is accepted.
     */
    private int mFrom;
    private long mTime;

    /**
     * The title goes into a new row only when there is one; otherwise the row gets "".
     */
    public boolean isInsertTitle() {
        // Tests only for null, so a title with no characters still counts as present.
        return mTitle != null;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getOriginUrl() {
        return mOriginUrl;
    }

    public void setOriginUrl(String originUrl) {
        mOriginUrl = originUrl;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public String getIconName() {
        return mIconName;
    }

    public void setIconName(String iconName) {
        mIconName = iconName;
    }

    public int getVisited() {
        return mVisited;
    }

    public void setVisited(int visited) {
        mVisited = visited;
    }

    public int getFrom() {
        return mFrom;
    }

    public void setFrom(int from) {
        mFrom = from;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }
}
