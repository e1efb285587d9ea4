/*
 * Lists game categories. Each row shows a title, a nested four-column grid of games and a "more"
 * link. Each bind creates a new grid manager and a LeGameItemAdapter for the row's website list,
 * passing along homeView so the grid can add games to or remove them from the home screen. A tap
 * on "more" reports the row's position through the onClickMore callback.
 */
package com.lenovo.browser.minigame.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.R;
import com.lenovo.browser.home.model.LeAddWebSiteBean;
import com.lenovo.browser.home.view.LeBaseHomeRightView;
import com.lenovo.browser.padcontent.adapter.LeBaseRecyclerAdapter;
import com.lenovo.browser.utils.ResourcesUtils;

import java.util.List;

public class LeAddGameAdapter extends LeBaseRecyclerAdapter<LeAddWebSiteBean> {
    private List<LeAddWebSiteBean> lists;
    private Context mContext;
    private GridLayoutManager gameGridLayout;
    private LeBaseHomeRightView homeView;
    /**
     * The number of columns in every nested game grid.
     */
    private int spanCount=4;

    /**
     * Called with the row position when a row's "more" area is tapped. It is set once in the
     * constructor.
     */
    private onClickMore onClickMoreListener;

    public LeAddGameAdapter(Context context, List< LeAddWebSiteBean > list, LeBaseHomeRightView homeView, onClickMore clickMore) {
        this.homeView=homeView;
        this.mContext = context;
        this.lists = list;
        this.onClickMoreListener = clickMore;
    }

    public void notifyChange(List< LeAddWebSiteBean > list) {
        // An update with a null list is ignored.
        if (list != null) {
            this.lists = list;
            notifyDatas(list);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_add_game_item, parent, false);
        return new AddWebsiteHolder(itemView);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBind(RecyclerView.ViewHolder holder, int realPosition, LeAddWebSiteBean data) {
        AddWebsiteHolder owner = (AddWebsiteHolder) holder;
        owner.tv_title_item.setText(data.getName());

        // A RecyclerView needs a layout manager of its own, so a new one is made on each bind. The
        // field therefore only holds the manager of the row bound last.
        gameGridLayout = new GridLayoutManager(mContext, spanCount);
        gameGridLayout.setOrientation(RecyclerView.VERTICAL);
        owner.rv_add_game_item.setLayoutManager(gameGridLayout);
        // Each bind builds a new inner adapter from the row's website map and then passes the same
        // list through notifyChange.
        LeGameItemAdapter gameAdapter = new LeGameItemAdapter(mContext, data.getWebSiteMaps(),homeView);
        owner.rv_add_game_item.setAdapter(gameAdapter);
        gameAdapter.notifyChange(data.getWebSiteMaps());

        //颜色
        owner.tv_title_item.setTextColor(ResourcesUtils.getColorByName(mContext,"text_content"));
        owner.tv_more.setTextColor(ResourcesUtils.getColorByName(mContext,"text_title"));
        owner.iv_more.setImageResource(ResourcesUtils.getDrawableIdByName(mContext,"game_more_ic"));



        // The listener captures realPosition at bind time, so a recycled holder reports the
        // position of its current row.
        owner.ll_more.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onClickMoreListener.onClickMore(realPosition);
            }
        });


        // The first row gets no top margin and every later row gets dimen_18, so gaps appear only
        // between rows. The cast requires ll_root_bg to sit in a LinearLayout.
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) owner.ll_root_bg.getLayoutParams();
        params.topMargin=realPosition==0?0:mContext.getResources().getDimensionPixelSize(R.dimen.dimen_18);
        owner.ll_root_bg.setLayoutParams(params);

    }

    @Override
    public int getItemType(int realPosition) {
        // Every row uses one view type, so all rows share the same holder layout.
        return 0;
    }

    public interface onClickMore {
        void onClickMore(int realPosition);
    }

    /**
     * Caches the views of one category row so binding does not repeat the findViewById calls.
     */
    private class AddWebsiteHolder extends RecyclerView.ViewHolder {
        private TextView tv_title_item;
        private RecyclerView rv_add_game_item;
        private LinearLayout ll_root_bg;
        private LinearLayout ll_more;
        private TextView tv_more;
        private ImageView iv_more;


        public AddWebsiteHolder(@NonNull View itemView) {
            super(itemView);
            tv_title_item = itemView.findViewById(R.id.tv_title_item);
            rv_add_game_item = itemView.findViewById(R.id.rv_add_game_item);
            ll_root_bg = itemView.findViewById(R.id.ll_root_bg);
            ll_more = itemView.findViewById(R.id.ll_more);
            tv_more=itemView.findViewById(R.id.tv_more);
            iv_more=itemView.findViewById(R.id.iv_more);


        }

    }
}
