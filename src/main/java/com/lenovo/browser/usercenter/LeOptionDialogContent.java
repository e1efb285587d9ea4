/*
 * Builds the body of a single-choice option dialog: a title row, a thin divider, a scrollable list
 * of option rows, and a bottom bar with cancel and OK buttons split by a vertical divider. The
 * inner OptionsContent creates one LeOptionItemView per option string and checks the row equal to
 * the initial value. A row click moves the check to that row, and getSelectValue reads the checked
 * row's text back. Button clicks go to the listener given to setOnClickListener, which may stay
 * null. Measuring caps the dialog at the screen height and shrinks the scroll area when not all
 * rows fit, and layout stacks the parts top to bottom with the button bar pinned to the bottom.
 */
package com.lenovo.browser.usercenter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeScrollView;
import com.lenovo.browser.core.ui.LeTextButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.ui.LeView;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框中的2按钮模式的内容容器，UI包括主体内容容器(MainContentView)和确定按钮栏按钮(即2按钮模式)两部分。
 */
public class LeOptionDialogContent extends LeFrameViewGroup {
    /**
     * 粗分割线的高度
     */
    private final static int UI_THICK_DIVIDE_LINE_HEIGHT = 6;
    protected LeTextButton mOkButton;
    protected LeTextButton mCancelButton;
    private ImageView mPDivideLine;

    /**
     * Height in dp of the title row, of each option row and of the button bar; initResource
     * converts it to pixels in mItemHeight.
     */
    private final static int UI_ITEM_HEIGHT = 52;

    private TextView mTitleView;
    private String mTitle;
    private ImageView mHDivideLine;
    private LeScrollView mScrollView;
    private OptionsContent mContent;
    private LeOptionDialogContent.OnClickListener mListener;
    private String[] mOptions;
    /**
     * Option to check at start, compared with equals against each option; if nothing matches, no
     * row starts checked and getSelectValue falls back to the first option.
     */
    private String mSelectValue;

    private int mItemHeight;

    private int mThickDivideLineHeight;

    /**
     * Both callbacks are empty by default, so a caller overrides only the one it needs.
     */
    public static class OnClickListener {
        public void onPositiveClick() {
        }

        public void onNegativeClick() {
        }
    }

    /**
     * The fields must be assigned before initView, because OptionsContent reads mOptions and
     * mSelectValue in its constructor. onThemeChanged must come after initView, because it styles
     * the child views that initView creates.
     */
    public LeOptionDialogContent(Context context, String title, String[] options, String selectValue) {
        super(context);
        mTitle = title;
        mOptions = options;
        mSelectValue = selectValue;
        setWillNotDraw(false);
        initResource(context);
        initView(context);
        onThemeChanged();
    }

    private void initResource(Context context) {
        mItemHeight = LeUI.getDensityDimen(context, UI_ITEM_HEIGHT);
        mThickDivideLineHeight = LeUI.getDensityDimen(context, UI_THICK_DIVIDE_LINE_HEIGHT);
    }

