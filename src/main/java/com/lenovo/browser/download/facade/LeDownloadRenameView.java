/*
 * Builds the full-screen page for renaming a download: a title bar with cancel and save buttons,
 * above an edit box that starts with the current name. Saving from the button or from the
 * keyboard's Done action passes non-empty text to the RenameListener. Cancel and back both call
 * backFullScreenAndHideInput on LeControlCenter. Each view reads its sizes and colours in
 * applyTheme, which runs at construction and again from onThemeChanged. invokeInput focuses the
 * edit box and asks for the soft keyboard.
 */
package com.lenovo.browser.download.facade;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeTextButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.ui.LeViewGroup;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.framework.ui.LePaddingFrameTitlebar;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeStatusBarManager;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.theme.view.LeThemeOldApi;

public class LeDownloadRenameView extends LeFrameViewGroup {
    private RenameTitleBar mTitleBar;
    private EditArea mEditArea;
    private RenameListener mListener;
    /**
     * Name placed in the edit box at construction; EditArea keeps its own copy of it.
     */
    private String mDefaultName;

    public interface RenameListener {
        void onRename(String newFileName);
    }

    /**
     * Title bar with Cancel on the left, Save on the right and the title centred between them.
     */
    class RenameTitleBar extends LePaddingFrameTitlebar {
        private LeTextButton mCancelButton;
        private LeTextButton mSaveButton;
        private LeSafeRunnable mCancelAction;
        private int mTitleBarHeight;

