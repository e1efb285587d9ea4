/*
 * Gson maps code, message and one page of history records from the reply's JSON, and absent keys
 * stay null.
 */
package com.lenovo.browser.feedback;

import com.google.gson.annotations.SerializedName;

/** Reply of the phone history request (/rest/userfeedback/history): one page of records. */
public class PhoneFeedBackHistoryInfo {
    @SerializedName("code")
    public String code;
    @SerializedName("data")
    public PhoneFeedBackHistoryBean data;
    @SerializedName("message")
    public String message;
}
