/*
 * Serves a list of fragments to a ViewPager through the state-saving pager adapter. As the pager
 * asks for each page, it hands the shared right-side home view to any add-website, add-game or
 * custom-website fragment in the list.
 */
package com.lenovo.browser.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lenovo.browser.home.LeAddWebSiteFrg;
import com.lenovo.browser.home.LeCustomWebSiteFrg;
import com.lenovo.browser.home.view.LeBaseHomeRightView;
import com.lenovo.browser.minigame.home.LeAddGameFrg;
import com.lenovo.browser.videohome.fragment.base.LeBaseFragment;

import java.util.List;

public class AddWebSiteFragmentAdapter extends FragmentStatePagerAdapter {

    private List<LeBaseFragment> mFragments;
    private LeBaseHomeRightView homeRightView;

    public AddWebSiteFragmentAdapter(FragmentManager fm, List<LeBaseFragment> fragments,LeBaseHomeRightView homeRightView) {
        super(fm);
        this.mFragments = fragments;
        this.homeRightView = homeRightView;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = mFragments.get(position);
        // Fragments of any other type are returned without the view.
        if (fragment  instanceof LeAddWebSiteFrg){
            ((LeAddWebSiteFrg)fragment).setLeSimpleHomeView(homeRightView);
        }

        if (fragment  instanceof LeAddGameFrg) {
            ((LeAddGameFrg)fragment).setLeSimpleHomeView(homeRightView);
        }
        if (fragment  instanceof LeCustomWebSiteFrg) {
            ((LeCustomWebSiteFrg)fragment).setLeSimpleHomeView(homeRightView);
        }
        return fragment;
    }

    /**
     * Swaps the list reference only; the pager is not notified from here.
     */
    public void update(List<LeBaseFragment> fragments) {
        mFragments = fragments;
    }

}
