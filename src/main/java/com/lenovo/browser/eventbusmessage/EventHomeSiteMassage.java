/*
 * Pairs the loaded site list with the syncHome flag, both fixed at construction.
 */
package com.lenovo.browser.eventbusmessage;

/** Home sites loaded; syncHome tells the home grid to take them over. */
public class EventHomeSiteMassage {
    private final java.util.List<com.lenovo.browser.home.model.LeWebsiteBean> leWebsiteBeans;
    private final boolean syncHome;

    public EventHomeSiteMassage(java.util.List<com.lenovo.browser.home.model.LeWebsiteBean> leWebsiteBeans, boolean syncHome) {
        // The list reference is stored as given, so later changes the sender makes to that list
        // are seen by subscribers.
        this.leWebsiteBeans = leWebsiteBeans;
        this.syncHome = syncHome;
    }

    public java.util.List<com.lenovo.browser.home.model.LeWebsiteBean> getLeWebsiteBeans() {
        return leWebsiteBeans;
    }

    public boolean isSyncHome() {
        return syncHome;
    }
}
