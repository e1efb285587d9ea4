/*
 * Settings page for ad blocking: a top group holding the ad-filter switch item, and below it a
 * list of blocked sites. initData parses the "shield_ad_list" preference from JSON into
 * ShieldAdModel entries with Gson, removes entries with duplicate URLs, and shows either the list
 * or the "none" text. Deleting a row removes it from the list and writes the remaining list back
 * as JSON. Switch changes reported through LeSettingManager refresh the adapter with the new
 * on/off flag. The title, the empty text and the background follow night or normal theme.
 */
package com.lenovo.browser.settinglite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.browser.R;
import com.lenovo.browser.adterminator.ShieldAdModel;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.ui.LeView;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置>>广告拦截
 */

public class LeAdFilterSettingView extends LeFrameViewGroup {
    private View mContentView;
    private List<LeSettingItem> mItemList;
    private LeGroupView mTurnPageGroup;
    private LeAdFilterSettingContentView mAdFilterContentView;
    private ListView lv_ad_filter;
    private TextView tv_not_have;
    private TextView tv_filter_title;

    private LeAdFilterAdapter adapter;
    private Gson gson = null;
    private List<ShieldAdModel> shieldAdList;

    private LeSharedPrefUnit mShieldAdListSp;

    public LeAdFilterSettingView(Context context, List<LeSettingItem> list) {
        super(context);
        setWillNotDraw(false);
        // The new list is replaced at once by the caller's list. The inner content view appends
        // its switch item to that list, so it must be non-null and modifiable.
        mItemList = new ArrayList<>();
        mItemList = list;
        // initViews must run first, because initData and applyTheme use the views it looks up.
        initViews();
        initData();
        applyTheme();
    }

    private void applyTheme() {
        if (LeThemeManager.getInstance().isNightTheme()){
            tv_filter_title.setBackgroundResource(R.color.night_gap);
            tv_not_have.setBackgroundResource(R.color.black);
            setBackgroundResource(R.color.black);
        }else {
            tv_filter_title.setBackgroundResource(R.color.ad_filter_list_header);
            tv_not_have.setBackgroundResource(R.color.ad_filter_list_no);
            LeTheme.setFeatureWallpaper(this);
        }
    }

    /**
     * Points at the same list object as shieldAdList once data is loaded, so removing from either
     * changes both.
     */
    private List<ShieldAdModel> norepeatList;

    private void initData() {
        if (gson == null) {
            gson = new Gson();
        }
        // Stored on/off state of ad filtering, default true, given to the adapter for each row.
        LeSharedPrefUnit mAdFilter = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_ad", true);
        mShieldAdListSp = new LeSharedPrefUnit(LePrimitiveType.STRING, "shield_ad_list", "");
        shieldAdList = (List<ShieldAdModel>) gson.fromJson(mShieldAdListSp.getString(), new TypeToken<List<ShieldAdModel>>() {
        }.getType());
        // When parsing gives null or an empty list, the else branch shows the empty message
        // instead of the list.
        if (this.shieldAdList != null && this.shieldAdList.size() > 0) {
            tv_not_have.setVisibility(View.INVISIBLE);
            lv_ad_filter.setVisibility(View.VISIBLE);
            norepeatList = shieldAdList;
            // Keeps the first entry for each URL: for each i, j walks from the end down to i+1 and
            // removes later matches, and walking backward leaves unvisited indexes valid. Example:
            // URLs [a,b,a,c,b]; at i=0 index 2 is removed, giving [a,b,c,b]; at i=1 index 3 is
            // removed, giving [a,b,c].
            for (int i = 0; i < norepeatList.size(); i++) {
                for (int j = norepeatList.size() - 1; j > i; j--) {
                    if (norepeatList.get(i).getUrl().equals(norepeatList.get(j).getUrl())) {
                        norepeatList.remove(j);
                    }
                }
            }
            adapter = new LeAdFilterAdapter(getContext(), norepeatList, mAdFilter.getBoolean());
            lv_ad_filter.setAdapter(adapter);
            adapter.setDeleteAdFilterItemLitener(new LeAdFilterAdapter.deleteAdFilterItem() {
                @Override
                public void deleteAdFilterItemClick(ShieldAdModel shieldAdModel, int position) {
                    // position indexes the displayed list, which is the list the adapter was
                    // given.
                    norepeatList.remove(position);
                    adapter.updateListView(norepeatList, mAdFilter.getBoolean());
                    if (norepeatList.size() > 0) {
                        tv_not_have.setVisibility(View.INVISIBLE);
                        lv_ad_filter.setVisibility(View.VISIBLE);
                    } else {
                        tv_not_have.setVisibility(View.VISIBLE);
                        lv_ad_filter.setVisibility(View.INVISIBLE);
                    }
                    //更新缓存中的数据
                    for (int i = 0; i < shieldAdList.size(); i++) {
                        if (shieldAdModel.getUrl().equals(shieldAdList.get(i).getUrl())) {
                            shieldAdList.remove(i);
                        }
                    }
                    // The remaining entries are saved as JSON under shield_ad_list, so the
                    // deletion still holds the next time initData runs.
                    mShieldAdListSp.setValue(gson.toJson(shieldAdList));
                }
            });
        } else {
            tv_not_have.setVisibility(View.VISIBLE);
            lv_ad_filter.setVisibility(View.INVISIBLE);
        }
        // Registered even when there is no list; then the null or empty check makes it do nothing.
        // Whenever norepeatList has entries, adapter has already been created.
        LeSettingManager.getInstance().setAdFilterItemLitener(new LeSettingManager.AdFilterItemClick() {
            @Override
            public void AdFilterItemClick(boolean isChecked) {
                if (norepeatList != null && norepeatList.size() > 0) {
                    if (isChecked) {
                        adapter.updateListView(norepeatList, true);
                    } else {
                        adapter.updateListView(norepeatList, false);
                    }
                }
            }
        });
    }

