/*
 * Holds one immutable menu entry: the id WebLongPicAdapter reports as the item id, the icon name
 * it resolves on every bind, and the row title. All three are fixed at construction.
 */
package com.lenovo.browser.framework.ui;

/**
 * One entry of the long-press picture menu: its action id, the name of its icon drawable (looked
 * up by name, themed) and its title.
 */
public class WebLongPicBean {

    private final int mPicMenuId;
    private final String mIconName;
    private final String mTitle;

    public WebLongPicBean(int picMenuId, String iconName, String title) {
        mPicMenuId = picMenuId;
        mIconName = iconName;
        mTitle = title;
    }

    public int getPicMenuId() {
        return mPicMenuId;
    }

    public String getIconName() {
        return mIconName;
    }

    public String getTitle() {
        return mTitle;
    }
}
