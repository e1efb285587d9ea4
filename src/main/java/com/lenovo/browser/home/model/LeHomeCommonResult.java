/*
 * Gson model of the common-sites response, with null-safe readers over the nested data object.
 * getVersion returns 0 and getList returns null when data is missing; hasList is true only when
 * there is at least one group.
 */
package com.lenovo.browser.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Common (recommended) site groups: {"data":{"version":n,"result":[{name,data:[sites]}]}}.
 */
public class LeHomeCommonResult implements Serializable {
    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public DataBean data;

    public int getVersion() {
        return data != null ? data.version : 0;
    }

    public List<LeHomeCommonData> getList() {
        return data != null ? data.result : null;
    }

    public boolean hasList() {
        return data != null && data.result != null && data.result.size() > 0;
    }

    /**
     * Gives the same answer as hasList under a bean-style name.
     */
    public boolean isHasList() {
        return hasList();
    }

    public static class DataBean implements Serializable {
        @SerializedName("version")
        public int version;
        @SerializedName("result")
        public List<LeHomeCommonData> result;
    }
}
