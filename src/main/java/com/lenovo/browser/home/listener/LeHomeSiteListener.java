package com.lenovo.browser.home.listener;

import com.lenovo.browser.home.model.LeWebsiteBean;

import java.util.List;

/**
 * Callback for a site-list load: success with the list, or a bare error.
 */
public interface LeHomeSiteListener {
    void onSuccess(List<LeWebsiteBean> siteList);
    void onError();
}
