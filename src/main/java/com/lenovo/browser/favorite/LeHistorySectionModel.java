/*
 * Describes one day's run in the flat history item list: its section index, its date taken from
 * the run's first item, and its start and end positions in that list.
 */
package com.lenovo.browser.favorite;

public class LeHistorySectionModel {
    
    private int mSection;
    private long mDate;
    private int mStart;
    private int mEnd;

    /**
     * Both ends are inclusive, so start 3 and end 5 give 3 children.
     */
    public int getChildCount() {
        return mEnd - mStart + 1 ;
    }

    public long getDate() {
        return mDate;
    }

    public int getEndPosition() {
        return mEnd;
    }

    public int getSection() {
        return mSection;
    }

    public int getStartPosition() {
        return mStart;
    }

    public void setDate(long date) {
        this.mDate = date;
    }

    public void setEndPosition(int endPosition) {
        this.mEnd = endPosition;
    }

    public void setSection(int section) {
        this.mSection = section;
    }

    public void setStartPosition(int startPosition) {
        this.mStart = startPosition;
    }

}
