/*
 * Forwards the Mercury engine's WebViewClient callbacks to the owning AWebView, to a growable
 * array of AWebViewClientListener objects, to the MeVideoManager singleton and to AndroidView's
 * static test listener. Page-start and resource callbacks record the page URL in mCurrentUrl.
 * shouldInterceptRequest later compares each request's host against that URL to flag third-domain
 * requests. Listeners run in insertion order: some callbacks stop at the first listener that
 * claims the event, others notify every listener. Media and float-video callbacks go straight to
 * MeVideoManager with both the explore view and the real web view. clean() drops all listeners,
 * and later callbacks then skip the listener loops.
 */
package com.lenovo.webkit.implementation.mercury;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.ValueCallback;

import com.lenovo.webkit.utils.HttpAuthenticationDialog;
import com.lenovo.webkit.utils.WVLog;
import com.lenovo.webkit.video.MeVideoManager;
import com.mercury.webkit.HttpAuthHandler;
import com.mercury.webkit.SslErrorHandler;
import com.mercury.webkit.WebBackForwardList;
import com.mercury.webkit.WebHistoryItem;
import com.mercury.webkit.WebResourceRequest;
import com.mercury.webkit.WebResourceResponse;
import com.mercury.webkit.WebView;
import com.mercury.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.chromium.media.MediaPlayerProxy;

@SuppressLint("NewApi")
class AWebViewClient extends WebViewClient {

	/**
	 * Request header key whose value shouldInterceptRequest parses as an integer content-type code
	 * for the listeners.
	 */
	private static final String CONTENT_TYPE_NAME = "Content-Type";
    /**
     * Null until a non-null listener is added, and null again after clean().
     * Every callback checks it for null before indexing it.
     */
    private AWebViewClientListener[] mClientListeners;
    /**
     * Owning view; listeners receive its asExploreView() result rather than the engine WebView
     * passed to each callback.
     */
    private AWebView mWebView;

    /**
     * Page URL used for third-domain checks, refreshed from view.getUrl() in onPageStarted and
     * onLoadResource. While it is null or empty, shouldInterceptRequest skips the listeners.
     */
    String mCurrentUrl = null;
    public AWebViewClient(AWebView webView, AWebViewClientListener listener) {
        super();
        mWebView = webView;
        // A null listener leaves mClientListeners null, so every listener loop is skipped until
        // one is added.
        setClientListener(listener);
    }

    /**
     * Copies the array into one a slot larger on every add, so listeners keep insertion order. For
     * example, adding a third listener gives a length-3 array with the new one at index 2. There
     * is no duplicate check, so a listener added twice is notified twice.
     */
    private void addClientListener(AWebViewClientListener listener) {
        if (listener == null)
            return;
        if (mClientListeners == null) {
            mClientListeners = new AWebViewClientListener[1];
            mClientListeners[0] = listener;
        } else {
            int size = mClientListeners.length;
            AWebViewClientListener[] array = new AWebViewClientListener[size + 1];
            System.arraycopy(mClientListeners, 0, array, 0, size);
            array[size] = listener;
            mClientListeners = array;
        }
    }

    public void clean() {
        // The client stays attached to its WebView, so callbacks keep arriving. Video,
        // test-listener and owning-view forwarding still run; only the listener loops stop.
        mClientListeners = null;
    }

    @Override
    public void closeFloatVideoView(int currentHashCode) {
        Log.e("AWebViewClient.java", "call MeVideoManager.getInstance().closeFloatVideoView");
        MeVideoManager.getInstance().closeFloatVideoView(currentHashCode);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url,
            boolean isReload) {
        // A null view skips listener notification entirely, not just the history scan.
        if (view != null) {
            // The full back/forward list is rebuilt on every history update. Null items are
            // skipped, so visitedUrls can be shorter than getSize().
            WebBackForwardList back_forword_list = view.copyBackForwardList();
            List<String> visitedUrls = new ArrayList<String>();
            if (back_forword_list != null) {
                for (int i = 0; i < back_forword_list.getSize(); i++) {
                    WebHistoryItem item = back_forword_list.getItemAtIndex(i);
                    if (item != null) {
                        visitedUrls.add(item.getUrl());
                        Log.d("LeWebViewPool", "item: " + item.getUrl() + ", title: " + item.getTitle() + ", " + item.getOriginalUrl());
                    }
                }
            }
            for (int i = 0; mClientListeners != null && i < mClientListeners.length; i++) {
                mClientListeners[i].doUpdateVisitedHistory(mWebView.asExploreView(), visitedUrls, url, isReload);
            }
        }
    }

