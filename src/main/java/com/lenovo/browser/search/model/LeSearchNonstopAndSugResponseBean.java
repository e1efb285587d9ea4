/*
 * Gson fills the public fields straight from the reply, and data is null when the key is absent.
 * code is a string, so a success check has to compare text, not a number.
 */
package com.lenovo.browser.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Reply of the combined nonstop + suggestion request (code "10000" = success). */
public class LeSearchNonstopAndSugResponseBean implements Serializable {
    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public LeSearchNonstopAndSugInfo data;
}
