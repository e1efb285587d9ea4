/*
 * Adapter for one of two tab grids that read one shared LeTabModel: with selected true it shows
 * the selected tabs, otherwise the unselected ones. In the selected grid, position 0 is fixed: it
 * is disabled, never shows a delete icon and gets no listeners. Other selected tabs can be tapped,
 * long-pressed to enter edition mode, dragged in that mode through the ItemTouchHelper set from
 * outside, and removed by their delete icon. In the unselected grid a tap adds the tab to the
 * selected list. Model changes are reported through onDataSetChanged rather than notified by this
 * adapter.
 */
package com.syteza.browser.gt.infoflow.newslist.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.syteza.browser.gt.infoflow.newslist.model.LeTabModel;

public class LeLeftScreenTabAdapter extends RecyclerView.Adapter<LeLeftScreenTabViewHolder> {

    private boolean mEditionMode = false;
    private LeTabModel mModel;
    /**
     * True for the selected-tab grid, false for the unselected one; set only in the constructor.
     */
    private boolean mSelected;
    /**
     * Tab name shown as activated in the selected grid.
     */
    private String mCurrentTab;

    private TabAdapterListener mListener;
    private ItemTouchHelper mItemTouchHelper;

    public LeLeftScreenTabAdapter(LeTabModel model, boolean selected, String currentTab, TabAdapterListener listener) {
        mModel = model;
        mSelected = selected;
        mCurrentTab = currentTab;
        mListener = listener;
    }

    public boolean getEditionMode() {
        return mEditionMode;
    }

    @Override
    public int getItemCount() {
        return (mSelected ? mModel.getSelectedTabList() : mModel.getUnselectedTabList()).size();
    }

    @Override
    public void onBindViewHolder(final LeLeftScreenTabViewHolder tagViewHolder, final int position) {
        String tabName = (mSelected ? mModel.getSelectedTabList() : mModel.getUnselectedTabList()).get(position);

        // The first cell of either grid is disabled.
        tagViewHolder.setDisabled(position == 0);
        tagViewHolder.setActivated(mSelected && mCurrentTab.equals(tabName));

        tagViewHolder.getTextView().setText(tabName);

        // The delete icon is set only in the selected grid; in edition mode it shows on every tab
        // after the first.
        if (mSelected) {
            if (mEditionMode && position > 0) {
                tagViewHolder.getImageView().setVisibility(View.VISIBLE);
            } else {
                tagViewHolder.getImageView().setVisibility(View.INVISIBLE);
            }
        }

        if (mSelected && position > 0) {
            tagViewHolder.getTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickTab(position);
                    }
                }
            });

            tagViewHolder.getTextView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Masking strips the pointer-index bits so the action compares against
                    // ACTION_DOWN.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            // Outside edition mode, or with no touch helper set, the press falls
                            // through to normal click and long-press handling.
                            if (mItemTouchHelper == null || !mEditionMode) {
                                break;
                            }
                            // Starting the drag on press and returning true consumes the down
                            // event, so in edition mode the tap and long-press listeners do not
                            // get this press.
                            mItemTouchHelper.startDrag(tagViewHolder);
                            return true;
                    }
                    return false;
                }
            });

            tagViewHolder.getTextView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The first long-press switches on edition mode and hands the holder to the
                    // listener. Later ones are consumed with no effect until setEditionMode(false)
                    // is called.
                    if (mListener != null && !mEditionMode) {
                        mEditionMode = true;
                        mListener.onEnterEditionMode(tagViewHolder);
                    }
                    return true;
                }
            });

            tagViewHolder.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the tab name by the position captured at bind time and removes it
                    // from the model; the adapter itself is not notified here.
                    mModel.removeSelectedItem(mModel.getSelectedTabList().get(position));
                    if (mListener != null) {
                        mListener.onDataSetChanged();
                    }
                }
            });
        } else if (!mSelected) {
            tagViewHolder.getTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adds by the displayed text, which is the tab name bound into this holder.
                    mModel.addSelectedItem(tagViewHolder.getTextView().getText().toString());
                    if (mListener != null) {
                        mListener.onDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public LeLeftScreenTabViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new LeLeftScreenTabViewHolder(new FrameLayout(parent.getContext()), mSelected);
    }

    public void setEditionMode(boolean editionMode) {
        // Only the flag changes here; delete icons and drag behaviour follow once items are
        // rebound.
        mEditionMode = editionMode;
    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        mItemTouchHelper = itemTouchHelper;
    }

    interface TabAdapterListener {
        void onEnterEditionMode(RecyclerView.ViewHolder viewHolder);

        void onClickTab(int position);

        void onDataSetChanged();
    }

}
