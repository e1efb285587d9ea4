/*
 * Gson model of the hot-search reply: a code and a list of categories, each carrying its own list
 * of LeHotNewsBean words.
 */
package com.lenovo.browser.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Hot-search response: groups (category plus word list).
 */
public class LeHotNewInfo implements Serializable {
    @SerializedName("code")
    public String code;
    @SerializedName("data")
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        @SerializedName("category")
        public String category;
        @SerializedName("list")
        public List<LeHotNewsBean> list;
    }
}
