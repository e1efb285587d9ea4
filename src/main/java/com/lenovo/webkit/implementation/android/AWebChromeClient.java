/*
 * Adapts the platform WebView's chrome callbacks to the browser. Window, progress, title, icon,
 * scroll, custom-view and file-chooser events go to an array of AWebChromeClientListener, and
 * JavaScript dialogs are answered here when the listeners or the blockAllJsConfirm flag decide it.
 * A web page's camera or microphone request passes through up to four gates in order: two boolean
 * preference switches, a per-host decision stored in LeSettingWebPmManager, an in-app dialog, and
 * the Android runtime permission request when the app lacks the permission. Grants and denials are
 * posted to the UI thread of LeMainActivity.sInstance; when that is null, onPermissionRequest
 * returns without answering. Listeners are added through the constructor or setChromeListener and
 * dropped by clean().
 */
package com.lenovo.webkit.implementation.android;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.LePermissionManager;
import com.lenovo.browser.R;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.settinglite.LeSettingWebPmManager;
import com.lenovo.browser.settinglite.model.LeWebPermissionItemModel;
import com.lenovo.webkit.basic.IHook;
import com.lenovo.webkit.utils.WVLog;

class AWebChromeClient extends WebChromeClient{
	/**
	 * Set only by blockAllJsConfirm and never reset here. While true, beforeunload dialogs are
	 * confirmed, confirm() dialogs are cancelled and onJsTimeout returns true, all without showing
	 * anything.
	 */
	private boolean blockAllJsConfire = false;
    
    private AWebView mWebView;
    /**
     * Listeners in registration order, every one polled for each event. The array is null until
     * the first add and again after clean(). It is never resized in place; each add replaces it
     * with a new array.
     */
    private AWebChromeClientListener[] mChromeListeners;
    
    public AWebChromeClient(AWebView webView, AWebChromeClientListener listener) {
        this.mWebView = webView;
        setChromeListener(listener);
    }
    
    /**
     * A null listener is ignored, but a duplicate is appended again and will then receive every
     * event twice. Example: with two listeners, a new array of length 3 receives both by copy, and
     * the new listener goes into index 2.
     */
    private void addChromeListener(AWebChromeClientListener l) {
        if (l == null) {
            return;
        }
        if (mChromeListeners == null) {
            mChromeListeners = new AWebChromeClientListener[1];
            mChromeListeners[0] = l;
        } else {
            int nLen = mChromeListeners.length;
            AWebChromeClientListener[] wbLs = new AWebChromeClientListener[nLen + 1];
            System.arraycopy(mChromeListeners, 0, wbLs, 0, nLen);
            wbLs[nLen] = l;
            mChromeListeners = wbLs;
        }
    }
    
	/**
	 * One-way switch. There is no matching call to clear the flag, so the setting lasts for the
	 * life of this client.
	 */
	public void blockAllJsConfirm() {
		blockAllJsConfire = true;
	}
    
    /**
     * After this, the loops that test for null skip forwarding. A later setChromeListener starts
     * again from a one-element array.
     */
    public void clean() {
        mChromeListeners = null;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return super.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        super.getVisitedHistory(callback);
    }

