/*
 * Gson model of one bubble entry, filled from the JSON keys on the fields and read through plain
 * getters. bubbleType is 0 when its key is missing, and the string fields are then null.
 * updateTime is kept as text, not parsed.
 */
package com.lenovo.browser.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A corner bubble for the home site whose id is navLinkId.
 */
public class LeHomeBubbleInfo implements Serializable {
    @SerializedName("navLinkId")
    public String navLinkId;
    @SerializedName("bubbleIcon")
    public String bubbleIcon;
    @SerializedName("bubbleType")
    public int bubbleType;
    @SerializedName("updateTime")
    public String updateTime;

    public String getNavLinkId() {
        return navLinkId;
    }

    public String getBubbleIcon() {
        return bubbleIcon;
    }

    public int getBubbleType() {
        return bubbleType;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
