/*
 * Reordering these constants changes which requests HiThreadManger runs first.
 */
package com.lenovo.browser.asr.net;

/** Queue priority of a request in HiThreadManger (HIGH runs before NORMAL, NORMAL before LOW). */
public enum Priority {
    HIGH, NORMAL, LOW
}
