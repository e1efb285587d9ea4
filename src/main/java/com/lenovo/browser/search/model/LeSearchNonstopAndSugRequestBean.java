package com.lenovo.browser.search.model;

import java.io.Serializable;

/** Body of the combined nonstop + suggestion request, sent as JSON by Gson (field names are the keys). */
public class LeSearchNonstopAndSugRequestBean implements Serializable {
    private String businessChannel;
    private String channel;
    private String deviceId;
    private String keyword;
    private String modelType;
    private String packageName;
    private String version;
    private int versionCode;
    private String sid;
    private String ip;
    private String ua;
    private String oaid;
    private String height;
    private String width;

    public LeSearchNonstopAndSugRequestBean(String businessChannel, String channel, String deviceId, String keyword,
                                            String modelType, String packageName, String version, int versionCode,
                                            String sid, String ip, String ua, String oaid, String height, String width) {
        this.businessChannel = businessChannel;
        this.channel = channel;
        this.deviceId = deviceId;
        this.keyword = keyword;
        this.modelType = modelType;
        this.packageName = packageName;
        this.version = version;
        this.versionCode = versionCode;
        this.sid = sid;
        this.ip = ip;
        this.ua = ua;
        this.oaid = oaid;
        this.height = height;
        this.width = width;
    }
}
