/*
 * Single-method listener that receives the row position and the game name.
 */
package com.lenovo.browser.minigame.gamehome;

public interface ClickCallBack {
    /**
     * 点击更多
     */
    void onCLickMore(int position, String gameName);
}
