/*
 * Gson maps code, message and the list of conversation messages from the reply's JSON, and absent
 * keys stay null.
 */
package com.lenovo.browser.feedback;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of the phone detail request (/rest/userfeedback/detail): the conversation's messages. */
public class PhoneFeedBackDetailInfo {
    @SerializedName("code")
    public String code;
    @SerializedName("data")
    public List<PhoneFeedBackDetailBean> data;
    @SerializedName("message")
    public String message;
}
