/*
 * Runtime retention is needed because HiCallBack reads the annotation by reflection when it
 * parses. The value is trimmed before use.
 */
package com.tencent.qqminisdk.lenovolib.userauth.httplib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The JSON key of a field, read by HiCallBack when it turns a reply into an object. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializedName {
    String value();
}
