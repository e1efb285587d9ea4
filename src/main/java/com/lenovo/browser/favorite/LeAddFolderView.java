/*
 * A screen for creating a bookmark folder or renaming one, with the mode chosen by the type string
 * passed to the constructor. It stacks a title bar with back and save controls, a single-line name
 * field with a clear button over its right end, and a row that shows the destination or parent
 * folder, and draws divider lines under the field and the row. Text and focus listeners keep the
 * typed name in mFolderName and decide whether the clear button shows. Save validates the name,
 * adds or renames through LeBookmarkManager, starts a bookmark sync, then notifies the listener or
 * closes. Whether mParent is set decides how the view closes and whether layout leaves room for
 * the status bar.
 */
package com.lenovo.browser.favorite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeIconButton;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeColorUtil;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.framework.LeFeatureView;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.theme.view.LeThemeOldApi;
import com.lenovo.browser.usercenter.LeUserCenterManager;

/**
 * Children are measured and placed by hand in onMeasure and onLayout, so any new child must be
 * added to both and to the divider maths in dispatchDraw.
 */
public class LeAddFolderView extends LeFrameViewGroup implements View.OnClickListener {
    /**
     * Checked in onClick; it is the only id this view reacts to.
     */
    private static final int ID_CLEAR_TITLE = 0;
    /**
     * Dp value turned into pixels in intRes; it is also the right-hand gap kept beside the clear
     * button.
     */
    private static final int UI_CONTENT_PADDING = 10;
    /**
     * Dp height shared by the name field, the clear button (which is square) and the folder row.
     */
    private static final int UI_EDITTEXT_HEIGHT = 52;
    private Drawable mClearBtnDrawable;
    private int mContentPadding;
    /**
     * In add mode this is the destination folder and can be replaced from the folder chooser; in
     * edit mode it is the folder being renamed.
     */
    private LeBookmarkItemModel mCurrentItemModel;
    private Drawable mDivideLine;
    private LeIconButton mEditClearBtn;
    private EditText mEditText;
    /**
     * Holds the latest text seen by the text watcher, not a value read from the field on demand.
     */
    private String mFolderName;
    private LeAddFolderChangeListener mFolderChangeListener;
    private LeFolderPathView mFolderPathView;
    private int mItemHeight;
    /**
     * Non-null means the view is embedded in this group and closes by removing itself; null means
     * it was shown full screen and closes through LeControlCenter.
     */
    private ViewGroup mParent;
    private LeAddFolderTitleBar mTitleBar;
    /**
     * Must not be null: isAddFolder and isEditFolder call equals on it.
     */
    private String mType;

    @SuppressLint("NewApi")
    private void applyTheme() {
        int titleTextColor = LeTheme.getColor("AddFolderView_EditText_TextColor");
        int hintTextColor = LeTheme.getColor("AddFolderView_EditText_HintColor");
        if (LeThemeManager.getInstance().isDarkTheme()) {
            setBackgroundResource(R.drawable.bg_drawer_featureview_dark);
            titleTextColor = getContext().getResources().getColor(R.color.white);
            hintTextColor = getContext().getResources().getColor(R.color.common_text_hint);
        } else {
            setBackgroundResource(R.drawable.bg_drawer_featureview);
        }
        this.mDivideLine = LeTheme.getDrawable("divide_line");
        if (this.mEditText != null) {
            // The right padding equals mContentPadding + mItemHeight, the exact space the clear
            // button takes at the field's right end, so typed text stops before it.
            this.mEditText.setPadding(LeDimen.getPadding() * 2, 0, this.mContentPadding + this.mItemHeight, 0);
            this.mEditText.setTextColor(titleTextColor);
            this.mEditText.setHintTextColor(hintTextColor);
        }
        // The clear icon is tinted for night mode and its filter is removed again in the light
        // theme, so repeated theme switches do not stack filters.
        if (LeThemeManager.getInstance().isDarkTheme()) {
            if (this.mClearBtnDrawable != null) {
                this.mClearBtnDrawable.setColorFilter(LeColorUtil.getNightColorFilter());
            }
        } else if (this.mClearBtnDrawable != null) {
            this.mClearBtnDrawable.clearColorFilter();
        }
    }

