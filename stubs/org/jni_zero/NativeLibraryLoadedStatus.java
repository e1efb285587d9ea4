// Stand-in for Chromium's JNI generator runtime (org.jni_zero), which no registry serves: only what this project uses. There is no native library here.
package org.jni_zero;

public class NativeLibraryLoadedStatus {
    /** No native library is ever loaded here. */
    public static void checkLoaded() {
        // This throws on every call, unlike jni_zero's check, which throws only when the native
        // methods are not yet ready.
        throw new UnsatisfiedLinkError("native library not loaded");
    }
}
