package com.lenovo.browser.adterminator;

/**
 * A page element the user chose to hide: the page url, the frame it is in and the CSS rule of the node.
 * Stored as JSON (Gson) in the "shield_ad_list" preference.
 */
public class ShieldAdModel {
    private String url;
    private String framePath;
    private String nodeRule;
    private boolean autoCreated;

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
