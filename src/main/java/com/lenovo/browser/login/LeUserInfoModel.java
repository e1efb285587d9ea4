/*
 * Plain mutable holder of the signed-in user's strings plus a decoded avatar Bitmap; each getter
 * returns exactly what the last setter stored, nothing is validated, and every field starts null.
 */
package com.lenovo.browser.login;

import android.graphics.Bitmap;

/**
 * The signed-in user: login type ("5" = vendor account), code (account token), uid (realm for a vendor
 * login), account user id (lUid), server token and passport, nickname, logo / avatar.
 */
public class LeUserInfoModel {
    private String type;
    private String code;
    private String uid;
    /**
     * Its getter and setter keep the lower-case l of the field name, getlUid and setlUid, so
     * callers must spell them that way.
     */
    private String lUid;
    private String token;
    private String passport;
    private String nickname;
    /**
     * logo and avatarUrl are separate fields; neither setter updates the other.
     */
    private String logo;
    private String avatarUrl;
    /**
     * The Bitmap is held by reference, so the picture stays in memory for as long as this model is
     * reachable.
     */
    private Bitmap avatarBitmap;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getlUid() { return lUid; }
    public void setlUid(String lUid) { this.lUid = lUid; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getPassport() { return passport; }
    public void setPassport(String passport) { this.passport = passport; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public Bitmap getAvatarBitmap() { return avatarBitmap; }
    public void setAvatarBitmap(Bitmap avatarBitmap) { this.avatarBitmap = avatarBitmap; }
}
