/*
 * Download settings screen with one item, the download path. The outer view measures and places
 * its own children: an optional titlebar at the top and, under it, a scroll view that holds the
 * inner content view. The content view builds the item into a LeGroupView. The item's value is
 * backed by a shared-preference entry. Tapping the item opens the file explorer, whose result
 * updates the value, and on leaving settings a changed value is saved through LePathProcessor.
 * When the caller passes an item list, created items are appended to that list and no titlebar is
 * made.
 */
package com.lenovo.browser.settinglite;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.ui.LeScrollView;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.download.facade.LePathProcessor;
import com.lenovo.browser.fileexplorer.LeFileExplorerManager;
import com.lenovo.browser.framework.LeFeatureView;
import com.lenovo.browser.framework.ui.LeFrameTitlebar;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.framework.ui.LePaddingFrameTitlebar;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;

import java.util.ArrayList;
import java.util.List;

public class LeDownloadSettingView extends LeFrameViewGroup {
	public static final int SETTING_ENABLE_XUNLEI_DOWNLOAD_ID = 0;
	/**
	 * Id given to the download-path item in createDownloadPathItem.
	 */
	public static final int SETTING_DOWNLOAD_PATH_ID = 1;

	/**
	 * Used both as the shared-preference key for the path and as the statistics event name sent on
	 * click.
	 */
	private static final String SETTINGS_DOWNLOAD_PATH = "setting_download_path";

	private LeFrameTitlebar mTitlebar;
	private LeScrollView mScrollView;
	private LeDownloadSettingContentView mDownlaodSettingContentView;
	/**
	 * Created by the content view's initViews and filled through its addView(LeSettingItem)
	 * overload.
	 */
	private LeGroupView mDownlaodSettingItemGroup;
	/**
	 * Receives every item the content view creates; when a caller list is passed it replaces the
	 * fresh list, so the caller sees the added items.
	 */
	private List<LeSettingItem> mItemList;

	/*
	 * When itemGroup is given, the created items are added to it and no
	 * titlebar is shown.
	 */
	public LeDownloadSettingView(Context context, List<LeSettingItem> itemGroup) {
		super(context);
		setWillNotDraw(false);
		mItemList = new ArrayList<LeSettingItem>();
		if (itemGroup != null) {
			mItemList = itemGroup;
		} else {
			initTitlebar();
		}
		// Must follow the list assignment, because constructing the inner content view already
		// adds items to mItemList.
		initViews();
		applyTheme();
	}

	private void initViews() {
		mScrollView = new LeScrollView(getContext());
		mScrollView.setPadding(0, 0, 0, 0);
		addView(mScrollView);
		mDownlaodSettingContentView = new LeDownloadSettingContentView(
				getContext());
		mScrollView.addView(mDownlaodSettingContentView);
	}

	private void initTitlebar() {
		mTitlebar = new LePaddingFrameTitlebar(getContext(), getResources()
				.getString(R.string.settings_download));
		mTitlebar.setBackAction(new LeSafeRunnable() {
			@Override
			public void runSafely() {
				LeControlCenter.getInstance().backFullScreen();
			}
		});
		addView(mTitlebar);
	}

