package com.lenovo.browser.eventbusmessage;

/** Closes the new window opened in split screen. */
public class EventCloseSplitScreenNewWindowMessage {
}
