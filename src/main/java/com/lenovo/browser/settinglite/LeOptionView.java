/*
 * Vertical settings panel that shows a single-choice list of options in a scroll view, with a
 * description text below it. setOption must be called after construction: it stores the option
 * value and a change listener, builds one checkable row per option, and marks the row holding the
 * current value. A click on a row checks only that row and reports its position to the listener.
 * Down-arrow presses that find no further focus target go to an optional listener, so focus can
 * leave the panel.
 */
package com.lenovo.browser.settinglite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.FocusFinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeLinearLayout;
import com.lenovo.browser.core.ui.LeScrollView;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;

public class LeOptionView extends LeLinearLayout implements View.OnClickListener {
	/**
	 * Holds the options and the current selection; it is null until setOption runs, so
	 * loadChooserItems must not be called before that.
	 */
	LeItemValue.LeOptionValue mOptionValue;
	private LeItemView.LeItemViewListener mValueListener;
	private LeScrollView mScrollView;
	private LeGroupView mGroup;
	private TextView mQuoteView;
	private LeSettingChooserListenerChangedListener mListener;
	private static final int QUOTE_TOP_PADDING = 6;
	private static final int QUOTE_TEXT_SIZE = 12;
	
	public LeOptionView(Context context) {
		super(context);
		setTag("setting_option_view");
		initViews();
		setOrientation(LinearLayout.VERTICAL);
		applyTheme();
	}
	
	/**
	 * Recolors the description, refits the group's margin to the divider's current height, and
	 * picks the background by night mode. It runs from the constructor and on every theme change.
	 */
	private void applyTheme() {
		mQuoteView.setTextColor(LeTheme.getColor("Settings_OptionView_QuoteView_TextColor"));
		Drawable divideLine = LeTheme.getDrawable("divide_line");
		int lineHeight = divideLine.getIntrinsicHeight();
		// shift the group up by the divider height so it overlaps the divider line
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, -lineHeight, 0, 0);
		mGroup.setLayoutParams(params);
		
		if (LeThemeManager.getInstance().isNightTheme()) {
			setBackgroundResource(R.color.black);
		} else {
			LeUI.setBackground(this,LeTheme.getFeatureWallpaper());
		}
		
