/*
 * A RecyclerView that lets the user drag a child from the "more" part of a QuickAppAdapter onto
 * one of its app slots. Dropping it there swaps the two models between the adapter's appItems and
 * moreItems lists and swaps their shown title and icon. setup must run after the adapter is set
 * and before any touch arrives, because the touch handlers use dragHelper without a null check. On
 * release the dragged view settles back to where it started, with computeScroll driving each step.
 * When the helper goes idle, notifyDataSetChanged rebinds every row from the swapped lists.
 */
package com.syteza.browser.gt.infoflow.newslist.view.dragview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.customview.widget.ViewDragHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.lenovo.browser.R;
import com.lenovo.browser.core.utils.ViewUtils;
import com.syteza.browser.gt.infoflow.newslist.model.LeQappItemModel;

import java.util.ArrayList;

import unnamed.DensityUtils;

public class LeDragRecyclerView extends RecyclerView {

    /**
     * Set in setup to 10 and 25 dp converted with DensityUtils.dip2px. They move the release probe
     * point inward from the dragged view's top-left corner.
     */
    int verticalOffset;

    int horizontalOffset;

    private ArrayList<LeQappItemModel> appItems;

    private ArrayList<LeQappItemModel> moreItems;


    private ViewDragHelper dragHelper;
    private Context context;
    /**
     * The captured view's left and top at capture time, used as the target when it settles back
     * after release.
     */
    private float capturedLeft;
    private float capturedTop;

    private QuickAppAdapter dragAdapter;

    /**
     * The adapter position of the captured view, read from its tag. Positions above
     * appItems.size() map into moreItems.
     */
    private int draggedPosition;

    /**
     * The model that was last moved from moreItems into an app slot.
     */
    private LeQappItemModel pendingModel;

    public LeDragRecyclerView(Context context) {
        this(context, null);
    }

