/*
 * JSON holder for one page of a feedback conversation. The nested DataBean pairs the page count
 * with that page's records, and data stays null when the reply leaves it out.
 */
package com.lenovo.browser.padcontent.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Pad feedback conversation response: one page of messages and the page count.
 */
public class LeFeedBackDetailInfo {
    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public DataBean data;

    public static class DataBean {
        @SerializedName("pages")
        public int pages;
        @SerializedName("records")
        public List<LeFeedBackDetailBean> records;
    }
}
