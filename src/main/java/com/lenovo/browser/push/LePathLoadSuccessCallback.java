/*
 * Implements the reload callback by writing one debug log line and starts no other work.
 */
package com.lenovo.browser.push;

import com.lenovo.browser.core.LeLog;

/** Notified when LeUrlPublicPath has reloaded every endpoint from url_issue. */
public class LePathLoadSuccessCallback implements LeUrlPublicPath.LoadDataSuccessCallBack {
    @Override
    public void loadDataSuccess() {
        LeLog.d("dev LeUrlPublicPath endpoints reloaded");
    }
}
