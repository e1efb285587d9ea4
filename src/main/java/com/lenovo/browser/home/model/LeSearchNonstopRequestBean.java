/*
 * Holds eight request values set only by the constructor; there are no setters or getters, and
 * toString is the only member that reads them.
 */
package com.lenovo.browser.home.model;

import java.io.Serializable;

public class LeSearchNonstopRequestBean implements Serializable {

    private String businessChannel;
    private String channel;
    private String deviceId;
    private String keyword;
    private String modelType;
    private String packageName;
    private String version;
    /**
     * The only non-string field; version is kept separately as a String.
     */
    private int versionCode;

    /**
     * Argument order is businessChannel, channel, deviceId, keyword, modelType, packageName,
     * version, versionCode; the seven Strings share one type, so swapped arguments compile
     * unnoticed.
     */
    public LeSearchNonstopRequestBean(String businessChannel, String channel, String deviceId, String keyword, String modelType, String packageName, String version, int versionCode) {
        this.businessChannel = businessChannel;
        this.channel = channel;
        this.deviceId = deviceId;
        this.keyword = keyword;
        this.modelType = modelType;
        this.packageName = packageName;
        this.version = version;
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        return "LeSearchNonstopRequestBean{" +
                "businessChannel='" + businessChannel + '\'' +
                ", channel='" + channel + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", keyword='" + keyword + '\'' +
                ", modelType='" + modelType + '\'' +
                ", packageName='" + packageName + '\'' +
                ", version='" + version + '\'' +
                ", versionCode=" + versionCode +
                '}';
    }
}
