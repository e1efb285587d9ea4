/*
 * A browser window whose content view holds exactly one pull-to-refresh web view. A
 * LePullWebBridgerAndChrome is that web view's listener and receives the window's manager in
 * notifyWrapper. attach and dettach forward to the web view. They also push its URL and title to
 * the bridge or trigger its browsing statistics. Horizontal swipe gestures become back and forward
 * navigation only when the page cannot scroll further that way. Measuring and layout switch
 * between full-screen and normal handling based on mState.
 */
package com.lenovo.browser.explornic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.pulltorefresh.LePullWebBridgerAndChrome;
import com.lenovo.browser.pulltorefresh.PullToRefreshWebView;
import com.lenovo.browser.theme.LeStatusBarManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.window.LeContentView;
import com.lenovo.browser.window.LeWindow;
import com.lenovo.browser.window.LeWindowModel;
import com.lenovo.browser.window.LeWindowWrapper;
import com.lenovo.webkit.LeWebView;

@SuppressLint("NewApi")
public class LeExploreWindow extends LeWindow implements LeThemable {
    /**
     * Reused for the full-screen button's active area; fullScreenMeasure sets it to the whole
     * window.
     */
    private Rect mRect = new Rect(); //全屏按钮使用
    /**
     * Created in createContentView. notifyWrapper uses it without a null check, so the content
     * view must exist before a wrapper is notified.
     */
    private LeWebBridgerAndChrome mExploreBridger;
    private boolean isVideFull = false;
    private LeWindow.STATES mStateTemp = LeWindow.STATES.NORMAL;

    /**
     * The LeWebView.getTouchMode value that couldDrag treats as a drag.
     */
    private static final int TOUCH_DRAG_MODE = 3;

    /**
     * Stored boolean under "fullscreen", default false; checkFullScreen reads it.
     */
    public static LeSharedPrefUnit sFullscreenPair = new LeSharedPrefUnit(
            LePrimitiveType.BOOLEAN, "fullscreen", false);
    public static LeSharedPrefUnit sSmartConnectPair = new LeSharedPrefUnit(
            LePrimitiveType.BOOLEAN, "smartconnect", false);

    public LeExploreWindow(Context context, boolean toolsEnable,
                           boolean defaultForeground) {
        super(context, toolsEnable, null, defaultForeground);
        applyTheme();
    }

    /**
     * Chooses the night or day background colour; onThemeChanged calls it again.
     */
    private void applyTheme() {
        if (LeThemeManager.getInstance().isNightTheme()) {
            setBackgroundResource(R.color.common_bg_color_night);
        } else {
            setBackgroundResource(R.color.common_bg_color);
        }
    }

    @Override
    public LeWindowWrapper createWrapper(LeWindowWrapper currentWrapper) {
        LeExploreManager wrapper = new LeExploreManager(this,
                new LeWindowModel());

        if (currentWrapper != null && currentWrapper instanceof LeExploreManager
                && mForeground) {
            String url = ((LeExploreManager) currentWrapper).getCurrentUrl();
            wrapper.notifyUrlRealted(wrapper.getExploreView(), url, wrapper.getExploreView().getCurrTitle());
        }

        return wrapper;
    }

    @Override
    public void notifyWrapper(LeWindowWrapper wrapper) {
        super.notifyWrapper(wrapper);
        // The cast requires every wrapper given to this window to be a LeExploreManager.
        mExploreBridger.setManager((LeExploreManager) wrapper);
    }

    @Override
    protected LeContentView createContentView(Context context, Object param) {
        LeContentView contentView = new LeContentView(context);
        contentView.setWindow(this);

        PullToRefreshWebView pullView = new PullToRefreshWebView(context) {

            @Override
            protected LeWebView createRefreshableView(Context context) {
                LeWebView webView = super.createRefreshableView(context);

                return webView;
            }

        };

        mExploreBridger = new LePullWebBridgerAndChrome(pullView);
        LeWebView webView = pullView.getRefreshableView();
        webView.setTag("explore_view");
        // The bridge must be the listener so it can relay page events to the manager set in
        // notifyWrapper.
        webView.setListener(mExploreBridger);

        contentView.addView(pullView);

        return contentView;
    }

