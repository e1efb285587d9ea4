/*
 * Lays out a fixed-height list header with a title text near the left, an optional expand button
 * just after the title and an optional icon button at the right edge. The constructor builds the
 * children, initRes converts the dp constants to pixels and creates the paint, and onThemeChanged
 * sets colours and the background. onMeasure sizes the children from those pixel fields, and
 * onLayout places each child relative to the bottom edge.
 */
package com.lenovo.browser.titlebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeIconButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;

public class LeHistoryListTitlebar extends LeFrameViewGroup {

    /**
     * These sizes are in dp; initRes turns each into pixels with LeUI.getDensityDimen, and measure
     * and layout use only the pixel fields.
     */
    private static final int PADDING_BOTTOM = 16;
    private static final int TITLEBAR_HEIGHT = 48;
    private static final int BUTTON_WIDTH = 54;
    private static final int BUTTON_HEIGHT = 30;

    private static final int EXPAND_BUTTON_HEIGHT = 21;
    private static final int EXPAND_BUTTON_WIDTH = 30;
    private static final int EXPAND_PADDING_BOTTOM = 33;

    private int mExpandPaddingBottom;

    private Drawable mBgDrawable;

    private int mHeight;
    private int mButtonWidth;
    private int mButtonHeight;

    private int mExpandButtonWidth;
    private int mExpandButtonHeight;
    private int mPaddingBottom;
    private Paint mPaint;
    private LeIconButton mButton;
    private LeIconButton mExpandButton;
    private TextView mHisTitle;
    private String mTitle;

    /**
     * extra1ResId names the title string, while extra1Res is the right button's icon. Each button
     * is created only when its click listener is non-null, so a null listener leaves that field
     * null and measure and layout skip it.
     */
    public LeHistoryListTitlebar(Context context, int extra1ResId, int extra1Res,
                                 View.OnClickListener extra1Click, int extra2ResId, View.OnClickListener extra2Click) {
        super(context);

        mTitle = getResources().getString(extra1ResId);

        mHisTitle = new TextView(getContext());
        mHisTitle.setText(mTitle);
        mHisTitle.setTextSize(14);
        mHisTitle.setGravity(Gravity.CENTER_VERTICAL);
        addView(mHisTitle);
        if (extra2Click != null) {
            mExpandButton = new LeIconButton(getContext());
            mExpandButton.setOnClickListener(extra2Click);
            mExpandButton.setIcon(extra2ResId);
            mExpandButton.setPadding(10, 10, 10, 10);
            addView(mExpandButton);
        }
        if (extra1Click != null) {
            mButton = new LeIconButton(getContext());
            mButton.setPressedColor(getResources().getColor(R.color.suggest_item_icon_button_pressed));
            mButton.setOnClickListener(extra1Click);
            mButton.setIcon(extra1Res);
            addView(mButton);
        }
        // initRes must run before onThemeChanged, because onThemeChanged calls methods on mPaint,
        // which initRes creates.
        initRes();
        onThemeChanged();
    }

    private void initRes() {
        mHeight = LeUI.getDensityDimen(getContext(), TITLEBAR_HEIGHT);
        mPaddingBottom = LeUI.getDensityDimen(getContext(), PADDING_BOTTOM);
        mExpandPaddingBottom = LeUI.getDensityDimen(getContext(), EXPAND_PADDING_BOTTOM);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mButtonWidth = LeUI.getDensityDimen(getContext(), BUTTON_WIDTH);
        mButtonHeight = LeUI.getDensityDimen(getContext(), BUTTON_HEIGHT);

        mExpandButtonWidth = LeUI.getDensityDimen(getContext(), EXPAND_BUTTON_WIDTH);
        mExpandButtonHeight = LeUI.getDensityDimen(getContext(), EXPAND_BUTTON_HEIGHT);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes the background drawable to the measured bounds; nothing else is drawn here.
        mBgDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mHisTitle != null) {
            // The title sits 15dp from the left with its bottom 14dp above the view's bottom. For
            // example, with a 96px view height, a 40px-tall title and 14dp resolving to 28px, its
            // top is 96 - 40 - 28 = 28.
            LeUI.layoutViewAtPos(mHisTitle, LeUI.getDensityDimen(getContext(), 15), (getMeasuredHeight() - mHisTitle.getMeasuredHeight()) - LeUI.getDensityDimen(getContext(), 14));
        }

        if (mExpandButton != null)
            LeUI.layoutViewAtPos(mExpandButton, mHisTitle.getMeasuredWidth() + LeUI.getDensityDimen(getContext(), 16), getMeasuredHeight() - mExpandPaddingBottom);
        if (mButton != null)
        LeUI.layoutViewAtPos(mButton, getMeasuredWidth() - mButton.getMeasuredWidth(),
                getMeasuredHeight() - mButton.getMeasuredHeight() - LeUI.getDensityDimen(getContext(), 8));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width takes the size from the parent spec whatever its mode, and height is always the
        // fixed 48dp converted in initRes. Measuring the title with spec 0 (unspecified) lets it
        // take its natural text size.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = mHeight;
        if (mHisTitle != null)
            mHisTitle.measure(0, 0);
        if (mExpandButton != null)
            LeUI.measureExactly(mExpandButton, mExpandButtonWidth, mExpandButtonHeight);
        if (mButton != null)
            LeUI.measureExactly(mButton, mButtonWidth, mButtonHeight);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        // Each theme gives the paint and the title the same grey and picks its own background
        // drawable, which is then applied as the view's background.
        mPaint.setTextSize(LeDimen.getTextSize(2));

        if (LeThemeManager.getInstance().isDarkTheme()) {
            mPaint.setColor(Color.parseColor("#4e5055"));
            mHisTitle.setTextColor(Color.parseColor("#4e5055"));
            mBgDrawable = getResources().getDrawable(R.color.tltlebar_bg_dark);
        } else {
            mPaint.setColor(Color.parseColor("#808080"));
            mHisTitle.setTextColor(Color.parseColor("#808080"));
            mBgDrawable = LeTheme.getDrawable("common_item_bg");
        }
        LeUI.setBackground(this, mBgDrawable);
    }
}
