/*
 * Shows a toast-like prompt offering to restore pages, hosted in a float view managed by
 * LeControlCenter. The inner ToastSubView slides up into place while mInitOffsetY is animated from
 * the full height to 0, with each frame requesting a new layout; the hide animation runs the other
 * way and removes the float view when it ends. The float callback centres the prompt horizontally
 * and places it at the bottom, above the toolbar in portrait. Once shown, the first touch-down
 * anywhere on the float view removes the prompt at once, and a timer hides it with animation after
 * 5 seconds. The restore button calls the listener's onReStore, and any hiding of the float view
 * calls onClosed.
 */
package com.lenovo.browser.restorecentre;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeIconButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.framework.LeFloatView;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.utils.ResourcesUtils;

public class LeRestorePrompt extends LeFrameViewGroup implements View.OnClickListener {

    private static final int TEXT_PADDING_LEFT = 16;
    private static final int TOAST_ANIMATION_DURATION = 200;

    private static final int TOAST_BACKGROUND_COLOR = 0xFFFFFFFF;
    private static final int TOAST_HEIGHT = 60;
    private ToastSubView mSubView;
    /**
     * Vertical offset of the sub view inside this view: mViewHeight pushes it fully below, and 0
     * shows it fully. The animation, onLayout and showWithAnimation share this value.
     */
    private int mInitOffsetY;
    private int mViewHeight;
    private LeRestorePromptListener mListener;

    public LeRestorePrompt(Context context) {
        super(context);
        mViewHeight = LeUI.getDensityDimen(getContext(), TOAST_HEIGHT);
        mInitOffsetY = mViewHeight;
        mSubView = new ToastSubView(getContext());
        addView(mSubView);
        setOnClickListener(this);
    }

