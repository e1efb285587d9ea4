/*
 * Passes one int, the widget action, unchanged from the constructor to getType.
 */
package com.lenovo.browser.eventbusmessage;

/** A widget action arrived; type is the widget action. */
public class EventWidgetMessage {
    private final int type;

    public EventWidgetMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
