/*
 * A download-options dialog whose dismiss runs a close callback, and whose inner content view lets
 * the user edit a file name. The content lays out a name field, a label below it and, for
 * executable files only, a description above it. The focus and touch listeners work together
 * through the flags mIsFirstTouch and mIsTouchBeforeFocus, which live on the outer dialog. Focus
 * that arrives without a touch hides the cursor, and the first touch selects the name before its
 * last dot and opens the keyboard. LeOptionInfo carries the file details that callers pass around.
 */
package com.lenovo.browser.download.facade;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.download.DownloadManager;
import com.lenovo.browser.download.LeDownloadNet;
import com.lenovo.browser.framework.ui.LeDialog;
import com.lenovo.browser.framework.ui.LeEditDialogContent;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;

public class LeUserOptionDialog extends LeDialog {
    private LeSafeRunnable mCloseRunnable;

    public LeUserOptionDialog(Context context, LeOptionInfo optionInfo, LeSafeRunnable closeRunnable) {
        super(context);

        mCloseRunnable = closeRunnable;
    }

    @Override
    public void dismiss() {
        // The base dismiss runs first and the callback after it, so the callback runs on every
        // dismiss path, including cancel.
        super.dismiss();

        // 取消也要回调
        if (null != mCloseRunnable) {
            mCloseRunnable.runSafely();
        }
    }

    /**
     * Hides without dismissing, so the close callback is skipped.
     */
    public void dismissWithoutClose() {
        super.hide();
    }

    /**
     * A non-static inner class, so it can read and write the touch flags of the enclosing dialog,
     * and it must be created through a dialog instance.
     */
    public class LeUserOptionContent extends LeEditDialogContent {
        /**
         * These sizes are in density-independent units and are converted to pixels in
         * initResources and onMeasure.
         */
        private static final int UI_EDITTEXT_PADDING_TOP = 0;
        private static final int UI_LABEL_HEIGHT = 16;
        private static final int UI_EDITTEXT_HEIGHT = 32;
        private static final int UI_TEXT_PADDING = 4;
        private static final int UI_LABEL1_PADDING_TOP = 5;
        private static final int UI_CONTENT_PADDING_BOTTOM = 14;

        private TextView mLabel1;
        private TextView mLabelDesc;

        private int mPaddingX;
        private int mTextPadding;
        private int mLable1Top;
        private int mText1Top;
        private int mContentPaddingBottom;
        private boolean isExeFile;

