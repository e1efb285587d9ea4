/*
 * Two compile-time switches for the signing and endpoint code; because they are static final, they
 * change only with a rebuild.
 */
package com.lenovo.browser.sign;

/**
 * Build switches of the signing and endpoint code. TESTING picks the staging hosts of the endpoint
 * table. SIGN_SHA256 is the SHA-256 digest of the release signing certificate; it never appears in
 * the source, so it stays empty here, and an empty value never matches a certificate.
 */
public class Constants {
    public static final boolean TESTING = false;

    public static final String SIGN_SHA256 = "";
}
