/*
 * Builds a settings page with two on/off switches for update prompts, one for news and one for app
 * installs. Each switch is backed by a boolean shared preference that defaults to true. The outer
 * view fills whatever size it is offered with one scroll view, and that scroll view holds an inner
 * content view containing one group with both items. Building the items appends them to the list
 * passed to the constructor, so the caller's list ends up holding the created items. Toggling
 * either switch at once records a statistics event with status "open" or "close". A theme change
 * re-applies the feature wallpaper on the outer view.
 */
package com.lenovo.browser.settinglite;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.lenovo.browser.R;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.ui.LeScrollView;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.settinglite.LeItemValue.LeSwitchValue;
import com.lenovo.browser.settinglite.LeSettingItem.LeItemTask;
import com.lenovo.browser.settinglite.LeSettingItem.LeSettingPosition;
import com.lenovo.browser.settinglite.LeSettingItem.SETTING_TYPE;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

import java.util.ArrayList;
import java.util.List;

public class LeUpdatePromptView extends LeFrameViewGroup {

    /**
     * Ids handed to each LeSettingItem: 0 for the news switch, 1 for the app install switch.
     */
    private static final int SETTING_NEWS_PROMPT_ID = 0;
    private static final int SETTING_APP_INSTALL_PROMPT_ID = 1;

    private LeScrollView mScrollView;
    private LeUpdatePromptContentView mUpdatePromptContentView;
    private List<LeSettingItem> mItemList;

    public LeUpdatePromptView(Context context, List<LeSettingItem> updatePromptlist) {
        super(context);
        // A ViewGroup skips its own drawing by default; clearing that flag lets this view's draw
        // pass run.
        setWillNotDraw(false);

        mItemList = new ArrayList<LeSettingItem>();
        // The field now refers to the caller's list itself, so every item added later is visible
        // to the caller through that same list.
        mItemList = updatePromptlist;

        // mItemList must be set before this call, because the inner content view built here
        // appends its items to it during construction.
        initViews();
        applyTheme();
    }

    private void initViews() {
        mScrollView = new LeScrollView(getContext());
        mScrollView.setPadding(0, 0,  0,  0);
        addView(mScrollView);

        mUpdatePromptContentView = new LeUpdatePromptContentView(getContext());
        mScrollView.addView(mUpdatePromptContentView);
    }

    private void applyTheme() {
        LeTheme.setFeatureWallpaper(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever their mode, so the view claims all offered space; offered
        // 1080 by 1920, both this view and the scroll view become 1080 by 1920.
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        int h = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        LeUI.measureExactly(mScrollView, w, h);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The scroll view is as large as this view, so placing it at the origin covers the whole
        // area.
        LeUI.layoutViewAtPos(mScrollView, 0, 0);
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }

    /**
     * Vertical content of the scroll view, holding a single group of the two switch rows.
     */
    public class LeUpdatePromptContentView extends LeSettingScrollContentView {

        private LeGroupView mUpdatePromptItemGroup;

        public LeUpdatePromptContentView(Context context) {
            super(context);
            setWillNotDraw(false);

            initViews();
            // Runs after initViews so the group view already exists when applyTheme sets its
            // layout params.
            applyTheme();
        }

        private void applyTheme() {
            Drawable divider = LeTheme.getDrawable("divide_line");
            // A negative top padding pulls the content up by the divider's intrinsic height; a
            // 2-pixel divider gives a top padding of -2.
            setPadding(0, -divider.getIntrinsicHeight(), 0, 0);
            // One params object, match_parent width (-1) and wrap_content height (-2), is shared
            // by every group child, each given a bottom margin of LeDimen.getPadding(6).
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof LeGroupView) {
                    lp.setMargins(0, 0, 0, LeDimen.getPadding(6));
                    child.setLayoutParams(lp);
                }
            }
        }

