package com.lenovo.browser.eventbusmessage;

/** A page video was muted or unmuted. */
public class EventVideoMuteMessage {
}
