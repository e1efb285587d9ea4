/*
 * Settings rows that pair a title row with one kind of LeItemValue held in mModel.mValue.
 * LeItemBaseView draws the base row from the getters overridden here. Subclasses add a toggle, a
 * check box, an option label, a confirm dialog or a hand-off to an item task. A click goes to
 * onItemClick. Switch and check rows report a new boolean to LeItemViewListener.valueChanged and
 * redraw their control from the stored value in onDraw. Option rows build an LeOptionView and hand
 * it to the listener's showOption.
 */
package com.lenovo.browser.settinglite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.lenovo.browser.core.ui.LeToggleButton;
import com.lenovo.browser.core.ui.LeToggleButton.LeToggleButtonListener;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.framework.ui.LeCheckBox;
import com.lenovo.browser.framework.ui.LeCheckBox.LeCheckBoxListener;
import com.lenovo.browser.framework.ui.LeSimpleDialog;
import com.lenovo.browser.settinglite.LeItemValue.LeCheckValue;
import com.lenovo.browser.settinglite.LeItemValue.LeConfirmValue;
import com.lenovo.browser.settinglite.LeItemValue.LeOptionValue;
import com.lenovo.browser.settinglite.LeItemValue.LeSwitchValue;
import com.lenovo.browser.settinglite.LeSettingItem.LeItemModel;
import com.lenovo.browser.settinglite.LeSettingItem.LeItemTask;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;

/**
 * 选项
 *
 */
@SuppressLint("NewApi")
public class LeItemView extends LeItemBaseView {
    /**
     * Row with a toggle button at its right edge, backed by an LeSwitchValue.
     */
    public static class LeSwitchItemView extends LeItemView implements
            LeToggleButtonListener {

        private LeToggleButton mToggleButton;

        public LeSwitchItemView(Context context, LeItemModel model) {
            // Passes false so the forward arrow is hidden, because the toggle takes that place.
            super(context, model, false);

            initViews();
            applyTheme();
        }

        private void applyTheme() {
            if (mToggleButton != null) {
                mToggleButton.setOffBg(LeTheme
                        .getDrawable("togglebutton_off_bg"));
                mToggleButton.setOffThumb(LeTheme
                        .getDrawable("togglebutton_off_thumb"));
                mToggleButton.setOnBg(LeTheme
                        .getDrawable("togglebutton_on_bg"));
                mToggleButton.setOnThumb(LeTheme
                        .getDrawable("togglebutton_on_thumb"));
            }
        }

        private void initViews() {
            mToggleButton = new LeToggleButton(getContext());
            addView(mToggleButton);

            mToggleButton.setToggleButtonListener(this);
        }

        @Override
        public Object getValue() {
            // The cast requires the model's value to be an LeSwitchValue.
            LeSwitchValue value = (LeSwitchValue) mModel.mValue;

            return value.getValue();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            LeSwitchValue value = (LeSwitchValue) mModel.mValue;
            // Each draw pushes the stored boolean into the toggle, so the button follows the
            // preference and not only its own last state.
            mToggleButton.setDefault(value.getValue());
        }

        @Override
        public void onItemClick() {
            mToggleButton.setChecked(!mToggleButton.isChecked());
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right,
                                int bottom) {
            int itemWidth = getMeasuredWidth();

            // The toggle's left edge is the row width minus the toggle width, moved right by the
            // scaled UI_CHECKBOX_OFFSET_X; e.g. width 720, toggle 100 and an offset that scales to
            // 6 give x = 626.
            int where = itemWidth - mToggleButton.getMeasuredWidth()
                    + LeUI.getDensityDimen(getContext(), UI_CHECKBOX_OFFSET_X);
            // Centers the toggle vertically within the row.
            int y = (this.getMeasuredHeight() - mToggleButton
                    .getMeasuredHeight()) / 2;
            LeUI.layoutViewAtPos(mToggleButton, where, y);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // A measure spec of 0 is UNSPECIFIED, so the toggle takes its own preferred size.
            mToggleButton.measure(0, 0);
        }

        @Override
        public void onThemeChanged() {
            super.onThemeChanged();
            applyTheme();
        }

        @Override
        public void onToggleButtonClick(boolean ON) {
            if (mItemListener != null) {
                // The new state is passed as a boxed Boolean.
                mItemListener.valueChanged(ON);
            }
        }

    }

