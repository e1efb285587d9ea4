/*
 * Wraps one engine WebView (ASysWebView) for a browser tab, attaching its chrome client, view
 * client, shared settings and download listener, and passing navigation, script and focus calls
 * through to it. Alongside the page it keeps a TabState, an error page built from a popup
 * listener's view, and a coarse security state worked out from loaded URLs, resource URLs and SSL
 * errors; popup listeners are told each time that state changes. Scroll callbacks move a scroll
 * block in the parent AndroidView: onScrollChanged adds up scroll deltas, maps the total to a
 * block position and clamps it at the top or bottom. A self-reposting 500 ms check hides the block
 * once scrolling stops. Static flags make process-wide setup run on the first construction only.
 */
package com.lenovo.webkit.implementation.mercury;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.net.http.SslError;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.lenovo.browser.theme.LeDimen;
import com.lenovo.webkit.LeWebViewLocation;
import com.lenovo.webkit.basic.WebSettingManager;
import com.lenovo.webkit.implementation.android.AndroidCookieManager;
import com.lenovo.webkit.implementation.android.ErrorPage;
import com.lenovo.webkit.utils.SecurityState;
import com.lenovo.webkit.utils.UIUtils;
import com.lenovo.webkit.utils.WVLog;
import com.lenovo.webkit.video.MeVideoManager;
import com.mercury.webkit.DownloadListener;
import com.mercury.webkit.WebView;

import java.util.Map;

@SuppressLint("NewApi")
public class AWebView implements DownloadListener
{
  /**
   * Chooses which clamp resetoffsetY applies to mDeltaY; FULLSCREEN leaves the value as it is.
   */
  enum OFFSETY_TYPE
  {
    TOP, 
    BOTTOM, 
    FULLSCREEN;
  }

  static final String ABOUT_BLANK = "about:blank";
    private static final boolean DEBUG = false;
    private static final int SCROLLBLOCK_HEIGHT = 35;
    private static final int SCROLLBLOCK_MINICONTENTHEIGHT = 4;
    private static final int SCROLLBLOCK_MINIOFFSET = 2;
    private static final int SCROLLBLOCK_RIGHT_PADDING = 4;
    private static final int SCROLLBLOCK_WIDTH = 24;
    /**
     * Cleared by the first constructor after cookie manager init and the remote debugging check;
     * releseModule sets it back so the next AWebView repeats that setup.
     */
    private static boolean sFirstSetup = true;
    /**
     * Nothing in this class resets it, so the location provider and process mode are set at most
     * once while the class stays loaded.
     */
    private static boolean sFirstWebView = true;
    private AWebChromeClient mChromeClient;
    private Context mContext;
    /**
     * Block position in parent pixels, recomputed from offsetY on every scroll callback and then
     * clamped by resetoffsetY.
     */
    private int mDeltaY;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, handed to popup listeners for context menu
     * placement; stays null until a down event reaches dispatchTouchEvent.
     */
    private Point mDownPointer;
    private ADownloadListener mDownloadListener;
    private ErrorPage mErrorPage;
    private ErrorPageClickListener mErrorPageClickListener;
    /**
     * Grows by one slot per added listener; every notification loop walks it from the last added
     * to the first.
     */
    private AWebViewPopupListener[] mPopListeners;
    private AndroidView mParent;
    private TabState mState;
    private boolean mStandalone = false;
    private ScrollBlock mScrollBlock;
    private int mScrollBlockHeight;
    private int mScrollBlockRightPadding;
    private int mScrollBlockWidth;
    /**
     * The current state changes as URLs and SSL errors are probed, and the last one reported
     * starts as null so the first detectSecurityStateChange always notifies, even for NOT_SECURE.
     */
    private SecurityState mSecurityState;
    private SecurityState mLastSecurityState; //Last state
    private ASysWebView mWebView;
    private AWebViewClient mViewClient;
    private AWebSettings mWebSettings;
    /**
     * Running sum of vertical scroll deltas from onScrollChanged, in page pixels; this class never
     * resets it.
     */
    private int offsetY;
    private int titlebarheight;
    /**
     * Set when the block was pushed down to the titlebar height, so that once the titlebar hides
     * and the block sits exactly at that height it can drop back to 0.
     */
    private boolean bresetOffset = false;
    private boolean bshowTitlebar = false;

