/*
 * Hosts the window-level layers in one full-size frame, stacked in the order they are added: the
 * content view passed in (if any), the float layer, a feature layer that starts hidden, a popup
 * container, a dialog layer, a system popup layer and a search layer. Feature screens go through
 * the inner FeatureProcessor, which drives LeFeatureView and its animation controller and hides
 * the float layer under an opaque feature. Dialogs sit one at a time in the dialog layer and fade
 * in and out. Keyboard height becomes bottom padding on the assist container, the dialog layer and
 * the feature layer.
 */
package com.lenovo.browser.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import com.lenovo.browser.LeBasicActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeAdjustResizeView;
import com.lenovo.browser.core.ui.LePopupContainer;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.ui.LeView;
import com.lenovo.browser.explornic.LeWebViewHelper;
import com.lenovo.browser.theme.LeStatusBarManager;

@SuppressLint("NewApi")
public class LeRootView extends LeAdjustResizeView {

    /**
     * Semi-transparent dark fill shown behind a dialog when showDialog is asked to shade.
     */
    private static final int MASK_COLOR = 0x66191919;

    /**
     * The dialog animations in this class set their own durations of 100 and 200 ms rather than
     * reading this constant.
     */
    public static final int ANIMATION_DURATION = 100;

    private static final String TAG_KEYBOARD = "RootKeyborad";

	private LeFloatView mFloatView;
    private LeFeatureView mFeatureView;

    /**
     * Views that the feature layer covers and uncovers. The set is built around mFloatView alone,
     * so hiding or showing it toggles the float layer beneath features.
     */
    private LeFeatureAnimController.AnimViewSet mPrimaryViewSet;

    private LeView mDialogLayout;
    private FrameLayout mSearchView;
    private LeSysPopupLayout mSysPopupLayout;
	
	private LePopupContainer mPopupContainer;
	private LeAssistContainer mAssistContainer;
    private LeControlView mControlView;

    /**
     * True after a measure pass whose height differed from the previous pass; onLayout reads it to
     * decide whether to refresh mLocation.
     */
    private boolean mSizeChanged;
    private int mLastHeight;
    /**
     * Screen position of this view, null until the first layout.
     */
    private Point mLocation;
    private LeBasicActivity.LeActivityFeatureCallback mActivityCallback;
    private FeatureProcessor mFeatureProcessor;

    /**
     * Children are added in a fixed order that sets their z-order. getMainView expects the passed
     * view to be child 0; when that view is null, the float view takes index 0 instead.
     */
    public LeRootView(Context context, View view, LeBasicActivity.LeActivityFeatureCallback callback) {
        super(context, LeStatusBarManager.isDrawStatusBar());
        LeLog.i("cw rootview create");
        setWillNotDraw(false);
        mActivityCallback = callback;
        if(view != null){
            addView(view);
        }
        
        LeControlCenter.getInstance().init(this);
        
        mFloatView = new LeFloatView(context);
        addView(mFloatView);
        mFeatureProcessor = new FeatureProcessor();
        mFeatureView = new LeFeatureView(context, mFeatureProcessor, callback);
        addView(mFeatureView);
        // The feature layer stays gone until FeatureProcessor shows a feature, so isFeatureShowing
        // starts out false.
        mFeatureView.setVisibility(View.GONE);
        
        mPrimaryViewSet = new LeFeatureAnimController.AnimViewSet(mFloatView);
        
        mPopupContainer = this.createPopupContainer(context);
        addView(mPopupContainer);
        
        mDialogLayout = new LeView(context);
        // Clickable so the dialog layer consumes touches instead of letting them reach the layers
        // beneath while a dialog is open.
        mDialogLayout.setClickable(true);
        addView(mDialogLayout);
        mDialogLayout.setVisibility(GONE);
        
        mSysPopupLayout = new LeSysPopupLayout(context);
        addView(mSysPopupLayout);
        
        onThemeChanged();
        
        this.setContentDescription("rootview");
        
        mSearchView = new FrameLayout(context);
        mSearchView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(mSearchView);
        mSearchView.setVisibility(GONE);
    }
	
    /**
     * All-zero padding, so popups may use the full area of this view.
     */
    private LePopupContainer createPopupContainer(Context context) {
    	LePopupContainer.LePaddingParam param = new LePopupContainer.LePaddingParam(0, 0, 0, 0);
		return new LePopupContainer(context, param);
	}