    @Override
    public void onCloseWindow(WebView window) {
        // Every listener is told that the window closed; the WebView argument is not passed on.
        if (mChromeListeners == null) {
            return;
        }
        for (int i = 0; i < mChromeListeners.length; i++) {
            mChromeListeners[i].onCloseWindow();
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WVLog.d(2, "onCreateWindow");
        if (mChromeListeners != null) {
            for (int i = 0; i < mChromeListeners.length; i++) {
                // This is the link URL under the last hit test, or null when the touch was not on
                // a plain anchor. It is recomputed for each listener but gives the same value
                // every time.
                String hrefUrl = getClickedUrl(view);
                AndroidView webView = mChromeListeners[i].onCreateWindow(false, hrefUrl);
                if (webView != null) {
                    ((WebView.WebViewTransport) resultMsg.obj).setWebView(webView.getWebView());
                    resultMsg.sendToTarget();
                    return true;
                }
            }
        }
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (mChromeListeners != null) {
            for (int i = 0, len = mChromeListeners.length; i < len; i ++) {
                mChromeListeners[i].onGeolocationPermissionsShowPrompt(origin, callback);
            }
        }
    }

    @Override
    public void onHideCustomView() {
        WVLog.d(2, "onHideCustomView");
        for (int i = 0; i < mChromeListeners.length; i++) {
            mChromeListeners[i].onHideCustomView();
        }
        mWebView.asExploreView().dismissTopPopedView();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        boolean check = true;
        if (AndroidView.mTestListener != null && AndroidView.mTestListener.onJsAlert(view, url, message, result)) {
            result.cancel();
            return true;
        }
        
        for (int i = 0; i < mChromeListeners.length; i++) {
            if (!mChromeListeners[i].onJsAlert(view, url, message, result)) {
                check = false;
            }
        }

        if (check) {
            result.cancel();
            return true;
        }
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        if (blockAllJsConfire) {
            result.confirm();
            return true;
        }
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if (blockAllJsConfire) {
            result.cancel();
            return true;
        }
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        boolean check = false;
        if (AndroidView.mTestListener != null && AndroidView.mTestListener.onJsPrompt(view, url, message, defaultValue, result)) {
            result.cancel();
            return true;
        }
        
        for (int i = 0; i < mChromeListeners.length; i++) {
            if (mChromeListeners[i].onJsPrompt(view, url, message, defaultValue,
                    result)) {
                check = true;
            }
        }
        if (check) {
            result.cancel();
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsTimeout() {
        if (blockAllJsConfire) {
            return true;
        }
        return super.onJsTimeout();
    }
    
    /**
     * Type codes that are passed to showWebPermissionDialog. CAM and RECORD_AUDIO also serve as
     * keys for the per-host decisions in LeSettingWebPmManager. CAM_LOC is used only for the
     * dialog of a combined request.
     */
    private static final int CAM = 1;
    private static final int RECORD_AUDIO = 2;
    private static final int CAM_LOC = 4;
    
    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        Context mContext = LeMainActivity.sInstance;
        if (mContext == null) {
            return;
        }

        String[] check = request.getResources();
        final int len = check == null ? 0 : check.length;
        // For a one-element list, this is a case-insensitive exact match against a platform
        // resource constant.
        final boolean hasVideoPermission = len == 1 && !TextUtils.isEmpty(check[0]) && check[0].equalsIgnoreCase(PermissionRequest.RESOURCE_VIDEO_CAPTURE);
        final boolean hasAudioPermission = len == 1 && !TextUtils.isEmpty(check[0]) && check[0].equalsIgnoreCase(PermissionRequest.RESOURCE_AUDIO_CAPTURE);
        boolean hasLocAndCamPermission = false;

        // With two or more resources, one camera or microphone entry is enough to choose the
        // combined path, even if the other entries are something else.
        if (len > 1) {
            for (int i = 0; i < len; i++) {
                if (!TextUtils.isEmpty(check[i]) && (check[i].equalsIgnoreCase(PermissionRequest.RESOURCE_VIDEO_CAPTURE) || check[i].equalsIgnoreCase(PermissionRequest.RESOURCE_AUDIO_CAPTURE))) {
                    hasLocAndCamPermission = true;
                }
            }
        }

        if (hasVideoPermission) {//Video
            // The switch defaults to TRUE when it has never been written. When it is off, the
            // request is denied with no dialog and nothing is stored.
            LeSharedPrefUnit mDBPrefUnit = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_web_premission_camers_sw", Boolean.TRUE);
            if (!mDBPrefUnit.getBoolean()) {
                request.deny();
                return;
            }
            onRequestWebPermission(request , R.string.web_permission_title , R.string.permission_camera_webpage_des , R.string.permission_camera_webpage_des , Manifest.permission.CAMERA, CAM);
        } else if (hasAudioPermission) {//Mic
            // The microphone path reads the switch stored under the "video" key. The combined path
            // below reads this switch and the camera switch together.
            LeSharedPrefUnit mDBPrefUnit = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_web_premission_video_sw", Boolean.TRUE);
            if (!mDBPrefUnit.getBoolean()) {
                request.deny();
                return;
            }
            onRequestWebPermission(request , R.string.web_permission_title , R.string.permission_mic_webpage_des , R.string.permission_mic_webpage_des , Manifest.permission.RECORD_AUDIO, RECORD_AUDIO);
        } else if (hasLocAndCamPermission) {//Camera and Mic
            // The dialog title becomes the origin's host when there is one; otherwise the generic
            // title resource is used.
            String requestText = mContext.getString(R.string.p_camera_location_title);
            String requestTitle = mContext.getString(R.string.web_permission_title);
            final Uri uri = request.getOrigin();
            final String host;
            if (uri != null && !TextUtils.isEmpty(uri.getHost())) {
                requestTitle = uri.getHost();
                host = uri.getHost();
            } else {
                host = "";
            }
            LeSharedPrefUnit vidoPrefs = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_web_premission_video_sw", Boolean.TRUE);
            LeSharedPrefUnit camPrefs = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_web_premission_camers_sw", Boolean.TRUE);
            // If either switch is off, the whole combined request is denied.
            if (!vidoPrefs.getBoolean() || !camPrefs.getBoolean()) {
                request.deny();
                return;
            }

            // micState holds the stored entry for CAM and camLocState the entry for RECORD_AUDIO;
            // a state of 1 means allowed. When both entries exist, the request is granted only if
            // both are 1. When exactly one exists and is 1, the single-permission flow runs for
            // the other type, and a grant there grants every requested resource. A stored 0 denies
            // at once. When neither exists, or there is no host, the combined dialog below is
            // shown.
            if (!TextUtils.isEmpty(host)) {
                LeWebPermissionItemModel micState = LeSettingWebPmManager.getInstance().getHostIsInList(mContext, host, CAM);
                LeWebPermissionItemModel camLocState = LeSettingWebPmManager.getInstance().getHostIsInList(mContext, host, RECORD_AUDIO);
                if (micState != null && camLocState != null) {
                    if (micState.getmState() == 1 && camLocState.getmState() == 1) {
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                    return;
                } else {
                    if (micState != null && camLocState == null) {
                        if (micState.getmState() == 1) {
                            onRequestWebPermission(request , R.string.web_permission_title , R.string.permission_mic_webpage_des , R.string.permission_mic_webpage_des , Manifest.permission.RECORD_AUDIO, RECORD_AUDIO);
                        } else {
                            request.deny();
                        }
                        return;
                    } else {
                        if (camLocState != null && micState == null) {
                            if (camLocState.getmState() == 1) {
                                onRequestWebPermission(request , R.string.web_permission_title , R.string.permission_camera_webpage_des , R.string.permission_camera_webpage_des , Manifest.permission.CAMERA, CAM);
                            } else {
                                request.deny();
                            }
                            return;
                        }
                    }
                }
            }

            // micPer holds the app's CAMERA status and camPer its RECORD_AUDIO status. Both must
            // already be granted to take the first branch.
            int micPer = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
            int camPer = ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO);

            if (micPer == PackageManager.PERMISSION_GRANTED&& camPer == PackageManager.PERMISSION_GRANTED) {
                // The app holds both permissions, so only the in-app dialog is needed. The answer
                // is stored as 1 or 0 under both CAM and RECORD_AUDIO for the host, when one is
                // known, and then applied to the request on the UI thread.
                LePermissionManager.getInstance().showWebPermissionDialog(mContext, requestTitle, requestText, CAM_LOC, new LePermissionManager.AcionListener() {
                    @Override
                    public void doAction() {
                        LeMainActivity.sInstance.runOnUiThread(new Runnable() {
                            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                            public void run() {
                                if (!TextUtils.isEmpty(host)) {
                                    LeSettingWebPmManager.getInstance().addWebPermissionData(mContext, new LeWebPermissionItemModel(1, host), CAM);
                                    LeSettingWebPmManager.getInstance().addWebPermissionData(mContext, new LeWebPermissionItemModel(1, host), RECORD_AUDIO);
                                }
                                request.grant(request.getResources());
                            }
                        });
                    }

                    @Override
                    public void doCancel() {
                        LeMainActivity.sInstance.runOnUiThread(new Runnable() {
                            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                            public void run() {
                                if (!TextUtils.isEmpty(host)) {
                                    LeSettingWebPmManager.getInstance().addWebPermissionData(mContext, new LeWebPermissionItemModel(0, host), CAM);
                                    LeSettingWebPmManager.getInstance().addWebPermissionData(mContext, new LeWebPermissionItemModel(0, host), RECORD_AUDIO);
                                }
                                request.deny();
                            }
                        });
                    }
                });
            }
            else {
                // At least one runtime permission is missing. Accepting the dialog starts the
                // one-at-a-time runtime requests for CAMERA and then RECORD_AUDIO. In this branch
                // neither accepting nor cancelling stores a per-host decision.
                final Context permContext = mContext;
                LePermissionManager.getInstance().showWebPermissionDialog(mContext, requestTitle, requestText, CAM_LOC , new LePermissionManager.AcionListener() {
                    @Override
                    public void doAction() {
                        requestCamMicPermissions(permContext, request, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 0);
                    }

                    @Override
                    public void doCancel() {
                        LeMainActivity.sInstance.runOnUiThread(new Runnable() {
                            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                            public void run() {
                                request.deny();
                            }
                        });
                    }
                });
            }
        } else {
            // Resources other than camera or microphone capture are granted without any check.
            LeMainActivity.sInstance.runOnUiThread(new Runnable() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                public void run() {
                    request.grant(request.getResources());
                }
            });
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (AndroidView.mTestListener != null) {
            AndroidView.mTestListener.onProgressChanged(view, newProgress);
        }
        
        mWebView.progressChange(newProgress);
        WVLog.d(2, "onProgressChanged");
        
        if (mChromeListeners == null) {
            return;
        }
        for (int i = 0; i < mChromeListeners.length; i++) {
            mChromeListeners[i].onProgressChange(mWebView.asExploreView(),
                    newProgress);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (AndroidView.mTestListener != null) {
            AndroidView.mTestListener.onReceivedIcon(view, icon);
        }
        if(mChromeListeners == null) {
            return;
        }
        for (int i = 0; i < mChromeListeners.length; i++) {
            mChromeListeners[i].onReceivedIcon(mWebView.asExploreView(), icon);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        WVLog.d(2, "onReceivedTitle: " + title);
        if (AndroidView.mTestListener != null) {
            AndroidView.mTestListener.onReceivedTitle(view, title);
        }
        
        // The owning view is told about the new title before any listener sees it.
        mWebView.receivedTitle();
        
        if (mChromeListeners == null) {
            return;
        }
        for (int i = 0; i < mChromeListeners.length; i++) {
            mChromeListeners[i].onReceivedTitle(mWebView.asExploreView(), title);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onRequestFocus(WebView view) {
        super.onRequestFocus(view);
    }

    /**
     * This is not a WebChromeClient override; it only relays the caller's scroll offsets to every
     * listener.
     */
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (mChromeListeners != null) {
            for (int i = 0; i < mChromeListeners.length; i++) {
                mChromeListeners[i].onScrollChanged(l, t, oldl, oldt);
            }
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if(mChromeListeners == null) {
            return;
        }
        IHook<Object> customViewCallback = new IHook<Object>() {
            private CustomViewCallback mCallback;
            
            @Override
            public void done(Object result) {
                if (mCallback != null)
                    mCallback.onCustomViewHidden();
            }
            
            // Returning this lets the anonymous hook receive its callback in the same expression
            // that creates it.
            public IHook<Object> setCallback(CustomViewCallback callback) {
                mCallback = callback;
                return this;
            }
        }.setCallback(callback);
        
        for (AWebChromeClientListener listener : mChromeListeners) {
            if (listener.onShowCustomView(view, customViewCallback)) {
                return;
            }
        }
    }
    
    @Override
    public boolean onShowFileChooser(WebView webView,
            ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        openFileChooser(filePathCallback, fileChooserParams);
        return true;
    }
    
    public void setChromeListener(AWebChromeClientListener l) {
        addChromeListener(l);
    }
    
    private String getClickedUrl(WebView view){
        // Only SRC_ANCHOR_TYPE results yield a URL; any other hit type, or a null result, gives
        // null.
        WebView.HitTestResult clickedUrl = view.getHitTestResult();
        if(clickedUrl!=null&&WebView.HitTestResult.SRC_ANCHOR_TYPE == clickedUrl.getType()){
            String url = clickedUrl.getExtra();
            WVLog.d("WebView clicked URL: " + url);
            return url;
        }
        return null;
    }
    
    private Uri getUploadFilePath(final ValueCallback<Uri[]> uploadFile,
            FileChooserParams fileChooseparams, boolean callback) {
        if (mChromeListeners == null) {
            return null;
        }
        IHook<Uri> fileSelectedCallBack = new IHook<Uri>() {
            @Override
            public void done(Uri result) {
                if (result == null) {
                    uploadFile.onReceiveValue(null);
                    return;
                }
                uploadFile.onReceiveValue(new Uri[]{result});
            }
        };
        
        for (int i = 0; i < mChromeListeners.length; i++) {
            Uri result = mChromeListeners[i].onSelectLocalFile(
                    fileSelectedCallBack, fileChooseparams);
            if (result != null) {
                return result;
            }
        }
        return null;
    }
    
    private void openFileChooser(ValueCallback<Uri[]> uploadFile,
            FileChooserParams fileChooseparams) {
        WVLog.d(2, "openFileChooser");
        // The Uri returned here is not used; the page gets its answer only through the hook.
        getUploadFilePath(uploadFile, fileChooseparams, true);
    }

    private void requestCamMicPermissions(final Context context, final PermissionRequest request, final String[] permissions, final int index) {
        // This walks the permissions array recursively, skipping entries already granted, and
        // grants all requested resources once index passes the end. Example: [CAMERA,
        // RECORD_AUDIO] with CAMERA held and RECORD_AUDIO not: index 0 moves to 1, RECORD_AUDIO is
        // requested, and on success index 2 grants the request. Any refusal denies the whole
        // request, and nothing is stored per host.
        if (index >= permissions.length) {
            LeMainActivity.sInstance.runOnUiThread(new Runnable() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                public void run() {
                    request.grant(request.getResources());
                }
            });
            return;
        }
        if (ContextCompat.checkSelfPermission(context, permissions[index]) == PackageManager.PERMISSION_GRANTED) {
            requestCamMicPermissions(context, request, permissions, index + 1);
            return;
        }
        final Runnable deny = new Runnable() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void run() {
                request.deny();
            }
        };
        LePermissionManager.getInstance().requestPermission(context, permissions[index], new LePermissionManager.AcionListener() {
            @Override
            public void doAction() {
                // The permission is checked again because doAction alone does not prove the system
                // actually granted it.
                if (ContextCompat.checkSelfPermission(context, permissions[index]) == PackageManager.PERMISSION_GRANTED) {
                    requestCamMicPermissions(context, request, permissions, index + 1);
                } else {
                    LeMainActivity.sInstance.runOnUiThread(deny);
                }
            }

            @Override
            public void doCancel() {
                LeMainActivity.sInstance.runOnUiThread(deny);
            }
        });
    }

    /**
     * Single-permission flow used by the camera and microphone paths. desc is the dialog text when
     * the app already holds the permission; desc0 is the text when the permission must still be
     * requested at runtime.
     */
    private void onRequestWebPermission(final PermissionRequest request, final int titleID, final int desc, final int desc0, final String permission, final int permissionType) {
        final Context mContext = LeMainActivity.sInstance;
        if (mContext == null) {
            return;
        }
        String requestText;
        String requestTitle = mContext.getString(titleID);
        final String host;
        final Uri uri = request.getOrigin();
        if (uri != null && !TextUtils.isEmpty(uri.getHost())) {
            requestTitle = uri.getHost();
            host = uri.getHost();
        } else {
            host = "";
        }

        // A stored per-host decision is applied without asking again
        if (!TextUtils.isEmpty(host)) {
            LeWebPermissionItemModel itemState = LeSettingWebPmManager.getInstance().getHostIsInList(mContext, host, permissionType);
            if (itemState != null) {
                if (itemState.getmState() == 1) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
                return;
            }
        }

        requestText = mContext.getString(desc);

        int checkPermission = ContextCompat.checkSelfPermission(mContext, permission);

        // The app already holds the permission, so only the in-app dialog is shown. The answer is
        // stored for the host when one is known, then applied on the UI thread.
        if (checkPermission == PackageManager.PERMISSION_GRANTED) {
            LePermissionManager.getInstance().showWebPermissionDialog(mContext, requestTitle, requestText, permissionType, new LePermissionManager.AcionListener() {
                @Override
                public void doAction() {
                    LeMainActivity.sInstance.runOnUiThread(new Runnable() {
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        public void run() {
                            if (!TextUtils.isEmpty(host)) {
                                LeSettingWebPmManager.getInstance().addWebPermissionData(mContext, new LeWebPermissionItemModel(1, host), permissionType);
                            }
                            request.grant(request.getResources());
                        }
                    });
                }

                @Override
                public void doCancel() {
                    LeMainActivity.sInstance.runOnUiThread(new Runnable() {
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        public void run() {
                            if (!TextUtils.isEmpty(host)) {
                                LeSettingWebPmManager.getInstance().addWebPermissionData(mContext, new LeWebPermissionItemModel(0, host), permissionType);
                            }
                            request.deny();
                        }
                    });
                }
            });
        } else {
            // The app lacks the permission, so the in-app dialog comes first and the runtime
            // request follows it.
            String requestText0 = mContext.getString(desc0);
            LePermissionManager.getInstance().showWebPermissionDialog(mContext, requestTitle, requestText0, permissionType , new LePermissionManager.AcionListener() {
                @Override
                public void doAction() {
                    // If the permission was granted while the dialog was open, the request is
                    // granted at once and no decision is stored.
                    if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED) {
                        LeMainActivity.sInstance.runOnUiThread(new Runnable() {
                            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                            public void run() {
                                request.grant(request.getResources());
                            }
                        });
                    } else {
                        LePermissionManager.getInstance().requestPermission(mContext, permission, new LePermissionManager.AcionListener() {
                            @Override
                            public void doAction() {
                                // After the runtime request the permission is checked again. The
                                // result is stored for the host as 1 or 0 and then applied.
                                if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED) {
                                    LeMainActivity.sInstance.runOnUiThread(new Runnable() {
                                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                                        public void run() {
                                            if (!TextUtils.isEmpty(host)) {
                                                LeSettingWebPmManager.getInstance().addWebPermissionData(mContext, new LeWebPermissionItemModel(1, host), permissionType);
                                            }
                                            request.grant(request.getResources());
                                        }
                                    });
                                } else {
                                    // The 0 decision is stored on the callback's thread before the
                                    // denial is posted to the UI thread.
                                    if (!TextUtils.isEmpty(host)) {
                                        LeSettingWebPmManager.getInstance().addWebPermissionData(mContext, new LeWebPermissionItemModel(0, host), permissionType);
                                    }
                                    LeMainActivity.sInstance.runOnUiThread(new Runnable() {
                                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                                        public void run() {
                                            request.deny();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void doCancel() {
                                // A cancelled runtime request denies the page, and no decision is
                                // stored for the host.
                                LeMainActivity.sInstance.runOnUiThread(new Runnable() {
                                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                                    public void run() {
                                        request.deny();
                                    }
                                });
                            }
                        });
                    }
                }

                @Override
                public void doCancel() {
                    // Declining the in-app dialog stores a 0 decision for the host. Later requests
                    // from that host are then denied at the stored-decision step without showing a
                    // dialog.
                    if (!TextUtils.isEmpty(host)) {
                        LeSettingWebPmManager.getInstance().addWebPermissionData(mContext, new LeWebPermissionItemModel(0, host), permissionType);
                    }
                    LeMainActivity.sInstance.runOnUiThread(new Runnable() {
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        public void run() {
                            request.deny();
                        }
                    });
                }
            });
        }
    }
}
