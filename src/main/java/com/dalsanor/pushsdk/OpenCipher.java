/*
 * Loads a native library on first use and exposes one native method that builds a signature from a
 * parameter string, through a lazily created shared instance.
 */
package com.dalsanor.pushsdk;

public class OpenCipher {
    static {
        System.loadLibrary("native-pushsdk");
    }

    private static OpenCipher gmCipher;

    public static OpenCipher getInstance(){
        if (gmCipher == null){
            gmCipher = new OpenCipher();
        }

        return gmCipher;
    }
    public native String genSign(String params);

}
