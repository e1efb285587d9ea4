/*
 * Carries one message row between code and a conversation table created by LeAiDialogTable. The
 * table name travels with the row because each conversation has its own table.
 */
package com.lenovo.browser.database;

/**
 * One message of an AI conversation, stored in the conversation's own table (TableName). Numbers start at -1 (never set).
 */
public class LeAiDialogSqlModel {

    private long mId = -1;
    /**
     * Names the table the row is read from or written to; it is not one of the table's columns.
     */
    private String mTableName;
    private String mContent;
    /**
     * Stored in an INTEGER column that defaults to 0, unlike the -1 start value here.
     */
    private long mContentId = -1;
    private long mCreated = -1;
    private long mDate = -1;

    public long getId() {
        return mId;
    }

    public void setId(long value) {
        mId = value;
    }

    public String getTableName() {
        return mTableName;
    }

    public void setTableName(String value) {
        mTableName = value;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String value) {
        mContent = value;
    }

    public long getContentId() {
        return mContentId;
    }

    public void setContentId(long value) {
        mContentId = value;
    }

    public long getCreated() {
        return mCreated;
    }

    public void setCreated(long value) {
        mCreated = value;
    }

    public long getDate() {
        return mDate;
    }

    public void setDate(long value) {
        mDate = value;
    }
}
