/*
 * Read-only reply holder: a status code and the checked game, which is null when the reply has
 * none.
 */
package com.lenovo.browser.minigame.model;

import java.io.Serializable;

/** Reply of the game state check (Gson by field name). */
public class LeCheckGameStateBean implements Serializable {
    private int code;
    private String message;
    private LeGameBean data;

    public int getCode() {
        return code;
    }

    public LeGameBean getData() {
        return data;
    }
}
