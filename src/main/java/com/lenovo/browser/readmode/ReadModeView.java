/*
 * Renders the first page as a full HTML document, then appends later pages into the gt_pages
 * container by script. A scroll listener asks the read mode manager for the next page once per
 * page; mHasNext and mWaitingNext guard that request, and showPage, appendPage and clear reset
 * them. A static flag follows attachment to the window, so other code can ask whether a reader is
 * visible.
 */
package com.lenovo.browser.readmode;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.webkit.LeWebView;
import com.lenovo.webkit.LeWebViewAndChromeClientAbstractListener;

import org.json.JSONObject;

/**
 * Full-screen reader: shows the detected articles, one after another, in a plain web view, and
 * asks for the next page when the reader scrolls to the bottom.
 */
public class ReadModeView extends FrameLayout {
    private static boolean sShowing;

    private final ReadModeBridge mBridge;
    private final LeWebView mWebView;
    private boolean mHasContent;
    private boolean mHasNext;
    /**
     * Set by a next-page request and cleared when a page arrives, so more scrolling at the bottom
     * does not ask a second time.
     */
    private boolean mWaitingNext;

    public ReadModeView(Context context, ReadModeBridge bridge) {
        super(context);
        mBridge = bridge;
        mWebView = new LeWebView(context);
        addView(mWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.setListener(new LeWebViewAndChromeClientAbstractListener() {
            @Override
            public void onScrollChanged(LeWebView view, int l, int t, int oldl, int oldt) {
                // Content height is in CSS pixels, so it is multiplied by the scale before it is
                // compared with the scroll offset in view pixels.
                int contentBottom = (int) (view.getContentHeight() * view.getScale());
                // Only downward scrolls count, and a 2-pixel slack absorbs rounding; for example,
                // with a 1000-pixel page, a view height of 600 and a scroll top of 398, the sum
                // 998 reaches 998 and the request fires.
                if (mHasNext && !mWaitingNext && t > oldt && t + view.getHeight() >= contentBottom - 2) {
                    mWaitingNext = true;
                    LeReadModeManager.getInstance().onReachingReadModeViewBottom();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(LeWebView view, String url) {
                // Links in the article open in the browser, not in the reader.
                LeControlCenter.getInstance().goUrlInNewWindow(url);
                return true;
            }
        });
    }

    public static boolean isShowing() {
        return sShowing;
    }

    void show() {
        // Adds the view full screen only when it has no parent, so repeated calls do not add it
        // twice.
        if (getParent() == null) {
            LeControlCenter.getInstance().showFullScreenAvoidDuplicate(this, null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        sShowing = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sShowing = false;
    }

    public boolean hasContent() {
        return mHasContent;
    }

    public void showPage(ReadModePage page) {
        mHasContent = true;
        mHasNext = page.hasNext();
        mWaitingNext = false;
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>body{font-size:18px;line-height:1.7;margin:16px;color:#222}img{max-width:100%}</style></head><body>"
                + "<h2>" + TextUtils.htmlEncode(page.getTitle() == null ? "" : page.getTitle()) + "</h2>"
                + "<div id=\"gt_pages\"><div>" + page.getContent() + "</div></div></body></html>";
        mWebView.loadDataWithBaseURL(page.getUrl(), html, "text/html", "utf-8", null);
    }

    public void appendPage(ReadModePage page) {
        mHasNext = page.hasNext();
        mWaitingNext = false;
        // JSONObject.quote turns the content into a JavaScript string literal, so quotes and line
        // breaks in it cannot end the script early.
        String js = "(function(){var d=document.createElement('div');d.innerHTML=" + JSONObject.quote(page.getContent())
                + ";document.getElementById('gt_pages').appendChild(d);})();";
        mWebView.evaluateJavascript(js, null);
    }

    void clear() {
        mHasContent = false;
        mHasNext = false;
        mWaitingNext = false;
    }
}
