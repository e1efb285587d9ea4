// Stand-in for the vendor account SDK (com.lenovo.lsf.lenovoid), which no registry serves. Sign-in is not rebuilt:
// the stand-in always answers as a logged-out account.
package com.lenovo.lsf.lenovoid;

/** Profile of the signed-in user (alias, avatar picture) or an error code. */
public class UkiInfo {
    private final String alias;
    private final android.graphics.Bitmap avatar;
    private final String errorcode;

    public UkiInfo(String alias, android.graphics.Bitmap avatar, String errorcode) {
        this.alias = alias;
        this.avatar = avatar;
        this.errorcode = errorcode;
    }

    public String getAlias() {
        return alias;
    }

    public android.graphics.Bitmap getAvatar() {
        return avatar;
    }

    public String getErrorcode() {
        return errorcode;
    }
}
