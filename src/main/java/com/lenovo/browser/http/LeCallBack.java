/*
 * Base class for request callbacks; the class given at construction decides whether
 * convertResponse turns a String body into an object. All the other hooks are empty defaults to
 * override as needed.
 */
package com.lenovo.browser.http;

import com.google.gson.Gson;

/**
 * Callback of a LeRequest. convertResponse (on the network thread) turns the JSON text of the body
 * into the class given here with Gson; String.class keeps the text. The other methods run on the
 * delivery handler and do nothing unless overridden. Stream requests report chunks through
 * onAISuccess, failures through onAIError and the end through onAIFinish.
 */
public abstract class LeCallBack<T> {

    private final Class<T> mClass;

    public LeCallBack(Class<T> clazz) {
        mClass = clazz;
    }

    public void convertResponse(LeResponse<T> response) {
        Object body = response.body();
        // Conversion runs only on a String body with a target other than String; a body already of
        // another type, or a null class, is left as it is. A parse failure thrown by Gson
        // propagates out of this method.
        if (mClass != null && mClass != String.class && body instanceof String) {
            response.setBody(new Gson().fromJson((String) body, mClass));
        }
    }

    public void onStart(LeRequest<T> request) {
    }

    public void onSuccess(LeResponse<T> response) {
    }

    public void onError(LeResponse<T> response) {
    }

    public void onFinish() {
    }

    public void uploadProgress(long current, long total) {
    }

    /** A stream chunk; needClearHistory tells the server has reset the conversation. */
    public void onAISuccess(String result, boolean needClearHistory, boolean isEnd) {
        // The reset flag is dropped here, so a subclass that must react to a reset has to override
        // this three-argument overload rather than the two-argument one.
        onAISuccess(result, isEnd);
    }

    public void onAISuccess(String result, boolean isEnd) {
    }

    public void onAIError(LeResponse<T> response) {
    }

    public void onAIFinish(boolean isError) {
    }
}
