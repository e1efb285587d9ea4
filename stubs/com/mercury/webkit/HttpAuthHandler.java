// Stand-in for the web engine fork (com.mercury.webkit), which no registry serves: the engine is not rebuilt; wraps the system WebView's handler.
package com.mercury.webkit;

public class HttpAuthHandler {
    private final android.webkit.HttpAuthHandler mBase;

    HttpAuthHandler(android.webkit.HttpAuthHandler base) {
        mBase = base;
    }

    public boolean useHttpAuthUsernamePassword() { return mBase.useHttpAuthUsernamePassword(); }
    public void cancel() { mBase.cancel(); }
    public void proceed(String username, String password) { mBase.proceed(username, password); }
}
