/*
 * JSON wallpaper record whose identity is its id alone, so contains, indexOf and hash sets treat
 * two beans with different urls or localPath as the same wallpaper.
 */
package com.lenovo.browser.padcontent.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One home wallpaper: id, full image and thumbnail urls, whether it is dark (light text on it), and
 * the local file once downloaded. Two beans are the same wallpaper when their ids match.
 */
public class LeHomeBgBean implements Serializable {
    @SerializedName("id")
    public long id;
    @SerializedName("imageurl")
    public String imageurl;
    @SerializedName("thumbnail")
    public String thumbnail;
    @SerializedName("dark")
    public boolean dark;
    @SerializedName("localPath")
    public String localPath;

    public boolean isDark() {
        return dark;
    }

    /**
     * Only id is compared; equals and hashCode stay consistent because both read nothing but id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LeHomeBgBean)) return false;
        return id == ((LeHomeBgBean) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
