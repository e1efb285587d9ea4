/*
 * Shows one bar per open browser window in a vertical, bottom-aligned list inside a scroll view,
 * and lets the user tap a bar or swipe it sideways to close it. LeWinBarsContent sizes the list
 * and scrolls it; its inner LeBarsLayout builds the bars from the window manager's list, stacks
 * them, draws dividers and passes every touch to LeFlipController. The flip controller, set up
 * with lockY, tracks one touched bar at a time and fades it while it is dragged. On release it
 * either animates the bar back or animates it away and calls closeBar on it. After any removal,
 * refreshBars renumbers the remaining bars to match the window manager.
 */
package com.lenovo.browser.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeMovableController;
import com.lenovo.browser.core.ui.LeScrollView;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.explornic.LeExploreManager;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.utils.LeSystemUtils;

import java.util.ArrayList;
import java.util.List;

public class LeWinBarsContent extends LeScrollView{
    /**
     * Horizontal inset in dp, multiplied by screen density wherever it is used; at 0 the bars fill
     * the whole width.
     */
    private static final int UI_BAR_PADDING_X = 0;

    private LeMultiWinLayout mMultiWinLayout;
    
    private LeBarsLayout mBarsLayout;
    
    private LeFlipController mFlipController;

    /**
     * The bars layout is built before mFlipController is assigned, so its touch hooks check that
     * field for null. The click listener turns a tap on the tracked bar into clickBar on the
     * multi-window layout.
     */
    public LeWinBarsContent(LeMultiWinLayout multiWindowLayout, LeWindowManager windowManager) {
        super(multiWindowLayout.getContext());
        setTag("multiwin_bars_content");
        mMultiWinLayout = multiWindowLayout;
        addLayout(windowManager);
        mFlipController = new LeFlipController(multiWindowLayout.getContext());
        mFlipController.lockY();
        mFlipController.setOnClickListener(new LeMovableController.LeOnMovableClickListener() {
            
            @Override
            public void onClick(LeMovableController controller) {
                if (mFlipController.mTarget != null) {
                    mMultiWinLayout.clickBar(mFlipController.mTarget);
                }
            }
        });
    }

