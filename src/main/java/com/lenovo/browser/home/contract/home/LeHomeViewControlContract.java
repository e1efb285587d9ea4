/*
 * Declares the two calls a home view offers: back-key handling and leaving edit status.
 */
package com.lenovo.browser.home.contract.home;

public class LeHomeViewControlContract {
    public interface HomeView {
        boolean consumeBackKey();
        void exitEditStatus();
    }
}
