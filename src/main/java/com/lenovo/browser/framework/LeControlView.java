/*
 * Hosts a title bar and a full-size dimming mask, and slides popup menus in and out above them.
 * showPopup and hidePopup pair a slide of the given menu with a fade of the mask. The slide is
 * kept in mAnimation, which isAnimating checks together with the menu flag. A touch released on
 * the mask goes through dismissPopups. Slide direction and the layout branch both depend on
 * isPhonePortrait, and event-center events trigger a re-check of the activity's multi-window
 * state.
 */
package com.lenovo.browser.framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.ui.LeDecreaseInterpolator;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.theme.LeStatusBarManager;
import com.lenovo.browser.titlebar.LeTitlebarView;

public class LeControlView extends ViewGroup implements LeEventCenter.LeEventObserver {
    /**
     * Duration in milliseconds, shared by the menu slides and the mask fades.
     */
    private static final int ANIMATION_DURATION = 200;
    private LeMaskView mMaskView;
    private LeTitlebarView mTitlebarView;
    private boolean mMenuIsShown = false;
    /**
     * Last slide animation started by showPopup or hidePopup; isAnimating reads it.
     */
    private Animation mAnimation;
    /**
     * One interpolator instance is shared by every slide animation this view creates.
     */
    private LeDecreaseInterpolator mInterpolator = new LeDecreaseInterpolator();

    public LeControlView(Context context) {
        super(context);
        initViews();
        // events after which the toolbar layout is re-checked against multi-window mode
        LeEventCenter.getInstance().registerObserver(this, 502);
        LeEventCenter.getInstance().registerObserver(this, 112);
        LeEventCenter.getInstance().registerObserver(this, 118);
        setWillNotDraw(false);
    }

    public int getTabHeight() {
        return 0;
    }

    public void setTabTitle(String title, int index) {
    }

    public void refreshWindowTab() {

    }

    public void backFullScreen() {
    }

    public void enterFullScreen() {
    }
    private Animation getHideAnimation() {
        // Slides from the resting position to one full own height away: downward (+1) on a phone
        // in portrait, upward (-1) otherwise.
        return getTranslateAnimation(0, isPhonePortrait() ? 1 : -1);
    }

    private Animation getShowAnimation() {
        // Reverse of the hide slide: starts one own height off-position and ends at rest, so a
        // 300px-tall menu in phone portrait starts 300px below its place.
        return getTranslateAnimation(isPhonePortrait() ? 1 : -1, 0);
    }