        public RenameTitleBar(Context context, String title) {
            super(context, title);
            this.mCancelButton = new LeTextButton(context, getResources().getString(R.string.download_rename_cancel));
            this.mCancelButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (RenameTitleBar.this.mCancelAction != null) {
                        RenameTitleBar.this.mCancelAction.run();
                    }
                }
            });
            this.mSaveButton = new LeTextButton(context, getResources().getString(R.string.download_rename_save));
            // Reads the enclosing view's edit box when the button is clicked. mEditArea is created
            // after this title bar, so it must be touched only on click.
            this.mSaveButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (LeDownloadRenameView.this.mListener != null) {
                        String filename = LeDownloadRenameView.this.mEditArea.mEditText.getText().toString();
                        // An empty name is refused with a short toast, and the listener is not
                        // called.
                        if (TextUtils.isEmpty(filename)) {
                            Toast.makeText(context, R.string.fileexplorer_filename, Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            LeDownloadRenameView.this.mListener.onRename(filename);
                            return;
                        }
                    }
                }
            });
            addView(this.mCancelButton);
            addView(this.mSaveButton);
            applyTheme();
        }

        /**
         * Applies text size and state colours to both buttons. mTitleBarHeight is read here so
         * that onMeasure picks up a new height after a theme change.
         */
        private void applyTheme() {
            this.mTitleBarHeight = LeDimen.getTitlebarHeight();
            if (this.mCancelButton != null) {
                this.mCancelButton.setTextSize(LeDimen.getTextSize(2));
                this.mCancelButton.setTextColor(LeThemeOldApi.getTitleBarTextStateColor());
                this.mSaveButton.setTextSize(LeDimen.getTextSize(2));
                this.mSaveButton.setTextColor(LeThemeOldApi.getTitleBarTextStateColor());
            }
        }

        /**
         * The title gets the width left after three paddings and three Cancel-button widths, less
         * two icon gaps, and is cut at the end to fit. Example: width 1080, padding 30 and a
         * 150-pixel button leave 1080 − 90 − 450 = 540 before the gaps. The cut text replaces
         * mTitle.
         */
        protected void onDraw(Canvas canvas) {
            if (this.mTitle != null) {
                int width = (getMeasuredWidth() - (this.mPaddingLeft * 3)) - (this.mCancelButton.getMeasuredWidth() * 3);
                this.mTitle = LeTextUtil.getTruncateEndString(this.mTitle, this.mPaint, width - (this.mIconTextGap * 2));
                int titleX = LeTextUtil.calcXWhenAlignCenter(getMeasuredWidth(), this.mPaint, this.mTitle);
                int y = getPaddingTop() + LeTextUtil.calcYWhenAlignCenter(getMeasuredHeight() - getPaddingTop(), this.mPaint);
                canvas.drawText(this.mTitle, (float) titleX, (float) y, this.mPaint);
            }
        }

        /**
         * Cancel sits two paddings from the left, and Save ends one padding from the right. Both
         * use one top value that centres the button in the height below the top padding.
         */
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int left = this.mPaddingLeft * 2;
            int top = getPaddingTop() + ((getMeasuredHeight() - this.mCancelButton.getMeasuredHeight()) - getPaddingTop()) / 2;
            LeUI.layoutViewAtPos(this.mCancelButton, left, top);
            left = getMeasuredWidth() - this.mPaddingLeft;
            LeUI.layoutViewAtPos(this.mSaveButton, left - this.mSaveButton.getMeasuredWidth(), top);
        }

        /**
         * Height is the theme's title bar height, plus mMyPaddingTop when the status bar is drawn,
         * so 144 with 60 gives 204. Save is measured twice as wide as Cancel, both from
         * mButtonWidth.
         */
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = this.mTitleBarHeight;
            if (LeStatusBarManager.isDrawStatusBar()) {
                height += this.mMyPaddingTop;
            }
            if (this.mCancelButton != null) {
                LeUI.measureExactly(this.mCancelButton, this.mButtonWidth, height);
                LeUI.measureExactly(this.mSaveButton, this.mButtonWidth * 2, height);
            }
            setMeasuredDimension(width, height);
        }

        public void onThemeChanged() {
            super.onThemeChanged();
            applyTheme();
        }

        /**
         * Run by the cancel button; while it is null, the button does nothing.
         */
        public void setCancelAction(LeSafeRunnable cancelAction) {
            this.mCancelAction = cancelAction;
        }
    }

    /**
     * Themed box holding one EditText, padded by mPaddingX at each side and by mPaddingY above and
     * below.
     */
    class EditArea extends LeViewGroup {
        private EditText mEditText;
        private String mDefaultName;
        private int mPaddingX;
        private int mPaddingY;
        private int mTextColor;
        private int mTextSize;

        /**
         * initViews must run first, because initListeners and applyTheme both use the EditText it
         * inflates.
         */
        public EditArea(Context context, String defaultName) {
            super(context);
            this.mDefaultName = defaultName;
            initViews();
            initListeners();
            applyTheme();
        }

        private void applyTheme() {
            LeUI.setBackground(this, LeTheme.getDrawable("navi_unit_bg"));
            this.mPaddingX = LeDimen.getPadding(4);
            this.mPaddingY = LeDimen.getPadding(2);
            this.mTextColor = LeTheme.getColor("DownloadRenameView_EditArea_TextColor");
            this.mTextSize = LeDimen.getTextSize(3);
            // LeDimen supplies pixel sizes.
            this.mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.mTextSize);
            this.mEditText.setTextColor(this.mTextColor);
        }

        private void initListeners() {
            this.mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Matches setImeOptions in initViews. Other actions go back to the default
                    // handling.
                    if (actionId != EditorInfo.IME_ACTION_DONE) {
                        return false;
                    }
                    // Done returns true even with no listener, so the event counts as handled.
                    if (LeDownloadRenameView.this.mListener != null) {
                        String filename = LeDownloadRenameView.this.mEditArea.mEditText.getText().toString();
                        // An empty name is refused with a short toast, as on the save button.
                        if (TextUtils.isEmpty(filename)) {
                            Toast.makeText(getContext(), R.string.fileexplorer_filename, Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        LeDownloadRenameView.this.mListener.onRename(filename);
                    }
                    return true;
                }
            });
        }

        /**
         * Selects the part before the last dot, so typing replaces the base name and keeps the
         * extension. "photo.jpg" selects "photo" and "a.tar.gz" selects "a.tar"; a name with no
         * dot is selected whole. Background colour 0 makes the text box transparent, so the area's
         * drawable shows through.
         */
        private void initViews() {
            this.mEditText = (EditText) LayoutInflater.from(getContext()).inflate(R.layout.edittext, null);
            this.mEditText.setText(this.mDefaultName);
            this.mEditText.setPadding(0, 0, 0, 0);
            this.mEditText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            this.mEditText.setBackgroundColor(0);
            this.mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            int selectEnd = this.mDefaultName.lastIndexOf(".");
            if (selectEnd == -1) {
                this.mEditText.selectAll();
            } else {
                this.mEditText.setSelection(0, selectEnd);
            }
            addView(this.mEditText);
        }

        /**
         * Centring the text box leaves mPaddingX at each side and mPaddingY above and below,
         * matching onMeasure.
         */
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            LeUI.layoutChildAbsoluteCenter(this, this.mEditText, getMeasuredWidth(), getMeasuredHeight());
        }

        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height 0 is UNSPECIFIED, so the text sets its own height.
            this.mEditText.measure(MeasureSpec.makeMeasureSpec(width - (this.mPaddingX * 2), MeasureSpec.EXACTLY), 0);
            setMeasuredDimension(width, this.mEditText.getMeasuredHeight() + (this.mPaddingY * 2));
        }

        public void onThemeChanged() {
            super.onThemeChanged();
            applyTheme();
        }
    }

    /**
     * mListener is set before the child views are built. initViews must come before initListeners,
     * which sets actions on the title bar.
     */
    public LeDownloadRenameView(Context context, String defaultName, RenameListener listener) {
        super(context);
        this.mDefaultName = defaultName;
        this.mListener = listener;
        initViews();
        initListeners();
        applyTheme();
    }

    /**
     * Dark and default themes get a flat colour; every other theme draws the feature wallpaper.
     */
    private void applyTheme() {
        if (LeThemeManager.getInstance().isDarkTheme() || LeThemeManager.getInstance().isDefaultTheme()) {
            setBackgroundColor(LeTheme.getColor("DownloadRenameView_BackgroundColor"));
        } else {
            LeTheme.setFeatureWallpaper(this);
        }
    }

    /**
     * Back and cancel both leave the full-screen page and hide the keyboard without calling the
     * listener.
     */
    private void initListeners() {
        this.mTitleBar.setBackAction(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                LeControlCenter.getInstance().backFullScreenAndHideInput();
            }
        });
        this.mTitleBar.setCancelAction(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                LeControlCenter.getInstance().backFullScreenAndHideInput();
            }
        });
    }

    private void initViews() {
        this.mTitleBar = new RenameTitleBar(getContext(), getResources().getString(R.string.download_rename_filename));
        addView(this.mTitleBar);
        this.mEditArea = new EditArea(getContext(), this.mDefaultName);
        addView(this.mEditArea);
    }

    public void invokeInput() {
        // Focus must come first; the keyboard is shown for the focused view.
        this.mEditArea.mEditText.requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.mEditArea.mEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Places the title bar at the top and the edit area directly below it; the rest of the page
     * shows the background.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0 + 0;
        LeUI.layoutViewAtPos(this.mTitleBar, 0, top);
        LeUI.layoutViewAtPos(this.mEditArea, 0, top + this.mTitleBar.getMeasuredHeight());
    }

    /**
     * The page takes all the space it is offered. Each child gets the full width spec and a zero
     * (UNSPECIFIED) height spec, so each picks its own height.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        this.mTitleBar.measure(widthMeasureSpec, 0);
        this.mEditArea.measure(widthMeasureSpec, 0);
    }

    public void onThemeChanged() {
        super.onThemeChanged();
        applyTheme();
    }
}
