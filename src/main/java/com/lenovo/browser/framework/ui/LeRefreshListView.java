/*
 * Adds pull-to-refresh to a list. A header row sits above the items, hidden by a negative top
 * padding equal to its own height, and dragging down near the top reveals it. onTouchEvent drives
 * a state machine over DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING from the drag
 * distance divided by RATIO, and changeHeaderViewByState updates the arrow, tip text and padding
 * for each state. Releasing past the header height enters REFRESHING and calls the listener, which
 * must call onRefreshComplete to hide the header again. onScrollChanged records the scroll offset
 * that gates both the touch handling and the callback.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeListView;
import com.lenovo.browser.core.ui.LeListViewModel;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;

public abstract class LeRefreshListView extends LeListView {

    /**
     * The drag distance is divided by this, so the header opens one pixel for every three the
     * finger moves.
     */
    private static final int RATIO = 3;

    /**
     * In dp; it is added to the header height to get how close to the top the list must be
     * scrolled before the refresh callback fires.
     */
    private static final int REFRESH_TOP_THRESHOLD = 5;

    private static final int RELEASE_TO_REFRESH = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int DONE = 3;
    private static final int LOADING = 4;

    /**
     * Holds one of the constants above and starts at DONE.
     */
    private int mState;
    /**
     * Stays false until setOnRefreshListener runs, so without a listener every touch goes straight
     * to the list.
     */
    private boolean mIsRefreshable;

    private LeRefreshHeader mHeader;
    /**
     * The header height, measured once in init; both the hiding padding and the release distance
     * are based on it.
     */
    private int mHeadContentHeight;

    /**
     * Finger Y where the current drag was recorded; all drag distances are measured from it.
     */
    private int mStartY;

    private RotateAnimation mAnimation;
    private RotateAnimation mReverseAnimation;
    // whether the touch start Y has been recorded
    private boolean mIsRecored;

    /**
     * Latest vertical scroll offset, taken from onScrollChanged.
     */
    private int mScrollTop;
    private int mFirstItemIndex;
    /**
     * Set on entering RELEASE_TO_REFRESH so that falling back to PULL_TO_REFRESH plays the reverse
     * arrow animation once.
     */
    private boolean mIsBack;

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener mRefreshListener;

    /**
     * Its measured height is the content height plus the top padding, so a padding of minus that
     * height collapses it to 0 and a smaller negative padding shows part of the content.
     */
    public class LeRefreshHeader extends LeFrameViewGroup {

        private LeRefreshHeaderContent mContent;
        private int mContentHeight;

        public LeRefreshHeader(Context context) {
            super(context);
            mContent = new LeRefreshHeaderContent(getContext());
            addView(mContent);

            applyTheme();
        }

        private void applyTheme() {
            mContentHeight = LeDimen.getListItemHeight();

            // Only the default theme gets a themed background; other themes draw the header
            // transparent.
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                setBackgroundColor(LeTheme
                        .getColor("RefreshListView_Header_BackgroundColor"));
            } else {
                setBackgroundColor(0);
            }
        }

        public LeRefreshHeaderContent getContentView() {
            return mContent;
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // The content is placed at the top padding, so a negative padding shifts it up out of
            // view and it slides down as the padding grows.
            LeUI.layoutViewAtPos(mContent, 0, getPaddingTop());
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Content 120 with padding -120 gives height 0; padding -20 gives height 100.
            setMeasuredDimension(width, mContentHeight + getPaddingTop());
            mContent.measure(width, mContentHeight);
        }

        @Override
        public void onThemeChanged() {
            super.onThemeChanged();
            applyTheme();
        }
    };

    /**
     * Draws the tip as a centered title, an optional last-update subtitle below it, and the arrow
     * image placed to the left of the title.
     */
    public class LeRefreshHeaderContent extends LeFrameViewGroup {

        private static final int PADDING_TOP = 15;
        private static final int PADDING_LEFT = 130;
        private static final int IMAGE_SIZE = 20;

        private Paint mPaint;
        private Paint mSubPaint;

        private String mTitle = "";
        private String mSubTitle = "";

        private ImageView mImageView;

        private int mPadding;
        private int mContentHeight;
        private int mGap;

        public LeRefreshHeaderContent(Context context) {
            super(context);
            setWillNotDraw(false);
            initResources();
            initViews();
            applyTheme();
        }

        private void applyTheme() {
            mContentHeight = LeDimen.getListItemHeight();
            mPadding = LeDimen.getPadding(0);
            mGap = LeDimen.getVerticalGap(getContext());

            mImageView.setImageDrawable(LeTheme.getDrawable("listview_arrow_down"));

            mPaint.setColor(LeTheme
                    .getColor("RefreshListView_HeaderContent_TextColor"));
            mPaint.setTextSize(LeDimen.getTextSize(1));
            mSubPaint.setColor(LeTheme
                    .getColor("RefreshListView_HeaderContent_SubTextColor"));
            mSubPaint.setTextSize(LeDimen.getTextSize(0));
        }

        private void initResources() {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mSubPaint = new Paint();
            mSubPaint.setAntiAlias(true);
        }

        private void initViews() {
            mImageView = new ImageView(getContext());
            addView(mImageView);
        }

        public ImageView getArrowView() {
            return mImageView;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int x = LeTextUtil.calcXWhenAlignCenter(getMeasuredWidth(), mPaint,
                    mTitle);
            int y;
            // An empty subtitle means a single centered line; otherwise the helper centers the two
            // lines together with mGap between them.
            if (mSubTitle.equals("")) {
                y = LeTextUtil.calcYWhenAlignCenter(getMeasuredHeight(), mPaint);
            } else {
                y = LeTextUtil.calcYWhenTwoLinesAlignCenter(getMeasuredHeight(), mPaint, mSubPaint, mGap);
            }
            canvas.drawText(mTitle, x, y, mPaint);
            if (!mSubTitle.equals("")) {
                x = LeTextUtil.calcXWhenAlignCenter(getMeasuredWidth(), mPaint,
                        mSubTitle);
                // The second baseline sits one title text size plus the gap below the first.
                canvas.drawText(mSubTitle, x, y + mGap + mPaint.getTextSize(), mSubPaint);
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int x = LeTextUtil.calcXWhenAlignCenter(getMeasuredWidth(), mPaint,
                    mTitle);
            int y;
            if (mSubTitle.equals("")) {
                y = LeTextUtil.calcYWhenAlignCenter(getMeasuredHeight(), mPaint);
            } else {
                y = LeTextUtil.calcYWhenTwoLinesAlignCenter(getMeasuredHeight(), mPaint, mSubPaint, mGap);
            }
            // Moves the arrow left of the title's start by its width plus padding, and lifts its
            // top above the baseline by text size plus padding: title x 200, arrow 40, padding 10
            // gives x 150; baseline 70, size 30 gives y 30.
            x -= mPadding;
            x -= mImageView.getMeasuredWidth();
            y -= mPadding;
            y -= (int) mPaint.getTextSize();
            LeUI.layoutViewAtPos(mImageView, x, y);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = mContentHeight;
            setMeasuredDimension(width, height);

            // The arrow is measured as a 20 dp square.
            int size = LeUI.getDensityDimen(getContext(), IMAGE_SIZE);
            mImageView.measure(size, size);
        }

        @Override
        public void onThemeChanged() {
            super.onThemeChanged();
            applyTheme();
        }

        /**
         * Both setters redraw but do not request layout, so the arrow position computed in
         * onLayout follows only at the next layout pass.
         */
        public void setLastUpdate(String update) {
            mSubTitle = update;
            invalidate();
        }

        public void setTips(String tips) {
            mTitle = tips;
            invalidate();
        }
    };

    public LeRefreshListView(Context context, LeListViewModel<?> model) {
        super(context, model);
        init(context);
    }

    /**
     * Measuring with both specs 0 yields the content height, since the padding is still 0; that
     * height becomes mHeadContentHeight, and the padding set from it collapses the header so the
     * list starts with it hidden.
     */
    private void init(Context context) {
        // 顶部空白区域
        mHeader = new LeRefreshHeader(getContext());
        // 测量高度
        mHeader.measure(0, 0);
        // 获取高度
        mHeadContentHeight = mHeader.getMeasuredHeight();
        // 设置填充
        mHeader.setPadding(0, -1 * mHeadContentHeight, 0, 0);
        // 重绘
        mHeader.invalidate();
        // 添加头部项
        addHeader(mHeader);

        /* 获取旋转箭头的动画 */
        mAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // Turns the arrow half a turn about its center in 250 ms, and fill-after keeps it flipped
        // once done.
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setDuration(250);
        mAnimation.setFillAfter(true);

        /* 获取旋转箭头从翻转状态旋转回正常状态的动画 */
        mReverseAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // The reverse turn back to upright takes 200 ms and also keeps its end state.
        mReverseAnimation.setInterpolator(new LinearInterpolator());
        mReverseAnimation.setDuration(200);
        mReverseAnimation.setFillAfter(true);

        // Starts hidden and not pullable until a listener is set.
        mState = DONE;
        mIsRefreshable = false;

    }

    /**
     * The owner calls this when a refresh ends; it returns to DONE, which hides the header. A null
     * date keeps the previous subtitle; otherwise it shows the last-update label, a colon and the
     * date.
     */
    public void onRefreshComplete(String date) {
        mState = DONE;
        if (date != null) {
            mHeader.getContentView().setLastUpdate(
                    getContext().getString(R.string.listview_last_update)
                            + getContext().getString(R.string.common_colon) + date);
        }
        changeHeaderViewByState();
    }

    /**
     * 根据当前状态改变箭头
     */
    private void changeHeaderViewByState() {
        // Only REFRESHING and DONE set the padding here: REFRESHING opens the header fully with 0
        // and hides the arrow, and DONE hides the header again. During a drag, onTouchEvent sets
        // the padding. Clearing the animation drops the fill-after rotation, so the arrow returns
        // upright unless an animation is started.
        switch (mState) {
            case RELEASE_TO_REFRESH:
                mHeader.getContentView().getArrowView().setVisibility(View.VISIBLE);
                mHeader.getContentView().getArrowView().clearAnimation();
                mHeader.getContentView().getArrowView().startAnimation(mAnimation);
                mHeader.getContentView().setTips(getContext().getString(R.string.listview_release_to_refresh));
                break;
            case PULL_TO_REFRESH:
                mHeader.getContentView().getArrowView().clearAnimation();
                mHeader.getContentView().getArrowView().setVisibility(View.VISIBLE);
                // 是由RELEASE_TO_REFRESH状态转变来的
                if (mIsBack) {
                    mIsBack = false;
                    mHeader.getContentView().getArrowView().clearAnimation();
                    mHeader.getContentView().getArrowView().startAnimation(
                            mReverseAnimation);
                }
                mHeader.getContentView().setTips(getContext().getString(R.string.listview_drag_to_refresh));
                break;
            case REFRESHING:
                mHeader.setPadding(0, 0, 0, 0);
                mHeader.getContentView().getArrowView().clearAnimation();
                mHeader.getContentView().getArrowView().setVisibility(View.GONE);
                mHeader.getContentView().setTips(getContext().getString(R.string.listview_refreshing));
                break;
            case DONE:
                mHeader.setPadding(0, -1 * mHeadContentHeight, 0, 0);
                mHeader.getContentView().getArrowView().clearAnimation();
                mHeader.getContentView().setTips(getContext().getString(R.string.listview_drag_to_refresh));
                break;
        }
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.mRefreshListener = refreshListener;
        // Registering a listener is what enables pulling in onTouchEvent.
        mIsRefreshable = true;
    }

    /**
     * The callback runs only below the threshold: a 120 px header plus 5 dp at density 2 gives
     * 130. At an offset of 140 the callback is skipped, yet the state is already REFRESHING.
     */
    private void fireRefresh() {
        int threshold = 0;
        threshold = LeUI.getDensityDimen(getContext(), REFRESH_TOP_THRESHOLD);
        if (getHeader() != null) {
            threshold += mHeadContentHeight;
        }
        if (mRefreshListener != null && mScrollTop < threshold) {
            mRefreshListener.onRefresh();
        }
    }

    public void forceRefresh() {
        // Scrolls to the top before opening the header so the refreshing header is visible.
        scrollTo(0, 0);
        mState = REFRESHING;
        changeHeaderViewByState();
        fireRefresh();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mScrollTop = t;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int threshold = 0;
        threshold = LeUI.getDensityDimen(getContext(), REFRESH_TOP_THRESHOLD);
        if (getHeader() != null) {
            threshold += mHeadContentHeight;
        }
        // Touches while scrolled past the top region go only to the list, so no drag state is
        // tracked.
        if (mScrollTop > LeUI.getDensityDimen(getContext(), threshold)) {
            return super.onTouchEvent(event);
        }

        if (!mIsRefreshable) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is recorded once per gesture while the first item is at index 0;
                // UP and CANCEL clear the flag.
                if (mFirstItemIndex == 0 && !mIsRecored) {
                    mIsRecored = true;
                    mStartY = (int) event.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int tempY = (int) event.getY();
                // If DOWN did not record a start, the first MOVE does, so the drag is measured
                // from there.
                if (!mIsRecored && mFirstItemIndex == 0) {
                    mIsRecored = true;
                    mStartY = tempY;
                }
                // While refreshing, moves leave the header unchanged.
                if (mState != REFRESHING && mIsRecored && mState != LOADING) {
                    // 可以松开刷新了
                    if (mState == RELEASE_TO_REFRESH) {
                        // 往上推了，推到了屏幕足够掩盖head的程度，但是还没有推到全部掩盖的地步
                        if (((tempY - mStartY) / RATIO < mHeadContentHeight)
                                && (tempY - mStartY) > 0) {
                            // With a header of 120 and a drag of 300, 300 / 3 = 100 < 120 and the
                            // drag is positive, so the state drops back to PULL_TO_REFRESH; a drag
                            // of zero or less instead returns to DONE.
                            mState = PULL_TO_REFRESH;
                            changeHeaderViewByState();
                        } else if (tempY - mStartY <= 0) {// 一下子推到顶了
                            mState = DONE;
                            changeHeaderViewByState();
                        }
                    }
                    // These checks run in sequence, so one move can pass through several states,
                    // such as DONE to PULL_TO_REFRESH followed by a padding update in the same
                    // event.
                    if (mState == PULL_TO_REFRESH) {
                        // 下拉到可以进入RELEASE_TO_REFRESH的状态
                        if ((tempY - mStartY) / RATIO >= mHeadContentHeight) {
                            // A drag of 360 gives 360 / 3 = 120 >= 120, so releasing now will
                            // refresh.
                            mState = RELEASE_TO_REFRESH;
                            mIsBack = true;
                            changeHeaderViewByState();
                        } else if (tempY - mStartY <= 0) {// 上推到顶了
                            mState = DONE;
                            changeHeaderViewByState();
                        }
                    }
                    if (mState == DONE) {
                        if (tempY - mStartY > 0) {
                            mState = PULL_TO_REFRESH;
                            changeHeaderViewByState();
                        }
                    }
                    if (mState == PULL_TO_REFRESH) {
                        // Padding is -120 + 300 / 3 = -20, which shows 100 px of the header.
                        mHeader.setPadding(0, -1 * mHeadContentHeight + (tempY - mStartY) / RATIO, 0, 0);
                    }
                    if (mState == RELEASE_TO_REFRESH) {
                        // The same formula with a drag of 450 gives 150 - 120 = 30, so the header
                        // opens past its own height.
                        mHeader.setPadding(0, (tempY - mStartY) / RATIO - mHeadContentHeight, 0, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting during a short pull snaps the header back; lifting past the release
                // distance starts the refresh.
                if (mState != REFRESHING && mState != LOADING) {
                    if (mState == PULL_TO_REFRESH) {
                        mState = DONE;
                        changeHeaderViewByState();
                    }
                    if (mState == RELEASE_TO_REFRESH) {
                        mState = REFRESHING;
                        changeHeaderViewByState();
                        fireRefresh();
                    }
                }
                // Cleared so the next gesture records a fresh start point and arrow direction.
                mIsRecored = false;
                mIsBack = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops an unfinished pull without refreshing.
                if (mState == PULL_TO_REFRESH || mState == RELEASE_TO_REFRESH) {
                    mState = DONE;
                    changeHeaderViewByState();
                }
                mIsRecored = false;
                mIsBack = false;
                break;
        }
        // Every path also passes the event to the list, so scrolling and item clicks keep working.
        return super.onTouchEvent(event);
    }
}
