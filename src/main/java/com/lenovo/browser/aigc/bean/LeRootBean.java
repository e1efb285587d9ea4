/*
 * Read-only after parsing, with no setters. toString gives the code and message for logging.
 */
package com.lenovo.browser.aigc.bean;

/** Error body of the AI server: a code (401 token expired, 500 server error) and a message. */
public class LeRootBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "LeRootBean{code=" + code + ", msg='" + msg + "'}";
    }
}
