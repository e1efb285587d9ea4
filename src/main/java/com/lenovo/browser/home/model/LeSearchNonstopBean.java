/*
 * Gson-mapped item with an int cate and six string fields (note, download, icon, link, name, pn),
 * plus a toString that lists them.
 */
package com.lenovo.browser.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeSearchNonstopBean implements Serializable {

    /**
     * A missing "cate" key leaves this at 0, while missing string fields stay null, which toString
     * prints as 'null'.
     */
    @SerializedName("cate")
    public int cate;
    @SerializedName("note")
    public String note;
    @SerializedName("download")
    public String download;
    @SerializedName("icon")
    public String icon;
    @SerializedName("link")
    public String link;
    @SerializedName("name")
    public String name;
    @SerializedName("pn")
    public String pn;

    @Override
    public String toString() {
        return "LeSearchNonstopBean{" +
                "cate=" + cate +
                ", note='" + note + '\'' +
                ", download='" + download + '\'' +
                ", icon='" + icon + '\'' +
                ", link='" + link + '\'' +
                ", name='" + name + '\'' +
                ", pn='" + pn + '\'' +
                '}';
    }
}
