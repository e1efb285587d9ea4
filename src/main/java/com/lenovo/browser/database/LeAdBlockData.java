/*
 * Plain holder for one host's ad-block record. All three fields start null, and no setter checks
 * or links them, so a partly filled record is possible.
 */
package com.lenovo.browser.database;

/**
 * The ad-block rule of one host: the template it uses and the code to inject.
 */
public class LeAdBlockData {

    private String mHost;
    private String mTemplate;
    private String mCode;

    public String getHost() {
        return mHost;
    }

    public void setHost(String value) {
        mHost = value;
    }

    public String getTemplate() {
        return mTemplate;
    }

    public void setTemplate(String value) {
        mTemplate = value;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String value) {
        mCode = value;
    }
}
