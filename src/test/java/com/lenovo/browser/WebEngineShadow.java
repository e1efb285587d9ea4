/*
 * Robolectric shadow for WebView that maps single-step history moves onto ShadowWebView's back and
 * forward methods, and writes a small MIME web archive to the requested path. Only steps of -1 and
 * 1 are handled. The archive callback gets the path on success or null when the write fails.
 */
package com.lenovo.browser;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileWriter;
import java.io.IOException;

/**
 * What the web engine does that the JVM host's WebView provider doesn't: steps through the tab's history
 * (the pages loaded into it) and writes web archives. Tests that need it add it to their shadows.
 */
@Implements(WebView.class)
public class WebEngineShadow extends ShadowWebView {
    @Implementation
    protected boolean canGoBackOrForward(int steps) {
        // Example: -1 asks canGoBack, 1 asks canGoForward, and 0 or 2 give false without looking
        // at history.
        return steps == -1 ? canGoBack() : steps == 1 && canGoForward();
    }

    @Implementation
    protected void goBackOrForward(int steps) {
        if (steps == -1) goBack();
        if (steps == 1) goForward();
    }

    @Implementation
    protected void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback) {
        // basename is used as the file path as given; autoname is ignored.
        try (FileWriter out = new FileWriter(basename)) {
            out.write("MIME-Version: 1.0\r\nContent-Type: multipart/related; type=\"text/html\"\r\n\r\n<html></html>\r\n");
        } catch (IOException e) {
            // Null reports the failure, and the return stops the success callback from firing as
            // well.
            callback.onReceiveValue(null);
            return;
        }
        callback.onReceiveValue(basename);
    }
}
