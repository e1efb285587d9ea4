/*
 * Plain holder of the device and app values sent with the doodle query, all set once through the
 * constructor. It has no setters or getters, so outside this class its fields can only be reached
 * by reflection, and their names are the keys a reflective JSON writer would emit.
 */
package com.lenovo.browser.home.model;

import java.io.Serializable;

/**
 * Request body of the home doodle (logo) query.
 */
public class LeHomeDoodleRequestBean implements Serializable {
    private String businessChannel;
    private String channel;
    private String deviceId;
    private String modelType;
    private String packageName;
    private String version;
    private int versionCode;

    public LeHomeDoodleRequestBean(String businessChannel, String channel, String deviceId, String modelType, String packageName, String version, int versionCode) {
        this.businessChannel = businessChannel;
        this.channel = channel;
        this.deviceId = deviceId;
        this.modelType = modelType;
        this.packageName = packageName;
        this.version = version;
        this.versionCode = versionCode;
    }
}
