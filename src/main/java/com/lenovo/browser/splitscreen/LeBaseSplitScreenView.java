/*
 * Wraps a pane's content view together with the parent it belongs in; the content is made up front
 * but joins the parent only when addToParent runs. Subclasses either inflate a layout or pass in a
 * view they build, then reach its children through findView.
 */
package com.lenovo.browser.splitscreen;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One pane of the split screen: a content view (inflated from a layout, or built by the subclass)
 * that is added into the pane's parent.
 */
public class LeBaseSplitScreenView {

    private final Context mContext;
    private final ViewGroup mRootView;
    private final View mContentView;

    public LeBaseSplitScreenView(Context context, ViewGroup rootView, int layoutId) {
        // Inflating against rootView without attaching gives the layout's root params of the
        // parent's type, while leaving the adding to addToParent.
        this(context, rootView, LayoutInflater.from(context).inflate(layoutId, rootView, false));
    }

    protected LeBaseSplitScreenView(Context context, ViewGroup rootView, View contentView) {
        mContext = context;
        mRootView = rootView;
        mContentView = contentView;
    }

    public void addToParent(ViewGroup.LayoutParams params) {
        // The first call adds the view; later calls only replace its layout params, so the pane
        // can be resized without a second addView, which would throw for a view that already has a
        // parent.
        if (mContentView.getParent() == null) {
            mRootView.addView(mContentView, params);
        } else {
            mContentView.setLayoutParams(params);
        }
    }

    public View findView(int id) {
        return mContentView.findViewById(id);
    }

    public View getContentView() {
        return mContentView;
    }

    public ViewGroup getRootView() {
        return mRootView;
    }

    public Context getContext() {
        return mContext;
    }

    public Resources getResources() {
        return mContext.getResources();
    }
}
