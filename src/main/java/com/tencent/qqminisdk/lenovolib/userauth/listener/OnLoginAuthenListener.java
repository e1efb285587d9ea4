/*
 * RegistRealAuthDialog calls onSwichAccount from its neutral button, which appears only when the
 * dialog is built for login.
 */
package com.tencent.qqminisdk.lenovolib.userauth.listener;

/** A real-name check made at login; the user may also choose to switch account. */
public interface OnLoginAuthenListener extends OnAuthVerifyListener {
    void onSwichAccount();
}
