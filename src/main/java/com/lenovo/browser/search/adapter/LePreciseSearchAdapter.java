/*
 * Shows precise search recommendations as a RecyclerView of clickable text items, one per
 * PreceisSearchBean, labelled with the bean's name. Whether the device uses an extra display
 * screen is read once in the constructor and selects both the row layout and the background set.
 * The current theme selects text colour and background on every bind. Tapping an item passes its
 * bean to the OnItemClickListener given at construction.
 */
package com.lenovo.browser.search.adapter;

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
import com.lenovo.browser.utils.LeSystemUtils;

import java.util.List;

/**
 * 精准搜索推荐询商适配器
 */
public class LePreciseSearchAdapter extends RecyclerView.Adapter<LePreciseSearchAdapter.LinearViewHolder> {

    private Context mContext;
    private List<PreceisSearchResult.PreceisSearchBean> mList;
    private OnItemClickListener mListener;
    /**
     * Fixed for the adapter's lifetime, so the layout picked in onCreateViewHolder and the
     * background set picked in onBindViewHolder always match.
     */
    private boolean isWisdomScreen = false;


    public LePreciseSearchAdapter(Context context, List<PreceisSearchResult.PreceisSearchBean> list, OnItemClickListener listener) {
        mContext = context;
        mListener = listener;
        mList = list;
        isWisdomScreen = LeSystemUtils.isExtraDisplayScreen(mContext);
    }


    @Override
    public int getItemCount() {
        // The list is read by reference, so changes made by its owner show up here once the
        // adapter is notified.
        return mList.size();
    }

    @NonNull
    @Override
    public LinearViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (isWisdomScreen) {
            return new LinearViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ready_precise_search_item, parent, false));
        }
        return new LinearViewHolder(LayoutInflater.from(mContext).inflate(R.layout.precise_search_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LinearViewHolder holder, final int position) {
        // Style is set on every bind because holders are reused across positions and the theme can
        // change between binds. In the dark theme both screen modes use home_name_dark text; in
        // the default theme extra-screen items use black text and the others use home_text_color.
        holder.tv_precise.setText(mList.get(position).name);
        if (isWisdomScreen) {
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                holder.tv_precise.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                holder.tv_precise.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_ready_precise_item));
            } else {
                holder.tv_precise.setTextColor(ContextCompat.getColor(mContext, R.color.home_name_dark));
                holder.tv_precise.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_ready_precise_item_dark));
            }
        } else {
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                holder.tv_precise.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color));
                holder.tv_precise.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_precise_item));
            } else {
                holder.tv_precise.setTextColor(ContextCompat.getColor(mContext, R.color.home_name_dark));
                holder.tv_precise.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_precise_item_dark));
            }
        }
        // The click reads the bean from mList at the position captured when this holder was bound.
        holder.tv_precise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onClick(mList.get(position));
            }
        });
    }

    /**
     * Both item layouts must contain a view with the id tv_precise, since this holder looks it up
     * in either one.
     */
    class LinearViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_precise;

        public LinearViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_precise = itemView.findViewById(R.id.tv_precise);
        }
    }

    public interface OnItemClickListener {

        void onClick(PreceisSearchResult.PreceisSearchBean item);
    }

}
