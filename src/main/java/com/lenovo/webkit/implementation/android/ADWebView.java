/*
 * Adapts a platform WebView, wrapped in AndroidView, to the IWebView interface. The interface is
 * split across four inner adapters for navigation, UI, features and lifecycle, and all of them
 * read the shared mWebView field. Extra engine calls go through a LenovoWebView fetched from
 * LenovoEnvironment for the inner WebView; each of those calls returns early when it is null. The
 * constructor gives each instance a process-wide increasing token for logging, creates the
 * AndroidView, and hides browser controls when top control is unsupported or turned off in
 * settings. Callers reach the adapters through the as* accessors.
 */
package com.lenovo.webkit.implementation.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.webcore.LenovoEnvironment;
import com.lenovo.webcore.LenovoWebView;
import com.lenovo.webkit.basic.IEventClient;
import com.lenovo.webkit.basic.IFeatureControl;
import com.lenovo.webkit.basic.IHook;
import com.lenovo.webkit.basic.ILifeControl;
import com.lenovo.webkit.basic.INaviControl;
import com.lenovo.webkit.basic.IUIComponent;
import com.lenovo.webkit.basic.IWebView;
import com.lenovo.webkit.basic.ModuleJudger;
import com.lenovo.webkit.utils.UIUtils;
import com.lenovo.webkit.utils.WVLog;
import com.lenovo.webkit.video.MeVideoManager;

import java.util.Map;

public class ADWebView implements IWebView {
    /**
     * Returned unchanged by version().
     */
    public static final String Version = "ap-1.0";

    /**
     * sToken counts every instance ever built and mToken keeps this one's number. The first
     * instance gets 1 and the second gets 2, and numbers are not reused after release.
     */
    private int mToken;
    private static int sToken;

    private NaviControlImpl mNaviControlImpl;
    private UIComponentImpl mUIComponentImpl;
    private FeatureControlImpl mFeatureControlImpl;
    private LifeImpl mLifeCImpl;

    private LenovoWebView lenovoWebView;

    private AndroidView mWebView;

    public ADWebView(Context ctx, IEventClient eventClient) {
        // The lock is needed because ++ on a static field is not atomic. Without it, two threads
        // building views together could get the same token.
        synchronized (ADWebView.class) {
            mToken = ++sToken;
        }
        WVLog.d(4, "ADWebView-" + mToken + " create");
        mWebView = new AndroidView(ctx, this, eventClient);
        // The result may be null. Every later use of lenovoWebView checks for that first.
        lenovoWebView = LenovoEnvironment.getInstance().getLenovoWebView(mWebView.getWebView());
        if (lenovoWebView != null) {
            // Hidden is forced when the module lacks top control support or the setting disables
            // it. It is the same state closeControlState applies.
            if (!ModuleJudger.getInstance().isSupportTopControl()) {
                lenovoWebView.updateBrowserControlsState(LenovoWebView.ControlsState_Hidden, true);
            } else if (!LeGlobalSettings.isEnableTopControl()) {
                lenovoWebView.updateBrowserControlsState(LenovoWebView.ControlsState_Hidden, true);
            }
        }

        // The adapters hold no state of their own and read the outer fields, so one of each serves
        // the whole instance.
        mNaviControlImpl = new NaviControlImpl();
        mUIComponentImpl = new UIComponentImpl();
        mFeatureControlImpl = new FeatureControlImpl();
        mLifeCImpl = new LifeImpl();

    }

    @Override
    public String version() {
        return Version;
    }

    @Override
    public void setEventClient(IEventClient eventClient) {
        // The client is handed to the AndroidView's buildListener rather than stored here.
        if (mWebView == null) {
            throw new RuntimeException("no webimplment, call getView before");
        }
        mWebView.buildListener(eventClient);
    }

    @Override
    public IUIComponent asUIComponent() {
        return mUIComponentImpl;
    }

    @Override
    public IFeatureControl asFeatureControl() {
        return mFeatureControlImpl;
    }

    /**
     * Returns the AndroidView wrapper itself, not the inner WebView that getRealView gives.
     */
    @Override
    public Object shitcast() {
        return mWebView;
    }

    @Override
    public INaviControl asNaviControl() {
        return mNaviControlImpl;
    }

    @Override
    public ILifeControl asLifeControl() {
        return mLifeCImpl;
    }

    private class NaviControlImpl implements INaviControl {

        @Override
        public int getViewScrollY() {
            return mWebView.getWebView().getScrollY();
        }

        @Override
        public int getViewScrollYRange() {
            // Reports the content height as the scroll range, without subtracting the visible
            // height.
            return mWebView.getWebView().getContentHeight();
        }

