/*
 * Shows the search engines as a RecyclerView list with one item highlighted at mDefaultIndex. A
 * tap is reported to the listener along with whether the selection would change and whether the AI
 * engine is on either side of that change. The adapter never moves the highlight itself. The
 * caller moves it through updateListView, which replaces the list and the selected index together.
 * On phones, the first and last items get outer margins from LeSearchManager.
 */
package com.lenovo.browser.searchengine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.R;
import com.lenovo.browser.search.manager.LeSearchManager;
import com.lenovo.browser.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class LeSearchEngineAdapter extends RecyclerView.Adapter<LeSearchEngineAdapter.LinearViewHolder>{

    private Context mContext;
    /**
     * This is a position in mList, not an engine id. It can lie outside the list.
     */
    private int mDefaultIndex;
    private List<LeSearchEngine> mList;
    private LeSearchEngine mCurrentSearchEngine;
    private OnItemClickListener mListener;
    private boolean isWisdomScreen = false;
    private boolean isPhone;

    public LeSearchEngineAdapter(Context context, List<LeSearchEngine> list, int indexDefault, boolean isPhone, OnItemClickListener listener) {
        this.mContext = context;
        this.mListener=listener;
        // a copy: the engine tasks refill the model's list on their own thread, the list shows what it was handed
        this.mList = new ArrayList<>(list);
        this.mDefaultIndex = indexDefault;
        this.isPhone = isPhone;
    }

    /**
     * id is the index of the selected item in newList.
     */
    public void updateListView(List<LeSearchEngine> newList, int id) {
        this.mList = new ArrayList<>(newList);
        this.mDefaultIndex = id;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LinearViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LinearViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_search_engine_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LinearViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (mList == null) {
            return;
        }
        final LeSearchEngine engine = mList.get(position);
        if (null == engine) {
            return;
        }
        final String desc = engine.getDescID();
        // The selected style shows a name, a background, a text colour and an icon. The unselected
        // style shows only the name with its own background.
        if (mDefaultIndex == position) {
            holder.ll_engine_select.setVisibility(View.VISIBLE);
            holder.tv_search_name_unselect.setVisibility(View.GONE);
            holder.tv_search_name_select.setText(engine.getName());
            holder.ll_engine_select.setBackground(ResourcesUtils.getDrawableByName(mContext, "bg_home_search_select_item"));
            holder.tv_search_name_select.setTextColor(ResourcesUtils.getColorByName(mContext, "text_engine_title"));
            holder.iv_engine.setImageResource(LeSearchEngineManager.getInstance().getEngineIcon(desc));
        } else {
            holder.ll_engine_select.setVisibility(View.GONE);
            holder.tv_search_name_unselect.setVisibility(View.VISIBLE);
            holder.tv_search_name_unselect.setText(engine.getName());
            holder.tv_search_name_unselect.setBackground(ResourcesUtils.getDrawableByName(mContext, "bg_home_search_item"));
        }
        // Margins are set on every bind because holders are recycled. Otherwise a recycled holder
        // could keep the first item's left margin at another position.
        if (isPhone) {
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.fl_engine_item_root.getLayoutParams();
            // With a single item, only the left margin is set, because position 0 is checked
            // first.
            if (position == 0) {
                params.leftMargin = LeSearchManager.getInstance().getInitScrollToPositionWithOffset(mContext);
                params.rightMargin = 0;
            } else if (position == mList.size() - 1) {
                params.leftMargin = 0;
                params.rightMargin = LeSearchManager.getInstance().getInitScrollToPositionWithOffset(mContext);
            } else {
                params.leftMargin = 0;
                params.rightMargin = 0;
            }

            holder.fl_engine_item_root.setLayoutParams(params);
        }

        // The position captured at bind time is what the listener receives.
        holder.fl_engine_item_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // changeEngine is true only when a different item is tapped.
                if (mDefaultIndex != position) {
                    // true when switching from or to the AI engine
                    boolean isAi = false;
                    // mDefaultIndex may lie outside mList, in which case there is no previous engine.
                    LeSearchEngine engine1 = (mDefaultIndex >= 0 && mDefaultIndex < mList.size()) ? mList.get(mDefaultIndex) : null;
                    LeSearchEngine engine2 = mList.get(position);
                    if (engine1 != null) {
                        String desId1 = engine1.getDescID();
                        if (!TextUtils.isEmpty(desId1) && desId1.equals("search_ai")) {
                            isAi = true;
                        }
                    }
                    if (engine2 != null) {
                        String desId2 = engine2.getDescID();
                        if (!TextUtils.isEmpty(desId2) && desId2.equals("search_ai")) {
                            isAi = true;
                        }
                    }
                    // mDefaultIndex is not updated here. The highlight moves only when the caller
                    // calls updateListView.
                    mListener.onClickItem(true, position, desc, isAi);
                } else {
                    // Tapping the item that is already selected reports no change and no AI
                    // switch.
                    mListener.onClickItem(false, position, desc, false);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class LinearViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_search_name_unselect;
        private TextView tv_search_name_select;
        private ImageView iv_engine;
        private LinearLayout ll_engine_select;
        private FrameLayout fl_engine_item_root;

        public LinearViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_search_name_unselect = itemView.findViewById(R.id.tv_search_name_unselect);
            tv_search_name_select = itemView.findViewById(R.id.tv_search_name_select);
            iv_engine = itemView.findViewById(R.id.iv_engine);
            ll_engine_select = itemView.findViewById(R.id.ll_engine_select);
            fl_engine_item_root = itemView.findViewById(R.id.fl_engine_item_root);
        }
    }


    /**
     * Parameters: changeEngine says whether another item was tapped, desc is the tapped engine's
     * descriptor id, and isAiChanged is true when the AI engine is the old or the new selection.
     */
    public interface OnItemClickListener {
        void onClickItem(boolean changeEngine, int position, String desc, boolean isAiChanged);
    }

}
