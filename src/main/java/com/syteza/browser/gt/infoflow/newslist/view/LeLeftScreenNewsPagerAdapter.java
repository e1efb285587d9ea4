/*
 * Supplies ViewPager pages from a fixed set of list views keyed by tab name. Page count, order and
 * titles are read live from the tab model's selected list. The page at position p is the list view
 * whose tab name equals the p-th selected tab; if two list views share a tab name, the later one
 * in the constructor list wins. Returning POSITION_NONE makes the pager drop and rebuild every
 * page on each data change, so reordered or changed selected tabs show up.
 */
package com.syteza.browser.gt.infoflow.newslist.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.syteza.browser.gt.infoflow.newslist.model.LeTabModel;

import java.util.HashMap;
import java.util.List;

public class LeLeftScreenNewsPagerAdapter extends PagerAdapter {

    private LeTabModel mTabModel;
    private HashMap<String, LeLeftScreenNewsListView> mListViewHashMap;

    public LeLeftScreenNewsPagerAdapter(LeTabModel tabModel, List<LeLeftScreenNewsListView> listViewList) {
        mTabModel = tabModel;
        mListViewHashMap = new HashMap<>();
        for (LeLeftScreenNewsListView listView : listViewList) {
            mListViewHashMap.put(listView.getTabName(), listView);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mTabModel.getSelectedTabList().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabModel.getSelectedTabList().get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LeLeftScreenNewsListView listView = mListViewHashMap.get(mTabModel.getSelectedTabList().get(position));
        listView.setTag("ListView " + position);
        // List view instances are reused across rebuilds, so each is detached from any earlier
        // parent before it is added to the container.
        if (listView.getParent() != null) {
            ((ViewGroup) listView.getParent()).removeView(listView);
        }
        container.addView(listView);
        return listView;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
