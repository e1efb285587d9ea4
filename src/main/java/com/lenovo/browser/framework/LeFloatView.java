/*
 * Places its children absolutely: each view's callback gives its x and y, and the view is measured
 * at most to this layer's size. showView adds a view, moving it from another parent if needed,
 * then records its callback, starts its entry animation and calls onShow. hideView removes the
 * view and calls onHide. A child added any other way has no callback and sits at 0,0.
 */
package com.lenovo.browser.framework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.lenovo.browser.core.ui.LeThemable;

import java.util.HashMap;
import java.util.Map;

/**
 * Layer of the root view that floats small views (toasts, clock, prompts) over the content. Each
 * view comes with a LeFloatCallback that places it and hears when it is shown or hidden.
 */
public class LeFloatView extends ViewGroup implements LeThemable {

    /** Placement and show/hide hooks of one floated view; by default it sits at the top left. */
    public static class LeFloatCallback {
        public Animation getAnimation(LeFloatView floatView) {
            // No animation by default, so showView shows the view at once.
            return null;
        }

        public int getLayoutX(LeFloatView floatView) {
            return 0;
        }

        public int getLayoutY(LeFloatView floatView) {
            return 0;
        }

        public void onShow(LeFloatView floatView) {
        }

        public void onHide(LeFloatView floatView) {
        }
    }

    private final Map<View, LeFloatCallback> mCallbacks = new HashMap<View, LeFloatCallback>();

    public LeFloatView(Context context) {
        super(context);
    }

    public void showView(View view, LeFloatCallback callback) {
        if (view == null) {
            return;
        }
        if (callback == null) {
            // A null callback becomes a default one, so hideView still finds an entry and onLayout
            // places the view at 0,0.
            callback = new LeFloatCallback();
        }
        // A view that is already a child is not re-added; only its callback is replaced and onShow
        // runs again. A view with another parent is detached first, because addView throws for a
        // view that already has a parent.
        if (view.getParent() != this) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view);
        }
        // The map is filled right after addView, and the layout pass that addView requests runs
        // later, so onLayout finds the callback.
        mCallbacks.put(view, callback);
        Animation animation = callback.getAnimation(this);
        if (animation != null) {
            view.startAnimation(animation);
        }
        callback.onShow(this);
    }

    public void hideView(View view) {
        // Removing from the map first means a second hideView for the same view finds no callback
        // and fires no second onHide.
        LeFloatCallback callback = mCallbacks.remove(view);
        if (view != null && view.getParent() == this) {
            // The view is removed only while it is still a child here; a view moved to another
            // parent stays there, but its callback still gets onHide.
            removeView(view);
        }
        if (callback != null) {
            callback.onHide(this);
        }
    }

    public void clearAllView() {
        while (getChildCount() > 0) {
            // Hides from the last child backwards, and each call removes that child, so the loop
            // ends after every callback has had onHide.
            hideView(getChildAt(getChildCount() - 1));
        }
        // Drops any callbacks still stored for views that were no longer children.
        mCallbacks.clear();
    }

    public void recycle() {
        // Unlike clearAllView, no onHide is called for the views removed here.
        mCallbacks.clear();
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // AT_MOST with this layer's size lets each child wrap its content but never grow beyond
        // the layer.
        int w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(w, h);
            }
        }
        // The layer always takes the full size offered, whatever its children measure.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // getLayoutX and getLayoutY are asked on every layout pass, so a callback can move its
            // view by returning new values and requesting layout.
            LeFloatCallback callback = mCallbacks.get(child);
            int x = callback != null ? callback.getLayoutX(this) : 0;
            int y = callback != null ? callback.getLayoutY(this) : 0;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @Override
    public void onThemeChanged() {
    }
}
