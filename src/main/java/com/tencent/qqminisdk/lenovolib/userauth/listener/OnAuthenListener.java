/*
 * Has a single abstract method, so it can be implemented with a lambda.
 */
package com.tencent.qqminisdk.lenovolib.userauth.listener;

/** Final answer of UserAuthManager.verification: may the game start, with a reason text. */
public interface OnAuthenListener {
    void onFinished(boolean success, String message);
}
