/*
 * Slides the title bar up and down, either by following the page scroll offset directly or by
 * animating a progress value from 0 (hidden) to 1 (shown) held in a LeProcessor. The inner
 * controller's hooks start or set that progress and then call computeTranslateY, which turns the
 * progress into an upward translation and reposts itself while the processor still has steps left.
 * onProcessEnd then reports to the controller which animation finished; state 4 is paired with
 * showing and state 5 with hiding. During touch handling, a fast downward fling while the bar is
 * fully hidden starts a temporary reveal, and on release that reveal may be dismissed again.
 * Translation happens only when top control is both supported and enabled.
 */
package com.lenovo.browser.titlebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.ui.LeDrawerAnimationController;
import com.lenovo.browser.core.ui.LeProcessor;
import com.lenovo.browser.explornic.LeExploreWindow;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.webkit.basic.ModuleJudger;

@SuppressLint("NewApi")
public class LeTitlebarHideDelegate implements LeProcessor.LeProcessListener {

    /**
     * Both durations are handed to startProcess, for the show and the dismiss animation.
     */
    public static final int SHOW_DURATION = 50;
    public static final int DISMISS_DURATION = 100;

    /*unit:px*/
    private float mDownY = -1;
    /**
     * The title bar height in pixels, which is the full distance the bar travels when it hides.
     */
    private int mHeight;
    private float mOldY = 0;

    private LeTitlebarController mController;
    private LeProcessor mProcessor;

    /**
     * The last scroll offset received. hideWhenMenuHide hides the bar only while this is non-zero.
     */
    private float mDownOffsetY = 0;


    private LeTitlebarView mTitlebarView;
    private Context mContext;
    private VelocityTracker mVelocityTracker;

    private boolean mHasSwitch = false;
    /**
     * Set when a fling reveals the bar and cleared when a dismiss animation ends. Only while it is
     * set does release check whether to hide again.
     */
    private boolean mIsTemporaryShow = false;


    public LeTitlebarHideDelegate(LeTitlebarView titlebarView) {
        mTitlebarView = titlebarView;
        mContext = mTitlebarView.getContext();

        mHeight = LeDimen.getTitlebarHeight(mContext);
        mController = new LeTitlebarController();
        mProcessor = new LeProcessor();
        mProcessor.setProcessListener(this);
        // The controller starts in state 5, the state this class pairs with a hidden bar.
        mController.setStateType(5);
    }

