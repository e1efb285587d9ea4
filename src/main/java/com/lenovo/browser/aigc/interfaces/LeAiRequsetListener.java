/*
 * Answer pieces arrive as a plain Object, so each implementation casts them to whatever its
 * request produces.
 */
package com.lenovo.browser.aigc.interfaces;

/** Progress of a streamed AI request: each piece of the answer, the end, or a failure. */
public interface LeAiRequsetListener {
    /** A piece of the answer; needClear: the text shown so far is replaced. */
    void onSuccess(Object object, boolean needClear);

    void onError();

    void onFinish(boolean isError);
}
