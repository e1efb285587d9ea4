/*
 * Builds the advanced settings page: a full-size scroll view wraps a vertical content view whose
 * only group holds one switch item for pull-to-refresh. Each created item is appended to the list
 * passed into the constructor, so the caller's list is filled as a side effect of construction.
 * Flipping the switch writes the static PullToRefreshWebView.sPullEnabled flag and logs a
 * statistics event, while the value itself is kept in a boolean shared-pref unit that defaults to
 * false. The background follows the night theme, and onThemeChanged reapplies it.
 */
package com.lenovo.browser.settinglite;

import android.content.Context;
import android.widget.LinearLayout;

import com.lenovo.browser.R;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.ui.LeScrollView;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.pulltorefresh.PullToRefreshWebView;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

import java.util.ArrayList;
import java.util.List;

public class LeAdvancedSettingView extends LeFrameViewGroup {

    private List<LeSettingItem> mItemList = new ArrayList<LeSettingItem>();

    private LeAdvancedSettingContentView mAdvancedSettingContentView;

    public static final int SETTING_PULL_REFRESH_ID = 0;

    private LeGroupView mAdvancedSettingItemGroup;

    private LeScrollView mScrollView;

    public LeAdvancedSettingView(Context context, List<LeSettingItem> itemList) {
        super(context);
        setWillNotDraw(false);
        // The list must be assigned before initViews, because the content view's addView appends
        // every created item to it; the ArrayList from the field initializer is dropped.
        mItemList = itemList;
        initViews();
        applyTheme();
    }

    private void applyTheme() {
        // Night theme uses a plain black color; any other theme gets the feature wallpaper
        // instead.
        if (LeThemeManager.getInstance().isNightTheme()) {
            setBackgroundColor(getContext().getResources().getColor(R.color.black));
        } else {
            LeTheme.setFeatureWallpaper(this);
        }
    }

    private void initViews() {
        mScrollView = new LeScrollView(getContext());
        mScrollView.setPadding(0, 0, 0, 0);
        addView(mScrollView);

        mAdvancedSettingContentView = new LeAdvancedSettingContentView(getContext());
        mScrollView.addView(mAdvancedSettingContentView);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        LeUI.layoutViewAtPos(mScrollView, 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes both spec sizes as this view's size whatever their mode, then forces the scroll
        // view to exactly that width and height, so the page always fills the space it is offered.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);

        LeUI.measureExactly(mScrollView, width, height);
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }

    public class LeAdvancedSettingContentView extends LeSettingScrollContentView implements
            LeThemable {

        public LeAdvancedSettingContentView(Context context) {
            super(context);
            this.setOrientation(LinearLayout.VERTICAL);
            setWillNotDraw(false);
            initViews();
        }

        /**
         * Overload for setting items only: it raises the item's group size by one per added item,
         * records the item in the shared list and inflates its view into the group. With the
         * single pull-refresh item the group size ends at 1.
         */
        private void addView(LeSettingItem item) {
            item.mModel.mGroupSize++;
            mItemList.add(item);
            mAdvancedSettingItemGroup.addView(item.constructView(getContext()));
        }

        private void initViews() {

            LeSettingItem.LeSettingPosition position = new LeSettingItem.LeSettingPosition(-1, -1);

            // item group
            mAdvancedSettingItemGroup = new LeGroupView(getContext());

            addView(createPullRefreshItem(position.nextGroup()));

            // Resolves to the ViewGroup overload because the argument is a view, placing the
            // filled group inside this content view.
            addView(mAdvancedSettingItemGroup);

            // request focus to first item
            if (mAdvancedSettingItemGroup.getChildCount() > 0) {
                mAdvancedSettingItemGroup.getChildAt(0).requestFocus();
            }

        }

        private LeSettingItem createPullRefreshItem(LeSettingItem.LeSettingPosition position) {
            String labelText = getContext().getString(R.string.setting_pull_to_refresh_title);
            LeSettingItem.SETTING_TYPE type = LeSettingItem.SETTING_TYPE.SWITCH;
            LeSharedPrefUnit prefUnit = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN,
                    "setting_pull_refresh", false);

            LeItemValue.LeSwitchValue value = new LeItemValue.LeSwitchValue(prefUnit);
            LeSettingItem.LeItemTask task = new LeSettingItem.LeItemTask() {

                @Override
                public void onInit(LeItemValue value) {

                }

                @Override
                public void onExitSettingIfValueChanged(LeItemValue value) {

                }

                @Override
                public void onConfirm() {

                }

                @Override
                public void onClick() {
                    LeStatisticsManager.trackEvent("setting_pull_refresh", "click", null, 0);
                }

                @Override
                public void onValueChangedImediately(LeItemValue value) {
                    LeItemValue.LeSwitchValue v = (LeItemValue.LeSwitchValue) value;
                    // The field is static, so the new value is seen by every reader of
                    // PullToRefreshWebView.sPullEnabled, not by one instance only.
                    PullToRefreshWebView.sPullEnabled = v.getValue();
                    ParamMap pm = new ParamMap();
                    // Reports "open" when the switch is on and "close" when it is off, under key
                    // "status" in parameter slot 1.
                    pm.put(1, "status", v.getValue() ? "open" : "close");
                    LeStatisticsManager.trackEvent("pull", "refresh", null, 0, pm);
                }
            };

            return new LeSettingItem(SETTING_PULL_REFRESH_ID, labelText, null, null, type,
                    value, position, task, "setting_item_pull_fresh");
        }
    }
}
