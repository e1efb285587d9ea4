/*
 * Gson model of the doodle response: code and message wrap a LeHomeDoodleData holding the strategy
 * name and the material list. Either data or material may be null when their keys are absent.
 */
package com.lenovo.browser.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the home doodle query: a strategy name and its materials (the first one is shown).
 */
public class LeHomeDoodleInfo implements Serializable {
    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public LeHomeDoodleData data;

    public static class LeHomeDoodleData implements Serializable {
        @SerializedName("strategyName")
        public String strategyName;
        @SerializedName("material")
        public List<LeHomeDoodleBean> material;
    }
}
