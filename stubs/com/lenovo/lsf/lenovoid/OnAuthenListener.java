// Stand-in for the vendor account SDK (com.lenovo.lsf.lenovoid), which no registry serves. Sign-in is not rebuilt:
// the stand-in always answers as a logged-out account.
package com.lenovo.lsf.lenovoid;

/** Result of a token (ST) request: success flag and the token, or an error code. */
public interface OnAuthenListener {
    void onFinished(boolean success, String data);
}
