/*
 * Shows one hot-search category as a vertical list. newInstance packs the tab index, category name
 * and entries into the arguments, and onCreate unpacks them into fields. onCreateView inflates the
 * layout and finds the RecyclerView, and initView builds a LeHotSearchListAdapter with a header
 * row and a themed background. Taps on a row travel from the adapter's onClickHot to the
 * LeHotDetailClickCallback set through setClickListener.
 */
package com.lenovo.browser.titlebar.hotSearch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.R;
import com.lenovo.browser.home.model.LeHotNewsBean;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.videohome.fragment.base.LeBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LeHotSearchListFrg extends LeBaseFragment {
    public static final String FRG_HOT_SEARCH_LIST = "frg_hot_search_list";
    private static final String TAG = "tag";
    private static final String TAG_CATEGORY = "category";
    private List<LeHotNewsBean> hotSearchList;

    private RecyclerView rv_list;

    private LeHotSearchListAdapter mAdapter;
    private LayoutInflater layout_inflater = null;
    private LinearLayoutManager mLinearLayoutManager;
    private int flag;//记录是第几个

    private LeHotSearchActivity.LeHotDetailClickCallback mClickListner;
    private String category;

    /**
     * The entries are copied into a raw ArrayList and stored under FRG_HOT_SEARCH_LIST; onCreate
     * reads that key back and casts it to a list of beans.
     */
    public static LeHotSearchListFrg newInstance(int postion, List<LeHotNewsBean> list, String category) {
        LeHotSearchListFrg leHotSearchFrg = new LeHotSearchListFrg();
        Bundle bundle = new Bundle();
        bundle.putInt(TAG, postion);
        bundle.putString(TAG_CATEGORY, category);
        ArrayList strings = new ArrayList<LeHotNewsBean>();
        strings.addAll(list);
        bundle.putCharSequenceArrayList(FRG_HOT_SEARCH_LIST, strings);
        leHotSearchFrg.setArguments(bundle);
        return leHotSearchFrg;
    }

    /**
     * Needs mAdapter to be built already; the header is coloured before it is handed over, and the
     * adapter then shifts the data rows down by one.
     */
    private void setHeaderView(RecyclerView rv_list) {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.activity_hot_search_list_item_header, rv_list, false);
        LinearLayout ll_header = headerView.findViewById(R.id.ll_header);
        if (LeThemeManager.getInstance().isDarkTheme()) {
            ll_header.setBackgroundResource(R.color.night_hot_list_header);
        } else {
            ll_header.setBackgroundResource(R.color.ad_filter_list_header);
        }
        mAdapter.setHeaderView(headerView);

    }

    @Override
    public void applyTheme() {

    }

    @Override
    public void initView() {
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Uses hotSearchList and category from onCreate and rv_list from onCreateView, so both of
        // those must have run first.
        mAdapter = new LeHotSearchListAdapter(getActivity(), hotSearchList, category);
        rv_list.setLayoutManager(mLinearLayoutManager);
        rv_list.setAdapter(mAdapter);
        setHeaderView(rv_list);
        if (LeThemeManager.getInstance().isDarkTheme()) {
            rv_list.setBackgroundResource(R.color.night_content);
        } else {
            rv_list.setBackgroundResource(R.color.white);
        }
        mAdapter.setOnClickHotListener(new LeHotSearchListAdapter.onClickHot() {
            @Override
            public void onClickHot(String data) {
                // mClickListner is read at tap time, so a callback set after initView still takes
                // effect; without one, a tap only reaches the adapter's statistics event.
                if (mClickListner != null) {
                    mClickListner.onClick(data);
                }
            }
        });

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments the fields keep their defaults and hotSearchList stays null.
        if (arguments != null) {
            flag = arguments.getInt(TAG, 0);
            category = arguments.getString(TAG_CATEGORY);
            ArrayList<CharSequence> list = getArguments().getCharSequenceArrayList(FRG_HOT_SEARCH_LIST);
            hotSearchList = new ArrayList<>();
            hotSearchList.addAll((List<LeHotNewsBean>) (List<?>) list);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout_inflater = getActivity().getLayoutInflater();
        // Inflated with no parent, so the container plays no part in the layout parameters.
        ViewGroup v = (ViewGroup) layout_inflater.inflate(R.layout.frg_hot_search_list, null);
        rv_list = (RecyclerView) v.findViewById(R.id.rv_list);
        return v;

    }

    @Override
    public void onRemove() {

    }


    public void setClickListener(LeHotSearchActivity.LeHotDetailClickCallback l) {
        mClickListner = l;
    }
}
