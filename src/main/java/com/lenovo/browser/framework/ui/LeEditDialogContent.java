/*
 * Lays out a dialog body with two single-line text fields stacked under the inherited title area,
 * and hides the inherited message view. Measuring sets each field to the dialog width minus a
 * margin on each side and to a themed text height. The body's height is the title, the button area
 * and one or two line heights. Layout centres each field horizontally and vertically within its
 * own line. The line, margin and field heights come from applyTheme, which runs at construction
 * and on every theme change, so the next measure uses fresh values.
 */
package com.lenovo.browser.framework.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;

@SuppressLint("NewApi")
public class LeEditDialogContent extends LeFrameDialogContent {

	protected EditText mEditText1;
	protected EditText mEditText2;
	/**
	 * Decides whether measuring reserves a second line; change it through setHasSecondEditText so
	 * the field's visibility stays in step.
	 */
	protected boolean mHasSecondEditText = true;
	protected int mLineHeight;
	protected int mEditTextMargin;
	protected int mEditTextHeight;
	protected int mEditTextWidth;
	
	/**
	 * Given in density-independent units and converted to pixels before it is used as the fields'
	 * horizontal padding.
	 */
	protected static final int UI_TEXT_PADDING = 12;
	
	public LeEditDialogContent(Context context) {
		this(context, true);
	}

	public LeEditDialogContent(Context context,
			boolean focusInput) {
		super(context);
		initViews(focusInput);
		// Must follow initViews, because the field styling in applyTheme is skipped while the
		// fields are null.
		applyTheme();
	}

	private void initViews(boolean focusInput) {
		mEditText1 = createEditText();
		mEditText1.setTag("dialog_edittext1");
		addView(mEditText1);
		
		mEditText2 = createEditText();
		mEditText2.setTag("dialog_edittext2");
		addView(mEditText2);
		int padding = LeUI.getDensityDimen(getContext(), UI_TEXT_PADDING);
		mEditText1.setPadding(padding, 0, padding, 0);
		mEditText2.setPadding(padding, 0, padding, 0);
		mMessageView.setVisibility(GONE);
		
		// With focusInput, the first field takes focus and opens the soft keyboard, and a posted
		// task selects all its text 100 ms later instead of at once.
		if (focusInput) {
			mEditText1.requestFocus();
			LeUtils.showInputMethod(mEditText1);
			mEditText1.postDelayed(new LeSafeRunnable() {
				
				@Override
				public void runSafely() {
					mEditText1.selectAll();
				}
			}, 100);
		}
	}
	
	protected EditText createEditText(){
		// Inflated without a parent, so layout attributes on the layout's root are ignored and the
		// size comes from onMeasure.
		EditText t = (EditText) LayoutInflater.from(getContext()).inflate(R.layout.edittext, null);
		t.setSingleLine();
		t.setSelectAllOnFocus(true);
		return t;
	}
	
	protected TextView createLabel(){
		TextView label = new TextView(getContext());
		// The label text is right-aligned and vertically centred within its bounds.
		label.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		return label;
	}
	
	public EditText getEditText1() {
		return mEditText1;
	}
	public EditText getEditText2() {
		return mEditText2;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		int left = (getMeasuredWidth() - mEditText1.getMeasuredWidth()) / 2;
		int top = mTitleHeight + (mLineHeight - mEditTextHeight) / 2;
		LeUI.layoutViewAtPos(mEditText1, left, top);
		
		left = (getMeasuredWidth() - mEditText2.getMeasuredWidth()) / 2;
		// The second field sits one full line lower and is positioned whatever mHasSecondEditText
		// says.
		top += mLineHeight;
		LeUI.layoutViewAtPos(mEditText2, left, top);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// mWidth comes from the parent's measure. With mWidth 600 and margin 24, each field is 552
		// wide.
		mEditTextWidth = mWidth - 2*mEditTextMargin;
		LeUI.measureExactly(mEditText1, mEditTextWidth, mEditTextHeight);
		LeUI.measureExactly(mEditText2, mEditTextWidth, mEditTextHeight);
		
		int height = mTitleHeight + mButtonHeight
				+ (mHasSecondEditText ? 2*mLineHeight : mLineHeight);
		setMeasuredDimension(mWidth, height);
	}

	@Override
	public void onThemeChanged() {
		super.onThemeChanged();
		applyTheme();
	}
	
	private void applyTheme(){
		// The metrics are reread here, so a theme change alters sizes at the next measure.
		mLineHeight = LeDimen.getListItemSingleLineHeight();
		mEditTextMargin = LeDimen.getPadding();
		mEditTextHeight = LeDimen.getTextViewHeight();
		if (mEditText1 != null && mEditText2 != null) {
			mEditText1.setTextColor(LeTheme.getColor("EditDialogContent_EditText_TextColor"));
			mEditText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, LeDimen.getTextSize());
			mEditText2.setTextColor(LeTheme.getColor("EditDialogContent_EditText_TextColor"));
			mEditText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, LeDimen.getTextSize());
			// setBackground exists from API 16; older versions fall back to setBackgroundDrawable.
			if (LeMachineHelper.getSDKVersionInt() >= Build.VERSION_CODES.JELLY_BEAN) {
				mEditText1.setBackground(LeTheme.getDrawable("button_bg"));
				mEditText2.setBackground(LeTheme.getDrawable("button_bg"));
			} else {
				mEditText1.setBackgroundDrawable(LeTheme.getDrawable("button_bg"));
				mEditText2.setBackgroundDrawable(LeTheme.getDrawable("button_bg"));
			}
		}
	}

	/**
	 * The new value affects the height only at the next onMeasure. The second field is shown with
	 * VISIBLE or taken out of layout with GONE.
	 */
	public void setHasSecondEditText(boolean hasSecondEditText){
		mHasSecondEditText = hasSecondEditText;
		if (hasSecondEditText) {
			mEditText2.setVisibility(VISIBLE);
		}
		else {
			mEditText2.setVisibility(GONE);
		}
	}
}
