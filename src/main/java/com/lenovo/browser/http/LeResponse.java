/*
 * Carries one request outcome to a LeCallBack; the body is stored untyped and cast to T only when
 * read, so one object can hold the raw text and later the converted value.
 */
package com.lenovo.browser.http;

/**
 * What a LeRequest hands its callback: the body (first the raw text, then whatever
 * LeCallBack.convertResponse made of it) or the throwable of a failure.
 */
public class LeResponse<T> {

    private Object mBody;
    private Throwable mThrowable;

    /**
     * The cast is unchecked, so a body of the wrong type is not caught here but only where the
     * caller uses the returned T.
     */
    @SuppressWarnings("unchecked")
    public T body() {
        return (T) mBody;
    }

    public void setBody(Object body) {
        mBody = body;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }

    public void setThrowable(Throwable throwable) {
        mThrowable = throwable;
    }

    @Override
    public String toString() {
        return "LeResponse{body=" + mBody + ", throwable=" + mThrowable + "}";
    }
}
