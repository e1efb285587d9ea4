/*
 * A Gson-mapped, Serializable holder for a credentials response covering key id, key secret,
 * security token and expiration, plus errorCode, errorMessage and statusCode describing the
 * outcome.
 */
package com.lenovo.browser.xcrash;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeAliyunOssBean implements Serializable {

    /**
     * Each SerializedName matches its field name, so JSON keys map one to one.
     */
    @SerializedName("accessKeyId")
    public String accessKeyId;

    @SerializedName("accessKeySecret")
    public String accessKeySecret;

    @SerializedName("errorCode")
    public String errorCode;

    @SerializedName("errorMessage")
    public String errorMessage;

    @SerializedName("expiration")
    public String expiration;

    @SerializedName("securityToken")
    public String securityToken;

    /**
     * A primitive int, so Gson leaves it at 0 when the key is absent from the JSON.
     */
    @SerializedName("statusCode")
    public int statusCode;

    /**
     * Sets every field directly with no validation; any string may be null.
     */
    public LeAliyunOssBean(String accessKeyId, String accessKeySecret, String errorCode, String errorMessage, String expiration, String securityToken, int statusCode) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.expiration = expiration;
        this.securityToken = securityToken;
        this.statusCode = statusCode;
    }

    /**
     * Lists all seven fields in declaration order, with string values in single quotes.
     */
    @Override
    public String toString() {
        return "LeAliyunOssBean{" +
                "accessKeyId='" + accessKeyId + '\'' +
                ", accessKeySecret='" + accessKeySecret + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", expiration='" + expiration + '\'' +
                ", securityToken='" + securityToken + '\'' +
                ", statusCode=" + statusCode +
                '}';
    }
}
