/*
 * Filled in stages: the raw text must be set before HiCallBack.convertResponse reads it and sets
 * the body or the throwable. For String callbacks the body stays null and getResult holds the
 * answer.
 */
package com.lenovo.browser.asr.net;

/** Outcome of one request: the raw text, the converted body and the failure, if any. */
public class Response<T> {
    private T body;
    private String result;
    private Throwable throwable;

    public T body() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