        public LeUserOptionContent(Context context, boolean isExeFile) {
            super(context, false);
            this.isExeFile = isExeFile;
            // Must run before the edit padding below, which uses mTextPadding, and before any
            // touch, because it resets both touch flags.
            initResources();
            setTitle(R.string.down_file_name_title);

            mLabel1 = new TextView(getContext());
            mLabel1.setTag("download_dialog_message");
            addView(mLabel1);
            mLabel1.setGravity(Gravity.LEFT);

            mLabelDesc = new TextView(getContext());
            mLabelDesc.setTag("download_dialog_message");
            // The description view is always created but is only added for executable files,
            // though onMeasure still measures it.
            if (isExeFile) {
                addView(mLabelDesc);
            }
            mLabelDesc.setGravity(Gravity.LEFT);

            mEditText1.setPadding(mTextPadding, 0, mTextPadding, 0);

            mEditText1.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        return;
                    }
                    // Focus without a prior touch, such as the dialog focusing the field when it
                    // opens, leaves the field with no visible cursor and no selection. Focus that
                    // follows a touch selects the base name at once.
                    if (!mIsTouchBeforeFocus) {
                        mEditText1.setCursorVisible(false);
                        mEditText1.setSelection(0,0);
                    } else {
                        onTouchEditText(v);
                    }
                }
            });

            mEditText1.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On ACTION_DOWN the listener records whether the touch came before focus, for
                    // the focus listener to read. The first touch is consumed so that the EditText
                    // does not move the cursor over the new selection, and later touches return
                    // false and behave normally.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!v.hasFocus()) {
                            mIsTouchBeforeFocus = true;
                        }
                        if (mIsFirstTouch) {
                            onTouchEditText(v);
                            return true;
                        }
                    }
                    return false;
                }
            });
            setHasSecondEditText(false);
            applyTheme();
        }
        private void applyTheme() {
            mPaddingX = LeDimen.getPadding();
            if (mLabel1 != null) {
                mLabel1.setTextColor(LeTheme.getColor("UserOptionDialog_Label_TextColor"));
                mLabel1.setTextSize(TypedValue.COMPLEX_UNIT_PX,LeDimen.getSubTextSize());
            }
            if (mLabelDesc != null) {
                mLabelDesc.setTextColor(LeTheme.getColor("UserOptionDialog_Label_TextColor"));
                mLabelDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,LeDimen.getSubTextSize());
            }
            if (mEditText1 != null) {
                mEditText1.setTextColor(LeTheme.getColor("UserOptionDialog_EditText_TextColor"));
            }
        }

        private void initResources() {

            mTextPadding = LeUI.getDensityDimen(getContext(), UI_TEXT_PADDING);
            mLable1Top = LeUI.getDensityDimen(getContext(), UI_LABEL1_PADDING_TOP);
            mText1Top = LeUI.getDensityDimen(getContext(), UI_EDITTEXT_PADDING_TOP);
            mContentPaddingBottom = LeUI.getDensityDimen(getContext(), UI_CONTENT_PADDING_BOTTOM);

            mIsFirstTouch = true;
            mIsTouchBeforeFocus = false;
        }

        /**
         * Clears mIsFirstTouch, so later touches get the normal EditText handling.
         */
        private void onTouchEditText(View edittext) {
            mEditText1.setCursorVisible(true);
            mIsFirstTouch = false;
            String text = mEditText1.getText().toString();
            if (text != null) {
                // Selects the name without its extension, e.g. "report.final.pdf" has its last dot
                // at 12, so "report.final" is selected; a name with no dot is selected whole.
                int index = text.lastIndexOf(".");
                if (index != -1) {
                    mEditText1.setSelection(0, index);
                } else {
                    mEditText1.selectAll();
                }
                InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Opens the keyboard implicitly so that the user can overtype the selected name.
                inputMethodManager.showSoftInput(edittext, InputMethodManager.SHOW_IMPLICIT);
            }

        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);

            int x;
            int y;
            // All three views are measured to the same width, so one x centres each of them.
            x = (getMeasuredWidth() - mEditText1.getMeasuredWidth()) / 2;
            if (isExeFile) {
                y = mTitleHeight + mText1Top;
                LeUI.layoutViewAtPos(mLabelDesc, x, y);
                // For executable files the field sits below the description with an mLable1Top
                // gap, which pushes everything below it down.
                y = mTitleHeight + mText1Top + mLabelDesc.getMeasuredHeight() + mLable1Top;
                LeUI.layoutViewAtPos(mEditText1, x, y);
            } else {
                y = mTitleHeight + mText1Top;
                LeUI.layoutViewAtPos(mEditText1, x, y);
            }
            // mLabel1 goes below the field with an mLable1Top gap, e.g. a title of 48, a top of 0
            // and a field of 96 with a gap of 15 put it at 159 px.
            y += mEditText1.getMeasuredHeight() + mLable1Top;
            LeUI.layoutViewAtPos(mLabel1, x, y);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // mWidth comes from the base content class, and the views get that width minus the
            // horizontal padding on each side.
            int w = mWidth - mPaddingX * 2;
            int editH = LeUI.getDensityDimen(getContext(), UI_EDITTEXT_HEIGHT);
            int labelH = LeUI.getDensityDimen(getContext(), UI_LABEL_HEIGHT);
            LeUI.measureExactly(mLabel1, w, labelH);
            LeUI.measureExactly(mLabelDesc, w, labelH);
            LeUI.measureExactly(mEditText1, w, editH);

            int h;
            // Height stacks the title, the gaps, the labels, the field, the bottom padding and the
            // button row, and adds the description height only for executable files.
            if (isExeFile) {
                h = mTitleHeight + mLable1Top + mLabel1.getMeasuredHeight()
                        + mLabelDesc.getMeasuredHeight() + mText1Top + mEditText1.getMeasuredHeight()
                        + mContentPaddingBottom + mButtonHeight;
            } else {
                h = mTitleHeight + mLable1Top + mLabel1.getMeasuredHeight() + mText1Top
                        + mEditText1.getMeasuredHeight() + mContentPaddingBottom + mButtonHeight;
            }

            setMeasuredDimension(mWidth, h);
        }

        @Override
        public void onThemeChanged() {
            super.onThemeChanged();
            applyTheme();
        }

        /**
         * Text for the description line above the field, which is visible only for executable
         * files.
         */
        public void setLabelDesc(String desc) {
            mLabelDesc.setText(desc);
        }

        public void setLabel1(String label1) {
            mLabel1.setText(label1);
        }

        public void setLabel1(int resId) {
            mLabel1.setText(resId);
        }
    }

    /**
     * A plain holder for the details of a pending download: the constructor sets the size text,
     * the name, the path and the real size, and the remaining fields are assigned directly or
     * through the setters.
     */
    public static class LeOptionInfo {
        public String mFileSize;
        public String mFileName;
        public String mPath;
        public int mRealsize;
        public String mContentDisposition;
        public String mReferer;

        public String mLestoreSafeInfo;
        public String mLestoreSafeDown;
        public LeDownloadNet.LeFilenameInfo mFilenameInfo;
        public DownloadManager.Request mRequest;

        public LeOptionInfo(String fileSize, String fileName, String path, int realsize) {
            mFileSize = fileSize;
            mFileName = fileName;
            mPath = path;
            mRealsize = realsize;
        }

        public void setContentDis(String contentDis) {
            this.mContentDisposition = contentDis;

        }

        public void setReferer(String referer) {

            this.mReferer = referer;
        }
    }
    /**
     * Shared with LeUserOptionContent's listeners and reset in its initResources.
     */
    private boolean mIsFirstTouch;
    private boolean mIsTouchBeforeFocus;

}
