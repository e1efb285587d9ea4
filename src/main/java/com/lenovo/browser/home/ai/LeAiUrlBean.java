package com.lenovo.browser.home.ai;

/** Answer of a call to an AI helper / history address (only its code and message are read). */
public class LeAiUrlBean {
    public int code;
    public String msg;
}
