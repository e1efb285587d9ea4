/*
 * Gson envelope: a string code, a message, and a data object that carries strategy fields, a
 * keyword and a list of LeSearchNonstopBean items.
 */
package com.lenovo.browser.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LeSearchNonstopInfo implements Serializable {
    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public LeSearchNonstopData data;

    public static class LeSearchNonstopData implements Serializable {
        @SerializedName("strategyId")
        public String strategyId;
        @SerializedName("strategyName")
        public String strategyName;
        @SerializedName("keyword")
        public String keyword;
        /**
         * Null when the key is missing and empty when the array is empty, so readers must handle
         * both.
         */
        @SerializedName("material")
        public List<LeSearchNonstopBean> material;
    }
}
