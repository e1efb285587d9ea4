/*
 * Plain holder for one ai_history row. The id starts at -1, and the account id and content start
 * null until set.
 */
package com.lenovo.browser.database;

/**
 * One row of the ai_history table: the saved AI chat history of one account.
 */
public class LeAiHistorySqlModel {

    private long mId = -1;
    private String mLenovoId;
    private String mContent;

    public long getId() {
        return mId;
    }

    public void setId(long value) {
        mId = value;
    }

    public String getLenovoId() {
        return mLenovoId;
    }

    public void setLenovoId(String value) {
        mLenovoId = value;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String value) {
        mContent = value;
    }
}
