/*
 * JSON reply holder. The dictionary part is optional, so dictContent and its explanations can be
 * null even when code signals success.
 */
package com.lenovo.browser.padcontent.model;

/**
 * Translation reply: code 10000 and message "Success" on success; data echoes the request id and
 * holds the translation and, for single words, dictionary explanations.
 */
public class LeTranslateResultBean {
    public int code;
    public String message;
    public LeTranslateResulInfo data;

    public static class LeTranslateResulInfo {
        public String req;
        public String target;
        public DictContent dictContent;
    }

    public static class DictContent {
        public String[] explanations;
    }
}
