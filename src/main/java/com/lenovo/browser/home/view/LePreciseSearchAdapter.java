/*
 * Shows precise-search results as a vertical list of text items and reports the tapped bean to a
 * listener. Each item is themed one way for the default theme and another way for every other
 * theme.
 */
package com.lenovo.browser.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.R;
import com.lenovo.browser.home.model.PreceisSearchResult;
import com.lenovo.browser.theme.LeThemeManager;

import java.util.List;

/**
 * The list is kept by reference, so the caller must notify the adapter after changing it; a null
 * list would fail in getItemCount.
 */
public class LePreciseSearchAdapter extends RecyclerView.Adapter<LePreciseSearchAdapter.LinearViewHolder> {
    private Context mContext;
    private List<PreceisSearchResult.PreceisSearchBean> mList;
    private OnItemClickListener mListener;

    public LePreciseSearchAdapter(Context context, List<PreceisSearchResult.PreceisSearchBean> list, OnItemClickListener listener) {
        mContext = context;
        mListener = listener;
        mList = list;
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull LinearViewHolder holder, final int position) {
        holder.tv_precise.setText(mList.get(position).name);
        // The default theme gets the light text color and background; any other theme gets the
        // dark ones.
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            holder.tv_precise.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color));
            holder.tv_precise.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_precise_item));
        } else {
            holder.tv_precise.setTextColor(ContextCompat.getColor(mContext, R.color.home_name_dark));
            holder.tv_precise.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_precise_item_dark));
        }
        // The click reads the bean at the position captured at bind time, so items that move
        // without a rebind report the bean now at that position.
        holder.tv_precise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick(mList.get(position));
            }
        });
    }

    @NonNull
    @Override
    public LinearViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LinearViewHolder(LayoutInflater.from(mContext).inflate(R.layout.precise_search_item, parent, false));
    }

    /**
     * Receives the bean of the tapped item.
     */
    public interface OnItemClickListener {
        void onClick(PreceisSearchResult.PreceisSearchBean bean);
    }

    class LinearViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_precise;

        public LinearViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_precise = itemView.findViewById(R.id.tv_precise);
        }
    }
}
