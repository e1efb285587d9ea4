/*
 * Gson target for a home bubble response. The code, message and data keys map onto public fields,
 * and data nests a bubble list and a single navLink object.
 */
package com.lenovo.browser.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LeHomeBubbleResponse implements Serializable {


    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public LeHomeBubbleData data;

    public String toString() {
        return "LeHomeBubbleResponse{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * A key absent from the JSON leaves its field null, so check both lists and objects before
     * use.
     */
    public static class LeHomeBubbleData implements Serializable{
        @SerializedName("bubble")
        public List<LeHomeBubbleInfo> bubble;
        @SerializedName("navLink")
        public LeHomeBubbleCommonBean navLink;

    }
}
