/*
 * Holds one hot-search entry's mTopNum, mHotSearchTitle, mSeeNum and mType as plain mutable
 * fields. It has a getter and setter for each field, a toString that lists all four, and two
 * constructors.
 */
package com.lenovo.browser.titlebar;

/**
 * 热门搜索的model
 */
public class LeHotSearchListItemModel {
    private int mTopNum;
    private String mHotSearchTitle;
    private int mSeeNum;
    private int mType;

    /**
     * Leaves the int fields at 0 and the title null until the setters are called.
     */
    public LeHotSearchListItemModel() {
    }

    public String getmHotSearchTitle() {
        return mHotSearchTitle;
    }

    public int getmSeeNum() {
        return mSeeNum;
    }

    public int getmTopNum() {
        return mTopNum;
    }

    public int getmType() {
        return mType;
    }

    public void setmHotSearchTitle(String mHotSearchTitle) {
        this.mHotSearchTitle = mHotSearchTitle;
    }

    public void setmSeeNum(int mSeeNum) {
        this.mSeeNum = mSeeNum;
    }

    public void setmTopNum(int mTopNum) {
        this.mTopNum = mTopNum;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    @Override
    public String toString() {
        return "LeHotSearchListItemModel{" +
                "mTopNum=" + mTopNum +
                ", mHotSearchTitle='" + mHotSearchTitle + '\'' +
                ", mSeeNum=" + mSeeNum +
                ", mType=" + mType +
                '}';
    }

    /**
     * Sets all four fields at once, in the order mTopNum, mHotSearchTitle, mSeeNum, mType.
     */
    public LeHotSearchListItemModel(int mTopNum, String mHotSearchTitle, int mSeeNum, int mType) {
        this.mTopNum = mTopNum;
        this.mHotSearchTitle = mHotSearchTitle;
        this.mSeeNum = mSeeNum;
        this.mType = mType;
    }
}
