/*
 * Extends the home animation bean with the search box height and a hint flag for the phone search
 * view. The five-argument constructor leaves the height at 0 and hint false. The long constructor
 * passes etText to the parent, with an empty string as the parent's last argument.
 */
package com.lenovo.browser.search.model;

/**
 * Animation targets handed between the phone home search box and the search view: the home bean's
 * margin, scales and offsets plus the box height and whether the handed-over text is only a hint.
 */
public class HomeSearchAnimBean extends com.lenovo.browser.home.model.HomeSearchAnimBean {
    private int searchHeight;
    private boolean hint;

    public HomeSearchAnimBean(int searchMarginTop, float scaleToX, float scaleToY, int translateToX, int translateToY) {
        super(searchMarginTop, scaleToX, scaleToY, translateToX, translateToY);
    }

    public HomeSearchAnimBean(int searchMarginTop, float scaleToX, float scaleToY, int translateToX, int translateToY,
                              int searchHeight, String etText, boolean hint) {
        super(searchMarginTop, scaleToX, scaleToY, translateToX, translateToY, etText, "");
        this.searchHeight = searchHeight;
        this.hint = hint;
    }

    public int getSearchHeight() {
        return searchHeight;
    }

    public void setSearchHeight(int searchHeight) {
        this.searchHeight = searchHeight;
    }

    public boolean isHint() {
        return hint;
    }

    public void setHint(boolean hint) {
        this.hint = hint;
    }
}