    private boolean bScrollStart = false;
    private boolean bScrollEnd = false;
    private boolean bScrolling = false;
    /**
     * Time of the last scroll callback, or -1 when no scroll sequence is running; -1 makes the
     * next callback start a sequence and post a ScrollStateHandler.
     */
    private long lastScrollUpdate = -1;


    /**
     * The startup preparation runs before the engine view is constructed, and both clients are
     * attached before the default settings are applied. A standalone view is not registered as a
     * settings observer, so later global setting changes are not pushed to it, though it still
     * receives the defaults.
     */
    @SuppressWarnings("deprecation")
    public AWebView(Context context, AWebChromeClientListener webChromeClientListener, AWebViewClientListener webViewClientListener,
            AWebViewPopupListener webViewPopupListener, boolean isLongClickEnable, JavascriptInterfaceBundle bundle, AndroidView parent,
            boolean isSingleWindowWebView)
    {
        checkThread();
        this.mContext = context;
        // reset returns the state itself, so the stored state starts out reset.
        this.mState = new TabState(this).reset();
        this.mParent = parent;
        mSecurityState = SecurityState.SECURITY_STATE_NOT_SECURE;
        mLastSecurityState = null;

        this.mStandalone = isSingleWindowWebView;

        firstWebViewStartUpPreparation();

        mWebView = new ASysWebView(context, this);

        if (sFirstSetup) {
            sFirstSetup = false;
            AndroidCookieManager.init(mContext);
            WVLog.d("CSM createInstance");
            if (WebSettingManager.getInstance().isRemoteDebugEnabled()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        mChromeClient = new AWebChromeClient(this, webChromeClientListener);
        mWebView.setWebChromeClient(mChromeClient);
        mViewClient = new AWebViewClient(this, webViewClientListener);
        mWebView.setWebViewClient(mViewClient);
        mWebSettings = AWebSettings.getInstance(context);
        if(!mStandalone)
            mWebSettings.addObserver(mWebView);
        mWebSettings.setupDefaultSettings(mWebView, isSingleWindowWebView);

        if (bundle != null)
        {
            mWebView.addJavascriptInterface(bundle.mObject, bundle.mInterfact);
        }

        if (isLongClickEnable)
        {
            mWebView.setOnLongClickListener(new WebViewLongClickLisenter());
        }

        addPopupListener(webViewPopupListener);

        // The download listener is this object, so WML links can be redirected before anything
        // reaches mDownloadListener.
        mWebView.setDownloadListener(this);

        mErrorPageClickListener = new ErrorPageClickListener();

        mWebView.resumeTimers();
    }

    /**
     * Copy-on-add: a new array one longer is filled with the old entries and the new listener goes
     * last. With two listeners, a third lands at index 2 and is notified first. Null is ignored;
     * duplicates are not checked.
     */
    private void addPopupListener(AWebViewPopupListener webViewPopupListener)
    {
        if (webViewPopupListener != null)
        {
            if (null == mPopListeners)
            {
                mPopListeners = new AWebViewPopupListener[1];
                mPopListeners[0] = webViewPopupListener;
            }
            else
            {
                int nSize = mPopListeners.length;
                AWebViewPopupListener[] l = new AWebViewPopupListener[nSize + 1];

                System.arraycopy(mPopListeners, 0, l, 0, nSize);
                l[nSize] = webViewPopupListener;
                mPopListeners = l;
            }
        }
    }

    /**
     * @param offset
     *            The back or forward step count.
     * @return True if the current page can go back or forward for offset step.
     */
    @SuppressLint("NewApi")
    private boolean canGoBackOrForward(int offset)
    {
        return mWebView.canGoBackOrForward(offset);
    }

    /**
     * Only logs through WVLog.etrack when the caller is off the main looper; the calling method
     * still goes on.
     */
    private static void checkThread()
    {
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            String st = "Error: A WebView method was called on "
                    + "thread '" + Thread.currentThread().getName() + "'. "
                    + "All WebView methods must "
                    + "be called on the UI thread. "
                    + "Future versions of WebView may not support use on other "
                    + "threads.";
            WVLog.etrack(st);
        }
    }


    /**
     * Listeners hear about a state only when it differs from the last one reported, so repeated
     * probes of the same scheme send nothing.
     */
    private final void detectSecurityStateChange()
    {

        if (null == mLastSecurityState || mLastSecurityState != mSecurityState)
        {
            mLastSecurityState = mSecurityState;
            WVLog.d("security detectSecurityStateChange " + mLastSecurityState.toString());
            int nlen;
            if (null != mPopListeners)
            {
                nlen = mPopListeners.length;
                for (int i = nlen - 1; i >= 0; --i)
                {
                    mPopListeners[i].onSecurityStateChange(mLastSecurityState);
                }
            }
        }
    }

    private void firstWebViewStartUpPreparation()
    {
        // For the first webview, set the location provider and the process mode.
        if (sFirstWebView)
        {
            sFirstWebView = false;
            WebView.setLocationProvider(LeWebViewLocation.getInstance());
            if (WebSettingManager.getInstance().getEnableSingleProcess())
            {
                WebView.setEnableMultiProcess(false);
            }
        }
    }

    /**
     * Any error page is dismissed and the tab state reset before the engine moves, so the new
     * history entry starts from a fresh state.
     */
    private void goBackOrForward(int offset)
    {
        checkThread();
        if (mErrorPage != null)
        {
            mErrorPage.handleDismiss(mParent.getPopLayout());
        }
        mState.reset();
        mWebView.goBackOrForward(offset);
    }
    
    /**
     * Starts the block's dismissal animation, then applies the final mDeltaY again so the block
     * keeps its last position.
     */
    private void onScrollEnd() {
	    bScrolling = false;
	    mParent.dismissScrollBlockWithAnimation();
		mParent.getScrollBlock().setTranslationY(mDeltaY);
		mParent.getScrollBlock().requestLayout();
    }

    /**
     * Stops any running dismissal so the block stays visible while the new scroll sequence runs.
     */
    private void onScrollStart() {
	    bScrolling = true;
	    mParent.stopBlockDismissAnimation();
    }

    /**
     * Re-arms only the cookie and debugging setup; the location provider flag stays cleared.
     */
    public static void releseModule()
    {
        sFirstSetup = true;
    }

    public final void addJavascriptInterface(Object object, String name)
    {
        mWebView.addJavascriptInterface(object, name);
    }

    public final void addPopupViewListener(AWebViewPopupListener webViewPopupListener)
    {
        addPopupListener(webViewPopupListener);
    }

    public void advanceEditableFocus()
    {
        mWebView.advanceEditableFocus();
    }

    public AndroidView asExploreView()
    {
        return mParent;
    }

    public final View asView()
    {
        return mWebView;
    }

    public void backEditableFocus()
    {
        mWebView.backEditableFocus();
    }

    public void canAdvanceEditableFocus(final ValueCallback<Boolean> callback)
    {
        mWebView.canAdvanceEditableFocus(callback);
    }

    public void canBackEditableFocus(ValueCallback<Boolean> callback)
    {
        mWebView.canBackEditableFocus(callback);
    }

    public boolean canGoBack()
    {
        return canGoBackOrForward(-1);
    }

    public boolean canGoForward()
    {
        return canGoBackOrForward(1);
    }

    public void destroy()
    {
        mWebView.destroy();
    }

    /**
     * Only ACTION_DOWN is handled: the state is dumped, marked as clicked by the user, and the
     * point is stored in one Point object that is reused for later touches.
     */
    public void dispatchTouchEvent(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
        		mState.dump();
            mState.setPageClick();
            if (null == mDownPointer)
            {
                mDownPointer = new Point();
            }
            mDownPointer.set((int) event.getRawX(), (int) event.getRawY());
        }
    }

