/*
 * Adds an elastic overscroll to a vertical scroll view. When a drag continues past the top or
 * bottom, the first child is moved by half the finger travel through layout(), and it is animated
 * back on release. onLayout records the child's resting bounds in originalRect. ACTION_DOWN and
 * ACTION_MOVE decide which pull directions may bounce, and boundBack restores the child. Until
 * contentView is taken from the first child, every touch goes straight to the parent.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

//用于实现回弹效果的ScrollView
public class LeBounceScrollView extends LeScrollView {
    private static final float MOVE_FACTOR = .5f;
    private static final int ANIM_TIME = 200;
    private View contentView;
    private Rect originalRect = new Rect();
    private float startY;
    private boolean canPullDown = false;
    private boolean canPullUp = false;
    private boolean isMoved = false;
    public LeBounceScrollView(Context context) {
        super(context);
        initView();
    }
    public LeBounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    private void initView() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // Turns off the platform edge effect so only this bounce shows at the edges.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private void boundBack() {
        if (!isMoved) {
            return;
        }
        // The animation runs from the current moved top back to the resting top, while layout()
        // puts the view home at once, so it is drawn sliding back over ANIM_TIME ms. Clearing the
        // flags makes the next gesture check the edges again.
        Animation anim = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
        anim.setDuration(ANIM_TIME);
        contentView.startAnimation(anim);
        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        canPullDown = false;
        canPullUp = false;
        isMoved = false;
    }

    private boolean isCanPullDown() {
        // True at the top edge, or when the bottom of the viewport reaches past the content, as
        // happens when the content is shorter than the view.
        return getScrollY() == 0
            || contentView.getHeight() < getHeight() + getScrollY();
    }

    private boolean isCanPullUp() {
        // True when the bottom of the viewport reaches the content bottom, which includes content
        // that fits entirely.
        return contentView.getHeight() <= getHeight() + getScrollY();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        // Touches at or beyond the top or bottom edge end any bounce and are consumed without
        // reaching the scroll view.
        boolean touchBound = ev.getY() >= getHeight() || ev.getY() <= 0;
        if(touchBound){
            if (isMoved) {
                boundBack();
            }
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                boundBack();
                break;
            case MotionEvent.ACTION_DOWN:
                // The edge state at finger-down decides which drag directions can bounce.
                canPullDown = isCanPullDown();
                canPullUp = isCanPullUp();
                startY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:

                // Away from an edge the scroll proceeds normally and the edges are checked again
                // on each move; startY is reset so that, once an edge is reached, the offset
                // counts from there and not from the original touch-down.
                if (!canPullDown && !canPullUp) {
                    startY = ev.getY();
                    canPullDown = isCanPullDown();
                    canPullUp = isCanPullUp();
                    break;
                }
                int deltaY = (int) (ev.getY() - startY);
                // Both flags true means the content fits, so either direction bounces.
                boolean shouldMove = (canPullDown && deltaY > 0)
                    || (canPullUp && deltaY < 0)
                    || (canPullUp && canPullDown);

                if (shouldMove) {
                    // Example: a finger 80 px below startY gives an offset of 40, so the child
                    // sits 40 px below its resting rect.
                    int offset = (int) (deltaY*MOVE_FACTOR);
                    contentView.layout(originalRect.left, originalRect.top + offset, originalRect.right, originalRect.bottom + offset);
                    isMoved = true;
                }
                break;
        }
        // Every event within bounds still reaches the scroll view, so normal scrolling runs
        // alongside the offset.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        // onFinishInflate covers children inflated from XML, and onAttachedToWindow covers
        // children added in code.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView == null) {
            return;
        }
        // These resting bounds are the base for both the move offsets and boundBack.
        originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
    }
}
