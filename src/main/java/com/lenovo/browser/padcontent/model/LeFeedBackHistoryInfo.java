/*
 * JSON holder of the history reply; data is the list FeedBackNewMessageManager scans, and when
 * data is null no update is made.
 */
package com.lenovo.browser.padcontent.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Pad feedback history response: the feedback list of this device.
 */
public class LeFeedBackHistoryInfo {
    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public List<LeFeedBackHistoryBean> data;
}
