/*
 * Stand-in for the content callback of the content (news) CDN SDK (com.lenovo.cdnsdk, not served by any registry).
 */
package com.lenovo.cdnsdk.listener;

import com.lenovo.cdnsdk.bean.ContenBean;

public interface ContentListener {
    void onSuccess(String status);

    void onSuccess(ContenBean contenBean);

    void onError(int errorCode);
}
