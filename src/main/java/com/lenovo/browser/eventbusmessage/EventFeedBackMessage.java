/*
 * Carries the recognised text and the entrance value as given; neither is checked, so a null text
 * or any int reaches subscribers.
 */
package com.lenovo.browser.eventbusmessage;

/** Voice input recognised text for the feedback page that opened it (entrance). */
public class EventFeedBackMessage {
    private final String voiceMessage;
    private final int entrance;

    public EventFeedBackMessage(String voiceMessage, int entrance) {
        this.voiceMessage = voiceMessage;
        this.entrance = entrance;
    }

    public String getVoiceMessage() {
        return voiceMessage;
    }

    public int getEntrance() {
        return entrance;
    }
}
