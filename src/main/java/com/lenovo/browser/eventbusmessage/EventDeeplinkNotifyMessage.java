/*
 * Carries three values, set once by the constructor and read back through one getter each. Unlike
 * the web view messages, it holds strong references, so the intent lives as long as the message
 * does. None of the values is checked for null.
 */
package com.lenovo.browser.eventbusmessage;

/** A page opened a deeplink whose app is installed: intent, scheme url and the app name. */
public class EventDeeplinkNotifyMessage {
    private final android.content.Intent intent;
    private final String schema;
    private final String extraString;

    public EventDeeplinkNotifyMessage(android.content.Intent intent, String schema, String extraString) {
        this.intent = intent;
        this.schema = schema;
        this.extraString = extraString;
    }

    public android.content.Intent getIntent() {
        return intent;
    }

    public String getSchema() {
        return schema;
    }

    public String getExtraString() {
        return extraString;
    }
}
