/*
 * Gson model of one doodle material. Missing keys leave the strings null and jumpType 0, which by
 * the type's rule is a url jump. toString prints every field, with the strings quoted, for logs.
 */
package com.lenovo.browser.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One doodle: light/dark image urls and where a click goes (jumpType 0 url, 1 and 2 applet).
 */
public class LeHomeDoodleBean implements Serializable {
    @SerializedName("iconPathLight")
    public String iconPathLight;
    @SerializedName("iconPathDark")
    public String iconPathDark;
    @SerializedName("jumpType")
    public int jumpType;
    @SerializedName("jumpLink")
    public String jumpLink;
    @SerializedName("jumpAppletId")
    public String jumpAppletId;

    @Override
    public String toString() {
        return "LeHomeDoodleBean{iconPathLight='" + iconPathLight + "', iconPathDark='" + iconPathDark
                + "', jumpType=" + jumpType + ", jumpLink='" + jumpLink + "', jumpAppletId='" + jumpAppletId + "'}";
    }
}
