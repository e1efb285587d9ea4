package com.lenovo.browser.home.ai;

/** Request body of the AI helper config call: who asks (device, app, channels). */
public class LeRequestAiHelperInfo {
    private String businessChannel;
    private String channel;
    private String identifier;
    private String modelType;
    private String packageName;
    private String version;
    private String versionCode;

    public void setBusinessChannel(String businessChannel) {
        this.businessChannel = businessChannel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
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

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
