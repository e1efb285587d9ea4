package com.lenovo.browser.home.listener;

import com.lenovo.browser.home.model.LeWebTitleBean;
import com.lenovo.browser.home.model.LeWebsiteBean;

import java.util.List;
import java.util.Map;

/**
 * Callback pair for a site load: onSuccess gets titles and a map from string keys to site lists;
 * onError carries no detail.
 */
public interface LeCommendSiteListener {
    void onSuccess(List<LeWebTitleBean> titles, Map<String, List<LeWebsiteBean>> continentList );
    void onError();
}