	private void applyTheme() {
		LeTheme.setFeatureWallpaper(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(parentWidth, parentHeight);
		// The scroll view gets the whole parent height; it is not reduced by the titlebar height.
		LeUI.measureExactly(mScrollView, parentWidth, parentHeight);
		if (mTitlebar != null) {
			// The titlebar is measured only when it exists, that is when no item list was passed.
			mTitlebar.measure(widthMeasureSpec, 0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Stays 0 without a titlebar, so the scroll view then starts at y = 0; with a titlebar
		// measured at, say, 48 px it starts at y = 48.
		int titlebarHeight = 0;
		if (mTitlebar != null) {
			LeUI.layoutViewAtPos(mTitlebar, 0, 0);
			titlebarHeight = mTitlebar.getMeasuredHeight();
		}
		LeUI.layoutViewAtPos(mScrollView, 0, titlebarHeight);
	}

	/**
	 * The returned callback turns on the connected animation and does nothing before the view
	 * exits.
	 */
	public LeFeatureView.LeFeatureCallback createCallback() {
		return new LeFeatureView.LeDefaultCallback() {

			@Override
			public boolean useConnectedAnim() {
				return true;
			}

			@Override
			public void beforeViewExit(View child) {

			}

		};
	}

	/**
	 * Inner, non-static class, because it writes the outer mItemList and mDownlaodSettingItemGroup
	 * while it is being constructed.
	 */
	public class LeDownloadSettingContentView extends
			LeSettingScrollContentView implements LeThemable {

		public LeDownloadSettingContentView(Context context) {
			super(context);
			setOrientation(VERTICAL);
			setWillNotDraw(false);
			initViews();
			applyTheme();
		}

		private void applyTheme() {
			// Shift content up by the height of one divide line.
			Drawable divideLine = LeTheme
					.getDrawable("divide_line");
			// Negative top padding equal to the divider height; for example a 2 px divide_line
			// gives a top padding of -2.
			setPadding(0, -divideLine.getIntrinsicHeight(), 0, 0);

			// One LayoutParams object is shared by every LeGroupView child, each getting a bottom
			// margin of LeDimen.getPadding(6).
			LinearLayout.LayoutParams groupLP = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Runs from the constructor after initViews, so the group view is already a child
			// here.
			int groupCount = getChildCount();
			for (int i = 0; i < groupCount; i++) {
				View view = getChildAt(i);
				if (view instanceof LeGroupView) {
					groupLP.setMargins(0, 0, 0, LeDimen.getPadding(6));
					view.setLayoutParams(groupLP);
				}
			}
		}

		private void initViews() {
			// The item's position comes from nextGroup() on a counter that starts at (-1, -1).
			final LeSettingItem.LeSettingPosition position = new LeSettingItem.LeSettingPosition(-1, -1);
			// The group must exist before the item is added, because addView(LeSettingItem) puts
			// the item's view into it; the group itself joins the content view afterwards.
			mDownlaodSettingItemGroup = new LeGroupView(getContext());
			// Resolves to the private addView(LeSettingItem) overload, not the ViewGroup one.
			addView(createDownloadPathItem(position.nextGroup()));
			addView(mDownlaodSettingItemGroup);
			// Gives focus to the first item view when the group holds any.
			if (mDownlaodSettingItemGroup.getChildCount() > 0) {
				mDownlaodSettingItemGroup.getChildAt(0).requestFocus();
			}
		}

		private void addView(LeSettingItem item) {
			// Raises the group size stored on the item's model, records the item in the shared
			// list, then adds the view that the item constructs.
			item.mModel.mGroupSize++;
			mItemList.add(item);
			mDownlaodSettingItemGroup.addView(item.constructView(getContext()));
		}

		private LeSettingItem createDownloadPathItem(
				final LeSettingItem.LeSettingPosition position) {
			String title = getContext().getString(
					R.string.settings_download_path);
			// SELF_HANDLE: the click is handled by this item's task rather than by a built-in
			// control.
			LeSettingItem.SETTING_TYPE type = LeSettingItem.SETTING_TYPE.SELF_HANDLE;
			// The value reads and writes the preference under SETTINGS_DOWNLOAD_PATH, falling back
			// to LePathProcessor.DEFAULT_FULL_PATH.
			final LeItemValue.LeStringValue value = new LeItemValue.LeStringValue(
					new LeSharedPrefUnit(LePrimitiveType.STRING,
							SETTINGS_DOWNLOAD_PATH,
							LePathProcessor.DEFAULT_FULL_PATH));
			LeSettingItem.LeItemTask task = new LeSettingItem.LeItemTask() {

				@Override
				public void onClick() {
					showDownloadPathView(value);
					LeStatisticsManager.trackEvent(SETTINGS_DOWNLOAD_PATH,
							"click", null, 0);
				}

				@Override
				public void onConfirm() {

				}

				@Override
				public void onInit(LeItemValue value) {

				}

				@Override
				public void onExitSettingIfValueChanged(LeItemValue value) {
					// A null value is ignored; otherwise the value is cast to a string value and
					// its path handed to LePathProcessor.saveFullPath.
					if (value != null) {
						String path = ((LeItemValue.LeStringValue) value).getValue();
						LePathProcessor.saveFullPath(path);
					}
				}

				@Override
				public void onValueChangedImediately(LeItemValue value) {

				}
			};
			LeSettingItem item = new LeSettingItem(SETTING_DOWNLOAD_PATH_ID,
					title, null, null, type, value, position, task, "setting_item_download_path");
			return item;
		}

		private void showDownloadPathView(final LeItemValue value) {
			// The current stored path is passed to the file explorer as its starting path.
			final String oldPath = ((LeItemValue.LeStringValue) value).getValue();
			LeFileExplorerManager.LeFileExplorerCallback callback = new LeFileExplorerManager.LeFileExplorerCallback() {

				@Override
				public void onCallback(Bundle resultBundle) {
					// A null bundle or an empty RESULT_PATH leaves the value unchanged; only a
					// non-empty path reaches changeValue.
					if (resultBundle != null) {
						String path = resultBundle.getString("RESULT_PATH");
						if (LeUtils.isEmptyString(path)) {
							return;
						}
						value.changeValue(path);
					}
				}
			};
			LeFileExplorerManager.startMe(1, oldPath, callback);
		}
	}
}
