/*
 * Wraps a single LinearLayoutManager method with an exception guard.
 */
package com.lenovo.browser.aigc.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.core.LeLog;

/**
 * Vertical LinearLayoutManager for the chat list, whose items change while answers stream in: an
 * inconsistency between adapter and layout is logged instead of taking the app down.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LeLog.e(e);
        }
    }
}
