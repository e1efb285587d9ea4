/*
 * Serializable website entry filled from JSON through Gson, with client-side flags for selection
 * and bubble badges kept alongside the server fields. Its identity in equals and hashCode, and so
 * in hash-based collections and list lookups, depends on type. Type 3 entries all compare equal,
 * type 4 entries compare by name and link, and every other type compares by id.
 */
package com.lenovo.browser.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class LeWebsiteBean implements Serializable {

    @SerializedName("id")
    public String id;
    @SerializedName("cate")
    public String cate;
    @SerializedName("name")
    public String name;
    @SerializedName("link")
    public String link;
    /**
     * Defaults to empty rather than null when the key is absent, but an explicit JSON null
     * overwrites it with null.
     */
    @SerializedName("icon")
    public String icon = "";
    @SerializedName("defaultIdx")
    public int defaultIdx;
    @SerializedName("type")
    public int type;

    /**
     * Filled from the JSON key color, not from a key named after the field.
     */
    @SerializedName("color")
    public String bgRes;

    public boolean isSeleted;
    @SerializedName("customName")
    public String customName;
    public boolean isOld;
    public boolean bIntroduce = false;
    public String note;


    public boolean isShowBubble;

    public String bubbleIcon;

    public int bubbleType;

    public String navLinkId;

    public String bubbleUpdateTime;

    public String getBubbleUpdateTime() {
        return bubbleUpdateTime;
    }

    public void setBubbleUpdateTime(String bubbleUpdateTime) {
        this.bubbleUpdateTime = bubbleUpdateTime;
    }

    public String getNavLinkId() {
        return navLinkId;
    }

    public void setNavLinkId(String navLinkId) {
        this.navLinkId = navLinkId;
    }

    public int getBubbleType() {
        return bubbleType;
    }

    public void setBubbleType(int bubbleType) {
        this.bubbleType = bubbleType;
    }

    public String getBubbleIcon() {
        return bubbleIcon;
    }

    public void setBubbleIcon(String bubbleIcon) {
        this.bubbleIcon = bubbleIcon;
    }

    public boolean isShowBubble() {
        return isShowBubble;
    }

    public void setShowBubble(boolean showBubble) {
        isShowBubble = showBubble;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        // Any exception, such as a null name, link or id on this side, is caught and turned into
        // false instead of propagating.
        try {
            LeWebsiteBean that = (LeWebsiteBean) obj;
            // The branch is chosen by this.type alone. For type 3 the id is ignored, so two type-3
            // beans with different ids are equal.
            if (this.type == 3) {
                return this.type == that.type;
            }  else if (this.type == 4) {
                return this.type == that.type && name.equals(that.name)
                        && link.equals(that.link);
            }
            // For example, two type-1 beans with id "a" are equal even if their name and link
            // differ.
            return this.type == that.type && this.id.equals(that.id);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Mirrors the equals branches so that equal beans hash alike. Objects.hash accepts null
        // fields, so hashing does not throw where equals would return false.
        if (this.type == 3) {
            return Objects.hash(type);
        }
        if (this.type == 4) {
            return Objects.hash(type, name, link);
        }
        return Objects.hash(type, id);
    }

    public boolean isbIntroduce() {
        return bIntroduce;
    }

    public void setbIntroduce(boolean bIntroduce) {
        this.bIntroduce = bIntroduce;
    }

    @Override
    public String toString() {
        return "LeWebsiteBean{" +
                "id='" + id + '\'' +
                ", cate='" + cate + '\'' +
                ", name='" + name + '\'' +
                ", link='" + link + '\'' +
                ", icon='" + icon + '\'' +
                ", defaultIdx=" + defaultIdx +
                ", type=" + type +
                ", bgRes='" + bgRes + '\'' +
                ", isSeleted=" + isSeleted +
                ", customName='" + customName + '\'' +
                ", isOld=" + isOld +
                ", bIntroduce=" + bIntroduce +
                ", note='" + note + '\'' +
                ", isShowBubble=" + isShowBubble +
                ", bubbleIcon='" + bubbleIcon + '\'' +
                ", bubbleType=" + bubbleType +
                ", navLinkId='" + navLinkId + '\'' +
                ", bubbleUpdateTime='" + bubbleUpdateTime + '\'' +
                '}';
    }
}
