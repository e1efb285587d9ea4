/*
 * RecyclerView adapter for quick apps that always appends one trailing "more" cell after the model
 * entries. Entry cells show the app name and load the icon URL with Glide. The trailing cell uses
 * a fixed string and a fixed background. Taps go to the listener set through
 * setAdapterLickListener: onItemClick with the position for an entry, and onMoreClick for the
 * trailing cell.
 */
package com.syteza.browser.gt.infoflow.newslist.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lenovo.browser.R;
import com.syteza.browser.gt.infoflow.newslist.model.LeQappItemModel;
import com.lenovo.browser.core.LeContextContainer;

import java.util.List;

/**
 * 应用集合
 */
public class LeLeftScreenQuickAppAdapter extends RecyclerView.Adapter<LeLeftScreenQuickAppAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<LeQappItemModel> mModelList;
    public OnAdapterClickListener mListener;

    public LeLeftScreenQuickAppAdapter(Context context, List<LeQappItemModel> models){
        mContext = context;
        mModelList = models;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list still yields one cell, the "more" cell. With three models the count is 4 and
        // position 3 is "more".
        if (mModelList == null) return 1;
        return mModelList.size() + 1;
    }

    public void setAdapterLickListener(OnAdapterClickListener onItemClickListener) {
        mListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // With no entries, position 0 is the only cell and is bound as the "more" cell.
        if (mModelList == null || mModelList.size() <= 0) {
            holder.item_tv.setText(R.string.quick_app_value);
            holder.item_icon.setBackgroundResource(R.drawable.quick_app_more);
            holder.item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onMoreClick();
                }
            });
        }else {
            if (position < mModelList.size()) {
                LeQappItemModel model = mModelList.get(position);

                //显示应用名称
                String rpkName = model.getRpkName();
                // A null name leaves whatever text the recycled holder already shows.
                if (rpkName != null){
                    holder.item_tv.setText(rpkName);
                }

                String icon = model.getIcon();
                if (icon != null){
                    try{
                        // Glide is bound to LeContextContainer.sFriendContext rather than the
                        // adapter's context. Any exception from building the request is swallowed,
                        // and the icon is left as it was.
                        Glide.with(LeContextContainer.sFriendContext)
                                .load(icon)
                                .centerCrop()
                                .into(holder.item_icon);
                    }catch(Exception e){
                    }
                }
            }else if(position == mModelList.size()) {
                holder.item_tv.setText(R.string.quick_app_value);
                holder.item_icon.setBackgroundResource(R.drawable.quick_app_more);
            }
            holder.item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compared against the list size at tap time, using the position captured when
                    // the holder was bound.
                    if (position == mModelList.size()) {
                        mListener.onMoreClick();
                    }else{
                        mListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_left_quick_app, parent, false));
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout item_ll;
        private ImageView item_icon;
        private TextView item_tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            item_ll = itemView.findViewById(R.id.item_left_quick_app_ll);
            item_icon = itemView.findViewById(R.id.item_left_quick_app_img);
            item_tv = itemView.findViewById(R.id.item_left_quick_app_tv);
        }
    }

    public interface OnAdapterClickListener{
        void onItemClick(int position);
        void onMoreClick();
    }
}
