/*
 * Loads a native library when the class is first used and exposes native methods that return token
 * and signature strings and a certificate-signature check result, all reached through one lazily
 * created shared instance.
 */
package com.dalsanor.openssl;

import android.content.Context;

public class OpenCipher {
    static {
        System.loadLibrary("native-cipher");
    }

    private static OpenCipher gmCipher;

    public static OpenCipher getInstance(){
        if (gmCipher == null){
            gmCipher = new OpenCipher();
        }

        return gmCipher;
    }
    public native String getTokenResult(String keyString, Context context);
    public native String getSignResult(String keyString, Context context);
    public native boolean getCertificationSignature(Context context);
    public native String getGameToken(String keyString);
}
