/*
 * Invokes a public static method that it finds by class name and parameter types, and logs and
 * swallows any failure.
 */
package com.lenovo.browser.core.utils;

import com.lenovo.browser.core.LeLog;

import java.lang.reflect.Method;

/** Calls of hidden static methods by name. */
public final class ReflectUtils {
    private ReflectUtils() {
    }

    /** Calls the static method className.method(types) with args; null when it can't be called. */
    public static Object invokeClass(String className, String method, Class<?>[] types, Object... args) {
        try {
            Method m = Class.forName(className).getMethod(method, types);
            // A null receiver works only for static methods. A method that returns null, or a void
            // method, also yields null here, which cannot be told apart from a failure.
            return m.invoke(null, args);
        } catch (Throwable t) {
            LeLog.w("ReflectUtils", className + "." + method + ": " + t);
            return null;
        }
    }
}
