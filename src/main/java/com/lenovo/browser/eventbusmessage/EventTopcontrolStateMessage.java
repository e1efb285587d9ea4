/*
 * Pairs the shown or full-screen flag with the asking scene; neither value is checked.
 */
package com.lenovo.browser.eventbusmessage;

/** Top controls shown (true) or the page full screen (false), with the scene that asked. */
public class EventTopcontrolStateMessage {
    private final boolean state;
    private final int scene;

    public EventTopcontrolStateMessage(boolean state, int scene) {
        this.state = state;
        this.scene = scene;
    }

    public boolean getState() {
        return state;
    }

    public int getScene() {
        return scene;
    }
}
