/*
 * Field annotation holding an explicit column index. It is kept at run time, so it can be read by
 * reflection.
 */
package com.lenovo.browser.core.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Fixes the column index of a field of a LeSqliteEntityNew (the others follow in declaration order). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface LeColumnIndex {
    int index();
}
