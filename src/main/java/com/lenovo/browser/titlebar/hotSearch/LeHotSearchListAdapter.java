/*
 * Adapts a list of hot-search entries to RecyclerView rows, with an optional header row at
 * position 0 and an optional footer row at the end. getItemCount adds one row for each of these,
 * and getItemViewType picks the kind of each row. onCreateViewHolder and onBindViewHolder use that
 * kind to reuse the stored header and footer views and to fill only the normal rows. A row shows
 * rank, title and count, coloured for dark or light mode, and a tap passes the title to the
 * onClickHot listener and records a statistics event carrying the title and category.
 */
package com.lenovo.browser.titlebar.hotSearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.R;
import com.lenovo.browser.home.model.LeHotNewsBean;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

import java.util.List;

public class LeHotSearchListAdapter extends RecyclerView.Adapter<LeHotSearchListAdapter.MyHolder> {
    public static int HOT_NUM = 50000;
    private List<LeHotNewsBean> hotSearchList;
    public static final int TYPE_HEADER = 0; //说明是带有Header的
    public static final int TYPE_FOOTER = 1; //说明是带有Footer的
    public static final int TYPE_NORMAL = 2; //说明是不带有header和footer的
    private View mHeaderView;
    private View mFooterView;
    private Context context;
    private onClickHot sHotListener;
    private String category;

    /**
     * Receives the title of the tapped row.
     */
    public interface onClickHot {
        void onClickHot(String data);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Notifies an insertion at row 0, where getItemViewType now places the header.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);

    }


    public void setOnClickHotListener(onClickHot sHotListener) {
        this.sHotListener = sHotListener;
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * After the assignment getItemCount already counts the footer, so getItemCount() - 1 is the
     * footer's new last row.
     */
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    public LeHotSearchListAdapter(Context context, List<LeHotNewsBean> hotSearchList, String category) {
        this.hotSearchList = hotSearchList;
        this.category = category;
        this.context = context;
    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header and footer rows reuse the single stored view instead of inflating one; every
        // other type inflates a fresh item layout.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new MyHolder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new MyHolder(mFooterView);
        }
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_hot_search_list_item, parent, false);
        return new MyHolder(layout);
    }

        @Override
        public int getItemViewType ( int position){
            // The footer test runs first, so with an empty list and both views set, row 0 is the
            // header and row 1 is the footer.
            if (mFooterView != null && position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            if (mHeaderView == null) {
                return TYPE_NORMAL;
            }
            if (position == 0) {
                //第一个item应该加载Header
                return TYPE_HEADER;
            }
            return TYPE_NORMAL;
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position){
            //如果是HeaderView或者是FooterView,直接返回
            if (getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_FOOTER) {
                return;
            }
            if (holder instanceof MyHolder) {
                // Rows are shifted by one for the header at row 0: row 1 binds entry 0 and shows
                // rank 1 in hot_search_one, rows 2 and 3 use hot_search_two and hot_search_three,
                // and later rows use hot_search_other.
                int pos = position - 1;
                holder.tv_top_num.setText(pos + 1 + "");
                if (pos == 0) {
                    holder.tv_top_num.setTextColor(ContextCompat.getColor(context, R.color.hot_search_one));
                } else if (pos == 1) {
                    holder.tv_top_num.setTextColor(ContextCompat.getColor(context, R.color.hot_search_two));
                } else if (pos == 2) {
                    holder.tv_top_num.setTextColor(ContextCompat.getColor(context, R.color.hot_search_three));
                } else {
                    holder.tv_top_num.setTextColor(ContextCompat.getColor(context, R.color.hot_search_other));
                }
                // title is final so the click listener below captures the title of the entry bound
                // here.
                final String title = hotSearchList.get(pos).title;
                holder.tv_hot_title.setText(title);
                String count = hotSearchList.get(pos).count;
                holder.tv_see_num.setText(count);
                if (LeThemeManager.getInstance().isDarkTheme()) {
                    holder.tv_hot_title.setTextColor(ContextCompat.getColor(context, R.color.night_content_text));
                    holder.view_line.setBackground(ContextCompat.getDrawable(context, R.color.night_line));
                } else {
                    holder.tv_hot_title.setTextColor(ContextCompat.getColor(context, R.color.toolbar_windows_text_color));
                    holder.view_line.setBackground(ContextCompat.getDrawable(context, R.color.ad_filter_list_header));
                }
                holder.ll_hot_item_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // sHotListener is read at click time, so it must be set before any row is
                        // tapped.
                        sHotListener.onClickHot(title);
                        ParamMap pm = new ParamMap();
                        pm.put(1, "title", title);
                        pm.put(2, "catrgory", category);
                        LeStatisticsManager.trackEvent("hot_search_list_click", "click", "hot_seach",
                                0, pm);
                    }
                });


            }

        }


        @Override
        public int getItemCount () {
            // The header and the footer each add one row to the data count.
            int count = mHeaderView == null ? hotSearchList.size() : hotSearchList.size() + 1;
            return mFooterView == null ? count : count + 1;
        }


        class MyHolder extends RecyclerView.ViewHolder {
            TextView tv_top_num;
            TextView tv_hot_title;
            TextView tv_see_num;
            ImageView iv_type_icon;
            LinearLayout ll_hot_item_root;
            View view_line;

            public MyHolder(View itemView) {
                super(itemView);
                // The header and footer holders skip the lookups, so their fields stay null; onBindViewHolder
                // returns before touching them.
                if (itemView == mHeaderView || itemView == mFooterView) {
                    return;
                }
                tv_top_num = itemView.findViewById(R.id.tv_hot_item_topnum);
                tv_hot_title = itemView.findViewById(R.id.tv_hot_item_title);
                // The title width is capped at dimen_340 on pads and dimen_200 on phones.
                int maxWidth = context.getResources().getDimensionPixelOffset(LeApplicationHelper.isDevicePad() ? R.dimen.dimen_340 : R.dimen.dimen_200);
                tv_hot_title.setMaxWidth(maxWidth);
                tv_see_num = itemView.findViewById(R.id.tv_hot_item_count);
                iv_type_icon = itemView.findViewById(R.id.tv_hot_item_hotimage);
                ll_hot_item_root = itemView.findViewById(R.id.ll_hot_item_root);
                view_line = itemView.findViewById(R.id.view_line);
            }
        }


    }
