/*
 * Gson-mapped reply with an int status and a message string, Serializable so it can be passed
 * whole.
 */
package com.lenovo.browser.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeNPSResultBean implements Serializable {

    @SerializedName("status")
    public int status;
    @SerializedName("message")
    public String message;
}
