/*
 * Hosts one content view and sizes and places it below whatever top space the window kind, the
 * top-control mode and the full-screen state require, shortening it further by the toolbar height
 * unless the input method is up. A three-state machine drives full screen: enterFullScreen moves
 * to FULL and may show a floating button, tapping that button restores the bars in
 * FULL_MOMENTARY_NORMAL, and momentaryNormaltoFull hides them again. The full-screen button and
 * both page-switch animations are static, so all windows share one instance of each, and the
 * button is moved into whichever window needs it. Events 102 and 103 flip the input-method flag
 * and post a relayout. Many navigation and gesture hooks are empty or return constants, and
 * subclasses can override them.
 */
package com.lenovo.browser.window;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeMovableButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.ui.LeView;
import com.lenovo.browser.explornic.LeExploreWindow;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeStatusBarManager;
import com.lenovo.browser.titlebar.LeTitlebarView;
import com.lenovo.webkit.LeWebViewController;
import com.lenovo.webkit.basic.ModuleJudger;

public class LeWindow extends LeView implements LeEventCenter.LeEventObserver {
    private static final boolean DEBUG = false;

    public static boolean sBackForwardAnimEnabled;

    /**
     * Duration in milliseconds of both shared animations, applied once when each is first built.
     */
    public static final long ANIM_DURATION = 50;

    /**
     * Foreground flag from the constructor; notifyWrapper passes it to checkFullScreen.
     */
    protected boolean mForeground = true;

    protected LeContentView mContentView;

    /**
     * Null until notifyWrapper runs; the full-screen transitions check for null before forwarding
     * to it.
     */
    protected LeWindowWrapper mWindowWrapper;

    /**
     * While true, normalMeasure leaves the toolbar height out of topOffset, so the content is
     * measured taller.
     */
    protected boolean mIMEShow = false;

    /**
     * Built lazily on first use from the content view measured at that moment, so its travel
     * distance is fixed by that first view for every window.
     */
    protected static TranslateAnimation sForwardAnimation;

    protected static AnimationSet sBackAnimation;

    /**
     * One button for all windows: created and added to the first window that shows it, later moved
     * between windows; releaseSharedControls drops the reference.
     */
    protected static LeFullScreenButton sFullScreenBtn;

    /**
     * FULL_MOMENTARY_NORMAL means full screen with the bars temporarily restored after the button
     * was tapped, and momentaryNormaltoFull returns from it to FULL.
     */
    public enum STATES {
        NORMAL, FULL, FULL_MOMENTARY_NORMAL
    }

    protected STATES mState = STATES.NORMAL;

    /**
     * createContentView is called from this constructor, so a subclass override runs before that
     * subclass's own field initializers.
     */
    public LeWindow(Context context, boolean desktopMode, Object window,
            boolean foreground) {
        super(context);
        mForeground = foreground;
        mContentView = createContentView(context, window);
        addView(mContentView);
        // 102: IME shown, 103: IME dismissed
        LeEventCenter.getInstance().registerObserver(this, 102);
        LeEventCenter.getInstance().registerObserver(this, 103);
        setContentDescription("window");
    }

    private LeFullScreenButton createFullScreenButton() {
        return new LeFullScreenButton(getContext());
    }

    /**
     * Tells the control view to enter full screen, then scrolls the titlebar up by its full height
     * (a negative offset) and shows the shared button. With no control view nothing happens; with
     * no titlebar, the button is not shown and no relayout is requested.
     */
    private void hideBarInFull() {
        if (LeControlCenter.getInstance().getControlView() == null) {
            return;
        }
        LeControlCenter.getInstance().getControlView().enterFullScreen();
        if (LeControlCenter.getInstance().getTitlebarView() != null) {
            LeControlCenter
                    .getInstance()
                    .getTitlebarView()
                    .forceScrollYChanged(
                            -LeDimen.getTitlebarHeight(getContext()));
            showFullScreenButton();
            requestLayout();
        }
    }

    /**
     * Resets both shared animations but keeps the objects, so later construct calls reuse them
     * with their fixed distances.
     */
    public static void recycle() {
        if (sBackAnimation != null) {
            sBackAnimation.reset();
        }
        if (sForwardAnimation != null) {
            sForwardAnimation.reset();
        }
    }

    /**
     * Reverses hideBarInFull step by step, skipping any target that is null; mState is left for
     * the caller to set.
     */
    private void showBarMomentarily() {
        if (LeControlCenter.getInstance().getControlView() != null) {
            LeControlCenter.getInstance().getControlView().backFullScreen();
        }
        if (LeControlCenter.getInstance().getTitlebarView() != null) {
            LeControlCenter.getInstance().getTitlebarView()
                    .forceScrollYChanged(0);
        }
        if (sFullScreenBtn != null) {
            sFullScreenBtn.backFullScreen();
        }
        requestLayout();
    }