    /**
     * The start offset is captured once, when the animation is built. Showing moves the offset
     * from that start to 0; hiding moves it from 0 up to the start. With a 60dp height at density
     * 3 (180px), a show frame at interpolated time 0.5 gives 90. The float view is hidden only
     * when the offset reaches exactly mViewHeight, which the int cast allows only at time 1.
     */
    private Animation getShowAinimation(final View view, final boolean show, int duration) {
        final int from = mInitOffsetY;
        Animation animation = new Animation() {
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                if (show) {
                    mInitOffsetY = (int) (from * (1.0f - interpolatedTime));
                } else {
                    mInitOffsetY = (int) (from * (interpolatedTime));
                }
                if(!show &&mInitOffsetY == mViewHeight){
                    LeControlCenter.getInstance().hideFloatView(LeRestorePrompt.this);
                }
                view.requestLayout();
            }
        };
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(duration);
        return animation;
    }

    public LeFloatView.LeFloatCallback createFloatCallback() {
        return new LeFloatView.LeFloatCallback() {
            @Override
            public int getLayoutX(LeFloatView floatView) {
                // Horizontally centred: for a float width of 1080 and a prompt width of 900, x is
                // 90.
                return (floatView.getMeasuredWidth() - getMeasuredWidth()) / 2;
            }

            @Override
            public int getLayoutY(LeFloatView floatView) {
                // Only portrait reserves room for the toolbar, so in landscape the prompt sits at
                // the very bottom of the float view.
                int toolbar = 0;
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    toolbar = LeDimen.getToolbarHeight(getContext());
                }
                return floatView.getMeasuredHeight() - getMeasuredHeight() - toolbar;
            }

            @Override
            public void onHide(LeFloatView floatView) {
                super.onHide(floatView);
                if (mListener != null) {
                    mListener.onClosed();
                }
                if (floatView != null) {
                    floatView.setOnClickListener(null);
                    floatView.setClickable(false);
                }
            }

            @Override
            public void onShow(final LeFloatView floatView) {
                LeLog.d("LeRestorePrompt onShow");
                super.onShow(floatView);
                LeLog.e("dbg show time : " + System.currentTimeMillis());
                final long time = System.currentTimeMillis();
                if (floatView != null) {
                    // The listener returns false so the touch still reaches the views underneath,
                    // and it removes itself after the first ACTION_DOWN.
                    floatView.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent ev) {
                            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                                hideWithoutAnimation();
                                floatView.setOnTouchListener(null);
                            }
                            return false;
                        }
                    });
                }
                // The delayed hide is posted on the main looper so it can touch the views.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        LeLog.e("dbg hide time : ---------------" + (System.currentTimeMillis() - time));
                        hideWithAnimation();
                    }
                }, 5000);
            }
        };
    }

    /**
     * Resetting the offset to the full height makes the hide animation move from 0 to that height,
     * so a partly shown prompt first jumps to fully shown.
     */
    public void hideWithAnimation() {
        mInitOffsetY = mViewHeight;
        startAnimation(getShowAinimation(this, false, TOAST_ANIMATION_DURATION));
    }

    public void hideWithoutAnimation() {
        LeControlCenter.getInstance().hideFloatView(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A show animation starts on every attach; the offset is still the full height after a
        // hide, so the prompt slides in again.
        showWithAnimation();
    }

    @Override
    public void onClick(View v) {
        hideWithAnimation();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only the sub view is placed, shifted down by the animated offset inside this view's
        // fixed height.
        LeUI.layoutViewAtPos(mSubView, 0, mInitOffsetY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the screen width, or the height in landscape, minus 5dp on each side, capped at
        // the max-width dimension. For example, 1080px at density 3 gives 1080 - 30 = 1050, which
        // a 900px cap reduces to 900.
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = screenHeight;
        }
        screenWidth = screenWidth - LeUI.getDensityDimen(getContext(), 5) * 2;
        int maxWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.restormulti_dialog_maxwidth);
        int realWidth = screenWidth > maxWidth ? maxWidth : screenWidth;
        LeUI.measureExactly(mSubView, realWidth, mViewHeight);
        setMeasuredDimension(realWidth, mViewHeight);
    }

    public void setListener(LeRestorePromptListener listener) {
        this.mListener = listener;
    }

    public void showWithAnimation() {
        // An offset of 0 means the prompt is already fully shown, so no animation is started.
        if (mInitOffsetY == 0) {
            return;
        }
        startAnimation(getShowAinimation(this, true, TOAST_ANIMATION_DURATION));
    }

    private class ToastSubView extends LeFrameViewGroup implements View.OnClickListener {

        /**
         * Sizes in dp, converted to pixels in initRes.
         */
        private static final int BUTTON_WIDTH = 53;
        private static final int BUTTON_HEIGHT = 40;
        private static final int CLOSED_WIDTH = 24;
        private static final int RIGHT_MARGIN = 16;
        private static final int TEXT_ROW_GAP = 6;
        private static final int BUTTON_MARGIN = 12;

        private LeIconButton mCloseButton;
        private TextView mRestoreButton;
        private String mTitle;
        private int mTextPaddingLeft;
        private int mParentPaddingBottom;
        private TextView mTitleTextView;
        private int mMaxTextWidth;
        private int mRightMargin;
        private int mButtonWidth;
        private int mClosedHeight;
        private int mButtonHeight;
        private int mClosedWidth;
        private int mButtonMargin;

        public ToastSubView(Context context) {
            super(context);
            setWillNotDraw(false);
            // initRes must run before initViews because the title text is read there, and
            // onThemeChanged needs the views to exist.
            initRes();
            initViews();
            onThemeChanged();
        }

        private void initRes() {
            mTitle = getResources().getString(R.string.multwin_restore_prompt);
            mTextPaddingLeft = LeUI.getDensityDimen(getContext(), TEXT_PADDING_LEFT);
            mParentPaddingBottom = LeUI.getDensityDimen(getContext(), 10);
            mButtonWidth = LeUI.getDensityDimen(getContext(), BUTTON_WIDTH);
            mButtonHeight = LeUI.getDensityDimen(getContext(), BUTTON_HEIGHT);
            mClosedHeight = mClosedWidth = LeUI.getDensityDimen(getContext(), CLOSED_WIDTH);
            mRightMargin = LeUI.getDensityDimen(getContext(), RIGHT_MARGIN);
            mButtonMargin = LeUI.getDensityDimen(getContext(), BUTTON_MARGIN);
        }

        private void initViews() {
            mTitleTextView = new TextView(getContext());
            mTitleTextView.setText(mTitle);
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mTitleTextView.setMaxLines(2);
            mTitleTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            addView(mTitleTextView);

            mCloseButton = new LeIconButton(getContext());
            mCloseButton.setIcon(getResources().getDrawable(R.drawable.restore_prompt_closed));
            mCloseButton.setOnClickListener(this);
            addView(mCloseButton);

            mRestoreButton = new TextView(getContext());
            mRestoreButton.setText(R.string.multwin_restore_prompt_restore);
            mRestoreButton.setGravity(Gravity.CENTER);
            mRestoreButton.setSingleLine(true);
            mRestoreButton.setOnClickListener(this);
            mRestoreButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            addView(mRestoreButton);
        }

        @Override
        public void onClick(View v) {
            // The close button only hides the prompt and records an event. The restore button
            // notifies the listener, recording an event only when a listener is set, and then
            // hides the prompt. onClosed follows later from the float callback's onHide.
            if(v == mCloseButton){
                LeRestorePrompt.this.hideWithAnimation();
                LeStatisticsManager.trackEvent("page_recover_close", "home_page","",0);
            }else if(v == mRestoreButton){
                if(mListener != null){
                    mListener.onReStore();
                    LeStatisticsManager.trackEvent("page_recover_click", "home_page","",0);
                }
                LeRestorePrompt.this.hideWithAnimation();
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Buttons are centred in the height minus the bottom padding. For a 180px height, 30px
            // padding and a 72px close button, integer division gives a top of 39.
            int end = Math.round((getMeasuredHeight() - mParentPaddingBottom - mCloseButton.getMeasuredHeight()) / 2);
            int left = getMeasuredWidth() - mRightMargin - mCloseButton.getMeasuredWidth();

            LeUI.layoutViewAtPos(mCloseButton, left, end);

            // The restore button sits to the left of the close button, separated by the button
            // margin.
            left = left - mButtonMargin - mRestoreButton.getMeasuredWidth();
            end = Math.round((getMeasuredHeight() - mParentPaddingBottom - mRestoreButton.getMeasuredHeight()) / 2);
            LeUI.layoutViewAtPos(mRestoreButton, left, end);

            left = mTextPaddingLeft;
            LeUI.layoutViewAtPos(mTitleTextView, left, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int parentWidth = MeasureSpec.getSize(widthMeasureSpec);

            LeUI.measureExactly(mCloseButton, mClosedWidth, mClosedHeight);

            LeUI.measureExactly(mRestoreButton, mButtonWidth, mButtonHeight);
            // The title gets the width left after both buttons, the left padding, two right
            // margins and the button margin: at 300dp that is 300 - 24 - 53 - 16 - 32 - 12 =
            // 163dp.
            mMaxTextWidth = parentWidth - mClosedWidth - mButtonWidth - mTextPaddingLeft - mRightMargin * 2 - mButtonMargin;

            // The title fills the prompt height minus the bottom padding, 50dp for the 60dp
            // prompt.
            int maxTextHeight = mViewHeight - mParentPaddingBottom;
            LeUI.measureExactly(mTitleTextView, mMaxTextWidth, maxTextHeight);
            setMeasuredDimension(parentWidth, mViewHeight);
        }

        /**
         * Draws nothing itself; the background drawable set in onThemeChanged provides the look.
         */
        @Override
        protected void onDraw(Canvas canvas) {

        }

        @Override
        public void onThemeChanged() {
            super.onThemeChanged();
            int color = ResourcesUtils.getColorByName(getContext(),"dialog_title_text");
            mTitleTextView.setTextColor(color);
            color = ResourcesUtils.getColorByName(getContext(),"dialog_border_shadow_button_text");
            mRestoreButton.setTextColor(color);
            setBackground(ResourcesUtils.getDrawableByName(getContext(), "bg_dialog_border_shadow"));
            mCloseButton.setIcon(ResourcesUtils.getDrawableByName(getContext(), "restore_prompt_closed"));
        }
    }

    /**
     * onReStore runs when the restore button is tapped, and onClosed runs whenever the float view
     * is hidden, by any path.
     */
    public interface LeRestorePromptListener {

        public void onReStore();

        public void onClosed();
    }

}
