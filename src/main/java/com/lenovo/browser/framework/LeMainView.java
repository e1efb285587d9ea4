/*
 * Hosts the browser's top-level windows as children of one view and moves between them, so at most
 * a short overlap exists while one window replaces another. A switch goes through
 * switchWindowEntry, which sets screen orientation, inserts the new window, optionally runs
 * animations and then calls doRemoveWindowCheck. That check may wait for the incoming web view to
 * be ready before realRemoveWindow detaches the old window and runs the caller's callback. A
 * full-screen mask view, themed from settings and event callbacks, is laid over the home window
 * while it gives way to an explore window. The overridden addView and removeView attach and detach
 * each window.
 */
package com.lenovo.browser.framework;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.ui.LeView;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.explornic.LeExploreAssistToolbar;
import com.lenovo.browser.explornic.LeExploreWindow;
import com.lenovo.browser.explornic.LeWebViewHelper;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.menu.LeOrientationManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.usercenter.LeUserHomeWindow;
import com.lenovo.browser.window.LeHomeWindow;
import com.lenovo.browser.window.LeWindow;
import com.lenovo.browser.window.LeWindowManager;
import com.lenovo.webkit.LeWebView;

import java.util.ArrayList;
import java.util.List;

public class LeMainView extends LeView implements LeEventCenter.LeEventObserver {

    protected LeWindowManager mWindowManager;
    /**
     * Full-size view that is clickable, so touches land on it instead of on windows stacked below
     * it; realRemoveWindow takes it out again.
     */
    private View mMaskView;

    private static final int UI_MASK_VIEW_NIGHT_BG_COLOR = 0xff0f1014;

    /**
     * Wraps the explore assist toolbar made by LeExploreWindow.createAssistView and forwards each
     * listener callback to it, skipping the call when the toolbar is null.
     */
    static class LeMainAssistView extends LeView implements LeAssistContainer.LeAssistListener {
        private LeExploreAssistToolbar mExploreAssistToolBar;

        public LeMainAssistView(Context context) {
            super(context);
            mExploreAssistToolBar = (LeExploreAssistToolbar) LeExploreWindow.createAssistView(context);
            addView(mExploreAssistToolBar);
            setBackgroundColor(Color.RED);
        }

        public LeExploreAssistToolbar getAssistToolBar() {
            return mExploreAssistToolBar;
        }

        @Override
        public void onEditableFocusedNodeChanged() {
            if (mExploreAssistToolBar != null) {
                mExploreAssistToolBar.onEditableFocusedNodeChanged();
            }
        }

        @Override
        public void onShow() {
            if (mExploreAssistToolBar != null) {
                mExploreAssistToolBar.onShow();
            }
        }

        @Override
        public void onHide() {
            if (mExploreAssistToolBar != null) {
                mExploreAssistToolBar.onHide();
            }
        }
    }

    public LeMainView(Context context) {
        super(context);
        LeLog.i("cw mainview create");
        // createWindow must run before initMaskView, so the manager's current window is the first
        // child and the mask is only added later by a switch.
        createWindow();
        setContentDescription("mainview");
        initMaskView(context);
        applyTheme();
    }

    /**
     * Dark theme uses the fixed night color; otherwise the mask takes the web view background
     * color from global settings. Called on construction and on every theme change.
     */
    private void applyTheme(){
        if(mMaskView != null) {
            if (LeThemeManager.getInstance().isDarkTheme()) {
                mMaskView.setBackgroundColor(UI_MASK_VIEW_NIGHT_BG_COLOR);
            } else {
                mMaskView.setBackgroundColor(LeGlobalSettings.getWebViewThemeBgColor());
            }
        }
    }

    private void exploreToHome(LeExploreWindow explorewindow, LeWindow homewindow) {
        int homewidth = homewindow.getMeasuredWidth();
        // Start offset is a fifth of the home width to the left, e.g. width 1080 gives toX = -216,
        // so the home window slides from -216 to 0 over 100 ms. An unmeasured home window has
        // width 0 and gets no slide.
        float toX = (float) (-homewidth * 0.2);
        TranslateAnimation animation = new TranslateAnimation(toX, 0, 0, 0);
        animation.setDuration(100);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        // The slide is passed as the new window's animation, so its end triggers removal of the
        // explore window.
        switchWindowEntry(explorewindow, null, homewindow, animation, null);

    }

