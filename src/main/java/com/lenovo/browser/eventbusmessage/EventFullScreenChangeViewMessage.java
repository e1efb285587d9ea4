/*
 * Sets the new full-screen flag once in the constructor and reads it back through isFullScreen.
 */
package com.lenovo.browser.eventbusmessage;

/** The phone full-screen mode setting changed. */
public class EventFullScreenChangeViewMessage {
    private final boolean fullScreen;

    public EventFullScreenChangeViewMessage(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }
}
