/*
 * Read-only holder: with no setters or constructor, its private fields are set only by
 * reflection-based parsing and otherwise stay null.
 */
package com.lenovo.browser.minigame.model;

import java.io.Serializable;

/** A recommended game of the banner gallery: its banner image and the game it opens. */
public class GameSuggestItem implements Serializable {
    private String banner;
    private String appId;
    private String appName;

    public String getBanner() {
        return banner;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }
}
