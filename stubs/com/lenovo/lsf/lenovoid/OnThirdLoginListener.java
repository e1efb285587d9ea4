// Stand-in for the vendor account SDK (com.lenovo.lsf.lenovoid), which no registry serves. Sign-in is not rebuilt:
// the stand-in always answers as a logged-out account.
package com.lenovo.lsf.lenovoid;

/** Asked which third-party platform to sign in with; the stand-in never asks. */
public interface OnThirdLoginListener {
    void chooseThridPlatform(String platform);
}
