/*
 * Holds one site's host and its state as a mutable pair, built with both values and changed
 * through the setters.
 */
package com.lenovo.browser.settinglite.model;

/**
 * A site's answer to one web permission: mState 1 allowed, 0 blocked. Stored as JSON (Gson, by
 * field name) in the per-permission preference lists of LeSettingWebPmManager.
 */
public class LeWebPermissionItemModel {

    /**
     * Only 1 and 0 are given a meaning; nothing here checks the value.
     */
    private int mState;
    private String mHost;

    public LeWebPermissionItemModel(int state, String host) {
        mState = state;
        mHost = host;
    }

    public int getmState() {
        return mState;
    }

    public void setmState(int state) {
        mState = state;
    }

    public String getmHost() {
        return mHost;
    }

    public void setmHost(String host) {
        mHost = host;
    }
}
