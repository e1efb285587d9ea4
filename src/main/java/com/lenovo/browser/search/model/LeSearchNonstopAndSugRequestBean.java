/*
 * Extends the nonstop request body with six string fields. The first eight constructor arguments
 * go unchanged to the parent.
 */
package com.lenovo.browser.search.model;

import com.lenovo.browser.home.model.LeSearchNonstopRequestBean;

/**
 * Body of the combined nonstop + suggestion request, sent as JSON by Gson (field names are the keys):
 * the nonstop request's fields plus these.
 */
public class LeSearchNonstopAndSugRequestBean extends LeSearchNonstopRequestBean {
    /**
     * These fields have no getters. Gson reads them by reflection, so renaming a field renames its
     * JSON key.
     */
    private String sid;
    private String ip;
    private String ua;
    private String oaid;
    /**
     * Height and width are strings, so Gson writes them as JSON strings, not numbers.
     */
    private String height;
    private String width;

    public LeSearchNonstopAndSugRequestBean(String businessChannel, String channel, String deviceId, String keyword,
                                            String modelType, String packageName, String version, int versionCode,
                                            String sid, String ip, String ua, String oaid, String height, String width) {
        super(businessChannel, channel, deviceId, keyword, modelType, packageName, version, versionCode);
        this.sid = sid;
        this.ip = ip;
        this.ua = ua;
        this.oaid = oaid;
        this.height = height;
        this.width = width;
    }
}
