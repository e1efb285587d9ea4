/*
 * JSON holder for one feedback in the history list. FeedBackNewMessageManager keys seen replies by
 * id and compares replyTime as text.
 */
package com.lenovo.browser.padcontent.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One pad feedback of the history list: id, question title, time and status (1 waiting, 2 replied).
 */
public class LeFeedBackHistoryBean implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("replyTime")
    public String replyTime;
    /**
     * Stays 0 when the key is missing, which matches neither listed state.
     */
    @SerializedName("status")
    public int status;
}