    private void homeToExplore(LeWindow homewindow, LeExploreWindow explorewindow) {
        switchWindowEntry(homewindow, null, explorewindow, null, null);

    }

    private void initMaskView(Context context) {
        mMaskView = new View(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mMaskView.setLayoutParams(lp);
        mMaskView.setClickable(true);
        // This view observes two event codes, handled in onEventRecieved.
        LeEventCenter.getInstance().registerObserver(this, 2000);
        LeEventCenter.getInstance().registerObserver(this, 118);
    }

    private void printChildren() {
        for (int i=0; i<getChildCount(); i++) {
            View child = getChildAt(i);
            LeLog.e("cw main child:" + child);
        }
        LeLog.e("cw main children end---------");
    }

    private void realRemoveWindow(LeWindow removewindow, LeSafeRunnable callAfterRemoveWindow) {
        // When the window being removed is not the one showing, the mask goes first and then the
        // window, and only after both the callback runs. A showing window that is not an explore
        // window is left in place and the callback does not run.
        if (LeControlCenter.getInstance().getCurrentShowingWindow() == removewindow) {
            // the showing explore window is only detached temporarily and added back
            if (removewindow instanceof LeExploreWindow) {
                removeView(removewindow);
                if (callAfterRemoveWindow != null) {
                    callAfterRemoveWindow.runSafely();
                }
                addView(removewindow);
            }
        } else {
            removeView(mMaskView);
            removeView(removewindow);
            if (callAfterRemoveWindow != null) {
                callAfterRemoveWindow.runSafely();
            }
        }
    }

    private void switchInterWindow(LeWindow oldwindow, LeWindow newwindow, Animation oldanimation,
            LeSafeRunnable callAfterRemoveWindow) {
        switchWindowEntry(oldwindow, null, newwindow, null, callAfterRemoveWindow);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // ViewGroup's shorter addView overloads route to this one, so every window added by any
        // path is attached before it becomes a child.
        if (child instanceof LeWindow) {
            ((LeWindow) child).attach();
        }
        super.addView(child, index, params);
    }

    public void clearWindow(LeWindow pamWindow) {
        // Children are collected first because removing by index inside the loop would shift later
        // children down and skip some. Non-window children such as the mask stay.
        List<View> removeList = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof LeWindow && child != pamWindow) {
                removeList.add(child);
            }
        }

