/*
 * Shows a themed error screen inside a scroll container, with LeErrorPage holding a single
 * LeErrorPageContent child and repainting its own background when the theme changes. The content
 * view turns fixed sizes into pixels once in initResources, builds a title, a cause heading, a
 * cause list and refresh and back buttons in initViews, then sets colours, text sizes and padding
 * in applyTheme. onMeasure measures the children and adds up a total height, and onLayout places
 * them top to bottom using the same spacing. onDraw draws a divider under the title.
 */
package com.lenovo.browser.explornic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.ui.LeScrollView;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.framework.ui.LeCommonButton;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;

public class LeErrorPage extends LeScrollView {

	private LeErrorPageContent mContent;

	public LeErrorPage(Context context) {
		super(context);
		initViews();
		applyTheme();
	}

	private void applyTheme() {
		setBackgroundColor(LeTheme.getColor("ErrorPage_BackgroundColor"));
	}

	private void initViews() {
		mContent = new LeErrorPageContent(getContext());
		addView(mContent);
	}

	/**
	 * The background colour is set once in the constructor, so it has to be read again here when
	 * the theme changes.
	 */
	@Override
	public void onThemeChanged() {
		super.onThemeChanged();
		applyTheme();
	}

	public void test() {
		LeLog.i("test");
	}

	/**
	 * Places every child itself in onLayout with LeUI.layoutViewAtPos, so each spacing step in
	 * onLayout must also be added in onMeasure.
	 */
	private class LeErrorPageContent extends LeFrameViewGroup implements OnClickListener {

		/**
		 * Sizes are raw values that initResources turns into pixels with LeUI.getDensityDimen
		 * before they are used.
		 */
		private static final int UI_SCREEN_MIN_WIDTH = 320;
		private static final int UI_TITLE_PADDING_TOP = 90;
		private static final int UI_PIC_PADDING_TOP = 73;
		private static final int UI_PIC_PADDING_BOTTOM = 15;
		private static final int UI_PIC_HEIGHT_WIDTH = 140;
		private static final int UI_CAUSE_PADDING_LEFT = 60;
		private static final int UI_CAUSE_GAP = 10;
		private static final int UI_BUTTON_PADDING_TOP = 30;
		private static final int UI_BUTTON_HEIGHT = 36;
		private static final int UI_BUTTON_WIDTH = 124;
		private static final int UI_BUTTON_GAP = 12;
		private static final int UI_BOTTOM = 5;

		private TextView mTitleView;
		private TextView mCauseTitleView;
		private TextView mCauseListView;
		private LeCommonButton mRefreshButton;
		private LeCommonButton mBackButton;
		private Paint mPaint;

		/**
		 * Read from LeDimen in applyTheme rather than initResources, so it picks up theme changes.
		 * It sets the gap under the title in onMeasure, onLayout and onDraw.
		 */
		private int mPadding;
		private int mTitlePaddingTop;
		private int mCasePaddingL;
		private int mCaseGap;
		private int mButtonPaddingTop;
		private int mButtonWidth;
		private int mButtonHeight;
		private int mButtonGap;
		private int mBottom;

		public LeErrorPageContent(Context context) {
			super(context);

			// A ViewGroup skips onDraw by default, and without this call the divider line would
			// never be drawn.
			setWillNotDraw(false);
			// As a clickable view, it takes taps that land between its children.
			setClickable(true);
			// Order matters: applyTheme dereferences mPaint from initResources and the views from
			// initViews, so calling it earlier would throw a NullPointerException.
			initResources();
			initViews();
			applyTheme();
		}

