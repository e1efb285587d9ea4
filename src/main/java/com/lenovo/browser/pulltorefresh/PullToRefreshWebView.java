/*
 * Wraps a pooled LeWebView in a swipe-to-refresh layout so that pulling down reloads the page.
 * canChildScrollUp allows the pull only when three things hold. The user preference, copied into
 * the static sPullEnabled at construction, must be on. The page must be at its top or marked as
 * failed. The current URL must not match a fixed prefix. The layout starts disabled, and
 * onRefreshComplete enables it and hides the spinner after a short delay. Horizontal drags beyond
 * a small slop are left to the web view, and replaceRealWebview swaps in another web view and
 * releases the old one.
 */
package com.lenovo.browser.pulltorefresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.webkit.LeWebView;
import com.lenovo.webkit.LeWebViewAndChromeClientListener;
import com.lenovo.webkit.LeWebViewPool;

public abstract class PullToRefreshWebView extends SwipeRefreshLayout implements LeThemable {
    private static final int TOUCH_SLOP = 5;
    /**
     * Shared by all instances, and each constructor overwrites it from the stored preference.
     */
    public static boolean sPullEnabled;
    /**
     * Pixel threshold derived from TOUCH_SLOP through LeUI.getDensityDimen in the constructor.
     */
    private int mTouchSlop;
    private float mInitialDownX;
    private LeSharedPrefUnit mPullRefreshPre = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_pull_refresh", false);
    /**
     * Once set through setReceivedError, the pull is treated as ready whatever the page's scroll
     * position.
     */
    private boolean mReceivedError;

    public PullToRefreshWebView(Context context) {
        super(context);

        mReceivedError = false;
        mWebView = createRefreshableView(context);
        sPullEnabled = mPullRefreshPre.getBoolean();
        mTouchSlop = LeUI.getDensityDimen(getContext(), TOUCH_SLOP);
        mHandler = new Handler(Looper.getMainLooper());
        addView(mWebView);
        canChildScrollUp();
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mWebView != null) {
                    mWebView.reload();
                }
            }
        });
        // The spinner travels from offset 0 to twice the toolbar height.
        setProgressViewOffset(false, 0, 2 * LeDimen.getToolbarHeight(getContext()));
        // The pull stays off until onRefreshComplete enables the layout.
        setEnabled(false);
        onThemeChanged();
    }

    /**
     * Ready when the page is scrolled to 0 and its scaled content height differs from the view
     * height. For example, content of 1000 at scale 2 in an 800 pixel view gives a drawableHeight
     * of 1200, so scrollY 0 counts as ready. Content that exactly fills the view does not count.
     */
    private boolean isReadyForPullStart() {
        if (mReceivedError) {
            return true;
        } else if (mWebView==null) {
            return false;
        } else {
            final int scrollY = mWebView.asIWebView().asNaviControl().getViewScrollY();
            final int drawableHeight = (int) (mWebView.asIWebView().asUIComponent().getContentHeight() *
                    mWebView.asIWebView().asUIComponent().getScale()) - mWebView.asIWebView().asUIComponent().getRealView().getHeight();
            return scrollY == 0 && scrollY - drawableHeight != 0;
        }
    }

    @Override
    public boolean canChildScrollUp() {
        boolean scrollable = isReadyForPullStart();
        if (mWebView!=null) {
            String url = mWebView.getCurrUrl();
            if (!TextUtils.isEmpty(url)) {
                // Pages under this prefix always report that they can scroll up, so the pull never
                // starts there.
                if (url.startsWith("https://mobile-ai-assist.example")) {
                    return true;
                }
            }
        }
        // The whole condition is tested before the ternary, so false, which permits the pull,
        // comes only when the page is ready and the preference is on.
        return scrollable && sPullEnabled?false:true;
    }

    protected LeWebView createRefreshableView(Context context) {
        return LeWebViewPool.getInstance().getAvailableWebView(context);
    }

    public LeWebView getRefreshableView() {
        return mWebView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownX = ev.getX();
                break;
            // Once the finger drifts sideways past the slop, interception stops, so horizontal
            // swipes stay with the web view.
            case MotionEvent.ACTION_MOVE:
                final float xDiff = Math.abs(mInitialDownX - ev.getX());
                if (xDiff > mTouchSlop) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Resetting the start point on CANCEL and UP keeps each gesture from measuring
                // against a stale position.
                mInitialDownX = 0;
                break;
            case MotionEvent.ACTION_UP:
                mInitialDownX = 0;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The web view fills the whole bounds, but only while it is still attached to this layout.
        if (mWebView!=null && mWebView.getParent()!=null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            mWebView.layout(0, 0, width, height);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mWebView!=null && mWebView.getParent()!=null) {
            final int entryViewWidth = MeasureSpec.getSize(widthMeasureSpec);
            final int entryViewHeight = MeasureSpec.getSize(heightMeasureSpec);
            mWebView.measure(entryViewWidth, entryViewHeight);
        }
    }
    private Handler mHandler;
    /**
     * Re-enables the pull and hides the spinner 100 ms later on the main thread.
     */
    public void onRefreshComplete() {
        setEnabled(true);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
            }
        }, 100);
    }

    @Override
    public void onThemeChanged() {
        setColorSchemeColors(LeTheme.getColor("common_theme"));
    }

    /**
     * Does nothing when either view is null. Otherwise it detaches, stops and releases the current
     * web view, then adds the new one full size.
     */
    public void replaceRealWebview(LeWebView webView) {
        if (webView == null) {
            return;
        }
        if (mWebView == null) {
            return;
        }
        if (mWebView!=null) {
            if (mWebView.getParent()!=null) {
                removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.release();
        }
        mWebView = webView;
        // The incoming view's old listener is released and cleared, so its callbacks no longer
        // reach the previous owner.
        LeWebViewAndChromeClientListener listener = mWebView.getListener();
        if (listener!=null) {
            listener.release();
        }
        mWebView.setListener(null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mWebView, params);
    }
    private LeWebView mWebView;

    public void setReceivedError(boolean receivedError) {
        this.mReceivedError = receivedError;
    }
}
