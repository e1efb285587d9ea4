/*
 * Base of request callbacks. Every hook is empty except convertResponse, which fills Response.body
 * from the raw text unless T is String.
 */
package com.lenovo.browser.asr.net;

import com.google.gson.Gson;

/**
 * Callbacks of a Request. convertResponse turns the raw text into T (Gson; String stays as it is);
 * the other methods do nothing unless overridden. onSuccess(String) receives streamed text lines
 * and plain string results.
 */
public abstract class HiCallBack<T> {
    /**
     * Target class of convertResponse; String or null means no parsing happens.
     */
    protected final Class<T> mClazz;

    public HiCallBack(Class<T> clazz) {
        mClazz = clazz;
    }

    public void onStart(Request request) {
    }

    @SuppressWarnings("unchecked")
    public void convertResponse(Response<T> response) {
        String result = response.getResult();
        // Skipping leaves body null, so String callbacks read getResult instead.
        if (mClazz == null || mClazz == String.class || result == null) {
            return;
        }
        try {
            response.setBody(new Gson().fromJson(result, mClazz));
        } catch (Exception e) {
            // A parse failure clears the body and records the exception on the response instead of
            // throwing.
            response.setBody(null);
            response.setThrowable(e);
        }
    }

    public void onSuccess(Response<T> response) {
    }

    public void onSuccess(String result) {
    }

    public void onError(Response<T> response) {
    }

    public void onFinish(Response<T> response) {
    }

    public void uploadProgress(long current, long total) {
    }
}
