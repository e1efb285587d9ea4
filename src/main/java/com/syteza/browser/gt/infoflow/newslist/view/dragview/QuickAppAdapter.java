/*
 * Shows two lists as one RecyclerView sequence. Positions below mAppItems.size() map to the chosen
 * apps; later ones map to mMoreItems, offset by that size. The adapter keeps the caller's list
 * objects and the getters return them, so code that reorders those lists changes what is shown
 * once the adapter is notified. Null lists are replaced by empty ones.
 */
package com.syteza.browser.gt.infoflow.newslist.view.dragview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lenovo.browser.R;
import com.syteza.browser.gt.infoflow.newslist.model.LeQappItemModel;

import java.util.ArrayList;

/**
 * Quick apps of LeDragRecyclerView: the chosen apps first, then the others. Each cell shows the
 * app's icon and title and carries its adapter position as tag (the drag code reads it).
 */
public class QuickAppAdapter extends RecyclerView.Adapter<QuickAppAdapter.QuickAppViewHolder> {

    private final Context mContext;
    private final ArrayList<LeQappItemModel> mAppItems;
    private final ArrayList<LeQappItemModel> mMoreItems;

    public QuickAppAdapter(Context context, ArrayList<LeQappItemModel> appItems, ArrayList<LeQappItemModel> moreItems) {
        mContext = context;
        mAppItems = appItems != null ? appItems : new ArrayList<LeQappItemModel>();
        mMoreItems = moreItems != null ? moreItems : new ArrayList<LeQappItemModel>();
    }

    public ArrayList<LeQappItemModel> getAppItems() {
        return mAppItems;
    }

    public ArrayList<LeQappItemModel> getMoreItems() {
        return mMoreItems;
    }

    private LeQappItemModel itemAt(int position) {
        // Example: with 4 chosen apps, position 4 is the first of mMoreItems and position 6 is its
        // third.
        return position < mAppItems.size() ? mAppItems.get(position) : mMoreItems.get(position - mAppItems.size());
    }

    @Override
    public QuickAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuickAppViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_quick_app, parent, false));
    }

    @Override
    public void onBindViewHolder(QuickAppViewHolder holder, int position) {
        LeQappItemModel item = itemAt(position);
        // The tag holds the position as of the last bind; it is updated only when the cell is
        // bound again.
        holder.itemView.setTag(position);
        holder.title.setText(item.getTitle());
        // The placeholder drawable stands in until the icon has loaded.
        Glide.with(mContext).load(item.getIcon()).placeholder(R.drawable.quick_app_more).into(holder.img);
    }

    @Override
    public int getItemCount() {
        return mAppItems.size() + mMoreItems.size();
    }

    public static class QuickAppViewHolder extends RecyclerView.ViewHolder {
        public final ImageView img;
        public final TextView title;

        public QuickAppViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.item_icon_quick_app);
            title = itemView.findViewById(R.id.item_name_quick_app);
        }
    }
}
