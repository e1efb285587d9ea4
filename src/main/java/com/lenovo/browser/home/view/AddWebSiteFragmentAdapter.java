/*
 * Pages a caller-owned list of fragments through a state-saving pager adapter. Whenever the pager
 * asks for a page, it hands the home right view to the fragments that are LeAddWebSiteFrg or
 * LeCustomWebSiteFrg. The list can later be swapped with update.
 */
package com.lenovo.browser.home.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lenovo.browser.videohome.fragment.base.LeBaseFragment;

import java.util.List;

/**
 * TOP站点 添加按钮内添加网址已经填寫网址内容的Fragment适配器
 */

public class AddWebSiteFragmentAdapter extends FragmentStatePagerAdapter {
    //Fragment数据源
    private List<LeBaseFragment> mFragments;
    private LeSimpleHomeRightView homeRightView;

    public AddWebSiteFragmentAdapter(FragmentManager fragmentManager, List<LeBaseFragment> mFragments, LeSimpleHomeRightView homeRightView){

        super(fragmentManager);
        this.mFragments = mFragments;
        this.homeRightView = homeRightView;
    }
    //告诉适配器需要数据个数
    @Override
    public int getCount() {
        return mFragments.size();
    }
    //拿到Fragment
    @Override
    public Fragment getItem(int position) {
        // Returns the instance already held in the list rather than building a new one, and
        // injects the view each time the pager requests that page.
        Fragment fragment = mFragments.get(position);
        if (fragment instanceof LeAddWebSiteFrg) {
            ((LeAddWebSiteFrg) fragment).setLeSimpleHomeView(homeRightView);
        }
        if(fragment instanceof LeCustomWebSiteFrg){
            ((LeCustomWebSiteFrg) fragment).setLeSimpleHomeView(homeRightView);
        }
        return fragment;
    }

    /**
     * Only swaps the reference and does not notify the pager, so the caller must trigger a refresh
     * before the new count and pages are used.
     */
    public void update(List<LeBaseFragment> fragments){
        this.mFragments = fragments;
    }

}
