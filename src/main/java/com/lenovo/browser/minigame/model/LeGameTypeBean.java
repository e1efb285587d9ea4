/*
 * Mutable category entry: an id and a display name plus a select flag; keeping only one entry
 * selected is up to whoever sets the flags, since nothing here enforces it.
 */
package com.lenovo.browser.minigame.model;

/** A game category in the category list, with whether it is the one shown. */
public class LeGameTypeBean {
    private String id;
    private String typeName;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
