/*
 * Shows the address-bar search engines as a horizontal list and keeps its selection in step with
 * the stored engine choice. The engine list comes from the shared address model. The selected
 * position is the stored SP_ENGINE index, or the default engine's index in that list when the
 * stored value is -1. When the user taps an item, the choice is saved, the adapter is refreshed,
 * the list scrolls, an EventChooseEngineMessage may be posted, and the switch is reported to
 * statistics. notifyEngineView and setScrollToPositionWithOffset work out the position the same
 * way and re-apply it later. Phones scroll with an offset from LeSearchManager, while pads do a
 * plain scroll.
 */
package com.lenovo.browser.searchengine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.R;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.eventbusmessage.EventChooseEngineMessage;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.search.manager.LeSearchManager;
import com.lenovo.browser.statistics.LeStatisticsManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LeSearchEngineChooseView extends FrameLayout implements LeThemable {

    private Context mContext;
    private RecyclerView rv_search_engine;
    private LeSearchEngineAdapter searchEngineAdapter;
    /**
     * Set only in initData, so every switch report uses the default engine as it was when this
     * view was built as "engine1", not the previously chosen engine.
     */
    private String defaultSearchEngineName = "";

    public LeSearchEngineChooseView(@NonNull Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public LeSearchEngineChooseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public LeSearchEngineChooseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }


    /**
     * Kept as a field because scrollToPositionWithOffset exists on LinearLayoutManager, not on
     * RecyclerView.
     */
    private LinearLayoutManager searchEngineManager;

    @SuppressLint("MissingInflatedId")
    private void initView(Context mContext) {
        // With attachToRoot set to true, the layout becomes this FrameLayout's child. The layout
        // must contain rv_search_engine, because initData uses it without a null check.
        View parent = LayoutInflater.from(mContext).inflate(R.layout.view_search_engine_layout,this,true);
        if (parent != null){
            rv_search_engine = parent.findViewById(R.id.rv_search_engine);
        }
        initData();
    }

    /**
     * Filled in by initData and never changed afterwards. It picks the scroll style: an offset
     * scroll on phones, a plain scroll on pads.
     */
    private boolean isPhone = false;
    private void initData() {
        isPhone = !LeApplicationHelper.isDevicePad();
        defaultSearchEngineName = LeGlobalSettings.getDefaultEngine().getName();
        LeSearchEngineModel model = LeSearchEngineManager.getInstance().getAddressSearchEngineModel();
        List<LeSearchEngine> list = model.getSearchEngineList();
        // With the factory list, the AI entry is moved to the front, giving [ai, baidu, sogou,
        // shenma, bing, 360]. The default sogou then gives position 2 when SP_ENGINE is -1.
        int position = LeGlobalSettings.SP_ENGINE.getInt() == -1 ?
                list.indexOf(model.getDefaultSearchEngine()):LeGlobalSettings.SP_ENGINE.getInt();

        searchEngineManager = new LinearLayoutManager(mContext);
        searchEngineManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_search_engine.setLayoutManager(searchEngineManager);
        // The click callback runs these steps in order: save the choice, re-read the position,
        // refresh the adapter, scroll, notify, and finally report.
        searchEngineAdapter = new LeSearchEngineAdapter(mContext, list, position, isPhone, new LeSearchEngineAdapter.OnItemClickListener() {
            @Override
            public void onClickItem(boolean saveDefaultEngine, int index, String searchEngineId, boolean localAiSearch) {
                try {
                    if (saveDefaultEngine) {
                        LeSearchEngineManager.getInstance().setUserChanged(true);
                    }
                    // The index is written before the position is re-read. So the recomputed
                    // position equals the tapped index unless that index is -1.
                    LeGlobalSettings.SP_ENGINE.setValue(index);
                    if (!TextUtils.isEmpty(searchEngineId)) {
                        LeGlobalSettings.SEARCH_ENGINE_ID.setValue(searchEngineId);
                    }
                    LeSearchEngineModel model = LeSearchEngineManager.getInstance().getAddressSearchEngineModel();
                    List<LeSearchEngine> list = model.getSearchEngineList();
                    int position = LeGlobalSettings.SP_ENGINE.getInt() == -1 ?
                            list.indexOf(model.getDefaultSearchEngine()) : LeGlobalSettings.SP_ENGINE.getInt();

                    if (searchEngineAdapter != null) {
                        searchEngineAdapter.updateListView(list, position);
                    }

                    if (searchEngineManager != null) {
                        searchEngineManager.scrollToPosition(position);
                    }

                    if (saveDefaultEngine) {
                        EventBus.getDefault().post(new EventChooseEngineMessage(true, localAiSearch));
                    }

                    // If the position is -1, for example because the default engine is not in the
                    // list, list.get throws. The catch below then absorbs it, so the statistics
                    // call is skipped.
                    String newName = list.get(position).getName();
                    LeStatisticsManager.threeParamStatistics("search_engine_switch", "ai_search", "engine1",
                            defaultSearchEngineName, "engine2", newName, "source", "2");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        rv_search_engine.setAdapter(searchEngineAdapter);
        // The initial scroll runs after the adapter is set, so the target item exists in the list.
        if (isPhone) {
            searchEngineManager.scrollToPositionWithOffset(position, LeSearchManager.getInstance().getInitScrollToPositionWithOffset(mContext));
        } else {
            rv_search_engine.scrollToPosition(position);
        }


    }

    /**
     * Always pushes the current list and position to the adapter, but scrolls only when the
     * default was saved or local AI search is active. On a phone, the local AI case uses a plain
     * scroll and the other case uses the offset scroll.
     */
    public void notifyEngineView(boolean saveDefaultEngine, boolean isLocalAiSearch){
        LeSearchEngineModel model = LeSearchEngineManager.getInstance().getAddressSearchEngineModel();
        List<LeSearchEngine> list = model.getSearchEngineList();
        int position = LeGlobalSettings.SP_ENGINE.getInt() == -1?
                list.indexOf(model.getDefaultSearchEngine()):LeGlobalSettings.SP_ENGINE.getInt();

        if (searchEngineAdapter != null) {
            searchEngineAdapter.updateListView(list, position);
        }

        if (saveDefaultEngine || isLocalAiSearch) {
            if (isPhone) {
                if (isLocalAiSearch) {
                    if (rv_search_engine != null) {
                        rv_search_engine.scrollToPosition(position);
                    }
                } else {

                    if (searchEngineManager != null) {
                        searchEngineManager.scrollToPositionWithOffset(position, LeSearchManager.getInstance().getInitScrollToPositionWithOffset(mContext));
                    }
                }
            } else {
                if (rv_search_engine != null) {
                    rv_search_engine.scrollToPosition(position);
                }

            }
        }

    }
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LeLog.i("fgh", "onConfigurationChanged");
        this.setScrollToPositionWithOffset();
    }

    @Override
    public void onThemeChanged() {
        // Rebinds every item so each one is drawn again after the theme changes.
        if (searchEngineAdapter != null){
            searchEngineAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Scrolls the engine list to the currently selected engine.
     */
    public void setScrollToPositionWithOffset() {
        LeSearchEngineModel model = LeSearchEngineManager.getInstance().getAddressSearchEngineModel();
        List<LeSearchEngine> list = model.getSearchEngineList();
        int position = LeGlobalSettings.SP_ENGINE.getInt() == -1 ?
                list.indexOf(model.getDefaultSearchEngine()) : LeGlobalSettings.SP_ENGINE.getInt();
        // These are the same phone and pad branches as in initData. The null checks make this a
        // no-op if the view was never set up.
        if (isPhone) {
            if (searchEngineManager != null) {
                searchEngineManager.scrollToPositionWithOffset(position, LeSearchManager.getInstance().getInitScrollToPositionWithOffset(mContext));
            }
        } else {
            if (rv_search_engine != null) {
                rv_search_engine.scrollToPosition(position);
            }

        }

    }
}
