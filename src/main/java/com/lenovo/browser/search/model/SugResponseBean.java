/*
 * Gson parses the suggestion block into a list of entries. Any field missing from the reply stays
 * null, including the ads list itself, so the getters can return null.
 */
package com.lenovo.browser.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** 360 search-suggestion ("sug") reply: ad entries with the title shown and the click/impression URLs. */
public class SugResponseBean implements Serializable {
    @SerializedName("ads")
    public List<SugInfoBean> ads;

    public List<SugInfoBean> getAds() {
        return ads;
    }

    /**
     * One suggestion entry: a title to show and a URL to open. clk_tracks and pv_urls can each
     * hold any number of URLs.
     */
    public static class SugInfoBean implements Serializable {
        @SerializedName("title")
        public String title;
        @SerializedName("clk_url")
        public String clk_url;
        @SerializedName("clk_tracks")
        public List<String> clk_tracks;
        @SerializedName("pv_urls")
        public List<String> pv_urls;

        public String getTitle() {
            return title;
        }

        public String getClk_url() {
            return clk_url;
        }

        public List<String> getClk_tracks() {
            return clk_tracks;
        }

        public List<String> getPv_urls() {
            return pv_urls;
        }
    }
}
