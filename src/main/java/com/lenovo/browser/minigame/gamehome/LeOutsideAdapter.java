/*
 * RecyclerView adapter over its own copy of a game list: setData replaces the copy and redraws
 * every row, each row shows the name and a Glide-loaded icon, and a tap reports the row's current
 * position and the game's name to the ClickCallBack.
 */
package com.lenovo.browser.minigame.gamehome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lenovo.browser.R;
import com.lenovo.browser.minigame.model.LeGameBean;

import java.util.ArrayList;
import java.util.List;

/** The games of the chosen category; tapping one tells the click callback its position and name. */
public class LeOutsideAdapter extends RecyclerView.Adapter<LeOutsideAdapter.GameHolder> {

    private final Context mContext;
    private final ClickCallBack mCallBack;
    /**
     * Owned by the adapter; setData copies into it, so later changes to the caller's list are not
     * seen until setData is called again.
     */
    private final List<LeGameBean> mGames = new ArrayList<>();

    public LeOutsideAdapter(Context context, ClickCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    public void setData(List<LeGameBean> games) {
        mGames.clear();
        if (games != null) {
            mGames.addAll(games);
        }
        notifyDataSetChanged();
    }

    @Override
    public GameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_game_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final GameHolder holder, int position) {
        final LeGameBean game = mGames.get(position);
        holder.name.setText(game.getAppName());
        // The placeholder shows until the icon loads; Glide replaces any earlier request on a
        // recycled view, so an old icon does not end up in the new row.
        Glide.with(mContext).load(game.getIcon()).placeholder(R.drawable.quick_app_more).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    // getAdapterPosition gives the row's position at tap time and is NO_POSITION
                    // (-1) while a change is pending; the name comes from the game captured at
                    // bind time.
                    mCallBack.onCLickMore(holder.getAdapterPosition(), game.getAppName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGames.size();
    }

    static class GameHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        GameHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_game);
            name = itemView.findViewById(R.id.tv_game);
        }
    }
}
