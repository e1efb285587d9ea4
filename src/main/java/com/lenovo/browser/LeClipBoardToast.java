/*
 * Shows a bottom banner that offers a link found on the clipboard. It displays a fixed title line,
 * the URL truncated to fit, and a close button. The banner slides by moving its inner ToastSubView
 * vertically by mInitOffsetY, which runs from the view height (hidden below) down to 0 (fully
 * shown). Attaching to the window starts the slide-in. Once the float view is shown, a 5-second
 * timer slides it out. A tap on the banner or its close button also slides it out, and the float
 * view is removed once the offset is back at full height. Any touch-down elsewhere on the float
 * view removes it at once with no animation.
 */
package com.lenovo.browser;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.LeThreadCore;
import com.lenovo.browser.core.ui.LeIconButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.framework.LeFloatView;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.view.LeThemeOldApi;

public class LeClipBoardToast extends LeFrameViewGroup implements View.OnClickListener {

    /**
     * Banner height in density-independent units. It is converted to pixels once in the
     * constructor, and the close button is a square of the same size.
     */
    private static final int TOAST_HEIGHT = 60;
    private static final int TOAST_ANIMATION_DURATION = 200;
    /**
     * ARGB colour with alpha 0xB2 out of 0xFF, so the dark background is partly see-through.
     */
    private static final int TOAST_BACKGROUND_COLOR = 0xb2191919;

    private int mViewHeight;

    /**
     * Current vertical offset of the inner view inside the banner. It equals mViewHeight when the
     * inner view is pushed fully out of the banner's height and 0 when it is in place. The
     * animations rewrite it on every frame and onLayout reads it.
     */
    private int mInitOffsetY;

    // url
    private String mUrl;

    //包含 title 和 webpage
    private ToastSubView mSubView;

    public LeClipBoardToast(Context context, String url) {
        super(context);
        this.mUrl = url;
        mViewHeight = LeUI.getDensityDimen(getContext(), TOAST_HEIGHT);
        // Starting at full height means the first layout places the content out of view until
        // showWithAnimation moves it in.
        mInitOffsetY = mViewHeight;

        mSubView = new ToastSubView(getContext());
        addView(mSubView);
        setOnClickListener(this);
    }

    /**
     * Builds a slide animation that interpolates from the offset captured at build time. Example
     * with a start offset of 120: for show, interpolated time 0.5 gives 60 and 1 gives 0. For
     * hide, 0.25 gives 30 and 1 gives 120. Each frame requests a layout so onLayout moves the
     * inner view to the new offset.
     */
    private Animation getShowAinimation(final View view, final boolean show, int duration) {

        final int initOffsetY = mInitOffsetY;
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);

                if (show) {
                    mInitOffsetY = (int) (initOffsetY * (1 - interpolatedTime));
                } else {
                    mInitOffsetY = (int) (initOffsetY * interpolatedTime);
                }
                // The offset only equals mViewHeight on the last hide frame, because
                // hideWithAnimation reset the start to mViewHeight. That is when the float view is
                // removed.
                if (!show && mInitOffsetY == mViewHeight) {
                    LeControlCenter.getInstance().hideFloatView(LeClipBoardToast.this);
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
                // Centers the banner horizontally in the float view.
                return (floatView.getMeasuredWidth() - LeClipBoardToast.this.getMeasuredWidth()) / 2;
            }

            @Override
            public int getLayoutY(LeFloatView floatView) {
                // Anchors the banner to the bottom of the float view. In portrait it is also
                // lifted by the toolbar height. Example: a float height of 1920, a banner height
                // of 120 and a toolbar of 144 give y = 1656.
                int statusHeight = 0;
                if (getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_PORTRAIT) {
                    statusHeight = LeDimen.getToolbarHeight(getContext());
                }
                int measuredHeight = floatView.getMeasuredHeight() - LeClipBoardToast.this.getMeasuredHeight();
                return measuredHeight - statusHeight;
            }

            @Override
            public void onHide(LeFloatView view) {
                LeLog.d("LeClipBoardToast onHide");
                super.onHide(view);
                if (view != null) {
                    view.setOnClickListener(null);
                    view.setClickable(false);
                }
            }

