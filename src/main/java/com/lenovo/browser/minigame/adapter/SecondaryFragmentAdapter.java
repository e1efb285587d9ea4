/*
 * Supplies pager pages from a fragment list the caller builds, titling each page with the name of
 * the SecondaryBean at the same index. Before a LeGameSecondaryFrg page is returned, it is given
 * the shared home view.
 */
package com.lenovo.browser.minigame.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lenovo.browser.home.view.LeBaseHomeRightView;
import com.lenovo.browser.minigame.home.LeGameSecondaryFrg;
import com.lenovo.browser.minigame.model.SecondaryBean;

import java.util.List;

public class SecondaryFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments;
    private List<SecondaryBean> mTitles;
    private LeBaseHomeRightView homeRightView;

    public SecondaryFragmentAdapter(FragmentManager fm, List<Fragment> mFragments, List<SecondaryBean> mTitles, LeBaseHomeRightView homeRightView) {
        super(fm);
        this.mFragments = mFragments;
        this.mTitles = mTitles;
        this.homeRightView = homeRightView;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        // Fragments are returned as stored and not created here, so the same instance comes back
        // for a given index.
        Fragment fragment = mFragments.get(i);
        if (fragment instanceof LeGameSecondaryFrg) {
            ((LeGameSecondaryFrg) fragment).setLeSimpleHomeView(homeRightView);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by the same index as fragments, so mTitles needs at least as many
        // entries as mFragments.
        return mTitles.get(position).getName();
    }

    /**
     * Only the references are replaced; the pager picks up the new count and titles once the
     * caller calls notifyDataSetChanged.
     */
    public void update(List<Fragment> mFragments,List<SecondaryBean> mTitles) {
        this.mFragments = mFragments;
        this.mTitles = mTitles;
    }
}
