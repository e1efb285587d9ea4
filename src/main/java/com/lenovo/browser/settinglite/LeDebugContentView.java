/*
 * Stacks a list of caller-supplied views vertically, each wrapped in a themed card with a title
 * row above it and a divider line drawn just below the title. The constructor passes the list to
 * addPanels, which adds each Panel with equal margins. Each Panel holds one PanelInner, which
 * holds a PanelTitle and then a PanelContent. On a theme change, PanelInner and PanelTitle re-read
 * their colors, sizes and divider drawable from LeTheme and LeDimen.
 */
package com.lenovo.browser.settinglite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.browser.core.ui.LeLinearLayout;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.ui.LeView;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;

import java.util.ArrayList;

public class LeDebugContentView extends LeLinearLayout {
    public LeDebugContentView(Context context, ArrayList<Panel> panels) {
        super(context);
        setOrientation(LeLinearLayout.VERTICAL);
        addPanels(panels);
    }

    /**
     * Each panel gets the same margin on all four sides, and vertical LinearLayout margins add
     * rather than overlap, so two neighbouring panels sit two margins apart: a margin of 10 px
     * gives a 20 px gap.
     */
    private void addPanel(Panel panel, boolean last) {
        final int margin = LeDimen.getPadding(2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LeLinearLayout.LayoutParams.MATCH_PARENT, LeLinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = margin;
        params.leftMargin = margin;
        params.topMargin = margin;
        params.bottomMargin = margin;
        addView(panel, params);
    }

    private void addPanels(ArrayList<Panel> panels) {
        // A null list leaves the layout empty. An empty list does the same, because the loop body
        // never runs.
        if (panels == null) {
            return;
        }
        for (int i = 0; i < panels.size(); i++) {
            Panel panel = panels.get(i);
            addPanel(panel, i == panels.size() - 1);
        }
    }

    static class Panel extends LeView {
        PanelInner mPanelInner;

        public Panel(Context context, String title, View view) {
            super(context);

            mPanelInner = new PanelInner(context, title, view);
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(mPanelInner, p);
        }

        public void updateContent(String value) {
        }
    }

    /**
     * Lays out the title and then the content vertically, and paints the divider between them
     * itself in onDraw.
     */
    static class PanelInner extends LeLinearLayout {
        PanelTitle mTitle;
        PanelContent mContent;
        private int mShadowLeft;
        private int mShadowRight;
        private Drawable mDivideLine;

        public PanelInner(Context context, String title, View view) {
            super(context);

            setOrientation(LeLinearLayout.VERTICAL);
            // The shadow insets and the divider drawable must be set before the first draw,
            // because onDraw dereferences mDivideLine and reads both insets.
            initResources(context);
            initViews(context, title, view);
            applyTheme();
        }

        private void applyTheme() {
            // The drawable is fetched again on each theme change, so the divider follows the
            // current theme rather than keeping the one from construction.
            mDivideLine = LeTheme.getDrawable("divide_line");
            setBackgroundColor(LeTheme.getColor("Settings_DebugContentView_BackgroundColor"));
        }

        private void initResources(Context context) {
            mShadowLeft = LeDimen.getUnitBgShadowLeft();
            mShadowRight = LeDimen.getUnitBgShadowRight();
        }

        private void initViews(Context context, String title, View view) {
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mTitle = new PanelTitle(context, title);
            addView(mTitle, p);

            mContent = new PanelContent(context, view);
            p = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(mContent, p);
        }

        // Draws the divider line directly below the title.
        @Override
        protected void onDraw(Canvas canvas) {
            // The divider runs across the width minus the shadow insets. With a width of 720 and
            // insets of 8 and 8, it spans x from 8 to 712 and is as tall as the drawable's
            // intrinsic height.
            int left = mShadowLeft;
            // PanelTitle forces its measured height to the fixed single-line list height, so the
            // divider always starts at that offset, whatever the title text is.
            int top = mTitle.getMeasuredHeight();
            int right = getMeasuredWidth() - mShadowRight;
            int bottom = mDivideLine.getIntrinsicHeight() + top;
            mDivideLine.setBounds(left, top, right, bottom);
            mDivideLine.draw(canvas);
        }

        @Override
        public void onThemeChanged() {
            applyTheme();
        }

        class PanelContent extends LeView {
            public PanelContent(Context context, View view) {
                super(context);

                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // The wrapped view is inset horizontally by the default padding and gets no
                // vertical margin, so it starts right where the title row ends.
                int padding = LeDimen.getPadding();
                p.topMargin = 0;
                p.bottomMargin = 0;
                p.leftMargin = p.rightMargin = padding;
                addView(view, p);
                setContentDescription("content");
            }
        }

        class PanelTitle extends LeView {
            /**
             * This value is passed to LeUI.getDensityDimen before it is used as the text's top and
             * bottom margin.
             */
            private static final int UI_PADDING_Y = 15;
            TextView mTextView;

            public PanelTitle(Context context, String title) {
                super(context);

                initViews(context, title);
                setWillNotDraw(false);
                setContentDescription("title");
                applyTheme();
            }

            private void applyTheme() {
                // COMPLEX_UNIT_PX treats LeDimen's title size as raw pixels, so TextView applies
                // no further scaling to it.
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LeDimen.getTitleSize());
                mTextView.setTextColor(LeTheme.getColor("Settings_DebugContentView_PanelTitle_TextColor"));
            }

            private void initViews(Context context, String title) {
                mTextView = new TextView(context);
                mTextView.setText(title);
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                int padding = LeDimen.getPadding();
                p.leftMargin = padding;

                p.topMargin = p.bottomMargin = LeUI.getDensityDimen(context, UI_PADDING_Y);
                addView(mTextView, p);
            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The super call measures the TextView first. Only the height is then replaced
                // with the fixed list-item height, which ignores the text's own height and its
                // vertical margins, while the measured width is kept.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                int height = LeDimen.getListItemSingleLineHeight();
                setMeasuredDimension(getMeasuredWidth(), height);
            }

            @Override
            public void onThemeChanged() {
                applyTheme();
            }
        }
    }
}
