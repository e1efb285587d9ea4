/*
 * Backs a pager with a list of fragments that can change while it is shown, with inserts and
 * removals at any index. Page ids come from each fragment's hashCode, so the pager finds a
 * fragment's existing tag after its index moves. getItemPosition reports a fragment's new index,
 * or POSITION_NONE once it has left the list. destroyItem then removes dropped fragments from the
 * manager instead of only detaching them. setPrimaryItem keeps currentFragment pointing at the
 * visible page.
 */
package com.lenovo.browser.home.view;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {
    /**
     * A private copy of the constructor's list, so later add and remove calls do not touch the
     * caller's list; a null list leaves it empty.
     */
    private List<Fragment> mFrgList = new ArrayList<>();
    private FragmentManager mFragmentManager;

    //记录当前显示的fragment
    public Fragment currentFragment;

    public FragmentAdapter(FragmentManager fragmentManager, List<Fragment> flist) {
        super(fragmentManager);
        mFragmentManager = fragmentManager;
        if (flist == null)
            return;
        mFrgList.addAll(flist);
    }

    /**
     * Inserting shifts later pages up by one; getItemPosition then reports their new indexes
     * during the refresh.
     */
    public void addFragment(int pos, Fragment fragment){
        mFrgList.add(pos, fragment);
        notifyDataSetChanged();
    }

    public void removeFragment(int pos){
        mFrgList.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass looks up a fragment by this position's id tag and calls getItem only when
        // none is found. If it returns some other fragment, the list's fragment is added to the
        // container at once, so the page always shows the list's instance.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        Fragment listFragment = mFrgList.get(position);
        if (fragment == listFragment) {
            return fragment;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(container.getId(), listFragment);
        transaction.commitNowAllowingStateLoss();
        return listFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment currentFragment = (Fragment) (object);
        // A fragment no longer in the list is removed from the manager outright. Fragments still
        // listed are only detached by the superclass, so they can be reattached.
        if (!mFrgList.contains(currentFragment)) {
            // fragment没有缓存过
            FragmentTransaction trans = mFragmentManager.beginTransaction();
            trans.remove(currentFragment);
            trans.commitNowAllowingStateLoss();
        } else {
            // fragment缓存过
            super.destroyItem(container, position, object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Records the page the pager currently treats as primary, for callers reading
        // currentFragment.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        return mFrgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id follows the fragment instead of its index, so tags stay valid after add or remove.
        return mFrgList.get(position).hashCode();
    }

    @Override
    public int getCount() {
        return mFrgList.size();
    }

    @Override
    public int getItemPosition(Object f) {
        // For a fragment that is added and still listed, returns its current index so the pager
        // keeps it and moves it. Otherwise POSITION_NONE makes the pager destroy that page.
        if (((Fragment) f).isAdded() && mFrgList.contains(f)) {
            return mFrgList.indexOf(f);
        }
        return POSITION_NONE;
    }
}
