/*
 * Callback contract with three methods, each also passing the needProgress flag of the login
 * attempt.
 */
package com.lenovo.browser.login;

import org.json.JSONObject;

/** Progress of the browser-server login (LeUserLoginNet): started, failed, or the user JSON it returned. */
public interface LeUserLoginListener {
    void onLoginStart(boolean needProgress);

    void onLoginFailed(boolean needProgress);

    void onLoginSuccess(JSONObject userInfo, boolean needProgress);
}
