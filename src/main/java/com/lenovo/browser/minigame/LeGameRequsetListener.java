/*
 * Callback contract; the caller must cast onSuccess's Object to what its request returns.
 */
package com.lenovo.browser.minigame;

/** Answer of a game centre request on the main thread: the parsed data, or an error. */
public interface LeGameRequsetListener {
    void onSuccess(Object data);

    void onError();
}
