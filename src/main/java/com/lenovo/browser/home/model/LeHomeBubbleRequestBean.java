/*
 * Request payload of client and device fields for home bubbles. All eight values can only be set
 * through the constructor, since the class has no setters or getters. toString renders them for
 * logging.
 */
package com.lenovo.browser.home.model;

import java.io.Serializable;

public class LeHomeBubbleRequestBean implements Serializable {
    private String businessChannel;
    private String channel;
    /**
     * Primitive fields default to zero only if a caller passes zero, because the constructor
     * requires every value. String fields may be null and then print as null.
     */
    private int dataVersion;
    private String deviceId;
    private String modelType;
    private String packageName;
    private String version;
    private int versionCode;

    public LeHomeBubbleRequestBean(String businessChannel, String channel, int dataVersion, String deviceId, String modelType, String packageName, String version, int versionCode) {
        this.businessChannel = businessChannel;
        this.channel = channel;
        this.dataVersion = dataVersion;
        this.deviceId = deviceId;
        this.modelType = modelType;
        this.packageName = packageName;
        this.version = version;
        this.versionCode = versionCode;
    }

    /**
     * String fields are wrapped in single quotes but the two int fields are not, e.g. channel='x',
     * dataVersion=3, versionCode=12.
     */
    public String toString() {
        return "LeHomeBubbleRequestBean{" +
                "businessChannel='" + businessChannel + '\'' +
                ", channel='" + channel + '\'' +
                ", dataVersion=" + dataVersion +
                ", deviceId='" + deviceId + '\'' +
                ", modelType='" + modelType + '\'' +
                ", packageName='" + packageName + '\'' +
                ", version='" + version + '\'' +
                ", versionCode=" + versionCode +
                '}';
    }
}