    /**
     * Density-scaled horizontal offset added to the switch toggle's position in
     * LeSwitchItemView.onLayout.
     */
    private static final int UI_CHECKBOX_OFFSET_X = 3;

    /**
     * Scaled into mDescriptPaddingRight by initResources.
     */
    private static final int UI_DESCRIPT_PADDING_RIGHT = 40;

    /**
     * Supplies the texts, group position, value and task that the getters and subclasses read; the
     * subclasses use it without a null check.
     */
    protected LeItemModel mModel;

    private boolean mShowArrow;
    private boolean mShowTag;
    private boolean mTitleIsCenter;

    protected LeItemViewListener mItemListener;

    protected int mDescriptPaddingRight;

    protected int mForwardArrowPaddingRight;

    /**
     * Called from the constructor, so the padding is ready before the first draw.
     */
    private void initResources() {
        mDescriptPaddingRight = LeUI.getDensityDimen(getContext(),
                UI_DESCRIPT_PADDING_RIGHT);
    }

    /**
     * These overrides of the LeItemBaseView hooks fall back to an empty string or 0 when no model
     * is attached.
     */
    @Override
    protected String getDescript() {
        return mModel == null ? "" : mModel.mDescribe;
    }

    @Override
    protected String getDetail() {
        return mModel == null ? "" : mModel.mDetail;
    }

    @Override
    protected int getGroupSize() {
        return mModel == null ? 0 : mModel.mGroupSize;
    }

    @Override
    protected int getIndex() {
        return mModel == null ? 0 : mModel.mIndex;
    }

    @Override
    protected String getTitle() {
        return mModel == null ? "" : mModel.mTitle;
    }

    @Override
    protected boolean isShowArrow() {
        return mShowArrow;
    }

    @Override
    protected boolean isShowTag() {
        return mShowTag;
    }

    @Override
    protected boolean isTitleCenter() {
        return mTitleIsCenter;
    }

    /**
     * The two-argument form shows the forward arrow.
     */
    public LeItemView(Context context, LeItemModel model) {
        this(context, model, true);
    }

    public LeItemView(Context context, LeItemModel model,
                      boolean rightClickIconVisible) {
        super(context);

        mShowArrow = rightClickIconVisible;
        mModel = model;
        initResources();

        // A ViewGroup skips onDraw unless this is cleared, and the base class and subclasses draw
        // their text in onDraw.
        setWillNotDraw(false);
        setClickable(true);
        setFocusable(true);
    }

    /**
     * Used by LeConfirmView to center its title.
     */
    public LeItemView(Context context, LeItemModel model, boolean showArrow,
                      boolean centerTitle) {
        this(context, model, false);
        mTitleIsCenter = centerTitle;
    }

    /**
     * The base row has no value; subclasses return their stored value or label.
     */
    public Object getValue() {
        return null;
    }

    /**
     * No-op by default; each interactive subclass overrides it.
     */
    public void onItemClick() {

    }

    public void setItemListener(LeItemViewListener listener) {
        mItemListener = listener;
    }

    public void setShowTag(boolean showTag) {
        mShowTag = showTag;
        // Forces a redraw so the tag appears or disappears at once.
        this.invalidate();
    }

    /**
     * Implemented by the settings host; rows call it to show sub-screens and to report new values.
     */
    public static interface LeItemViewListener {
        public void showSelfHandle(LeSelfHandleView handle);

        public void showOption(LeOptionView optionView);

        public void valueChanged(Object value);
    }

    public static class LeSelfHandleItemView extends LeItemView {
        public LeSelfHandleItemView(Context context, LeItemModel model) {
            super(context, model);
        }

        /**
         * Does nothing without a task. Otherwise it points the shared setting view at this row's
         * listener, then runs the task's onClick.
         */
        public void onItemClick() {
            if (mModel.mItemTask != null) {
                LeSettingManager mgr = LeSettingManager.getInstance();
                mgr.getSettingView().setItemListener(mItemListener);

                mModel.mItemTask.onClick();
            }
        }
    }

