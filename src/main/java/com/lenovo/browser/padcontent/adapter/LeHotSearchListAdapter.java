/*
 * Shows a ranked hot-search list in a RecyclerView, with an optional header view above it and an
 * optional footer view below it. Each row is numbered from 1, and ranks 1 to 3 each get their own
 * number color. setHeaderView and setFooterView store the view and notify an insertion. Later,
 * getItemViewType and onCreateViewHolder use those same fields, so a header or footer row gets a
 * holder wrapping that single view instance. Tapping a visible row passes its title to the
 * listener registered through setOnClickHotListener.
 */
package com.lenovo.browser.padcontent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.R;
import com.lenovo.browser.home.model.LeHotNewsBean;
import com.lenovo.browser.theme.LeThemeManager;

import java.util.List;

public class LeHotSearchListAdapter extends RecyclerView.Adapter<LeHotSearchListAdapter.MyHolder> {

    private List<LeHotNewsBean> hotSearchList;
    private View mHeaderView;
    private View mFooterView;
    public static int HOT_NUM = 50000;
    private onClickHot sHotListener;
    private Context context;
    //条目类型
    public static final int TYPE_HEADER = 0; //说明是带有Header的
    public static final int TYPE_FOOTER = 1; //说明是带有Footer的
    public static final int TYPE_NORMAL = 2; //说明是不带有header和footer的

    //头部View
    public View getHeaderView() {
        return mHeaderView;
    }

    //底部View
    public View getFooterView() {
        return mFooterView;
    }

    public LeHotSearchListAdapter(Context context, List<LeHotNewsBean> hotSearchList) {
        this.hotSearchList = hotSearchList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The header adds one row on top of the list size, and the footer adds one row below it.
        int count = mHeaderView != null ? hotSearchList.size() + 1 : hotSearchList.size();
        return mFooterView != null ? count + 1 : count;
    }

    /**
     * Position 0 is the header only while a header view is set, and the last position is the
     * footer only while a footer view is set. Every other row is a normal item.
     */
    @Override
    public int getItemViewType(int position) {
        // The footer is checked first and the header second. Example: 3 items with both views set
        // gives a count of 5, so position 4 is the footer, 0 is the header, and 1 to 3 are normal.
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

    /**
     * The given list reference is kept as is, and the whole list is redrawn rather than only the
     * changed rows.
     */
    public void notifyChangeData(List<LeHotNewsBean> hotSearchList) {
        this.hotSearchList = hotSearchList;
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // getItemCount already counts the new footer, so the last index is its position. With 3
        // items and no header, the count is 4 and the insertion is reported at 3.
        notifyItemInserted(getItemCount() - 1);
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Every normal row moves down by one position once a header is present.
        notifyItemInserted(0);
    }

    //点击事件
    public interface onClickHot {
        void onClickHot(String title);
    }

    public void setOnClickHotListener(onClickHot sHotListener) {
        this.sHotListener = sHotListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // Header and footer rows match no case, so nothing is bound for them; their views are
        // shown as they were set.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_NORMAL:
                if (holder instanceof MyHolder) {
                    // Converts the adapter position to a list index. With a header, position 1
                    // reads index 0 and is shown as rank "1".
                    int pos = mHeaderView != null ? position - 1 : position;
                    holder.tv_top_num.setText("" + (pos + 1));
                    if (pos == 0) {
                        holder.tv_top_num.setTextColor(ContextCompat.getColor(context, R.color.hot_search_one));
                    } else if (pos == 1) {
                        holder.tv_top_num.setTextColor(ContextCompat.getColor(context, R.color.hot_search_two));
                    } else if (pos == 2) {
                        holder.tv_top_num.setTextColor(ContextCompat.getColor(context, R.color.hot_search_three));
                    } else {
                        holder.tv_top_num.setTextColor(ContextCompat.getColor(context, R.color.hot_search_other));
                    }
                    LeHotNewsBean bean = hotSearchList.get(pos);
                    String title = bean.title;
                    holder.tv_hot_title.setText(title);
                    String count = bean.count;
                    holder.tv_see_num.setText(count);

                    // The title color is chosen again on every bind, so a theme change shows once
                    // rows are rebound.
                    if (LeThemeManager.getInstance().isDarkTheme()) {
                        holder.tv_hot_title.setTextColor(ContextCompat.getColor(context, R.color.qucik_search_his_title));
                    } else {
                        holder.tv_hot_title.setTextColor(ContextCompat.getColor(context, R.color.toolbar_windows_text_color));
                    }

                    /*条目的点击事件*/
                    if (bean.title.equals("bottom") && bean.sort.equals("bottom")) {
                        holder.ll_hot_item_root.setVisibility(View.INVISIBLE);
                    } else {
                        holder.ll_hot_item_root.setVisibility(View.VISIBLE);
                        holder.ll_hot_item_root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // title is the value captured when this row was bound.
                                sHotListener.onClickHot(title);
                            }
                        });
                    }
                }
                break;
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A header or footer holder is created only while that view is set, and it reuses the very
        // view passed to the setter.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new MyHolder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new MyHolder(mFooterView);
        }
        View layout;
        layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.quicksearch_hot_search_list_item, parent, false);
        return new MyHolder(layout);
    }


    /**
     * Being an inner class lets the constructor compare against the adapter's current header and
     * footer views.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_top_num;
        TextView tv_hot_title;
        TextView tv_see_num;
        LinearLayout ll_hot_item_root;
        View view_line;

        public MyHolder(View itemView) {
            super(itemView);
            // The header and footer views have none of the item child views, so the lookups are
            // skipped and these fields stay null for them.
            if (itemView == mHeaderView || itemView == mFooterView) {
                return;
            }
            tv_top_num = itemView.findViewById(R.id.tv_hot_item_topnum);
            tv_hot_title = itemView.findViewById(R.id.tv_hot_item_title);
            tv_see_num = itemView.findViewById(R.id.tv_hot_item_count);
            ll_hot_item_root = itemView.findViewById(R.id.ll_hot_item_root);
            view_line = itemView.findViewById(R.id.bottom_line);
        }
    }
}
