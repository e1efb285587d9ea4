/*
 * Builds its grid in code in onCreateView: a four-column RecyclerView backed by a
 * LeGameItemAdapter over the fragment's own list, then asks LeMiNiGameManager for its category's
 * games. A success refills that list and tells the adapter; an error leaves the grid as it was.
 */
package com.lenovo.browser.minigame.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.home.model.LeWebsiteBean;
import com.lenovo.browser.home.view.LeBaseHomeRightView;
import com.lenovo.browser.minigame.LeGameRequsetListener;
import com.lenovo.browser.minigame.LeMiNiGameManager;
import com.lenovo.browser.minigame.adapter.LeGameItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the game category page: the games of its category in a four-column grid, each of
 * which can be added to (or removed from) the home page through the home view.
 */
public class LeGameSecondaryFrg extends Fragment {

    private static final String ARG_INDEX = "index";
    private static final String ARG_CATEGORY = "category";

    private LeBaseHomeRightView mHomeView;
    private LeGameItemAdapter mAdapter;
    private final List<LeWebsiteBean> mGames = new ArrayList<>();

    /**
     * Stores the index and the category in the arguments Bundle, which the system keeps when it
     * recreates the fragment.
     */
    public static LeGameSecondaryFrg newInstance(Context context, int index, String categoryId) {
        LeGameSecondaryFrg fragment = new LeGameSecondaryFrg();
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, index);
        args.putString(ARG_CATEGORY, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before onCreateView, because the adapter is built with whatever home view is
     * set then; a later call does not reach it.
     */
    public void setLeSimpleHomeView(LeBaseHomeRightView homeView) {
        mHomeView = homeView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new GridLayoutManager(inflater.getContext(), 4));
        mAdapter = new LeGameItemAdapter(inflater.getContext(), mGames, mHomeView);
        list.setAdapter(mAdapter);
        // A missing Bundle or category becomes null here, which getGameLibrary sends as an empty
        // cateId.
        String category = getArguments() == null ? null : getArguments().getString(ARG_CATEGORY);
        LeMiNiGameManager.getInstance().getGameLibrary(new LeGameRequsetListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object data) {
                // Clears and refills the same list the adapter was given, so the adapter and the
                // fragment keep sharing one list.
                mGames.clear();
                mGames.addAll((List<LeWebsiteBean>) data);
                if (mAdapter != null) {
                    mAdapter.notifyChange(mGames);
                }
            }

            // A failure leaves the current list on screen; nothing is retried.
            @Override
            public void onError() {
            }
        }, category);
        return list;
    }

    /** Redraws the grid in the current theme. */
    public void applyTheme() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