    @Override
    public boolean isInFloatVideoViewMode(int videoHashCode, int playerState,
            boolean isMainFrame) {
    	
        // A main-frame query asks the manager's overall float state; a subframe query asks about
        // the given video hash only.
        if(isMainFrame){
            return MeVideoManager.getInstance().isInFloatViewMode();
        }else {
            return MeVideoManager.getInstance().isInFloatViewMode(videoHashCode);
        }
    }

    @Override
    public void onEditableFocusedNodeChanged() {
        if (mClientListeners != null) {
            // Stops at the first listener that returns true, so later listeners do not see a
            // change that an earlier one handled.
            for (AWebViewClientListener clientListener : mClientListeners) {
                boolean set = clientListener.onEditableFocusedNodeChanged();
                if (set) {
                    break;
                }
            }
        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        super.onFormResubmission(view, dontResend, resend);
    }

    /**
     * Returns true as soon as one listener claims the URL. It returns false when there are no
     * listeners or every listener declines.
     */
    public boolean onInterceptUrlLoading(WebView view, String url) {
        boolean handled = false;
        if (mClientListeners != null) {
            for (int i = 0; i < mClientListeners.length; i++) {
                handled = mClientListeners[i].onInterceptUrlLoading(mWebView.asExploreView(), url);
                if (handled) {
                    break;
                }
            }
        }
        return handled;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Records the page's URL, not the resource url, so third-domain checks compare requests
        // against the page that loads them.
        mCurrentUrl = view.getUrl();
        mWebView.asExploreView();

        if (AndroidView.mTestListener != null) {
            mWebView.asExploreView();
            AndroidView.mTestListener.onLoadResource(view, url);
        }
        // Each resource's content security is probed before the listeners are told about it.
        mWebView.probeResourceContentSecurityState(url);
        
        for (int i = 0; mClientListeners != null && i < mClientListeners.length; i++) {
            mClientListeners[i].onLoadResource(mWebView.asExploreView(), url);
        }
    }

    @Override
    public void onMediaPlayerBufferingUpdate(int currentHashCode, int videoHashCode,
            int percent) {
        // Media callbacks pass their hash codes to the manager unchanged, together with both forms
        // of the owning view.
        MeVideoManager.getInstance().onMediaPlayerBufferingUpdate(mWebView.asExploreView(), mWebView.getRealWebView(), currentHashCode, videoHashCode, percent);
    }

    @Override
    public void onMediaPlayerComplete(int currentHashCode, int videoHashCode) {
        MeVideoManager.getInstance().onMediaPlayerComplete(mWebView.asExploreView(), mWebView.getRealWebView(), currentHashCode, videoHashCode);
    }

    @Override
    public void onMediaPlayerError(int currentHashCode, int what, int extra) {
        MeVideoManager.getInstance().onMediaPlayerError(mWebView.asExploreView(), mWebView.getRealWebView(), currentHashCode, what, extra);
    }

    @Override
    public void onMediaPlayerOpen(int currentHashCode, int videoHashCode) {
        MeVideoManager.getInstance().onMediaPlayerOpen(mWebView.asExploreView(), mWebView.getRealWebView(), currentHashCode, videoHashCode);
    }

    @Override
    public void onMediaPlayerPrepared(int currentHashCode, int videoHashCode) {
        MeVideoManager.getInstance().onMediaPlayerPrepared(mWebView.asExploreView(), mWebView.getRealWebView(), currentHashCode, videoHashCode);
    }

    @Override
    public void onMediaPlayerSeekComplete(int currentHashCode,
            int videoHashCode) {
        MeVideoManager.getInstance().onMediaPlayerSeekComplete(mWebView.asExploreView(), mWebView.getRealWebView(), currentHashCode, videoHashCode);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    	mWebView.asExploreView();
        if (AndroidView.mTestListener != null) {
            mWebView.asExploreView();
            AndroidView.mTestListener.onPageFinished(view, url);
        }

        // The back/forward list is only read for the log line; the listeners get just the url.
        WebBackForwardList list = view.copyBackForwardList();
        WVLog.d(1, "onPageFinished " 
                + list.getCurrentIndex() + " t: " 
                + list.getSize() + " " 
                + url + " curr-url: " + view.getUrl());
        // Every listener is notified before super.onPageFinished runs.
        if (mClientListeners != null) {
            for (int i = 0; i < mClientListeners.length; i++) {
                mClientListeners[i].onPageFinish(mWebView.asExploreView(), url);
            }
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mCurrentUrl = view.getUrl();
        mWebView.asExploreView();

        if (AndroidView.mTestListener != null) {
            mWebView.asExploreView();
            AndroidView.mTestListener.onPageStarted(view, url, favicon);
        }
        // The main page's security state is probed before the video manager and the listeners
        // learn of the new page.
        mWebView.probeSecurityState(url);
        WVLog.d(1, "onPageStarted CSM resetSync, startSync " + url);
        MeVideoManager.getInstance().onPageStarted(view);
        
        // A pending scroll-block fling state is reset on each page start; the null check covers
        // asExploreView() returning null.
        if (mWebView.asExploreView() != null && mWebView.asExploreView().isScrollBlockFlingShow()) {
            mWebView.asExploreView().resetScrollBlockStatus();
        }

        if (mClientListeners != null) {
            for (int i = 0; i < mClientListeners.length; i++) {
                // Listeners receive only the URL here, not a view.
                mClientListeners[i].onPageStarted(url);
            }
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        mWebView.asExploreView();

        if (AndroidView.mTestListener != null) {
            mWebView.asExploreView();
            AndroidView.mTestListener.onReceivedError(view, errorCode, description, failingUrl);
        }

        /*
         * ignore errors which are not main page errors
         */
        WVLog.d(1, "onReceivedError " + description + " " + errorCode
                                       + " fail-url:" + failingUrl 
                                       + " view.url:" + view.getUrl() 
                                       + " view.originalUrl:" + view.getOriginalUrl());
        
        if ((failingUrl == null || failingUrl.equals(view.getUrl()) || failingUrl.equals(view.getOriginalUrl()))
        		&& (failingUrl != null || errorCode == -12)
        		) {
            WVLog.d(1, "onReceivedError show with: " + description + " " + errorCode 
                    + "curr url: " + view.getUrl() + " orig: " + view.getOriginalUrl() + " url: " + failingUrl);
             // The owning view handles the error first, and the listeners are notified after it.
             mWebView.receivedError(view, errorCode, description, failingUrl);
            if (mClientListeners != null) {
                for (int i = 0; i < mClientListeners.length; i++) {
                    mClientListeners[i].onReceivedError(mWebView.asExploreView(), errorCode, description,failingUrl);

                }
            }
        }

    }
    
  

    @Override
    public void onReceivedHttpAuthRequest(final WebView view,
            final HttpAuthHandler handler, final String host,
            final String realm) {
        String username = null;
        String password = null;
        String[] httpAuthUsernamePassword = null;
        // Saved credentials are used only if the handler allows them, the view is non-null, and
        // the view returns exactly a two-element array. The assignment inside the condition fills
        // httpAuthUsernamePassword.
        if (handler.useHttpAuthUsernamePassword() && view != null
                && (httpAuthUsernamePassword = view.getHttpAuthUsernamePassword(
                        host, realm)) != null && httpAuthUsernamePassword.length == 2) {
            username = httpAuthUsernamePassword[0];
            password = httpAuthUsernamePassword[1];
        }
        // Both parts must be non-null; otherwise the user is asked through a dialog, and the
        // request waits until it is confirmed or cancelled.
        if (username != null && password != null) {
            handler.proceed(username, password);
        } else {
            final HttpAuthenticationDialog dialog = new HttpAuthenticationDialog(
                    view.getContext(), host, realm);
            dialog.setOkListener(new HttpAuthenticationDialog.OkListener() {
                @Override
                public void onOk(String host, String realm, String username,
                        String password) {
                    // Entered credentials are stored for this host and realm before proceeding. A
                    // later request for the same pair can then skip the dialog when the handler
                    // permits stored credentials.
                    setHttpAuthUsernamePassword(view, host, realm, username,
                            password);
                    handler.proceed(username, password);
                }
            });
            dialog.setCancelListener(new HttpAuthenticationDialog.CancelListener() {
                @Override
                public void onCancel() {
                    // Cancelling the dialog cancels the auth request instead of leaving it
                    // pending.
                    handler.cancel();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm,
            String account, String args) {
        super.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
    	WVLog.d(1, "onReceiveSSLError ");
        // The handler chosen depends on the device clock's current year. Below the threshold the
        // time-specific processor handles the error, otherwise the general one does. The owning
        // view is told of the error either way, after the processor.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        if (year < 2018) {
            LeSslProcessor.handSSlErrorForTime(view.getContext(), view, handler, error);
        } else {
            LeSslProcessor.handSSlError(view.getContext(), view, handler, error);
        }
        mWebView.sslError(error);
    }
    @Override
    public void onRequestHideVideoControls(int currentHashCode,
            int videoHashCode) {
        MeVideoManager.getInstance().onRequestHideVideoControls(mWebView.asExploreView(), mWebView.getRealWebView(), currentHashCode, videoHashCode);
    }

    @Override
    public void onRequestRelocateVideoControls(int currentHashCode,
            int videoHashCode, float x, float y, float width, float height) {
        MeVideoManager.getInstance().onRequestRelocateVideoControls(mWebView.asExploreView(), mWebView.getRealWebView(), currentHashCode, videoHashCode, x, y, width, height);
    }

    @Override
    public void onRequestShiftVideoControls(float left, float top) {
    	MeVideoManager.getInstance().onRequestShiftVideoControls(mWebView.asExploreView(), mWebView.getRealWebView() ,left, top);
    }

    @Override
    public void onRequestShowVideoControls(int currentHashCode,
            int videoHashCode, float x, float y, float width, float height) {
        MeVideoManager.getInstance().onRequestShowVideoControls(mWebView.asExploreView(), mWebView.getRealWebView(), currentHashCode, videoHashCode, x, y, width, height);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    public void onTraffic(String host, int domainType, int fileSize) {
        if (mClientListeners != null) {
            for (int i = 0; i < mClientListeners.length; i++) {
                // Every listener is notified, with no early stop.
                mClientListeners[i].onTraffic(host, domainType, fileSize);
            }
        }
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        super.onUnhandledKeyEvent(view, event);
    }

    @Override
    public boolean promptUserToSavePassword(ValueCallback<Integer> callback) {
        if (mClientListeners != null) {
            // Returns true at the first listener that consumes the prompt. A false result means no
            // listener took the callback.
            for (AWebViewClientListener clientListener : mClientListeners) {
                boolean consumed = clientListener.onPromptUserToSavePassword(callback);
                if (consumed) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Appends rather than replaces, so earlier listeners stay registered.
     */
    public void setClientListener(AWebViewClientListener listener) {
        addClientListener(listener);
    }

    public void setHttpAuthUsernamePassword(WebView view, String host,
            String realm, String username, String password) {
        // Does nothing for a null view.
        if (view != null) {
            view.setHttpAuthUsernamePassword(host, realm, username, password);
        }
    }

    @Override
    public void setIsInFloatViewMode(int videoHashCode, int playerState,
            boolean isFloatViewMode) {
        // Only the video hash and the flag reach the manager; playerState is not forwarded.
        MeVideoManager.getInstance().setIsInFloatViewMode(videoHashCode, isFloatViewMode);
    }

    @Override
    public void setMediaPlayer(MediaPlayerProxy mediaPlayer) {
        MeVideoManager.getInstance().setMediaPlayer(mediaPlayer);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view,
            WebResourceRequest request) {
        // Listeners are consulted only when listeners exist, the request has a non-empty host, and
        // a page URL is recorded. Otherwise super supplies the response.
        if(mClientListeners != null && request != null 
                && request.getUrl() !=null && !TextUtils.isEmpty(request.getUrl().getHost())
                && !TextUtils.isEmpty(mCurrentUrl)){
            String url = request.getUrl().toString();
            String topDomian = Uri.parse(mCurrentUrl).getHost();
            boolean isThirdDomain = !request.getUrl().getHost().equals(topDomian);
            Map<String, String> headers = request.getRequestHeaders();
            // The value stays -1 when the header is missing or empty, or when it does not parse as
            // an integer. The parse failure is logged, not rethrown.
            int contentType = -1;
            
	        if(headers != null &&headers.containsKey(CONTENT_TYPE_NAME)){
                String temp = headers.get(CONTENT_TYPE_NAME);
                if(!TextUtils.isEmpty(temp)){
                    try{
                        contentType = Integer.parseInt(temp);
                    }catch(NumberFormatException e){
                        WVLog.e("Content Type Format Error!");
                        e.printStackTrace();
                    }
                }
            }
            for(int i=0;i<mClientListeners.length;i++){
                // The first listener returning true blocks the request. An empty response with
                // null mime type, encoding and data replaces the real load.
                if(mClientListeners[i].shouldInterceptRequest(
                        url, topDomian, contentType, isThirdDomain)){
                    return new WebResourceResponse(null, null, null); 
                }
            }
            return super.shouldInterceptRequest(view, request);
        }
        
            
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean b = false;
        WVLog.d(1, "shouldOverrideUrlLoading " + url);

        mWebView.asExploreView();
        if (AndroidView.mTestListener != null) {
            mWebView.asExploreView();
            AndroidView.mTestListener.shouldOverrideUrlLoading(view, url);

        }
        // While the error page is shown, a url that passes the about:blank check is reported as
        // handled. Neither the listeners nor super see it then.
        if (mWebView.getState().isErrorPageShow()
                && "about:blank".endsWith(url)) {
            WVLog.e("about:blank after errorPageShow -> skip");
            b = true;
        } else {
            if (mClientListeners != null) {
                // a true from any listener decides
                for (int i = 0; i < mClientListeners.length; i++) {
                    // Because of |=, every listener is still called even after one has returned
                    // true.
                    b |= mClientListeners[i].shouldOverrideUrlLoading(mWebView.asExploreView(), url);
                }
            }
            if (!b) {
                // super is consulted only when every listener declined.
                b = super.shouldOverrideUrlLoading(view, url);
            }
        }
        return b;
    }
}
