package com.lenovo.browser.eventbusmessage;

/** The deep answer switch of the search view changed. */
public class EventDepthAnswerSwitchMessage {
}
