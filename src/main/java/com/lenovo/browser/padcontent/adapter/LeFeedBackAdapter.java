/*
 * Serves a fixed list of ready-made fragments as pages: page n is element n of the list, and the
 * page count is the list's size.
 */
package com.lenovo.browser.padcontent.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the feedback screen (new feedback, history), one fragment each.
 */
public class LeFeedBackAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> mFragments;

    public LeFeedBackAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        // With this behavior only the page on screen reaches the resumed state; the other pages
        // stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The caller's list is kept, not copied, so changing it afterwards changes the pages.
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
