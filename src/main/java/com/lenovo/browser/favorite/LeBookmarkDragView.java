/*
 * Drag container for bookmarks that creates a LeBookmarkDragListView as its list and forwards
 * header and model calls to it. With bNeedHeader, the three-argument constructor adds a header.
 * For a logged-in user its click shows the computer bookmark view, inside mParent when that is set
 * and otherwise full screen. For anyone else it posts a return from the drawer and a login event.
 * The forwarding methods dereference mDragListView, which only createDragListView assigns.
 */
package com.lenovo.browser.favorite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeDragListView;
import com.lenovo.browser.core.ui.LeDragView;
import com.lenovo.browser.core.ui.LeListViewModel;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.usercenter.LeUserCenterManager;

@SuppressLint("ViewConstructor")
public class LeBookmarkDragView extends LeDragView {
    private boolean bNeedHeader;
    /**
     * Container the computer bookmark view is added into. When it is null, header clicks open that
     * view full screen instead.
     */
    private ViewGroup mParent;
    @SuppressWarnings("rawtypes")
    public LeBookmarkDragView(Context context, LeListViewModel model) {
        super(context, model);
    }
    /**
     * Has no initializer, so if createDragListView runs inside the superclass constructor, the
     * value it sets is not overwritten when field initializers run.
     */
    private LeBookmarkDragListView mDragListView;

    public void changeHeaderStatus(boolean bVisible) {
        mDragListView.changeHeaderStatus(bVisible);
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected LeDragListView createDragListView(LeListViewModel model) {
        mDragListView = new LeBookmarkDragListView(getContext(), model);
        return mDragListView;
    }

    public void setHeaderDisable(boolean disable) {
        mDragListView.setHeaderDisable(disable);
    }

    @SuppressWarnings("rawtypes")
    public void setModel(LeListViewModel model) {
        mDragListView.setModel(model);
    }

    @SuppressWarnings("rawtypes")
    public LeBookmarkDragView(Context context,  LeListViewModel model, boolean bNeedHeader) {
        super(context, model);
        this.bNeedHeader = bNeedHeader;
        // The header is added only when the list already exists at this point and a header was
        // requested.
        if (null != mDragListView && bNeedHeader) {
            OnClickListener listener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (LeUserCenterManager.getInstance().isLogined(getContext())) {
                        if (mParent != null) {
                            View computerView = LeBookmarkManager.getInstance().getComputerBookmarkViewWithParent(mParent);
                            if (computerView != null) {
                                // A view can have only one parent, so it is detached from any
                                // previous one first; otherwise addView would throw.
                                if (computerView.getParent() != null) {
                                    ((ViewGroup) computerView.getParent()).removeView(computerView);
                                }
                                mParent.addView(computerView);
                                mParent.requestLayout();
                            }
                        } else {
                            LeComputerBookmarkView computerView = LeBookmarkManager.getInstance().getComputerBookmarkView();
                            LeControlCenter.getInstance().showFullScreen(computerView, computerView.createCallback());
                            LeStatisticsManager.trackEvent("computer_bookmark_tag_click", "click", null, 0);
                        }

                    } else {
                        // Not logged in: posted to the UI thread, this backs out of the drawer
                        // layer, hides input and raises the login event.
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                LeControlCenter.getInstance().backDrawerLayerAndHideInput();
                                LeControlCenter.getInstance().goLoginoutEvent(1);
                            }
                        });
                    }
                }
            };
            mDragListView.addListHeader(listener);
        }
    }

    public void setParent(ViewGroup parent) {
        this.mParent = parent;
    }
}
