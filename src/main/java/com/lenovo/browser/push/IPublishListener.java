/*
 * Single-method callback; implementers refresh their own data when immediateUpdate is called.
 */
package com.lenovo.browser.push;

/** Told when the server versions are known, to refresh what changed. */
public interface IPublishListener {
    void immediateUpdate();
}
