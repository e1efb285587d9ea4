/*
 * Four stored value kinds: boolean, int, long and string.
 */
package com.lenovo.browser.core;

/** Value type of a PrefItem of the older modules. */
public enum DataType {
    BOOLEAN, INTEGER, LONG, STRING
}