    /**
     * The first call creates the button and adds it here; later calls move the existing one
     * instead, since a view can only have one parent. The click listener is replaced each time so
     * taps reach the current window.
     */
    private void showFullScreenButton() {
        if (sFullScreenBtn == null) {
            sFullScreenBtn = createFullScreenButton();
            addView(sFullScreenBtn);
        } else {
            sFullScreenBtn.moveToWindow(this);
        }
        sFullScreenBtn.enterFullScreen();
        sFullScreenBtn
                .setOnMovableClickListener(new LeMovableButton.LeOnMovableClickListener() {

                    @Override
                    public void onClick(LeMovableButton v) {
                        // A release that ends a drag sets the moving flag and is not treated as a
                        // tap.
                        if (!v.getMovingFlag()) {
                            onFullScreenButtonClicked();
                        }
                    }
                });

    }

    /**
     * Only from NORMAL, and only while the explore window's full-screen flag is off, forces a
     * layout pass in FULL and another in NORMAL 10 ms later. For explore windows the FULL pass
     * drops the top reservation in normalMeasure, so the content is measured at a different height
     * and then restored.
     */
    public void adjustLayout() {
        if (LeExploreWindow.sFullscreenPair.getBoolean()) {
            return;
        }

        if (mState == STATES.NORMAL) {
            mState = STATES.FULL;
            requestLayout();
            // The delayed step sets NORMAL unconditionally, even if the state changed during those
            // 10 ms.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mState = STATES.NORMAL;
                    requestLayout();
                }
            }, 10);
        }
    }

    /**
     * Slides the view right by the stored width while fading it out, then runs endRunnable. The
     * view is set INVISIBLE right after starting; a ViewGroup still draws a child that has an
     * animation running.
     */
    public void backAnim(final View contentView, final LeSafeRunnable endRunnable) {
        if (contentView == null) {
            return;
        }

        // constructBackAnimation clears the old listener, and since the set is shared, a second
        // call before the first ends replaces the first caller's endRunnable.
        constructBackAnimation(contentView);
        sBackAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears any animation on the window itself; the one on contentView has already
                // ended.
                LeWindow.this.clearAnimation();
                if (endRunnable != null) {
                    endRunnable.runSafely();
                }
            }
        });

        contentView.startAnimation(sBackAnimation);
        hideContentView(contentView);
    }

    /**
     * State goes to NORMAL before the relayout so the top offsets are restored; the titlebar is
     * scrolled back only while still shifted up (negative translation).
     */
    public void backFullScreen() {
        mState = STATES.NORMAL;
        if (null != mWindowWrapper)
            mWindowWrapper.backFullScreen();

        hideFullScreenButton();
        requestLayout();
        final LeTitlebarView titlebarView = LeControlCenter.getInstance()
                .getTitlebarView();
        if (titlebarView != null) {
            if (titlebarView.getTranslationY() < 0) {
                titlebarView.forceScrollYChanged(0);
            }
        }
    }

    /**
     * Gesture defaults: no dragging and no triggered move, while couldMove allows both directions.
     */
    protected boolean couldDrag() {
        return false;
    }

    protected boolean couldMove(boolean isMoveToLeft) {
        return true;
    }

    protected boolean couldTriggerMove() {
        return false;
    }

    /**
     * The window argument plays no part in this default; the content view gets a back-reference to
     * this window.
     */
    protected LeContentView createContentView(Context context, Object window) {
        LeContentView view = new LeContentView(context);
        view.setWindow(this);
        return view;
    }

    /**
     * Builds a fresh wrapper with a new model each call; inheritWrapper is not consulted in this
     * default.
     */
    public LeWindowWrapper createWrapper(LeWindowWrapper inheritWrapper) {
        return new LeWindowWrapper(this, new LeWindowModel());
    }

    /**
     * Yields the content description ("window" by default), a dash and the context hash, then a
     * newline and the content view's dump, or "ContentView null" after release.
     */
    public String dumpViewHierarchy() {
        StringBuilder sb = new StringBuilder();
        sb.append(getContentDescription());
        sb.append("-");
        sb.append(getContext().hashCode());
        sb.append("\n");
        if (mContentView == null)
            sb.append("ContentView null");
        else
            sb.append(mContentView.dumpViewHierarchy());
        return sb.toString();
    }

    /**
     * Called by notifyWrapper with the foreground flag and by resumeWindow with true; empty here.
     */
    public void checkFullScreen(boolean isForeground) {
    }

    /**
     * Sets FULL before forwarding to the wrapper. In desktop mode the shared button is shown only
     * when the topmost child of the root's main view is not a home window; a missing or empty main
     * view shows no button.
     */
    public void enterFullScreen(boolean desktopMode) {
        mState = STATES.FULL;

        if (null != mWindowWrapper)
            mWindowWrapper.enterFullScreen(desktopMode);

        if (desktopMode) {
            FrameLayout controlView = LeControlCenter.getInstance().getRootView()
                    .getMainView();
            if (controlView != null && controlView.getChildCount() > 0) {
                // The last child is the one drawn on top.
                final View topView = controlView.getChildAt(controlView
                        .getChildCount() - 1);
                if (!(topView instanceof LeHomeWindow)) {
                    // 触屏模式，非桌面不显示全屏按钮。桌面模式的判断在这里没法区分，所以加上桌面窗口的判断
                    sharedControlsEnterFullScreen();
                }
            }
        }
        requestLayout();
    }

    /**
     * Same flow as backAnim, but the shared animation only translates the view left by the stored
     * width, with no fade.
     */
    public void forwardAnim(final View contentView, final LeSafeRunnable endRunnable) {
        if (contentView == null) {
            return;
        }
        constructForwardAnimation(contentView);
        sForwardAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LeWindow.this.clearAnimation();
                if (endRunnable != null) {
                    endRunnable.runSafely();
                }
            }
        });
        contentView.startAnimation(sForwardAnimation);

        hideContentView(contentView);
    }

    public void attach() {

    }

    public void dettach() {

    }

    /**
     * Navigation defaults report nothing to go back or forward to; goBack and goForward act on
     * nothing and return false.
     */
    public boolean canGoBack(LeWindowModel windowModel) {
        return false;
    }

    public boolean canGoForward(LeWindowModel windowModel) {
        return false;
    }

    public LeContentView getContentView() {
        return mContentView;
    }

    public STATES getState() {
        return mState;
    }

    public LeWindowWrapper getWindowWrapper() {
        return this.mWindowWrapper;
    }

    protected boolean goBack(LeWindowModel model, boolean forward,
            boolean showAnimation) {
        return false;
    }

    public boolean goForward(LeWindowModel model, boolean forward) {
        return false;
    }

    /**
     * INVISIBLE keeps the view attached; measure and layout then skip it because they only handle
     * a VISIBLE content view.
     */
    protected void hideContentView(View contentView) {
        if (contentView == null) {
            return;
        }
        contentView.setVisibility(View.INVISIBLE);
    }

    /**
     * Only calls backFullScreen on the button; it is not detached or moved.
     */
    public void hideFullScreenButton() {
        if (sFullScreenBtn != null)
            sFullScreenBtn.backFullScreen();
    }

    public boolean isReady() {
        return true;
    }

    /**
     * Returns true only when leaving the temporary bar-visible state after hiding the bars; false
     * means the state was not changed.
     */
    public boolean momentaryNormaltoFull() {
        if (mState == STATES.FULL_MOMENTARY_NORMAL) {
            hideBarInFull();
            mState = STATES.FULL;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Ignores the bounds passed to onLayout and places the content at the same top offset that
     * normalMeasure computes. Example: a home window with a visible 48-pixel titlebar puts the
     * content from y 48 to 48 plus its measured height.
     */
    protected void normalLayout() {
        int bottomOffset = 0;// titlebar的底部

        // Without a control view nothing is laid out, not even the full-screen button.
        if (LeControlCenter.getInstance().getControlView() == null) {
            return;
        }

        LeTitlebarView titlebarView = LeControlCenter.getInstance()
                .getTitlebarView();
        // Home windows always sit below the titlebar; explore windows reserve space only in NORMAL
        // while the status bar is drawn.
        if (titlebarView != null && titlebarView.getVisibility() == View.VISIBLE) {
            if (this instanceof LeHomeWindow) {
                bottomOffset += LeTitlebarView.getFixedHeight(getContext());
            } else if (!(ModuleJudger.getInstance().isSupportTopControl())
                    && this instanceof LeExploreWindow) {
                // 非顶部模式，浏览器内容在状态栏下方，textureView覆盖状态栏
                if (LeStatusBarManager.isDrawStatusBar()
                        && mState == STATES.NORMAL) {
                    bottomOffset += LeTitlebarView.getFixedHeight(getContext());
                }
            } else if ((ModuleJudger.getInstance().isSupportTopControl())
                    && this instanceof LeExploreWindow) {
                // 顶部模式，浏览器内容铺满全屏，textureView可把状态栏遮住或者偏移状态栏的高度
                if (LeStatusBarManager.isDrawStatusBar()
                        && mState == STATES.NORMAL) {
                    // With top control enabled only the status bar height is reserved, otherwise
                    // the titlebar's fixed height.
                    bottomOffset += (LeGlobalSettings.isEnableTopControl() ? LeUI
                            .getStatusbarHeight(getContext())
                            : LeTitlebarView.getFixedHeight(getContext()));
                }

            }

        } else {
            // Even with the titlebar hidden, an explore window in top-control mode still reserves
            // this space.
            if ((ModuleJudger.getInstance().isSupportTopControl())
                    && this instanceof LeExploreWindow) {
                // 顶部+底部+状态栏
                if (LeStatusBarManager.isDrawStatusBar()
                        && mState == STATES.NORMAL) {
                    bottomOffset += (LeGlobalSettings.isEnableTopControl() ? LeUI
                            .getStatusbarHeight(getContext())
                            : LeTitlebarView.getFixedHeight(getContext()));
                }
            }
        }

        if (mContentView != null && mContentView.getVisibility() == View.VISIBLE) {
            int contentHeight = mContentView.getMeasuredHeight();
            int windowHeight = getMeasuredHeight();
            int contentWidth = mContentView.getMeasuredWidth();
            int windowWidth = getMeasuredWidth();
            // Content larger than the window in either dimension is not laid out in this pass and
            // keeps its previous bounds.
            if ((contentHeight <= windowHeight) && (contentWidth <= windowWidth)) {
                mContentView.layout(0, bottomOffset,
                        mContentView.getMeasuredWidth(), bottomOffset
                                + mContentView.getMeasuredHeight());
            }
        }

        if (sFullScreenBtn != null
                && sFullScreenBtn.getVisibility() == View.VISIBLE) {
            sFullScreenBtn.layoutInParent(this);
        }
    }

    /**
     * Content height is the given height minus topOffset, which is the top reservation plus the
     * toolbar height when the toolbar is visible and no input method is shown. Example: height
     * 1000, titlebar 48 and toolbar 56 give 896; with the input method up, 952.
     */
    protected void normalMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int topOffset = 0;// Titlebar底部和Toolbar顶部
        int bottomOffset = 0;// titlebar的底部

        LeTitlebarView titlebarView = LeControlCenter.getInstance()
                .getTitlebarView();
        if (titlebarView != null && titlebarView.getVisibility() == View.VISIBLE) {
            if (this instanceof LeHomeWindow) {
                bottomOffset += LeTitlebarView.getFixedHeight(getContext());
                topOffset += bottomOffset;
            } else if (!(ModuleJudger.getInstance().isSupportTopControl())
                    && this instanceof LeExploreWindow) {
                // 非顶部模式，浏览器内容在状态栏下方，textureView覆盖状态栏
                if (LeStatusBarManager.isDrawStatusBar()
                        && mState == STATES.NORMAL) {
                    bottomOffset += LeTitlebarView.getFixedHeight(getContext());
                    topOffset += bottomOffset;
                }
            } else if ((ModuleJudger.getInstance().isSupportTopControl())
                    && this instanceof LeExploreWindow) {
                // 顶部模式，浏览器内容铺满全屏，textureView可把状态栏遮住或者偏移状态栏的高度
                if (LeStatusBarManager.isDrawStatusBar()
                        && mState == STATES.NORMAL) {
                    bottomOffset += (LeGlobalSettings.isEnableTopControl() ? LeUI
                            .getStatusbarHeight(getContext())
                            : LeTitlebarView.getFixedHeight(getContext()));
                    topOffset += bottomOffset;
                }

            }

        } else {
            if ((ModuleJudger.getInstance().isSupportTopControl())
                    && this instanceof LeExploreWindow) {
                // 顶部+底部+状态栏
                if (LeStatusBarManager.isDrawStatusBar()
                        && mState == STATES.NORMAL) {
                    bottomOffset += (LeGlobalSettings.isEnableTopControl() ? LeUI
                            .getStatusbarHeight(getContext())
                            : LeTitlebarView.getFixedHeight(getContext()));
                    topOffset += bottomOffset;
                }
            }
        }

        ViewGroup toolbarView = LeControlCenter.getInstance().getToolbarView();
        if (toolbarView != null && toolbarView.getVisibility() == View.VISIBLE) {
            if (!mIMEShow) {
                topOffset += LeDimen.getToolbarHeight(getContext());
            }
        }

        int currentHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        if (mContentView != null
                && mContentView.getVisibility() == View.VISIBLE) {
            int currentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            LeUI.measureExactly(mContentView, currentWidth, currentHeight
                    - topOffset);
        }

        if (sFullScreenBtn != null
                && sFullScreenBtn.getVisibility() == View.VISIBLE) {
            // Both specs are UNSPECIFIED with size 0, so the button picks its own size.
            sFullScreenBtn.measure(View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
        }

        // The window itself always takes the full given size, whatever the offsets.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec),
                currentHeight);
    }

    /**
     * Stores the wrapper so later full-screen transitions reach it, then runs checkFullScreen with
     * the foreground flag from construction.
     */
    public void notifyWrapper(LeWindowWrapper wrapper) {
        mWindowWrapper = wrapper;
        checkFullScreen(this.mForeground);
    }

    /**
     * Every event id, not only 102 and 103, posts a relayout; posting defers it to the message
     * queue until after this dispatch.
     */
    @Override
    public void onEventRecieved(int id, final Object data) {
        switch (id) {
        case 102:
            mIMEShow = true;
            break;
        case 103:
            mIMEShow = false;
            break;

        default:
            break;
        }

        post(new LeSafeRunnable() {

            @Override
            public void runSafely() {
                requestLayout();
            }
        });
    }

    /**
     * Restores the bars but keeps a state distinct from NORMAL, so momentaryNormaltoFull can hide
     * them again.
     */
    public void onFullScreenButtonClicked() {
        mState = STATES.FULL_MOMENTARY_NORMAL;
        showBarMomentarily();
    }

    /**
     * Layout and measure go through the protected normal* methods, which subclasses can override.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        normalLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        normalMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onSlideMoveStart() {
    }

    public void onTitlebarFirstDraw() {
    }

    public void onSettingTextSizeChanged(int value){
        LeWebViewController.setTextSize(value, true);
    }
    /**
     * Removes every child, including the shared button if it lives here, but sFullScreenBtn stays
     * referenced until releaseSharedControls.
     */
    public void release() {
        removeAllViews();
        mContentView = null;
    }

    public void releaseSharedControls() {
        sFullScreenBtn = null;
    }

    public boolean refresh() {
        return false;
    }

    /**
     * Resets both bars, then runs checkFullScreen as foreground; the titlebar and toolbar must
     * already exist because their getters are used without null checks.
     */
    public LeWindow resumeWindow() {
        LeControlCenter.getInstance().getTitlebarView().reset();
        LeControlCenter.getInstance().getToolbarView().reset();
        checkFullScreen(true);
        return this;
    }

    public void sharedControlsEnterFullScreen() {
        showFullScreenButton();
    }

    protected void showContentView(View contentView) {
        if (contentView == null) {
            return;
        }
        if (contentView.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    protected void slideMoveToLeft() {

    }

    protected void slideMoveToRight() {

    }

    public void switchMode(Object mode) {

    }

    /**
     * Built once: translate x from 0 to the content width and fade alpha from 1 to 0, with the
     * set's duration applied to both. Example: a 1080-pixel view moves to 1080 and fades out over
     * 50 ms. The listener is cleared on every call, so callers set their own afterwards.
     */
    public synchronized Animation constructBackAnimation(View contentView) {
        if (sBackAnimation == null) {
            float width = contentView.getMeasuredWidth();
            TranslateAnimation translateAni = new TranslateAnimation(
                    (int) (width * 0), width, 0.0f, 0.0f);
            AlphaAnimation alphaAni = new AlphaAnimation(1.0f, 0.0f);
            sBackAnimation = new AnimationSet(true);
            sBackAnimation.addAnimation(translateAni);
            sBackAnimation.addAnimation(alphaAni);
            sBackAnimation.setDuration(ANIM_DURATION);
        }
        sBackAnimation.setAnimationListener(null);
        return sBackAnimation;
    }

    /**
     * Moves from 0 to minus the content width, e.g. to -1080 for a 1080-pixel view, over 50 ms;
     * like the back animation, the width is fixed by the view measured on the first call.
     */
    public synchronized Animation constructForwardAnimation(View contentView) {
        if (sForwardAnimation == null) {
            sForwardAnimation = new TranslateAnimation(0.0f, -contentView
                    .getMeasuredWidth(), 0.0f, 0.0f);
            sForwardAnimation.setDuration(ANIM_DURATION);
        }
        sForwardAnimation.setAnimationListener(null);
        return sForwardAnimation;
    }

}
