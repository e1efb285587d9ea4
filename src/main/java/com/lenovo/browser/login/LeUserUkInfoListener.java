/*
 * Single-method callback delivering the avatar as a decoded Bitmap together with the nickname.
 */
package com.lenovo.browser.login;

import android.graphics.Bitmap;

/** Profile of the signed-in account: avatar picture and nickname. */
public interface LeUserUkInfoListener {
    void onResult(Bitmap avatar, String nickname);
}
