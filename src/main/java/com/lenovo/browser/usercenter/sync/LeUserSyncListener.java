/*
 * Callbacks of one sync run, from start through the fetched data and per-part results to overall
 * success or failure; most pass a showDialog flag through.
 */
package com.lenovo.browser.usercenter.sync;

/** Progress of the bookmark / main-page sync with the member server (LeUserSyncNet). */
public interface LeUserSyncListener {
    void onSyncStart();

    void onFetchBookMarkDataSuccess(String token, String result, long cloudVersion, boolean showDialog);

    void onSyncBookMarkSuccess(boolean showDialog);

    void onSyncBookMarkFailed(boolean showDialog);

    void onSyncMainPageSuccess(boolean showDialog);

    void onSyncSuccess(boolean showDialog);

    void onSyncFailed();
}
