/*
 * Gson model of the home site list, used both for the server reply and for the stored copy, so the
 * field keys must stay stable for saved data to read back. The readers are null-safe: getVersion
 * returns 0 and getList returns null without data, and hasList needs at least one site.
 * isUserChange is false when its key is absent.
 */
package com.lenovo.browser.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Home site list as served by the navlink endpoints and as stored in SP hd_home_custom/home_site_new:
 * {"code":..,"data":{"version":n,"result":[sites]},"isUserChange":bool}.
 */
public class LeHomeSiteResult implements Serializable {
    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public DataBean data;
    @SerializedName("isUserChange")
    public boolean isUserChange;

    public int getVersion() {
        return data != null ? data.version : 0;
    }

    public List<LeWebsiteBean> getList() {
        return data != null ? data.result : null;
    }

    public boolean hasList() {
        return data != null && data.result != null && data.result.size() > 0;
    }

    public boolean isHasList() {
        return hasList();
    }

    public static class DataBean implements Serializable {
        @SerializedName("version")
        public int version;
        @SerializedName("result")
        public List<LeWebsiteBean> result;
    }
}
