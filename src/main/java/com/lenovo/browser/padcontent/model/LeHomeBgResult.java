/*
 * Null-safe view over the wallpaper JSON: the getters read through the nested DataBean and fall
 * back when data is missing, so callers need not check it.
 */
package com.lenovo.browser.padcontent.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Wallpaper list (server …/browser/wallpaper/list, its SP copy, or an asset home_bgs.dat where a build ships one):
 * {"data":{"version":n,"result":[wallpapers]}}.
 */
public class LeHomeBgResult implements Serializable {
    @SerializedName("code")
    public String code;
    @SerializedName("data")
    public DataBean data;

    /**
     * Gives 0 when data is missing, the same value as a reply that has no version key.
     */
    public long getVersion() {
        return data != null ? data.version : 0;
    }

    public List<LeHomeBgBean> getList() {
        return data != null ? data.result : null;
    }

    /**
     * False when data is missing, when the result list is missing, or when the list is empty;
     * getList alone can still return an empty list.
     */
    public boolean isHasList() {
        return data != null && data.result != null && data.result.size() > 0;
    }

    public static class DataBean implements Serializable {
        @SerializedName("version")
        public long version;
        @SerializedName("result")
        public List<LeHomeBgBean> result;
    }
}