    @Override
    public void attach() {
        super.attach();

        // set up the view
        LeWebView webView = getExploreView();
        if (null != webView) {
            webView.attach();
            // Reports the page that was already loaded when the window becomes attached.
            updateWebBrowserMsg(webView.getCurrUrl(), webView.getCurrTitle());
        }
    }

    public void updateWebBrowserMsg(String url, String title) {
        // A null or empty URL, or "about:blank", is ignored, so blank pages never reach the
        // bridge.
        if (TextUtils.isEmpty(url) || url.equals("about:blank")) {
            return;
        }
        if (mExploreBridger != null) {
            mExploreBridger.setWebBrowseMsg(url, title);
        }
    }

    public void webBrowseStatistics() {
        if (mExploreBridger != null) {
            mExploreBridger.webBrowseStatistics();
        }
    }

    @Override
    public void dettach() {
        super.dettach();

        LeWebView webView = getExploreView();
        if (null != webView) {
            webView.dettach();
        }
        // Runs after the web view detaches, and also when there is no web view.
        webBrowseStatistics();
    }

    public static View createAssistView(Context context) {
        // The toolbar queries the current explore wrapper as soon as it is constructed.
        return new LeExploreAssistToolbar(context);
    }

    @Override
    public void release() {
        // The web view passed may be null when the content view is missing or has an unexpected
        // child count.
        LeExploreManager.releaseExplorer(getExploreView());
        super.release();
    }

    @Override
    public void checkFullScreen(boolean animate) {
        // The animate flag is used only when entering full screen.
        if (sFullscreenPair.getBoolean()) {
            enterFullScreen(animate);
        } else {
            backFullScreen();
        }
    }

    @Override
    public void releaseSharedControls() {
        super.releaseSharedControls();
    }

    public LeWebView getExploreView() {
        if (mContentView != null) {
            // Any child count other than one yields null, as does a missing content view; a single
            // child is assumed to be a PullToRefreshWebView.
            if (mContentView.getChildCount() == 1) {
                PullToRefreshWebView pullView = (PullToRefreshWebView) mContentView.getChildAt(0);
                return pullView.getRefreshableView();
            }
        }
        return null;
    }

    public LeExploreManager getExploreWrapper() {
        return (LeExploreManager) getWindowWrapper();
    }

    public void exitWebCustomViewState() {
        if (mExploreBridger != null) {
            mExploreBridger.exitWebCustomViewState();
        }
    }

    public void exitSelectionState() {
        LeWebView webView = getExploreView();
        if (webView != null) {
            webView.exitSelectionMode();
        }
    }

    @Override
    protected void slideMoveToLeft() {
        // A slide to the left navigates back; the first argument is passed as true.
        getWindowWrapper().goBack(true, LeWindow.sBackForwardAnimEnabled);
        LeLog.i("cw slide goback");
    }

    @Override
    protected void slideMoveToRight() {
        getWindowWrapper().goForward(LeWindow.sBackForwardAnimEnabled);
        LeLog.i("cw slide goforward");
    }

