/*
 * The constructor always throws UnsupportedOperationException, so no instance can exist and
 * create() never returns normally.
 */
package com.android.webview.chromium;

/**
 * The bundled kernel's WebView provider. The kernel is not part of this build: there is nothing to
 * create, so create() fails, and WebCoreLauncher/ChromiumLoader keep the system WebView.
 */
public class WebViewChromiumFactoryProvider {
    public WebViewChromiumFactoryProvider() {
        throw new UnsupportedOperationException("web core kernel not bundled");
    }

    /**
     * The delegate is not used; the exception comes from the constructor.
     */
    public static WebViewChromiumFactoryProvider create(Object delegate) {
        return new WebViewChromiumFactoryProvider();
    }
}
