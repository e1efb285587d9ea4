/*
 * Lists game categories as tabs. Each row shows the type name, and a selected row gets bold text,
 * a fixed highlight color and a visible indicator. The adapter only reads the bean's isSelect flag
 * and never changes it. A tap forwards the bean and its position to the onClickTypes callback.
 */
package com.lenovo.browser.minigame.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.R;
import com.lenovo.browser.minigame.model.LeGameTypeBean;
import com.lenovo.browser.padcontent.adapter.LeBaseRecyclerAdapter;
import com.lenovo.browser.utils.ResourcesUtils;

import java.util.List;

public class LeGameTypesAdapter extends LeBaseRecyclerAdapter<LeGameTypeBean> {
    private List<LeGameTypeBean> lists;
    private Context mContext;

    /**
     * Receives every tap on a row, together with the row's bean and position.
     */
    private onClickTypes clickTypesListener;

    public LeGameTypesAdapter(Context context, List<LeGameTypeBean> list, onClickTypes clickTypes) {
        this.mContext = context;
        this.lists = list;
        this.clickTypesListener = clickTypes;
    }

    public void notifyChange(List<LeGameTypeBean> list) {
        if (lists != null) {
            this.lists = list;
            notifyDatas(list);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_game_type_item, parent, false);
        return new GameTypesHolder(itemView);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBind(RecyclerView.ViewHolder holder, int realPosition, LeGameTypeBean data) {
        GameTypesHolder owner = (GameTypesHolder) holder;
        owner.tv_type_name.setText(data.getTypeName());
        // Selected rows use bold text and the fixed game_type_select color, while unselected rows
        // use normal weight and a themed color looked up by name.
        owner.tv_type_name.setTypeface(null, data.isSelect() ? Typeface.BOLD : Typeface.NORMAL);
        owner.tv_type_name.setTextColor(data.isSelect() ? mContext.getColor(R.color.game_type_select) : ResourcesUtils.getColorByName(mContext, "game_type_unselect"));
        // INVISIBLE rather than GONE keeps the indicator's space, so a row stays the same size
        // when its selection changes.
        owner.iv_type_select.setVisibility(data.isSelect() ? View.VISIBLE : View.INVISIBLE);

        owner.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time. Showing a new selection relies on the
                // receiver changing isSelect and renotifying the adapter.
                clickTypesListener.onClickTypes(data, realPosition);
            }
        });
    }

    @Override
    public int getItemType(int realPosition) {
        // Every row shares one view type and so one holder layout.
        return 0;
    }


    public interface onClickTypes {
        void onClickTypes(LeGameTypeBean bean, int realPosition);
    }

    private class GameTypesHolder extends RecyclerView.ViewHolder {

        private TextView tv_type_name;
        private ImageView iv_type_select;
        private LinearLayout ll_root;

        public GameTypesHolder(@NonNull View itemView) {
            super(itemView);
            tv_type_name = itemView.findViewById(R.id.tv_type_name);
            iv_type_select = itemView.findViewById(R.id.iv_type_select);
            ll_root = itemView.findViewById(R.id.ll_root);
        }

    }
}