    /**
     * The tracker is obtained lazily and recycled on up or cancel, so each gesture starts with a
     * fresh one.
     */
    private void acquireVelocityTracker(final MotionEvent event) {
        if (null == mVelocityTracker) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    //移动TitlebarView
    private void computeTranslateY() {

        if (ModuleJudger.getInstance().isSupportTopControl() && LeGlobalSettings.isEnableTopControl()) {

            // For example, with a progress of 0.25 and a height of 120 px, the translation is 0.75
            // × 120 = 90, and the bar sits 90 px above its rest position. A progress of 1 gives 0,
            // which is fully shown.
            float translation = (1 - mProcessor.getCurrProcess()) * mHeight;
            mTitlebarView.setTranslationY(-translation);

            // While computeProcessOffset returns true, the next step is posted to the view's
            // message queue. Each pass moves the bar by one animation step until the processor
            // reports that it is done.
            if (mProcessor.computeProcessOffset()) {
                mTitlebarView.post(new Runnable() {

                    @Override
                    public void run() {
                        computeTranslateY();
                    }
                });
            }
        }
    }

    private void forceHideTitlebarWithoutAnimation() {
        mController.setActionType(0);
        mController.setStateType(5);
        mController.dismissWithoutAnimation();
    }

    private void forceShowTitlebarWithoutAnimation() {
        mController.setActionType(0);
        mController.setStateType(4);
        mController.showWithoutAnimation();
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Unlike onScrollYChanged, this applies the offset without checking the top-control settings.
     */
    public void forceScrollYChanged(float scrollY) {
        mDownOffsetY = scrollY;
        if (!LeControlCenter.getInstance().isCurrentHomeWindow()) {
            mTitlebarView.setTranslationY(scrollY);
        }
    }

    public void handleTouchEvent(MotionEvent event) {
        // In fullscreen, the toolbar-area filter is skipped and every touch is processed.
        if (LeExploreWindow.sFullscreenPair.getBoolean()) {
            // Fullscreen window
        } else {
            // To prevent touching on toolbar area
            int toolbarHeight = LeDimen.getToolbarHeight(mContext);
            Resources resources = mContext.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mDownY = event.getRawY();
            }
            // mDownY is kept from ACTION_DOWN, so a gesture that starts over the bottom toolbar is
            // ignored for all of its events. For example, with a 2000 px screen and a 150 px
            // toolbar, downs below 1850 are ignored.
            if (mDownY > metrics.heightPixels - toolbarHeight) {
                return;
            }
        }
        acquireVelocityTracker(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getRawY();
                if (mController.getActionType() == 0) {
                    mDownOffsetY = mOldY;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Passing 1000 gives velocities in pixels per second. A positive Y velocity is a
                // downward swipe, so the bar reveals only on a fully hidden bar swiped down faster
                // than 2000 px/s.
                mVelocityTracker.computeCurrentVelocity(1000);
                if (mProcessor.getCurrProcess() == 0.0F
                        && mVelocityTracker.getYVelocity() > 2000) {
                    mController.startShowAnimation(0.0F);
                    mDownOffsetY = mOldY;
                    mIsTemporaryShow = true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mVelocityTracker.computeCurrentVelocity(1000);
                if (mIsTemporaryShow) {
                    // On release, the temporary reveal is dismissed from its current progress if
                    // the user is swiping upward faster than 100 px/s or the bar is under 95%
                    // shown, provided the offset test also passes.
                    if (mOldY > mHeight * 2 && (mVelocityTracker.getYVelocity() < -100 || mProcessor.getCurrProcess() < 0.95)) {
                        LeLog.e("gyy:mProcessor.getCurrProcess():" + mProcessor.getCurrProcess());
                        mController.startDismissAnimation(mProcessor.getCurrProcess());
                    }
                }
                recycleVelocityTracker();
                break;
        }
    }

    public void hideWhenMenuHide() {
        if (mDownOffsetY != 0 && LeControlCenter.getInstance().isCurrentExploreWindow()) {
            forceHideTitlebarWithoutAnimation();
        }
    }

    @Override
    public void onProcessEnd() {
        // Anything other than the show state counts as a finished dismiss, which also ends the
        // temporary reveal.
        if (mController.getStateType() == 4) {
            mController.onShowAnimationFinished();
        } else {
            mController.onDismissAnimationFinished();
            mIsTemporaryShow = false;
        }
    }


    public void onScrollYChanged(float currentScrollY) {
        // The offset is recorded before the top-control check, so hideWhenMenuHide still sees it
        // when top control is off.
        mDownOffsetY = currentScrollY;
        if (!ModuleJudger.getInstance().isSupportTopControl() || !LeGlobalSettings.isEnableTopControl()) {
            return;
        }
        if (!LeControlCenter.getInstance().isCurrentHomeWindow()) {
            // The scroll value is used directly as the translation. An open menu is re-laid out so
            // it follows the moved bar.
            mTitlebarView.setTranslationY(currentScrollY);
            if (LeControlCenter.getInstance().isMenuShow()) {
                LeControlCenter.getInstance().getMenu().requestLayout();
            }
        }
    }

    public void onSwitchToHomeWindow() {
        forceShowTitlebarWithoutAnimation();
    }

    public void onSwitchWebView() {
        forceShowTitlebarWithoutAnimation();
    }

    public void showWhenMenuShow() {
        forceShowTitlebarWithoutAnimation();
    }

    /**
     * Maps the drawer animation hooks onto the processor. The start hooks animate from the current
     * progress to 1 or 0, the simulate hooks set an exact progress, and the no-animation hooks
     * jump to 1 or 0. Every hook then calls computeTranslateY so the view reflects the new
     * progress.
     */
    public class LeTitlebarController extends LeDrawerAnimationController {

        @Override
        protected void onShowAnimationFinishedInner() {

        }

        @Override
        protected void onDismissAnimationFinishedInner() {

        }

        @Override
        protected void startShowAnimationInner(float currProcess) {
            mProcessor.startProcess(currProcess, 1.0F, SHOW_DURATION);
            computeTranslateY();
        }

        @Override
        protected void startDismissAnimationInner(float currProcess) {
            mProcessor.startProcess(currProcess, 0.0F, DISMISS_DURATION);
            computeTranslateY();
        }

        @Override
        protected void simulateShowAnimationInner(float process) {
            mProcessor.setCurrProcess(process);
            computeTranslateY();
        }

        @Override
        protected void simulateDismissAnimationInner(float process) {
            mProcessor.setCurrProcess(process);
            computeTranslateY();
        }

        @Override
        protected void showWithoutAnimationInner() {
            mProcessor.setCurrProcess(1.0F);
            computeTranslateY();
        }

        @Override
        protected void dismissWithoutAnimationInner() {
            mProcessor.setCurrProcess(0.0F);
            computeTranslateY();
        }

    }
}
