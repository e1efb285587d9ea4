/*
 * The fields have no setters and keep their defaults unless a JSON parser fills them reflectively.
 * toString prints all three for logs.
 */
package com.lenovo.browser.aigc.bean;

/** Answer of the AI file / page summary calls: code, message and the result data. */
public class LeLAABean {
    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "LeLAABean{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
