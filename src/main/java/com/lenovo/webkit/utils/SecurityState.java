/*
 * Security states reported for the page shown in a web view, passed on through the popup listener.
 */
package com.lenovo.webkit.utils;

/**
 * Security state of the page shown in a web view.
 */
public enum SecurityState {
    SECURITY_STATE_NOT_SECURE,
    SECURITY_STATE_SECURE,
    SECURITY_STATE_MIXED,
    SECURITY_STATE_BAD_CERTIFICATE
}
