/*
 * Shows the open browser windows as a two-column grid of snapshot cards over a full-size
 * background image. The constructor sizes each card from the screen's aspect ratio, then addBars
 * builds one LeNewWindowBar per window from LeWindowManager and loads each snapshot asynchronously
 * into the static mapBitmaps cache, keyed by card title. The adapter reads the same list object as
 * mWindowBarList, so removals and moves made here are seen by getItemCount at once. Tapping a card
 * stores currView and currBitmap before passing the position to leMultiWinFrg.clickBean. Deleting,
 * by button or horizontal swipe, goes through removeItem, which keeps the list, adapter and window
 * manager in step and leaves the screen once no windows remain.
 */
package com.lenovo.browser.window;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.ui.LeView;
import com.lenovo.browser.explornic.LeExploreWindow;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.usercenter.LeUserHomeWindow;
import com.lenovo.browser.padcontent.adapter.LeBaseRecyclerAdapter;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeNewWinBarsContent extends LeView {
    private List<LeNewWindowBar> mWindowBarList;
    private LeWindowManager mWindowManager;
    private BigDecimal sreenRatio;
    private RecyclerView recyclerView;
    /**
     * Shared by all instances because it is static; holds snapshots only weakly, so an entry can
     * outlive its bitmap and readers must null-check the referent.
     */
    public static Map<String, WeakReference<Bitmap>> mapBitmaps = new HashMap<>();
    private MutliWinAdapter mutliWinAdapter;
    private int titleHeight;
    private int spaceWidth;
    private int itemWidth;
    private int itemHeight;
    /**
     * Set by a tap and by binding the current window's card, so it reflects whichever happened
     * last.
     */
    public Bitmap currBitmap;
    public View currView;

    public LeNewWinBarsContent(LeMultiWinFrg leMultiWinFrg, LeWindowManager windowManager) {
        super(leMultiWinFrg.getContext());
        this.leMultiWinFrg = leMultiWinFrg;
        this.mWindowManager = windowManager;
        titleHeight = LeUI.getDensityDimen(getContext(), 2);
        sreenRatio = new BigDecimal(LeUI.getScreenWidth(getContext()) / (float) LeUI.getScreenHeight(getContext()));
        spaceWidth = LeUI.getDensityDimen(getContext(), 20);

        // Each card takes half the screen width minus a gap; for example, a 1080 px wide screen
        // with a 60 px spaceWidth gives 540 − 60 = 480.
        itemWidth = LeUI.getScreenWidth(getContext()) / 2 - spaceWidth;
        // Height keeps the screen's proportions plus the title strip; on a 1080×2340 screen, 480 /
        // (1080/2340) = 1040, plus titleHeight.
        itemHeight = (int) (itemWidth / sreenRatio.doubleValue()) + titleHeight;
        //添加背景
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ImageView imageView = new ImageView(getContext());
        this.addView(imageView, layoutParams);
        //添加recyclerView
        recyclerView = new RecyclerView(getContext());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        FrameLayout.LayoutParams recParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        recParams.gravity = Gravity.BOTTOM;
        this.addView(recyclerView, recParams);
        this.addBars();
    }

    /**
     * Runs once, from the constructor, so the item decoration and touch helper are attached only
     * once; it returns early and leaves the grid empty if there is no manager or window list.
     */
    private void addBars() {
        if (mWindowManager == null) {
            return;
        }

        List<LeWindow> windowList = mWindowManager.getWindowList();
        if (windowList == null) {
            return;
        }
        // A lone window, or none, marks each bar as singleOne.
        boolean singleOne = windowList.size() <= 1;
        int currentIndex = mWindowManager.getCurrentIndex();
        mWindowBarList = new ArrayList<>();
        mutliWinAdapter = new MutliWinAdapter(getContext(), mWindowBarList);
        for (int i = 0; i < windowList.size(); i++) {
            LeWindow window = windowList.get(i);
            boolean isCurrent = (i == currentIndex);
            final LeNewWindowBar data = new LeNewWindowBar(i, window, isCurrent, singleOne);
            //设置标题内容
            if (window instanceof LeHomeWindow) {
                data.mUpperText = data.formTitle(data.index, getContext().getResources().getString(R.string.homepage));
            } else if (window instanceof LeUserHomeWindow) {
                data.mUpperText = data.formTitle(data.index, getContext().getResources().getString(R.string.user_center));
            } else if (window instanceof LeExploreWindow) {
                String title = ((LeExploreWindow) window).getExploreWrapper().getCurrentTitle();
                data.mUpperText = data.formTitle(data.index, title);
            }
            // Any older snapshot cached under the same title is recycled and dropped, so a stale
            // image is not shown while the new capture is pending.
            if (mapBitmaps.get(data.mUpperText) != null) {
                Bitmap bitmap = mapBitmaps.get(data.mUpperText).get();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                mapBitmaps.remove(data.mUpperText);
            }
            // The callback arrives later on the main thread; it caches the snapshot by title and
            // rebinds the card at the bar's original window index.
            data.laodBitmap(itemWidth, itemHeight, titleHeight, new LeNewWindowBar.WindowCallBack() {
                @Override
                public void onReceiveValue(Bitmap bitmap, int index) {
                    mapBitmaps.put(data.mUpperText, new WeakReference<>(bitmap));
                    mutliWinAdapter.notifyItemChanged(index);
                }
            });
            mWindowBarList.add(data);
        }
        // The adapter was built with this same list, so it already holds every bar by this point.
        mutliWinAdapter.notifyDatas(mWindowBarList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        int distance = LeUI.getDensityDimen(getContext(), 10);
        recyclerView.addItemDecoration(new SmallVideoDecoration(distance));
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setAdapter(mutliWinAdapter);
        mutliWinAdapter.notifyDataSetChanged();
        //添加item拖动功能
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new DragItemHelperCallBack());
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Opens the grid scrolled to the card of the current window.
        recyclerView.scrollToPosition(currentIndex);

    }

    private LeMultiWinFrg leMultiWinFrg;

    public class MutliWinAdapter extends LeBaseRecyclerAdapter<LeNewWindowBar> implements IOnItemMoveListener {
        List<LeNewWindowBar> mWindowList;
        private Context mContext;

        /**
         * Keeps the caller's list by reference rather than copying it, which is what lets the
         * outer class change the grid by editing mWindowBarList.
         */
        public MutliWinAdapter(Context context, List<LeNewWindowBar> leWindowBars) {
            mContext = context;
            mWindowList = leWindowBars;
            addDatas(mWindowList);
        }

        @Override
        public int getItemCount() {
            if (mWindowList != null) {
                return mWindowList.size();
            }
            return 0;
        }

        @Override
        public int getItemType(int position) {
            // One card layout serves every row.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
            View itemView = null;
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_new_winitems, parent, false);
            return new MutiliWinHolder(itemView);
        }

        @Override
        public void onItemDissmiss(int position) {
            LeNewWindowBar bar = mWindowBarList.get(position);
            mapBitmaps.remove(bar.mUpperText);
            removeItem(position);
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            LeNewWindowBar bar = mWindowBarList.get(fromPosition);
            mWindowBarList.remove(fromPosition);
            mWindowBarList.add(toPosition, bar);
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onBind(RecyclerView.ViewHolder ho, final int realPosition, final LeNewWindowBar data) {
            final MutiliWinHolder holder = (MutiliWinHolder) ho;
            // Forces the precomputed card size onto every bound view, so the grid does not depend
            // on the inflated layout's dimensions.
            GridLayoutManager.LayoutParams layoutParams = new GridLayoutManager.LayoutParams(itemWidth, itemHeight);
            holder.itemView.setLayoutParams(layoutParams);
            // The position is read at click time. The tapped view and its cached thumbnail go into
            // the public fields before clickBar.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currView = holder.itemView;
                    // The snapshot is taken at tap time only if the weak reference still holds
                    // one; otherwise the previous currBitmap stays.
                    if (mapBitmaps.get(data.mUpperText) != null && mapBitmaps.get(data.mUpperText).get() != null) {
                        currBitmap = mapBitmaps.get(data.mUpperText).get();
                    }
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    leMultiWinFrg.clickBean(position);
                }
            });

            // A card with an empty or null title keeps whatever text its view already showed.
            if (holder.tv_win_title != null && !TextUtils.isEmpty(data.mUpperText)) {
                holder.tv_win_title.setText(data.mUpperText);
            }
            holder.itemView.setVisibility(View.VISIBLE);
            // Image and border are applied only once the snapshot is cached; until then the card
            // is bound without them, and the callback's notifyItemChanged binds it again.
            if (mapBitmaps.get(data.mUpperText) != null && mapBitmaps.get(data.mUpperText).get() != null) {
                final Bitmap bitmap = mapBitmaps.get(data.mUpperText).get();
                holder.iv_win_bg.setImageBitmap(bitmap);
                if (data.isCurrent) {
                    currBitmap = bitmap;
                    currView = holder.itemView;
                    // Since isShow becomes true at the end of every bind, only the current card's
                    // first bind zooms in from 2.1×. If the snapshot had not arrived by then, the
                    // later rebind starts at 1.0 and shows no zoom.
                    LeNewWindowBar.animaSmall(holder.itemView, data.isShow, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation, boolean isReverse) {
                            // The title strip stays hidden during the zoom, and the highlight
                            // border and rounder corners appear only when it ends.
                            holder.ll_title.setVisibility(View.VISIBLE);
                            holder.iv_win_bg.setBorderColor(ContextCompat.getColor(getContext(), R.color.dialog_button_text_color));
                            holder.iv_win_bg.setBorderWidth(3);
                            holder.iv_win_bg.setCornerRadius(10);
                        }

                        @Override
                        public void onAnimationStart(Animator animation, boolean isReverse) {
                            holder.ll_title.setVisibility(View.INVISIBLE);
                            holder.iv_win_bg.setCornerRadius(1);
                        }
                    });

                } else {
                    // Other cards get a transparent border, so their image keeps the same inset
                    // without a visible outline.
                    holder.iv_win_bg.setBorderColor(Color.TRANSPARENT);
                    holder.iv_win_bg.setBorderWidth(6);
                    holder.iv_win_bg.setCornerRadius(10);
                }
            }
            holder.iv_win_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at click time, since earlier deletions may have shifted
                    // this card since it was bound.
                    int realPosition = holder.getAdapterPosition();
                    removeItem(realPosition);
                    String type = "2";
                    // Only the delete icon logs this statistics event; the larger touch area below
                    // removes the card without logging.
                    LeStatisticsManager.oneParamAndLabelStatistics("manage_mw", "muti_window", "log", "type", type);
                }
            });
            holder.rv_win_delete_touch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int realPosition = holder.getAdapterPosition();
                    removeItem(realPosition);
                }
            });
            // Set after the animation decision, so the next bind of this card starts at normal
            // scale.
            data.isShow = true;
        }
    }

    /**
     * 删除窗口
     *
     * @param position 需要删除的窗口位置
     */
    private void removeItem(int position) {
        try {
            if (mWindowBarList != null)
                mWindowBarList.remove(position);
            if (mutliWinAdapter != null) {
                mutliWinAdapter.notifyItemRemoved(position);
            }
            if (mWindowManager != null) {
                mWindowManager.removeWindow(position, -1);
                int index = mWindowManager.getCurrentIndex();
                // The index from the manager is checked against the list size, since the two may
                // disagree after removal.
                if (index >= 0 && index < mWindowBarList.size()) {
                    LeNewWindowBar windowBar = mWindowBarList.get(index);
                    windowBar.isCurrent = true;
                    mutliWinAdapter.notifyItemChanged(index);
                }
            }
            if (mWindowBarList.size() == 0 && leMultiWinFrg != null && mWindowManager != null) {
                if (mWindowManager.getCurrentWrapper() != null) {
                    mWindowManager.closeWindow(mWindowManager.getCurrentWrapper());
                }
                leMultiWinFrg.onBackPressed();
            }
        } catch (Exception e) {
            Log.e("LeNewWinBarsContent", e.getMessage());
        }
    }

    /**
     * Also keeps its own copy of the item view, and caches the child views once so binding need
     * not look them up again.
     */
    class MutiliWinHolder extends RecyclerView.ViewHolder implements LeNewWinBarsContent.IOnDragVHListener {
        private View itemView;
        private TextView tv_win_title;
        private ImageView iv_win_delete;
        private RoundImageView iv_win_bg;
        private RelativeLayout rv_win_delete_touch;
        private LinearLayout ll_title;

        public MutiliWinHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ll_title = itemView.findViewById(R.id.ll_title);
            tv_win_title = itemView.findViewById(R.id.tv_win_title);
            iv_win_delete = itemView.findViewById(R.id.iv_win_delete);
            rv_win_delete_touch = itemView.findViewById(R.id.rv_win_delete_touch);
            iv_win_bg = itemView.findViewById(R.id.iv_win_bg);
        }

        /**
         * Drag start and end are accepted but change nothing on the card.
         */
        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemFinish() {
        }
    }

    private interface IOnItemMoveListener {

        void onItemDissmiss(int position);

        void onItemMove(int fromPosition, int toPosition);
    }

    private interface IOnDragVHListener {
        void onItemFinish();

        void onItemSelected();
    }

    public class DragItemHelperCallBack extends ItemTouchHelper.Callback {

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof IOnDragVHListener) {
                IOnDragVHListener dragVHListener = (IOnDragVHListener) viewHolder;
                dragVHListener.onItemFinish();
            }
            super.clearView(recyclerView, viewHolder);
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // No drag directions are given, only start and end swipes, so cards are dismissed
            // horizontally and are not reordered by dragging.
            return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();//拖动的位置
            int toPosition = target.getAdapterPosition();  //目标位置
            //通知调用者交换adapter里面的数据
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // The adapter is checked against the private interface before casting, so another
            // adapter would simply ignore the move.
            if (adapter instanceof IOnItemMoveListener) {
                IOnItemMoveListener iOnItemMoveListener = (IOnItemMoveListener) adapter;
                iOnItemMoveListener.onItemMove(fromPosition, toPosition);
            }
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

            // Idle state is excluded, so the hook fires only when a swipe or drag actually begins.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                if (viewHolder instanceof IOnDragVHListener) {
                    IOnDragVHListener dragVHListener = (IOnDragVHListener) viewHolder;
                    dragVHListener.onItemSelected();
                }
            }
            super.onSelectedChanged(viewHolder, actionState);
        }


        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // 侧滑删除可以使用；
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof IOnItemMoveListener) {
                IOnItemMoveListener iOnItemMoveListener = (IOnItemMoveListener) adapter;
                iOnItemMoveListener.onItemDissmiss(viewHolder.getAdapterPosition());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (recyclerView != null) {
            // Measures the grid with the same specs given to this view, after the parent measure.
            recyclerView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
