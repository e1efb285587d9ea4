/*
 * Carries an integer uaType; the no-argument constructor leaves it 0 until setUaType is called.
 */
package com.lenovo.browser.eventbusmessage;

public class EventUAStateMessage {

    private int uaType;

    public EventUAStateMessage(int uaType) {
        this.uaType = uaType;
    }

    public EventUAStateMessage() {

    }

    public int getUaType() {
        return uaType;
    }

    public void setUaType(int uaType) {
        this.uaType = uaType;
    }
}
