/*
 * Holds one package-private field, null until code in this package assigns it.
 */
package com.lenovo.browser.appstore;

/** App-store state: the client registration that LeRegisterTask obtains from the store server. */
public class LeStoreManager {
    LeRegisterTask.LeAmsRegInfo mRegInfo;
}
