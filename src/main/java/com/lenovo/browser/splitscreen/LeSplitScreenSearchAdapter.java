/*
 * Shows each label's name as a centred single-line text cell. The labels are copied in at
 * construction and never change afterwards, so the count and the positions stay fixed for the
 * adapter's whole life.
 */
package com.lenovo.browser.splitscreen;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.R;
import com.lenovo.browser.home.model.LeLabelModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of search labels (site shortcuts) on the split screen's search pane.
 */
public class LeSplitScreenSearchAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * A private copy, so later changes to the caller's list do not reach the grid; a null list
     * gives an empty grid.
     */
    private final List<LeLabelModel> mLabels = new ArrayList<LeLabelModel>();

    public LeSplitScreenSearchAdapter(Context context, List<LeLabelModel> labels) {
        mContext = context;
        if (labels != null) {
            mLabels.addAll(labels);
        }
    }

    @Override
    public int getCount() {
        return mLabels.size();
    }

    @Override
    public LeLabelModel getItem(int position) {
        return mLabels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, which holds because the list never changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused, so every property below is set again on each call, not
        // only when the view is created.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine();
        // Padding is in raw pixels, 24 above and 24 below.
        tv.setPadding(0, 24, 0, 24);
        tv.setText(getItem(position).name);
        tv.setTextColor(ContextCompat.getColor(mContext, R.color.text_content));
        return tv;
    }
}
