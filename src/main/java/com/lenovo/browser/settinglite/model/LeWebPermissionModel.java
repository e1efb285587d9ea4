/*
 * Groups hosts under one shared state for display; both fields start unset, so mState is 0 and
 * mHostList is null until the setters run.
 */
package com.lenovo.browser.settinglite.model;

import java.util.List;

/**
 * One group of the per-site permission page: the sites with the same state (1 allowed, 0 blocked).
 */
public class LeWebPermissionModel {

    private int mState;
    private List<LeWebPermissionItemModel> mHostList;

    public int getmState() {
        return mState;
    }

    public void setmState(int state) {
        mState = state;
    }

    public List<LeWebPermissionItemModel> getmHostList() {
        return mHostList;
    }

    /**
     * The list is stored as passed, not copied, so later changes the caller makes show up here.
     */
    public void setmHostList(List<LeWebPermissionItemModel> hostList) {
        mHostList = hostList;
    }
}
