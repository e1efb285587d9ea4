/*
 * Builds the right split-screen pane in code: a vertical column of title bar, a 2 px divider and a
 * frame that holds the web view. The web view is created later by initSplitScreenMainWebView;
 * before that call, and again after release, the methods that touch it do nothing. Theme, drag and
 * full-screen calls only recolour or hide parts of the bar. setSplitScreenBackForwardState sets
 * the back and forward icon states through LeSplitScreenManager.
 */
package com.lenovo.browser.splitscreen;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.R;
import com.lenovo.browser.explornic.LeFrgExploreManager;
import com.lenovo.browser.explornic.LeFrgWebBridgerAndChrome;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.pulltorefresh.PullToRefreshWebView;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.titlebar.LeProgressBar;
import com.lenovo.webkit.LeWebView;
import com.lenovo.webkit.LeWebViewPool;
import com.lenovo.webkit.video.MeVideoManager;

/**
 * Right (main) pane of the split screen: a title bar (back, forward, reload, title, exit) over its
 * own web view, which starts on the page the browser showed and receives the links tapped in the
 * left pane.
 */
public class LeSplitScreenMainView extends LeBaseSplitScreenView implements View.OnClickListener {

    private final LinearLayout mTitleBar;
    private final TextView mTitle;
    private final View mLine;
    private final ImageView mBack, mForward, mReload, mClose;
    private final FrameLayout mWebParent;
    private PullToRefreshWebView mRefreshWebView;
    /**
     * Null before initSplitScreenMainWebView and after release; every method that uses it checks
     * for that first.
     */
    private LeWebView mMainWebView;

    public LeSplitScreenMainView(Context context, ViewGroup rootView) {
        // The content is a LinearLayout made here rather than inflated, so it is cast back just
        // below.
        super(context, rootView, new LinearLayout(context));
        LinearLayout content = (LinearLayout) getContentView();
        content.setOrientation(LinearLayout.VERTICAL);
        // One size sets both the bar height and each icon's square, so the icons fill the bar from
        // top to bottom.
        int barHeight = getResources().getDimensionPixelSize(R.dimen.dimen_58);

        mTitleBar = new LinearLayout(context);
        mTitleBar.setOrientation(LinearLayout.HORIZONTAL);
        mTitleBar.setGravity(Gravity.CENTER_VERTICAL);
        // Back and forward start with their disabled images; setSplitScreenBackForwardState
        // changes them once a page's history is known.
        mBack = icon(R.drawable.pad_back_disabled);
        mForward = icon(R.drawable.pad_forward_disabled);
        mReload = icon(R.drawable.pad_refresh_unforce);
        mTitle = new TextView(context);
        mTitle.setSingleLine();
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setGravity(Gravity.CENTER);
        mClose = icon(R.drawable.main_ss);
        mTitleBar.addView(mBack, new LinearLayout.LayoutParams(barHeight, barHeight));
        mTitleBar.addView(mForward, new LinearLayout.LayoutParams(barHeight, barHeight));
        mTitleBar.addView(mReload, new LinearLayout.LayoutParams(barHeight, barHeight));
        // Width 0 with weight 1 gives the title every pixel the four icons leave.
        mTitleBar.addView(mTitle, new LinearLayout.LayoutParams(0, barHeight, 1));
        mTitleBar.addView(mClose, new LinearLayout.LayoutParams(barHeight, barHeight));
        content.addView(mTitleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight));

