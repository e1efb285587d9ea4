/*
 * A ListView that shows one news category and leaves fetching to a LeDataPresenter, which calls
 * back through the LeDataContract.View methods to replace, prepend or append models and to end a
 * refresh or a load. Touches at the top drive a header that opens at half the finger's travel;
 * releasing past its intrinsic height starts a refresh. The mRefreshing and mLoading flags keep at
 * most one refresh and one load running. mNoMoreData stops further loads until new data clears it.
 */
package com.syteza.browser.gt.infoflow.newslist.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.syteza.browser.gt.infoflow.newslist.contract.LeDataContract;
import com.syteza.browser.gt.infoflow.newslist.model.LeListModel;
import com.syteza.browser.gt.infoflow.newslist.presenter.LeDataPresenter;
import com.syteza.browser.gt.infoflow.newslist.view.cards.LeAdCard;
import com.syteza.browser.gt.infoflow.newslist.view.cards.LeLargePictureCard;
import com.syteza.browser.gt.infoflow.newslist.view.cards.LeListCard;
import com.syteza.browser.gt.infoflow.newslist.view.cards.LeMultiPictureCard;
import com.syteza.browser.gt.infoflow.newslist.view.cards.LeStandardCard;
import com.syteza.browser.gt.infoflow.newslist.view.cards.LeTextCard;
import com.syteza.browser.gt.infoflow.newslist.view.cards.LeVideoCard;
import com.syteza.browser.gt.infoflow.ui.LeRefreshAndLoadListViewFooter;
import com.syteza.browser.gt.infoflow.ui.LeRefreshAndLoadListViewHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * The news list of one tab of the left screen. It is the view of a LeDataPresenter for its
 * category: pulling the list down past the header's height refreshes it, reaching the end loads
 * more. Each item is drawn by the card of its card type; a tapped item is marked read and handed
 * to the item listener.
 */
public class LeLeftScreenNewsListView extends ListView implements LeDataContract.View {

    public interface OnItemClickListener {
        void onItemClick(int position, LeListModel model);
    }

    public interface CheckCurrentListViewInterface {
        boolean checkCurrentListView();

        void showUpdateToast(int count);
    }