    private void initViews() {
        mAdFilterContentView = new LeAdFilterSettingContentView(getContext());
        addView(mAdFilterContentView);
        // Inflated with a null root, so its XML layout params are dropped and onMeasure sizes it.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.ad_filter_list, null);
        lv_ad_filter = (ListView) mContentView.findViewById(R.id.lv_ad_filter);
        tv_not_have = (TextView) mContentView.findViewById(R.id.tv_not_have);
        tv_filter_title = (TextView) mContentView.findViewById(R.id.tv_filter_title);
        addView(mContentView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r,
                            int b) {
        LeUI.layoutViewAtPos(mAdFilterContentView, 0, 0);
        // The list starts at two thirds of the top view's height, so it overlaps that view's lower
        // third. Integer division gives 300/3*2 = 200, and 301 also gives 200.
        int contentY = 0 + mAdFilterContentView.getMeasuredHeight()/3*2;
        LeUI.layoutViewAtPos(mContentView, 0, contentY);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        mAdFilterContentView.measure(width, 0);
        // The list height subtracts the whole top view. Example: height 1800 and top 300 give
        // 1500, placed from y=200, so the list ends at 1700.
        int listHeight = height - mAdFilterContentView.getMeasuredHeight();
        LeUI.measureExactly(mContentView, width, listHeight);
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }

    /**
     * Inner, non-static class that fills the outer mTurnPageGroup and mItemList with the ad-filter
     * switch item.
     */
    public class LeAdFilterSettingContentView extends LeView implements LeThemable {
        private LeSettingItem mButtonItem;

        public LeAdFilterSettingContentView(Context context) {
            super(context);
            setWillNotDraw(false);
            initViews();
            applyTheme();
        }

        private void addSettingItem(LeSettingItem item) {
            mItemList.add(item);
            mTurnPageGroup.addView(item.constructView(getContext()));
        }

        private void applyTheme() {
            // The negative top padding, equal to the divider drawable's height, shifts the
            // children up by that many pixels.
            int padding = -LeTheme.getDrawable("divide_line")
                    .getIntrinsicHeight();
            setPadding(0, padding, 0, 0);

            // One params object is shared by every LeGroupView child, giving each a bottom margin
            // of LeDimen.getPadding(6).
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            for (int i = 0; i < getChildCount(); i++) {
                View childAt = getChildAt(i);
                if (childAt instanceof LeGroupView) {
                    params.setMargins(0, 0, 0, LeDimen.getPadding(6));
                    childAt.setLayoutParams(params);
                }
            }
        }


        private void initStatistics(String contentName, String actionName,
                                    String key, boolean value) {
            // Records "open" or "close" under the given key in parameter slot 1, depending on
            // value.
            ParamMap params = new ParamMap();
            if (value) {
                params.put(1, key, "open");
            } else {
                params.put(1, key, "close");
            }
            LeStatisticsManager.trackEvent(contentName, actionName, null, 0, params);
        }

        private void initViews() {

            LeSettingItem.LeSettingPosition mPosition = new LeSettingItem.LeSettingPosition(10, 10);


            mTurnPageGroup = new LeGroupView(getContext());
            mTurnPageGroup.setLastDivideLine(false);
            addView(mTurnPageGroup);

            // The item comes from LeSettingManager; addSettingItem adds it to the outer list and
            // puts its view into the group.
            mButtonItem = LeSettingManager.getInstance().createAdFilterItem(mPosition);
            addSettingItem(mButtonItem);

            // Gives focus to the first row of the group, if there is one.
            if (mTurnPageGroup.getChildCount() > 0) {
                View mChildAt = mTurnPageGroup.getChildAt(0);
                mChildAt.requestFocus();
            }
        }

    }
}
