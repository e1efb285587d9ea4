/*
 * Shows one category's games as a grid. Each cell shows an icon, a name and a badge that tells
 * whether the game is already on the home screen. The home view holds the membership state: every
 * bind asks homeView.isAddedWeb and stores the answer in the bean's isSeleted. A tap adds or
 * removes the game through homeView, logs a statistics event, and renotifies the whole list so the
 * badges are recomputed.
 */
package com.lenovo.browser.minigame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.home.model.LeWebsiteBean;
import com.lenovo.browser.home.view.LeBaseHomeRightView;
import com.lenovo.browser.padcontent.adapter.LeBaseRecyclerAdapter;
import com.lenovo.browser.padcontent.utils.GlideImageManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;

import java.util.List;

public class LeGameItemAdapter extends LeBaseRecyclerAdapter<LeWebsiteBean> {
    /**
     * Kept so the click handler can renotify the adapter with the full list after a toggle.
     */
    private List<LeWebsiteBean> webCustomBeans;
    private Context mContext;


    private LeBaseHomeRightView homeView;

    public LeGameItemAdapter(Context context, List< LeWebsiteBean > list, LeBaseHomeRightView homeView) {
        this.mContext=context;
        this.homeView=homeView;
        this.webCustomBeans=list;
        // Loads the initial list into the base adapter when the adapter is built.
        addDatas(webCustomBeans);

    }

    public void notifyChange(List< LeWebsiteBean > list) {
        if (list != null) {
            this.webCustomBeans = list;
            notifyDatas(list);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {

        // The cell layout depends on whether the device is a pad, and it is chosen when the holder
        // is created.
        int layoutId = LeApplicationHelper.isDevicePad() ? R.layout.layout_pad_game_item : R.layout.layout_game_item;
        View itemView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new WebSiteItemHolder(itemView);
    }



    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, LeWebsiteBean data) {
        WebSiteItemHolder owner = (WebSiteItemHolder) holder;
        // The bean's flag is only a cache that is refreshed on every bind; homeView decides
        // whether the game counts as added.
        data.isSeleted = homeView.isAddedWeb(data);

        //选中的按钮修改
        if (data.isSeleted){
            if (LeThemeManager.getInstance().isDefaultTheme()){
                owner.iv_game_sl.setBackgroundResource(R.drawable.icon_add_website_seleced);
            }else {
                owner.iv_game_sl.setBackgroundResource(R.drawable.icon_add_website_seleced_night);
            }
        }else {
            if (LeThemeManager.getInstance().isDefaultTheme()){
                owner.iv_game_sl.setBackgroundResource(R.drawable.icon_add_website_add);
            }else {
                owner.iv_game_sl.setBackgroundResource(R.drawable.icon_add_website_add_night);
            }
        }


        // Loads the icon with corners rounded at a density-scaled 6, showing home_icon_default in
        // its place.
        GlideImageManager.getInstance().displayPictureCorner(mContext,owner.iv_game,data.icon,R.drawable.home_icon_default,
                LeUI.getDensityDimen(mContext,6));
        owner.tv_game.setText(data.name);

        // The toggle uses isSeleted from the last bind. An item that is not added calls
        // addCustomToHome(data, false) and logs "game_add_mz_click"; an added item calls
        // deleteClick and logs "game_add_mz_cancel_click".
        owner.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == homeView) {
                    return;
                }
                if (!data.isSeleted) {
                    homeView.addCustomToHome(data, false);
                    // Sends three key/value pairs: appid (the id as text), name, and source fixed
                    // at "0".
                    LeStatisticsManager.threeParamStatistics("game_add_mz_click","game","appid",data.id+"","name",data.name,"source","0");
                } else {
                    homeView.deleteClick(data);
                    LeStatisticsManager.threeParamStatistics("game_add_mz_cancel_click","game","appid",data.id+"","name",data.name,"source","0");//计算取消
                }
                // Rebinds every item, so each one reads its membership again from homeView and the
                // badge of the tapped game flips.
                notifyDatas(webCustomBeans);
            }
        });

        // The default theme uses home_text_color for the name, and any other theme uses
        // home_name_dark.
        if (LeThemeManager.getInstance().isDefaultTheme()){
            owner.tv_game.setTextColor(mContext.getResources().getColor(R.color.home_text_color));
        }else {
            owner.tv_game.setTextColor(mContext.getResources().getColor(R.color.home_name_dark));
        }
    }

    @Override
    public int getItemType(int realPosition) {
        return 0;
    }


    /**
     * The itemView field holds the same view passed to super, so it is the view that gets the
     * click listener.
     */
    private class WebSiteItemHolder extends RecyclerView.ViewHolder {
        ImageView iv_game;
        TextView tv_game;
        View itemView;
        ImageView iv_game_sl;


        public WebSiteItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iv_game = itemView.findViewById(R.id.iv_game);
            tv_game = itemView.findViewById(R.id.tv_game);
            iv_game_sl = itemView.findViewById(R.id.iv_game_sl);

        }
    }
}