        private void initViews() {

            LeSettingPosition position = new LeSettingPosition(-1, -1);
            mUpdatePromptItemGroup = new LeGroupView(getContext());
            LeSettingItem promptItem = createNewsPromptItem(position.nextGroup());
            LeSettingItem leStorepromptInstallItem = createLeStorePromptItem(position.nextIndex());
            // Group size 2 with indices 0 and 1 mark the two items on their models as first and
            // second of one two-item group.
            promptItem.mModel.mGroupSize = 2;
            promptItem.mModel.mIndex = 0;
            leStorepromptInstallItem.mModel.mGroupSize = 2;
            leStorepromptInstallItem.mModel.mIndex = 1;

            // Adding order sets the row order in the group and in the caller's list: news first,
            // app install second.
            addSettingItem(promptItem);
            addSettingItem(leStorepromptInstallItem);

            addView(mUpdatePromptItemGroup);
            // Gives focus to the first row, the news switch.
            if (mUpdatePromptItemGroup.getChildCount() > 0) {
                mUpdatePromptItemGroup.getChildAt(0).requestFocus();
            }
        }

        private void addSettingItem(LeSettingItem item) {
            // Appends to the list the outer view received, not to a private copy.
            mItemList.add(item);
            View view = item.constructView(getContext());
            mUpdatePromptItemGroup.addView(view);
        }

        private LeSettingItem createNewsPromptItem(LeSettingPosition position) {
            String title = getContext().getString(R.string.settings_news_enable_update_prompt);
            SETTING_TYPE type = SETTING_TYPE.SWITCH;
            // The preference default of true means the switch reads as on until the user changes
            // it.
            LeSwitchValue value = new LeSwitchValue(new LeSharedPrefUnit(LePrimitiveType.BOOLEAN,
                    "setting_update_prompt_news_enable", true));
            LeItemTask task = new LeItemTask() {

                @Override
                public void onValueChangedImediately(LeItemValue value) {
                    // The cast holds because this task is attached only to the item built with a
                    // LeSwitchValue above.
                    boolean switchState = ((LeSwitchValue) value).getValue();
                    String status = switchState ? "open" : "close";
                    ParamMap params = new ParamMap();
                    params.put(1, "status", status);
                    // Logged under category "news", action "update", with the status parameter;
                    // the app install switch logs the same shape under "install".
                    LeStatisticsManager.trackEvent("news", "update", null, 0, params);
                }

                @Override
                public void onExitSettingIfValueChanged(LeItemValue value) {
                }

                @Override
                public void onConfirm() {
                }

                @Override
                public void onClick() {
                }

                @Override
                public void onInit(LeItemValue value) {
                }
            };

            LeSettingItem promptItem = new LeSettingItem(SETTING_NEWS_PROMPT_ID, title, null, null, type,
                    value, position, task, null);
            return promptItem;
        }

        private LeSettingItem createLeStorePromptItem(LeSettingPosition position) {
            String title = getContext().getString(R.string.settings_lestore_enable_update_prompt);
            SETTING_TYPE type = SETTING_TYPE.SWITCH;
            // A separate preference key, so each switch keeps its own state.
            LeSwitchValue value = new LeSwitchValue(new LeSharedPrefUnit(LePrimitiveType.BOOLEAN,
                    "setting_update_prompt_app_install_enable", true));
            LeItemTask task = new LeItemTask() {

                @Override
                public void onInit(LeItemValue value) {
                }

                @Override
                public void onValueChangedImediately(LeItemValue value) {
                    boolean switchState = ((LeSwitchValue) value).getValue();
                    String status = switchState ? "open" : "close";
                    ParamMap params = new ParamMap();
                    params.put(1, "status", status);
                    LeStatisticsManager.trackEvent("install", "update", null, 0, params);
                }

                @Override
                public void onExitSettingIfValueChanged(LeItemValue value) {
                }

                @Override
                public void onConfirm() {
                }

                @Override
                public void onClick() {
                }
            };

            LeSettingItem leStorePromptItem = new LeSettingItem(SETTING_APP_INSTALL_PROMPT_ID, title, null,
                    null, type, value, position, task, null);
            return leStorePromptItem;
        }
    }

}
