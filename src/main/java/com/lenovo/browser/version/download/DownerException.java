/*
 * Carries the reason to DownerCallBack.onStop; the cause form wraps I/O and runtime failures from
 * DownerRequest.run.
 */
package com.lenovo.browser.version.download;

/** Why a Downer download stopped. */
public class DownerException extends Exception {
    public DownerException(String message) {
        super(message);
    }

    public DownerException(String message, Throwable cause) {
        super(message, cause);
    }
}