        @Override
        public void testLoadInterface(String url) {
            // Loads the same way loadUrl does, passing false as the second argument.
            mWebView.loadUrl(url, false);
        }

        @Override
        public void prefetchDNS(String host) {
            if (lenovoWebView == null) {
                return;
            }
            lenovoWebView.prefetchDNS(host);
        }

        @Override
        public void updateTopControlState(boolean enable, boolean animate, boolean reset) {

        }

        @Override
        public void updateTopControlSnapBitmap(Object bitmap) {

        }

        @Override
        public void setTopControlHeight(final int height) {
            mWebView.setTopControlHeight(height);
        }

        @Override
        public void setEnableFullscreenPlayer(boolean enable) {

        }

        @Override
        public void setEnableAutoHideTopControl(boolean enable) {

        }

        @Override
        public void destroy() {
            mWebView.destroy();
        }

        @Override
        public void stopLoading() {
            mWebView.stopLoading();
        }

        @Override
        public void goback() {
            mWebView.goBack();
        }

        @Override
        public void goforward() {
            mWebView.goForward();
        }

        @Override
        public void reload() {
            mWebView.reload();
        }

        @Override
        public void backEditableFocus() {

        }

        @Override
        public void advanceEditableFocus() {

        }

        @Override
        public void canBackEditableFocus(ValueCallback<Boolean> resultCb) {
            // Answers false at once, on the caller's thread.
            resultCb.onReceiveValue(false);
        }

        @Override
        public void canAdvanceEditableFocus(ValueCallback<Boolean> resultCb) {
            resultCb.onReceiveValue(false);
        }

        @Override
        public boolean canGoback() {
            return mWebView.canGoBack();
        }

        @Override
        public boolean canGoforward() {
            return mWebView.canGoForward();
        }

        @Override
        public boolean canGo(int steps) {
            UIUtils.noimplement();
            return false;
        }

        @Override
        public void clearHistory() {
            mWebView.getWebView().clearHistory();
        }

        @Override
        public Object copyBackForwardList() {
            return mWebView.getWebView().copyBackForwardList();
        }

        @Override
        public void loadUrlWithHeader(String url, Map<String, String> headers) {
            // Headers go to AndroidView's map overload instead of the boolean form used by
            // loadUrl.
            mWebView.loadUrl(url, headers);
        }

        @Override
        public void loadUrl(String url) {
            mWebView.loadUrl(url, false);
        }

        @Override
        public void postUrl(String url, byte[] postData) {
            mWebView.postUrl(url, postData);
        }

        @Override
        public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            mWebView.getWebView().loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }

        @Override
        public void removeJSInterface(String interfaceName) {
            mWebView.removeJSInterface(interfaceName);
        }

        @Override
        public void addJSInterface(Object object, String interfaceName) {
            mWebView.addJSInterface(object, interfaceName);
        }

        @Override
        public int getProgress() {
            return mWebView.getCurrProgress();
        }

        @Override
        public String getTitle() {
            return mWebView.getCurrTitle();
        }

        @Override
        public String getUrl() {
            return mWebView.getCurrUrl();
        }

