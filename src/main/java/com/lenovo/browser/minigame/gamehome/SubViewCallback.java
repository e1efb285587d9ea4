package com.lenovo.browser.minigame.gamehome;

/** Told by a banner gallery when a finger goes down on one of its banners (to pause auto-scroll). */
public interface SubViewCallback {
    void onSubViewTouchDown();
}
