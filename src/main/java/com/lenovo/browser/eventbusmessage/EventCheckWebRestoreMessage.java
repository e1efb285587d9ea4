/*
 * Empty class with no fields or methods, so only its type carries meaning.
 */
package com.lenovo.browser.eventbusmessage;

public class EventCheckWebRestoreMessage {
}
