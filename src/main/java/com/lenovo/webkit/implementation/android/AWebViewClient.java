/*
 * Receives the system WebView's navigation callbacks. For each one it updates the owning
 * AWebView's page and security state first, then passes the event to its AWebViewClientListener
 * array. When the static test hook is set, it sees the raw callback before anything else. The
 * class remembers the current page URL so that each sub-resource request can be judged first- or
 * third-party and offered to the blocking filter. A yes from the filter replaces the resource with
 * an empty response.
 */
package com.lenovo.webkit.implementation.android;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lenovo.webkit.utils.WVLog;

import java.util.ArrayList;
import java.util.List;

/**
 * WebViewClient of the system-WebView back-end: keeps the AWebView's tab and security state and hands
 * navigation events to the AWebViewClientListeners (the AndroidView host).
 */
class AWebViewClient extends WebViewClient {
    private final AWebView mWebView;
    /**
     * Grown by copying on each add. It is null until a listener is added and again after clean();
     * while null, listener dispatch is skipped and shouldInterceptRequest falls through to the
     * default.
     */
    private AWebViewClientListener[] mClientListeners;
    /**
     * The top-level page URL. It is set on page start and refreshed from the view on every
     * resource load, and shouldInterceptRequest reads it to find the page host.
     */
    private String mCurrentUrl;

    public AWebViewClient(AWebView webView, AWebViewClientListener listener) {
        mWebView = webView;
        setClientListener(listener);
    }

    /**
     * Null is ignored. A second add appends, so listeners are asked in the order they were
     * registered.
     */
    public void setClientListener(AWebViewClientListener listener) {
        if (listener == null) {
            return;
        }
        if (mClientListeners == null) {
            mClientListeners = new AWebViewClientListener[]{listener};
        } else {
            AWebViewClientListener[] array = new AWebViewClientListener[mClientListeners.length + 1];
            System.arraycopy(mClientListeners, 0, array, 0, mClientListeners.length);
            array[mClientListeners.length] = listener;
            mClientListeners = array;
        }
    }

    public void clean() {
        mClientListeners = null;
    }

