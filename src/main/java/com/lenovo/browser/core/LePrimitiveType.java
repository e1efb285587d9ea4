/*
 * Type tags telling a preference unit which SharedPreferences getter and setter to use.
 */
package com.lenovo.browser.core;

/** Value type of a stored preference (LeSharedPrefUnit, LeMPSharedPrefUnit). */
public enum LePrimitiveType {
    BOOLEAN, INTEGER, LONG, STRING
}
