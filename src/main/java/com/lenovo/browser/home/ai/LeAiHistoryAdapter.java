/*
 * Binds AI history entries to rows, each with a title and a delete icon. The row whose title id
 * matches mCurTitle, or whose bean is flagged current, is drawn in #335EFF and remembered so the
 * next row click can restore its color. Delete taps are reported to the listener along with the
 * entry that should become current next. setData swaps in the caller's list without notifying,
 * whereas onDelete and onDeleteAll change the list and notify. A listener must be set before any
 * row is tapped, since the handlers call it directly.
 */
package com.lenovo.browser.home.ai;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.R;
import com.lenovo.browser.aigc.bean.AiHistoryBean;
import com.lenovo.browser.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class LeAiHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AiHistoryBean> mDataList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mListener;
    /**
     * Compared with each bean's title id, not its title name.
     */
    private String mCurTitle;
    /**
     * Text view that last received the highlight color; a row click resets it to the normal color
     * first.
     */
    private TextView mLastView;

    public LeAiHistoryAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        AiHistoryBean historyBean = mDataList.get(position);
        // Colors and drawables are fetched by name on every bind, and the default text color is
        // reset before the highlight check, so a recycled row does not keep a stale highlight.
        itemHolder.llRoot.setBackground(ResourcesUtils.getDrawableByName(mContext, "bg_item_ai_his"));
        itemHolder.tvContent.setTextColor(ResourcesUtils.getColorByName(mContext, "text_content"));
        itemHolder.ivDelete.setBackground(ResourcesUtils.getDrawableByName(mContext, "ai_single_delete"));
        itemHolder.tvContent.setText(historyBean.getTitleName());
        // Captured at bind time; both click handlers use this value rather than rechecking.
        boolean isCurTitle = TextUtils.equals(historyBean.getTitleId(), mCurTitle);
        if (isCurTitle || historyBean.isCurrent()) {
            itemHolder.tvContent.setTextColor(Color.parseColor("#335EFF"));
            mLastView = itemHolder.tvContent;
        }
        itemHolder.ivDelete.setOnClickListener(v -> {
            // Uses the holder's current adapter position so the reported index matches the list
            // after earlier removals.
            int bindPosition = itemHolder.getAdapterPosition();
            if (isCurTitle || historyBean.isCurrent()) {
                // Deleting the current entry names a successor: the next row, or the first row
                // when the last is deleted. With three rows, deleting index 2 gives index 0 and
                // deleting index 0 gives index 1. A lone row reports isClearAll true with null and
                // -1.
                if (mDataList.size() > 1) {
                    if (bindPosition < mDataList.size() - 1) {
                        mListener.onClickDelete(historyBean, bindPosition, false, mDataList.get(bindPosition + 1), bindPosition + 1);
                    } else {
                        mListener.onClickDelete(historyBean, bindPosition, false, mDataList.get(0), 0);
                    }
                } else {
                    mListener.onClickDelete(historyBean, bindPosition, true, null, -1);
                }
            } else {
                // 删除历史记录
                mListener.onClickDelete(historyBean, bindPosition, false, null, -1);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (mLastView != null) {
                mLastView.setTextColor(ResourcesUtils.getColorByName(mContext, "text_content"));
            }
            itemHolder.tvContent.setTextColor(Color.parseColor("#335EFF"));
            mLastView = itemHolder.tvContent;
            // Passes the position from bind time, not the live adapter position used for deletes.
            mListener.onClick(historyBean, position, isCurTitle);
        });
        // Returning true consumes the long press, so it only logs and does not fall through to the
        // click.
        holder.itemView.setOnLongClickListener(v -> {
            Log.i("LeAiHistoryAdapter", "long click");
            return true;
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_history, parent, false));
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llRoot;
        private final TextView tvContent;
        private final ImageView ivDelete;

        public ItemHolder(View itemView) {
            super(itemView);
            llRoot = itemView.findViewById(R.id.ll_root);
            tvContent = itemView.findViewById(R.id.tv_message);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Rebinding from the removed index onward refreshes the positions captured in the following
     * rows' handlers.
     */
    public void onDelete(int position) {
        mDataList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mDataList.size());
    }

    public void onDeleteAll() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps the passed list itself, so onDelete and onDeleteAll also change the caller's list. The
     * caller must notify the adapter afterwards.
     */
    public void setData(List<AiHistoryBean> list, String currTitle) {
        mDataList = list;
        mCurTitle = currTitle;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(AiHistoryBean bean, int pos, boolean isCurrTitle);

        /**
         * curItem and curPos are the entry to switch to after deleting the current one, or null
         * and -1 when there is none.
         */
        void onClickDelete(AiHistoryBean bean, int pos, boolean isClearAll, AiHistoryBean curItem, int curPos);
    }
}
