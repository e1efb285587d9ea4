/*
 * Full-screen settings page holding one switch for the member center, inside a scroll view and
 * followed by a description text. The constructor stores the caller's list before it builds the
 * views, so the switch item is appended to that same list. The content view builds a group view,
 * creates the switch item with a task and adds the item's view to the group. When the switch value
 * changes, the task broadcasts an event and logs an open or close statistic from the newly stored
 * value.
 */
package com.lenovo.browser.settinglite;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.ui.LeScrollView;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.theme.view.LeThemeOldApi;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

import java.util.ArrayList;
import java.util.List;

public class LeMyFunctionSwitchView extends LeFrameViewGroup {
    private static final int ID_MY_MEMBERCENTER_SWITCH = 0;
    private LeScrollView mScrollView;
    private LeMySwitchContentView mTurnPageContentView;
    private LeGroupView mTurnPageGroup;
    private List<LeSettingItem> mItemList = new ArrayList<LeSettingItem>();

    public LeMyFunctionSwitchView(Context context, List<LeSettingItem> items) {
        super(context);
        setWillNotDraw(false);
        mItemList = items;
        initViews();
        applyTheme();
    }

    /**
     * Night theme uses a plain black background; otherwise the feature wallpaper is applied.
     */
    private void applyTheme() {
        boolean nightMode = LeThemeManager.getInstance().isNightTheme();
        if (nightMode) {
            setBackgroundResource(R.color.black);
        } else {
            LeTheme.setFeatureWallpaper(this);
        }
    }

    private void initViews() {
        mScrollView = new LeScrollView(this.getContext());
        mScrollView.setPadding(0, 0, 0, 0);
        addView(mScrollView);
        mTurnPageContentView = new LeMySwitchContentView(getContext());
        mScrollView.addView(mTurnPageContentView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LeUI.layoutViewAtPos(mScrollView, 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full size from the specs whatever their mode and gives all of it to the scroll
        // view.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        LeUI.measureExactly(mScrollView, width, height);
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }

    /**
     * Inner class, so it adds to the outer view's mItemList and mTurnPageGroup.
     */
    public class LeMySwitchContentView extends LeSettingScrollContentView implements LeThemable {
        private LeSettingItem mCenterButtonItem;
        private TextView descText;

        public LeMySwitchContentView(Context context) {
            super(context);

            setOrientation(LinearLayout.VERTICAL);
            setWillNotDraw(false);

            initViews();
            applyTheme();
        }

        private void applyTheme() {
            // A negative top padding equal to the divider drawable's height moves the content up
            // by that height.
            int offset = -LeTheme.getDrawable("divide_line").getIntrinsicHeight();
            setPadding(0, offset, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // One layout params object is shared by every group child, each with the same bottom
            // margin.
            for (int i = 0; i < this.getChildCount(); i++) {
                View child = this.getChildAt(i);
                if (child instanceof LeGroupView) {
                    params.setMargins(0, 0, 0, LeDimen.getPadding(6));
                    child.setLayoutParams(params);
                }
            }
            // descText is created in initViews, so this call needs initViews to have run first.
            descText.setTextColor(LeThemeOldApi.getTextColor());
        }

        private void addSettingItem(LeSettingItem item) {
            mItemList.add(item);
            View itemView = item.constructView(getContext());
            mTurnPageGroup.addView(itemView);
        }

        private LeSettingItem createCenterButtonItem(LeSettingItem.LeSettingPosition position) {
            String title = getContext().getString(
                    R.string.user_center_lenovo_menber_enter);

            LeSettingItem.SETTING_TYPE type = LeSettingItem.SETTING_TYPE.SWITCH;
            LeItemValue.LeSwitchValue value = new LeItemValue.LeSwitchValue(
                    LeGlobalSettings.MY_CENTER_SWITCH);
            LeSettingItem.LeItemTask task = new LeSettingItem.LeItemTask() {
                @Override
                public void onInit(LeItemValue value) {
                }

                @Override
                public void onClick() {
                }

                @Override
                public void onExitSettingIfValueChanged(LeItemValue value) {
                }

                // Runs after the value is written, so getBoolean reports the new state for the
                // statistic.
                @Override
                public void onValueChangedImediately(LeItemValue value) {
                    // 通知"我的"开关状态已变化
                    LeEventCenter.getInstance().broadcastEvent(5100);
                    initStatistics("switch", "my_switch", "usercenter",
                            value.mSpUnit.getBoolean());
                }

                @Override
                public void onConfirm() {
                }
            };
            return new LeSettingItem(ID_MY_MEMBERCENTER_SWITCH,
                    title, null, null, type, value, position, task, "setting_my_function_center_switch");
        }

        private void initViews() {
            LeSettingItem.LeSettingPosition position = new LeSettingItem.LeSettingPosition(-1, -1);

            mTurnPageGroup = new LeGroupView(getContext());
            addView(mTurnPageGroup);

            mCenterButtonItem = createCenterButtonItem(position.nextGroup());
            // Written on the model before addSettingItem builds the row view.
            mCenterButtonItem.mModel.mGroupSize = 2;
            mCenterButtonItem.mModel.mIndex = 0;
            addSettingItem(mCenterButtonItem);
            // Gives the first row focus when the group has at least one row.
            if (mTurnPageGroup.getChildCount() > 0) {
                mTurnPageGroup.getChildAt(0).requestFocus();
            }
            descText = new TextView(getContext());
            descText.setText(R.string.settings_my_function_comment);
            // TextView.setTextSize with one argument takes scaled pixels, while the padding on the
            // next line is in raw pixels.
            descText.setTextSize(12);
            descText.setPadding(20, 0, 20, 0);
            this.addView(descText);
        }

        private void initStatistics(String domain, String eventId,
                                    String key, boolean isOpen) {
            ParamMap params = new ParamMap();
            // The stored boolean maps to "open" or "close" under the given key before the event is
            // tracked.
            if (isOpen) {
                params.put(1, key, "open");
            } else {
                params.put(1, key, "close");
            }
            LeStatisticsManager.trackEvent(domain, eventId, null, 0, params);
        }
    }
}
