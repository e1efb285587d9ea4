/*
 * HiCallBack fills these fields by their SerializedName keys. A key missing from the JSON leaves
 * its int at 0 and its String or object at null.
 */
package com.tencent.qqminisdk.lenovolib.userauth.bean;

import com.tencent.qqminisdk.lenovolib.userauth.httplib.SerializedName;

import java.io.Serializable;

/** Reply of the anti-addiction report: the play restriction type and its message. */
public class FeadBackResult implements Serializable {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public Data data;

    /**
     * Stays null when the reply has no "data" object, so callers must check it before reading the
     * type.
     */
    public static class Data implements Serializable {
        @SerializedName("preventAddictionType")
        public int preventAddictionType;
        @SerializedName("preventAddictionMsg")
        public String preventAddictionMsg;
    }
}
