/*
 * Gson wrapper for the detail response: a code, a message and the list of conversation entries.
 */
package com.lenovo.browser.feedback;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LeFeedBackDetailInfo {
    @SerializedName("code")
    public String code;
    @SerializedName("data")
    public List<LeFeedBackDetailBean> data;
    @SerializedName("message")
    public String message;
}
