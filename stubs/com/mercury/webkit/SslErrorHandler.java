// Stand-in for the web engine fork (com.mercury.webkit), which no registry serves: the engine is not rebuilt; wraps the system WebView's handler.
package com.mercury.webkit;

public class SslErrorHandler {
    private final android.webkit.SslErrorHandler mBase;

    SslErrorHandler(android.webkit.SslErrorHandler base) {
        mBase = base;
    }

    public void proceed() { mBase.proceed(); }
    public void cancel() { mBase.cancel(); }
}
