/*
 * Mutable tab-label record; callers set every public field directly.
 */
package com.lenovo.browser.home.model;

/**
 * One tab label of the tab strip: its title, random id, place in the list and selection.
 */
public class LeLabelModel {
    public String id;
    public String name;
    public int position;
    public boolean isSelected;
}