    @Override
    protected boolean couldTriggerMove() {
        // canScrollHorizontally exists only from API 14, so gestures are disabled below it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return false;
        }
        LeWebView webView = getExploreView();
        View realView = null;
        if (null != webView) {
            realView = webView.getRealWebview();
        }
        // True when the page cannot scroll at least one way, meaning it is at the left or right
        // edge. A wide page scrolled to its middle can scroll both ways, so this returns false.
        if (realView != null
                && (realView.canScrollHorizontally(-1) == false || realView
                .canScrollHorizontally(1) == false)) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean couldMove(boolean goBack) {
        LeWebView webView = getExploreView();
        View realView = null;
        if (null != webView) {
            LeLog.i("new guesture:" + webView.getTouchMode());
            realView = webView.getRealWebview();
        }
        if (realView != null) {
            // Back only needs the page to be unable to scroll left; it does not check back history
            // here.
            if (goBack) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    return false;
                }
                return !realView.canScrollHorizontally(-1);
            } else {
                // Forward needs both forward history and the page being unable to scroll right.
                if (!webView.canGoForward()) {
                    return false;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    return false;
                }
                return !realView.canScrollHorizontally(1);
            }
        }
        return false;
    }

    @Override
    protected boolean couldDrag() {
        LeWebView webView = getExploreView();
        // Dereferences the web view directly, so a drag query needs the single-child content view
        // in place.
        int mode = webView.getTouchMode();
        LeLog.i("cw guesture touchmode:" + mode);
        return mode == TOUCH_DRAG_MODE;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Normal layout and measuring come from the base window; only the full-screen case is
        // handled here.
        if (mState == STATES.FULL) {
            fullScreenLayout();
        } else {
            normalLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mState == STATES.FULL) {
            fullScreenMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            normalMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public Bitmap getDrawingCache() {
        LeWebView webView = getExploreView();
        if (webView != null) {
            return webView.getRealWebview().getDrawingCache();
        }
        return null;
    }

    protected void fullScreenLayout() {
        if (mContentView != null && mContentView.getVisibility() == View.VISIBLE) {
            int offsetTop = 0;
            int offsetRight = 0;
            int contentViewHeight = mContentView.getMeasuredHeight();
            int measuredHeight = getMeasuredHeight();
            int contentViewWidth = mContentView.getMeasuredWidth();
            int measuredWidth = getMeasuredWidth();

            // If the content was measured larger than the window, layout is skipped and the
            // content keeps its previous position.
            if (contentViewHeight > measuredHeight
                    || contentViewWidth > measuredWidth) {
                return;
            }

            // With a status bar of 72px and a window 1920px high, the content was measured 1848px
            // high and is placed from y = 72 to 1920.
            if (LeStatusBarManager.isDrawStatusBar()
                    && mState == STATES.FULL) {
                offsetTop += LeUI.getStatusbarHeight(getContext());
            }

            mContentView.layout(offsetRight, offsetTop, offsetRight
                            + mContentView.getMeasuredWidth(),
                    offsetTop + mContentView.getMeasuredHeight());
        }

        if (sFullScreenBtn != null
                && sFullScreenBtn.getVisibility() == View.VISIBLE) {
            sFullScreenBtn.layoutInParent(this);
        }
    }

    /**
     * Measures the content exactly at full width and at the window height minus any status bar.
     * The full-screen button is measured unconstrained, and its active area is the whole window.
     */
    private void fullScreenMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int barLayoutHeight = 0;
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        if (mContentView != null && mContentView.getVisibility() == View.VISIBLE) {
            if (LeStatusBarManager.isDrawStatusBar()
                    && mState == STATES.FULL) {
                barLayoutHeight += LeUI.getStatusbarHeight(getContext());
            }

            LeUI.measureExactly(mContentView, MeasureSpec.getSize(widthMeasureSpec), height
                    - barLayoutHeight);
        }

        if (sFullScreenBtn != null
                && sFullScreenBtn.getVisibility() == View.VISIBLE) {
            sFullScreenBtn.measure(0, 0);
            mRect.set(0, 0, width, height);
            sFullScreenBtn.setActiveRect(mRect);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }

    @Override
    public void onSlideMoveStart() {
        // The manager is told a back navigation may start as soon as a slide begins.
        getExploreWrapper().beforeGoBack();
    }

    @Override
    public LeWindow resumeWindow() {
        // After the base resume, the shared title bar is made visible again, and this window is
        // returned rather than the base result.
        super.resumeWindow();
        LeControlCenter.getInstance().getTitlebarView().setVisibility(VISIBLE);
        return this;
    }

    @Override
    public boolean isReady() {
        // Without a web view the window is never ready.
        if (getExploreView() != null) {
            return getExploreView().isReady();
        }
        return false;
    }

    public boolean isVideFullScreenMode() {
        return isVideFull;
    }

}
