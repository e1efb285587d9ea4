/*
 * Shows a scrollable debug list of named theme colours and lets the user type new hex values for
 * them. Each row holds a swatch, an editable hex field and the colour name, and is backed by a
 * model whose text is updated as the user types. Pressing the titlebar button parses every row
 * into the static sColorMap, sets DEBUG, rebuilds the rows from LeTheme and asks the theme manager
 * to re-theme the root view. getColor exposes the stored values by name to other code.
 */
package com.lenovo.browser.tester;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeLinearLayout;
import com.lenovo.browser.core.ui.LeScrollView;
import com.lenovo.browser.core.ui.LeTextButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.framework.ui.LePaddingFrameTitlebar;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.theme.view.LeThemeOldApi;

import java.util.HashMap;

public class LeColorDebugView extends LeLinearLayout {
    private LeColorDebugTitlebar mTitlebar;

    /**
     * Static, so the values outlive this view and are shared by every instance; keyed by the
     * colour name, holding the parsed ARGB int.
     */
    public static HashMap<String, Integer> sColorMap = new HashMap<String, Integer>();
    /**
     * Set to true on the first apply; nothing in this class sets it back to false.
     */
    public static boolean DEBUG = false;

    /**
     * The order here is the order of the rows, and every name is at least five characters long,
     * which getBgColor relies on.
     */
    public String[] COLOR_NAME_SET = {
        "wallpaper_color",
        "home_text",
        "statusbar_bg",
        "titlebar_bg",
        "titlebar_icon",
        "titlebar_divide_line",
        "titlebar_hint_text",
        "titlebar_text",
        "titlebar_progress_color",
        "titlebar_progress_second_color",

        "toolbar_bg",
        "toolbar_icon",
        "toolbar_icon_pressed",
        "toolbar_icon_disabled",
        "suggest_toolbar_bg",
        "suggest_toolbar_text",
        "suggest_toolbar_text_pressed",

        "menu_bg",
        "menu_item_icon",
        "menu_item_icon_pressed",
        "menu_item_icon_disabled",
        "menu_item_icon_focused",

        "feature_wallpaper_color",
        "feature_titlebar_bg",
        "feature_titlebar_text",
        "feature_titlebar_icon",

        "dialog_title_text",
        "dialog_content_text",
        "dialog_button_cancel",
        "dialog_button_confirm",

        "progressbar_slot",
        "progressbar_progress",
        "progressbar_disable",
        
        "common_theme",
        "common_text",
        "common_sub_text",
        "common_select",
        "common_title",
        "common_sub_title",
        "common_press_bg",
        "common_focused",
        "common_focused_bg",
        "common_contrast",
        "common_splitline",
        "common_disable",
        "common_background",
        "common_indicator",
        "common_item_bg",
        "common_button_text",
        "common_text_hint",

        "multiwin_bg",
        "multiwin_button_text",
        "multiwin_bar_text",
        "multiwin_bar_sub_text",
        "multiwin_bar_text_selected",
    };

    /**
     * Returns 0 for an unknown name, which is the same value as a stored fully transparent black
     * ("00000000"), so callers cannot tell the two apart.
     */
    public static int getColor(String key) {
        if (sColorMap.containsKey(key)) {
            return sColorMap.get(key);
        }

        return 0;
    }