        mLine = new View(context);
        content.addView(mLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        mWebParent = new FrameLayout(context);
        // Height 0 with weight 1 makes the web frame take the rest of the column below the bar and
        // the divider.
        content.addView(mWebParent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // Colours are applied once here, after every view they touch exists.
        changeTheme();
    }

    private ImageView icon(int res) {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The same padding on every side shrinks the image inside its square, and CENTER_INSIDE
        // keeps its proportions.
        int p = getResources().getDimensionPixelSize(R.dimen.dimen_14);
        iv.setPadding(p, p, p, p);
        iv.setImageResource(res);
        // All icons share this view's onClick, which tells them apart by identity.
        iv.setOnClickListener(this);
        return iv;
    }

    private void changeTheme() {
        boolean day = LeThemeManager.getInstance().isDefaultTheme();
        mTitleBar.setBackground(ContextCompat.getDrawable(getContext(), day ? R.drawable.bg_ss_title : R.drawable.bg_ss_title_dark));
        mTitle.setTextColor(ContextCompat.getColor(getContext(), day ? R.color.text_content : R.color.text_content_night));
        mClose.setImageResource(day ? R.drawable.main_ss : R.drawable.main_ss_dark);
        // Resets the divider to its idle colour for the current theme.
        setMainTitleBottomColor(false);
    }

    /** the web view of the pane, opened on the page the browser currently shows */
    public void initSplitScreenMainWebView() {
        mRefreshWebView = new PullToRefreshWebView(getContext()) {
            @Override
            protected LeWebView createRefreshableView(Context context) {
                return super.createRefreshableView(context);
            }
        };
        LeProgressBar progressBar = new LeProgressBar(getContext());
        // The LeWebView lives inside the pull-to-refresh wrapper, and the wrapper is what goes
        // into the frame.
        mMainWebView = mRefreshWebView.getRefreshableView();
        mMainWebView.setTopControlHeight(0);
        mMainWebView.closeControlState();
        mMainWebView.setTag("explore_split_screen_main_view");
        // The id lets findView(R.id.mSSMainWebView) from the base class reach it.
        mMainWebView.setId(R.id.mSSMainWebView);
        LeFrgWebBridgerAndChrome bridgerAndChrome = new LeFrgWebBridgerAndChrome(mRefreshWebView);
        LeFrgExploreManager exploreManager = new LeFrgExploreManager(mMainWebView, progressBar);
        // The bridge, the manager and the listener are wired before any load, so events from the
        // first page reach them.
        bridgerAndChrome.setManager(exploreManager);
        mMainWebView.setListener(bridgerAndChrome);
        mWebParent.addView(mRefreshWebView);
        // Added after the web view, the 6 px bar lies over its top edge inside the frame.
        mWebParent.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 6));
        String url = LeHomeManager.getInstance().getCurrentWebViewUrl();
        // With no current page the pane opens about:blank, which setTitle shows as the bare pane
        // name.
        mMainWebView.loadUrl(TextUtils.isEmpty(url) ? "about:blank" : url);
    }

    public LeWebView getSplitScreenMainWebView() {
        return mMainWebView;
    }

    /** url from a link of the left pane; referer: the page it was tapped on */
    public void loadUrl(String url, String referer) {
        // Empty urls, and any call made before the web view exists, are ignored.
        if (mMainWebView != null && !TextUtils.isEmpty(url)) {
            mMainWebView.loadUrl(url);
        }
    }

    /** drops the web views opened above the main one (pop-up windows of a page) */
    public void clearNewWindowWebView() {
        // Walking from the end means each removal only shifts children that were already visited.
        for (int i = mWebParent.getChildCount() - 1; i >= 0; i--) {
            View child = mWebParent.getChildAt(i);
            // The pull-to-refresh wrapper, the progress bar and the main web view stay; only other
            // LeWebView children are removed and handed back to the pool.
            if (child instanceof LeWebView && child != mMainWebView) {
                mWebParent.removeViewAt(i);
                LeWebViewPool.getInstance().recycleWebView((LeWebView) child);
            }
        }
    }

    /** leaves the split screen */
    public void closeSplitScreenNewWindow() {
        // Leaving requires an Activity context; with any other context this does nothing.
        if (getContext() instanceof Activity) {
            LeSplitScreenManager.getInstance().removeSplitScreen((Activity) getContext());
        }
    }

    public void setTitle(String title, String url) {
        String name = getResources().getString(R.string.ss_mainview);
        String text = !TextUtils.isEmpty(title) ? title : url;
        // A title of "News" shows as the pane name, a dash and News; an empty title falls back to
        // the url, and an empty or about:blank result shows the name alone.
        mTitle.setText(TextUtils.isEmpty(text) || "about:blank".equals(text) ? name : name + " - " + text);
    }

    /** highlights the line under the title bar while the panes are resized */
    public void setMainTitleBottomColor(boolean dragging) {
        boolean day = LeThemeManager.getInstance().isDefaultTheme();
        // Dragging always uses common_blue; otherwise the day or dark line colour follows the
        // theme.
        mLine.setBackgroundColor(ContextCompat.getColor(getContext(),
                dragging ? R.color.common_blue : (day ? R.color.ss_line : R.color.ss_line_dark)));
    }

    /** a full-screen video in the pane hides the title bar */
    public void setFullScreenState(boolean fullScreen) {
        mTitleBar.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
    }

    /** the line under the title bar goes with it in full screen */
    public void setFeedBackState(boolean fullScreen) {
        mLine.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
    }

    public void setSplitScreenBackForwardState(LeWebView view) {
        if (view != null) {
            // The manager only sets the icon images, and onClick still checks canGoBack and
            // canGoForward itself before acting.
            if (view.canGoBack()) {
                LeSplitScreenManager.getInstance().setBackIv(mBack);
            } else {
                LeSplitScreenManager.getInstance().setBackIvDisabled(mBack);
            }
            if (view.canGoForward()) {
                LeSplitScreenManager.getInstance().setForwardIv(mForward);
            } else {
                LeSplitScreenManager.getInstance().setForwardIvDisabled(mForward);
            }
        }
    }

    public void splitScreenWebViewReload() {
        if (mMainWebView != null) {
            mMainWebView.reload();
        }
    }

    @Override
    public void onClick(View v) {
        // Close is handled first, so it works before the web view exists and after release.
        if (v == mClose) {
            closeSplitScreenNewWindow();
        } else if (mMainWebView == null) {
            return;
        } else if (v == mBack && mMainWebView.canGoBack()) {
            mMainWebView.goBack();
        } else if (v == mForward && mMainWebView.canGoForward()) {
            mMainWebView.goForward();
        } else if (v == mReload) {
            mMainWebView.reload();
        }
    }

    public void release() {
        if (mMainWebView != null) {
            mMainWebView.dettach();
            // The underlying WebView is read before the wrapper goes back to the pool, and its
            // video controls are then destroyed.
            WebView web = (WebView) mMainWebView.getRealWebview();
            LeWebViewPool.getInstance().recycleWebView(mMainWebView);
            MeVideoManager.getInstance().onRequestDestroyVideoControls(web);
            // Clearing the field turns later loads, reloads and back, forward and reload clicks
            // into no-ops.
            mMainWebView = null;
        }
        // Also removes the wrapper, the progress bar and any pop-up views, which leaves the frame
        // empty.
        mWebParent.removeAllViews();
    }
}
