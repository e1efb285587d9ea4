/*
 * Creates an object through reflection, non-public constructors included, and turns every failure
 * into a logged null.
 */
package com.lenovo.browser.core.utils;

import com.lenovo.browser.core.LeLog;

import java.lang.reflect.Constructor;

/** Object creation through a constructor found by its parameter types. */
public final class LeReflectUtils {
    private LeReflectUtils() {
    }

    /** A new instance made with the constructor taking types; null when that fails. */
    public static Object newInstance(Class<?> cls, Class<?>[] types, Object[] args) {
        if (cls == null) return null;
        try {
            // Only constructors declared by cls itself are searched, public or not, and the
            // parameter types must match exactly.
            Constructor<?> c = cls.getDeclaredConstructor(types);
            // Lets non-public constructors be called. An exception thrown by the constructor
            // itself arrives wrapped and also ends as null.
            c.setAccessible(true);
            return c.newInstance(args);
        } catch (Throwable t) {
            LeLog.e(t);
            return null;
        }
    }
}
