/*
 * Gson model of the navLink part of the bubble response. Gson fills the fields by their serialized
 * names; version is 0 and result is null when those keys are absent.
 */
package com.lenovo.browser.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The navLink part of the bubble response: the common site groups.
 */
public class LeHomeBubbleCommonBean implements Serializable {
    @SerializedName("version")
    public int version;
    @SerializedName("result")
    public List<LeHomeCommonData> result;
}
