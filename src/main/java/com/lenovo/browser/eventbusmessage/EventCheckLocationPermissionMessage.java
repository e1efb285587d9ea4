package com.lenovo.browser.eventbusmessage;

/** Asks the main activity to check the location permission. */
public class EventCheckLocationPermissionMessage {
}
