/*
 * Gson mapping for a site entry whose JSON keys differ from the field names: color maps to bgRes,
 * link to url, icon to bgImageIcon and name to webName.
 */
package com.lenovo.browser.home.model;

import com.google.gson.annotations.SerializedName;

public class LeHomeSiteOld {
    @SerializedName("name")
    public String webName;
    @SerializedName("color")
    public String bgRes;
    @SerializedName("link")
    public String url;
    @SerializedName("type")
    public int type;
    @SerializedName("text")
    public String text;
    @SerializedName("icon")
    public String bgImageIcon;
}
