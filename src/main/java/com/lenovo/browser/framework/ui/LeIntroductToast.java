/*
 * A one-time guide tip anchored at a screen point, shown either as an icon or as a text bubble
 * with a pointer below it. showToast rebuilds the child view for the current point, fades it in
 * only on the first show, and when the tip is a float view it schedules a hide after 10 seconds.
 * showFloatView hands the view to LeControlCenter with a callback that shows the toast on show and
 * hides it on hide; any touch also hides it. Both inner views read mPoint and mAlignLeft while
 * measuring, laying out and drawing, so the point must be set before the view is measured.
 */
package com.lenovo.browser.framework.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeIconButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.ui.LeView;
import com.lenovo.browser.core.utils.LeColorUtil;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.framework.LeFloatView;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.theme.view.LeThemeOldApi;

/**
 * 单次引导教程类
 */
public class LeIntroductToast extends LeView {

    /**
     * Icon tip whose bottom edge sits on mPoint.y; its left edge is at mPoint.x when aligned left,
     * otherwise its right edge is.
     */
    class ImageTostView extends LeFrameViewGroup {

        LeIconButton mIconBtn;

        public ImageTostView(Context context) {
            super(context);
            mIconBtn = new LeIconButton(context);
            mIconBtn.setIcon(mResId);
            addView(mIconBtn);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int x, y;
            x = mPoint.x;
            if (!mAlignLeft) {
                // E.g. point (300, 500) with a 48 x 48 icon, right-aligned, puts the icon at x
                // 252, y 452.
                x = x - mIconBtn.getMeasuredWidth();
            }
            y = mPoint.y - mIconBtn.getMeasuredHeight();
            LeUI.layoutViewAtPos(mIconBtn, x, y);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            // UNSPECIFIED lets the icon take its natural size while the group fills whatever size
            // it is given.
            mIconBtn.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            setMeasuredDimension(width, height);
        }

    }

    /**
     * Text bubble sized from the text plus paddings, with a small triangle under it pointing down
     * at mPoint.
     */
    class ToastView extends LeFrameViewGroup {

        public static final int TEXT_LEFT_PADDING = 12;

        public static final int TEXT_TOP_PADDING = 10;

        public static final int INDEX_PADDING = 10;

        public static final int INDEX_SIZE = 4;

        private int mWidth;

        private int mHeight;

        private String mText;

        private Paint mTextPaint;

        private Paint mIconPaint;

        private int mTextLeftPadding;

        private int mTextTopPadding;

        private int mIndexSize;

        private int mIndexPadding;

        public ToastView(Context context) {
            super(context);
            // mResId is read here as a string and in ImageTostView as an icon, so its meaning
            // depends on mIsImage.
            mText = getResources().getString(mResId);
            mTextTopPadding = LeUI.getDensityDimen(context, TEXT_TOP_PADDING);
            mTextLeftPadding = LeUI.getDensityDimen(context, TEXT_LEFT_PADDING);
            mIndexPadding = LeUI.getDensityDimen(getContext(), INDEX_PADDING);
            mIndexSize = LeUI.getDensityDimen(getContext(), INDEX_SIZE);
            mIconPaint = new Paint();
            mIconPaint.setAntiAlias(true);
            mIconPaint.setStyle(Paint.Style.FILL);
            // Needed so onDraw runs for this ViewGroup.
            setWillNotDraw(false);
            // Creates mTextPaint, which onMeasure and onDraw both depend on.
            onThemeChanged();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Colours are chosen on every draw from the current theme, so a theme switch shows on
            // the next redraw.
            if (LeThemeManager.getInstance().isDarkTheme()) {
                mTextPaint.setColor(0x66FFFFFF);

                mIconPaint.setColor(0xcc000000);

            } else {
                mIconPaint.setColor(0xff1499f7);

                mTextPaint.setColor(0xFFFFFFFF);
            }
            if (LeThemeManager.getInstance().isDarkTheme()) {
                mIconPaint.setColorFilter(LeColorUtil.getNightColorFilter());
            } else {
                mIconPaint.setColorFilter(null);
            }
            int x, y;
            // Left-aligned, the bubble starts mIndexSize + mIndexPadding left of the point, and
            // its bottom sits mIndexSize above the point to leave room for the pointer.
            x = mPoint.x - mIndexSize - mIndexPadding;
            y = mPoint.y - mIndexSize - mHeight;
            if (!mAlignLeft) {
                // Right-aligned, the right edge lands at mPoint.x + mIndexSize + mIndexPadding,
                // e.g. x 300, width 200, index 8, padding 20 gives left 128 and right 328.
                x = mPoint.x - mWidth + mIndexSize;
                x += mIndexPadding;
            }

            // Corner radii are half the horizontal and vertical text paddings.
            canvas.drawRoundRect(new RectF(x, y, x + mWidth, y + mHeight), mTextLeftPadding / 2, mTextTopPadding / 2,
                    mIconPaint);
            canvas.drawText(mText, x + mTextLeftPadding,
                    y + mTextTopPadding + LeTextUtil.calcYWhenAlignCenter(mHeight - mTextTopPadding * 2, mTextPaint),
                    mTextPaint);
            x = mPoint.x - mIndexSize;
            // Starts the triangle one pixel inside the bubble's bottom edge, so its tip ends at
            // mPoint.y - 1, directly above mPoint.x.
            y += mHeight - 1;
            Path path = new Path();
            path.moveTo(x, y);
            path.lineTo(x + mIndexSize, y + mIndexSize);
            path.lineTo(x + mIndexSize * 2, y);
            path.close();
            canvas.drawPath(path, mIconPaint);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            mHeight = LeTextUtil.getPaintHeight(mTextPaint) + mTextTopPadding * 2;
            mWidth = Math.round(mTextPaint.measureText(mText)) + mTextLeftPadding * 2;
            // Width reaches the right edge of a left-aligned bubble measured from the origin;
            // height covers mPoint.y plus the bubble and pointer.
            this.setMeasuredDimension(mPoint.x + mWidth - mIndexSize - mIndexPadding, mPoint.y + mHeight + mIndexSize);
        }

