/*
 * Decides whether the url_issue data must be fetched again. When its stored old and new versions
 * differ or are missing, it starts a fetch; otherwise it only reloads the public-path data with a
 * success callback.
 */
package com.lenovo.browser.push;

import com.lenovo.browser.core.LeLog;

public class LePublishBridger implements IPublishListener {

	@Override
	public void immediateUpdate() {
		LeLog.d("zjy LePublishBridger immediateUpdate");
		LeUrlPublishHttpNet urlPublishHttpNet = new LeUrlPublishHttpNet();
		if (LeUnifyVersionSqlOperator.getInstance().isNeedUpdate(LeUrlPublishHttpNet.UVK_URL_ISSUE)) {
			LeLog.d("zjy LePublishBridger URL_ISSUE need to update");
			urlPublishHttpNet.forceUpdate();
		} else {
			LeUrlPublicPath.getInstance().addCallBack(new LePathLoadSuccessCallback());
			LeUrlPublicPath.getInstance().loadData();
		}
	}
}