	/**
     * 隐藏底部的辅助视图，并恢复之前的辅助视图.
     */
    private void hideAssistView() {
        // There is nothing to undo when the container is already hidden, and returning here keeps
        // onHide from running twice.
        if (mAssistContainer.getVisibility() == View.GONE) {
            return;
        }

        // 移除最后添加的辅助视图
        if (mAssistContainer.getChildCount() > 1) {
            mAssistContainer.removeViewAt(mAssistContainer.getChildCount() - 1);
        }

        // With children [A, B], the step above removes B and this makes A visible again. With only
        // [A], nothing is removed and A itself is shown before the container hides.
        int index = mAssistContainer.getChildCount() - 1;
        if (index >= 0) {
            View lastView = mAssistContainer.getChildAt(index);
            if (lastView != null) {
                lastView.setVisibility(View.VISIBLE);
            }
        }

        mAssistContainer.setVisibility(View.GONE);
        mAssistContainer.onHide();
        LeLog.i(TAG_KEYBOARD, "Hide assist");
    }

    /**
     * Pins the container to the bottom and pushes assistView on top of its stack unless it is
     * already a child. The cast requires the container to sit in a FrameLayout.
     */
    private void prepareKeyboardAssistView(View assistView) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mAssistContainer.getLayoutParams();
        lp.gravity = Gravity.BOTTOM;

