/*
 * Bookmark list that can be reordered by dragging in manage mode, with an optional header row.
 * getListItem builds or reuses rows and, during a drag, slides the covered row by one row height.
 * onTouchEvent starts a drag when the shared static LeBookmarkManager.sInDrag is set and the
 * floating drag item is hidden; it then positions that item, autoscrolls near the edges and swaps
 * the covered row. On up or cancel, onDragFinished passes the dropped item's new neighbours to the
 * manager's moveItem, and the drag state is reset; onInterceptTouchEvent clears sInDrag on every
 * down.
 */
package com.lenovo.browser.favorite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.lenovo.browser.core.ui.LeDragListView;
import com.lenovo.browser.core.ui.LeListViewModel;
import com.lenovo.browser.theme.LeDimen;

@SuppressLint("ViewConstructor")
public class LeBookmarkDragListView extends LeDragListView {
    /**
     * Created only by addListHeader and null until then, so the header methods do nothing before
     * that call.
     */
    private LeBookmarkHeader mHeader;

    @SuppressWarnings("rawtypes")
    public LeBookmarkDragListView(Context context, LeListViewModel model) {
        super(context, model);
        setTag("bookmark_manage_list_view");
        setDisallowTouchEvent(true);

    }

    public void addListHeader(OnClickListener listener) {
        mHeader = new LeBookmarkHeader(getContext());
        // Measuring with 0 specs (unspecified) gives the header a measured size before it is
        // added.
        mHeader.measure(0, 0);
        addHeader(mHeader);
        mHeader.setParentListener(listener);
    }

    public void changeHeaderStatus(boolean bVisible) {
        if (null != mHeader) {
            if (bVisible) {
                // Showing re-adds the same header instance and refreshes its theme. Hiding removes
                // it but keeps mHeader, so it can be shown again.
                addHeader(mHeader);
                mHeader.onThemeChanged();
            } else {
                removeHeader();
            }
        }
    }

    @Override
    protected View getListItem(final int pos, View converView) {
        LeBookmarkListItem listItem;
        // New rows get the manage flag when they are created. Recycled rows keep the mode they
        // were built with and only receive a new model.
        if (converView == null) {
            listItem = new LeBookmarkListItem(getContext(), LeBookmarkManager.sInManage);
            listItem.setDragView(mDragView);
        } else {
            listItem = (LeBookmarkListItem) converView;
        }
        listItem.setItemModel((LeBookmarkItemModel) mModel.get(pos));

        if (LeBookmarkManager.sInDrag && LeBookmarkManager.sInManage) {
            final int height = LeDimen.getListItemHeight();
            // Only the covered row animates. It slides in from one row below when it lies above
            // the selected row, and from one row above otherwise. For example, with 50 px rows and
            // cover index 2 < select index 5 it moves from y=50 to 0. The duration reuses the row
            // height as milliseconds, so here it lasts 50 ms.
            if (pos == mCoverIndex) {
                int fromY = 0;
                if (mCoverIndex < mSelectIndex) {
                    fromY = height;
                } else {
                    fromY = -height;
                }

                Animation alphaAnim = new TranslateAnimation(0, 0, fromY, 0);
                alphaAnim.setDuration(height);
                listItem.startAnimation(alphaAnim);
            }
        }
        return listItem;
    }