    public static class LeSingleShowItemView extends LeItemView {
        public LeSingleShowItemView(Context context, LeItemModel model) {
            // Same hand-off as the self-handle row, but with the arrow hidden and the setting view
            // read through the field instead of the getter.
            super(context, model, false);
        }

        public void onItemClick() {
            if (mModel.mItemTask != null) {
                LeSettingManager mgr = LeSettingManager.getInstance();
                mgr.mSettingView.setItemListener(mItemListener);

                mModel.mItemTask.onClick();
            }
        }
    }

    public static class LeConfirmView extends LeItemView {
        public LeConfirmView(Context context, LeItemModel model) {
            // Hides the arrow and centers the title.
            super(context, model, false, true);
        }

        public void onItemClick() {
            showConfirmDialog();
        }

        private void showConfirmDialog() {
            // The cast requires an LeConfirmValue, whose detail text becomes the dialog message.
            LeSimpleDialog dialog = new LeSimpleDialog(getContext(), ((LeConfirmValue) mModel.mValue).mConfrimDetail);
            dialog.setOnClickListener(new LeSimpleDialog.OnClickListener() {
                @Override
                public void onPositiveClick() {
                    LeItemTask task = mModel.mItemTask;
                    if (task != null) {
                        task.onConfirm();
                    }
                }
            });
            dialog.showWithAnim();
        }

    }

    public static class LeOptionItemView extends LeItemView {
        public LeOptionItemView(Context context, LeItemModel model) {
            super(context, model);
        }

        public void onItemClick() {
            showOptions();
        }

        private void showOptions() {
            // A new option view is built on every click, and it receives the value and listener so
            // it can report the selection.
            LeOptionView view = new LeOptionView(getContext());
            view.setOption((LeOptionValue) mModel.mValue, mItemListener);
            // Without a listener the option view is built but never shown.
            if (mItemListener != null) {
                mItemListener.showOption(view);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            LeDimen.getPadding();

            String text = "";
            // With no selected item, for example when the stored index matched no option, the row
            // shows an empty label.
            if (((LeOptionValue) mModel.mValue).mValueItem != null) {
                text = ((LeOptionValue) mModel.mValue).mValueItem.mText;
            }

            // Right-aligns the selected option's text so it ends mDescriptPaddingRight from the
            // right edge; e.g. width 720, padding 80 and text 100 wide give startX 540.
            int startX = (int) (getMeasuredWidth() - mDescriptPaddingRight
                    - mSubTextPaint.measureText(text));

            int baseY = LeTextUtil.calcYWhenAlignCenter(getMeasuredHeight(),
                    mSubTextPaint);
            canvas.drawText(text, startX, baseY, mDescriptPaint);

        }

        @Override
        public Object getValue() {
            LeOptionValue value = (LeOptionValue) mModel.mValue;

            // Returns the option's display text, not its real value.
            return value.mValueItem == null ? null : value.mValueItem.mText;
        }

    }

