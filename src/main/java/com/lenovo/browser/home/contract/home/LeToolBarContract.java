/*
 * Declares the presenter calls that switch to a news-list mode and back to normal.
 */
package com.lenovo.browser.home.contract.home;

public class LeToolBarContract {
    public interface Presenter {
        void changeToNewsListMode();
        void backToNormal();
    }
}
