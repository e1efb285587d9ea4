/*
 * Effectively immutable. The constructor sets host, path and flag, and no shown code changes them
 * afterwards.
 */
package com.lenovo.browser.adterminator;

/**
 * A page element the user chose to hide: the page's host, the CSS path of the node (framePath) and
 * the domain flag the hide-rule script takes first (nodeRule, "1" skips the rule), in the order
 * ElemHideHelper.injectElemHideRuleCSS is handed them. Stored as JSON (Gson) in "shield_ad_list".
 */
public class ShieldAdModel {
    private String url;
    private String framePath;
    private String nodeRule;
    /**
     * No constructor or setter assigns autoCreated. It stays false unless Gson sets it
     * reflectively when reading the stored JSON.
     */
    private boolean autoCreated;

    public ShieldAdModel(String url, String framePath, String nodeRule) {
        this.url = url;
        this.framePath = framePath;
        this.nodeRule = nodeRule;
    }

    public String getUrl() {
        return url;
    }

    public String getFramePath() {
        return framePath;
    }

    public String getNodeRule() {
        return nodeRule;
    }

    public boolean isAutoCreated() {
        return autoCreated;
    }
}