    /**
     * Row with a check box on the left and the title shifted right of it, backed by an
     * LeCheckValue.
     */
    public static class LeCheckItemView extends LeItemView implements
            LeCheckBoxListener {
        /**
         * Gap between the check box and the title text.
         */
        private static final int UI_TOGGLE_PADDING_RIGHT = 12;
        private static final int UI_CHECKBOX_SIZE = 32;

        private LeCheckBox mCheckBox;
        private Paint mPressedTextPaint;
        private Paint mPressedSubTextPaint;

        private int mCheckBoxPaddingRight;

        public LeCheckItemView(Context context, LeItemModel model) {
            super(context, model, false);

            mCheckBoxPaddingRight = LeUI.getDensityDimen(getContext(),
                    UI_TOGGLE_PADDING_RIGHT);

            // initViews must run before applyTheme, because applyTheme colors the pressed-state
            // paints that initViews creates.
            initViews();
            applyTheme();
        }

        @Override
        public void onThemeChanged() {
            super.onThemeChanged();
            applyTheme();
        }

        private void applyTheme() {
            mPressedTextPaint
                    .setColor(LeTheme
                            .getColor("Settings_CheckItemView_PressedTextColor"));
            mPressedSubTextPaint
                    .setColor(LeTheme
                            .getColor("Settings_CheckItemView_PressedSubTextColor"));
        }

        private void initViews() {
            mCheckBox = new LeCheckBox(getContext());
            addView(mCheckBox);
            mCheckBox.setCheckBoxListener(this);

            mPressedTextPaint = new Paint();
            mPressedSubTextPaint = new Paint();
            mPressedTextPaint.setTextSize(LeDimen.getTextSize());
            mPressedSubTextPaint.setTextSize(LeDimen.getSubTextSize());
        }

        @Override
        public Object getValue() {
            LeCheckValue value = (LeCheckValue) mModel.mValue;

            return value.getValue();
        }

        @Override
        public void onCheckChanged(boolean isChecked) {
            if (mItemListener != null) {
                mItemListener.valueChanged(isChecked);
            }
        }

        /**
         * Replaces the base drawing without calling super, so the title and detail can start to
         * the right of the check box.
         */
        protected void onDraw(Canvas canvas) {
            drawBackground(canvas);
            if (mModel != null && mModel.mTitle != null) {
                final int MARGIN_LEFT_UI = LeDimen.getPadding();
                // Truncation width is the row width minus the padding on both sides.
                int maxWidth = getMeasuredWidth() - MARGIN_LEFT_UI * 2;
                String title = LeTextUtil.getTruncateEndString(mModel.mTitle,
                        mTextPaint, maxWidth);

                final int verticalGap = LeDimen.getVerticalGap();
                int textHeight = LeTextUtil.getPaintHeight(mTextPaint)
                        + LeTextUtil.getPaintHeight(mSubTextPaint) + verticalGap;

                // The title starts after the left padding, the check box and the gap; e.g. 24 + 64
                // + 24 gives x 112.
                int x_title = MARGIN_LEFT_UI + mCheckBoxPaddingRight
                        + mCheckBox.getWidth();
                int y_title;
                // With a detail line, the title and detail block is centered. Subtracting
                // fontMetrics.top, which is negative, turns the block top into a baseline; e.g.
                // height 120 and block height 80 give 20 + 30 = 50 when top is -30.
                if (!LeUtils.isEmptyString(mModel.mDetail)) {
                    y_title = (int) ((getMeasuredHeight() - textHeight) / 2.0f
                            - mTextPaint.getFontMetrics().top);
                } else {
                    y_title = LeTextUtil.calcYWhenAlignCenter(
                            getMeasuredHeight(), mTextPaint);
                }
                if (isPressed()) {
                    canvas.drawText(title, x_title, y_title, mPressedTextPaint);
                } else {
                    canvas.drawText(title, x_title, y_title, mTextPaint);
                }

                if (!LeUtils.isEmptyString(mModel.mDetail)) {
                    // The detail baseline sits one title text size plus the vertical gap below the
                    // title baseline.
                    int y_detail = (int) (y_title + mTextPaint.getTextSize()
                            + verticalGap);
                    if (isPressed()) {
                        canvas.drawText(mModel.mDetail, x_title, y_detail,
                                mPressedSubTextPaint);
                    } else {
                        canvas.drawText(mModel.mDetail, x_title, y_detail,
                                mSubTextPaint);
                    }
                }
            }

            LeCheckValue checkValue = (LeCheckValue) mModel.mValue;
            // Each draw syncs the box with the stored value, so the box follows the preference.
            mCheckBox.setChecked(checkValue.getValue());
        }

        @Override
        public void onItemClick() {
            // Reports the flipped state without toggling the box here; the box changes only on a
            // later draw that reads the stored value.
            boolean checked = !mCheckBox.isChecked();
            if (mItemListener != null) {
                mItemListener.valueChanged(checked);
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right,
                                int bottom) {
            int paddingLeft = LeDimen.getPadding();
            // Puts the check box at the left padding, centered vertically.
            int y = (getMeasuredHeight() - mCheckBox.getMeasuredHeight()) / 2;
            LeUI.layoutViewAtPos(mCheckBox, paddingLeft, y);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            int pixel = LeUI.getDensityDimen(getContext(), UI_CHECKBOX_SIZE);
            // The check box is measured as a fixed square of scaled UI_CHECKBOX_SIZE.
            LeUI.measureExactly(mCheckBox, pixel, pixel);
        }

    }
}
