/*
 * Immutable pair of a category id and a tab title, set once in the constructor; being
 * Serializable, it can be put in a Bundle or an Intent.
 */
package com.lenovo.browser.minigame.model;

import java.io.Serializable;

/** A tab of the game category page: the category id and its title. */
public class SecondaryBean implements Serializable {
    private String id;
    private String name;

    public SecondaryBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