    public final void evaluateJavascript(String script, ValueCallback<String> resultCallback)
    {
        mWebView.evaluateJavascript(script, resultCallback);
    }

    public final void evaluateJavascriptInIsolatedWorld(String script, ValueCallback<String> resultCallback, int nWorldId)
    {
        mWebView.evaluateJavascriptInIsolatedWorld(script, resultCallback, nWorldId);
    }
    
    /**
     * Returns null only if no engine view exists.
     */
    public Map<String, long[]> getAndResetNetworkStatData(long[] requestIntervals)
    {
        if (mWebView != null) {
            return mWebView.getAndResetNetworkStatData(requestIntervals);
        }
        return null;
    }

    public int getContentOffsetYPix()
    {
        return mWebView.getContentOffsetYPix();
    }

    public String getCurrTitle()
    {
        return mWebView.getTitle();
    }

    public String getCurrUrl()
    {
        return mWebView.getUrl();
    }

    public AWebSettings getLeWebSettings()
    {
        return mWebSettings;
    }

    public int getProgress()
    {
        return mWebView.getProgress();
    }

    public WebView getRealWebView()
    {
        return mWebView;
    }

    public TabState getState()
    {
        return mState;
    }

    public int getTitlebarHeight() {
        return LeDimen.getTitlebarHeight();
    }

