/*
 * Feeds a list of strings to a scrolling view as an endless loop. It reports Integer.MAX_VALUE
 * items and maps each position back into the list with a modulo. The list can be swapped through
 * setDataList, and list access is synchronized on the adapter so a swap cannot land between the
 * size check and the read.
 */
package com.lenovo.browser.scanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lenovo.browser.R;

import java.util.List;

public class BannerQuestionAdapter extends BaseAdapter {
    private static final String TAG = "BannerQuestionAdapter";

    private List<String> mStringList;
    private final Context mContext;

    public BannerQuestionAdapter(List<String> mStringList, Context context) {
        this.mStringList = mStringList;
        this.mContext = context;
    }


    @Override
    public synchronized int getCount() {
        // A non-empty list always reports Integer.MAX_VALUE items so the view can keep scrolling;
        // an empty or null list reports 0.
        return (mStringList != null && mStringList.size() > 0) ? Integer.MAX_VALUE : 0;
    }

    @Override
    public synchronized Object getItem(int position) {
        if (mStringList == null || mStringList.size() <= 0) {
            return null;
        }
        // Example: 3 strings and position 7 give 7 % 3 = 1.
        int realPosition = position % mStringList.size();
        return mStringList.get(realPosition);
    }

    @Override
    public long getItemId(int position) {
        // Math.max(1, …) keeps an empty list from causing a modulo by zero.
        return position % Math.max(1, getRealCount());
    }

    public synchronized int getRealCount() {
        return (mStringList != null ? mStringList.size() : 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_ai_question_banner, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.textView = convertView.findViewById(R.id.tv_question);
            convertView.setTag(viewHolder);

        }
        String text;
        // The list is read under the lock because setDataList may replace it from another caller.
        synchronized (this){
            if (mStringList == null || mStringList.isEmpty()) {
                // With no data, the view is returned unchanged and may still show its previous
                // text.
                return convertView;
            }
            int realPosition = position % mStringList.size();
            text = mStringList.get(realPosition);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.textView.setText(text);
        return convertView;
    }

    public synchronized boolean isDataChanged(List<String> data){
        // Compares references only, so the same list with changed contents reports no change.
        return mStringList != data;
    }

    public static class ViewHolder {
        TextView textView;
    }

    @Override
    public boolean isEmpty() {
        // Uses the real size, because getCount never reports the true number of items.
        return getRealCount() == 0;
    }

    public synchronized void setDataList(List<String> mStringList) {
        // Only replaces the reference; it does not call notifyDataSetChanged.
        this.mStringList = mStringList;
    }

}
