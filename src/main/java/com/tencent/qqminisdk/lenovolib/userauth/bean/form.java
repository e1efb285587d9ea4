/*
 * Serializable holder for a code and a package name, each bound to the key given in its
 * SerializedName annotation.
 */
package com.tencent.qqminisdk.lenovolib.userauth.bean;

import com.tencent.qqminisdk.lenovolib.userauth.httplib.SerializedName;

import java.io.Serializable;

public class form implements Serializable {

    @SerializedName("code")
    public String code;

    @SerializedName(" packageName")
    public String packageName;
}
