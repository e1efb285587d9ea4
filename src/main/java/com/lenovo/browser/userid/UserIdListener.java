/*
 * Adds the three sync callbacks to the account library's authentication listener, so one object
 * receives both kinds of result.
 */
package com.lenovo.browser.userid;

import com.lenovo.lsf.lenovoid.OnAuthenListener;

/** Results of the account token request (onFinished) and of the bookmark sync steps (UserIdNet). */
public interface UserIdListener extends OnAuthenListener {
    void onFetchServerDataSuccessed(UserIdInfo modle, String localString, long time);

    void onSyncSuccess();

    void onSyncFailed();
}
