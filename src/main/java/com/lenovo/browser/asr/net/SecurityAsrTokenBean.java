/*
 * Plain holder whose public fields match the reply's JSON keys, so HiCallBack can fill it through
 * Gson; nothing here checks the values.
 */
package com.lenovo.browser.asr.net;

import java.io.Serializable;

/** Reply of the ASR token request: code 10000 = success, data carries the token and its expiry. */
public class SecurityAsrTokenBean implements Serializable {
    public int code;
    public String message;
    public Data data;

    public static class Data implements Serializable {
        public String accessToken;
        /** expiry, "yyyy-MM-dd HH:mm" */
        public String expires;
    }
}
