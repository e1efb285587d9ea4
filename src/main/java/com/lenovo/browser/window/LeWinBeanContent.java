/*
 * Shows the browser's open windows as a grid of thumbnail cards that can be opened, closed or
 * swiped away. The constructor stacks an empty background image under a RecyclerView and fills it
 * from the window manager's list, marking which bean is current and whether it is the only one.
 * Closing a card goes through removeItem, which removes the same position from the bean list, the
 * adapter, the fragment and the home fragment list, then picks a new current window. When the last
 * window is closed, a new one is added and opened after a short delay.
 */
package com.lenovo.browser.window;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.ui.LeView;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePhoneHomeViewManager;
import com.lenovo.browser.padcontent.adapter.LeBaseRecyclerAdapter;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.utils.ResourcesUtils;

import java.util.List;

public class LeWinBeanContent extends LeView {

    /**
     * The grid of window cards. It sits above the background image and is inset 20 dp from the top
     * and 10 dp from each side.
     */
    private RecyclerView recyclerView;

    private LeMultiWinFrg mMultiWinFrg;
    private LePhoneWindowManager mWindowManager;
    private MultiWinAdapter multiWinAdapter;
    private List<LeWindowBean> mWindowBeanList;
    /**
     * Set when the current card is bound and again when a card is clicked, so it holds the view
     * and thumbnail of the card last bound as current or last tapped.
     */
    public View currView;
    public Bitmap currBitmap;
    /**
     * Starts false and is set true only by the first shrink animation's start callback. Until
     * then, onBind passes false as animSmall's animate argument.
     */
    private boolean isNeedAnim = false;

    public LeWinBeanContent(LeMultiWinFrg context, LePhoneWindowManager windowManager) {
        super(context.getContext());
        this.mMultiWinFrg = context;
        this.mWindowManager = windowManager;

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ImageView ivBg = new ImageView(getContext());
        addView(ivBg, flp);

        recyclerView = new RecyclerView(getContext());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        // Change animations are turned off, so notifyItemChanged from removeItem redraws the new
        // current card in place without a cross-fade.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);

        RelativeLayout.LayoutParams rParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rParam.topMargin = LeUI.getDensityDimen(getContext(), 20);
        rParam.rightMargin = LeUI.getDensityDimen(getContext(), 10);
        rParam.leftMargin = LeUI.getDensityDimen(getContext(), 10);
        addView(recyclerView, rParam);
        addBeans();
    }

