package com.lenovo.browser.history.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of history: the day (any time stamp of it) and its entries, newest first.
 */
public class LeHistoryNewItemModel {

    private long mDate;
    private List<LeHistoryChildModel> mChildren = new ArrayList<>();

    public LeHistoryNewItemModel(long date) {
        mDate = date;
    }

    public long getmDate() {
        return mDate;
    }

    public List<LeHistoryChildModel> getmChildren() {
        return mChildren;
    }

    /**
     * A day counts as checked when it has entries and all of them are checked.
     */
    public boolean isChecked() {
        if (mChildren.isEmpty()) {
            return false;
        }
        for (LeHistoryChildModel child : mChildren) {
            if (!child.isChecked()) {
                return false;
            }
        }
        return true;
    }
}