		private void applyTheme() {
			mPadding = LeDimen.getPadding();
			mPaint.setColor(LeTheme.getColor("ErrorPage_Content_TextColor"));
			mTitleView.setTextColor(LeTheme.getColor("ErrorPage_Content_TitleView_TextColor"));
			mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LeDimen.getTitleSize());
			mCauseTitleView.setTextColor(LeTheme.getColor("ErrorPage_Content_CauseTitleView_TextColor"));
			mCauseTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LeDimen.getSubTextSize());
			mCauseListView.setTextColor(LeTheme.getColor("ErrorPage_Content_CauseListView_TextColor"));
			mCauseListView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LeDimen.getSubTextSize());
			mRefreshButton.setTextColor(LeTheme.getColor("ErrorPage_Content_RefreshButton_TextColor"));
			mRefreshButton.setTextPressedColor(LeTheme.getColor("ErrorPage_Content_RefreshButton_TextColor_Pressed"));
			mBackButton.setTextColor(LeTheme.getColor("ErrorPage_Content_BackButton_TextColor"));
			mBackButton.setTextPressedColor(LeTheme.getColor("ErrorPage_Content_BackButton_TextColor_Pressed"));
			// The button backgrounds are only set in the light theme, and switching to dark keeps
			// whatever background was last applied.
			if (!LeThemeManager.getInstance().isDarkTheme()) {
				LeUI.setBackground(mRefreshButton, getResources().getDrawable(
						R.drawable.raw_button_bg));
				LeUI.setBackground(mBackButton, getResources().getDrawable(
						R.drawable.raw_button_bg));
			}
		}

		private void initResources() {
			// Computed once at construction. applyTheme does not recompute them.
			mTitlePaddingTop = LeUI.getDensityDimen(getContext(), UI_TITLE_PADDING_TOP);
			mCasePaddingL = LeUI.getDensityDimen(getContext(), UI_CAUSE_PADDING_LEFT);
			mCaseGap = LeUI.getDensityDimen(getContext(), UI_CAUSE_GAP);
			mButtonPaddingTop = LeUI.getDensityDimen(getContext(), UI_BUTTON_PADDING_TOP);
			mButtonHeight = LeUI.getDensityDimen(getContext(), UI_BUTTON_HEIGHT);
			mButtonWidth = LeUI.getDensityDimen(getContext(), UI_BUTTON_WIDTH);
			mButtonGap = LeUI.getDensityDimen(getContext(), UI_BUTTON_GAP);
			mBottom = LeUI.getDensityDimen(getContext(), UI_BOTTOM);

			mPaint = new Paint();
			// One-pixel stroke for the divider that onDraw draws.
			mPaint.setStrokeWidth(1f);
		}

		private void initViews() {
			mTitleView = new TextView(getContext());
			mTitleView.setText(R.string.error_page_title);
			addView(mTitleView);

			mCauseTitleView = new TextView(getContext());
			mCauseTitleView.setText(R.string.error_page_msg);
			addView(mCauseTitleView);

			mCauseListView = new TextView(getContext());
			mCauseListView.setText(R.string.error_page_list);
			// Multiplies the line height by 1.5 so the items in the cause list are spread out
			// vertically.
			mCauseListView.setLineSpacing(0.0f, 1.5f);
			addView(mCauseListView);

			mRefreshButton = new LeCommonButton(getContext(),
					R.string.common_refresh);
			mRefreshButton.setOnClickListener(this);
			addView(mRefreshButton);

			mBackButton = new LeCommonButton(getContext(), R.string.common_back);
			mBackButton.setOnClickListener(this);
			addView(mBackButton);
		}

		@Override
		public void onClick(View view) {
			if (view.equals(mRefreshButton)) {
			} else if (view.equals(mBackButton)) {
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The divider sits mPadding below the title, which is halfway through the 2 * mPadding
			// gap that onLayout leaves. For example, a title bottom of 150 and a padding of 10 put
			// the line at 160 and the cause row at 170.
			float y = mTitleView.getBottom() + mPadding;

			canvas.drawLine(0f, y, getMeasuredWidth(), y, mPaint);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			// Half of the amount by which the screen width exceeds the minimum width shifts the
			// cause row toward the centre. A 1080-pixel display with a 960-pixel minimum gives 60,
			// and a narrower display gives a negative offset. This uses the display width, not the
			// view's own width.
			int paddingLeft = getResources().getDisplayMetrics().widthPixels - LeUI.getDensityDimen(getContext(), UI_SCREEN_MIN_WIDTH);
			paddingLeft /= 2;
			int left = 0;
			int top = 0;
			int width;

			width = mTitleView.getMeasuredWidth();
			// Centres the title horizontally inside this view's measured width.
			left = (getMeasuredWidth() - width) / 2;
			top = mTitlePaddingTop;

			LeLog.e("zj: " + mTitleView.getMeasuredWidth() + " " + mTitleView.getMeasuredHeight());
			LeUI.layoutViewAtPos(mTitleView, left, top);
			top += mTitleView.getMeasuredHeight();
			top += (mPadding * 2);

			// The cause heading and the cause list share one row: the list starts after the
			// heading's width plus mCaseGap, and the row height is taken from the list alone.
			left = mCasePaddingL + paddingLeft;
			LeUI.layoutViewAtPos(mCauseTitleView, left, top);
			left += mCauseTitleView.getMeasuredWidth();
			left += mCaseGap;

			LeUI.layoutViewAtPos(mCauseListView, left, top);
			top += mCauseListView.getMeasuredHeight();
			top += mButtonPaddingTop;

			// Centres the two buttons as a pair. With a width of 1080, a button width of 372 and a
			// gap of 36, (1080 - 744 - 36) >> 1 = 150, so refresh starts at 150 and back at 150 +
			// 372 + 36 = 558.
			width = getMeasuredWidth() - mButtonWidth * 2 - mButtonGap;
			left = width >> 1;

			LeUI.layoutViewAtPos(mRefreshButton, left, top);
			left += mRefreshButton.getMeasuredWidth();
			left += mButtonGap;

			LeUI.layoutViewAtPos(mBackButton, left, top);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = mTitlePaddingTop;

			// A measure spec of 0 is UNSPECIFIED with size 0, so each text view reports its
			// natural unwrapped size.
			mTitleView.measure(0, 0);
			mCauseTitleView.measure(0, 0);
			mCauseListView.measure(0, 0);
			mRefreshButton.measure(mButtonWidth, mButtonHeight);
			mBackButton.measure(mButtonWidth, mButtonHeight);

			// Follows onLayout's vertical steps: top padding, title, double padding, cause row
			// (the list height only), button gap and button height, plus mBottom below.
			height += mTitleView.getMeasuredHeight();
			height += (mPadding * 2);
			height += mCauseListView.getMeasuredHeight();

			height += mButtonPaddingTop;
			height += mButtonHeight;
			height += mBottom;

			// The width is taken from the spec size whatever its mode, and only the height is
			// computed.
			setMeasuredDimension(width, height);
		}

		@Override
		public void onThemeChanged() {
			super.onThemeChanged();
			applyTheme();
		}

	};
}
