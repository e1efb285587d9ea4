/*
 * Marker annotation naming the lock that guards a field or method; class retention keeps it in
 * class files but out of runtime reflection.
 */
package com.lenovo.browser.download;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Documents the lock that guards a field. */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface GuardedBy {
    String value();
}
