/*
 * Gson envelope with an int code, a message, a version string and a list of name/url pairs, each
 * with its own toString.
 */
package com.lenovo.browser.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PreceisSearchResult {

    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("version")
    public String version;
    /**
     * toString includes this list, and List.toString prints each entry through
     * PreceisSearchBean.toString.
     */
    @SerializedName("data")
    public List<PreceisSearchBean> data;

    @Override
    public String toString() {
        return "PreceisSearchResult{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", version='" + version + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * A non-static inner class, so creating one by hand needs an enclosing PreceisSearchResult
     * instance.
     */
    public class PreceisSearchBean implements Serializable {
        @SerializedName("name")
        public String name;
        @SerializedName("url")
        public String url;

        @Override
        public String toString() {
            return "PreceisSearchBean{" +
                    "name='" + name + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
