/*
 * Plain JSON reply holder filled through the SerializedName keys; a field stays null when its key
 * is missing from the reply.
 */
package com.lenovo.browser.padcontent.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply to a feedback submit/reply request: code and message ("Success" when accepted).
 */
public class LeFeedBackBean implements Serializable {
    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
}
