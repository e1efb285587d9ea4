package com.lenovo.webkit;

import android.webkit.JsPromptResult;

import com.lenovo.webkit.utils.WVLog;

import java.lang.reflect.Method;

/**
 * JsPromptResult is used to handle the result of a JavaScript prompt() dialog.
 */
public class LeJsPromptResult {

    Object mJsPromptResult;
    /**
     * Wraps the given platform or Mercury prompt result.
     */
    public LeJsPromptResult(Object result) {
        mJsPromptResult = result;
    }

    /**
     * Handle a confirmation response from the user.
     */
    public void confirm(String result) {

        if (mJsPromptResult == null) {
            return;
        }

        if(mJsPromptResult instanceof JsPromptResult) {
            ((JsPromptResult)mJsPromptResult).confirm(result);

        }
        else {
            // Any object that is not the platform prompt result is treated as
            // com.mercury.webkit.JsPromptResult, with the class looked up by name at run time.
            try {
                Class clazz = Class.forName("com.mercury.webkit.JsPromptResult");
                Method method = clazz.getDeclaredMethod("confirm", String.class);
                method.setAccessible(true);
                method.invoke(mJsPromptResult, result);
            }
            catch (Exception e) {
                WVLog.e("reflect js prompt exception: " + e.toString());
            }
            catch (Error e) {
                WVLog.e("reflect js prompt error: " + e.toString());
            }
        }
    }
}