    public int getViewScrollY()
    {
        return mWebView.getPageScrollY();
    }
    
    public int getViewScrollYRange()
    {
        return mWebView.getViewScrollYRange();
    }

    /**
     * Largest block position that keeps the block inside the parent, e.g. height 2000, block 100
     * and padding 20 give 1880.
     */
    public int getWebViewBottom()
    {
        return mParent.getHeight() - mParent.getScrollBlock().getHeight() - mParent.getScrollBottomPadding();
    }

    public void goBack()
    {
        goBackOrForward(-1);
        MeVideoManager.getInstance().onWebViewGoBack(mWebView);
    }

    public void goForward()
    {
        goBackOrForward(1);
        MeVideoManager.getInstance().onWebViewGoForward(mWebView);
    }

    /**
     * The block is allowed only for pages at least four parent heights tall, e.g. a 2000 px parent
     * needs a scroll range of 8000 or more.
     */
    public boolean isCanShowScrollBlock() {
    	if (getViewScrollYRange() >= mParent.getHeight()*4) {
    		return true;
    	}
        return false;
    }
    
    public boolean isMovedBottom(int deltaY)
    {
        return deltaY > getWebViewBottom();
    }

    /**
     * True for a negative delta. With the titlebar shown, it is also true below the titlebar
     * height, and bresetOffset is armed. With the titlebar hidden and bresetOffset armed, a delta
     * exactly equal to that height also gives true and disarms the flag. Changes to deltaY here
     * stay local; resetoffsetY does the actual clamp.
     */
    public boolean isMovedTop(int deltaY)
    {
        boolean btop = deltaY < 0 ;
        titlebarheight=getTitlebarHeight();
        //判断是否展示titlebar

        if(isShowTitleBar()){
            if(deltaY < titlebarheight) {
                deltaY=titlebarheight;
                bresetOffset = true;
                return true;
            }
        }else {
            if (bresetOffset && (deltaY == titlebarheight)) {

                deltaY = 0;
                Log.i("ls", "whether titlbar hide offset" + deltaY);
                bresetOffset = false;
                return true;
            }
        }
        return btop;
    }

    public boolean isReady()
    {
        return mWebView.isReadyToShow();
    }

    /**
     * Also refreshes bshowTitlebar; true only when the parent's web view reports a positive top
     * control height and the chrome client says the titlebar is shown.
     */
    public boolean isShowTitleBar(){
        if(mParent.getWebView().getTopControlHeight()>0){
              bshowTitlebar = true;
        }else{
              bshowTitlebar = false;
        }
        return bshowTitlebar && mChromeClient.isShowTitleBar();
    }
    
    /**
     * Always reports no size change, so the FULLSCREEN reset in onScrollChanged is never reached.
     */
    public boolean isSizeChanged(int deltaY) {
         return false;
    }

    public boolean isTouchMoveConsumed()
    {
        return mWebView.isTouchMoveConsumed();
    }

    /**
     * Empty URLs are dropped, and the view client may claim the URL first (passed a null view).
     * javascript: URLs keep the current error page and tab state. The security state is probed
     * before loading, so listeners see the target scheme's state before the page starts.
     */
    public void loadUrl(String url)
    {
        if (TextUtils.isEmpty(url))
        {
            WVLog.e("url is null, just return");
            return;
        }
        checkThread();
        if (mViewClient.onInterceptUrlLoading(null, url))
        {
            return;
        }

        if (!url.startsWith("javascript:"))
        {
            if (mErrorPage != null)
            {
                mErrorPage.handleDismiss(mParent.getPopLayout());
            }
            mState.reset();
        }

        // Pages from this one host get UTF-8 as the default text encoding; the setting stays on
        // the view's settings for later loads as well.
        if (url.startsWith("http://203.0.113.10:8090"))
            mWebView.getSettings().setDefaultTextEncodingName("utf-8");

        probeSecurityState(url);
        mWebView.loadUrl(url);
    }

