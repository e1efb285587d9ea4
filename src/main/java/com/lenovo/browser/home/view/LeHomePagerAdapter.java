/*
 * Feeds a ViewPager from two prebuilt views by mapping each page position to a screen index. The
 * page count is the length of that index array, which starts as a single left-screen entry and is
 * replaced by setScreenIndex. Each view serves as its own key object, so isViewFromObject compares
 * by identity.
 */
package com.lenovo.browser.home.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class LeHomePagerAdapter extends PagerAdapter {

    private View mLeftScreenView, mMainPage;
    private int[] mScreenIndex;

    public LeHomePagerAdapter(View v1, View v2) {
        mLeftScreenView = v1;
        mMainPage = v2;
        mScreenIndex = new int[]{0};
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mScreenIndex.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v;
        // SCREEN_INDEX_LEFT_VIEW picks the left screen view; every other value, including unknown
        // ones, shows the main page.
        if (mScreenIndex[position] == LeHomeView.SCREEN_INDEX_LEFT_VIEW) {
            v = mLeftScreenView;
        } else if (mScreenIndex[position] == LeHomeView.SCREEN_INDEX_RIGHT_VIEW) {
            v = mMainPage;
        } else {
            v = mMainPage;
        }

        container.addView(v);

        return v;
    }

    public void setScreenIndex(int[] index) {
        // Stores the array reference as given and does not notify the pager itself.
        mScreenIndex = index;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