    private void initView(Context context) {

        mTitleView = new TextView(context);
        mTitleView.setText(mTitle);
        // The title is disabled so it does not react to touches, even though onThemeChanged gives
        // it the same pressable background as the buttons.
        mTitleView.setOnClickListener(null);
        mTitleView.setEnabled(false);
        mTitleView.setGravity(Gravity.CENTER);
        addView(mTitleView);

        mHDivideLine = new ImageView(getContext());
        addView(mHDivideLine);

        mScrollView = new LeScrollView(context);
        mContent = new OptionsContent(context);
        // Rows live inside a scroll view so that a list taller than the space left on screen can
        // still be scrolled.
        mScrollView.addView(mContent);
        addView(mScrollView);

        mOkButton = new LeTextButton(getContext(), R.string.common_ok);
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPositiveClick();
                }
            }
        });
        mOkButton.setTag("dialog_ok");
        mOkButton.setFocusable(true);
        addView(mOkButton);

        mCancelButton = new LeTextButton(getContext(), R.string.common_cancel);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onNegativeClick();
                }
            }
        });
        mCancelButton.setTag("dialog_cancel");
        mCancelButton.setFocusable(true);
        addView(mCancelButton);

        mPDivideLine = new ImageView(getContext());
        addView(mPDivideLine);
    }

    /**
     * Full display height in pixels, used by onMeasure as the upper bound for the dialog instead
     * of the height in the parent's measure spec.
     */
    private int measureHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }


    /**
     * mContent is always created in the constructor, so this normally returns the checked row's
     * text. It needs at least one option, because both fallbacks read mOptions[0].
     */
    public String getSelectValue() {
        if (mContent != null) {
            return mContent.getSelectTitle();
        } else {
            return mOptions[0];
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        int top = 0;
        LeUI.layoutViewAtPos(mTitleView, left, top);
        // The 2 px divider sits inside the last 2 px of the title row, and the scroll view then
        // starts at exactly mItemHeight.
        top += mItemHeight - 2;
        LeUI.layoutViewAtPos(mHDivideLine, left, top);

        top += 2;
        LeUI.layoutViewAtPos(mScrollView, left, top);
        // The button bar is anchored to the bottom edge, so the gap of mThickDivideLineHeight
        // reserved in onMeasure stays blank between the list and the buttons. For example, with
        // item 156 px, thick 18 px and 3 options: list 156..624, buttons at 642.
        top = getMeasuredHeight() - mItemHeight;

        // 按钮栏处于底部位置；取消按钮(mCancelButton)在左侧，确认按钮(mOkButton)在右侧
        LeUI.layoutViewAtPos(mCancelButton, left, top);
        left = getMeasuredWidth() / 2;
        // The vertical divider shares the OK button's left edge at half the width, so it overlaps
        // the first 2 px of that button.
        LeUI.layoutViewAtPos(mPDivideLine, left, top);
        LeUI.layoutViewAtPos(mOkButton, left, top);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = measureHeight();
        // Title, button bar, thick gap and one row per option. For example, 156 px rows, an 18 px
        // gap and 3 options give 156*5+18 = 798 px.
        int needHeight = mItemHeight * (2 + mOptions.length) + mThickDivideLineHeight;
        LeUI.measureExactly(mTitleView, widthSize, mItemHeight);
        LeUI.measureExactly(mHDivideLine, widthSize, 2);
        LeUI.measureExactly(mOkButton, widthSize / 2, mItemHeight);
        LeUI.measureExactly(mCancelButton, widthSize / 2, mItemHeight);
        LeUI.measureExactly(mPDivideLine, 2, mItemHeight);
        // If everything fits below the screen height, the dialog wraps its rows exactly. Otherwise
        // it takes the full screen height, and the scroll view gets what is left after the title,
        // the button bar and the gap.
        if (needHeight < heightSize) {
            setMeasuredDimension(widthSize, needHeight);
            LeUI.measureExactly(mScrollView, widthSize, mItemHeight * mOptions.length);
        } else {
            setMeasuredDimension(widthSize, heightSize);
            LeUI.measureExactly(mScrollView, widthSize, heightSize - mItemHeight * 2 - mThickDivideLineHeight);
        }
    }

    /**
     * Runs once from the constructor and again on each theme switch, and re-reads every color and
     * drawable from LeTheme so that switching themes restyles the open dialog.
     */
    @Override
    public void onThemeChanged() {
        super.onThemeChanged();

        // 背景图
        setBackgroundColor(LeTheme.getColor("Settings_SettingView_BackgroundColor"));

        // 标题栏
        mTitleView.setTextSize(16);
        mTitleView.setTextColor(LeTheme.getColor("FrameDialogContent_ConfirmButton_TextColor"));
        LeUI.setBackground(mTitleView, LeTheme.getDrawableWithStateColor("dialog_button_bg", null));
        // 分割线
        mHDivideLine.setBackgroundDrawable(LeTheme.getDrawable("divide_line"));
        mPDivideLine.setBackgroundDrawable(LeTheme.getDrawable("divide_line"));

        // 主体内容
        mContent.onThemeChanged();

        // 按钮栏
        mOkButton.setTextSize(LeDimen.getTextSize(3));
        mOkButton.setTextColor(LeTheme.getColor("FrameDialogContent_ConfirmButton_TextColor"));
        mOkButton.setTextPressedColor(LeTheme.getColor("FrameDialogContent_ConfirmButton_TextColor_pressed"));
        LeUI.setBackground(mOkButton, LeTheme.getDrawableWithStateColor("dialog_button_bg", null));

        mCancelButton.setTextSize(LeDimen.getTextSize(3));
        mCancelButton.setTextColor(LeTheme.getColor("FrameDialogContent_CancelButton_TextColor"));
        mCancelButton.setTextPressedColor(LeTheme.getColor("FrameDialogContent_CancelButton_TextColor_Pressed"));
        LeUI.setBackground(mCancelButton, LeTheme.getDrawableWithStateColor("dialog_button_bg", null));
    }

    // 设置按钮点击监听器
    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Stacks one row per option with separators between them. The selection is held both in each
     * row's checked flag and in mSelectView.
     */
    private class OptionsContent extends LeView implements View.OnClickListener {
        private List<LeOptionItemView> mItemViews;

        private List<ImageView> mSeparatorLineViews;

        private LeOptionItemView mSelectView;

        public OptionsContent(Context context) {
            super(context);
            setWillNotDraw(false);
            initViews(context);
            onThemeChanged();
        }

        private void initViews(Context context) {
            int i = 0;
            mItemViews = new ArrayList<LeOptionItemView>();
            mSeparatorLineViews = new ArrayList<ImageView>();
            for (i = 0; i < mOptions.length; i++) {
                String option = mOptions[i];
                LeOptionItemView v = new LeOptionItemView(context, option);
                // Row ids are 1000 plus the option index, so the third option gets 1002; setSelect
                // finds the clicked row by this id.
                v.setId(1000 + i);
                v.setOnClickListener(this);
                // If several options equal mSelectValue, all of those rows start checked and
                // mSelectView points to the last one; the first click then leaves only one row
                // checked. A null option string would throw here.
                if (option.equals(mSelectValue)) {
                    v.setChecked(true);
                    mSelectView = v;
                }
                addView(v);
                mItemViews.add(v);
            }

            // Adds one separator fewer than the number of rows, so a single option has none, and
            // an empty array skips the loop because the bound is -1.
            for (i = 0; i < mOptions.length - 1; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setBackgroundDrawable(LeTheme.getDrawable("divide_line"));
                addView(imageView);
                mSeparatorLineViews.add(imageView);
            }
        }

        public String getSelectTitle() {
            if (mSelectView == null) {
                return mOptions[0];
            }
            return mSelectView.getText();
        }

        @Override
        public void onClick(View view) {
            // Only the option rows register this listener, so the view is always a
            // LeOptionItemView.
            setSelect(((LeOptionItemView) view).getId());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int top = 0;
            for (LeOptionItemView option : mItemViews) {
                LeUI.layoutViewAtPos(option, 0, top);
                top += mItemHeight;
            }

            int padding = LeDimen.getPadding();
            // Separator k is placed at (k+1)*mItemHeight, the boundary between rows k and k+1. It
            // is indented by the padding on the left and overlaps the top 2 px of the lower row.
            top = mItemHeight;
            for (ImageView imageView : mSeparatorLineViews) {
                LeUI.layoutViewAtPos(imageView, padding, top);
                top += mItemHeight;
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(widthSize, mItemHeight * (mOptions.length));
            for (LeOptionItemView option : mItemViews) {
                LeUI.measureExactly(option, widthSize, mItemHeight);
            }

            for (ImageView imageView : mSeparatorLineViews) {
                // The width is reduced by the same padding used as the left offset in onLayout, so
                // each separator ends at the right edge.
                LeUI.measureExactly(imageView, widthSize - LeDimen.getPadding(), 2);
            }
        }

        @Override
        public void onThemeChanged() {
            super.onThemeChanged();
            LeUI.setBackground(this, LeTheme.getDrawableWithStateColor("dialog_button_bg", null));
            for (LeOptionItemView option : mItemViews) {
                LeUI.setBackground(option, LeTheme.getDrawableWithStateColor("dialog_button_bg", null));
                option.setTextSize(LeDimen.getTextSize(3));
                option.setTextColor(LeTheme.getColor("FrameDialogContent_ConfirmButton_TextColor"));
                option.setTextPressedColor(LeTheme.getColor("FrameDialogContent_ConfirmButton_TextColor_pressed"));
                // Reloads the check mark so that it picks up the current theme's color filter.
                option.setDrawableWithColorFilter();
            }

            for (ImageView imageView : mSeparatorLineViews) {
                imageView.setBackgroundDrawable(LeTheme.getDrawable("divide_line"));
            }

        }

        /**
         * Checks exactly the row whose id matches and unchecks all others. If no row has the id,
         * every row ends up unchecked while mSelectView keeps its previous row.
         */
        public void setSelect(int id) {
            for (LeOptionItemView option : mItemViews) {
                if (option.getId() == id) {
                    option.setChecked(true);
                    mSelectView = option;
                } else {
                    option.setChecked(false);
                }
            }
        }
    }
}
