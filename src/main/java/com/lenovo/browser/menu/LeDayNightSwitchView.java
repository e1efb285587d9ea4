/*
 * A full-screen view that plays a frame animation while the app switches between day and night
 * themes. The constructor takes whether the current theme is dark, picks the background color and
 * the animation direction from it, sets the pad status bar color, and registers for event 99. The
 * callback from createCallback must be handed to LeControlCenter.showFullScreen together with this
 * view: once the show animation ends it starts the frame animation and loads the opposite theme,
 * then after 1300 ms it unregisters and exits full screen, fading out over 700 ms. Event 99
 * instead clears full screen at once, and onRemoveView drops both backgrounds.
 */
package com.lenovo.browser.menu;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.ui.LeView;
import com.lenovo.browser.framework.LeFeatureView;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePadHomeViewManager;
import com.lenovo.browser.theme.LeThemeManager;

/**
 * @description: 日间/夜间主题切换动画页面
 */

public class LeDayNightSwitchView extends LeView implements LeEventCenter.LeEventObserver {
    /**
     * Centered child whose background is the animation-list drawable; it stays invisible until
     * onShowAnimEnd.
     */
    private ImageView mAnimationView;
    private AnimationDrawable anim;
    /**
     * Passed to LeUI.measureExactly as both the width and the height of the animation view.
     */
    private final int animSize = 360;//animation drawable的尺寸
    /**
     * The theme in effect when the switch began; true means the view animates and loads toward the
     * day theme.
     */
    private boolean mIsDark;

    public LeDayNightSwitchView(Context context, boolean isDark) {
        super(context);
        this.mIsDark = isDark;
        mAnimationView = new ImageView(context);
        mAnimationView.setVisibility(View.INVISIBLE);
        addView(mAnimationView);

        // The view is colored with the destination theme's background: starting from dark, it
        // shows the day color with the night-to-day animation.
        if (isDark) {
            setBackgroundResource(R.color.pad_day_bg);
            mAnimationView.setBackgroundResource(R.drawable.pad_night_to_day_anim);
        } else {
            setBackgroundResource(R.color.pad_night_bg);
            mAnimationView.setBackgroundResource(R.drawable.pad_day_to_night_anim);
        }

        if (LeApplicationHelper.isDevicePad() && LeMainActivity.sInstance != null) {
            boolean defaultTheme = LePadHomeViewManager.getInstance().getPadHomeBgState();
            // The value is true when the pad home background state is set, or else when switching
            // away from the default theme. For example, with the state false and isDark true, it
            // yields false.
            defaultTheme = defaultTheme ? true : !isDark;

            LeHomeManager.getInstance().setPadStatusBarColorDirectly(LeMainActivity.sInstance, defaultTheme);
        }

        //收到事件99时清除全屏
        LeEventCenter.getInstance().registerObserver(this, 99);
    }

    /**
     * Called on both exit paths, the delayed exit and event 99, so the observer is removed
     * whichever one runs.
     */
    private void unRegisterEventObserver() {
        LeEventCenter.getInstance().unregisterObserver(this, 99);
    }

    public LeFeatureView.LeFeatureCallback createCallback() {
        return new LeFeatureView.LeDefaultCallback(){
            @Override
            public Animation getHideAnimation(LeFeatureView closedView){
                // Fades the whole view from fully opaque to transparent over 700 ms when it is
                // hidden.
                AlphaAnimation animation = new AlphaAnimation(1, 0);
                animation.setDuration(700);
                return animation;
            }

            @Override
            public void onShowAnimEnd() {
                mAnimationView.setVisibility(View.VISIBLE);
                if (mIsDark) {
                    // The cast relies on the constructor having set an AnimationDrawable resource
                    // as the background.
                    anim = (AnimationDrawable) mAnimationView.getBackground();
                    anim.start();
                    try {
                        // Starting from dark, the night theme is unloaded (false) and the web
                        // contents color override is set. Exceptions are only logged, so the
                        // delayed exit below is still scheduled.
                        LeThemeManager.getInstance().loadNightTheme(false);
                        LeGlobalSettings.setOverrideWebContentsColor();
                    } catch (Exception e) {
                        LeLog.e("themeSwitch:"+e);
                    }
                } else {
                    anim = (AnimationDrawable) mAnimationView.getBackground();
                    anim.start();
                    try {
                        LeThemeManager.getInstance().loadNightTheme(true);
                    } catch (Exception e) {
                        LeLog.e("themeSwitch:"+e);
                    }
                }

                // After 1300 ms the observer is removed and full screen is exited, which triggers
                // the 700 ms hide animation.
                postDelayed(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        unRegisterEventObserver();
                        LeControlCenter.getInstance().exitFullScreen();
                    }
                }, 1300);
            }

            @Override
            public void onRemoveView() {
                LeLog.e("switch onRemoveView");
                // Clears both backgrounds so the view no longer holds the animation frames or the
                // color resource after it is removed.
                mAnimationView.setBackground(null);
                LeDayNightSwitchView.this.setBackgroundResource(0);
            }
        };
    }

    @Override
    public void onEventRecieved(int eventId, Object data) {
        if(eventId == 99){
            // Event 99 removes the full-screen view immediately instead of waiting for the delayed
            // exit.
            LeControlCenter.getInstance().clearFullScreen();
            unRegisterEventObserver();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Both branches center the animation view. For example, with a width of 1080 and a child
        // of 360, the left edge is (1080 - 360) / 2 = 360.
        if (mIsDark) {
            LeUI.layoutViewAtPos(mAnimationView, (getMeasuredWidth() - mAnimationView.getMeasuredWidth()) / 2, (getMeasuredHeight() - mAnimationView.getMeasuredHeight()) / 2);
        }else {
            LeUI.layoutViewAtPos(mAnimationView, (getMeasuredWidth() - mAnimationView.getMeasuredWidth()) / 2, (getMeasuredHeight() - mAnimationView.getMeasuredHeight()) / 2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes the full size of both specs, whatever their mode, while the animation
        // view is forced to a square of animSize.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        LeUI.measureExactly(mAnimationView, animSize, animSize);
        setMeasuredDimension(w, h);
    }
}
