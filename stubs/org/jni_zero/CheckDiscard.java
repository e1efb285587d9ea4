// Stand-in for Chromium's JNI generator runtime (org.jni_zero), which no registry serves: only what this project uses. There is no native library here.
package org.jni_zero;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface CheckDiscard {
    String value() default "";
}