    private void initView() {
        this.mTitleBar = new LeAddFolderTitleBar(getContext(), getResources().getString(R.string.add_folder_cue));
        // Back either removes the view from its embedding parent or leaves full screen, in both
        // cases hiding the keyboard.
        this.mTitleBar.setBackAction(new LeSafeRunnable() {
            public void runSafely() {
                if (LeAddFolderView.this.mParent != null) {
                    LeAddFolderView.this.mParent.removeView(LeAddFolderView.this);
                    LeControlCenter.getInstance().hideInput();
                    return;
                }
                LeControlCenter.getInstance().backFullScreenAndHideInput();
            }
        });
        addView(this.mTitleBar);
        this.mEditText = createEditText();
        this.mEditText.setTag("bookmark_addfolder_edittext1");
        addView(this.mEditText);
        this.mFolderPathView = new LeFolderPathView(getContext());
        // Must follow creation of mEditText, mTitleBar and mFolderPathView: edit mode writes the
        // name into the field and retitles the bar, and the call does nothing while
        // mFolderPathView is null.
        setFolderPathName(this.mCurrentItemModel);
        addView(this.mFolderPathView);
        this.mEditClearBtn = new LeIconButton(getContext());
        this.mEditClearBtn.setIcon(this.mClearBtnDrawable);
        // onClick() uses this id to recognise this button.
        this.mEditClearBtn.setId(ID_CLEAR_TITLE);
        this.mEditClearBtn.setOnClickListener(this);
        // Stays hidden until the field is focused and holds text.
        this.mEditClearBtn.setVisibility(View.GONE);
        addView(this.mEditClearBtn);
        // Attached after setFolderPathName, so the name prefilled in edit mode does not pass
        // through this watcher.
        this.mEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LeAddFolderView.this.mFolderName = s.toString();
                // Typing normally happens with focus, so the button is refreshed as focused; if
                // the field lost focus it is hidden whatever the text.
                if (LeAddFolderView.this.mEditText == null || LeAddFolderView.this.mEditText.isFocused()) {
                    LeAddFolderView.this.refreshButtonState(LeAddFolderView.this.mEditClearBtn, LeAddFolderView.this.mFolderName, true);
                    return;
                }
                LeAddFolderView.this.mEditClearBtn.setVisibility(View.GONE);
            }
        });
        this.mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus, visibility follows mFolderName; on losing focus the field is
                // no longer focused and the button is hidden.
                if (LeAddFolderView.this.mEditText == null || LeAddFolderView.this.mEditText.isFocused()) {
                    LeAddFolderView.this.refreshButtonState(LeAddFolderView.this.mEditClearBtn, LeAddFolderView.this.mFolderName, hasFocus);
                    return;
                }
                LeAddFolderView.this.mEditClearBtn.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Delegates first and sets mParent afterwards, so mParent is still null while the views are
     * built; only the back and save handlers read it, later.
     */
    public LeAddFolderView(Context context, ViewGroup parent, LeBookmarkItemModel currentItem, String type, LeAddFolderChangeListener onFolderChangeListener) {
        this(context, currentItem, type, onFolderChangeListener);
        this.mParent = parent;
    }

    /**
     * Order matters: mType is read when the folder row is built, intRes supplies the clear
     * drawable and sizes that initView uses, and applyTheme needs mEditText to exist.
     */
    public LeAddFolderView(Context context, LeBookmarkItemModel currentItem, String type, LeAddFolderChangeListener onFolderChangeListener) {
        super(context);
        this.mType = type;
        this.mCurrentItemModel = currentItem;
        this.mFolderChangeListener = onFolderChangeListener;
        // Required because dispatchDraw paints the divider lines.
        setWillNotDraw(false);
        intRes();
        initView();
        applyTheme();
    }

    private boolean isAddFolder() {
        return this.mType.equals("new_folder_type");
    }

    private boolean isEditFolder() {
        return this.mType.equals("edit_folder_type");
    }

    /**
     * The show animation slides the view in from the right edge of the display over 300 ms and the
     * hide animation slides it back out; both return null when no WindowManager is available.
     */
    public LeFeatureView.LeFeatureCallback createCallback() {
        final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        return new LeFeatureView.LeDefaultCallback() {
            public AnimationSet getShowAnimation(LeFeatureView view) {
                if (wm != null) {
                    int width = wm.getDefaultDisplay().getWidth();
                    TranslateAnimation translateAnimation = new TranslateAnimation((float) width, 0.0f, 0.0f, 0.0f);
                    // Keeps the view at the animation's end position once it finishes.
                    translateAnimation.setFillAfter(true);
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.addAnimation(translateAnimation);
                    animationSet.setDuration(300);
                    return animationSet;
                }
                return null;
            }

            public AnimationSet getHideAnimation(LeFeatureView view) {
                if (wm != null) {
                    int width = wm.getDefaultDisplay().getWidth();
                    TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, (float) width, 0.0f, 0.0f);
                    translateAnimation.setFillAfter(true);
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.addAnimation(translateAnimation);
                    animationSet.setDuration(300);
                    return animationSet;
                }
                return null;
            }

            public boolean useConnectedAnim() {
                return true;
            }

            // Once the slide-in ends, the keyboard is toggled and the field focused;
            // select-all-on-focus then highlights any prefilled name.
            public void onShowAnimEnd() {
                if (LeAddFolderView.this.mEditText != null) {
                    InputMethodManager imm = (InputMethodManager) LeAddFolderView.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    LeAddFolderView.this.mEditText.requestFocus();
                }
            }
        };
    }

    /**
     * Select-all-on-focus lets typing replace a prefilled name.
     */
    protected EditText createEditText() {
        // Inflated with no parent, so it has no layout params; onMeasure sets its size explicitly.
        EditText editText = (EditText) LayoutInflater.from(getContext()).inflate(R.layout.edittext, null);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LeDimen.getTextSize());
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setSingleLine();
        editText.setSelectAllOnFocus(true);
        editText.setHint(R.string.common_title);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The background is cleared; the divider drawn in dispatchDraw marks the field's bottom
        // instead.
        LeUI.setBackground(editText, null);
        return editText;
    }

    private void intRes() {
        // Both sizes are computed once here through LeUI.getDensityDimen and are not refreshed on
        // theme change.
        this.mItemHeight = LeUI.getDensityDimen(getContext(), UI_EDITTEXT_HEIGHT);
        this.mContentPadding = LeUI.getDensityDimen(getContext(), UI_CONTENT_PADDING);
        this.mClearBtnDrawable = getResources().getDrawable(R.drawable.edit_clear);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full size offered by both specs regardless of spec mode.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(maxWidth, MeasureSpec.getSize(heightMeasureSpec));
        // The title bar gets a fixed dimen_48 height; the field and folder row take full width at
        // mItemHeight, and the clear button is an mItemHeight square.
        LeUI.measureExactly(this.mTitleBar, maxWidth, getResources().getDimensionPixelOffset(R.dimen.dimen_48));
        LeUI.measureExactly(this.mEditText, getMeasuredWidth(), this.mItemHeight);
        LeUI.measureExactly(this.mEditClearBtn, this.mItemHeight, this.mItemHeight);
        LeUI.measureExactly(this.mFolderPathView, getMeasuredWidth(), this.mItemHeight);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Full screen (no mParent), content starts below the status bar; embedded, it starts at 0.
        int top = this.mParent == null ? LeThemeOldApi.getStatusBarHeight() : 0;
        LeUI.layoutViewAtPos(this.mTitleBar, 0, top);
        top += this.mTitleBar.getMeasuredHeight();
        LeUI.layoutViewAtPos(this.mEditText, 0, top);
        // Right-aligns the clear button with mContentPadding to spare, matching the field's right
        // padding set in applyTheme.
        LeUI.layoutViewAtPos(this.mEditClearBtn, (getMeasuredWidth() - this.mContentPadding) - this.mItemHeight, top);
        LeUI.layoutViewAtPos(this.mFolderPathView, 0, top + this.mItemHeight);
    }

    protected void dispatchDraw(Canvas canvas) {
        // Lines are painted after the children so they sit on top of them.
        super.dispatchDraw(canvas);
        int padding = LeDimen.getPadding();
        // Repeats the vertical arithmetic of onLayout; both must change together.
        int y = this.mParent == null ? LeThemeOldApi.getStatusBarHeight() : 0;
        y += this.mTitleBar.getMeasuredHeight();
        // For example, embedded with a 144 px title bar and mItemHeight 156 px, y is 144, the
        // first line starts at 300 (under the field) and the second at 456 (under the folder row);
        // both begin mPadding from the left and run to the right edge.
        this.mDivideLine.setBounds(padding, y + this.mItemHeight, getMeasuredWidth(), (this.mItemHeight + y) + this.mDivideLine.getIntrinsicHeight());
        this.mDivideLine.draw(canvas);
        this.mDivideLine.setBounds(padding, (this.mItemHeight + y) + this.mItemHeight, getMeasuredWidth(), ((this.mItemHeight + y) + this.mItemHeight) + this.mDivideLine.getIntrinsicHeight());
        this.mDivideLine.draw(canvas);
    }

    public void onClick(View v) {
        // Only the clear button, whose id is 0, is handled.
        if (v.getId() != ID_CLEAR_TITLE) {
            return;
        }
        if (this.mEditText != null) {
            // Emptying the field fires the text watcher, which hides the button because the text
            // is now empty.
            this.mEditText.setText("");
        }
    }

    public void onThemeChanged() {
        super.onThemeChanged();
        applyTheme();
    }

    /**
     * Changes how back and save close the view and whether onLayout and dispatchDraw offset for
     * the status bar; call it before layout to avoid a jump.
     */
    public void setParent(ViewGroup parent) {
        this.mParent = parent;
    }

    /**
     * A null button is ignored.
     */
    public void refreshButtonState(LeIconButton btn, String text, boolean isFocus) {
        // Shown only when the text is non-empty and isFocus is true; every other case hides it.
        if (btn == null) {
            return;
        }
        if (LeUtils.isEmptyString(text)) {
            btn.setVisibility(View.GONE);
        } else if (isFocus) {
            btn.setVisibility(View.VISIBLE);
        } else {
            btn.setVisibility(View.GONE);
        }
    }

    /**
     * Edit mode prefills and selects the folder's own title, retitles the bar and shows the parent
     * folder's name; add mode shows the given item's title as the destination. When no name is
     * found, the root-folder string is shown.
     */
    public void setFolderPathName(LeBookmarkItemModel bookmarkItem) {
        if (this.mFolderPathView != null) {
            String folderName;
            if (isEditFolder()) {
                this.mEditText.setText(bookmarkItem.getTitle());
                this.mEditText.selectAll();
                this.mTitleBar.setTitle(getResources().getString(R.string.edit_folder));
                // Looks up the parent by id; a missing parent falls back to the root-folder label
                // below.
                LeBookmarkSqlModel parentItem = LeBookmarkManager.getInstance().getItemModelById(bookmarkItem.getParent());
                if (parentItem != null) {
                    folderName = parentItem.getTitle();
                } else {
                    folderName = null;
                }
            } else {
                folderName = bookmarkItem.getTitle();
            }
            if (folderName != null) {
                this.mFolderPathView.setFolderName(folderName);
            } else {
                this.mFolderPathView.setFolderName(getResources().getString(R.string.root_folder));
            }
        }
    }

    /**
     * Draws its label, optional arrow icon and folder name directly in onDraw and has no children,
     * so onLayout is empty.
     */
    private class LeFolderPathView extends LeFrameViewGroup implements OnClickListener, LeBookmarkFolderChooserView.LeBookmarkFolderChangeListener {
        /**
         * Corner radius in dp for the pressed background.
         */
        private static final int UI_ROUND_SIZE = 3;
        private Paint mBgPaint;
        private RectF mBgRectF;
        private String mFolderName;
        private Paint mFolderNamePaint;
        private int mFolderNameTextColor;
        private int mFolderNameTextColorEditing;
        private int mRoundSize;
        private Drawable mSeeMoreIcon;
        private Paint mTitlePaint;
        private int mTitleTextColor;
        private int mTitleTextColorPressed;

        public LeFolderPathView(Context context) {
            super(context);
            setWillNotDraw(false);
            initResource();
            applyTheme();
        }

        private void applyTheme() {
            // Also reloads the arrow icon so its tint follows the current theme.
            this.mSeeMoreIcon = LeTheme.getDrawableWithColorFilter("see_more_icon", "settings_option_descript");
            this.mBgPaint.setColor(LeTheme.getColor("AddFolderView_FolderPathView_BackgroundColor_Pressed"));
            this.mTitleTextColor = LeTheme.getColor("AddFolderView_FolderPathView_FolderName_TextColor");
            // Light theme uses the same colour key for title and folder name; dark theme overrides
            // both title colours and the name colour, but not the editing colour read below.
            this.mFolderNameTextColor = LeTheme.getColor("AddFolderView_FolderPathView_FolderName_TextColor");
            this.mTitleTextColorPressed = LeTheme.getColor("AddFolderView_FolderPathView_Title_TextColor_Pressed");
            if (LeThemeManager.getInstance().isDarkTheme()) {
                this.mTitleTextColor = getContext().getResources().getColor(R.color.white);
                this.mTitleTextColorPressed = getContext().getResources().getColor(R.color.white);
                this.mFolderNameTextColor = getContext().getResources().getColor(R.color.common_sub_text);
            }
            this.mFolderNameTextColorEditing = LeTheme.getColor("AddFolderView_FolderPathView_FolderName_TextColor_Editing");
        }

        private void initResource() {
            // Starts on the root-folder label; setFolderPathName replaces it once the row is
            // built.
            setFolderName(getResources().getString(R.string.root_folder));
            // Only add mode makes the row clickable, since a folder being renamed keeps its
            // parent.
            if (LeAddFolderView.this.isAddFolder()) {
                setOnClickListener(this);
            }
            this.mRoundSize = LeUI.getDensityDimen(getContext(), UI_ROUND_SIZE);
            this.mBgRectF = new RectF();
            this.mBgPaint = new Paint();
            this.mBgPaint.setAntiAlias(true);
            this.mBgPaint.setStyle(Paint.Style.FILL);
            this.mTitlePaint = new Paint();
            this.mTitlePaint.setAntiAlias(true);
            this.mTitlePaint.setTextSize((float) LeDimen.getTextSize());
            this.mFolderNamePaint = new Paint();
            this.mFolderNamePaint.setTextSize((float) LeDimen.getSubTextSize());
            this.mFolderNamePaint.setAntiAlias(true);
        }

        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }

        protected void onLayout(boolean changed, int l, int t, int r, int b) {
        }

        /**
         * postInvalidate schedules a redraw, so the new name shows on the next frame.
         */
        private void setFolderName(String folderName) {
            this.mFolderName = folderName;
            postInvalidate();
        }

        /**
         * Opens the folder chooser with this row as its listener: embedded into mParent when there
         * is one (then relaid out), otherwise full screen with the chooser's own animation
         * callback.
         */
        public void onClick(View v) {
            if (LeAddFolderView.this.isAddFolder()) {
                LeControlCenter.getInstance().hideInput();
                if (LeAddFolderView.this.mParent != null) {
                    LeBookmarkFolderChooserView chooserView = new LeBookmarkFolderChooserView(getContext(), LeAddFolderView.this.mParent, LeAddFolderView.this.mCurrentItemModel, this, true);
                    LeAddFolderView.this.mParent.addView(chooserView);
                    LeAddFolderView.this.mParent.requestLayout();
                    return;
                }
                LeBookmarkFolderChooserView chooserView = new LeBookmarkFolderChooserView(getContext(), LeAddFolderView.this.mCurrentItemModel, this, false);
                LeControlCenter.getInstance().showFullScreen(chooserView, chooserView.createCallback());
            }
        }

        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // While pressed a rounded background fills the whole row and the label uses
            // mTitleTextColor; otherwise it uses mTitleTextColorPressed.
            if (isPressed()) {
                this.mTitlePaint.setColor(this.mTitleTextColor);
                this.mBgRectF.set(0.0f, 0.0f, (float) getMeasuredWidth(), (float) getMeasuredHeight());
                canvas.drawRoundRect(this.mBgRectF, (float) this.mRoundSize, (float) this.mRoundSize, this.mBgPaint);
            } else {
                this.mTitlePaint.setColor(this.mTitleTextColorPressed);
            }
            int padding = LeDimen.getPadding();
            int x = padding * 2;
            int y = LeTextUtil.calcYWhenAlignCenter(getMeasuredHeight(), this.mTitlePaint);
            canvas.drawText(getResources().getString(R.string.folder_path_name), (float) x, (float) y, this.mTitlePaint);
            // The arrow icon is right-aligned one padding from the edge and vertically centred,
            // and appears only in add mode.
            if (LeAddFolderView.this.isAddFolder()) {
                int drawableX = (getMeasuredWidth() - LeDimen.getPadding()) - this.mSeeMoreIcon.getIntrinsicWidth();
                int drawableY = (getMeasuredHeight() - this.mSeeMoreIcon.getIntrinsicHeight()) / 2;
                LeUI.drawDrawable(canvas, this.mSeeMoreIcon, drawableX, drawableY);
            }
            if (LeAddFolderView.this.isEditFolder()) {
                this.mFolderNamePaint.setColor(this.mFolderNameTextColorEditing);
            } else {
                this.mFolderNamePaint.setColor(this.mFolderNameTextColor);
            }
            if (this.mFolderName != null) {
                int iconWidth = this.mSeeMoreIcon.getIntrinsicWidth();
                // The name is cut to the room left after three icon widths and five paddings, then
                // right-aligned to end one icon width plus two paddings from the edge. With width
                // 1000, icon 40 and padding 20: the limit is 780, and a 300 px name starts at x
                // 620.
                String text = LeTextUtil.getTruncateEndString(this.mFolderName, this.mFolderNamePaint, ((getMeasuredWidth() - (iconWidth * 3)) - (padding * 5)));
                // The truncated string replaces mFolderName, so later draws start from the
                // shortened text.
                this.mFolderName = text;
                int textWidth = (int) this.mFolderNamePaint.measureText(text);
                int textX = ((getMeasuredWidth() - iconWidth) - (padding * 2)) - textWidth;
                int textY = LeTextUtil.calcYWhenAlignCenter(getMeasuredHeight(), this.mFolderNamePaint);
                int drawX = textX;
                if (LeAddFolderView.this.isEditFolder()) {
                    // Edit mode has no arrow icon, so the name moves right by one icon width to
                    // close the gap: 660 in the example above.
                    drawX = textX + iconWidth;
                }
                canvas.drawText(LeTextUtil.getTruncateEndString(this.mFolderName, this.mFolderNamePaint, textWidth), (float) drawX, (float) textY, this.mFolderNamePaint);
            }
        }

        /**
         * Called by the chooser; the chosen folder becomes mCurrentItemModel, which Save then uses
         * as the parent id for the new folder.
         */
        public void onFolderChange(LeBookmarkItemModel folderItem) {
            LeAddFolderView.this.mCurrentItemModel = folderItem;
            setFolderName(LeAddFolderView.this.mCurrentItemModel.getTitle());
        }

        public void onThemeChanged() {
            super.onThemeChanged();
            applyTheme();
        }
    }

    /**
     * Inflates a shared title layout into itself and connects its back area to a supplied runnable
     * and its save text to the save logic in onClick.
     */
    public class LeAddFolderTitleBar extends RelativeLayout implements LeThemable, OnClickListener {
        private LeSafeRunnable mBackAction;
        private ImageView mIvBack;
        private RelativeLayout mRlBack;
        private TextView mSaveBtn;
        private TextView mTvTitle;

        public LeAddFolderTitleBar(Context context, String title) {
            super(context);
            initView(context, title);
        }

        private void applyTheme() {
            // Returns early if initView has not found the views yet; it is called at the end of
            // initView, after they exist.
            if (this.mSaveBtn != null) {
                if (LeThemeManager.getInstance().isDarkTheme()) {
                    this.mTvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.text_content_night));
                    this.mSaveBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.text_content_night));
                    this.mIvBack.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.setting_back_night));
                    return;
                }
                this.mTvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.text_content));
                this.mSaveBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.text_content));
                this.mIvBack.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.setting_back));
            }
        }

        private void initView(Context context, String title) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_bookmark_title, this, true);
            this.mRlBack = (RelativeLayout) view.findViewById(R.id.rl_back);
            // Back does nothing until setBackAction has supplied a runnable.
            this.mRlBack.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (LeAddFolderTitleBar.this.mBackAction != null) {
                        LeAddFolderTitleBar.this.mBackAction.runSafely();
                    }
                }
            });
            this.mIvBack = (ImageView) view.findViewById(R.id.iv_back);
            this.mTvTitle = (TextView) view.findViewById(R.id.tv_setting_title);
            this.mTvTitle.setText(title);
            this.mSaveBtn = (TextView) view.findViewById(R.id.tv_setting_save);
            this.mSaveBtn.setVisibility(View.VISIBLE);
            this.mSaveBtn.setText(getResources().getString(R.string.common_save));
            // The tag, like the field's tag, lets the save button be found by tag.
            this.mSaveBtn.setTag("bookmark_addfolder_save");
            this.mSaveBtn.setOnClickListener(this);
            applyTheme();
        }

        public void setTitle(String title) {
            this.mTvTitle.setText(title);
        }

        public void onClick(View v) {
            // Empty names show a toast and keep the view open; duplicates under the target folder
            // do the same.
            if (v.equals(this.mSaveBtn)) {
                String newName = LeAddFolderView.this.mEditText.getText().toString();
                if (LeUtils.isEmptyString(newName)) {
                    Toast.makeText(getContext(), R.string.folder_name_is_empty_tip, Toast.LENGTH_SHORT).show();
                    return;
                }
                // With no current item nothing is saved; the code skips to the manage-mode check
                // and then closes the view.
                if (LeAddFolderView.this.mCurrentItemModel != null) {
                    if (LeAddFolderView.this.isAddFolder()) {
                        // Add mode checks for duplicates among the children of the current item,
                        // the folder the new one goes into.
                        if (LeBookmarkManager.containFolderWidthTitle(LeAddFolderView.this.mCurrentItemModel.getId(), newName)) {
                            Toast.makeText(getContext(), R.string.folder_same_name_tip, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        LeBookmarkManager.getInstance().addFolder(LeAddFolderView.this.mCurrentItemModel.getId(), newName);
                    } else if (LeAddFolderView.this.isEditFolder()) {
                        // Edit mode checks among the siblings, under the folder's parent, before
                        // renaming it by id.
                        if (LeBookmarkManager.containFolderWidthTitle(LeAddFolderView.this.mCurrentItemModel.getParent(), newName)) {
                            Toast.makeText(getContext(), R.string.folder_same_name_tip, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        LeBookmarkManager.getInstance().editFolder(LeAddFolderView.this.mCurrentItemModel.getId(), newName);
                    }
                    LeUserCenterManager.getInstance().startSyncBookMarksData(false);
                    // After a save, a registered listener takes over and the view does not close
                    // itself here; otherwise it closes the same way back does.
                    if (LeAddFolderView.this.mFolderChangeListener != null) {
                        LeAddFolderView.this.mFolderChangeListener.onAddFolder(LeAddFolderView.this.mCurrentItemModel);
                    } else if (LeAddFolderView.this.mParent != null) {
                        LeAddFolderView.this.mParent.removeView(LeAddFolderView.this);
                        LeControlCenter.getInstance().hideInput();
                    } else {
                        LeControlCenter.getInstance().backFullScreenAndHideInput();
                    }
                }
                // Leaves the bookmark manage mode if it is active, after a save and also when
                // nothing was saved.
                if (LeBookmarkManager.sInManage) {
                    LeBookmarkManager.getInstance().exitManageView();
                }
                // With a current item and no mParent, closing was already handled above by the
                // listener or the full-screen back, so it returns here; otherwise the view closes
                // by mode.
                if (LeAddFolderView.this.mCurrentItemModel != null && LeAddFolderView.this.mParent == null) {
                    return;
                }
                if (LeAddFolderView.this.mParent != null) {
                    LeAddFolderView.this.mParent.removeView(LeAddFolderView.this);
                    LeControlCenter.getInstance().hideInput();
                } else {
                    LeControlCenter.getInstance().backFullScreenAndHideInput();
                }
            }
        }

        public void onThemeChanged() {
            applyTheme();
        }

        /**
         * Must be set before back is tapped; the owning view sets it in initView.
         */
        public void setBackAction(LeSafeRunnable backAction) {
            this.mBackAction = backAction;
        }
    }

    /**
     * Called after a successful save with the current item model: the destination folder in add
     * mode, the renamed folder in edit mode.
     */
    public interface LeAddFolderChangeListener {
        void onAddFolder(LeBookmarkItemModel leBookmarkItemModel);
    }
}