		LeUI.setBackground(mGroup, LeTheme.getDrawable("unit_bg"));
	}
	
	/**
	 * The scroll view is added before the description, so in this vertical layout the description
	 * sits below the options. The description's top margin is a density-scaled 6, and its other
	 * margins use the standard padding.
	 */
	private void initViews() {
		int padding = LeDimen.getPadding();
		LinearLayout.LayoutParams quoteLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		quoteLp.setMargins(padding, LeUI.getDensityDimen(getContext(), QUOTE_TOP_PADDING), padding, padding);
		mGroup = new LeGroupView(getContext());
		mScrollView = new LeScrollView(getContext());
		addView(mScrollView);
		mScrollView.addView(mGroup);
		mQuoteView=new TextView(getContext());
		mQuoteView.setGravity(Gravity.LEFT);
		mQuoteView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,QUOTE_TEXT_SIZE);
		addView(mQuoteView, quoteLp);
	}
	
	private void loadChooserItems() {
		int count = mOptionValue.mOptions.size();
		for(int i=0;i<count;i++) {
			LeItemValue.LeOptionItem item = mOptionValue.mOptions.get(i);
			OptionItemView optionItemView = new OptionItemView(getContext(),item.mText,item.mAppendText);
            optionItemView.setId(0);
			optionItemView.setClickable(true);
			optionItemView.setOnClickListener(this);
			// This is an identity comparison: a row is checked only when its option is the very
			// object held as the current value, not an equal copy.
			if (mOptionValue.mValueItem == item) {
				optionItemView.setChecked(true);
			} else {
				optionItemView.setChecked(false);
			}
			// Position and list size are passed back to the base row view through getIndex and
			// getGroupSize.
			optionItemView.setIndex(i);
			optionItemView.setGroupSize(count);
			optionItemView.onThemeChanged();
			mGroup.addView(optionItemView);
		}
		// Focus goes to the first row so that keypad navigation starts there. It is skipped for an
		// empty list, where getChildAt(0) would return null.
		if (mOptionValue.mOptions.size()>0){
			mGroup.getChildAt(0).requestFocus();
		}

	}
	
	public void setOption(LeItemValue.LeOptionValue optionValue,LeItemView.LeItemViewListener listener) {
		this.mOptionValue = optionValue;
		this.mValueListener = listener;
		loadChooserItems();
		String des = mOptionValue.mDescription;
		// A null description leaves the text view unchanged.
		if(des != null){
			mQuoteView.setText(des);		
		}
	}
	
	public boolean dispatchKeyEvent(KeyEvent event) {
        // Children get the key first; only keys they leave unhandled reach executeKeyEvent.
        if(super.dispatchKeyEvent(event)) {
            return true;
        }else{
            return executeKeyEvent(event);
        }
    }
	
	public boolean executeKeyEvent(KeyEvent event) {
		View currentFocused = findFocus();
    	if(event.getAction() == KeyEvent.ACTION_DOWN){
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
                FocusFinder focusFinder = FocusFinder.getInstance();
                View newFocused = focusFinder.findNextFocus(this,
                		currentFocused, View.FOCUS_DOWN);
                // Reached when down is pressed on the last focusable row. It returns the
                // listener's answer, or false when there is no listener; every other key and every
                // key-up returns false.
                if (null == newFocused) {
                	if(mListener != null){
                		return mListener.onHandleDownFocused();
                	}	
                }
            }
    	}
		return false;
	}

	@Override
	public void onClick(View view) {
		// Every row's check state is reset so that exactly one row is checked, then the tree is
		// invalidated to redraw the check marks. The reported value is the clicked row's child
		// position, which matches its option's index in mOptions because the rows were added in
		// list order.
		int childCount=mGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			OptionItemView child = (OptionItemView)mGroup.getChildAt(i);
			if (mGroup.getChildAt(i).equals(view)) {
				child.setChecked(true);
			} else{
				child.setChecked(false);
			}
		}
		LeUI.forceChildrenInvalidateRecursively(this);
		if (mValueListener != null) {
			int index=mGroup.indexOfChild(view);
			mValueListener.valueChanged(index);
		}
	}

	/**
	 * Row that shows only a left-aligned title, with no arrow, tag, description or detail; when
	 * checked it also draws a check mark near its right edge.
	 */
	public class OptionItemView extends LeItemBaseView {
		private String mTitle;
		private boolean mIsCheck = false;
		private Drawable mCheckMark;
		private int mIndex;
		private int mGroupSize;
		
		public OptionItemView(Context context,String text,String detail) {
			super(context);
			mTitle = text;
			setFocusable(true);
			applyTheme();
		}
		
		private void applyTheme() {
			mCheckMark = LeTheme.getDrawableWithColorFilter("checkmark","common_indicate_button");
		}

		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);		
			if(mIsCheck ) {
				// Example: a 720px wide row, a 48px mark and 24px padding put the mark's left edge
				// at 648. The top value centers the mark vertically.
				int right = getMeasuredWidth() - mCheckMark.getIntrinsicWidth() - LeDimen.getPadding();
				int top = (getMeasuredHeight() - mCheckMark.getIntrinsicHeight())/2;
				LeUI.drawDrawable(canvas, mCheckMark, right, top);
			}	
		}
		
		public void setChecked(boolean checked){
    		mIsCheck = checked;
    		// postInvalidate lets the redraw be requested from any thread.
    		postInvalidate();
    	}

		@Override
		protected boolean isTitleCenter() {
			return false;
		}

		@Override
		public String getTitle() {
			return mTitle;
		}

		@Override
		protected String getDescript() {
			return "";
		}

		@Override
		protected String getDetail() {
			return "";
		}

		@Override
		protected boolean isShowArrow() {
			return false;
		}

		@Override
		protected boolean isShowTag() {
			return false;
		}
		
		public void onThemeChanged() {
			super.onThemeChanged();
			applyTheme();
		}
		
		public void setIndex(int index){
			mIndex = index;
		}

		@Override
		protected int getIndex() {
			return mIndex;
		}

		@Override
		protected int getGroupSize() {
			return mGroupSize;
		}
		
		public void setGroupSize(int size){
			mGroupSize = size;
		}
	}
	
	@Override
	public void onThemeChanged() {
		applyTheme();
	}
	/**
	 * Lets a host take focus when the down arrow runs past the last row; return true to consume
	 * the key.
	 */
	public interface LeSettingChooserListenerChangedListener{
		boolean onHandleDownFocused();
	}
	public void setListener(LeSettingChooserListenerChangedListener listener) {
		this.mListener = listener;
	}
}