    public LeDragRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeDragRecyclerView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 交换标题和图片
     */
    private void swapItemContent(int toPosition, LeQappItemModel toModel, int fromPosition, LeQappItemModel fromModel) {


        // The holder at toPosition (the app slot) is stored as fromHolder, and the holder at
        // fromPosition (the dragged view) as toHolder. The swaps below are written for this
        // crossed naming.
        ViewHolder fromHolder = findViewHolderForAdapterPosition(toPosition);
        ViewHolder toHolder = findViewHolderForAdapterPosition(fromPosition);

        boolean isToHolder = fromHolder != null && fromHolder instanceof QuickAppAdapter.QuickAppViewHolder;

        boolean isFromHolder = toHolder != null && toHolder instanceof QuickAppAdapter.QuickAppViewHolder;

        // The screen is only patched when both positions have laid-out QuickAppViewHolders.
        // Otherwise the rebind on STATE_IDLE still shows the swapped lists.
        if (isToHolder && isFromHolder) {
            QuickAppAdapter.QuickAppViewHolder fromHolderView = (QuickAppAdapter.QuickAppViewHolder) fromHolder;
            Drawable fromDrawable = fromHolderView.img.getDrawable();

            QuickAppAdapter.QuickAppViewHolder toHolderView = (QuickAppAdapter.QuickAppViewHolder) toHolder;
            Drawable toDrawable = toHolderView.img.getDrawable();


            //交换title
            fromHolderView.title.setText("");
            fromHolderView.title.setText(toModel.getTitle());

            toHolderView.title.setText(fromModel.getTitle());

            // A holder whose partner has no drawable falls back to the quick_app_more image rather
            // than keeping its own icon.
            if (toDrawable != null) {
                fromHolderView.img.setImageDrawable(toDrawable);
            } else {
                fromHolderView.img.setImageResource(R.drawable.quick_app_more);
            }

            if (fromDrawable != null) {
                toHolderView.img.setImageDrawable(fromDrawable);
            } else {
                toHolderView.img.setImageResource(R.drawable.quick_app_more);
            }

        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override

        public boolean tryCaptureView(View pressedView, int pointerId) {
            boolean flag = true;

            // The loop runs to appItems.size() inclusive, so the first size()+1 children can never
            // be captured. With 8 app items, children 0 through 8 are fixed and only later
            // children drag.
            for (int i = 0; i <= appItems.size(); i++) {
                if (getChildAt(i) == pressedView) {
                    flag = false;
                    break;
                }
            }

            // Dims the captured view to 70% opacity while it is dragged. onViewReleased restores
            // it to 1.
            if (flag) {
                ViewUtils.setViewAlpha(pressedView, 0.7f);
            }

            return flag;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return top;
        }


        @Override
        public int getViewHorizontalDragRange(View child) {
            // The nonzero drag ranges let the helper start a drag on either axis.
            return child.getMeasuredWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return child.getMeasuredHeight();
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            super.onEdgeDragStarted(edgeFlags, pointerId);
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            super.onEdgeTouched(edgeFlags, pointerId);
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            super.onViewCaptured(capturedChild, activePointerId);
            // The tag must hold an Integer, or this cast throws.
            draggedPosition = (int) capturedChild.getTag();
            capturedLeft = capturedChild.getLeft();
            capturedTop = capturedChild.getTop();


        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
            // Rebinding waits until the settle animation ends, so the returning view is not
            // disturbed mid-flight.
            if (state == ViewDragHelper.STATE_IDLE) {//ViewDragHelper的状态为空闲
                if (dragAdapter != null) {
                    dragAdapter.notifyDataSetChanged();
                }
            }
        }


        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);

            ViewUtils.setViewAlpha(releasedChild, 1f);

            // The drop point is the released view's on-screen top-left corner plus the offsets. It
            // is compared in screen coordinates, the same as isPointInsideView.
            int[] location = new int[2];
            releasedChild.getLocationOnScreen(location);
            int left = location[0];

            //向内偏移，排除空白
            int eventX = left + horizontalOffset;
            int eventY = location[1] + verticalOffset;

            // Only the first appItems.size() children are tested, with child index i treated as
            // the slot index in appItems.
            for (int i = 0; i < appItems.size(); i++) {
                View childView = getChildAt(i);

                if (isPointInsideView(childView, eventX, eventY)) {

                    playScaleAnimation(childView);


                    // Converts the adapter position into a moreItems index. With 8 app items,
                    // dragged position 12 gives 12 - 8 - 1 = 3.
                    int dragMorePosition = draggedPosition - appItems.size() - 1;

                    LeQappItemModel seg = moreItems.get(dragMorePosition);
                    LeQappItemModel segRect = appItems.get(i);

                    pendingModel = seg;

                    LeQappItemModel orderModel = pendingModel;
                    appItems.set(i, orderModel);
                    moreItems.set(dragMorePosition, segRect);

                    //===============交换显示内容===============
                    swapItemContent(i, orderModel, draggedPosition, segRect);
                }
            }

            //===============页面复位===============

            dragHelper.settleCapturedViewAt((int) capturedLeft, (int) capturedTop);
            // This starts the settle back to the captured start. computeScroll keeps it moving
            // frame by frame.
            invalidate();


        }
    }

    /**
     * 缩放动画
     *
     * @param view
     */
    public static void playScaleAnimation(View view) {
        // Shrinks to 80% about the center over 150 ms, then plays once in reverse. The whole pulse
        // takes 300 ms and ends back at full size. A null view is ignored.
        ScaleAnimation animation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(150);
        animation.setFillAfter(true);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(1);
        animation.setFillAfter(true);
        if (view != null) {
            view.startAnimation(animation);
        }
    }


    private boolean isPointInsideView(View childView, int x, int y) {
        int[] location = new int[2];
        childView.getLocationOnScreen(location);

        int left = location[0];
        int top = location[1];
        int right = left + childView.getWidth();
        int bottom = top + childView.getHeight();

        // The comparisons are strict, so a point exactly on an edge counts as outside.
        if (x > left && x < right && y > top && y < bottom) {
            return true;
        }
        return false;
    }

    public void setup(Context context) {
        this.context = context;
        verticalOffset = DensityUtils.dip2px(this.context, 10);

        horizontalOffset = DensityUtils.dip2px(this.context, 25);

        // getAdapter must already return a QuickAppAdapter. A null or different adapter fails
        // here.
        dragAdapter = (QuickAppAdapter) getAdapter();

        appItems = dragAdapter.getAppItems();
        moreItems = dragAdapter.getMoreItems();


        // Edge tracking is turned on, but the edge callbacks only defer to the superclass.
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_ALL);


    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame in which continueSettling reports more motion schedules another redraw, until
        // the view reaches its target.
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_CANCEL:
                // Clears any earlier drag state on each new gesture or cancel before the helper
                // decides whether to intercept.
                dragHelper.cancel();
                break;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        dragHelper.processTouchEvent(e);
        // Every event is consumed and passed only to the helper. RecyclerView's own onTouchEvent
        // handling is never called here.
        return true;
    }


}
