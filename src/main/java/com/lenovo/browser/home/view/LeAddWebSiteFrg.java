/*
 * Shows the groups of common sites that can be added to the home page as a vertical list. initView
 * sets up the list and starts an asynchronous load. A valid result becomes one LeAddWebSiteBean
 * per title, pairing the title's type and name with the map entry under that name. showSites then
 * installs a new LeAddWebSiteAdapter carrying the home view. Subclasses can change the source and
 * the display by overriding loadCommenSites and showSites. The home view must be set before a
 * result arrives, because each adapter captures it when built.
 */
package com.lenovo.browser.home.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.R;
import com.lenovo.browser.home.biz.LeSimpleHomeBiz;
import com.lenovo.browser.home.listener.LeCommendSiteListener;
import com.lenovo.browser.home.model.LeAddWebSiteBean;
import com.lenovo.browser.home.model.LeWebTitleBean;
import com.lenovo.browser.home.model.LeWebsiteBean;
import com.lenovo.browser.videohome.fragment.base.LeBaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeAddWebSiteFrg extends LeBaseFragment {
    private RecyclerView rv_add_website;
    private List<LeAddWebSiteBean> list;
    private LeAddWebSiteAdapter leAddWebSiteAdapter;
    private LinearLayoutManager linearLayoutManager;
    private LayoutInflater layout_inflater = null;
    private LeSimpleHomeRightView mHomeView;
    private List<LeWebTitleBean> mWebTitleBeans;
    /**
     * Sites per group, keyed by group name; the keys must match the names in mWebTitleBeans.
     */
    private Map<String, List<LeWebsiteBean>> mWebCustomMaps;

    public LeAddWebSiteFrg() {
        mWebTitleBeans = new ArrayList<>();
        mWebCustomMaps = new HashMap<>();
    }

    private void initData() {
        list = new ArrayList<>();
        loadCommenSites(new LeCommendSiteListener() {
            @Override
            public void onSuccess(List<LeWebTitleBean> titleCount, Map<String, List<LeWebsiteBean>> count) {
                // The result is stored before it is checked, so these fields hold even a rejected
                // result. A result is rejected when either part is null or empty, or the title
                // count differs from the map size. The list on screen then stays as it was.
                mWebCustomMaps = count;
                mWebTitleBeans = titleCount;
                if(mWebTitleBeans == null || (mWebTitleBeans!= null && mWebTitleBeans.size() == 0)){
                    return;
                }
                if(mWebCustomMaps == null || (mWebCustomMaps != null && mWebCustomMaps.isEmpty())){
                    return;
                }
                if(mWebTitleBeans.size() != mWebCustomMaps.size()){
                    return;
                }
                if(list != null){
                    list.clear();
                }
                for (int i = 0;i< mWebTitleBeans.size();i++){
                    // A title whose name has no map entry yields a group with null sites.
                    LeAddWebSiteBean leAddWebSiteBean = new LeAddWebSiteBean(mWebTitleBeans.get(i).getType(), mWebTitleBeans.get(i).getName(), mWebCustomMaps.get(mWebTitleBeans.get(i).getName()));
                    list.add(leAddWebSiteBean);
                }
                // Each accepted result builds a fresh adapter rather than updating the previous
                // one.
                showSites(rv_add_website, list);
            }

            @Override
            public void onError() {

            }
        });

    }

    /** The common site groups of this home generation (home.LeAddWebSiteFrg loads those of the other). */
    protected void loadCommenSites(LeCommendSiteListener listener) {
        LeSimpleHomeBiz.INIT.getCommenSites(getContext(), listener);
    }

    protected void showSites(RecyclerView recyclerView, List<LeAddWebSiteBean> list) {
        // Built with the current mHomeView, which the adapter keeps; a later setLeSimpleHomeView
        // does not reach adapters already created.
        leAddWebSiteAdapter = new LeAddWebSiteAdapter(getContext(), list, mHomeView);
        recyclerView.setAdapter(leAddWebSiteAdapter);
        leAddWebSiteAdapter.notifyChange(list);
    }

    public static LeAddWebSiteFrg newInstance(Context context) {
        // Always attaches an empty argument bundle; the context parameter is not read.
        Bundle args = new Bundle();
        LeAddWebSiteFrg fragment = new LeAddWebSiteFrg();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void applyTheme() {
        // Rebinding every row re-applies the theme colours and backgrounds, since
        // LeAddWebSiteAdapter reads the theme during bind.
        if(leAddWebSiteAdapter != null){
            leAddWebSiteAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initView() {
        // The layout manager is set before loading. applyTheme right after initData finds no
        // adapter unless the load delivered its result before returning.
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_add_website.setLayoutManager(linearLayoutManager);
        initData();
        applyTheme();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout_inflater = getActivity().getLayoutInflater();
        // Inflated without a parent, so the root's layout parameters from XML are not applied.
        // rv_add_website is set here and must exist before initView runs.
        ViewGroup view = (ViewGroup) layout_inflater.inflate(R.layout.layout_add_website, null);
        rv_add_website = view.findViewById(R.id.rv_add_website);
        return view;
    }

    @Override
    public void onRemove() {

    }

    /**
     * Called by the pager adapter whenever this page is requested.
     */
    public void setLeSimpleHomeView(LeSimpleHomeRightView mHomeView) {
        this.mHomeView = mHomeView;
    }

    @Override
    public boolean onBackPressed() {
        // Never consumes the back press, so the host handles it.
        return false;
    }
}
