/*
 * Shows a list of strings as tappable rows, one fast_item layout per string. Each row's text and
 * divider colors follow whether the default theme is active, read again on every bind. Tapping a
 * row's text passes that row's string to the OnItemClickListener given at construction. The list
 * is held by reference, not copied.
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
import com.lenovo.browser.theme.LeThemeManager;

import java.util.List;

public class LeFastAdapter extends RecyclerView.Adapter<LeFastAdapter.LinearViewHolder> {
    private Context mContext;
    private List<String> mList;
    private OnItemClickListener mListener;

    public LeFastAdapter(Context mContext, List<String> mList, OnItemClickListener mListener) {
        this.mContext = mContext;
        this.mListener = mListener;
        this.mList = mList;
    }

    @NonNull
    @Override
    public LeFastAdapter.LinearViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.fast_item, parent, false);
        return new LeFastAdapter.LinearViewHolder(inflate);
    }

    /**
     * The theme is checked on each bind, so calling notifyDataSetChanged after a theme switch
     * recolors rows that are already visible.
     */
    @Override
    public void onBindViewHolder(@NonNull LeFastAdapter.LinearViewHolder holder, final int position) {
        holder.tv_fast.setText(mList.get(position));
        boolean isDefaultTheme = LeThemeManager.getInstance().isDefaultTheme();

        if (isDefaultTheme) {
            holder.tv_fast.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_hint_color));
            holder.view_fast_line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.search_fast_line));
        } else {
            holder.tv_fast.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color_dark));
            holder.view_fast_line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.search_fast_line_dark));
        }
        holder.tv_fast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the string through the position captured at bind time, not the holder's
                // current position.
                mListener.onClick(mList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null.
        return mList.size();
    }

    class LinearViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_fast;
        private View view_fast_line;

        public LinearViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_fast = (TextView) itemView.findViewById(R.id.tv_fast);
            view_fast_line = itemView.findViewById(R.id.view_fast_line);
        }
    }

    /**
     * Called with the tapped row's string.
     */
    public interface OnItemClickListener {
        void onClick(String key);
    }
}
