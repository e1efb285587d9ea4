/*
 * Backs the home content ViewPager with a list of fragments kept index-aligned with a parallel
 * list of label models through add, move and remove. Each edit calls notifyDataSetChanged.
 * getItemPosition, instantiateItem and destroyItem then make the pager follow the edited list
 * rather than the base class's position-based fragment lookup. setPrimaryItem records the page
 * currently in front.
 */
package com.lenovo.browser.home.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.home.model.LeLabelModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LeHomeContentVpAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFrgList = new ArrayList<>();
    private List<LeLabelModel> mLabelsList = new ArrayList<>();
    private FragmentManager mFragmentManager;
    public Fragment currentFragment;

    public LeHomeContentVpAdapter(FragmentManager fm, List<Fragment> frgList, List<LeLabelModel> labelsList) {
        super(fm);
        mFragmentManager = fm;
        // A null fragment list also skips the labels, leaving both lists empty.
        if (frgList == null) return;
        mFrgList.addAll(frgList);

        if (labelsList == null) return;
        mLabelsList.addAll(labelsList);
    }

    /**
     * 新增Frg
     */
    public void addFragment(int position, Fragment frg, LeLabelModel labelModel) {
        mFrgList.add(position, frg);
        mLabelsList.add(position, labelModel);
        notifyDataSetChanged();
    }

    /**
     * 将Frg从原有位置移动到新位置
     */
    public void changeFragment(int oldPosition, int newPosition) {
        // Moves the entry by adjacent swaps, shifting everything in between by one; moving 0 to 2
        // turns [A, B, C] into [B, C, A]. Both lists get the same swaps so they stay aligned.
        int i;
        if (oldPosition < newPosition) {
            for (i = oldPosition; i < newPosition; i++) {
                Collections.swap(mFrgList, i, i + 1);
            }
        } else {
            for (i = oldPosition; i > newPosition; i--) {
                Collections.swap(mFrgList, i, i - 1);
            }

        }
        if (oldPosition < newPosition) {
            for (i = oldPosition; i < newPosition; i++) {
                Collections.swap(mLabelsList, i, i + 1);
            }
        } else {
            for (i = oldPosition; i > newPosition; i--) {
                Collections.swap(mLabelsList, i, i - 1);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        // A fragment still in the list is handled by the base class. One dropped from the list is
        // hidden at once and removed in a second transaction posted 10 ms later on the main
        // thread.
        if (mFrgList.contains(fragment)) {
            super.destroyItem(container, position, fragment);
        } else {
            mFragmentManager.beginTransaction().hide(fragment).commitNowAllowingStateLoss();
            new Handler(Looper.getMainLooper()).postDelayed(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    mFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
                }
            }, 10L);

        }
    }

    @Override
    public int getCount() {
        return mFrgList.size();
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * 根据标签Model 取得在Adapter中的位置
     */
    public int getDataPosition(LeLabelModel leLabelModel) {
        return mLabelsList.indexOf(leLabelModel);
    }

    @Override
    public Fragment getItem(int position) {
        return mFrgList.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        Fragment fragment = (Fragment) object;
        // A fragment that is added and still listed returns its list index, so its page is kept or
        // moved. Anything else returns POSITION_NONE, so the pager destroys it after
        // notifyDataSetChanged.
        if (fragment.isAdded()) {
            if (mFrgList.contains(object)) {
                return mFrgList.indexOf(object);
            }
        }

        return POSITION_NONE;
    }

    public List<Fragment> getRealFrgList() {
        return mFrgList;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The base class looks up an existing fragment by a tag built from the position. After a
        // reorder it can hand back the fragment that used to sit here, so in that case the list's
        // fragment is added to the container directly.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        Fragment realFragment = mFrgList.get(position);
        if (fragment == realFragment) {
            return fragment;
        }
        mFragmentManager.beginTransaction().add(container.getId(), realFragment).commitNowAllowingStateLoss();
        return realFragment;
    }

    public void removeAllFragment() {
        mFrgList.clear();
        mLabelsList.clear();
        notifyDataSetChanged();
    }

    /**
     * 移除 Frg
     */
    public void removeFragment(int position) {
        // Each list is shortened only when it is non-empty; an index past the end of a non-empty
        // list still throws from ArrayList.remove.
        int frgSize = mFrgList.size();
        if (frgSize != 0) {
            mFrgList.remove(position);
        }

        int labelsSize = mLabelsList.size();
        if (labelsSize != 0) {
            mLabelsList.remove(position);
        }
        notifyDataSetChanged();
    }

    public void setCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Keeps the page the pager reports as primary, which getCurrentFragment returns.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }
}
