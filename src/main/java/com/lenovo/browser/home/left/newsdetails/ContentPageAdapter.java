/*
 * Backs the news detail pager with one NewsPageFragment per added item, kept in two parallel lists
 * that grow and empty together. Fragments are created when an item is added, not when the pager
 * asks for them, so getItem only indexes the list. getItemPosition lets the pager keep fragments
 * that are still listed and drop the ones removed by clear.
 */
package com.lenovo.browser.home.left.newsdetails;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.NewsListSection;

/**
 * Pager adapter of the news detail view: one NewsPageFragment per news item.
 */
public class ContentPageAdapter extends FragmentStatePagerAdapter {
    private final List<NewsListSection> mItems = new ArrayList<>();
    private final List<NewsPageFragment> mFragments = new ArrayList<>();

    public ContentPageAdapter(FragmentManager fm) {
        // Only the fragment on screen is moved to the resumed state; neighbours kept alive by the
        // pager stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addNewsItem(NewsListSection item) {
        NewsPageFragment fragment = new NewsPageFragment();
        fragment.setNewsItem(item);
        mItems.add(item);
        mFragments.add(fragment);
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        mFragments.clear();
        notifyDataSetChanged();
    }

    public NewsPageFragment getFragment(int position) {
        // Unlike getItem, an out-of-range position returns null instead of throwing; for example,
        // position 3 with three items gives null.
        return position >= 0 && position < mFragments.size() ? mFragments.get(position) : null;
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

    @Override
    public int getItemPosition(@NonNull Object object) {
        // After clear, the old fragments are no longer in the list, so they report POSITION_NONE
        // and the pager removes them on the next notifyDataSetChanged.
        return mFragments.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }
}
