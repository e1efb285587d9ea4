/*
 * Carries a language flag that reads as false unless it was set to true.
 */
package com.lenovo.browser.eventbusmessage;

public class EventLanguageMessage {

    private Boolean isEnglish;

    public EventLanguageMessage(boolean isEnglish) {
        this.isEnglish = isEnglish;
    }

    public EventLanguageMessage() {

    }

    public boolean isEnglish() {
        // The no-argument constructor leaves the boxed field null, which yields false here.
        return Boolean.TRUE.equals(isEnglish);
    }

}
