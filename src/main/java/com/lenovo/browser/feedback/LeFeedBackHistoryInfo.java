/*
 * Gson wrapper for the history response: a code, a message and one page of records.
 */
package com.lenovo.browser.feedback;

import com.google.gson.annotations.SerializedName;

public class LeFeedBackHistoryInfo {

    @SerializedName("code")
    public String code;
    @SerializedName("data")
    public LeFeedBackHistoryBean data;
    @SerializedName("message")
    public String message;
}
