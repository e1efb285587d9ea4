/*
 * Single-method callback; callers must read success before treating the string as a token.
 */
package com.lenovo.browser.login;

/** Result of a vendor-account sign-in: success and the account token (or the error text). */
public interface LeTokenCallBack {
    void onResult(boolean success, String token);
}
