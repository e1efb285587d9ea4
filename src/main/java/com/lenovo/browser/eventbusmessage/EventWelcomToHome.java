package com.lenovo.browser.eventbusmessage;

/** The welcome page asked to go to the home page. */
public class EventWelcomToHome {
}