        /**
         * Empty because the view has no children and draws everything itself.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
        }

        @Override
        public void onThemeChanged() {
            mTextPaint = LeThemeOldApi.getTextPaint();
            postInvalidate();
        }
    }

    public int mResId;

    /**
     * Limits the fade-in animation to the first showToast call.
     */
    private boolean mHasShowed = false;

    private boolean mAlignLeft = true;

    private boolean mIsImage;

    public boolean mIsFloatView;

    public Point mPoint;

    public LeIntroductToast(Context context, int resId, boolean isImage) {
        this(context, resId, isImage, true);
    }

    public LeIntroductToast(Context context, int resId) {
        this(context, resId, false);
    }

    public LeIntroductToast(Context context, int resId, boolean isImage, boolean isFloatView) {
        super(context);
        this.mResId = resId;
        this.mIsImage = isImage;
        this.mIsFloatView = isFloatView;
    }

    /**
     * Clears the previous tip first so repeated calls replace it instead of stacking views.
     */
    private void showIntroduction(Point point, boolean showAnimation) {
        removeAllViews();
        mPoint = point;
        if (mIsImage) {
            ImageTostView tipToast = new ImageTostView(getContext());
            addView(tipToast);
            showView(showAnimation, tipToast);
        } else {
            ToastView tipToast = new ToastView(getContext());
            addView(tipToast);
            showView(showAnimation, tipToast);
        }
    }

    private void showView(boolean showAnimation, View tipToast) {
        if (showAnimation) {
            ObjectAnimator in = ObjectAnimator.ofFloat(tipToast, "alpha", 0.0f, 1.0f);
            in.setInterpolator(new AccelerateInterpolator());
            // Fades from transparent to opaque over 900 ms.
            in.setDuration(900);
            in.start();
        }
    }

    /**
     * Rebuilds the tip at the new point without animating it.
     */
    public void changePoint(Point point) {
        mPoint = point;
        showIntroduction(point, false);
    }

    /**
     * The float position stays at 0, 0 with no animation because the inner views place themselves
     * from mPoint.
     */
    public LeFloatView.LeFloatCallback createFloatCallback() {
        return new LeFloatView.LeFloatCallback() {

            @Override
            public Animation getAnimation(LeFloatView floatView) {
                return null;
            }

            @Override
            public int getLayoutX(LeFloatView floatView) {
                return 0;
            }

            @Override
            public int getLayoutY(LeFloatView floatView) {
                return 0;
            }

            @Override
            public void onHide(LeFloatView floatView) {
                super.onHide(floatView);
                hideToast();
            }

            @Override
            public void onShow(LeFloatView floatView) {
                super.onShow(floatView);
                showToast(mPoint);
            }
        };
    }

    public void hideToast() {
        // A float view is removed through the control center; otherwise only the children are
        // cleared and this view stays attached.
        if (mIsFloatView) {
            LeControlCenter.getInstance().hideFloatView(LeIntroductToast.this);
        } else {
            removeAllViews();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch hides the tip; returning false leaves the event unconsumed.
        hideToast();
        return false;
    }

    public void setAlignLeft(boolean alignLeft) {
        mAlignLeft = alignLeft;
    }

    /**
     * Only stores the point; nothing is rebuilt until a show call.
     */
    public void setPoit(Point point) {
        mPoint = point;
    }

    public void showAtPoint(Point point) {
        mPoint = point;
        showToast(point);
    }

    public void showFloatView(Point point) {
        setPoit(point);
        LeControlCenter.getInstance().showFloatView(LeIntroductToast.this, createFloatCallback());
    }

    public void showToast(Point point) {
        if (!mHasShowed) {
            showIntroduction(point, true);
            mHasShowed = true;
        } else {
            showIntroduction(point, false);
        }
        // A new 10-second hide is posted on each showToast call when the tip is a float view.
        if (mIsFloatView) {
            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    hideToast();
                }
            }, 10 * 1000);
        }
    }

}