    /**
     * Does nothing if there is no window manager or no list, and the grid then stays without an
     * adapter. Index, current flag and single flag are written into each bean before the adapter
     * sees them.
     */
    private void addBeans() {
        if (mWindowManager == null) return;
        List<LeWindowBean> items = mWindowManager.getWindowList();
        if (items == null) {
            return;
        }
        boolean isSingleItem = false;
        // An empty or one-item list marks every bean as the single one.
        if (items.size() <= 1) {
            isSingleItem = true;
        }
        int currIndex = mWindowManager.getCurrentIndex();
        for (int i = 0; i < items.size(); i++) {
            LeWindowBean item = items.get(i);
            boolean isCurrent = i == currIndex;
            item.setIndex(i);
            item.setCurrent(isCurrent);
            item.setSingleOne(isSingleItem);
        }
        mWindowBeanList = items;
        multiWinAdapter = new MultiWinAdapter(getContext(), mWindowBeanList);
        // Uses two columns in portrait and four in landscape. The orientation is read once here,
        // so a later rotation does not rebuild this layout manager.
        LinearLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new GridLayoutManager(getContext(), 4);
        }
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(new SmallVideoDecoration(LeUI.getDensityDimen(getContext(), 10)));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(multiWinAdapter);
        multiWinAdapter.notifyDataSetChanged();
        // The callback allows only horizontal swipes, so a swipe either way dismisses a card
        // through onSwiped and removeItem.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new DragItemHelperCallBack());
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Brings the current window's card into view. For example, with ten windows and current
        // index 7, the grid scrolls so that card is visible.
        recyclerView.scrollToPosition(currIndex);

    }

    /**
     * 从适配器中删除条目
     */
    private void removeItem(int pos) {
        // The bean list, the adapter, the fragment and the home fragment list are all cut at the
        // same pos. This keeps them aligned only if they were in the same order before. Any
        // exception stops the remaining steps and is only logged, but the window size update after
        // the try still runs.
        try {
            if (mWindowBeanList != null)
                mWindowBeanList.remove(pos);
            if (multiWinAdapter != null)
                multiWinAdapter.notifyItemRemoved(pos);
            if (mMultiWinFrg != null)
                mMultiWinFrg.removeFragment(pos);
            List<Fragment> items = LeHomeManager.getInstance().getInitHomeFrgList();
            if (items != null)
                items.remove(pos);
            // This is the size after the removal. A null list gives -1, which skips picking a new
            // current window.
            int winCount = mWindowBeanList == null ? -1 : mWindowBeanList.size();
            if (mWindowManager != null) {
                int currIndex = mWindowManager.getCurrentIndex();
                if (winCount> 0 && currIndex >= 0) {
                    // The current index moves back one when the closed card came before it, or
                    // when it now points past the end. With three windows and current 2, closing 2
                    // leaves size 2, so current becomes 1. Closing 0 also makes it 1. With current
                    // 1, closing 1 keeps index 1, which is now the former third window.
                    if (currIndex == winCount || pos < currIndex) {
                        currIndex--;
                    }
                    LeWindowBean item = mWindowBeanList.get(currIndex);
                    item.setCurrent(true);
                    multiWinAdapter.notifyItemChanged(currIndex);
                    mWindowManager.setCurrentIndex(currIndex);
                    LePhoneHomeViewManager.getInstance().setCurrentUrlTitle(item.getUpperText());
                }
            }
            // With no windows left, a fresh item is added and popNewWindow is posted 200 ms later
            // on a Handler of the calling thread.
            if (mMultiWinFrg != null && mWindowBeanList!=null&& mWindowBeanList.size() == 0) {
                mMultiWinFrg.addItem();
                final Handler handler = new Handler();
                handler.postDelayed(() -> mMultiWinFrg.popNewWindow(), 200);
            }
        } catch (Exception e) {
            Log.e("LeWinBeanContent", e.getMessage());
        }
        LePhoneHomeViewManager.getInstance().setWindowSize(LePhoneWindowManager.getInstance().getWindowSize());

    }

    public void notifyDataSetChanged() {
        multiWinAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Connects ItemTouchHelper gestures to the adapter and view holders through the two private
     * interfaces below, so it acts only on holders and adapters that implement them.
     */
    public class DragItemHelperCallBack extends ItemTouchHelper.Callback {
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Only a gesture starting, not the return to idle, tells the holder it was selected.
            // The end of the gesture arrives through clearView instead.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                if (viewHolder instanceof IOnDragVHListener) {
                    ((IOnDragVHListener) viewHolder).onItemSelected();
                }
            }

            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof IOnDragVHListener) {
                ((IOnDragVHListener) viewHolder).onItemFinish();
            }
            super.clearView(recyclerView, viewHolder);
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            //不允许拖拽，允许左右滑动删除
            int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            // The drag flags are 0, so ItemTouchHelper starts no drag. Only start and end swipes
            // are enabled.
            return makeMovementFlags(0, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            //获取当前拖拽的item的位置和将要放置的item的位置
            int fromPos = viewHolder.getAdapterPosition();
            int toPos = target.getAdapterPosition();
            // Passes the positions to the adapter, which moves the bean inside the shared list and
            // notifies the grid.
            if (recyclerView.getAdapter() instanceof IOnItemMoveListener) {
                ((IOnItemMoveListener) recyclerView.getAdapter()).onItemMove(fromPos, toPos);
            }
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // The position is read from the holder at swipe time, so it is current even after
            // earlier removals.
            if (recyclerView.getAdapter() instanceof IOnItemMoveListener) {
                ((IOnItemMoveListener) recyclerView.getAdapter()).onItemDismiss(viewHolder.getAdapterPosition());
            }
        }
    }

    /**
     * Binds window beans to cards. It keeps the same list reference as mWindowBeanList, so
     * removals and moves made there change what getItemCount reports.
     */
    public class MultiWinAdapter extends LeBaseRecyclerAdapter<LeWindowBean> implements IOnItemMoveListener {

        private List<LeWindowBean> mWindowList;
        private Context mContext;

        public MultiWinAdapter(Context context, List<LeWindowBean> items) {
            this.mContext = context;
            this.mWindowList = items;
            addDatas(items);
        }

        @Override
        public int getItemType(int position) {
            // There is one card type. Its layout depends only on the orientation in onCreate.
            return 0;
        }

        @Override
        public void onItemDismiss(int position) {
            removeItem(position);
        }

        @Override
        public void onBind(final RecyclerView.ViewHolder holder, final int position, final LeWindowBean data) {
            final MultiWinHolder multitWinHolder = (MultiWinHolder) holder;
            // The click reads the holder's live adapter position instead of the captured position,
            // because earlier closes shift cards. Stale or out-of-range positions are ignored.
            multitWinHolder.itemView.setOnClickListener(v -> {
                int clickPos = holder.getAdapterPosition();
                if (mWindowList != null && clickPos != RecyclerView.NO_POSITION && clickPos < mWindowList.size()) {
                    currView = multitWinHolder.itemView;
                    currBitmap =  mWindowList.get(clickPos).getBitmap();
                    mMultiWinFrg.clickBean(clickPos);
                }
            });

            if(data.isWeb()){
                multitWinHolder.iv_icon.setBackgroundResource(R.drawable.ic_default_web);
            }else {
                multitWinHolder.iv_icon.setBackgroundResource(R.drawable.ic_default_home);
            }
            // An empty title leaves the text that the recycled view already shows.
            if (multitWinHolder.tv_win_title != null && !TextUtils.isEmpty(data.getUpperText())) {
                multitWinHolder.tv_win_title.setText(data.getUpperText());
            }
            multitWinHolder.itemView.setVisibility(VISIBLE);

            // Cards without a thumbnail keep whatever image and border state the recycled view
            // already has.
            if(mWindowList.get(position).getBitmap() != null){
                Bitmap bitmap =  mWindowList.get(position).getBitmap();
                multitWinHolder.iv_win_bg.setImageBitmap(bitmap);
                if(data.isCurrent()){
                    currBitmap = bitmap;
                    currView = multitWinHolder.itemView;
                    multitWinHolder.iv_win_bg.showBorder(true);
                    // Before the bean's first bind ends, isShow is read before setShow(true) at
                    // the bottom. After that, the animate argument is true only once isNeedAnim
                    // has also been set.
                    LeWindowBean.animSmall(multitWinHolder.itemView, isNeedAnim && data.isShow(), new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationStart(Animator animation, boolean isReverse) {
                            // The title row is hidden while the card animates and shown again when
                            // it ends.
                            multitWinHolder.ll_title.setVisibility(View.INVISIBLE);
                            isNeedAnim = true;
                        }


                        @Override
                        public void onAnimationEnd(Animator animation, boolean isReverse) {
                            multitWinHolder.ll_title.setVisibility(View.VISIBLE);
                        }

                    });
                }else{
                    multitWinHolder.iv_win_bg.showBorder(false);
                }
            }



            // The close icon and the larger touch area both remove the card at its live position.
            // Only the icon also records a statistics event with type 2.
            multitWinHolder.iv_win_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    removeItem(adapterPosition);
                    LeStatisticsManager.oneParamAndLabelStatistics("manage_mw", "muti_window","log", "type", "2");
                }
            });
            multitWinHolder.rv_win_delete_touch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    removeItem(adapterPosition);
                }
            });
            // Marks the bean as shown, so later binds of it may animate.
            data.setShow(true);
        }

        @Override
        public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
            int landPortrait = R.layout.layout_ver_win_item;
            // The layout is chosen from the current orientation each time a view is created, using
            // the horizontal card layout in landscape.
            if (LeWinBeanContent.this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                landPortrait = R.layout.layout_hor_win_item;
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(landPortrait, parent, false);
            return new MultiWinHolder(view);
        }

        @Override
        public int getItemCount() {
            if (mWindowList != null) {
                return mWindowList.size();
            }
            return 0;
        }

        @Override
        public void onItemMove(int fromPos, int toPos) {
            // Removing first and then inserting at toPos moves one bean. For example, moving from
            // 0 to 2 in [A, B, C] gives [B, C, A].
            LeWindowBean data =  mWindowBeanList.get(fromPos);
            mWindowBeanList.remove(fromPos);
            mWindowBeanList.add(toPos, data);
            notifyItemMoved(fromPos, toPos);
        }
    }

    /**
     * Finds every child view once and applies colours and images looked up by name, so each card
     * follows the current resource set when it is created.
     */
    class MultiWinHolder extends RecyclerView.ViewHolder implements IOnDragVHListener{
        private View itemView;

        private RelativeLayout rl_content,rv_win_delete_touch;
        private TextView tv_win_title;
        private LinearLayout ll_title;
        private ImageView iv_win_delete,iv_icon;
        private RoundImageView iv_win_bg;

        public MultiWinHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ll_title = itemView.findViewById(R.id.ll_title);
            rl_content = itemView.findViewById(R.id.rl_content);
            tv_win_title = itemView.findViewById(R.id.tv_win_title);
            iv_win_delete = itemView.findViewById(R.id.iv_win_delete);
            rv_win_delete_touch = itemView.findViewById(R.id.rv_win_delete_touch);
            iv_win_bg = itemView.findViewById(R.id.iv_win_bg);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            // The background, text colour and close icon are resolved by name each time a holder
            // is created, not taken from the layout file.
            rl_content.setBackground(ResourcesUtils.getDrawableByName(LeWinBeanContent.this.getContext(), "bg_win_bean"));
            tv_win_title.setTextColor(ResourcesUtils.getColorByName(LeWinBeanContent.this.getContext(),"text_content"));
            iv_win_delete.setImageResource(ResourcesUtils.getDrawableIdByName(LeWinBeanContent.this.getContext(),"win_close"));
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemFinish() {

        }
    }

    /**
     * The adapter implements this so the touch callback can reach it without knowing its concrete
     * class.
     */
    private interface IOnItemMoveListener {
        void onItemMove(int fromPos, int toPos);

        void onItemDismiss(int pos);
    }

    /**
     * MultiWinHolder implements this, and the touch callback calls it when a gesture starts and
     * when it ends.
     */
    private interface IOnDragVHListener {
        void onItemSelected();

        void onItemFinish();
    }
}