    private final String mTabName;
    private final LeDataPresenter mPresenter;
    /**
     * Backing data for the adapter. An index here is the ListView position minus the header view
     * count.
     */
    private final List<LeListModel> mModels = new ArrayList<>();
    private final LeRefreshAndLoadListViewHeader mHeader;
    private final LeRefreshAndLoadListViewFooter mFooter;
    private OnItemClickListener mItemClickListener;
    private CheckCurrentListViewInterface mCheckInterface;
    /**
     * Set by autoRefresh and cleared only by stopRefresh. While it is true, dragging the header
     * and end-of-list scrolling start nothing.
     */
    private boolean mRefreshing;
    private boolean mLoading;
    /**
     * Set by stopLoad and cleared whenever the list is refreshed or reset, so a fresh list can
     * page again.
     */
    private boolean mNoMoreData;
    /**
     * Raw Y of the last touch event, or -1 outside a gesture.
     */
    private float mLastY = -1;
    private int mDragProgress;

    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mModels.size();
        }

        @Override
        public Object getItem(int position) {
            return mModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Nine view types, matching the range getItemViewType clamps to, so recycled rows keep
            // their card class.
            return 9;
        }

        @Override
        public int getItemViewType(int position) {
            int type = mModels.get(position).getCardType();
            // Card types outside 0..8 share type 0, so the adapter never reports a type the
            // ListView has no recycle bin for.
            return type < 0 || type > 8 ? 0 : type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LeListModel model = mModels.get(position);
            // Reuses a recycled card when one is given. createCard picks the class from the card
            // type only for new rows.
            LeListCard card = convertView instanceof LeListCard ? (LeListCard) convertView : createCard(model.getCardType());
            card.setModel(model, true);
            return card;
        }
    };

    public LeLeftScreenNewsListView(Context context, String tabName) {
        super(context);
        mTabName = tabName;
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        mHeader = new LeLeftScreenNewsListViewHeader(context);
        mHeader.setVisibleHeight(0);
        mFooter = new LeLeftScreenNewsListViewFooter(context);
        mFooter.hide();
        mFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        // Header and footer are added as not selectable, so taps on them never reach the item
        // click handler.
        addHeaderView(mHeader, null, false);
        addFooterView(mFooter, null, false);
        setAdapter(mAdapter);
        mPresenter = new LeDataPresenter(tabName, this);
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions include the header row, so position 1 is model 0. Indices
                // that fall outside the models, such as the header or the footer, are dropped.
                int index = position - getHeaderViewsCount();
                if (index < 0 || index >= mModels.size()) {
                    return;
                }
                if (view instanceof LeListCard) {
                    ((LeListCard) view).setReadState();
                }
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(index, mModels.get(index));
                }
            }
        });
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Fires while the last row is on screen; for example, first 5 + visible 6 >= total
                // 11. It is skipped for an empty list, so the first data comes from a refresh
                // rather than from paging.
                if (!mModels.isEmpty() && first + visible >= total && !mRefreshing) {
                    loadMore();
                }
            }
        });
    }

    /**
     * The three ad card types share one card class; any unknown type falls back to the standard
     * card.
     */
    private LeListCard createCard(int cardType) {
        Context context = getContext();
        switch (cardType) {
            case LeListModel.CARD_TYPE_TEXT:
                return new LeTextCard(context);
            case LeListModel.CARD_TYPE_MULTI_PICTURE:
                return new LeMultiPictureCard(context);
            case LeListModel.CARD_TYPE_AD:
            case LeListModel.CARD_TYPE_ADLARGEPIC:
            case LeListModel.CARD_TYPE_ADMULTIPIC:
                return new LeAdCard(context);
            case LeListModel.CARD_TYPE_LARGEPIC:
                return new LeLargePictureCard(context);
            case LeListModel.CARD_TYPE_VIDEO:
                return new LeVideoCard(context);
            default:
                return new LeStandardCard(context);
        }
    }

    public String getTabName() {
        return mTabName;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setCheckCurrentListViewInterface(CheckCurrentListViewInterface checkInterface) {
        mCheckInterface = checkInterface;
    }

    public void setChannelList(ArrayList<String> channelList) {
        mPresenter.setChannelList(channelList);
    }

    public boolean isReset() {
        return mPresenter.isReset();
    }

    public void setReset(boolean reset) {
        mPresenter.setReset(reset);
    }

    /** How far the left screen is dragged open (0..100); the list takes no touches while it moves. */
    public void setDragProgress(int progress) {
        mDragProgress = progress;
    }

    /** The first time the tab is shown, it fetches its news. */
    public void firstUpdate() {
        if (mPresenter.isFirstUpdate() && !mRefreshing) {
            autoRefresh();
        }
    }

    /** Scrolls to the top, shows the refreshing header and fetches the newest news. */
    public void autoRefresh() {
        if (mRefreshing) {
            return;
        }
        // Jumps to row 0 so the opened header shows above the first item.
        setSelection(0);
        mRefreshing = true;
        // Opens the header to the same intrinsic height that a manual pull must reach.
        mHeader.setVisibleHeight(mHeader.getIntrinsicHeight());
        mHeader.setState(LeRefreshAndLoadListViewHeader.STATE_REFRESHING);
        mPresenter.update();
    }

    /**
     * The scroll listener calls this on every scroll while the end is visible, and the footer tap
     * calls it too. The guards let only one load run at a time; mNoMoreData blocks loads until a
     * new list clears it.
     */
    private void loadMore() {
        if (mLoading || mNoMoreData) {
            return;
        }
        mLoading = true;
        mFooter.show();
        mPresenter.loadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While the left screen is partly dragged (1..99) the list declines the touch entirely, so
        // its parent handles it. At 0 or 100 touches behave normally.
        if (mDragProgress > 0 && mDragProgress < 100) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Only at the top of the list and only when no refresh is running. Once the header
                // is partly open, upward moves also reach it, so it can be pushed closed.
                if (!mRefreshing && getFirstVisiblePosition() == 0
                        && (mHeader.getVisibleHeight() > 0 || dy > 0)) {
                    // The header grows at half the finger's travel and never drops below 0. A 60
                    // px pull down adds 30 px; a pull up shrinks it.
                    int height = Math.max(0, mHeader.getVisibleHeight() + (int) (dy / 2));
                    mHeader.setVisibleHeight(height);
                    mHeader.setState(height >= mHeader.getIntrinsicHeight()
                            ? LeRefreshAndLoadListViewHeader.STATE_READY : LeRefreshAndLoadListViewHeader.STATE_NORMAL);
                    // Consuming the move keeps the list from scrolling while the header is open.
                    // At height 0 the event falls through to ListView and normal scrolling
                    // resumes.
                    if (height > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // Cancel is handled like a release. At or past the intrinsic height the refresh
                // starts; any shorter pull collapses the header back to 0.
                if (!mRefreshing && mHeader.getVisibleHeight() >= mHeader.getIntrinsicHeight()) {
                    autoRefresh();
                } else if (!mRefreshing) {
                    mHeader.setVisibleHeight(0);
                    mHeader.setState(LeRefreshAndLoadListViewHeader.STATE_NORMAL);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    // LeDataContract.View

    @Override
    public int getModelListCount() {
        return mModels.size();
    }

    @Override
    public void clearModeList() {
        mModels.clear();
        mAdapter.notifyDataSetChanged();
    }

    /** New news go on top; the current tab says how many came. */
    @Override
    public void updateModelList(List<LeListModel> modelList) {
        // Null or empty results change nothing and show no toast.
        if (modelList == null || modelList.isEmpty()) {
            return;
        }
        // Newer items go in front in the order given, ahead of everything already shown.
        mModels.addAll(0, modelList);
        // New data re-enables paging.
        mNoMoreData = false;
        mAdapter.notifyDataSetChanged();
        // The count toast shows only when the container reports this list as the current one.
        if (mCheckInterface != null && mCheckInterface.checkCurrentListView()) {
            mCheckInterface.showUpdateToast(modelList.size());
        }
    }

    @Override
    public void resetModelList(List<LeListModel> modelList) {
        mModels.clear();
        if (modelList != null) {
            mModels.addAll(modelList);
        }
        mNoMoreData = false;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendModelList(List<LeListModel> modelList) {
        if (modelList != null) {
            mModels.addAll(modelList);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        // Ends the refresh started by autoRefresh and collapses the header, so pulls and
        // end-of-list loads work again.
        mRefreshing = false;
        mHeader.setState(LeRefreshAndLoadListViewHeader.STATE_NORMAL);
        mHeader.setVisibleHeight(0);
    }

    @Override
    public void showUpToDateToast(int pageType) {
        // With no container interface the toast always shows; with one, only for the current tab.
        if (mCheckInterface == null || mCheckInterface.checkCurrentListView()) {
            Toast.makeText(getContext(), "You are up to date", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showErrorToast() {
        if (mCheckInterface == null || mCheckInterface.checkCurrentListView()) {
            Toast.makeText(getContext(), "Network error, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void stopLoad(boolean success, boolean noMoredata) {
        mLoading = false;
        mNoMoreData = noMoredata;
        // No more data wins over failure. A successful load that has more data just hides the
        // footer.
        if (noMoredata) {
            mFooter.setState(LeRefreshAndLoadListViewFooter.STATE_NO_MORE_DATA);
        } else if (!success) {
            mFooter.setState(LeRefreshAndLoadListViewFooter.STATE_LOAD_FAILED);
        } else {
            mFooter.hide();
        }
    }
}