            @Override
            public void onShow(final LeFloatView floatView) {
                LeLog.d("LeClipBoardToast onShow");
                super.onShow(floatView);
                if (floatView != null) {
                    // The first touch-down anywhere on the float view removes the banner without
                    // animation and then detaches this listener. Returning false lets the touch
                    // continue to its normal target.
                    floatView.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                hideWithoutAnimation();
                                floatView.setOnTouchListener(null);
                            }
                            return false;
                        }
                    });
                }
                // Auto-dismiss with the slide-out animation 5 seconds after the banner is shown.
                LeThreadCore.getInstance().postOnMainLooper(new LeSafeRunnable() {
                    public void runSafely() {
                        hideWithAnimation();
                    }
                }, 5 * 1000L);
            }
        };
    }

    public void hideWithAnimation() {
        // The offset is reset to full height before the animation is built, so the hide
        // interpolates from 0 up to mViewHeight and the removal check in applyTransformation
        // matches on the final frame.
        mInitOffsetY = mViewHeight;
        this.startAnimation(getShowAinimation(this, false, TOAST_ANIMATION_DURATION));
    }

    public void hideWithoutAnimation() {
        LeControlCenter.getInstance().hideFloatView(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showWithAnimation();
    }

    public void onClick(View v) {
        hideWithAnimation();
        LeStatisticsManager.trackEvent("clipboard", "click", null, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Moving the inner view, rather than the banner itself, produces the slide. The banner
        // keeps its place in the float view.
        LeUI.layoutViewAtPos(mSubView, 0, mInitOffsetY);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(widthMeasureSpec);
        LeUI.measureExactly(mSubView, width, mViewHeight);

        // The height is fixed at mViewHeight whatever the parent offers, and the width fills the
        // given width.
        setMeasuredDimension(width, mViewHeight);
    }

    public void showWithAnimation() {
        // An offset of 0 means the content is already in place, so another slide-in is skipped.
        if (mInitOffsetY == 0) {
            return;
        }
        this.startAnimation(getShowAinimation(this, true, TOAST_ANIMATION_DURATION));
    }

    /**
     * Inner content of the banner: a translucent background, a title line, the URL line, and a
     * square close button at the right edge. It is drawn directly in onDraw instead of with text
     * views.
     */
    private class ToastSubView extends LeFrameViewGroup implements View.OnClickListener {

        private static final int TEXT_PADDING_LEFT = 30;
        private static final int TEXT_ROW_GAP = 4;
        /**
         * Width left for the URL text. It is computed in onMeasure and used by onDraw to truncate
         * the URL.
         */
        private int mMaxTextWidth;

        private Paint mTitleTextPaint; // 第一行文字
        private Paint mSubTitleTextPaint; // 第二行文字
        private String mTitle;
        private int mTextPaddingLeft;
        private int mTextRowGap;
        private LeIconButton mCloseButton;


        public ToastSubView(Context context) {
            super(context);
            // ViewGroups skip onDraw by default, and clearing this flag makes the custom text
            // drawing run.
            setWillNotDraw(false);
            initRes();
            initViews();
            // Creates the two paints. onDraw depends on them, so this call must stay in the
            // constructor.
            onThemeChanged();
        }

        private void initRes() {
            mTitle = getResources().getString(R.string.new_link_in_clip_board_toast);
            mTextPaddingLeft = LeUI.getDensityDimen(getContext(), TEXT_PADDING_LEFT);
            mTextRowGap = LeUI.getDensityDimen(getContext(), TEXT_ROW_GAP);
        }

        private void initViews() {
            mCloseButton = new LeIconButton(getContext());
            mCloseButton.setIcon(getResources().getDrawable(R.drawable.clip_board_close));
            mCloseButton.setOnClickListener(this);
            addView(mCloseButton);
        }

        /**
         * The close button uses the same animated hide as tapping the banner.
         */
        public void onClick(View v) {
            hideWithAnimation();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(TOAST_BACKGROUND_COLOR);

            // Colour and size are reapplied on every draw because onThemeChanged replaces the
            // paints with fresh ones.
            mTitleTextPaint.setColor(Color.WHITE);
            mSubTitleTextPaint.setColor(Color.WHITE);
            mTitleTextPaint.setTextSize(LeDimen.getTextSize(3));
            mSubTitleTextPaint.setTextSize(LeDimen.getTextSize(2));
            int startX = mTextPaddingLeft;
            // Baseline of the title, chosen so that both lines with the row gap between them are
            // centered in the banner height.
            int startY = LeTextUtil.calcYWhenTwoLinesAlignCenter(mViewHeight, mTitleTextPaint, mSubTitleTextPaint, mTextRowGap);
            canvas.drawText(mTitle, startX, startY, mTitleTextPaint);
            // The URL baseline sits one row gap plus one subtitle line height below the title
            // baseline.
            startY = startY + mTextRowGap + LeTextUtil.getPaintHeight(mSubTitleTextPaint);
            canvas.drawText(LeTextUtil.getTruncateEndString(mUrl, mSubTitleTextPaint, mMaxTextWidth), startX, startY, mSubTitleTextPaint);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            LeUI.layoutViewAtPos(mCloseButton, getMeasuredWidth() - mCloseButton.getMeasuredWidth(), 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The close button is a square as tall as the banner and is laid out at the right edge
            // in onLayout.
            LeUI.measureExactly(mCloseButton, mViewHeight, mViewHeight);
            // 60 * 60
            mMaxTextWidth = width - mViewHeight - mTextPaddingLeft;
            setMeasuredDimension(width, mViewHeight);
        }

        @Override
        public void onThemeChanged() {
            super.onThemeChanged();
            mTitleTextPaint = LeThemeOldApi.getTextPaint();
            mSubTitleTextPaint = LeThemeOldApi.getTextPaint();
        }
    }
}
