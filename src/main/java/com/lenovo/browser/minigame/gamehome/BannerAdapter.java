/*
 * Feeds a Gallery banner that seems endless: while the list is non-empty it reports
 * Integer.MAX_VALUE items and maps each position onto the real list with modulo. Each view is
 * inflated once, sized from dimension resources and tagged with a ViewHolder. The banner image
 * loads through GlideImageManager on the view's next pre-draw. Reads and swaps of the list are
 * synchronized on the adapter, so setDataList can replace the list while getView is binding.
 */
package com.lenovo.browser.minigame.gamehome;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.minigame.model.GameSuggestItem;
import com.lenovo.browser.padcontent.utils.GlideImageManager;

import java.util.List;

public class BannerAdapter extends BaseAdapter {
    private static final String TAG = "BannerAdapter";
    private final Context mContext;
    private List<GameSuggestItem> mGameSuggestItemList;

    public BannerAdapter(List<GameSuggestItem> mGameSuggestItemList, Context context) {
        this.mGameSuggestItemList = mGameSuggestItemList;
        mContext = context;
    }

    private void updateBannerSize(View convertView) {
        int width = mContext.getResources().getDimensionPixelOffset(R.dimen.d_328_364);
        int height = mContext.getResources().getDimensionPixelOffset(R.dimen.d_147_163);
        convertView.setLayoutParams(new Gallery.LayoutParams(width, height));
    }

    @Override
    public synchronized int getCount() {
        // With 3 items this returns Integer.MAX_VALUE, so the Gallery can keep scrolling; position
        // 7 then shows item 7 % 3 = 1.
        return mGameSuggestItemList == null || mGameSuggestItemList.size() <= 0 ? 0 : Integer.MAX_VALUE;
    }//end getCount()

    @Override
    public synchronized Object getItem(int position) {
        if (mGameSuggestItemList == null || mGameSuggestItemList.size() <= 0) return null;
        return mGameSuggestItemList.get(position % mGameSuggestItemList.size());
    }//end getItem(int)

    @Override
    public long getItemId(int i) {
        int realCount = getRealCount();
        // Math.max(1, ...) keeps the modulo from dividing by zero on an empty list, where every id
        // becomes 0.
        return i % Math.max(1, realCount);
    }//end getItemId(int)

    public synchronized int getRealCount() {
        return mGameSuggestItemList != null ? mGameSuggestItemList.size() : 0;
    }//end getRealCount()

    /**
     * Stored as the view's tag; suggestItem lets code holding a banner view read the item last
     * bound to it through getSuggestItem.
     */
    static public class ViewHolder {
        ImageView imageView;
        GameSuggestItem suggestItem;

        public GameSuggestItem getSuggestItem() {
            return suggestItem;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view=convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_banner, null);
            ViewHolder newHolder = new ViewHolder();
            newHolder.imageView = view.findViewById(R.id.imageView);
            view.setTag(newHolder);
        }
        // The size is applied on every bind, recycled views included, with Gallery.LayoutParams
        // because the parent is a Gallery.
        updateBannerSize(view);
        GameSuggestItem suggestItem;
        // The empty check and the modulo lookup run under the same lock, so the list can't be
        // swapped between them; with no data the view comes back unbound.
        synchronized (this) {
            if (mGameSuggestItemList == null || mGameSuggestItemList.isEmpty()) return view;
            suggestItem = mGameSuggestItemList.get(position % mGameSuggestItemList.size());
        }

        final ViewHolder holder = (ViewHolder) view.getTag();
        final View itemView = view;
        // Image loading waits until the view is about to draw; the listener removes itself first
        // so it runs once per bind, and returns true so drawing goes on.
        itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                GlideImageManager.getInstance().displayPictureCorner(mContext, holder.imageView, suggestItem.getBanner(), R.drawable.game_default_banner, LeUI.getDensityDimen(mContext, 12));
                return true;

            }
        });
        // The holder's item is set only when the banner URL is non-empty; otherwise it keeps
        // whatever item a recycled view held before.
        if (!TextUtils.isEmpty(suggestItem.getBanner())) {
            holder.suggestItem = suggestItem;
        }
        return view;
    }//end getView(int, View, ViewGroup)

    /**
     * Compares references, not contents: a new list with equal items counts as changed, while the
     * same list changed in place does not.
     */
    public synchronized boolean isDataChanged(List<GameSuggestItem> gameSuggestItemList) {
        return mGameSuggestItemList != gameSuggestItemList;
    }//end isDataChanged(List<GameSuggestItem>)

    @Override
    public boolean isEmpty() {
        return getRealCount() == 0;
    }//end isEmpty()

    public synchronized void setDataList(List<GameSuggestItem> lst) {
        mGameSuggestItemList = lst;
    }//end setDataList(List<GameSuggestItem>)
}
