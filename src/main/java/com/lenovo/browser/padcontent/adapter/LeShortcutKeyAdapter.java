/*
 * Feeds a list of LeShortcutKeyBean entries into RecyclerView rows, each showing a name and its
 * shortcut text. onCreateViewHolder inflates rows from item_shortcut_key, and onBindViewHolder
 * fills them. onBindViewHolder also sets both text colours from the current theme on every bind,
 * so recycled rows pick up a theme change.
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
import com.lenovo.browser.padcontent.model.LeShortcutKeyBean;
import com.lenovo.browser.theme.LeThemeManager;

import java.util.List;

public class LeShortcutKeyAdapter extends RecyclerView.Adapter<LeShortcutKeyAdapter.ViewHolder> {

    private List<LeShortcutKeyBean> mList;
    private Context mContext;

    /**
     * Keeps the caller's list reference. A null list is allowed and reads as zero items.
     */
    public LeShortcutKeyAdapter(Context context, List<LeShortcutKeyBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows, so onBindViewHolder is never asked for a position in a
        // missing list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LeShortcutKeyBean itemBean = mList.get(position);
        holder.tv_name.setText(itemBean.getName());
        holder.tv_shortcut.setText(itemBean.getShortcut());
        // On the default theme both texts use the pad label colour, and on any other theme they
        // are white.
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.pad_lable_text));
            holder.tv_shortcut.setTextColor(ContextCompat.getColor(mContext, R.color.pad_lable_text));
        } else {
            holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.tv_shortcut.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shortcut_key, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Caches the row's views once per inflation so binding avoids repeated findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_shortcut;
        LinearLayout ll_root;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_shortcut = itemView.findViewById(R.id.tv_shortcut);
            ll_root = itemView.findViewById(R.id.ll_root);
        }
    }
}
