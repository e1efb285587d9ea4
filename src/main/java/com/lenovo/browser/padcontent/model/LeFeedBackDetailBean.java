/*
 * JSON holder for one conversation message. attach stays a single string, so splitting it into
 * urls is left to whoever reads it.
 */
package com.lenovo.browser.padcontent.model;

import com.google.gson.annotations.SerializedName;

/**
 * One message of a pad feedback conversation: type (2 = reply from support), text, time and the
 * comma-separated attached image urls.
 */
public class LeFeedBackDetailBean {
    @SerializedName("type")
    public int type;
    @SerializedName("note")
    public String note;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("attach")
    public String attach;
}
