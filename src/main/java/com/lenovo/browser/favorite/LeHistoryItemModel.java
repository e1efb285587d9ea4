/*
 * Holds the data for one history entry: id, date, title and URL. It also carries a selection flag
 * used in manage mode and two flags that mark where a day's group of entries starts and ends. The
 * list building code sets all of these through the setters.
 */
package com.lenovo.browser.favorite;

public class LeHistoryItemModel {
    /**
     * Starts unchecked. LeHistoryListItem copies this value into its checkbox and writes it back
     * when the box is toggled.
     */
    private boolean mIsChecked = false;

    private long mId;
    private long mDate;
    private String mTitle;
    private String mUrl;
    
    private boolean mIsFirstItemOfDay;
    /**
     * When true, LeHistoryListItem draws an extra short divider segment at the row's left edge.
     */
    private boolean mIsLastItemOfDay;

    public long getDate() {
        return mDate;
    }
    
    public long getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isChecked() {
        return mIsChecked;
    }
    
    public boolean isFirstItemOfDay() {
        return mIsFirstItemOfDay;
    }

    public boolean isLastItemOfDay() {
        return mIsLastItemOfDay;
    }

    public void setChecked(boolean checked) {
        this.mIsChecked = checked;
    }

    public void setDate(long date) {
        this.mDate = date;
    }
    
    public void setId(long id) {
        mId = id;
    }

    public void setIsFirstItemOfDay(boolean isFirstItemOfDay) {
        this.mIsFirstItemOfDay = isFirstItemOfDay;
    }

    public void setIsLastItemOfDay(boolean isLastItemOfDay) {
        mIsLastItemOfDay = isLastItemOfDay;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}
