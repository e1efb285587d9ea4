package com.lenovo.browser.home.ai;

/** Answer of the AI helper config call: the address of the helper page to show. */
public class LeAiHelperBean {
    public int code;
    public String msg;
    public HelperBean data;

    public static class HelperBean {
        private String showUrl;

        public String getShowUrl() {
            return showUrl;
        }
    }
}
