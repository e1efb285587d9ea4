package com.lenovo.webkit.implementation.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.webkit.utils.UIUtils;

/**
 * Stacks popped views. The last child is the top one and is the one removed by an outside press,
 * unless it is an IPopable reporting autoDismissable.
 */
public class PopLayout extends ViewGroup {

    private static final boolean DEBUG = false;
    private Rect mTopViewRect;

    public PopLayout(Context context, ViewGroup screenContainer) {
        super(context);
        // Acts only as a container: while this flag is set, onDraw below is not invoked.
        this.setWillNotDraw(true);

        mTopViewRect = new Rect();
    }

    /**
     * Detaches the view first, then lets an IPopable run its dismiss callback.
     */
    private View protectedRemoveView(View v) {
        removeView(v);
        if (v instanceof IPopable) {
            ((IPopable)v).dismissCallback();
        }
        return v;
    }

    /**
     * Returns false when there are no children, or when the top view is an IPopable reporting
     * autoDismissable; that view stays.
     */
    public boolean dismissTopPopedView() {
        int childCount = getChildCount();
        if (childCount == 0) {
            return false;
        }

        View topView = getChildAt(childCount - 1);
        if ((!(topView instanceof IPopable)) || (!((IPopable) topView).autoDismissable())) {
            protectedRemoveView(getChildAt(childCount - 1));
            return true;
        }
        else {
            return false;
        }
    }

    public boolean dismissView(View v) {
        if (v == null) return false;
        if (indexOfChild(v) == -1) return false;
        protectedRemoveView(v);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press outside the top child's bounds removes that child and consumes the event instead
        // of passing it on; an IPopable reporting autoDismissable stays, as in dismissTopPopedView,
        // and the press goes on as usual. Child bounds and event coordinates are both relative to
        // this layout.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getChildCount() != 0) {
            View topView = getChildAt(getChildCount() - 1);
            mTopViewRect.set(topView.getLeft(), topView.getTop(), topView.getRight(), topView.getBottom());
            if (!mTopViewRect.contains((int)ev.getX(), (int)ev.getY())
                    && ((!(topView instanceof IPopable)) || (!((IPopable) topView).autoDismissable()))) {
                protectedRemoveView(topView);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDraw (Canvas canvas) {
        canvas.drawColor(0xAA770000);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            UIUtils.layoutChildAbsoluteCenter(this, getChildAt(i), w, h);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){

        int w = UIUtils.getMeasureSize(widthMeasureSpec);
        int h = UIUtils.getMeasureSize(heightMeasureSpec);

        for (int i = 0; i < getChildCount(); i++) {
            // Every child is measured to the full size exactly; onLayout then centres each one.
            getChildAt(i).measure(UIUtils.makeExactlySize(w), UIUtils.makeExactlySize(h));
        }

        setMeasuredDimension(w, h);
    }

    public void removeAllPoped() {
        // walk backwards so removing a child does not skip the next one
        for (int i = getChildCount() - 1; i >= 0; i--) {
            dismissView(getChildAt(i));
        }
    }

    public void showPopView(View v) {
        addView(v);
    }

    public boolean sthPoped() {
        return getChildCount() != 0;
    }
}