    /**
     * A .wml URL not already aimed at the transcoding host is wrapped as the src parameter of a
     * gateway URL and loaded through loadUrl, with its usual interception and state reset. Every
     * other download goes to mDownloadListener, or is dropped when none is set.
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
    {
        // WML pages are opened through the transcoding gateway instead of being downloaded
        if( url.endsWith(".wml") && !url.contains("gate.baidu.com") )
        {
            url = "http://gate.baidu.com/tc?from=opentc&src="+url;
            AWebView.this.loadUrl(url);
        }
        else
        {
            if (mDownloadListener != null)
                mDownloadListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
        }
    }

    /**
     * Position is parent height times offsetY over (scroll range minus parent height). E.g. parent
     * 1000, range 5000 and offsetY 2000 give 1000*2000/4000 = 500. It is then clamped at the
     * bottom first and the top second, so a top clamp wins when both hit.
     */
    public void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        if (mChromeClient != null)
            mChromeClient.onScrollChanged(l, t, oldl, oldt);

        //滚动结束时消失滚动块
        if (lastScrollUpdate == -1) {
        	onScrollStart();
        	mParent.postDelayed(new ScrollStateHandler(), 500);
        }
        lastScrollUpdate = System.currentTimeMillis();
         offsetY = offsetY + (t-oldt);
         mDeltaY = Math.round((float) mParent.getHeight() * offsetY / (getViewScrollYRange()-mParent.getHeight()));

        if (isMovedBottom(mDeltaY))
        {

        	resetoffsetY(OFFSETY_TYPE.BOTTOM);
        }

