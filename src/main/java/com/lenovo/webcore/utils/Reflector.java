/*
 * Wraps a class and an optional target object. field() or method() looks a member up and stores
 * it, and set() or call() then acts on that stored member, so a lookup must come before its use.
 * Reflector.on has no target, so its set and call reach only static members.
 */
package com.lenovo.webcore.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Fluent reflection: Reflector.on(className).field(name).set(value),
 * Reflector.with(object).method(name, types...).call(args...).
 */
public class Reflector {
    private final Class<?> mClass;
    private final Object mTarget;
    private Field mField;
    private Method mMethod;

    private Reflector(Class<?> cls, Object target) {
        mClass = cls;
        mTarget = target;
    }

    public static Reflector on(String className) throws ClassNotFoundException {
        return new Reflector(Class.forName(className), null);
    }

    public static Reflector with(Object target) {
        return new Reflector(target.getClass(), target);
    }

    /**
     * Searches the class and then each superclass, takes the first declaration found and makes it
     * accessible even when it is private.
     */
    public Reflector field(String name) throws NoSuchFieldException {
        for (Class<?> c = mClass; c != null; c = c.getSuperclass()) {
            try {
                mField = c.getDeclaredField(name);
                mField.setAccessible(true);
                return this;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    public void set(Object value) throws IllegalAccessException {
        mField.set(mTarget, value);
    }

    /**
     * Parameter types must match the declaration exactly, as getDeclaredMethod requires; e.g. an
     * int parameter needs int.class, not Integer.class.
     */
    public Reflector method(String name, Class<?>... types) throws NoSuchMethodException {
        for (Class<?> c = mClass; c != null; c = c.getSuperclass()) {
            try {
                mMethod = c.getDeclaredMethod(name, types);
                mMethod.setAccessible(true);
                return this;
            } catch (NoSuchMethodException e) {
            }
        }
        throw new NoSuchMethodException(name);
    }

    public Object call(Object... args) throws Exception {
        return mMethod.invoke(mTarget, args);
    }
}
