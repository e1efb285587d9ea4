/*
 * Serializable holder that groups a list of website entries under an integer type and a name.
 * Callers fill it through either constructor or the setters. The list is stored by reference.
 */
package com.lenovo.browser.home.model;

import java.io.Serializable;
import java.util.List;

public class LeAddWebSiteBean implements Serializable {
    private int type;
    private String name;
    /**
     * Stays null when the no-argument constructor is used and the setter is never called.
     */
    private List<LeWebsiteBean> webSiteMaps;

    public LeAddWebSiteBean() {
    }
    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public List<LeWebsiteBean> getWebSiteMaps() {
        return webSiteMaps;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWebSiteMaps(List<LeWebsiteBean> webSiteMaps) {
        this.webSiteMaps = webSiteMaps;
    }

    public LeAddWebSiteBean(int type, String name, List<LeWebsiteBean> webSiteMaps) {
        this.type = type;
        this.name = name;
        this.webSiteMaps = webSiteMaps;
    }
}
