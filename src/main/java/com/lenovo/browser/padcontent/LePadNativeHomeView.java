/*
 * Keeps the ordered list mWebsiteBeans as the single source for the grid, alongside the edit flag
 * and the wallpaper that picks the text color. Sites arrive from LeBaseHomeDataBiz through a
 * callback and are applied on the UI thread. Every add, delete, reorder and edit exit changes that
 * list and then writes it back through saveHomeSites. The add tile (type 3) is kept last by
 * setSites, left out by realSites, and can neither be dragged nor dropped onto.
 */
package com.lenovo.browser.padcontent;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.LeApplication;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.eventbusmessage.EventHomeSurveyMassage;
import com.lenovo.browser.home.biz.LeBaseHomeDataBiz;
import com.lenovo.browser.home.listener.LeHomeSiteListener;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePadHomeManager;
import com.lenovo.browser.home.model.LeWebsiteBean;
import com.lenovo.browser.home.view.LeBaseView;
import com.lenovo.browser.minigame.gamehome.GameMainActivity;
import com.lenovo.browser.padcontent.httpnet.LePadHomeBiz;
import com.lenovo.browser.padcontent.model.LeHomeBgBean;
import com.lenovo.browser.padcontent.utils.GlideImageManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.survey.PadBubbleView;
import com.lenovo.browser.system.website.WidgetWebManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.utils.NPSUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The pad native home page shown by LeExploreFrg: the top part (doodle, weather, search:
 * LePadHomeTopView) above the grid of home sites. Sites open in the current tab; a long press
 * starts edit mode (drag to reorder, tap the corner to delete); the trailing "add" tile opens the
 * add-website panel (LePadHomeRightView). The grid text follows the home wallpaper (setShowBg).
 * A survey (event 5202, the pad's survey event of LeMainManager.getSurveyData) shows the survey
 * bubble, as the phone home does with event 5200.
 */
public class LePadNativeHomeView extends LeBaseView implements LeEventCenter.LeEventObserver {
    public static final String TAG = "pad_native_home";
    /** Sites plus the trailing add tile; LeBaseHomeDataBiz inserts its extra tiles up to 41 sites. */
    public static final int MAX_WEBSITE_NUM = LeBaseHomeDataBiz.PAD_SITE_MAX_LIMITE + 1;

    private final LeMainActivity mActivity;
    private final boolean isInitBroswer;
    private LePadHomeTopView mTopView;
    private RecyclerView rv_pad_home;
    private GridLayoutManager mLayoutManager;
    private SiteAdapter mAdapter;
    private List<LeWebsiteBean> mWebsiteBeans = new ArrayList<>();
    private boolean mHomeEdit;
    private LeHomeBgBean mHomeBg;
    /**
     * Set on the first initView, so a later call only re-registers for 5202 and rethemes instead
     * of building a second top view and adapter.
     */
    private boolean mInited;
    private PadBubbleView mBubbleView;

    public LePadNativeHomeView(Context context, ViewGroup container, LeMainActivity activity, Boolean isInitBroswer) {
        super(context, container, R.layout.layout_pad_native_home);
        mActivity = activity;
        this.isInitBroswer = isInitBroswer != null && isInitBroswer;
    }

    @Override
    public void initView() {
        super.initView();
        // Registration comes before the mInited check because onRemove unregisters, so a view
        // shown again after removal still gets survey events.
        LeEventCenter.getInstance().registerObserver(this, 5202);
        if (mInited) {
            changeTheme();
            return;
        }
        mInited = true;
        FrameLayout fl_top = findView(R.id.fl_pad_home_top);
        mTopView = new LePadHomeTopView(mContext, fl_top, this);
        mTopView.addToParent();
        rv_pad_home = findView(R.id.rv_pad_home);
        mLayoutManager = new GridLayoutManager(mContext, getSpanCount());
        rv_pad_home.setLayoutManager(mLayoutManager);
        mAdapter = new SiteAdapter();
        rv_pad_home.setAdapter(mAdapter);
        // Since ItemTouchHelper starts a drag on long press by default, a long press on a site is
        // what enters edit mode, through onSelectedChanged.
        mTouchHelper.attachToRecyclerView(rv_pad_home);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitHomeEdit();
            }
        });
        mBubbleView = findView(R.id.view_bubble);
        mBubbleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NPSUtils.onBubbleClick(getContext(), mBubbleView, "");
            }
        });
        mBubbleView.setOnCloseCallback(() -> NPSUtils.resetInfo());
        NPSUtils.checkNps(getContext(), mBubbleView);
        // The wallpaper is read before loadSites, so the first bind already picks the right text
        // color.
        mHomeBg = LePadHomeBiz.INIT.getHomeBg(mContext);
        loadSites();
        // No changeTheme() here: the top view isn't attached yet (its views come with its own
        // initView, which themes them) and the new adapter binds in the current theme.
    }

    @Override
    public void onRemove() {
        LeEventCenter.getInstance().unregisterObserver(this, 5202);
    }

    @Override
    public void onEventRecieved(int event, Object content) {
        if (event == 5202 && content instanceof EventHomeSurveyMassage) {
            NPSUtils.onNotifyHomeSurvey((EventHomeSurveyMassage) content, getContext(), mBubbleView);
        }
    }

    private void loadSites() {
        LeBaseHomeDataBiz.INIT.getHomeSites(mContext, isInitBroswer, new LeHomeSiteListener() {
            @Override
            public void onSuccess(final List<LeWebsiteBean> siteList) {
                // setSites is posted to the UI thread, so mWebsiteBeans and the adapter only
                // change there, whatever thread calls onSuccess. On error the grid keeps its
                // current list.
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        setSites(siteList);
                    }
                });
            }

            @Override
            public void onError() {
                LeLog.i(TAG, "getHomeSites onError");
            }
        });
    }

    /** Takes over a new site list, keeping the add tile last while there is room. */
    private void setSites(List<LeWebsiteBean> siteList) {
        if (siteList == null) {
            return;
        }
        // Works on a copy, so the caller's list is never changed. The add bean is removed by
        // equals and appended again, so it ends up last and appears once even if the source held
        // it. A list of MAX_WEBSITE_NUM sites gets no add tile.
        List<LeWebsiteBean> list = new ArrayList<>(siteList);
        LeWebsiteBean add = LeBaseHomeDataBiz.getAddWebsiteBean(mContext);
        list.remove(add);
        if (list.size() < MAX_WEBSITE_NUM) {
            list.add(add);
        }
        mWebsiteBeans = list;
        // Before initView there is no adapter yet; the list is kept and shown at the first bind.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the sites without the add tile, as the base for an edit before setSites appends the
     * tile again.
     */
    private List<LeWebsiteBean> realSites() {
        List<LeWebsiteBean> list = new ArrayList<>();
        for (LeWebsiteBean bean : mWebsiteBeans) {
            if (bean.type != 3) {
                list.add(bean);
            }
        }
        return list;
    }

    private void saveSites() {
        // saveHomeSites gets a copy, so later in-place drag swaps do not touch it, while
        // WidgetWebManager receives mWebsiteBeans itself, add tile included.
        LeBaseHomeDataBiz.INIT.saveHomeSites(mContext, new ArrayList<>(mWebsiteBeans));
        WidgetWebManager.getInstance(LeApplication.sInstance).setListWebsite(mWebsiteBeans, false);
    }

    /** Sites changed elsewhere (another tab, a server sync): refresh = a sync that replaces them. */
    public void onNotifyHomeSite(List<LeWebsiteBean> websiteBeans, boolean refresh) {
        // During edit mode a non-refresh update is dropped, so the order being edited is not
        // replaced; a refresh replaces it even then.
        if (websiteBeans == null || (mHomeEdit && !refresh)) {
            return;
        }
        setSites(websiteBeans);
    }

    public boolean isAddedWeb(LeWebsiteBean websiteBean) {
        return mWebsiteBeans.contains(websiteBean);
    }

    public void addWebToHome(LeWebsiteBean addBean) {
        // Duplicates are found by equals on LeWebsiteBean, so a site already on the grid is
        // ignored without any toast.
        if (addBean == null || mWebsiteBeans.contains(addBean)) {
            return;
        }
        List<LeWebsiteBean> sites = realSites();
        // Only real sites count toward the limit, so with MAX_WEBSITE_NUM sites already present
        // the add is refused and nothing is saved.
        if (sites.size() >= MAX_WEBSITE_NUM) {
            Toast.makeText(mContext, R.string.home_add_web_limit, Toast.LENGTH_SHORT).show();
            return;
        }
        sites.add(addBean);
        setSites(sites);
        saveSites();
        Toast.makeText(mContext, R.string.home_add_web_added, Toast.LENGTH_SHORT).show();
    }

    public void deleteClick(LeWebsiteBean deleteBean, boolean isNeedNotify) {
        if (deleteBean == null || !mWebsiteBeans.contains(deleteBean)) {
            return;
        }
        List<LeWebsiteBean> sites = realSites();
        sites.remove(deleteBean);
        setSites(sites);
        saveSites();
        Toast.makeText(mContext, R.string.home_add_web_remove, Toast.LENGTH_SHORT).show();
        // When the last site is deleted, only the add tile remains, and edit mode ends because
        // nothing is left to edit.
        if (sites.isEmpty()) {
            exitHomeEdit();
        }
    }

    public boolean getHomeEditState() {
        return mHomeEdit;
    }

    public void exitHomeEdit() {
        if (!mHomeEdit) {
            return;
        }
        mHomeEdit = false;
        // Saving on exit stores the final order, including in the widget list. The rebind hides
        // the delete buttons and stops the shaking.
        saveSites();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void enterHomeEdit() {
        if (!mHomeEdit) {
            mHomeEdit = true;
            // No null check is needed on mAdapter here, because this is reached only from a drag,
            // which needs the grid that initView attached.
            mAdapter.notifyDataSetChanged();
        }
    }

    public LePadHomeTopView getTopView() {
        return mTopView;
    }

    /** The wallpaper decides whether the grid text is light (dark wallpaper) or follows the theme. */
    public void setShowBg(boolean isShow, LeHomeBgBean homeBgBean) {
        // The bean is stored even when isShow is false. isDarkText uses any non-null bean, so only
        // a null bean hands the text color back to the theme.
        mHomeBg = homeBgBean;
        if (mTopView != null) {
            mTopView.setShowBg(isShow, homeBgBean);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void changeTheme() {
        if (mTopView != null) {
            mTopView.changeTheme();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void requestLayout() {
        if (contentView != null) {
            contentView.requestLayout();
        }
        if (mTopView != null) {
            mTopView.requestLayout();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mTopView != null) {
            mTopView.onConfigurationChanged(newConfig);
        }
        if (mLayoutManager != null) {
            // Landscape uses 8 columns and portrait 6; changing the span count reflows the grid
            // without rebuilding the adapter.
            mLayoutManager.setSpanCount(getSpanCount());
        }
    }

    private int getSpanCount() {
        boolean land = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return land ? 8 : 6;
    }

    private boolean isDarkText() {
        return mHomeBg != null ? mHomeBg.isDark() : LeThemeManager.getInstance().isDarkTheme();
    }

    private void clickSite(LeWebsiteBean bean) {
        // A corner badge of bubble type 1 is cleared on every site sharing the clicked id, then
        // saved so it stays cleared. A null id clears nothing, but the rest of the click still
        // runs.
        if (bean.isShowBubble() && bean.getBubbleType() == 1) {
            for (LeWebsiteBean site : mWebsiteBeans) {
                if (bean.id != null && bean.id.equals(site.id)) {
                    site.setShowBubble(false);
                }
            }
            mAdapter.notifyDataSetChanged();
            LeBaseHomeDataBiz.INIT.saveHomeSites(mContext, new ArrayList<>(mWebsiteBeans));
            LeStatisticsManager.oneParamStatistics("mz_corner_logo_click", "home_website", "name", bean.name);
        }
        LeHomeManager home = LeHomeManager.getInstance();
        if (home.isGameMain(bean)) {
            GameMainActivity.launchGameActivity(LeMainActivity.sInstance);
        } else if (home.isHistoryOrBookmark(bean)) {
            // History and bookmark are told apart by comparing the name with the history string,
            // so any other name opens bookmarks. A tile with none of these cases and an empty link
            // opens nothing, but the click event is still reported.
            boolean history = bean.name.equals(mContext.getString(R.string.history_record));
            LePadMenuManager.getInstance().changeMenuView(mContext,
                    history ? LePadMenuManager.TYPE_HISTORY : LePadMenuManager.TYPE_BOOKMARK, null);
        } else if (!TextUtils.isEmpty(bean.link)) {
            LePadHomeManager.getInstance().openUrl(bean.link, false);
        }
        LeBaseHomeDataBiz.editWebSiteEvent("home_website_click", bean);
    }

    private final ItemTouchHelper mTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int pos = viewHolder.getAdapterPosition();
            // Zero flags make the add tile and stale positions (-1 while an item is leaving)
            // undraggable. The swipe flags are zero, so onSwiped is never reached.
            if (pos < 0 || pos >= mWebsiteBeans.size() || mWebsiteBeans.get(pos).type == 3) {
                return 0;
            }
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            // Refusing a type 3 target keeps the add tile last. The swaps move the item one step
            // at a time, so the items in between shift by one: moving 1 to 4 in [A,B,C,D,E] gives
            // [A,C,D,E,B].
            if (from < 0 || to < 0 || mWebsiteBeans.get(to).type == 3 || mWebsiteBeans.get(from).type == 3) {
                return false;
            }
            if (from < to) {
                for (int i = from; i < to; i++) {
                    Collections.swap(mWebsiteBeans, i, i + 1);
                }
            } else {
                for (int i = from; i > to; i--) {
                    Collections.swap(mWebsiteBeans, i, i - 1);
                }
            }
            mAdapter.notifyItemMoved(from, to);
            // The order is saved at every step of the drag; the widget list is updated only when
            // edit mode is left.
            LeBaseHomeDataBiz.INIT.saveHomeSites(mContext, new ArrayList<>(mWebsiteBeans));
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // The dimming set when a drag starts is undone in clearView when the item is released.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                viewHolder.itemView.setAlpha(0.5f);
                enterHomeEdit();
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setAlpha(1f);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    });

    private class SiteAdapter extends RecyclerView.Adapter<SiteHolder> {
        @Override
        public SiteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SiteHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_native_home_item, parent, false));
        }

        @Override
        public void onBindViewHolder(SiteHolder holder, int position) {
            final LeWebsiteBean bean = mWebsiteBeans.get(position);
            boolean dark = isDarkText();
            // Holders are recycled between the add tile and sites, so each bind sets text color,
            // letter, icon background, delete, bubble and shake again.
            holder.title.setTextColor(mContext.getResources().getColor(dark ? R.color.home_text_color_dark : R.color.common_text));
            holder.letter.setVisibility(View.GONE);
            holder.icon.setBackgroundResource(0);
            if (bean.type == 3) {
                holder.icon.setImageResource(dark ? R.drawable.home_icon_bg_add_dark : R.drawable.home_icon_bg_add);
                holder.title.setText("");
                holder.delete.setVisibility(View.GONE);
                holder.bubble.setVisibility(View.GONE);
                holder.stopShake();
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In edit mode the add tile acts as a done button instead of opening the
                        // panel.
                        if (mHomeEdit) {
                            exitHomeEdit();
                        } else {
                            LePadMenuManager.getInstance().changeMenuView(mContext, LePadMenuManager.TYPE_PAD_HOME_ADD_WEBSITE, null);
                        }
                    }
                });
                holder.itemView.setOnLongClickListener(null);
                return;
            }
            holder.title.setText(bean.name);
            // Type 2 sites show the first character of the name on a colored circle. isOld icons
            // are set by LeBaseHomeDataBiz, and the rest load through Glide with a 12 dp corner.
            if (bean.type == 2) {
                holder.icon.setImageResource(0);
                holder.letter.setVisibility(View.VISIBLE);
                holder.letter.setText(TextUtils.isEmpty(bean.name) ? "" : bean.name.substring(0, 1));
                LeBaseHomeDataBiz.INIT.setGradientDrawable(holder.icon, bean.bgRes, R.drawable.home_custom_circle_bg);
            } else if (bean.isOld) {
                LeBaseHomeDataBiz.INIT.setHomeSiteImage(holder.icon, bean.icon);
            } else {
                GlideImageManager.getInstance().displayPictureCorner(mContext, holder.icon, bean.icon,
                        R.drawable.home_icon_default, (int) (12 * mContext.getResources().getDisplayMetrics().density));
            }
            if (bean.isShowBubble() && !TextUtils.isEmpty(bean.getBubbleIcon())) {
                holder.bubble.setVisibility(View.VISIBLE);
                GlideImageManager.getInstance().displayPictureDontAnimate(mContext, holder.bubble, bean.getBubbleIcon());
            } else {
                holder.bubble.setVisibility(View.GONE);
            }
            holder.delete.setVisibility(mHomeEdit ? View.VISIBLE : View.GONE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteClick(bean, true);
                }
            });
            if (mHomeEdit) {
                holder.startShake();
            } else {
                holder.stopShake();
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a site does nothing in edit mode; edit mode is left by tapping
                    // empty space or the add tile.
                    if (!mHomeEdit) {
                        clickSite(bean);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mWebsiteBeans.size();
        }
    }

    private static class SiteHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView letter;
        final TextView title;
        final ImageView delete;
        final ImageView bubble;
        final ObjectAnimator shake;

        SiteHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_home_website);
            letter = itemView.findViewById(R.id.tv_home_text);
            title = itemView.findViewById(R.id.tv_home_website);
            delete = itemView.findViewById(R.id.iv_home_website_dl);
            bubble = itemView.findViewById(R.id.iv_home_bubble);
            // Rocks the icon between -3 and 3 degrees every 400 ms, without end. startShake skips
            // an animator that is already running, so a rebind does not restart it. stopShake
            // resets the rotation because cancel leaves the icon at its current angle.
            shake = ObjectAnimator.ofFloat(icon, "rotation", 0, -3, 0, 3, 0);
            shake.setDuration(400);
            shake.setRepeatCount(ObjectAnimator.INFINITE);
            shake.setInterpolator(new LinearInterpolator());
        }

        void startShake() {
            if (!shake.isRunning()) {
                shake.start();
            }
        }

        void stopShake() {
            shake.cancel();
            icon.setRotation(0);
        }
    }
}
