/*
 * Shows a fragment's list of home-page site shortcuts as a fixed, non-scrolling grid, and lets the
 * user long-press to drag tiles into a new order. newInstance passes the site beans in through the
 * argument bundle and stores the home view in a static field. onCreate reads the beans back and
 * loads pixel margins, and initView then builds the grid, the adapter and the drag helper. Drags
 * reorder websiteList in place and report each move and the end of a drag to the home view. A
 * shared edit flag decides whether tiles shake and show their delete button.
 */
package com.lenovo.browser.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lenovo.browser.R;
import com.lenovo.browser.padcontent.adapter.LeBaseRecyclerAdapter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeStringUtil;
import com.lenovo.browser.home.LeHomeManager;
import com.lenovo.browser.home.biz.LeSimpleHomeBiz;
import com.lenovo.browser.home.model.LeWebsiteBean;
import com.lenovo.browser.home.presenter.GlideImageManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.videohome.fragment.base.LeBaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Grid fragment of site tiles; its protected hook methods route clicks, drags and edit state so a
 * subclass can redirect them.
 */
public class LeHomeNativeFrg extends LeBaseFragment {
    public static final String TAG = "frg_home_native";
    public static final String FRG_WEBSITE_TAG = "website_list";
    public static final int S_MARGIN = 10;
    private static final int P_SPAN_COUNT = 5;
    private static final int L_SPAN_COUNT = 6;
    /**
     * Static, so every instance talks to the view given in the most recent newInstance call.
     */
    private static LeSimpleHomeView mSimpleHomeView;
    private List<LeWebsiteBean> websiteList;
    private RecyclerView mRecyclerView;
    private LayoutInflater layout_inflater = null;
    /**
     * Pixel margins loaded from dimension resources in onCreate; they stay 0 until then.
     */
    public int L_MARGIN = 0;
    public int P_MARGIN = 0;
    public int P_MARGIN_LEFT = 0;
    public int P_MARGIN_RIGHT = 0;
    private MyGridLayoutManager layoutManager;
    private LeHomeAdapter homeAdapter;
    private WebSiteItemDecoration siteItemDecoration;

    /**
     * 屏幕方向
     */
    private boolean isLandscape;
    /**
     * 列数
     */
    private int sapCount;
    /**
     * Start and end margins, in pixels, last applied to the RecyclerView by
     * setRecyclerViewManager.
     */
    private int marginParentLeft;
    private int marginParentRight;