        if (mAssistContainer.indexOfChild(assistView) == -1) {
            FrameLayout.LayoutParams assistParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            mAssistContainer.addView(assistView, assistParams);

            int count = mAssistContainer.getChildCount();
            // The previous top view, if any, is hidden so that only the newest assist view shows;
            // hideAssistView later restores it.
            int index = count - 2;
            if (index >= 0) { // 还有其他后台的小界面？
                View lastView = mAssistContainer.getChildAt(index);
                if (lastView != null) {
                    lastView.setVisibility(View.GONE);
                }
            }
            LeLog.i(TAG_KEYBOARD, "Add buttom assist: " + assistView);
        }
        LeLog.i(TAG_KEYBOARD, "Prepare buttom assist: " + assistView);
    }

    /**
     * Only a feature whose top data is itself a View gets an assist bar. Other top data, no
     * feature, or an open dialog leaves the container untouched.
     */
    private void showAssistView() {
        if (isFeatureShowing()) {
            Object topData = mFeatureView.getTopViewData();
            if (topData instanceof View) {
                View assistView = (View) topData;
                this.prepareKeyboardAssistView(assistView);

                mAssistContainer.setVisibility(View.VISIBLE);
                mAssistContainer.onShow();
            }
        } else if (isDialogShowing()) {
            // 暂不支持dialog的辅助
        }
    }

    public void backDrawer() {
        if (mActivityCallback != null) {
            mActivityCallback.closeDrawer();
        }
    }

    /**
     * Steps back once in the feature stack with eventsource false;
     * FeatureProcessor.backFeatureView sets the return rules.
     */
    public boolean backFeatureView(boolean animate) {
        return mFeatureProcessor.backFeatureView(animate, false);
    }

    public boolean backToFirstFullScreen(int count) {
        return mFeatureProcessor.backToFirstFullScreen(count);
    }

    /**
     * Passes forceexit false, so the feature layer is torn down at once with no hide animation.
     */
    public boolean clearFeatureView() {
        return mFeatureProcessor.exitFeatureView(false);
    }

    public void clearFloatView() {
        mFloatView.clearAllView();
    }

    /**
     * The fade-out lasts 100 ms, and the layer is emptied and hidden only in onAnimationEnd, so
     * isDialogShowing stays true until then. Returns false when the layer is hidden or holds no
     * dialog.
     */
    public boolean dismissDialog() {
        View v = mDialogLayout.getChildAt(0);
        if (v != null && isDialogShowing()) {
            AlphaAnimation anim = new LeDialogAlphaAnimation(1.0f, 0.0f);
            anim.setDuration(100);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation) {
                    mDialogLayout.removeAllViews();
                    mDialogLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }
            });
            mDialogLayout.startAnimation(anim);
            // The dialog plays its own exit animation alongside the fade of the layer.
            v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_exit));
            return true;
        }
        return false;
    }

    /**
     * Makes the same checks as dismissDialog, but clears and hides the layer immediately.
     */
    public boolean dismissDialogWithoutAnimation() {
        View v = mDialogLayout.getChildAt(0);
        if (v != null && isDialogShowing()) {
            mDialogLayout.removeAllViews();
            mDialogLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Passes forceexit true, so the top feature's connected or hide animation plays before the
     * exit.
     */
    public boolean exitFeatureView() {
        return mFeatureProcessor.exitFeatureView(true);
    }

    public LeAssistContainer getAssistContainer() {
        return mAssistContainer;
    }
    
    public LeControlView getControlView() {
        return mControlView;
    }

    /** the main content (the view given to the constructor) when it is a FrameLayout, else null */
    public FrameLayout getMainView() {
        // When the constructor got no view, child 0 is the float view, and the result then depends
        // on that view's type.
        View first = getChildCount() > 0 ? getChildAt(0) : null;
        return first instanceof FrameLayout ? (FrameLayout) first : null;
    }

	public LeFeatureView getFeatureView() {
        return mFeatureView;
    }

    public Point getLocation() {
        return mLocation;
    }

    public LePopupContainer getPopupView() {
        return mPopupContainer;
    }

    public FrameLayout getSearchView() {
    	if(mSearchView != null){
    		return mSearchView;
    	}
    	return null;
    }	

    public LeSysPopupLayout getSysPopupLayout() {
        return mSysPopupLayout;
    }

    public void hideFloatView(View view) {
        mFloatView.hideView(view);
    }

    public void hideSearchView(){
    	if(mSearchView != null){
    		mSearchView.setVisibility(View.GONE);
    	}
    }

    public boolean isDialogShowing() {
        return mDialogLayout == null ? false : (mDialogLayout.getVisibility() == View.VISIBLE);
    }

    public boolean isFeatureShowing() {
        return (mFeatureView != null && (mFeatureView.getVisibility() == View.VISIBLE));
    }

    /**
     * True only when view is a direct child of the feature layer and that layer is visible; deeper
     * descendants do not count.
     */
    public boolean isShowing(View view) {
        return (mFeatureView.getVisibility() == View.VISIBLE && mFeatureView.indexOfChild(view) != -1);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onKeyboardVisibilityChanged(int height) {
        // Read before any padding changes, because the feature padding step below depends on where
        // the root sits now.
        int currentY = getRootParentTop();
        // A height of zero or less is treated as the keyboard closing.
        boolean keyboardOpened = (height > 0);

        if (mAssistContainer != null) {
            // The assist container is padded by the keyboard height before it is shown, so it sits
            // just above the keyboard.
            if (keyboardOpened && mAssistContainer.shouldShow()) {
                this.shouldSetChildPaddingBottom(mAssistContainer, height);
                this.showAssistView();
            } else {
                this.hideAssistView();
            }

            // The dialog and feature padding must clear both the keyboard and a visible assist
            // bar. For a keyboard of 800 px and an assist bar measuring 120 px, the dialog gets
            // 920 px of bottom padding.
            if (mAssistContainer.getVisibility() == View.VISIBLE) {
                height += mAssistContainer.getMeasuredHeight();
            }
        }

        if (mDialogLayout != null && mDialogLayout.getVisibility() == VISIBLE) {
            shouldSetChildPaddingBottom(mDialogLayout, height);
        }

        // The feature layer is re-padded only when the root is at top 0 or at its normal top, or
        // when the keyboard closes. LeFeatureView turns the combined height into the final
        // padding.
        if (currentY == 0 || currentY == this.getNormalTop() || !keyboardOpened) {
            if (mFeatureView != null && mFeatureView.getVisibility() == View.VISIBLE) {
                // 默认对featureview做个底部填充来解决控件被挤到上面
                height = mFeatureView.getContentPaddingBottom(keyboardOpened, height);
                shouldSetChildPaddingBottom(mFeatureView, height);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // mSizeChanged is set by onMeasure, so refreshing mLocation here relies on measure running
        // before layout.
        super.onLayout(changed, left, top, right, bottom);

        // 首次布局或高度变化后重新获取屏幕位置
        if (mLocation == null || mSizeChanged) mLocation = LeUI.getScreenPoint(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Assumed changed until the height check below. The first pass compares against the
        // initial 0, so a height of 1920 px flags a change, and a second pass at 1920 px clears
        // it.
        mSizeChanged = true;
        int count = getChildCount();
        // Each child is measured against the full spec with no width or height already used, so
        // all layers overlap rather than stack.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }

        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mLastHeight == height) {
            mSizeChanged = false;
        }
        mLastHeight = height;

        if (mDialogLayout != null) {
            // The dialog layer is measured again at exactly the full size, overriding its own
            // layout params so that its shade covers the whole view.
            LeUI.measureExactly(mDialogLayout, MeasureSpec.getSize(widthMeasureSpec), height);
        }

        // The size is taken straight from the specs whatever their mode, so this view fills what
        // its parent offers.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    /**
     * Releases the float and control views and then detaches every child; the layers are not
     * recreated here.
     */
    public void recycle() {
        if (mFloatView != null) mFloatView.recycle();
        if (mControlView != null) mControlView.recycle();
        removeAllViews();
    }

    /**
     * Only one dialog is kept: any earlier dialog is removed first. bShade chooses the dark mask
     * or a transparent background, and either way the clickable layer still blocks touches below.
     */
    public void showDialog(View dialogView, boolean bShade) {
        if (mDialogLayout != null) {
            mDialogLayout.removeAllViews();
            mDialogLayout.setVisibility(View.VISIBLE);
        }
        if (bShade) {
            mDialogLayout.setBackgroundColor(MASK_COLOR);
        } else {
            mDialogLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        // The layer fades in over 200 ms after a 50 ms delay, while the dialog plays its own enter
        // animation.
        final int duration = 200;
        LeDialogAlphaAnimation anim = new LeDialogAlphaAnimation(0.0f, 1.0f);
        anim.setDuration(duration);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setStartOffset(50);
        mDialogLayout.startAnimation(anim);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The dialog is wrapped and centered inside the full-size dialog layer.
        lp.gravity = Gravity.CENTER;
        mDialogLayout.addView(dialogView, lp);

        dialogView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_enter));
    }

    /**
     * Delegates to FeatureProcessor.showFetureView; type is used only when the feature layer is
     * not already visible.
     */
    public void showFetureViewWithData(View view, LeFeatureView.LeFeatureCallback callback, boolean needSave, int type, Object data) {
        mFeatureProcessor.showFetureView(view, callback, needSave, type, data);
    }

	public void showFloatView(View view, LeFloatView.LeFloatCallback callback) {
        // Makes sure the float layer is visible before handing it the view, since the feature flow
        // may have hidden it.
        if (mFloatView.getVisibility() != View.VISIBLE) {
            mFloatView.setVisibility(View.VISIBLE);
        }
        mFloatView.showView(view, callback);
    }
	
	public LeSafeRunnable showFullWebView(LeFeatureView.LeWebViewCallback callback, boolean canPop) {
		return mFeatureProcessor.showFullWebView(callback, canPop);
    }
	
    public FrameLayout showSearchView(){
    	if(mSearchView != null){
    		mSearchView.setVisibility(View.VISIBLE);
    		return mSearchView;
    	}
    	return null;
    }

    /**
     * Fade used for the dialog layer in showDialog and dismissDialog; the constructor passes the
     * alpha range through to AlphaAnimation.
     */
    public static class LeDialogAlphaAnimation extends AlphaAnimation {

        private static final float SLOW_ANIM_FRAME_DURATION_RATIO = 0.12f;
        private float mFromAlpha;
        private float mToAlpha;

        public LeDialogAlphaAnimation(float from, float to) {
            super(from, to);
            mFromAlpha = from;
            mToAlpha = to;
        }

        @SuppressLint("NewApi")
        @Override
        public boolean getTransformation(long currentTime, Transformation outTransformation) {
            if (hasStarted()) {
                final float normalizedTime = Math.min(1f,
                        Math.max(0, (float) (currentTime - getStartTime() - getStartOffset())
                                / (getDuration() + getStartOffset()) + SLOW_ANIM_FRAME_DURATION_RATIO));
                getInterpolator().getInterpolation(normalizedTime);
            }
            return super.getTransformation(currentTime, outTransformation);
        }
    }

    /**
     * Receives scroll and trigger callbacks from the feature layer and carries out show, back and
     * exit for it, keeping mPrimaryViewSet hidden while an opaque feature covers it.
     */
    private class FeatureProcessor implements LeFeatureView.LeFeatureListener {

        /**
         * A translucent feature leaves the views below visible; the animation flag only feeds the
         * log message.
         */
        private void hideBelow(boolean translucent, boolean animation) {
            if (mFeatureView.getCurrentTargetView() != null && !translucent) {
                mPrimaryViewSet.setVisibility(View.GONE, "hideBelow anim(" + animation + ")");
            }
        }

        /**
         * Returns false with no side effects when the layer is already hidden; otherwise it
         * empties the layer and brings back the primary views.
         */
        private boolean hideFeatureView() {
            if (mFeatureView.getVisibility() != View.VISIBLE) return false;

            mFeatureView.removeAllViews();
            mFeatureView.setVisibility(View.GONE);

            mPrimaryViewSet.setVisibility(View.VISIBLE, "hideFeature");
            return true;
        }

        private void normAnimateShow(View animedview, Animation anim, LeSafeRunnable newtrigger) {
            mFeatureView.mAnimController.normalAnimate(animedview, anim, newtrigger);
        }

        private void normalAniamteHide(View animedview, Animation anim, LeSafeRunnable newtrigger) {
            mFeatureView.mAnimController.normalAnimate(animedview, anim, newtrigger);
        }

        /**
         * Order matters: the layer is hidden and emptied before exit runs, and the animation
         * controller is told last, with alive meaning a connected animation was possible.
         */
        private void realExit(boolean alive) {
            hideFeatureView();
            mFeatureView.exit();
            mFeatureView.mAnimController.afterAnimation(alive, false);
        }

        /**
         * eventsource is passed to hideBelow as its animation flag.
         */
        private void realShow(boolean translucent, boolean eventsource, boolean alive) {
            hideBelow(translucent, eventsource);
            mFeatureView.mAnimController.afterAnimation(alive, true);
        }

        @Override
        public void afterConnectedAnim() {

        }

        @Override
        public void afterScroll(View scrolltarget, LeSafeRunnable targetTrigger) {

        }

        @Override
        public void beforeConnectedAnim() {

        }

        @Override
        public void beforeTrigger(View scrolltarget, LeSafeRunnable targetTrigger) {

        }

        /**
         * Returns false when no feature is showing, so the caller can handle back itself. While
         * animating or while the top view is touched, it returns true and does nothing, which
         * swallows the back press.
         */
        public boolean backFeatureView(boolean forceclear, boolean eventsource) {
            if (mFeatureView.getVisibility() != View.VISIBLE) {
                return false;
            }
            if (mFeatureView.isAnimating() || mFeatureView.isTopTouching()) {
                return true;
            }

            // Either the whole feature layer exits or only its top view is popped.
            if (mFeatureView.shouldExit(eventsource)) {
                this.exitFeatureView(forceclear);
            } else {
                mFeatureView.backView(forceclear);
            }
            return true;
        }

        /**
         * Uses the same guards as backFeatureView; count is handed to backToIndexView unchanged.
         */
        public boolean backToFirstFullScreen(int count) {
            if (mFeatureView.getVisibility() != View.VISIBLE) {
                return false;
            }
            if (mFeatureView.isAnimating() || mFeatureView.isTopTouching()) {
                return true;
            }

            mFeatureView.backToIndexView(count);

            return true;
        }

        public boolean exitFeatureView(boolean forceexit) {
            if (mFeatureView.getVisibility() != View.VISIBLE) {
                return false;
            }
            // Unlike back, a touch on the top view does not block exit; only a running animation
            // does.
            if (mFeatureView.isAnimating()) {
                return true;
            }
            // The primary views are shown first so they are already in place beneath the feature
            // while its hide animation plays.
            mPrimaryViewSet.setVisibility(View.VISIBLE, "exitFeature");
            final LeFeatureView.LeFeatureCallback callback = mFeatureView.getTopViewCallback();
            LeSafeRunnable runnable = new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    // Whether a connected animation applies is checked again when the runnable
                    // runs, and the result is passed to realExit as alive.
                    FeatureProcessor.this.realExit(mFeatureView.mAnimController.canAnimateConnected(callback));
                }
            };

            // There are four paths. With no callback or no forced exit, the exit happens now. A
            // connected animation hides the layer together with the primary set. Otherwise the
            // callback's hide animation plays, or, if it has none, the exit happens now.
            if (callback == null || !forceexit) {
                runnable.runSafely();
            } else if (mFeatureView.mAnimController.canAnimateConnected(callback)) {
                mFeatureView.mAnimController.connectedAnimateHide(mFeatureView, mPrimaryViewSet, runnable);
            } else {
                if (callback.getHideAnimation(mFeatureView) != null)
                {
                    normalAniamteHide(mFeatureView, callback.getHideAnimation(mFeatureView), runnable);
                } else {
                    runnable.runSafely();
                }
            }

            return true;
        }

        @Override
        public void onContainerScrollEnd(boolean backOrExit, final View targetView, LeFeatureAnimController.AnimViewSet fromSet) {
            this.afterConnectedAnim();

            // backOrExit steps back as if from a user event (eventsource true). Otherwise the
            // swipe completed the transition, so the source set is hidden under the feature.
            if (backOrExit) {
                this.backFeatureView(false, true);
            } else {
                (fromSet != null ? fromSet : mPrimaryViewSet).setVisibility(View.GONE, "onScrolled");

            }

            // 显示webview的屏幕快照
            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    LeWebViewHelper.showWebViewScreenshot(targetView, false, null);
                }

            });

        }

        @Override
        public void onContainerScrolled(float absOffsetRatio, View targetView, LeFeatureAnimController.AnimViewSet fromSet) {
            // A null fromSet falls back to the primary set, as in the other container callbacks.
            LeFeatureAnimController.AnimViewSet animset = fromSet != null ? fromSet : mPrimaryViewSet;
            mFeatureView.mAnimController.animateWhileScrolling(animset, absOffsetRatio);
        }

        @Override
        public void onContainerTriggered(final View targetView, LeFeatureAnimController.AnimViewSet fromSet) {
            // The source set is shown again so it is visible while the feature is dragged away;
            // the screenshot call is posted to run later on the UI thread.
            beforeConnectedAnim();
            (fromSet != null ? fromSet : mPrimaryViewSet).setVisibility(View.VISIBLE, "onTriggered");


            // 恢复webview的屏幕
            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    LeWebViewHelper.showWebViewScreenshot(targetView, true, null);
                }
            });
        }

        /**
         * On first show, the layer enters, receives the view, and then shows with a connected
         * animation, the callback's show animation, or none. If the layer is already visible, the
         * view is added on top through the overload without type, with no show sequence.
         */
        public void showFetureView(View view, final LeFeatureView.LeFeatureCallback callback, boolean need, int type, Object data) {
            if (mFeatureView.getVisibility() != View.VISIBLE) {
                mFeatureView.enter();
                mFeatureView.addViewWithData(view, callback, need, type, data);
                // A null callback counts as opaque, so the views beneath are hidden.
                final boolean translucent = callback == null ? false : callback.shouldTranslucent();

                // Runs at the end of an animated show: it finishes the show and posts
                // onShowAnimEnd to a later loop turn. The paths below that show without animation
                // call realShow directly and never invoke onShowAnimEnd.
                LeSafeRunnable runnable = new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        FeatureProcessor.this.realShow(translucent, true, mFeatureView.mAnimController.canAnimateConnected(callback));
                        LeRootView.this.post(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                if (callback != null) {
                                    callback.onShowAnimEnd();
                                }
                            }
                        });
                    }
                };
                // With a connected animation, the controller makes the layer visible itself; every
                // other path shows it right away.
                if (!mFeatureView.mAnimController.canAnimateConnected(callback)) {
                    mFeatureView.setVisibility(View.VISIBLE);
                }
                if (callback != null) {
                    if (mFeatureView.mAnimController.canAnimateConnected(callback)) // 连接动画
                    {

                        mFeatureView.mAnimController.connectedAnimateShow(mFeatureView, mPrimaryViewSet, runnable);
                    } else {
                        if (callback.getShowAnimation(mFeatureView) != null)
                        {
                            this.normAnimateShow(mFeatureView, callback.getShowAnimation(mFeatureView), runnable);
                        } else {
                            this.realShow(translucent, false, false);
                        }
                    }
                } else {
                    this.realShow(translucent, false, false);
                }
            } else {
                mFeatureView.addViewWithData(view, callback, need, data);
            }
        }

        /**
         * Returns the runnable that LeFeatureView produces, unchanged.
         */
        public LeSafeRunnable showFullWebView(LeFeatureView.LeWebViewCallback callback, boolean canPop) {
            return mFeatureView.showFullWebView(callback, canPop);
        }
    }
}
