/*
 * Serializable request body for the icon query. Each field's SerializedName value matches the
 * field name, so the JSON keys equal the field names either way. LeChangeIconManager fills it with
 * device, channel and app-version data and turns it into JSON with Gson before posting.
 */
package com.lenovo.browser.icon;

import com.tencent.qqminisdk.lenovolib.userauth.httplib.SerializedName;

import java.io.Serializable;

public class IconRequestBean implements Serializable {
    @SerializedName("businessChannel")
    private String businessChannel;
    /**
     * Holds the upgrade channel from LeManifestHelper, while businessChannel holds the business
     * channel.
     */
    @SerializedName("channel")
    private String channel;
    @SerializedName("dataVersion")
    private long dataVersion;
    @SerializedName("deviceCode")
    private String deviceCode;
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("keyword")
    private String keyword;
    @SerializedName("message")
    private String message;
    @SerializedName("modelType")
    private String modelType;
    @SerializedName("packageName")
    private String packageName;
    @SerializedName("version")
    private String version;
    @SerializedName("versionCode")
    private int versionCode;

    public String getBusinessChannel() {
        return businessChannel;
    }

    public String getChannel() {
        return channel;
    }

    public long getDataVersion() {
        return dataVersion;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getMessage() {
        return message;
    }

    public String getModelType() {
        return modelType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setBusinessChannel(String businessChannel) {
        this.businessChannel = businessChannel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDataVersion(long dataVersion) {
        this.dataVersion = dataVersion;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
