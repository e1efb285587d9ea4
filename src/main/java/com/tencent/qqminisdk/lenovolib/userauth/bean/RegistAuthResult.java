/*
 * HiCallBack fills this from the JSON reply by the annotated keys. A reply without "data" leaves
 * data null, and a data object without "age" leaves age at 0.
 */
package com.tencent.qqminisdk.lenovolib.userauth.bean;

import com.tencent.qqminisdk.lenovolib.userauth.httplib.SerializedName;

import java.io.Serializable;

/** Reply of the real-name check and submission: code 10000 with data means verified. */
public class RegistAuthResult implements Serializable {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public Data data;

    public static class Data implements Serializable {
        @SerializedName("age")
        public int age;
    }
}
