/*
 * Callback for a request that returns home sites and bubbles together: onSuccess hands over all
 * three results in one call, and onError carries no detail.
 */
package com.lenovo.browser.padcontent.listener;

import com.lenovo.browser.home.model.LeHomeBubbleInfo;
import com.lenovo.browser.home.model.LeWebTitleBean;
import com.lenovo.browser.home.model.LeWebsiteBean;

import java.util.List;
import java.util.Map;

/**
 * Common site groups (titles plus sites by title) delivered together with the home bubbles.
 */
public interface LeBubbleAndCommendSiteListener {
    void onSuccess(List<LeWebTitleBean> titles, Map<String, List<LeWebsiteBean>> combinMap, List<LeHomeBubbleInfo> bubbles);

    void onError();
}
