/*
 * Read-only after parsing, like the other response beans. The token sits one level down, inside
 * data.
 */
package com.lenovo.browser.aigc.bean;

/** Answer of the AI token call: code (10000 = success) and the access token. */
public class LeLAATokenBean {
    private int code;
    private String msg;
    private AccessTokenBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public AccessTokenBean getData() {
        return data;
    }

    public static class AccessTokenBean {
        private String accessToken;

        public String getAccessToken() {
            return accessToken;
        }
    }

    @Override
    public String toString() {
        // data is left out, so the access token never appears in logged text.
        return "LeLAATokenBean{code=" + code + ", msg='" + msg + "'}";
    }
}