    private Animation getTranslateAnimation(float from, float to) {
        // RELATIVE_TO_SELF makes the y values fractions of the animated view's own height; x stays
        // at 0 so the slide is purely vertical.
        Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, from,
                TranslateAnimation.RELATIVE_TO_SELF, to);
        animation.setDuration(ANIMATION_DURATION);
        animation.setInterpolator(mInterpolator);
        return animation;
    }

    private void initViews() {
        // Mask and title bar start GONE and are added mask first, so the title bar is drawn above
        // the mask.
        mMaskView = new LeMaskView(getContext());
        mMaskView.setVisibility(View.GONE);
        addView(mMaskView);

        mTitlebarView = new LeTitlebarView(getContext());
        mTitlebarView.setVisibility(View.GONE);
        addView(mTitlebarView);
        exchangeToolbarButtons(false);
    }

    private void exchangeToolbarButtons(boolean multiWindowMode) {
    }

    public void recycle() {
        // Clears the title bar reference after release; onMeasure and onLayout dereference
        // mTitlebarView, so no layout pass should follow recycle.
        removeAllViews();
        if (mTitlebarView != null) {
            mTitlebarView.release();
            mTitlebarView = null;
        }
    }

    public boolean dismissPopups() {
        // Reports the popup as handled only while a slide is running and the menu flag is set, so
        // a tap during an animation is swallowed.
        if (isAnimating()) return true;
        return false;
    }

    public void showPopup(View menu) {
        menu.setVisibility(View.VISIBLE);
        mMaskView.setVisibility(View.VISIBLE);
        // The show animation is both stored in mAnimation and attached to the menu, so isAnimating
        // tracks this slide.
        menu.setAnimation(mAnimation = getShowAnimation());
        mAnimation.start();

        Animation maskA = new AlphaAnimation(0, 1);
        maskA.setDuration(ANIMATION_DURATION);
        // The mask fade begins 50 ms after the slide, over the same 200 ms duration.
        maskA.setStartOffset(50);
        mMaskView.setAnimation(maskA);
    }

    public void hidePopup(final View menu) {
        menu.setAnimation(mAnimation = getHideAnimation());
        mAnimation.start();
        // The menu is set GONE right after its hide slide starts; the slide is attached to the
        // menu as its animation.
        menu.setVisibility(View.GONE);

        Animation maskA = new AlphaAnimation(1, 0);
        maskA.setDuration(ANIMATION_DURATION);
        mMaskView.setAnimation(maskA);
        maskA.start();
        mMaskView.setVisibility(View.GONE);

        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    public void hidePopupWithoutAnimation(final View menu) {
        menu.setVisibility(View.GONE);
        mMaskView.setVisibility(View.GONE);
        // Clearing the animations keeps any pending slide or fade from playing on the now hidden
        // views.
        menu.clearAnimation();
        mMaskView.clearAnimation();
    }

    public boolean isAnimating() {
        // True only while a slide exists, has not ended, and the menu flag is set.
        return (mAnimation != null && !mAnimation.hasEnded() && isMenuShow());
    }

    public boolean isMenuShow() {
        return mMenuIsShown;
    }

    public com.lenovo.browser.titlebar.LeTitlebarView getTitlebarView() {
        return mTitlebarView;
    }

    /** the toolbar among this view's children, null when it has none */
    public com.lenovo.browser.toolbar.LeToolbarView getToolbarView() {
        // Returns the first LeToolbarView child in child order.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof com.lenovo.browser.toolbar.LeToolbarView) {
                return (com.lenovo.browser.toolbar.LeToolbarView) getChildAt(i);
            }
        }
        return null;
    }

    /** whether the window overview is open */
    public boolean isMultiWinLayoutShow() {
        return com.lenovo.browser.window.LePhoneWindowManager.getInstance().getMultiWindowFrg() != null;
    }

    public void hideMultiWinWithoutAnimation() {
        com.lenovo.browser.window.LePhoneWindowManager.getInstance().closeMultiWindowFrg();
    }

    /** red dot on the toolbar's menu buttons */
    public void setIsShowToolBarTag(boolean show) {
        // Uses the toolbar held by LeControlCenter, not getToolbarView, and does nothing when that
        // toolbar or its content is null.
        com.lenovo.browser.toolbar.LeToolbarView toolbar = com.lenovo.browser.center.LeControlCenter.getInstance().getToolbarView();
        if (toolbar != null && toolbar.getToolbarContent() != null) {
            toolbar.getToolbarContent().setIsShowTag(show);
        }
    }

    /** the window list, as the toolbar's multi-window button opens it */
    public void onMultiWinButtonClick() {
        // Builds and adds the window-list fragment into the container with id fl_video_details.
        com.lenovo.browser.window.LeMultiWinFrg.buildAddFragment(getContext(), com.lenovo.browser.R.id.fl_video_details);
    }

    /** closes the phone menu when it is open */
    public void hideMenu() {
        // The flag is cleared before the menu manager is asked, so it reads false even when no
        // menu was showing.
        mMenuIsShown = false;
        if (com.lenovo.browser.homephone.menu.LePhoneMenuManager.getInstance().isMenuShow()) {
            com.lenovo.browser.homephone.menu.LePhoneMenuManager.getInstance().removeCurViewWithoutAnim();
        }
    }

    @Override
    public void onEventRecieved(int type, Object rst) {
        if (type == 502) {
            onActivityRotate();

        } else if (type == 118) {
            // rst must be a non-null Boolean here: the cast and the unboxing into
            // onMultiWindowModeChanged throw otherwise.
            onMultiWindowModeChanged((Boolean) rst);

        } else if (type == 112) {
            onActivityRotate();
        }
    }

    private void onActivityRotate() {
        // Reads multi-window state from the main activity instance; a null instance is treated as
        // not in multi-window mode.
        Activity activity = LeMainActivity.sInstance;
        if (activity != null && activity.isInMultiWindowMode()) {
            exchangeToolbarButtons(true);
        } else {
            exchangeToolbarButtons(false);
        }
    }

    private void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        if (isInMultiWindowMode) {
            exchangeToolbarButtons(true);
        } else {
            exchangeToolbarButtons(false);
        }
    }

    private boolean isPhonePortrait() {
        // True only on a non-pad device in portrait orientation; pads always take the other
        // branch.
        return !LeMachineHelper.isMachineAPad()
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private void onLayoutPhonePortrait() {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The title bar is pushed down by the status bar height only on a pad that draws its own
        // status bar; otherwise it sits at y 0.
        int statusBarHeight = (LeMachineHelper.isMachineAPad() && LeStatusBarManager.isDrawStatusBar()) ?
                LeUI.getStatusbarHeight(getContext()) : 0;
        LeUI.layoutViewAtPos(mTitlebarView, 0, statusBarHeight);
        // The mask is laid out at the origin and covers the whole area measured for it.
        LeUI.layoutViewAtPos(mMaskView, 0, 0);

        if (isPhonePortrait()) {
            onLayoutPhonePortrait();
        } else {
            onLayoutOthers();
        }
    }

    @SuppressLint("NewApi")
    private void onLayoutOthers() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The title bar receives the parent's specs unchanged.
        mTitlebarView.measure(widthMeasureSpec, heightMeasureSpec);

        // Rebuilds the height spec with the same size and mode before measuring the mask.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec));
        mMaskView.measure(widthMeasureSpec, heightMeasureSpec);

        // Takes the spec sizes whatever their mode, so this view always fills the space offered.
        setMeasuredDimension(width, height);
    }

    private class LeMaskView extends android.view.View {
        public LeMaskView(Context context) {
            super(context);
            // The tag lets other code find the mask with findViewWithTag.
            setTag("menu_mask_view");
            // Being clickable makes the mask consume touches, so views beneath it get none while
            // it is visible.
            setClickable(true);
            // ARGB colour: alpha 0x66 (102 of 255, about 40%) over black.
            setBackgroundColor(0x66000000);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(width, height);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // On ACTION_UP the outer view is asked to dismiss popups; super still runs so the
                // click is handled and the gesture consumed.
                dismissPopups();
            }
            return super.onTouchEvent(event);
        }
    }
}
