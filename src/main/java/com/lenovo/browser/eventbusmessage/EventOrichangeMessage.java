package com.lenovo.browser.eventbusmessage;

/** The video player changed the screen orientation. */
public class EventOrichangeMessage {
}
