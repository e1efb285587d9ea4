/*
 * RegistRealAuthDialog reports a cancel, and a missing or finishing activity, through onBackFailed
 * with code -1.
 */
package com.tencent.qqminisdk.lenovolib.userauth.listener;

/** Outcome of a real-name check: success with whether the account is verified and its age. */
public interface OnAuthVerifyListener {
    void onBackSuccess(boolean needauth, int age);

    void onBackFailed(int code, String message);
}
