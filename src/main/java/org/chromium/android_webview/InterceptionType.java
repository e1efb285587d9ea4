/*
 * Int constants for the kinds of interception, kept only in source; MAX_VALUE matches the highest,
 * DATA.
 */
package org.chromium.android_webview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface InterceptionType {
    int NO_INTERCEPT = 0;
    int OTHER = 1;
    int HTTP = 2;
    int HTTPS = 3;
    int FILE = 4;
    int DATA = 5;
    int MAX_VALUE = 5;
}
