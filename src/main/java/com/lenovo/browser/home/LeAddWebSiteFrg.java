package com.lenovo.browser.home;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.home.adapter.LeAddWebSiteAdapter;
import com.lenovo.browser.home.biz.LeBaseHomeDataBiz;
import com.lenovo.browser.home.listener.LeCommendSiteListener;
import com.lenovo.browser.home.model.LeAddWebSiteBean;
import com.lenovo.browser.home.view.LeBaseHomeRightView;

import java.util.List;

/**
 * "Add website" page of the LeBaseHomeRightView/LeBaseHomeDataBiz home generation: home.view.LeAddWebSiteFrg
 * with that generation's site groups and adapter.
 */
public class LeAddWebSiteFrg extends com.lenovo.browser.home.view.LeAddWebSiteFrg {
    private LeAddWebSiteAdapter leAddWebSiteAdapter;
    private LeBaseHomeRightView mHomeView;

    public static LeAddWebSiteFrg newInstance(Context context) {
        Bundle args = new Bundle();
        LeAddWebSiteFrg fragment = new LeAddWebSiteFrg();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadCommenSites(LeCommendSiteListener listener) {
        LeBaseHomeDataBiz.INIT.getCommenSites(getContext(), listener);
    }

    @Override
    protected void showSites(RecyclerView recyclerView, List<LeAddWebSiteBean> list) {
        leAddWebSiteAdapter = new LeAddWebSiteAdapter(getContext(), list, mHomeView);
        recyclerView.setAdapter(leAddWebSiteAdapter);
        leAddWebSiteAdapter.notifyChange(list);
    }

    @Override
    public void applyTheme() {
        if (leAddWebSiteAdapter != null) {
            leAddWebSiteAdapter.notifyDataSetChanged();
        }
    }

    public void setLeSimpleHomeView(LeBaseHomeRightView mHomeView) {
        this.mHomeView = mHomeView;
    }
}
