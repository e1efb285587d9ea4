/*
 * Carries two flags, isLeft and isSplitScreen; the no-argument constructor leaves both false, and
 * the setters can change them after creation.
 */
package com.lenovo.browser.eventbusmessage;

public class EventRefreshWeb {

    private boolean  isLeft;
    private boolean isSplitScreen;

    public EventRefreshWeb() {
    }

    public EventRefreshWeb(boolean isLeft,boolean isSplitScreen) {
        this.isLeft = isLeft;
        this.isSplitScreen = isSplitScreen;
    }


    public boolean isLeft() {
        return isLeft;
    }

    public boolean isSplitScreen() {
        return isSplitScreen;
    }

    public void setLeft(boolean left) {
        isLeft = left;
    }

    public void setSplitScreen(boolean splitScreen) {
        isSplitScreen = splitScreen;
    }

    /**
     * Prints both flags, e.g. EventRefreshWeb{isLeft=true, isSplitScreen=false}.
     */
    @Override
    public String toString() {
        return "EventRefreshWeb{" +
                "isLeft=" + isLeft +
                ", isSplitScreen=" + isSplitScreen +
                '}';
    }
}
