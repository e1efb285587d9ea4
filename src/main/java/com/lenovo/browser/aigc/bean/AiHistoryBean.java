/*
 * The id and title are fixed at construction. Only the current flag is mutable, and it stays false
 * until setCurrent marks this entry as the open conversation.
 */
package com.lenovo.browser.aigc.bean;

/** One AI conversation of the history list: its id, its title and whether it is the open one. */
public class AiHistoryBean {
    private final String titleId;
    private final String titleName;
    private boolean current;

    public AiHistoryBean(String titleId, String titleName) {
        this.titleId = titleId;
        this.titleName = titleName;
    }

    public String getTitleId() {
        return titleId;
    }

    public String getTitleName() {
        return titleName;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }
}
