/*
 * Gson-mapped reply of the unread request, whose data page reuses every history page field through
 * an empty subclass of LeFeedBackHistoryBean.
 */
package com.lenovo.browser.feedback;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of the unread request: a page of the user's feedback records (status 2 = replied). */
public class LeFeedBackUnReadMessage {
    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public DataDTO data;

    /** Same page shape as the history reply. */
    public static class DataDTO extends LeFeedBackHistoryBean {
    }
}
