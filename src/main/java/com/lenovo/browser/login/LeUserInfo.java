/*
 * Adds an int points count to the user model; it stays 0 until setPoints is called.
 */
package com.lenovo.browser.login;

/** Member-centre view of the user: nickname, avatar, passport and reward points. */
public class LeUserInfo extends LeUserInfoModel {
    private int points;

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
