/*
 * HiHttp sets these package-private fields on its network thread before the callback runs on the
 * main thread. toString prints the raw reply text under the label "body", not the parsed object.
 */
package com.tencent.qqminisdk.lenovolib.userauth.httplib;

/** What a HiHttp request hands its callback: HTTP code, raw text, parsed body or the failure. */
public class Response {
    int code;
    String text;
    Object body;
    Throwable throwable;

    public Object body() {
        return body;
    }

    public int code() {
        return code;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", body=" + text + ", throwable=" + throwable + "}";
    }
}
