/*
 * One hot-search word as Gson reads it; sort and count stay strings, as sent. The empty
 * constructor leaves every field null, and the full one sets all four.
 */
package com.lenovo.browser.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One hot-search word: its title, rank, heat count and the url it opens.
 */
public class LeHotNewsBean implements Serializable {
    @SerializedName("title")
    public String title;
    @SerializedName("sort")
    public String sort;
    @SerializedName("count")
    public String count;
    @SerializedName("url")
    public String url;

    public LeHotNewsBean() {
    }

    public LeHotNewsBean(String title, String sort, String count, String url) {
        this.title = title;
        this.sort = sort;
        this.count = count;
        this.url = url;
    }
}
