/*
 * Shows the ad-filter settings page: a switch bound to the "setting_ad" boolean preference, and a
 * list of shielded ads read as JSON from the "shield_ad_list" preference. The constructor runs
 * initViews, then initData, then applyTheme, because the last two use the view fields that
 * initViews fills. initData loads the list, removes entries with duplicate URLs, and wires two
 * callbacks. A switch toggle re-renders the list with the stored enabled state, and a row delete
 * rewrites the remaining list as JSON and logs a statistics event.
 */
package com.lenovo.browser.settinglite.childview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.browser.R;
import com.lenovo.browser.adterminator.ShieldAdModel;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.settinglite.LeAdFilterAdapter;
import com.lenovo.browser.settinglite.item.SettingSwitchItem;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.utils.ResourcesUtils;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

import java.util.List;

public class LeAdFilterSettingView extends ChildBaseView {
    private LinearLayout ll_ad_filter_root;
    private LinearLayout ll_open_filter;
    private SettingSwitchItem sw_ad_filter;
    private ListView lv_ad_filter;
    private TextView tv_manage_ad;
    private LeSharedPrefUnit mShieldAdListSp;
    /**
     * Parsed contents of shield_ad_list. When it is non-empty, initData makes noRepeatList refer
     * to this same list object, so a removal through either field changes both and changes what is
     * later saved.
     */
    private List<ShieldAdModel> shieldAdList;
    /** 去重以后结果 */
    private List<ShieldAdModel> noRepeatList;
    private LeAdFilterAdapter adapter;
    private Gson gson = null;

    public LeAdFilterSettingView(Context context) {
        this(context, null);
    }

    public LeAdFilterSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeAdFilterSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        initViews();
        initData();
        applyTheme();
    }

    private void initData() {
        if (gson == null) {
            gson = new Gson();
        }
        // The switch state is read from "setting_ad", which defaults to true. The unit is also
        // handed to the switch, and the listener below rereads it instead of using its callback
        // argument.
        LeSharedPrefUnit adFilterSp = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_ad", true);
        sw_ad_filter.setToggleStatus(adFilterSp.getBoolean(), adFilterSp);
        sw_ad_filter.setOnToggleClickListener(aBoolean -> {
            // With no shielded ads loaded, or all of them deleted, a toggle neither refreshes the
            // list nor sends the open/close statistics event.
            if(null == noRepeatList || noRepeatList.size() <= 0){
                return;
            }
            // The list's enabled flag follows the value stored in the preference when the callback
            // runs, not aBoolean.
            if(adFilterSp.getBoolean()){
                adapter.updateListView(noRepeatList, true);
            }else {
                adapter.updateListView(noRepeatList, false);
            }

            ParamMap map = new ParamMap();
            if (adFilterSp.getBoolean()) {
                map.put(1, "intercept", "open");
            } else {
                map.put(1, "intercept", "close");
            }
            LeStatisticsManager.trackEvent("intercept", "ad", null, 0, map);
        });
        mShieldAdListSp = new LeSharedPrefUnit(LePrimitiveType.STRING, "shield_ad_list", "");
        String shieldAdStr = mShieldAdListSp.getString();
        // A null or empty parse result falls to the else branch, which shows the no-ads text and
        // hides the list.
        shieldAdList = gson.fromJson(shieldAdStr , new TypeToken<List<ShieldAdModel>>(){}.getType());
        //屏蔽广告列表不为空时
        if (null != shieldAdList && shieldAdList.size() > 0) {
            tv_manage_ad.setText(getResources().getString(R.string.ad_filter_header_txt));
            lv_ad_filter.setVisibility(View.VISIBLE);
            //去除重复的数据
            noRepeatList = shieldAdList;
            // For each i, j walks down from the end, so removing index j never shifts an index
            // still to be checked. Entries with a null model or an empty URL are never removed.
            // For example, URLs [a, b, a, a]: at i=0 the loop removes index 3, then index 2,
            // leaving [a, b]; at i=1 nothing matches.
            for (int i = 0; i < noRepeatList.size(); i++) {
                for (int j = noRepeatList.size() - 1; j > i; j--) {
                    if (null != noRepeatList.get(i) && !TextUtils.isEmpty(noRepeatList.get(i).getUrl())
                            && null != noRepeatList.get(j) && !TextUtils.isEmpty(noRepeatList.get(j).getUrl())
                            && noRepeatList.get(i).getUrl().equals(noRepeatList.get(j).getUrl())) {
                        noRepeatList.remove(j);
                    }
                }
            }
            adapter = new LeAdFilterAdapter(getContext(), noRepeatList, adFilterSp.getBoolean());
            lv_ad_filter.setAdapter(adapter);
            adapter.setDeleteAdFilterItemLitener(new LeAdFilterAdapter.deleteAdFilterItem() {
                @Override
                public void deleteAdFilterItemClick(ShieldAdModel adModel,int position) {
                    if (null != adModel) {
                        // position is used as an index into noRepeatList, the same list object
                        // that was handed to the adapter.
                        noRepeatList.remove(position);
                        adapter.updateListView(noRepeatList, adFilterSp.getBoolean());
                        if (noRepeatList.size() > 0) {
                            tv_manage_ad.setText(getResources().getString(R.string.ad_filter_header_txt));
                            lv_ad_filter.setVisibility(View.VISIBLE);
                        }else {
                            tv_manage_ad.setText(getResources().getString(R.string.ad_filter_havent));
                            lv_ad_filter.setVisibility(View.GONE);
                        }
                        //删除子项,去除存在shieldAdList里面有重复的数据
                        for (int i = 0; i < shieldAdList.size(); i++) {
                            if (adModel.getUrl().equals(shieldAdList.get(i).getUrl())) {
                                shieldAdList.remove(i);
                            }
                        }
                        // Saves the list back to shield_ad_list as JSON, which also stores the URL
                        // dedup done at load time.
                        mShieldAdListSp.setValue(gson.toJson(shieldAdList));
                        LeStatisticsManager.noParamAndLabelStatistics("delete_mark_ad", "ad", "log");
                    }
                }
            });
        }else {
            //屏蔽广告列表为空时
            tv_manage_ad.setText(getResources().getString(R.string.ad_filter_havent));
            lv_ad_filter.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_setting_ad_filter_view, this);
        ll_ad_filter_root = root.findViewById(R.id.ll_ad_filter_root);
        ll_open_filter = root.findViewById(R.id.ll_open_filter);
        sw_ad_filter = root.findViewById(R.id.sw_ad_filter);
        lv_ad_filter = root.findViewById(R.id.lv_ad_filter);
        tv_manage_ad = root.findViewById(R.id.tv_manage_ad);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_setting_ad_filter_view;
    }

    @Override
    public int getTitle() {
        return R.string.setting_ad_filter;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        ll_ad_filter_root.setBackgroundColor(ResourcesUtils.getColorByName(getContext(),"setting_bg"));
        ll_open_filter.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_setting_item_bg"));
        lv_ad_filter.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_setting_item_bg"));
        tv_manage_ad.setTextColor(ResourcesUtils.getColorByName(getContext(),"text_title"));
    }
}