    private void addLayout(LeWindowManager windowManager) {
        mBarsLayout = new LeBarsLayout(getContext(), windowManager);
        mBarsLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) ;
        params.gravity = Gravity.BOTTOM;
        addView(mBarsLayout, params);
    }
    
    /**
     * Uses the shorter screen side, so the list keeps its portrait width in landscape: a 1080x1920
     * screen gives 1080 in both orientations.
     */
    private int measureWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
    
    /**
     * Exposes the scroll view's drag flag so that LeFlipController.couldMove can refuse horizontal
     * moves during a vertical scroll.
     */
    public boolean beganScrolling() {
        return mIsBeingDragged;
    }
                                                  
    public void notifyState(int index) {
        mBarsLayout.notifyState(index);
    }
    
    /**
     * Places the list at the scaled inset and y 0, whatever bounds are passed in; LeBarsLayout
     * positions the bars inside it.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int x = (int) (UI_BAR_PADDING_X*dm.density);
        int y = 0;
        LeUI.layoutViewAtPos(mBarsLayout, x, y);
    }

    @SuppressLint("NewApi") @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = measureWidth();
        // In multi-window mode the app window can be narrower than the screen, so the width the
        // parent offers is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (LeMainActivity.sInstance != null && LeMainActivity.sInstance.isInMultiWindowMode()) {
                maxWidth = MeasureSpec.getSize(widthMeasureSpec);
            }
        }
        // The child gets an exact width but the parent's own height spec, so its measured height
        // is the sum of the bar heights.
        mBarsLayout.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        int height = mBarsLayout.getMeasuredHeight();
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Clamps the height to the available size so that a long list scrolls: bars totalling 900
        // px in a 600 px spec give 600.
        height = height >= maxHeight ? maxHeight : height;
        setMeasuredDimension(maxWidth, height);
    }
    
    /**
     * Scrolls so the current window's bar sits at the top of the viewport; does nothing when the
     * manager's index has no bar.
     */
    public void scrollToRightPlace() {
        ViewGroup bar = mBarsLayout.getCurrentBar();
        if (bar != null) {
            scrollTo(0, bar.getTop());
        }
    }

    /**
     * Scrolling is allowed when the content is at least as tall as the view, equal heights
     * included.
     */
    @Override
    protected boolean couldScroll(int height, int contentHeight) {
        return contentHeight >= height;
    }

    /**
     * A vertical LinearLayout that measures and lays out its bars itself rather than by
     * LinearLayout's rules. mWindowBarList mirrors the child views in order, and a bar's position
     * in that list is its window index.
     */
    public class LeBarsLayout extends LinearLayout implements LeThemable{
        private Drawable mDivideLine;

        /**
         * Kept in step with the child views only through addBar and removeBar.
         */
        private List<LeWindowBar> mWindowBarList;
        
        private LeWindowManager mWindowManager;
        
        public LeBarsLayout(Context context, LeWindowManager windowManager) {
            super(context);
            setTag("multiwin_bars_layout");
            mWindowManager = windowManager;
            addBars(mWindowManager);
            // Loads the divider drawable before the first draw, since dispatchDraw uses it for
            // every bar.
            onThemeChanged();
        }
        
        private void addBar(LeWindowBar windowBar) {
            addView(windowBar);
            mWindowBarList.add(windowBar);
        }

        private void addBars(LeWindowManager windowManager) {
            // Reads the field, which the constructor sets before calling here. If the list is
            // null (a recycled manager), no bars are added.
            mWindowBarList = new ArrayList<LeWindowBar>();
            List<LeWindow> windowList = mWindowManager.getWindowList();
            if (windowList == null) {
                return;
            }
            // True for zero or one window, so a lone bar is created knowing it is the only one.
            boolean isSingle = windowList.size() <= 1; 
            int currentIndex = mWindowManager.getCurrentIndex();
            for (int index = 0; index < windowList.size(); index++) {
                LeWindowBar windowBar =
                        createWindowBar(index, windowList.get(index), index == currentIndex, isSingle);
                addBar(windowBar);
            }
        }
        
        /**
         * Closes the manager's current window; an explore manager is also released from the window
         * manager.
         */
        private void closeSingleOne() {
            LeWindowWrapper currentWrapper = mWindowManager.getCurrentWrapper();
            if (currentWrapper == null) {
                return ;
            }
            mWindowManager.closeWindow(currentWrapper);
            if (currentWrapper instanceof LeExploreManager) {
                mWindowManager.releaseExploreWindw(currentWrapper);
            }
        }
        
        private LeWindowBar createWindowBar(int index, LeWindow window, boolean isCurrent, boolean isSingle) {
            return new LeWindowBar(getContext(), index, window, isCurrent, this, isSingle);
        }

        /**
         * Each bar is measured at the exact usable width with a height spec of 0, which is
         * UNSPECIFIED mode with size 0. The heights are summed: three 120 px bars give 360.
         */
        private int measureHeight(int measuredWidth) {
            int height = 0;
            int canUseWidth = measuredWidth - (int) (UI_BAR_PADDING_X * getResources().getDisplayMetrics().density * 2) ; 
            for (int index = 0; index < mWindowBarList.size(); index++) {
                LeWindowBar bar = mWindowBarList.get(index);
                bar.measure(MeasureSpec.makeMeasureSpec(canUseWidth, MeasureSpec.EXACTLY), 0);
                height += bar.getMeasuredHeight();
            }
            return height;
        }
        
        /**
         * Gives each bar its list position as its index, marks the bar at the manager's current
         * index, and says whether only one bar is left. After index 1 of three is removed, the old
         * index 2 becomes 1.
         */
        private void refreshBars() {
            int currentIndex = mWindowManager.getCurrentIndex();
            for (int index = 0; index < mWindowBarList.size(); index++) {
                LeWindowBar bar = mWindowBarList.get(index);
                if (bar != null) {
                    bar.refresh(index, index == currentIndex, mWindowBarList.size() == 1);
                }
            }
        }
        
        private void removeBar(LeWindowBar windowBar) {
            removeView(windowBar);
            mWindowBarList.remove(windowBar);
        }

        /**
         * With several bars, the bar and its window are removed and true is returned. With one bar
         * on a screen that isWisdomScreen reports, nothing is removed and true is returned.
         * Otherwise the last bar is removed, the current window closes, the multi-window view
         * hides, and false is returned.
         */
        public boolean closeBar(LeWindowBar windowBar) {
            if (windowBar == null) {
                return false;
            }
            // Read before removal, because refreshBars renumbers the bars that remain.
            int index = windowBar.getIndex();
            if (mWindowBarList.size() == 1) {
                if (LeSystemUtils.isWisdomScreen(getContext())) {
                    return true;
                } else {
                    removeBar(windowBar);
                    requestLayout();
                    closeSingleOne();
                    mMultiWinLayout.hideMutltiWindow();
                    return false;
                }
            } else {
                removeBar(windowBar);
                mWindowManager.removeWindow(index, -1);
                refreshBars();
                // Runs after the removal has been laid out, so the current bar's top reflects the
                // new positions.
                postDelayed(new LeSafeRunnable() {
                    
                    @Override
                    public void runSafely() {
                        scrollToRightPlace();
                    }
                },300);
            }
            return true;
        }
        
        /**
         * Ignores its argument: a bar may be closed only while more than one bar exists.
         */
        public boolean couldClose(LeWindowBar windowBar) {
            return mWindowBarList.size() > 1;
        }

        /**
         * Each divider goes at (index+1) times that bar's own height minus 1, which relies on all
         * bars being the same height; the last one is lifted one pixel more. With three 100 px
         * bars the dividers start at 99, 199 and 298.
         */
        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            int count = mWindowBarList.size();
            for (int index = 0; index < count; index++) {
                LeWindowBar bar = mWindowBarList.get(index);
                int dividerTop = (index + 1) * bar.getMeasuredHeight() - 1;
                if (index == count -1) {
                    dividerTop -= 1;
                }
                mDivideLine.setBounds(0, dividerTop, bar.getMeasuredWidth(), dividerTop +
                        mDivideLine.getIntrinsicHeight());
                mDivideLine.draw(canvas);
            }
        }

        /**
         * Every event reaches the flip controller before interception or the children, so a drag
         * is tracked even when a bar consumes the touch.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (mFlipController != null) {
                mFlipController.onTouch(event);
            }
            return super.dispatchTouchEvent(event);
        }

        /**
         * Returns null when the manager's index is outside the list, for example -1.
         */
        public LeWindowBar getCurrentBar() {
            int currentIndex = mWindowManager.getCurrentIndex();
            if (currentIndex >= 0 && currentIndex < mWindowBarList.size()) {
                return mWindowBarList.get(currentIndex);
            } else {
                return null;
            }
        }

        /**
         * Refreshes only the bar at that index; out-of-range indices are ignored.
         */
        public void notifyState(int index) {
            if (index >= 0 && index < mWindowBarList.size()) {
                LeWindowBar bar = mWindowBarList.get(index);
                bar.refreshState();
            }
        }

        public void onChildTouch( View child, MotionEvent event) {
            setTarget(child, event);
        }
        
        /**
         * Once the flip controller reports a move, every later event other than DOWN is
         * intercepted, so the bars stop receiving that gesture.
         */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {

            if (mFlipController != null) {
                if (mFlipController.getMovingFlag() && ev.getAction() != MotionEvent.ACTION_DOWN) {
                    return true;
                }
            }
            
            return super.onInterceptTouchEvent(ev);
        }

        /**
         * Stacks the bars from y 0 at x 0 by measured height, matching the total that
         * measureHeight returned.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int y = 0;
            for (int index = 0; index < mWindowBarList.size(); index++) {
                ViewGroup bar = mWindowBarList.get(index);
                LeUI.layoutViewAtPos(bar, 0, y);
                y += bar.getMeasuredHeight();
            }
        }

        /**
         * The width is reduced by the inset on both sides; the height is the sum of the bar
         * heights, and the height spec is not used.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int width = MeasureSpec.getSize(widthMeasureSpec);
            width = (int) (width - UI_BAR_PADDING_X*metrics.density*2);
            int height = measureHeight(width);
            setMeasuredDimension(width, height);
        }

        @Override
        public void onThemeChanged() {
            mDivideLine = LeTheme.getDrawable("divide_line");
        }

        /**
         * DOWN picks the flip target, UP and CANCEL go to onChange, and all other actions are
         * ignored.
         */
        public void setTarget(View target, MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mFlipController.setTarget(target);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mFlipController.onChange(target);
                    break;
            }
        }
    }

    /**
     * A horizontal drag on mTarget that goes beyond DELETE_MOVE_X_RATE of the bar's width closes
     * the bar; a shorter one slides it back. While either animation runs, mAnimating blocks new
     * moves and keeps other bars from becoming the target.
     */
    @SuppressLint("NewApi")
    class LeFlipController extends LeMovableController {

        /**
         * The share of the bar width a swipe must exceed: 200 px on a 1000 px bar.
         */
        private static final float DELETE_MOVE_X_RATE = 0.2F;

        protected LeWindowBar mTarget;
        
        private boolean mTargetChanged;

        /**
         * Set false when a DOWN lands on a view that is not a LeWindowBar, which disables the
         * click.
         */
        private boolean mCanClick = true;
        
        private boolean mAnimating;
        
        public LeFlipController(Context context) {
            super(context);
        }

        /**
         * Spans from one bar width left of the original x to two widths right of it, at full bar
         * height. With x 0, width 1000 and height 120 this gives (-1000, 0, 2000, 120); x falls
         * back to 0 when no original point exists.
         */
        private Rect caculateActivieRect(LeWindowBar bar) {
            int barWidth = bar.getMeasuredWidth();
            int x = 0;
            if (mOriginalLayoutPoint != null) {
                x = mOriginalLayoutPoint.x;
            }
            return new Rect(x-barWidth,
                    0,
                    x+barWidth*2,
                    bar.getMeasuredHeight());
        }
        
        private void clearTarget() {
            mTarget = null;
        }
        
        @Override
        protected boolean couldClick() {
            return !mTargetChanged && mCanClick;
        }
        
        /**
         * No flip while the scroll view is being dragged or an animation is running.
         */
        @Override
        protected boolean couldMove() {
            return !beganScrolling() && !mAnimating;
        }

        /**
         * Restores the normal background, full alpha and the original position, then forgets the
         * target; it needs both the point and the target.
         */
        private void onResetEnd() {
            if (mOriginalLayoutPoint != null && mTarget != null) {
                mTarget.onNormlBackground();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mTarget.setAlpha(1f);
                }
                LeUI.layoutViewAtPos(
                        mTarget, mOriginalLayoutPoint.x, mOriginalLayoutPoint.y);
                mTarget.postInvalidate();
                mTarget.requestLayout();
                clearTarget();
            }
        }
        
        @Override
        protected View getTargetView() {
            return mTarget;
        }

        /**
         * Slides the bar from its current left edge back to the original x and fades it to full
         * alpha over 500 ms. The real position is restored only in onResetEnd, posted 1 ms after
         * the animation ends, and mAnimating stays true until then.
         */
        private void resetAnim() {
            if (mOriginalLayoutPoint != null && mTarget != null) {
                AnimationSet animationSet = new AnimationSet(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    Animation alphaAnim = new AlphaAnimation(mTarget.getAlpha(), 1);
                    animationSet.addAnimation(alphaAnim);
                }
                
                Animation translateAnim = new TranslateAnimation(0,
                        mOriginalLayoutPoint.x - mTarget.getLeft(), 0, 0);
                animationSet.addAnimation(translateAnim);
                animationSet.setDuration(500);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                    
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        LeWinBarsContent.this.clearAnimation();
                        LeWinBarsContent.this.postDelayed(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                onResetEnd();
                                mAnimating = false;
                            }
                        }, 1);
                    }
                });
                mAnimating = true;
                mTarget.startAnimation(animationSet);
            }
        }
        
        private void resetLayout() {
            resetAnim();
        }

        /**
         * Fades the bar to 0 and translates it by its left edge minus the delete distance over 300
         * ms. For example, left 250 on a 1000 px bar moves it by 250 - 200 = 50. When the
         * animation ends, closeBar is called on the bar and the target is cleared.
         */
        private void resumeFlip() {
            if (mOriginalLayoutPoint != null && mTarget != null) {
                AnimationSet animationSet = new AnimationSet(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    Animation alphaAnim = new AlphaAnimation(mTarget.getAlpha(), 0);
                    animationSet.addAnimation(alphaAnim);
                }
                int distance = caculateMaxMoveX();
                Animation translateAnim = new TranslateAnimation(0,
                        mTarget.getLeft() - distance, 0, 0);
                animationSet.addAnimation(translateAnim);
                animationSet.setDuration(300);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        LeWinBarsContent.this.clearAnimation();
                        LeWinBarsContent.this.postDelayed(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                if (mTarget != null) {
                                    mTarget.closeBar();
                                }
                                clearTarget();
                                mAnimating = false;
                            }
                        }, 1);
                    }
                });
                mAnimating = true;
                mTarget.startAnimation(animationSet);
            }
        }
        
        /**
         * The comparison is strict: on a 1000 px bar a 200 px move slides back and 201 px deletes.
         * Without a target the threshold is Integer.MAX_VALUE, so no move deletes.
         */
        private boolean shouldDelete(int moveX) {
            return mTarget != null && Math.abs(moveX) > caculateMaxMoveX();
        }
        
        public int caculateMaxMoveX() {
            if (mTarget == null) {
                return Integer.MAX_VALUE;
            }
            return (int) (mTarget.getMeasuredWidth() * DELETE_MOVE_X_RATE);
        }
        
        public void onChange(View target) {
            if (mTarget != null && target != null) {
                if (!mTarget.equals(target)) {
                    mTargetChanged = true;
                }
            }
            mTargetChanged = false;
        }
        
        /**
         * Alpha drops by a third for each threshold distance moved. On a 1000 px bar a 100 px move
         * gives 1 - 0.5/3, about 0.83, and a 200 px move gives about 0.67.
         */
        @Override
        protected void onMove(int xPixels, int yPixels) {
            if (mTarget == null) {
                return;
            }
            Rect rect = getActiveRect();
            if (rect == null) {
                return;
            }
            float alpha = 1 - ((float)Math.abs(xPixels)/caculateMaxMoveX())/3;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mTarget.setAlpha(alpha);
            }
        }
        
        /**
         * The decision uses only the horizontal distance; moveY plays no part.
         */
        @Override
        protected void onMoveCompleted(int moveX, int moveY) {
            if (shouldDelete(moveX)) {
                resumeFlip();
            } else {
                resetLayout();
            }
        }
        
        /**
         * Switches the bar to its moving background and refreshes its state as soon as a drag
         * begins.
         */
        @Override
        protected void onMoveStart() {
            if (mTarget != null) {
                mTarget.onMoveBackground();
                mTarget.refreshState();
            }
        }
        
        /**
         * During an animation, a touch on a different bar is ignored so the animated bar stays
         * tracked. A non-bar target keeps the previous mTarget but disables the click.
         */
        public void setTarget(View target) {
            if (mAnimating && mTarget != null) {
                if (target != mTarget) {
                    return;
                }
            }
            if (target != null && target instanceof LeWindowBar) {
                mTarget = (LeWindowBar) target;
                mTargetChanged = false;
                mCanClick = true;
                setActiveRect(caculateActivieRect(mTarget));
                notifiedByView(mTarget);
            } else {
                mCanClick = false;
            }
        }

        @Override
        protected void onTouchDown(View target) {
            
        }
    }
}
