/*
 * Passes one int unchanged from the constructor to getNotify; the value is not range-checked.
 */
package com.lenovo.browser.eventbusmessage;

/** Phone feedback history needs a refresh (notify flag). */
public class EventPhoneFbHisNotifyMessage {
    private final int notify;

    public EventPhoneFbHisNotifyMessage(int notify) {
        this.notify = notify;
    }

    public int getNotify() {
        return notify;
    }
}
