/*
 * Gson model of a site group: its display name and the LeWebsiteBean list under the data key.
 */
package com.lenovo.browser.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One named group of common sites.
 */
public class LeHomeCommonData implements Serializable {
    @SerializedName("name")
    public String name;
    @SerializedName("data")
    public List<LeWebsiteBean> data;
}
