/*
 * Shows one ranked row of a hot-search list, inflated from a layout and sized to the full given
 * width at the single-line list height. The constructor inflates the children, and then loadData
 * fills in the rank number and its colour, the title, the count and the theme colours from the
 * model. Tapping the row hides input, leaves full screen, navigates to a search URL built from the
 * title and records a statistics event. setItemModel replaces the model and reloads the views when
 * isItemChanged reports a difference.
 */
package com.lenovo.browser.titlebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeColorUtil;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

public class LeHotListItem extends LeFrameViewGroup implements View.OnClickListener {

    private LeSuggestListItemModel mItemModel;

	private Context context;
	private View mHotItemLayout;
	private LinearLayout mLLroot;
	private TextView mHotTopNum;
	private TextView mHotTitle;
	private TextView mHotNum;
	private ImageView mHotImage;
	private View view_line;
	private int mHeight;
	private int index;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The single inflated child goes at the origin; onMeasure has already sized it exactly to
		// this view.
		LeUI.layoutViewAtPos(mHotItemLayout, 0, 0);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Height ignores heightMeasureSpec and always uses mHeight, set in initView.
		int measuredHeight = mHeight;
		LeUI.measureExactly(mHotItemLayout, measuredWidth, measuredHeight);
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	public LeHotListItem(Context context, LeSuggestListItemModel model, int index) {
		super(context);
		this.context = context;
		mItemModel = model;
		this.index = index;
		initView();
		loadData(mItemModel, index);
	}

	private void initView() {
		LayoutInflater mInflater = LayoutInflater.from(getContext());
		// The layout is inflated without a parent and then added as a child, so the findViewById
		// calls below find its views inside this view's subtree.
		mHotItemLayout = mInflater.inflate(R.layout.hot_search_list_item, null);
		addView(mHotItemLayout);
		mLLroot = (LinearLayout) findViewById(R.id.ll_hot_item_root);
		mLLroot.setOnClickListener(this);
		mHotTitle = (TextView) findViewById(R.id.tv_hot_item_title);
		mHotTopNum = (TextView) findViewById(R.id.tv_hot_item_topnum);
		mHotNum = (TextView) findViewById(R.id.tv_hot_item_count);
		mHotImage = (ImageView) findViewById(R.id.tv_hot_item_hotimage);
		view_line = findViewById(R.id.view_line);
		mHeight = LeDimen.getListItemSingleLineHeight();
	}
	
	private boolean isItemChanged(LeSuggestListItemModel model) {
		if (mItemModel.getType() != model.getType() || mItemModel.getTitle() != model.getTitle()) {
			return true;
		}
		return false;
	}
	
	private void loadData(LeSuggestListItemModel model, int index) {
		// The rank shown is one-based: index 0 displays 1. Indexes 0, 1 and 2 each get their own
		// colour, and every other index shares hot_search_other.
		mHotTopNum.setText(String.valueOf(1 + index));
		if (index == 0) {
			mHotTopNum.setTextColor(ContextCompat.getColor(context,R.color.hot_search_one));
		} else if (index == 1) {
			mHotTopNum.setTextColor(ContextCompat.getColor(context,R.color.hot_search_two));
		} else if (index == 2) {
			mHotTopNum.setTextColor(ContextCompat.getColor(context,R.color.hot_search_three));
		} else {
			mHotTopNum.setTextColor(ContextCompat.getColor(context,R.color.hot_search_other));
		}
		if (mHotTitle != null)
			mHotTitle.setText(model.getTitle());
		if (mHotNum != null)
			mHotNum.setText(model.getDownLoadNum());
		mHotImage.setImageResource(R.drawable.icon_hot_list_hot);

        if (LeThemeManager.getInstance().isDarkTheme()) {
            view_line.setBackground(ContextCompat.getDrawable(context,R.color.night_line));
			mHotTitle.setTextColor(ContextCompat.getColor(context,R.color.night_content_text));
            // The dark theme tints the icon with the night filter, and the light branch clears the
            // filter with null so an earlier tint does not stay.
            mHotImage.setColorFilter(LeColorUtil.getNightColorFilter());
        } else {
			mHotTitle.setTextColor(ContextCompat.getColor(context,R.color.toolbar_windows_text_color));
            view_line.setBackground(getResources().getDrawable(R.color.ad_filter_list_header));
            mHotImage.setColorFilter(null);
        }
	}
	
	public LeSuggestListItemModel getItemModel() {
		return mItemModel;
	}
	
	@Override
	public void onClick(View v) {
		// Only clicks on the row root are handled; any other id falls through with no action.
		switch (v.getId()) {
			case R.id.ll_hot_item_root:
				goHotDetail();
				break;

			default:
				break;
		}
	}

	private void goHotDetail() {
		LeControlCenter.getInstance().hideInput();
		LeControlCenter.getInstance().exitFullScreen();
		// A new bridger is created for each tap, and it navigates to the search URL built from the
		// item's title.
		LeSuggestBridger leSearchBridger = new LeSuggestBridger();
		String url = LeSearchManager.getInstance().buildSearchUrl(mItemModel.getTitle());
		leSearchBridger.onNavigate(url);

		ParamMap map = new ParamMap();
		// The statistics event carries the item's title under the key "title".
		map.put(1, "title", mItemModel.getTitle());
		LeStatisticsManager.trackEvent("search_click_hot_search", "click", "hot_seach", 0 , map);
	}

	public void setItemModel(LeSuggestListItemModel model, int index) {
		// The check must run before mItemModel is replaced, since it compares the new model
		// against the old one. When no change is found, loadData is skipped, so a new index does
		// not update the rank text.
		boolean isChanged = isItemChanged(model);
		mItemModel = model;
		if (isChanged) {
			loadData(mItemModel, index);
		}
		postInvalidate();
	}
}