        for (View removeChild : removeList) {
            removeView(removeChild);
            LeLog.i("main view remove:" + removeChild);
        }
    }

    protected void createWindow() {
        mWindowManager = new LeWindowManager(false);
        LeWindow window = mWindowManager.getCurrentWrapper().getWindow();
        // The window is detached from any former parent first, since a view can have only one
        // parent.
        addView(LeUI.removeFromParent(window));
    }

    public void doRemoveWindowCheck(LeWindow checkWindow, final LeWindow removeWindow,
            final LeSafeRunnable callAfterRemoveWindow) {
        doRemoveWindowCheck(checkWindow, removeWindow, callAfterRemoveWindow, true);
    }

    public String dumpViewHierarchy() {
        StringBuilder sb = new StringBuilder();
        sb.append(getContentDescription());
        sb.append("-");
        sb.append(getContext().hashCode());
        sb.append("\n");
        // With children present but none of them windows, only the header line is returned.
        if(getChildCount() == 0) {
            sb.append("Window null");
        } else {
            for(int i=0; i < getChildCount(); i++) {
                final View childAt = getChildAt(i);
                if(childAt != null && childAt instanceof LeWindow) {
                    sb.append(((LeWindow) childAt).dumpViewHierarchy());
                }
            }
        }
        return sb.toString();

    }

    public LeWindowManager getWindowManager() {
        return mWindowManager;
    }

    public boolean hasWindow(LeWindow pamWindow) {
        // Checks direct children only, not nested views.
        return (indexOfChild(pamWindow) != -1);
    }

    public void insertWindow(View newWindow, boolean addToTail) {
        // Appending puts the window last, so it draws on top; index 0 puts it behind every other
        // child.
        if (addToTail) {
            addView(LeUI.removeFromParent(newWindow));
        } else {
            addView(LeUI.removeFromParent(newWindow), 0);
        }
        LeLog.i("main view insert:" + newWindow);
    }

    @Override
    public void onEventRecieved(int eventCode, Object param) {
        switch (eventCode){
            case 2000:
                // Unlike applyTheme, this always uses the settings color, even in dark theme.
                mMaskView.setBackgroundColor(LeGlobalSettings.getWebViewThemeBgColor());
                break;
            case 118:{
                // Multi-window mode only exists from API 24, and orientation is left alone in that
                // mode.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Activity activity = LeContextContainer.sActivity;
                    if(activity!=null && !activity.isInMultiWindowMode()) {
                        // An explore window lets the sensor drive orientation except on emulators;
                        // a home window is locked to portrait on phones and left free on pads. Any
                        // other showing window changes nothing.
                        if (LeControlCenter.getInstance().getCurrentShowingWindow() != null && LeControlCenter.getInstance().getCurrentShowingWindow() instanceof LeExploreWindow) {
                            LeLog.e("LeMainView", "This is LeExploreWindow");
                            if(!LeMachineHelper.isEmulateor()) {
                                LeContextContainer.sActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);//恢复随传感器变化屏幕
                            }
                        } else if (LeControlCenter.getInstance().getCurrentShowingWindow() != null && LeControlCenter.getInstance().getCurrentShowingWindow() instanceof LeHomeWindow) {
                            if (!LeMachineHelper.isPad(getContext())) {
                                LeContextContainer.sActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            } else {
                                LeContextContainer.sActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                            }
                        }
                    }
                }
                break;
            }
        }

    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }

    public void recycle() {
        // After recycle the manager field is null, so getWindowManager returns null and window
        // switching must not be called again.
        mWindowManager.recycle();
        removeAllViews();
        mWindowManager = null;
    }

    @Override
    public void removeView(View child) {
        // Detaching happens only after the view has left the hierarchy, mirroring addView, which
        // attaches first.
        super.removeView(child);
        if (child instanceof LeWindow) {
            ((LeWindow) child).dettach();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Only the web view found in this view's tree is affected; both INVISIBLE and GONE detach
        // it, and the visibility change itself comes afterwards.
        LeWebView webview = LeWebViewHelper.findWebView(this);
        if (webview != null) {
            if (visibility == View.VISIBLE) {
                webview.attach();
            } else {
                webview.dettach();
            }
        }
        super.setVisibility(visibility);
    }

    public void switchWindow(LeWindow oldwindow, LeWindow newwindow, boolean hasAnim,
            Animation oldAnimation, boolean isSwitchWindow, LeSafeRunnable callAfterRemoveOldWindow) {
        switchWindow(oldwindow, newwindow, hasAnim, oldAnimation, isSwitchWindow, callAfterRemoveOldWindow, true);
    }

    public void switchWindowEntry(LeWindow oldwindow, Animation oldanimation, LeWindow newwindow,
            Animation newanimation, LeSafeRunnable callAfterRemoveWindow) {
        switchWindowEntry(oldwindow, oldanimation, newwindow, newanimation, callAfterRemoveWindow, true);
    }

    public void doRemoveWindowCheck(final LeWindow checkWindow, final LeWindow removeWindow,
            final LeSafeRunnable callAfterRemoveWindow, boolean shouldWait) {
        LeWebView checkWebView = null;
        // Only an explore window supplies a web view to wait for; any other check window leaves it
        // null.
        if (checkWindow != null && checkWindow instanceof LeExploreWindow) {
            checkWebView = ((LeExploreWindow) checkWindow).getExploreView();
        }
        // Without waiting, the old window is removed at once, in the caller's turn.
        if (!shouldWait) {
            realRemoveWindow(removeWindow, callAfterRemoveWindow);
            return;
        }
        LeWebViewHelper.waitForReady(checkWebView,
                new LeWebViewHelper.LeWebViewHelperListener() {
                    @Override
                    public void onReady() {
                        // Going from home to explore, removal is deferred a further 20 ms, then
                        // the explore window rechecks full screen and its wrapper switches mode,
                        // in that order.
                        if (checkWindow instanceof LeExploreWindow
                                && removeWindow instanceof LeHomeWindow) {
                            postDelayed(new LeSafeRunnable() {
                                @Override
                                public void runSafely() {
                                    realRemoveWindow(removeWindow, callAfterRemoveWindow);
                                    if(checkWindow!=null) {
                                        checkWindow.checkFullScreen(true);
                                        if (checkWindow.getWindowWrapper() != null) {
                                            checkWindow.getWindowWrapper().onSwitchMode();
                                        }
                                    }
                                }
                            }, 20);
                        } else {
                            realRemoveWindow(removeWindow, callAfterRemoveWindow);
                        }
                    }
                });

    }

    public void switchWindow(LeWindow oldwindow, LeWindow newwindow, boolean hasAnim,
            Animation oldAnimation, boolean isSwitchWindow, LeSafeRunnable callAfterRemoveOldWindow, boolean shouldWait) {
        // A null target makes the whole switch a no-op.
        if(newwindow == null) {
            return;
        }
        // With hasAnim and an old window, only two pairings act: leaving an explore window slides
        // in the target, and entering an explore window from any other window switches without
        // animation. Other pairings do nothing.
        if (hasAnim && oldwindow != null) {
            if (oldwindow instanceof LeExploreWindow && newwindow != null) {
                exploreToHome((LeExploreWindow) oldwindow, newwindow);
            } else if (!(oldwindow instanceof LeExploreWindow)
                    && newwindow instanceof LeExploreWindow) {
                homeToExplore(oldwindow, (LeExploreWindow) newwindow);
            }
        } else if (oldAnimation != null) {
            // The oldAnimation only selects this branch; switchInterWindow switches without any
            // animation.
            switchInterWindow(oldwindow, newwindow, oldAnimation, callAfterRemoveOldWindow);
        } else {
            switchWindowEntry(oldwindow, null, newwindow, null, callAfterRemoveOldWindow, shouldWait);
        }

    }

    public void switchWindowEntry(final LeWindow oldwindow,
            Animation oldanimation, final LeWindow newwindow, Animation newanimation,
            final LeSafeRunnable callAfterRemoveWindow, final boolean shouldWait) {
        // On a pad the event is broadcast even when the switch turns out to be a no-op below.
        boolean isPad = LeMachineHelper.isPad(getContext());
        if (isPad) {
            LeEventCenter.getInstance().broadcastEvent(502);
        }
        if (oldwindow == newwindow) {
            return;
        }

        // Coming from home decides both the orientation rule and where the new window is stacked.
        boolean isFromHome = (oldwindow instanceof LeHomeWindow);

        if (isFromHome && newwindow instanceof LeExploreWindow) {
            // Home and user home windows are locked to portrait on phones and left unspecified on
            // pads.
            LeOrientationManager.setOrientation(LeContextContainer.sActivity);
        } else if (newwindow instanceof LeHomeWindow || newwindow instanceof LeUserHomeWindow){
            if(isPad) {
                LeContextContainer.sActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                LeContextContainer.sActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // The new window may still be a child here or elsewhere, so it is detached before being
        // re-added at the chosen index.
        LeUI.removeFromParent(newwindow);
        if (isFromHome && newwindow instanceof LeExploreWindow) {
            // The explore window goes to the bottom and the mask is moved to the top, so the mask
            // covers the home window until realRemoveWindow takes both away.
            addView(newwindow, 0);
            LeUI.removeFromParent(mMaskView);
            addView(mMaskView);
            if(LeControlCenter.getInstance().getTitlebarView()!=null)  LeControlCenter.getInstance().getTitlebarView().setVisibility(View.VISIBLE);
        } else if (isFromHome) {
            // Other windows entered from home also go underneath, while switches from elsewhere
            // put the new window on top.
            addView(newwindow, 0);
        } else {
            addView(newwindow);
        }
        // the old window is removed once the first started animation ends
        Animation.AnimationListener animListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                doRemoveWindowCheck(newwindow, oldwindow, callAfterRemoveWindow, shouldWait);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
            @Override
            public void onAnimationStart(Animation animation) {

            }
        };
        boolean hasAndroidAnim = false;

        // When both animations exist, only the new window's animation carries the listener, so
        // removal follows its end.
        if (newanimation != null) {
            newwindow.startAnimation(newanimation);
            newanimation.setAnimationListener(animListener);
            hasAndroidAnim = true;
        }

        if (oldanimation != null) {
            oldwindow.startAnimation(oldanimation);
            if (!hasAndroidAnim) {
                oldanimation.setAnimationListener(animListener);
                hasAndroidAnim = true;
            }
        }
        // With no animation at all the removal check runs immediately, still honoring shouldWait.
        if (!hasAndroidAnim) {
            doRemoveWindowCheck(newwindow, oldwindow, callAfterRemoveWindow,
                    shouldWait);
        }
    }

    /**
     * Returns false here; being protected, subclasses can override it.
     */
    protected boolean preCreate() {
        return false;
    }

}
