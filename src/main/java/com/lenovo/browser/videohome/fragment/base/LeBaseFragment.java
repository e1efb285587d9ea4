/*
 * A fragment base that inflates a preset layout, records it as contentView, and then runs initView
 * before applyTheme once the view is created. Arguments are staged in a private bundle and merged
 * into the fragment's arguments only when addArguments is called, which has to happen before
 * commit. Theme changes rerun applyTheme.
 */
package com.lenovo.browser.videohome.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lenovo.browser.core.ui.LeThemable;

/**
 * Base of the browser's fragments. Built fluently: contentViewTag(layout, tag) names the layout to
 * inflate and the fragment tag, params(..) collects arguments that addArguments() hands over, and
 * commit(context, container) adds the fragment to the activity. Once its view exists, initView() and
 * then applyTheme() run; remove() takes it out again (onRemove first). findView looks inside its view.
 */
public abstract class LeBaseFragment extends Fragment implements LeThemable {
    /** The fragment's root view: the inflated contentViewTag layout, or the view onCreateView returned. */
    protected View contentView;
    private int mLayoutId;
    private String mFragmentTag;
    /**
     * Staging bundle; the params methods only fill it, and a later call with the same key
     * overwrites the earlier value.
     */
    private final Bundle mParams = new Bundle();

    public LeBaseFragment contentViewTag(int layoutId, String tag) {
        mLayoutId = layoutId;
        mFragmentTag = tag;
        return this;
    }

    public LeBaseFragment params(String key, String value) {
        mParams.putString(key, value);
        return this;
    }

    public LeBaseFragment params(String key, boolean value) {
        mParams.putBoolean(key, value);
        return this;
    }

    /** Hands the collected params to the fragment as its arguments (before it is added). */
    public void addArguments() {
        Bundle args = getArguments();
        if (args == null) {
            // A copy of the staged values becomes the arguments; if arguments already exist, the
            // staged values are merged in and replace equal keys.
            setArguments(new Bundle(mParams));
        } else {
            args.putAll(mParams);
        }
    }

    public void commit(Context context, int containerId) {
        // The context must be a FragmentActivity, or the cast throws.
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        // Allows state loss, so committing after the activity has saved its state does not throw.
        fm.beginTransaction().add(containerId, this, mFragmentTag).commitAllowingStateLoss();
    }

    public void remove() {
        // onRemove always runs, even when the fragment was never added; the removal itself happens
        // only while it is added.
        onRemove();
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View root = contentView != null ? contentView : getView();
        // Returns null before the view exists; the cast is unchecked, so a wrong target type fails
        // only where the result is used.
        return root == null ? null : (T) root.findViewById(id);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (mLayoutId != 0) {
            // Not attached to the container here, because the fragment manager attaches the
            // returned view.
            contentView = inflater.inflate(mLayoutId, container, false);
            return contentView;
        }
        // With no layout id set, the default Fragment behaviour decides the view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (contentView == null) {
            contentView = view;
        }
        // initView runs before applyTheme, so the theme can reach the views that initView found.
        initView();
        applyTheme();
    }

    /** Finds and wires the views; runs once the view exists. */
    public void initView() {
    }

    /** Applies the current theme's colours and drawables. */
    public void applyTheme() {
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }

    /** Called by remove() before the fragment is taken out. */
    public void onRemove() {
    }

    /** Back key: true when the fragment consumed it. */
    public boolean onBackPressed() {
        return false;
    }
}
