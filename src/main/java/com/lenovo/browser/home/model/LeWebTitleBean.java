/*
 * Tab title record; type and name have getters, while isSelected is read and written as a public
 * field.
 */
package com.lenovo.browser.home.model;

import java.io.Serializable;

/**
 * Tab title of a common-site group (type 0) or of the custom page.
 */
public class LeWebTitleBean implements Serializable {
    public int type;
    public String name;
    public boolean isSelected;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
