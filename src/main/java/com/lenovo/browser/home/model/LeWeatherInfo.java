/*
 * Gson envelope with a string code, a message and a list of LeWeatherData records under "data".
 */
package com.lenovo.browser.home.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LeWeatherInfo {
    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public List<LeWeatherData> data;
}
