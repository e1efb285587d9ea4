/*
 * Builds a vertical settings page from two parts: a title bar made in code and the subclass's
 * layout inflated below it. The constructor asks the subclass for getLayoutId and getTitle while
 * the base is still being built. It records the inflated root when there is exactly one, and it
 * colours everything once. addView then uses that root to turn away a second inflation of the same
 * layout. Theme changes come back through onThemeChanged to applyTheme, which subclasses extend.
 */
package com.lenovo.browser.settinglite.childview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.utils.ResourcesUtils;

/**
 * A settings sub-page shown full screen (SettingUtils.showNextPage): a title bar with a back
 * button and the page title (getTitle(), or setTitle), above the page's layout (getLayoutId()),
 * which is inflated here, so subclasses find their views from their constructor on.
 */
public abstract class ChildBaseView extends LinearLayout implements LeThemable {

    /**
     * Converted to pixels in initTitleBar; at density 2.0 the bar and the square back button are
     * both 96 px.
     */
    private static final int TITLE_BAR_HEIGHT_DP = 48;

    private LinearLayout mTitleBar;
    private ImageView mBackView;
    private TextView mTitleView;
    /**
     * Root of the inflated page, or null when the layout added zero or several children, as a
     * merge root does.
     */
    private View mContentRoot;

    public ChildBaseView(Context context) {
        this(context, null);
    }

    public ChildBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChildBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // The bar goes in first, so the page inflated next lands below it in this vertical layout.
        initTitleBar();
        int before = getChildCount();
        // getLayoutId and getTitle run inside the base constructor, before a subclass's own fields
        // are assigned, so they must not depend on them; attaching to this view puts the page
        // after the title bar.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        // Only a single new child is taken as the page root: with one child before, a one-root
        // layout makes two and is recorded, while a merge layout adding three leaves mContentRoot
        // null and turns off the duplicate check.
        if (getChildCount() == before + 1) {
            mContentRoot = getChildAt(before);
        }
        // Calls colorTitleBar rather than the overridable applyTheme, so subclass overrides, whose
        // fields are not set yet, are not reached from here.
        colorTitleBar();
    }

    public abstract int getLayoutId();

    /**
     * String resource of the page title.
     */
    public abstract int getTitle();

    /**
     * Replaces the resource title; it needs mTitleView, which exists once the constructor has run
     * initTitleBar.
     */
    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    private void initTitleBar() {
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TITLE_BAR_HEIGHT_DP,
                getResources().getDisplayMetrics());
        mTitleBar = new LinearLayout(getContext());
        mTitleBar.setOrientation(HORIZONTAL);
        mTitleBar.setGravity(Gravity.CENTER_VERTICAL);
        mBackView = new ImageView(getContext());
        mBackView.setScaleType(ImageView.ScaleType.CENTER);
        mBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LeControlCenter.getInstance().backFullScreen();
            }
        });
        mTitleBar.addView(mBackView, new LayoutParams(height, height));
        mTitleView = new TextView(getContext());
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setSingleLine(true);
        // A title id of 0 means none, and the text stays empty until setTitle.
        if (getTitle() != 0) {
            mTitleView.setText(getTitle());
        }
        // Width 0 with weight 1 lets the title take all the width the back button leaves.
        mTitleBar.addView(mTitleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Goes through super, so the addView override below is bypassed; index -1 appends.
        super.addView(mTitleBar, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Some pages inflate their layout into this view once more. The page is already here and
     * their lookups reach it, so that second copy is not added.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only a child of the same class and id as the recorded root, but a different instance, is
        // dropped; during the first inflation mContentRoot is still null, so that inflation always
        // passes.
        if (mContentRoot != null && child != mContentRoot
                && child.getClass() == mContentRoot.getClass() && child.getId() == mContentRoot.getId()) {
            return;
        }
        super.addView(child, index, params);
    }

    /**
     * Colours the title bar and the page background with the current theme.
     */
    public void applyTheme() {
        colorTitleBar();
    }

    private void colorTitleBar() {
        setBackgroundColor(ResourcesUtils.getColorByName(getContext(), "setting_bg"));
        mTitleBar.setBackgroundColor(ResourcesUtils.getColorByName(getContext(), "setting_bg"));
        mTitleView.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_title"));
        mBackView.setImageDrawable(ResourcesUtils.getDrawableByName(getContext(), "setting_back"));
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }
}
