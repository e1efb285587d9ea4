/*
 * Builds one flat RecyclerView list from two lists of quick-app entries: the recommended entries
 * come first, then one header row, then the other entries. getItemCount and getItemViewType both
 * depend on the recommended list's size, so the header sits at the index equal to that size.
 * onCreateViewHolder inflates a plain header holder or a MyViewHolder according to the view type.
 * onBindViewHolder fills only MyViewHolder rows, setting a name and a Glide-loaded icon and
 * routing icon taps to the registered listener.
 */
package com.syteza.browser.gt.infoflow.newslist.view.dragview;

import android.content.Context;
import android.util.Log;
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

import java.util.ArrayList;

public class LeQuickAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater mInflater;
    private ArrayList<LeQappItemModel> mRecommandList;
    private ArrayList<LeQappItemModel> mOthersList;

    public static final int TYPE_OTHER_CHANNEL_HEADER = 2;

    public static final int TYPE_NORMAL_ITEM = 1;

    public OnItemClickListener onItemClickListener;

    /**
     * These hold working values shared across binds, and a bind overwrites them only when its
     * position maps into one of the lists.
     */
    private String name;
    private String icon;

    public LeQuickAppAdapter(Context context, ArrayList<LeQappItemModel> mRecommandList, ArrayList<LeQappItemModel> mOthersList) {
        mInflater = LayoutInflater.from(context);
        this.mRecommandList = mRecommandList;
        this.mOthersList = mOthersList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so 3 recommended and 2 other entries give 6 rows.
        return mRecommandList.size() + mOthersList.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only this one index is the header; with 3 recommended entries, row 3 is the header and
        // rows 0–2 and 4 onward are normal items.
        if(position == mRecommandList.size()){
            return TYPE_OTHER_CHANNEL_HEADER;
        }else{
            return TYPE_NORMAL_ITEM;
        }
    }

    public ArrayList<LeQappItemModel> getmOthersList() {
        return mOthersList;
    }

    public ArrayList<LeQappItemModel> getmRecommandList() {
        return mRecommandList;
    }

    /**
     * 隐藏tv
     *
     * @param holder
     * @param position
     */
    public void hideName(RecyclerView.ViewHolder holder, int position) {
        // The cast requires a holder that came from a normal-item row.
        MyViewHolder viewHolder = ((MyViewHolder) holder);
        viewHolder.tv_item.setVisibility(View.GONE);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Header holders are plain ViewHolders and get no binding here.
        if (holder instanceof MyViewHolder) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            viewHolder.setTag(position);//ll setTag
            if(mRecommandList!=null){
                // Positions 0 to size-1 read the recommended list directly.
                if(position <= mRecommandList.size()-1) {
                    name = mRecommandList.get(position).getRpkName();
                    icon = mRecommandList.get(position).getIcon();
                }
                else if(position>mRecommandList.size()){
                    // positions after the header map into the other list
                    if(mOthersList!=null && mOthersList.size()>0){
                        // Subtracting the recommended count and the header row maps the adapter
                        // position into the other list; with 3 recommended entries, position 5
                        // reads index 1.
                        name = mOthersList.get(position-mRecommandList.size()-1).getRpkName();
                        icon = mOthersList.get(position-mRecommandList.size()-1).getIcon();
                    }
                }
            }
            if(name!=null){
                viewHolder.tv_item.setText(name);
            }
            if(icon!=null){
                // The placeholder drawable shows until the icon string loads into the image view.
                Glide.with(context).load(icon).placeholder(R.drawable.quick_app_more).into(viewHolder.icon_item);
            }
            // A row gets a click handler only if the listener was set before it was bound; only
            // the icon view is clickable, and it reports the position captured at bind time.
            if (onItemClickListener != null) {
                viewHolder.icon_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        onItemClickListener.onClick(position);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType, and any other value falls through to the null
        // return.
        switch (viewType){
            case TYPE_OTHER_CHANNEL_HEADER:
                View headerView = mInflater.inflate(R.layout.item_quick_app_header, parent, false);
                // An anonymous subclass is used because RecyclerView.ViewHolder is abstract and
                // the header needs no fields.
                RecyclerView.ViewHolder headerViewHolder = new RecyclerView.ViewHolder(headerView) {};
                return headerViewHolder;
            case TYPE_NORMAL_ITEM:
                View view = mInflater.inflate(R.layout.item_quick_app, parent, false);
                RecyclerView.ViewHolder viewHolder = new MyViewHolder(view);
                return viewHolder;
        }

        return null;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * 声明控件
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_item;
        ImageView icon_item;
        LinearLayout ll;

        public MyViewHolder(View itemView) {
            super(itemView);
            // findViewById returns null when the inflated layout lacks the id, which is why setTag
            // checks ll.
            tv_item = itemView.findViewById(R.id.item_name_quick_app);
            icon_item = itemView.findViewById(R.id.item_icon_quick_app);
            ll = itemView.findViewById(R.id.item_ll_quick_app);
        }

        /**
         * set item tag
         * @param position
         */
        public void setTag(int position){
            // The tag is stored and logged only when the layout view exists.
            if(ll!=null){
                ll.setTag(position);
                Log.i("CCC","----------adapter ll:"+ll+"     tag:"+position);
            }
        }
    }

}
