package com.lenovo.browser.eventbusmessage;

/** The hot word switch changed. */
public class EventHotwordSwitchStateMessage {
}
