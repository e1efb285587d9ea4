/*
 * Plain holder with public, mutable fields; toString shows the user name but prints *** for any
 * non-null token, so logs never show the token.
 */
package com.lenovo.browser.userid;

/** The signed-in account used for the bookmark sync: its token and user name. */
public class UserIdInfo {
    public String token;
    public String userName;

    public UserIdInfo(String token, String userName) {
        this.token = token;
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "UserIdInfo{userName='" + userName + "', token=" + (token == null ? "null" : "***") + "}";
    }
}
