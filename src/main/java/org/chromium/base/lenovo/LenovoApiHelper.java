/*
 * Reflectively resolves two static methods of a bridge class through the application class loader
 * and exposes them as calls that fail quietly. Both entry points first call ensureReflect, which
 * caches the Method objects in static fields. If the lookup fails, getCoreApkPath returns an empty
 * string and reportJavaException does nothing. Native code calls reportJavaException.
 */
package org.chromium.base.lenovo;

import java.lang.reflect.Method;

import org.chromium.base.ContextUtils;
import org.chromium.base.Log;
import org.jni_zero.CalledByNative;
import org.jni_zero.JNINamespace;

@JNINamespace("base")
public class LenovoApiHelper {

    private static final boolean TRACE = false;
    private static final String TAG = "LenovoApiHelper";

    private static boolean initialized;
    private static Method mGetCoreApkPath;
    private static Method mReportJavaException;

    // Looks up the bridge methods once; on failure they stay null and the calls become no-ops.
    private static void ensureReflect() {
        if (!initialized) {
            try {
                Class<?> clazz = ContextUtils.getApplicationContext().getClassLoader()
                        .loadClass("com.lenovo.webcore.core.ChromiumApiBridge");
                mGetCoreApkPath = clazz.getDeclaredMethod("getCoreApkPath");
                mReportJavaException = clazz.getDeclaredMethod("reportJavaException", Throwable.class);
            } catch (Exception e) {
                Log.w(TAG, "LenovoApiHelper reflect fail! %s", e.toString());
            }
            // This is set even after a failed lookup, so a missing bridge class is not looked up
            // again on later calls.
            initialized = true;
        }
    }

    public static String getCoreApkPath() {
        ensureReflect();
        try {
            // The null receiver means the bridge method must be static. A non-String result throws
            // ClassCastException, which is caught below and yields "".
            return (String)(mGetCoreApkPath == null ? "" : mGetCoreApkPath.invoke(null));
        } catch (Exception e) {
            Log.w(TAG, "getCoreApkPath reflect fail!");
            return "";
        }
    }

    @CalledByNative
    public static void reportJavaException(Throwable throwable){
        ensureReflect();
        try {
            if(mReportJavaException != null){
                mReportJavaException.invoke(null,throwable);
            }
        } catch (Exception e){
            // Errors raised by the bridge are only printed, so no exception propagates back to the
            // native caller.
            e.printStackTrace();
        }
    }
}