    /**
     * 长按拖动item
     */
    private ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        @Override
        public boolean isLongPressDragEnabled() {
            // Returning true lets a long press start a drag on any tile whose movement flags are
            // non-zero; getMovementFlags returns 0 for the add tile.
            LeLog.i(TAG, "isLongPressDragEnabled true");
            //长按拖动
            return true;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            LeLog.i(TAG, "onSelectedChanged actionState:" + actionState);
            // On ACTION_STATE_IDLE the library passes a null holder, so only non-idle states touch
            // the view.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setAlpha(0.5f);
            }
            // The first drag turns on edit mode, then rebinds the tiles before and after the
            // dragged one so they pick up the shake and delete button; the held view is left out
            // of the refresh.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && !isEditMode()) {
                startEditMode();
                int adapterPosition = viewHolder.getAdapterPosition();
                homeAdapter.notifyItemRangeChanged(0, adapterPosition);
                homeAdapter.notifyItemRangeChanged(adapterPosition + 1,
                        websiteList.size());
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // Swipe flags are always 0, so this is never reached by a swipe gesture and only logs.
            LeLog.i(TAG, " onSwiped  " + " isEdit:" + isEditMode() + "  direction:" + direction);
        }

        //滑动拖动事件    告诉系统我们是别的方向的滑动
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            LeLog.i(TAG, "getMovementFlags--");
            int itemPosition = viewHolder.getAdapterPosition();
            // A negative position means the holder has no adapter position, for example while it
            // is being removed; such a holder gets no flags.
            if (itemPosition < 0) {
                return 0;
            }
            if (websiteList != null && itemPosition < websiteList.size()) {
                LeWebsiteBean leWebsiteBean = websiteList.get(itemPosition);
                if (leWebsiteBean != null) {
                    // Type 3 is the add tile (see onBind); returning 0 keeps it from being
                    // dragged.
                    if (leWebsiteBean.type == 3) {
                        return 0;
                    }
                }
            }

            int dragFlags = 0;
            // GridLayoutManager is a subclass of LinearLayoutManager, so it must be tested first
            // or grids would get only vertical drags.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Both beans are read before any swap, so onSwapSaved gets the dragged bean and the
            // bean it landed on.
            LeWebsiteBean toMarkEntry = websiteList.get(toPosition);
            LeWebsiteBean fromMarkEntry = websiteList.get(fromPosition);
            // Nothing may move onto or off the add tile, so it keeps its slot.
            if (toMarkEntry.type == 3 || fromMarkEntry.type == 3) {
                return false;
            }
            LeLog.i(TAG, " fromPosition:" + fromPosition + "   toPosition:" + toPosition);

            // Adjacent swaps shift the dragged bean one slot at a time. Example: from 1 to 4 swaps
            // (1,2), (2,3), (3,4), so the bean ends at 4 and the old 2..4 move down to 1..3.
            if (fromPosition < toPosition) {
                if (Math.abs(fromPosition - toPosition) == 1) {
                    Collections.swap(websiteList, fromPosition, toPosition);
                } else {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(websiteList, i, i + 1);
                    }
                }
            } else {
                if (Math.abs(fromPosition - toPosition) == 1) {
                    Collections.swap(websiteList, fromPosition, toPosition);
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(websiteList, i, i - 1);
                    }
                }
            }
            // notifyItemMoved animates only the one moved view, which matches the list after the
            // chain of swaps.
            if (fromPosition != toPosition) {
                homeAdapter.notifyItemMoved(fromPosition, toPosition);
                onSwapSaved(fromMarkEntry, toMarkEntry);
            }
            return true;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Called whenever a drag ends, even with no move, so the tile's alpha is restored and
            // onDragEnd runs each time.
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setBackgroundColor(1);
            viewHolder.itemView.setAlpha(1f);
            onDragEnd();
        }
    });

    /**
     * Keeps the home view in the static field and puts a copy of the list in the bundle under
     * FRG_WEBSITE_TAG; the raw ArrayList lets the beans go through the CharSequence list slot, and
     * onCreate reads them back with the same key.
     */
    public static LeHomeNativeFrg newInstance(Context context, List<LeWebsiteBean> list, LeSimpleHomeView simpleHomeView) {
        mSimpleHomeView = simpleHomeView;
        LeHomeNativeFrg fragment = new LeHomeNativeFrg();
        Bundle bundle = new Bundle();
        ArrayList charSequenceList = new ArrayList<>();
        charSequenceList.addAll(list);
        bundle.putCharSequenceArrayList(FRG_WEBSITE_TAG, charSequenceList);
        fragment.setArguments(bundle);
        return fragment;
    }

    // What the page asks of its home view; LePhoneHomeNativeFrg answers them for LePhoneNativeHomeView.
    protected boolean isEditMode() {
        // Edit state is one static flag on LeSimpleHomeView, shared by every page; nothing in this
        // file clears it.
        return LeSimpleHomeView.isEdit;
    }

    protected void startEditMode() {
        LeSimpleHomeView.isEdit = true;
    }

    protected void onSwapSaved(LeWebsiteBean from, LeWebsiteBean to) {
        mSimpleHomeView.swapItemSaved(from, to);
    }

    protected void onDragEnd() {
        mSimpleHomeView.notifyAllFrgData();
    }

    protected void onAddSiteClick(Context context, LeHomeAdapter adapter) {
        // The full rebind after the view adds the page lets the tiles reflect the change.
        mSimpleHomeView.addRightView();
        adapter.notifyDataSetChanged();
    }

    protected void onDeleteSiteClick(LeWebsiteBean websiteBean) {
        mSimpleHomeView.deleteClick(websiteBean, false);
    }

    protected void onSiteClick(Context context, LeWebsiteBean websiteBean) {
        // The home manager decides whether the site opens in-app or is loaded as a web page from
        // its name and link.
        if (LeHomeManager.getInstance().isTreasureNative(context, websiteBean)) {
            mSimpleHomeView.clickNative(websiteBean);
        } else {
            mSimpleHomeView.clickSiteIntentWeb(websiteBean.name, websiteBean.link);
        }
    }

    protected void loadSiteIcon(Context context, ImageView view, String icon) {
        // Loads through Glide with rounded corners of 12 dp, using home_icon_default as the
        // placeholder.
        GlideImageManager.getInstance().displayPictureCorner(context, view,
                icon, R.drawable.home_icon_default, LeUI.getDensityDimen(context, 12));
    }

    /**
     * Empty by default; called for every tile except the add tile, after its icon is set.
     */
    protected void onBindSite(Context context, View itemView, LeWebsiteBean websiteBean) {
    }

    @SuppressLint("WrongConstant")
    private void setRecyclerViewManager() {

        // Landscape gives 6 columns with dimen_18 on both sides; portrait gives 5 columns with
        // dimen_28 on the left and dimen_21 on the right.
        isLandscape = this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        sapCount = isLandscape ? L_SPAN_COUNT : P_SPAN_COUNT;

        marginParentLeft = isLandscape ? L_MARGIN : P_MARGIN_LEFT;
        marginParentRight = isLandscape ? L_MARGIN : P_MARGIN_RIGHT;

        // The cast requires rv_home's parent in layout_home_native to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
        params.setMarginStart(marginParentLeft);
        params.setMarginEnd(marginParentRight);
        mRecyclerView.setLayoutParams(params);

        layoutManager = new MyGridLayoutManager(this.getContext(), sapCount);
        //设置为垂直布局，这也是默认的
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // Scrolling is off, so the grid shows every tile at its full height.
        layoutManager.setScrollEnabled(false);
        //设置LayoutManager
        mRecyclerView.setLayoutManager(layoutManager);
        if (siteItemDecoration == null) {
            siteItemDecoration = new WebSiteItemDecoration();
        }
        // Removing first keeps a repeated call from stacking a second decoration, which would
        // double each tile's top offset.
        mRecyclerView.removeItemDecoration(siteItemDecoration);
        mRecyclerView.addItemDecoration(siteItemDecoration);

        //设置Adapter
        homeAdapter = new LeHomeAdapter(this.getContext(), websiteList);
        // Each call makes a new adapter. notifyData then also points websiteList at the same list
        // the drag callbacks index.
        mRecyclerView.setAdapter(homeAdapter);
        homeAdapter.notifyData(websiteList);
        // Attaching to the RecyclerView it is already attached to does nothing, so repeated calls
        // are harmless.
        helper.attachToRecyclerView(mRecyclerView);
    }

    public LeHomeAdapter getHomeAdapter() {
        // Null until initView has built the grid.
        if (homeAdapter != null) {
            return homeAdapter;
        }
        return null;
    }

    @Override
    public void initView() {
        // Needs mRecyclerView from onCreateView and websiteList from onCreate, so it must run
        // after both.
        setRecyclerViewManager();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments websiteList stays null, and the adapter constructor would then fail on
        // addAll.
        if (this.getArguments() != null) {
            ArrayList charSequenceList = this.getArguments().getCharSequenceArrayList(FRG_WEBSITE_TAG);
            websiteList = new ArrayList<>();
            if (charSequenceList != null) {
                websiteList.addAll(charSequenceList);
            }
        }
        L_MARGIN = getActivity().getResources().getDimensionPixelSize(R.dimen.dimen_18);
        P_MARGIN_LEFT = getActivity().getResources().getDimensionPixelSize(R.dimen.dimen_28);
        P_MARGIN_RIGHT = getActivity().getResources().getDimensionPixelSize(R.dimen.dimen_21);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflating with a null root drops the root's own layout attributes; the RecyclerView's
        // params still come from its parent inside the layout.
        layout_inflater = getActivity().getLayoutInflater();
        final ViewGroup rootView = (ViewGroup) layout_inflater.inflate(
                R.layout.layout_home_native, null);
        mRecyclerView = rootView.findViewById(R.id.rv_home);

        return rootView;
    }

    @SuppressLint("WrongConstant")
    public void setLayoutManager(int sapCount) {
        marginParentLeft = P_MARGIN_LEFT;
        marginParentRight = P_MARGIN_RIGHT;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
        boolean isPle = sapCount == L_SPAN_COUNT;
        if (siteItemDecoration != null) {
            mRecyclerView.removeItemDecoration(siteItemDecoration);
        }

        if (isPle) {
            marginParentLeft = S_MARGIN;
            marginParentRight = S_MARGIN;
        } else {
            if (siteItemDecoration == null) {
                siteItemDecoration = new WebSiteItemDecoration();
            }
            mRecyclerView.addItemDecoration(siteItemDecoration);

        }

        params.setMarginStart(marginParentLeft);
        params.setMarginEnd(marginParentRight);
        mRecyclerView.setLayoutParams(params);
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this.getContext(), sapCount);
        //设置为垂直布局，这也是默认的
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(false);
        //设置LayoutManager
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void applyTheme() {

    }

    @Override
    public void onRemove() {
    }

    @Override
    public boolean onBackPressed() {

        return false;
    }

    /**
     * Binds one bean per tile, in three kinds: the add tile (type 3), a letter tile (type 2) and
     * an icon tile (any other type).
     */
    public class LeHomeAdapter extends LeBaseRecyclerAdapter<LeWebsiteBean> {

        /**
         * Copy-on-write, so the copy can be read while the source list is being changed.
         */
        private List<LeWebsiteBean> websiteBeans = new CopyOnWriteArrayList<>();

        private Context mContext;

        public LeHomeAdapter(Context context, List<LeWebsiteBean> websiteBeans) {
            mContext = context;
            this.websiteBeans.clear();
            this.websiteBeans.addAll(websiteBeans);
            // addDatas comes from LeBaseRecyclerAdapter and gets the copy, not the caller's list.
            addDatas(this.websiteBeans);
        }

        public void notifyData(List<LeWebsiteBean> websiteBeans) {
            // Skips a null list, a missing RecyclerView, and a RecyclerView in mid-layout, since
            // RecyclerView throws IllegalStateException when notified during layout.
            if (websiteBeans != null && mRecyclerView != null && !mRecyclerView.isComputingLayout()) {
                this.websiteBeans.clear();
                this.websiteBeans.addAll(websiteBeans);
                // The fragment's list becomes the caller's object rather than the copy, and drags
                // reorder that object.
                LeHomeNativeFrg.this.websiteList = websiteBeans;
                notifyDatas(this.websiteBeans);
            }
        }

        @Override
        public int getItemType(int position) {
            // A single view type, so every tile uses layout_native_home_item.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_native_home_item, parent, false);
            return new WebSiteHolder(view);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onBind(RecyclerView.ViewHolder holder, final int position, final LeWebsiteBean websiteBean) {
            WebSiteHolder websiteHolder = (WebSiteHolder) holder;

            // Holders are recycled, so any pending Glide load is cancelled and the images and
            // visibility are reset before this bean's content is set.
            Glide.with(mContext).clear(websiteHolder.iv_video_bg);
            websiteHolder.iv_video_bg.setImageResource(0);
            websiteHolder.iv_video_bg.setBackgroundResource(0);

            websiteHolder.tv_home_text.setVisibility(View.GONE);
            websiteHolder.itemView.setVisibility(View.VISIBLE);
            websiteHolder.iv_video_bg.setVisibility(View.VISIBLE);

            if (LeThemeManager.getInstance().isDarkTheme()) {
                websiteHolder.tv_video_title.setTextColor(mContext.getResources().getColor(R.color.home_name_dark));
            } else {
                websiteHolder.tv_video_title.setTextColor(mContext.getResources().getColor(R.color.home_text_color));
            }

            if (websiteBean.type == 3) {
                if (LeThemeManager.getInstance().isDarkTheme()) {
                    websiteHolder.iv_video_bg.setImageResource(R.drawable.home_icon_bg_add_dark);
                } else {
                    websiteHolder.iv_video_bg.setImageResource(R.drawable.home_icon_bg_add);
                }
                websiteHolder.iv_home_website_dl.setVisibility(View.GONE);

                websiteHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the adapter so the hook can refresh the grid after the site is
                        // added.
                        onAddSiteClick(mContext, LeHomeAdapter.this);
                    }
                });
            } else {

                // A letter tile shows the first character of the name: 16 sp for a Chinese
                // character and 20 sp otherwise. For example, "News" shows "N" at 20. An empty
                // name leaves the text as the name itself at 16.
                if (websiteBean.type == 2) {
                    websiteHolder.tv_home_text.setVisibility(View.VISIBLE);
                    String text = websiteBean.name;
                    websiteHolder.tv_home_text.setTextSize(16);
                    if (!TextUtils.isEmpty(websiteBean.name) && websiteBean.name.length() >= 1) {
                        try {
                            char value = websiteBean.name.charAt(0);
                            text = String.valueOf(value);
                            boolean checkChineseChar = LeStringUtil.checkChineseChar(value);

                            if (!checkChineseChar) {
                                websiteHolder.tv_home_text.setTextSize(20);
                            }
                        } catch (Exception e) {

                        }
                    }
                    websiteHolder.tv_home_text.setText(text);
                    // The circle background takes its color from bgRes and falls back to
                    // home_custom_circle_bg.
                    LeSimpleHomeBiz.INIT.setGradientDrawable(websiteHolder.iv_video_bg, websiteBean.bgRes, R.drawable.home_custom_circle_bg);
                } else {
                    // Beans marked isOld are drawn by the biz helper; the others go through the
                    // overridable loadSiteIcon.
                    if (websiteBean.isOld) {
                        LeSimpleHomeBiz.INIT.setHomeSiteImage(websiteHolder.iv_video_bg, websiteBean.icon);
                    } else {
                        loadSiteIcon(mContext, websiteHolder.iv_video_bg, websiteBean.icon);
                    }

                }
                onBindSite(mContext, websiteHolder.itemView, websiteBean);
                //添加首页网址编辑按钮
                websiteHolder.iv_home_website_dl.setVisibility(isEditMode() ? View.VISIBLE : View.GONE);
                websiteHolder.iv_home_website_dl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onDeleteSiteClick(websiteBean);
                        // Logs the delete with type "2" together with the site's name and URL.
                        LeStatisticsManager.threeParamAndLabelStatistics("manage_fs", "home_website", "log",
                                "type", 2 + "", "name", websiteBean.name, "url", websiteBean.link);
                    }
                });
                websiteHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In edit mode a tap does nothing, so a tile can be deleted or dragged
                        // without opening it.
                        if (!isEditMode()) {
                            onSiteClick(mContext, websiteBean);
                        }
                    }
                });

            }
            // The add tile has no title, so the recycled text is cleared.
            if (websiteBean.type != 3) {
                websiteHolder.tv_video_title.setText(websiteBean.name);
            } else {
                websiteHolder.tv_video_title.setText("");
            }

            //处理抖动逻辑
            if (isEditMode()) {
                // Because shaking depends on the shared flag at bind time, tiles start shaking
                // only when they are rebound after edit mode is set.
                websiteHolder.startAnim();
            } else {
                websiteHolder.cancelAnim();
            }
        }


        private class WebSiteHolder extends RecyclerView.ViewHolder {
            View itemView;
            ImageView iv_video_bg;
            TextView tv_video_title;
            ImageView iv_home_website_dl;
            public TextView tv_home_text;
            ObjectAnimator animator;

            public WebSiteHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                iv_video_bg = itemView.findViewById(R.id.iv_home_website);
                tv_home_text = itemView.findViewById(R.id.tv_home_text);
                tv_video_title = itemView.findViewById(R.id.tv_home_website);
                iv_home_website_dl = itemView.findViewById(R.id.iv_home_website_dl);
                // Rocks the icon about its vertical axis through 0, -30, 0, 30, 0 degrees once per
                // second. A repeat count of -1 is ValueAnimator.INFINITE, so it runs until it is
                // cancelled.
                animator = ObjectAnimator.ofFloat(iv_video_bg,
                        "rotationY", 0, -30, 0, 30, 0);

                animator.setDuration(1000);
                animator.setInterpolator(new LinearInterpolator());
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        // Cancelling stops mid-swing, so all rotations go back to 0 and the icon
                        // is not left tilted.
                        iv_video_bg.setRotation(0);
                        iv_video_bg.setRotationX(0);
                        iv_video_bg.setRotationY(0);
                    }
                });
                animator.setRepeatCount(-1);
            }

            public void cancelAnim() {
                animator.cancel();
            }

            public void startAnim() {
                animator.start();
            }
        }
    }

    private class WebSiteItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Gives every tile a dimen_20 top gap. The resource is read on each call, so the
            // fragment must still be attached to an activity.
            outRect.top = LeHomeNativeFrg.this.getActivity().getResources().getDimensionPixelSize(R.dimen.dimen_20);
        }
    }


}