    @Override
    protected void onDragFinished(Object selectModel) {
        if (mModel != null) {
            // If the item is no longer in the model, the method returns without calling moveItem
            // or resetCheckbox.
            int index = mModel.indexOf(selectModel);
            if (index < 0) {
                return;
            }


            // Neighbour ids stay -1 at the ends of the list. For example, dropping at index 0 of
            // three items gives preItemId -1 and nextItemId equal to the id of item 1.
            long preItemId = -1;
            LeBookmarkSqlModel preModel;
            if (index > 0) {
                preModel = (LeBookmarkItemModel) mModel.get(index - 1);
                if (preModel != null) {
                    preItemId = preModel.getId();
                }
            }

            long nextItemId = -1;
            LeBookmarkSqlModel nextModel;
            if (index < mModel.getSize() - 1) {
                nextModel = (LeBookmarkItemModel) mModel.get(index + 1);
                if (nextModel != null) {
                    nextItemId = nextModel.getId();
                }
            }

            if (selectModel != null) {
                LeBookmarkManager.getInstance().moveItem(((LeBookmarkItemModel) selectModel).getId(), preItemId, nextItemId);
            }
        }
        // Checkboxes are reset even when mModel is null.
        LeBookmarkManager.getInstance().getBookmarkView().resetCheckbox();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Each new gesture starts with the drag flag cleared, so sInDrag must be set again
            // during this gesture before it can drag.
            LeBookmarkManager.sInDrag = false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final View dragItem = mDragView.getDragItem();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int pointy = (int) event.getY();
                // Autoscrolls 10 px per event while the finger is within one row height of the top
                // or bottom edge.
                if (pointy < getItemHeight()) {
                    scrollBy(0, -10);
                }
                if (pointy > getMeasuredHeight() - getItemHeight()) {
                    scrollBy(0, 10);
                }
                mDragY = pointy;

                // On the first drag event the hidden drag item becomes a copy of the selected row.
                // mDragItemOffsetY keeps the finger's position inside that row so the floating row
                // does not jump. For example, content y 130 with 50 px rows gives 30.
                if (LeBookmarkManager.sInDrag && dragItem.getVisibility() == View.GONE) {
                    int offsetY = mDragY + getScrollY();
                    mDragItemOffsetY = offsetY % getItemHeight();
                    mSelectModel = LeBookmarkManager.getInstance().getDragItemModel();
                    mSelectIndex = mModel.indexOf(mSelectModel);
                    if (mSelectIndex >= 0 && LeBookmarkManager.sInDrag) {
                        LeBookmarkManager.getInstance().getBookmarkManageView().getDeleteToolbarTextButton().setEnabled(false);
                        LeBookmarkManager.getInstance().getBookmarkManageView().getMoveToolbarButton().setEnabled(false);
                        // Reuses getListItem with the drag item as the recycled view to bind the
                        // selected row's content, then copies its checked state.
                        getListItem(mSelectIndex, dragItem);
                        boolean checked = ((LeBookmarkItemModel) mSelectModel).isChecked();
                        ((LeBookmarkListItem) dragItem).getItemCheckBox().setChecked(checked);
                        dragItem.setVisibility(View.VISIBLE);
                        dragItem.setPressed(true);
                        invalidateAll();
                    }
                }
                if (LeBookmarkManager.sInDrag) {
                    int top = mDragY - mDragItemOffsetY;
                    // Clamps the floating row inside the list, with its top between 0 and
                    // measuredHeight minus one row height.
                    if (top < 0) {
                        mDragView.layoutDragItem(0);
                    } else if (top > getMeasuredHeight() - getItemHeight()) {
                        mDragView.layoutDragItem(getMeasuredHeight() - getItemHeight());
                    } else {
                        mDragView.layoutDragItem(top);
                    }
                    // Cover swapping runs only once the selected model was found in the list.
                    if (mSelectIndex >= 0) {
                        int dragItemIndex = getCoverItemIndex();
                        exchangeCoverItem(dragItemIndex);
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Commits the move first, then clears the flag, hides the drag item and resets the
                // indexes to -1, so later getListItem calls animate no row.
                onDragFinished(mSelectModel);
                LeBookmarkManager.sInDrag = false;
                dragItem.setVisibility(View.GONE);
                mSelectModel = null;
                mSelectIndex = -1;
                mCoverIndex = -1;

                invalidateAll();
                invalidate();
                return super.onTouchEvent(event);
            default:
                invalidate();
                return super.onTouchEvent(event);
        }

        // While the drag item is visible the event is consumed here, and the base class's handling
        // does not run.
        if (dragItem.getVisibility() == View.VISIBLE) {
            return true;
        }
        invalidate();
        return super.onTouchEvent(event);
    }

    public void setHeaderDisable(boolean disable) {
        if (mHeader != null) {
            mHeader.setDisable(disable);
        }
    }
}
