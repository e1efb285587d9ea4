/*
 * Wraps an inflated layout and the container it should go into, without being a View itself.
 * Callers attach or detach contentView through the addToParent variants and remove. Attach-state
 * changes drive the hooks: initView runs on every attach to a window and onRemove on every detach,
 * so subclasses overriding them should expect many calls.
 */
package com.lenovo.browser.home.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public class LeBaseView implements LifecycleOwner {
    public Context mContext;
    public View contentView;
    public ViewGroup parentView;

    public LeBaseView(Context context, ViewGroup parentView, int layoutRes) {
        this.parentView = parentView;
        mContext = context;
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        contentView.addOnAttachStateChangeListener(onAttachStateChangeListener);
    }

    /**
     * Leaves contentView null, so the addToParent variants and remove do nothing until
     * setContentView supplies a view, and findView throws NullPointerException.
     */
    public LeBaseView(Context context, ViewGroup parentView) {
        this.parentView = parentView;
        mContext = context;
    }

    public void initView() {

    }

    private View.OnAttachStateChangeListener onAttachStateChangeListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
            initView();
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            onRemove();
        }
    };

    /**
     * Removing first means a second call moves the view to the end instead of throwing.
     */
    public void addToParent() {
        if (parentView == null || contentView == null) {
            return;
        }
        remove();
        parentView.addView(contentView);
    }

    /**
     * This does not remove first, so contentView must have no parent or addView throws
     * IllegalStateException; the same holds for the indexed variant below.
     */
    public void addToParent(ViewGroup.LayoutParams params) {
        if (parentView == null || contentView == null) {
            return;
        }
        parentView.addView(contentView, params);
    }

    /**
     * Removes first, then inserts at the given child index of parentView.
     */
    public void addToParent(int index) {
        if (parentView == null || contentView == null) {
            return;
        }
        remove();
        parentView.addView(contentView, index);
    }

    public void addToParent(ViewGroup.LayoutParams params, int index) {
        if (parentView == null || contentView == null) {
            return;
        }
        parentView.addView(contentView, index, params);
    }

    public void onRemove() {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public <T extends View> T findView(int id) {
        return contentView.findViewById(id);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * True when the view has any parent, which need not be parentView, and it can be true while
     * the view is not attached to a window.
     */
    public boolean hasParent() {
        return parentView != null && contentView != null && contentView.getParent() != null;
    }

    public boolean isRemove() {
        // Window attachment decides this, not having a parent, so a view inside a detached
        // container counts as removed.
        return contentView == null || !contentView.isAttachedToWindow();
    }

    public void remove() {
        if (parentView != null && contentView != null) {
            parentView.removeView(contentView);
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return null;
    }

    /**
     * The listener is added to the new view only; a view replaced here keeps its own listener.
     */
    public void setContentView(int layoutRes) {
        contentView = LayoutInflater.from(mContext).inflate(layoutRes, null);
        contentView.addOnAttachStateChangeListener(onAttachStateChangeListener);
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
        contentView.addOnAttachStateChangeListener(onAttachStateChangeListener);
    }

    public View getContentView() {
        return contentView;
    }
}
