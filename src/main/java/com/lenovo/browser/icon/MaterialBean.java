/*
 * Holds one icon entry of the service reply; only its icon code is kept, and toString prints it.
 */
package com.lenovo.browser.icon;

import java.io.Serializable;

/** One icon material of the service icon reply; icon is the launcher alias code, e.g. "101". */
public class MaterialBean implements Serializable {
    public String icon;

    @Override
    public String toString() {
        return "MaterialBean{icon=" + icon + "}";
    }
}