    public LeColorDebugView(Context context) {
        super(context);

        setOrientation(VERTICAL);

        // The titlebar must exist before the save listener is attached and before onMeasure runs,
        // since both use mTitlebar.
        mTitlebar = new LeColorDebugTitlebar(getContext(), "颜色调试");
        mTitlebar.setBackAction(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                // Focus is moved onto the titlebar after leaving so that no edit field keeps
                // focus.
                LeControlCenter.getInstance().backFullScreen();
                mTitlebar.requestFocus();
            }
        });

        mTitlebar.getSaveButton().setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                saveChange();
            }
        });

        addView(mTitlebar);

        // The same fill-parent params are used for the scroll view and for the inner list.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

        LeScrollView scrollView = new LeScrollView(getContext());

        addView(scrollView, params);

        // mLinearLayout must be created before loadItems, which clears and fills it.
        mLinearLayout = new LeLinearLayout(getContext());
        mLinearLayout.setOrientation(VERTICAL);
        scrollView.addView(mLinearLayout, params);

        loadItems();

        // Called last so the wallpaper is applied once the children are in place.
        onThemeChanged();
    }

    private class LeColorDebugTitlebar extends LePaddingFrameTitlebar {
        private LeTextButton mSaveButton = new LeTextButton(getContext(), "应用");

        public LeColorDebugTitlebar(Context context, String title) {
            super(context, title);
            mSaveButton.setFocusable(true);
            LeColorDebugTitlebar.this.addView(mSaveButton);
            onThemeChanged();
        }

        public View getSaveButton() {
            return mSaveButton;
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);

            int x = getMeasuredWidth() - LeDimen.getPadding() - mSaveButton.getMeasuredWidth();
            // Centres the button in the area below the top padding: with paddingTop 24, height 104
            // and a 32 px button, y = (24 + 104 - 32) / 2 = 48, so the button spans 48 to 80
            // around the midpoint 64.
            int y = (getPaddingTop() + getMeasuredHeight() - mSaveButton.getMeasuredHeight()) / 2;

            LeUI.layoutViewAtPos(mSaveButton, x, y);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The button is forced to 60 by 32 dp after the titlebar's own measure pass, and
            // onLayout then places it one padding in from the right edge.
            int width = LeUI.getDensityDimen(getContext(), 60);
            int height = LeUI.getDensityDimen(getContext(), 32);

            LeUI.measureExactly(mSaveButton, width, height);
        }
        
        @Override
        public void onThemeChanged() {
            super.onThemeChanged();
            // may be called from the super constructor before the button exists
            if (mSaveButton != null) {
                mSaveButton.setTextSize(LeDimen.getTextSize());
                mSaveButton.setTextColor(LeThemeOldApi.getTitleBarTextStateColor());
            }
        } 
    }

    private LeLinearLayout mLinearLayout;
    private void loadItems() {
        // Clearing first lets saveChange call this again without duplicating rows.
        mLinearLayout.removeAllViews();

        final int padding = LeDimen.getPadding();
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LeDimen.getTextSize());
        textView.setTextColor(LeThemeOldApi.getTextColor());
        textView.setPadding(padding, padding, padding, padding);
        // The hint text is always child 0, which is why saveChange starts its loop at index 1.
        mLinearLayout.addView(textView);

        textView.setText("注意：颜色调试可以改变大部分的颜色，部分背景色是通过Drawable实现，暂不支持改变");

        LeItemModel model = null;
        for (int i = 0; i < COLOR_NAME_SET.length; i++) {
            model = new LeItemModel();
            model.mName = COLOR_NAME_SET[i];
            // Always 8 hex digits with leading zeros kept, so 0x00336699 becomes "00336699".
            // saveChange parses that back after adding "#".
            model.mColorName = String.format("%08x", LeTheme.getColor(COLOR_NAME_SET[i]));
            // mColor only drives the swatch and is read once here; typing in the field changes
            // mColorName but not the swatch until the list is rebuilt.
            model.mColor = LeTheme.getColor(COLOR_NAME_SET[i]);

            LeItemView itemView = new LeItemView(getContext());
            itemView.setModel(model);
            mLinearLayout.addView(itemView);
        }
    }

    private void saveChange() {
        // Moving focus to the button takes it away from any edit field, whose focus listener then
        // hides the soft keyboard.
        mTitlebar.getSaveButton().requestFocus();

        DEBUG = true;

        // child 0 is the hint text, the item rows follow
        for(int i = 1; i < mLinearLayout.getChildCount(); i++) {
            try {
                LeItemView itemView = (LeItemView) mLinearLayout.getChildAt(i);
                LeItemModel model = itemView.getModel();
                // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB", so "ff336699" gives
                // 0xFF336699 and "336699" gives an opaque 0xFF336699 too; other lengths or non-hex
                // text throw and the row is left out of the map.
                int color = Color.parseColor("#" + model.mColorName);
                sColorMap.put(model.mName, color);
            } catch (Exception e) {
                // entries that are not valid colours are skipped
            }
        }

        // Rows are rebuilt from LeTheme.getColor so the swatches and fields show the theme's
        // current values.
        loadItems();
        LeThemeManager.changeTheme(LeControlCenter.getInstance().getRootView());
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);

        // After the default pass the titlebar is measured again at the exact width given to this
        // view.
        LeUI.measureExactly(mTitlebar, width, 0);
    }

    private class LeItemView extends LeLinearLayout {
        private static final int UI_COLOR_RECT_SIZE = 16;
        private static final int UI_EDITTEXT_WIDTH = 100;

        private TextView mTextView;
        private EditText mEditText;
        private int mRectSize;
        private Rect mRect;
        private Drawable mDivideLine;
        private Paint mPaint;
        private LeItemModel mModel;

        public LeItemView(Context context) {
            super(context);

            mEditText = (EditText) LayoutInflater.from(getContext()).inflate(R.layout.edittext, null);

            addView(mEditText);

            mTextView = new TextView(getContext());
            addView(mTextView);

            mRect = new Rect();
            // The swatch is a square of 16 dp on each side.
            mRectSize = LeUI.getDensityDimen(getContext(), UI_COLOR_RECT_SIZE);

            mPaint = new Paint();
            // LinearLayout skips onDraw by default; this turns drawing back on so the tint, swatch
            // and divider are painted.
            setWillNotDraw(false);

            onThemeChanged();
        }

        // faint background tint derived from the name prefix, so related names share a tint
        private int getBgColor() {
            // hashCode % 3579 lies in -3578..3578, so after Math.abs the value is 0..3578; only
            // the first five characters count, so "menu_bg" and "menu_item_icon" get the same
            // tint.
            int hash = Math.abs(mModel.mName.substring(0, 5).hashCode() % 3579);
            int r = (hash * 11) % 255;
            int g = (hash * 19) % 255;
            int b = (hash * 29) % 255;

            // For hash 100 this gives r = 1100 % 255 = 80, g = 1900 % 255 = 115, b = 2900 % 255 =
            // 95, drawn at alpha 20 of 255.
            return Color.argb(20, r, g, b);
        }

        public LeItemModel getModel() {
            return mModel;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            canvas.drawColor(getBgColor());

            int padding = LeDimen.getPadding();
            // The swatch sits one padding in from the left and is centred vertically in the row.
            final int top = (getMeasuredHeight() - mRectSize) / 2;
            final int left = padding;
            mRect.set(left, top, left + mRectSize, top + mRectSize);

            mPaint.setColor(mModel.mColor);
            canvas.drawRect(mRect, mPaint);

            // The divider is drawn along the bottom edge at its intrinsic height, across the full
            // row width.
            int y = getMeasuredHeight() - mDivideLine.getIntrinsicHeight();
            mDivideLine.setBounds(0, y, getMeasuredWidth(), y + mDivideLine.getIntrinsicHeight());
            mDivideLine.draw(canvas);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // The field starts after the left padding, the swatch and one more padding; with a 32
            // px swatch and 16 px padding x is 64.
            int x = mRectSize + LeDimen.getPadding() * 2;
            int y = (getMeasuredHeight() - mEditText.getMeasuredHeight()) / 2;

            LeUI.layoutViewAtPos(mEditText, x, y);

            int x2 = x + mEditText.getMeasuredWidth() + LeDimen.getPadding();
            y = (getMeasuredHeight() - mTextView.getMeasuredHeight()) / 2;

            LeUI.layoutViewAtPos(mTextView, x2, y);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = LeDimen.getListItemSingleLineHeight();

            int eWidth = LeUI.getDensityDimen(getContext(), UI_EDITTEXT_WIDTH);
            int eHeight = LeDimen.getTextViewHeight(getContext());
            LeUI.measureExactly(mEditText, eWidth, eHeight);

            // Four paddings are taken off: two before the field, one between field and name, one
            // at the right edge. With width 720, field 200, swatch 32 and padding 16, the name
            // gets 424 px from x2 = 280 to 704, which is 16 px short of 720.
            int tWidth = width - eWidth - LeDimen.getPadding() * 4 - mRectSize;
            LeUI.measureExactly(mTextView, tWidth, eHeight);

            // The row height is fixed by the theme's single-line item height, whatever height the
            // parent offers.
            setMeasuredDimension(width, height);
        }

        @Override
        public void onThemeChanged() {
            final int padding = LeDimen.getPadding(2);
            mEditText.setBackgroundDrawable(LeTheme.getDrawable("edittext_bg"));
            mEditText.setPadding(padding, padding, padding, padding);
            mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LeDimen.getTextSize());
            // Each edit is written straight into the model as plain text, so saveChange reads what
            // was typed without touching the views.
            mEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable editable) {
                    mModel.mColorName = editable.toString();
                }

                @Override
                public void beforeTextChanged(CharSequence sequence, int start,
                        int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence sequence, int start,
                        int before, int count) {
                }

            });

            mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // The 200 ms delay moves the cursor to the end of the text once the field
                        // has finished taking focus.
                        postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                mEditText.setSelection(mEditText.length());
                            }

                        }, 200);
                    } else {
                        // Losing focus, for example when the apply button takes it, closes the
                        // soft keyboard.
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }

            });
            mEditText.setTextColor(LeThemeOldApi.getTextColor());

            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LeDimen.getTextSize());
            mTextView.setTextColor(LeThemeOldApi.getTextColor());
            mTextView.setGravity(Gravity.CENTER_VERTICAL);

            // Read here so the divider follows the current theme; onDraw expects it to be set,
            // which the constructor ensures by calling this method.
            mDivideLine = LeTheme.getDrawable("divide_line");
        }

        public void setModel(LeItemModel model) {
            // mModel has to be assigned before setText, because setText fires the watcher that
            // writes into mModel.
            mModel = model;
            mEditText.setText(mModel.mColorName);
            mTextView.setText(mModel.mName);

        }
    }

    /**
     * Holds one row's colour name, the hex text being edited, and the colour value read when the
     * list was built.
     */
    private class LeItemModel {
        public String mName;
        public String mColorName;
        public int mColor = 0;
    }

    @Override
    public void onThemeChanged() {
        LeTheme.setFeatureWallpaper(this);
    }
}
