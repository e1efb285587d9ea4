/*
 * Callers get the bean as Object and must cast it to the reply type of the request they made.
 */
package com.lenovo.browser.search.manager;

/** Result of a suggestion request of LeSearchManager: the parsed reply bean, or an error. */
public interface LeSugRequsetListener {
    void onSuccess(Object bean);

    void onError();
}
