/*
 * ThreadManger compares declaration order, so reordering the constants changes run order.
 */
package com.lenovo.browser.version.download.thread;

/** Order in which ThreadManger runs queued tasks: HIGH before NORMAL before LOW. */
public enum Priority {
    HIGH, NORMAL, LOW
}