    /** The first listener returning true wins; false when there are no listeners. */
    public boolean onInterceptUrlLoading(WebView view, String url) {
        if (mClientListeners != null) {
            for (AWebViewClientListener l : mClientListeners) {
                if (l.onInterceptUrlLoading(mWebView.asExploreView(), url)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // The history is not copied when nobody listens.
        if (view == null || mClientListeners == null) {
            return;
        }
        // Flattens the back-forward list into URLs, oldest first, skipping null entries. A list of
        // three items gives three URLs, and every listener receives that list together with the
        // new url.
        WebBackForwardList list = view.copyBackForwardList();
        List<String> visitedUrls = new ArrayList<String>();
        if (list != null) {
            for (int i = 0; i < list.getSize(); i++) {
                WebHistoryItem item = list.getItemAtIndex(i);
                if (item != null) {
                    visitedUrls.add(item.getUrl());
                }
            }
        }
        for (AWebViewClientListener l : mClientListeners) {
            l.doUpdateVisitedHistory(mWebView.asExploreView(), visitedUrls, url, isReload);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Keeps mCurrentUrl in step with the page that is loading resources, for the third-party
        // test in shouldInterceptRequest.
        mCurrentUrl = view.getUrl();
        if (AndroidView.mTestListener != null) {
            AndroidView.mTestListener.onLoadResource(view, url);
        }
        mWebView.onLoadResource();
        // The AWebView probes the resource's content security before any listener is told of the
        // load.
        mWebView.probeResourceContentSecurityState(url);
        if (mClientListeners != null) {
            for (AWebViewClientListener l : mClientListeners) {
                l.onLoadResource(mWebView.asExploreView(), url);
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        WVLog.d(1, "onPageStarted " + url);
        // Set before listeners run, so later sub-resource requests are compared with the new
        // page's host.
        mCurrentUrl = url;
        if (AndroidView.mTestListener != null) {
            AndroidView.mTestListener.onPageStarted(view, url, favicon);
        }
        mWebView.pageStart();
        mWebView.probeSecurityState(url);
        if (mClientListeners != null) {
            for (AWebViewClientListener l : mClientListeners) {
                l.onPageStarted(url);
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        WVLog.d(1, "onPageFinished " + url);
        if (AndroidView.mTestListener != null) {
            AndroidView.mTestListener.onPageFinished(view, url);
        }
        mWebView.pageFinished();
        if (mClientListeners != null) {
            for (AWebViewClientListener l : mClientListeners) {
                l.onPageFinish(mWebView.asExploreView(), url);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        WVLog.d(1, "onReceivedError " + errorCode + " " + failingUrl);
        if (AndroidView.mTestListener != null) {
            AndroidView.mTestListener.onReceivedError(view, errorCode, description, failingUrl);
        }
        mWebView.receivedError(view, errorCode, description, failingUrl);
        if (mClientListeners != null) {
            for (AWebViewClientListener l : mClientListeners) {
                l.onReceivedError(mWebView.asExploreView(), errorCode, description, failingUrl);
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        WVLog.d(1, "onReceiveSSLError ");
        // LeSslProcessor makes the certificate decision, and the AWebView is then given the error.
        // The listeners are not told of SSL errors.
        LeSslProcessor.handSSlError(view.getContext(), view, handler, error, 0);
        mWebView.sslError(error);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // With no listeners, or no URL, the request loads in the default way.
        if (mClientListeners == null || request == null || request.getUrl() == null) {
            return super.shouldInterceptRequest(view, request);
        }
        String url = request.getUrl().toString();
        // A main-frame request may be answered with a listener's own response, and the first
        // non-null one is returned. Sub-resources go to the blocking filter instead, and a
        // main-frame request never does.
        if (request.isForMainFrame()) {
            for (AWebViewClientListener l : mClientListeners) {
                WebResourceResponse response = l.shouldInterceptRequest(mWebView.asExploreView(), url);
                if (response != null) {
                    return response;
                }
            }
        } else if (!TextUtils.isEmpty(request.getUrl().getHost()) && !TextUtils.isEmpty(mCurrentUrl)) {
            // Filtering needs both hosts. A request without a host, such as a data: URL, or one
            // made before any page has started, is not filtered.
            String topDomain = Uri.parse(mCurrentUrl).getHost();
            boolean isThirdDomain = !request.getUrl().getHost().equals(topDomain);
            for (AWebViewClientListener l : mClientListeners) {
                // A response without data blocks the resource.
                if (l.shouldInterceptRequest(url, topDomain, resourceType(request.getUrl()), isThirdDomain)) {
                    return new WebResourceResponse(null, null, null);
                }
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * The system WebView does not say what a sub-resource is; it is told from the file extension
     * (engine resource type numbers: 2 style sheet, 3 script, 4 image, 5 font, 8 media, -1 other).
     */
    private static int resourceType(Uri uri) {
        // getPath() leaves out the query and the fragment, so /a/app.js?v=2 still ends with .js. A
        // null path becomes empty and gives -1.
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase();
        if (path.endsWith(".js")) return 3;
        if (path.endsWith(".css")) return 2;
        // Matched against the whole lowercased path, so /img/Logo.JPEG gives 4 while
        // /img/logo.jpeg.txt gives -1.
        if (path.matches(".*\\.(png|jpe?g|gif|webp|bmp|svg|ico)$")) return 4;
        if (path.matches(".*\\.(woff2?|ttf|otf|eot)$")) return 5;
        // A path ending in .ts is counted as media. A path with no extension, such as /api/data,
        // gives -1.
        if (path.matches(".*\\.(mp4|m3u8|webm|mp3|m4a|ts)$")) return 8;
        return -1;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WVLog.d(1, "shouldOverrideUrlLoading " + url);
        if (AndroidView.mTestListener != null) {
            AndroidView.mTestListener.shouldOverrideUrlLoading(view, url);
        }
        mWebView.shouldOverrideUrl();
        // While the error page is showing, a navigation is cancelled before any listener sees it
        // if the string about:blank ends with url; an exact about:blank load is one such case.
        if (mWebView.getState().isErrorPageShow() && "about:blank".endsWith(url)) {
            return true;
        }
        // Every listener is asked, even after one has said yes. The navigation is overridden if
        // any listener returns true.
        boolean b = false;
        if (mClientListeners != null) {
            for (AWebViewClientListener l : mClientListeners) {
                b |= l.shouldOverrideUrlLoading(mWebView.asExploreView(), url);
            }
        }
        return b;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The request-based overload goes through the string version, so both paths share the test
        // hook, the error-page rule and the listeners.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }
}