        @Override
        public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
            mWebView.evaluateJavascript(script, resultCallback);
        }

        @Override
        public void evaluateJavascriptInIsolatedWorld(String script, ValueCallback<String> resultCallback, int isolatedWorldId) {
            mWebView.evaluateJavascriptInIsolatedWorld(script, resultCallback, isolatedWorldId);
        }

        @Override
        public boolean isMobilePage() {
            return true;
        }

        @Override
        public void exitFullscreen() {

        }

        @Override
        public boolean isFullscreen() {
            return false;
        }

        @Override
        public boolean isReady() {
            return mWebView.isReady();
        }

        /**
         * The callback runs right away on the caller's thread and a null callback is ignored;
         * needScrollDown does not change anything.
         */
        public void showScreenshot(boolean needScrollDown, final Runnable callback) {
            if (callback != null){
                callback.run();
            }
        }

        @Override
        public void showScreenshot(ValueCallback<Uri> callback) {
            // Without a LenovoWebView the callback is never invoked, so callers must not wait on
            // it.
            if (lenovoWebView == null) {
                return;
            }
            lenovoWebView.showScreenShot(callback);
        }

        @Override
        public int getTouchMode() {
            return mWebView.getTouchMode();
        }

        @Override
        public void exitSeletionMode() {
            if (lenovoWebView == null){
                return;
            }
            lenovoWebView.hidePopupsAndClearSelection();
        }

        @Override
        public void closeControlState() {
            if (lenovoWebView == null) {
                return;
            }
            lenovoWebView.updateBrowserControlsState(LenovoWebView.ControlsState_Hidden, true);
        }

        @Override
        public void resetControlState() {
            if (lenovoWebView == null) {
                return;
            }
            // Unlike closeControlState, which applies Hidden animated, this applies Hidden, Shown
            // and Both in that order without animation.
            lenovoWebView.updateBrowserControlsState(LenovoWebView.ControlsState_Hidden, false);
            lenovoWebView.updateBrowserControlsState(LenovoWebView.ControlsState_Shown, false);
            lenovoWebView.updateBrowserControlsState(LenovoWebView.ControlsState_Both, false);
        }
    }

    //界面相关
    private class UIComponentImpl implements IUIComponent {

        @Override
        public View getAndroidView(Context ctx) {
            // The constructor already sets mWebView, so this normally returns the existing
            // wrapper. A new one is built only when the field is null, and then it has no event
            // client and needs a non-null context.
            if (mWebView != null) {
                return mWebView;
            }
            if (ctx == null) {
                throw new RuntimeException("context is null");
            }
            mWebView = new AndroidView(ctx, ADWebView.this, null);
            return mWebView;
        }

        @Override
        public View getRealView() {
            // Null-safe, unlike the navigation methods, which dereference mWebView directly.
            if (mWebView == null) {
                return null;
            } else {
                return mWebView.getWebView();
            }
        }

        @Override
        public int getContentHeight() {
            if (mWebView == null) {
                return 0;
            } else {
                return mWebView.getWebView().getContentHeight();
            }
        }

        @Override
        public float getScale() {
            if (mWebView == null) {
                return 0;
            } else {
                return mWebView.getWebView().getScale();
            }
        }

        @Override
        public void attach() {

        }

        @Override
        public void detach() {

        }
    }

    //功能相关
    private class FeatureControlImpl implements IFeatureControl {
        @Override
        public void setUATem(String ua) {

        }

        @Override
        public void setSupportMultiWindow(boolean support) {
            mWebView.setSupportMultiWindow(support);
        }

        @Override
        public void saveWebArchive(String filename, final IHook<String> callback) {
            // ".mht" is appended before saving, so "page" becomes "page.mht". The hook receives
            // whatever file name the WebView reports back, which may differ from the requested
            // one.
            String savedMHTFileName = filename + ".mht";
            mWebView.saveWebArchive(savedMHTFileName, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String fileName) {
                    callback.done(fileName);
                }
            });
        }

        @Override
        public void setCacheMode(int mode) {
            // Every cache-mode change also turns off password saving in the same WebSettings.
            mWebView.getWebView().getSettings().setSavePassword(false);
            mWebView.getWebView().getSettings().setCacheMode(mode);
        }

        @Override
        public Bitmap getSnapBitmap() {
            return null;
        }

        @Override
        public boolean pageUp(boolean top) {
            return mWebView.getWebView().pageUp(top);
        }

        @Override
        public boolean pageDown(boolean bottom) {
            return mWebView.getWebView().pageDown(bottom);
        }

        @Override
        public int getHitTestResult() {
            // A missing inner view gives UNKNOWN_TYPE. Otherwise the result is the type code of
            // the WebView's current hit test, such as a link or an image.
            if (mWebView.getWebView() == null) {
                return WebView.HitTestResult.UNKNOWN_TYPE;
            } else {
                return mWebView.getWebView().getHitTestResult().getType();
            }
        }

    }

    //生命周期
    private class LifeImpl implements ILifeControl {

        @Override
        public void release() {
            WVLog.d(4, "ADWebView-" + mToken + " release");
            // The token in the log line matches the one logged at creation, so create and release
            // entries can be paired.
            mWebView.release();
        }

        @Override
        public void restoreState(Bundle state) {
            mWebView.getWebView().restoreState(state);
        }

        @Override
        public void saveState(Bundle state) {
            mWebView.getWebView().saveState(state);
        }

        @Override
        public void switchBackground() {
            // WebView.onPause pauses this view's processing, such as animations and geolocation,
            // without touching other WebViews.
            mWebView.getWebView().onPause();
        }

        @Override
        public void switchForeground() {
            // The view is resumed before MeVideoManager is told, so the video manager sees a
            // running view. It receives both the wrapper and the inner WebView.
            mWebView.getWebView().onResume();
            MeVideoManager.getInstance().onWebViewResume(mWebView, mWebView.getWebView());
        }

        @Override
        public int myToken() {
            // The number assigned in the constructor, unique within this process.
            return mToken;
        }
    }
}