        if (isMovedTop(mDeltaY))
        {
        	resetoffsetY(OFFSETY_TYPE.TOP);
        }
        if(isSizeChanged(mDeltaY))
        {
        	resetoffsetY(OFFSETY_TYPE.FULLSCREEN);
        }
        // During an active scroll, and only when the parent allows fling display, the native
        // scrollbars are turned off and the block is shown.
        if (mParent.isScrollBlockFlingShow() && bScrolling) {
	        mWebView.setCanHaveScrollbars(false);
	        mParent.getScrollBlock().showScrollBlock(true);
        }
		// The clamped position is applied on every callback, whether or not the block is currently
		// visible.
		mParent.getScrollBlock().setTranslationY(mDeltaY);
        mParent.getScrollBlock().requestLayout();
    }

    public void postUrl(String url, byte[] postData)
    {
        checkThread();
        mWebView.postUrl(url, postData);
    }

    /**
     * On a SECURE page, a resource that is not https, data or about turns the state to MIXED. Once
     * MIXED, the state stays that way until probeSecurityState runs on the next loadUrl. Null or
     * empty URLs are ignored.
     */
    protected void probeResourceContentSecurityState(String url)
    {
        if (null != url && url.length() > 0)
        {
            if (mSecurityState != SecurityState.SECURITY_STATE_MIXED)
            {
                if (mSecurityState == SecurityState.SECURITY_STATE_SECURE && ((!URLUtil.isHttpsUrl(url)) && (!URLUtil.isDataUrl(url)) && (!URLUtil.isAboutUrl(url))))
                {
                    mSecurityState = SecurityState.SECURITY_STATE_MIXED;
                }
                detectSecurityStateChange();

            }
        }
    }

    /**
     * https gives SECURE and http gives NOT_SECURE; other schemes such as file: or javascript:
     * keep the previous state. Listeners are then told if it changed.
     */
    protected void probeSecurityState(String url)
    {
        if (URLUtil.isHttpsUrl(url))
        {
            mSecurityState = SecurityState.SECURITY_STATE_SECURE;
        }
        else if (URLUtil.isHttpUrl(url))
        {
            mSecurityState = SecurityState.SECURITY_STATE_NOT_SECURE;
        }
        detectSecurityStateChange();

    }

    /**
     * The error page is built lazily and kept: listeners are asked last-to-first and the first
     * non-null view is used. The tab state then clears the wait page, shows the error page only
     * when the state permits, and is marked finished in every case.
     */
    public void receivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        if (null == mErrorPage && null != mPopListeners)
        {
            int nlen = mPopListeners.length;
            for (int i = nlen - 1; i >= 0; --i)
            {
                View errorView = mPopListeners[i].onGetErrorPage(mContext, mErrorPageClickListener, errorCode);
                if (errorView != null)
                {
                    mErrorPage = new ErrorPage(mContext, errorView);
                    break;
                }
            }
        }

        mState.setDismissWaitPage();
        if (mState.couldShowErrorPage())
        {
            WVLog.d(Log.DEBUG, " receivedError show error page");
            mState.setShowErrorPage();
            if (null != mErrorPage)
            {
                mErrorPage.handShow(mParent.getPopLayout());
            }
        }
        mState.setErrorFinished();
    }

    /**
     * Clients are cleaned and detached, the view is paused, unregistered from settings, removed
     * from the parent, and JS confirms are blocked. Only then is destroy posted to the UI thread
     * 100 ms later; destroy() instead destroys at once.
     */
    public void release()
    {
        mChromeClient.clean();
        mViewClient.clean();

        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
        mWebView.onPause();
        mWebSettings.removeObserver(mWebView);

        if (mWebView.getParent() != null)
        {
            mParent.removeView(mWebView);
        }

        mChromeClient.blockAllJsConfirm();

        UIUtils.postToUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                WVLog.d("destroy webview !");
                mWebView.destroy();
            }
        }, 100);
    }

    /**
     * The error page is dismissed only when the view already has a URL, while the tab state is
     * reset in every case.
     */
    public void reload()
    {
        mState.reset();
        if (null != mErrorPage && mWebView.getUrl() != null)
        {
            mErrorPage.handleDismiss(mParent.getPopLayout());
        }
        mWebView.reload();
    }

    public final void removeJavascriptInterface(String javaObj)
    {
        try
        {
            mWebView.removeJavascriptInterface(javaObj);
        }
        catch (Exception e)
        {
            // ignore if has no such java object
        }
    }

	/**
	 * BOTTOM pins the block to getWebViewBottom. TOP applies the titlebar rule, then floors at 0.
	 * E.g. with a shown 150 px titlebar, 40 becomes 150 and bresetOffset is armed; after the
	 * titlebar hides, 150 falls to 0.
	 */
	public void resetoffsetY(OFFSETY_TYPE type) {
		titlebarheight = getTitlebarHeight();
		if (type == OFFSETY_TYPE.BOTTOM) {
			mDeltaY = getWebViewBottom();
		} else if (type == OFFSETY_TYPE.TOP) {
			// 判断是否展示titlebar
			if (this.isShowTitleBar()) {
				if ((mDeltaY) < titlebarheight) {
					mDeltaY = titlebarheight;
					bresetOffset = true;
				}
			} else {
				if (bresetOffset && (mDeltaY == titlebarheight)) {

					mDeltaY = 0;
					bresetOffset = false;
				}
			}
			if (mDeltaY < 0)
				mDeltaY = 0;
		} else if (type == OFFSETY_TYPE.FULLSCREEN) {
		}
	}

    public void saveWebArchive(String filename, ValueCallback<String> callback)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            checkThread();
            mWebView.saveWebArchive(filename, false, callback);
        }
        else
        {
            Toast.makeText(mContext, "not support until api-11", Toast.LENGTH_LONG).show();
            WVLog.d("implement after 11");
        }
    }

    public void setCanHaveScrollbars(boolean canHaveScrollbars) {
    	if (mWebView != null)
    		mWebView.setCanHaveScrollbars(canHaveScrollbars);
    }
    
    public final void setChromeListener(AWebChromeClientListener chromeListener)
    {
        mChromeClient.setChromeListener(chromeListener);
    }

    public void setDownloadListener(ADownloadListener downloadListener)
    {
        this.mDownloadListener = downloadListener;
    }
    
    public final void setViewClientListener(AWebViewClientListener clientListener)
    {
        mViewClient.setClientListener(clientListener);
    }

    public void showScreenshot(boolean enable, Runnable onDone)
    {
        mWebView.isShowScreenshot(enable, onDone);
    }

    public void showScreenshot2(boolean enable, Runnable onDone)
    {
        mWebView.showScreenShot(enable, onDone);
    }

    /**
     * An error for the page's own URL marks BAD_CERTIFICATE. An error for any other URL turns
     * SECURE into MIXED and leaves other states alone. An exception, such as a null error URL,
     * leaves the state unchanged, and listeners are still checked afterward.
     */
    protected void sslError(SslError err)
    {
        try
        {
            String u = err.getUrl();
            String curu = mWebView.getUrl();
            if (u.equals(curu))
            {
                mSecurityState = SecurityState.SECURITY_STATE_BAD_CERTIFICATE;
            }
            else
            {
                if (mSecurityState == SecurityState.SECURITY_STATE_SECURE)
                {
                    mSecurityState = SecurityState.SECURITY_STATE_MIXED;
                }
            }
        }
        catch (Exception e)
        {
        }

        detectSecurityStateChange();
    }
    public void stopLoading()
    {
        mWebView.stopLoading();
    }
    
    public void updateTopControlState(boolean stable, boolean hide, boolean animation)
    {
        mWebView.updateTopControlsState(stable, hide, animation);
    }

    /**
     * Holds one object and name pair, installed as a JavaScript interface by the constructor when
     * non-null.
     */
    public static class JavascriptInterfaceBundle
    {
        Object mObject;
        String mInterfact;

        public JavascriptInterfaceBundle(Object o, String i)
        {
            mObject = o;
            mInterfact = i;
        }
    }

    /**
     * Button 2 goes back, button 1 reloads, and any other code is ignored.
     */
    private class ErrorPageClickListener implements AWebViewPopupListener.ErrorPageClickListener
    {
        @Override
        public void onClick(int nButton)
        {
            switch (nButton)
            {
                case 2:
                    goBack();
                    break;
                case 1:
                    reload();
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Reposts itself every 500 ms until more than 500 ms pass with no scroll update. E.g. last
     * update at 1200 and a check at 1500 (300) reposts, while a check at 2000 (800) ends the
     * sequence and clears lastScrollUpdate.
     */
    private class ScrollStateHandler implements Runnable {
    	public void run() {
			if ((System.currentTimeMillis() - lastScrollUpdate) > 500) {
            	lastScrollUpdate = -1;
            	onScrollEnd();
			} else {
				mParent.postDelayed(this, 500);
			}
    	}
    }

    /**
     * Image and link hits are offered to popup listeners last-to-first until one shows a menu.
     * Returns true only then, so in every other case the long click is left unconsumed.
     * mDownPointer may still be null if no down event was dispatched.
     */
    private class WebViewLongClickLisenter implements View.OnLongClickListener
    {
        @Override
        public boolean onLongClick(View v)
        {
            boolean bResulted = false;
            if (v != mWebView)
            {
                String tmp = "click wrong View: ";
                tmp += v.getClass().getName();
                WVLog.d(tmp);
            }
            else
            {
                com.mercury.webkit.WebView.HitTestResult result = mWebView.getHitTestResult();
                switch (result.getType())
                {
                    case com.mercury.webkit.WebView.HitTestResult.IMAGE_TYPE:
                    case com.mercury.webkit.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                    {
                        WVLog.d("hit image");
                        for (int i = (mPopListeners == null ? 0 : mPopListeners.length) - 1; i >= 0; i--)
                        {
                            if (mPopListeners[i].showPicItemLongCilckContextMenu(result.getExtra(), mDownPointer))
                            {
                                bResulted = true;
                                break;
                            }
                        }
                    }
                        break;

                    case com.mercury.webkit.WebView.HitTestResult.SRC_ANCHOR_TYPE:
                        WVLog.d("hit link");
                        // The scheme check ignores case, so links starting with javascript in any
                        // casing get no link menu.
                        if (!result.getExtra().toLowerCase().startsWith("javascript"))
                        {
                            for (int i = (mPopListeners == null ? 0 : mPopListeners.length) - 1; i >= 0; i--)
                            {
                                if (mPopListeners[i].showLinkItemLongClickContextMenu(result.getExtra(), mDownPointer))
                                {
                                    bResulted = true;
                                    break;
                                }
                            }
                        }
                        break;
                    default:

                        break;
                }
            }

            return bResulted;
        }
    }

}
