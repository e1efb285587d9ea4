/*
 * Routes bookmark UI callbacks to the LeBookmarkManager singleton and the control center: folder
 * navigation, opening a bookmark's URL with a click statistic, and entering or leaving the
 * full-screen manage view. It keeps no state of its own. The current folder and the manage mode
 * live in the manager, as its current item model and the static sInManage flag.
 */
package com.lenovo.browser.favorite;

import android.view.View;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.framework.LeFeatureView;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

public class LeBookmarkBridger implements LeBookmarkListener {
    @Override
    public void onBackPress() {
        LeBookmarkSqlModel model = LeBookmarkManager.getInstance().getCurrentItemModel();
        // A current model with id 0 is handled as the top level, so back leaves full screen. Any
        // other id moves the manager to the model's parent id, so repeated back presses climb one
        // level at a time.
        if (model.getId() != 0L) {
            long lastId = model.getParent();
            LeBookmarkManager.getInstance().setCurrentItemModel(lastId);
        } else {
            LeControlCenter.getInstance().exitFullScreen();
        }
    }

    @Override
    public void onBookmarkClick(LeBookmarkItemModel model) {
        // Folders open in place and hide the sync button. Other items load their URL and record a
        // bookmark_item click event that carries the title.
        if (model.isFolder()) {
            LeBookmarkManager.getInstance().setCurrentItemModel(model);
            LeBookmarkManager.getInstance().getBookmarkView().setSyncButtonInVisiable();
        } else {
            LeControlCenter.getInstance().goUrlEvent(model.getUrl());
            ParamMap paramMap = new ParamMap();
            paramMap.put(1, "title", model.getTitle());
            LeStatisticsManager.trackEvent("bookmark_item", "click", null, 0, paramMap);
        }
    }

    @Override
    public void onBookmarkLongClick(View from, LeBookmarkItemModel model) {
        // A long press opens the manage screen with the connected animation and then marks the
        // pressed item checked in the manage view, so it starts out selected.
        LeControlCenter.getInstance().showFullScreen(from, new LeFeatureView.LeDefaultCallback() {
            @Override
            public boolean useConnectedAnim() {
                return true;
            }
        });
        LeBookmarkManager.getInstance().getBookmarkManageView().setItemChecked(model);
    }

    @Override
    public void onBookmarkManageBack() {
        // While sInManage is set, back only leaves manage mode. Otherwise it steps back out of
        // full screen.
        if (LeBookmarkManager.sInManage) {
            LeBookmarkManager.getInstance().exitManageView();
        } else {
            LeControlCenter.getInstance().backFullScreen();
        }
    }

    @Override
    public void onBookmarkManageClick(View from) {
        LeControlCenter.getInstance().showFullScreen(from, new LeFeatureView.LeDefaultCallback() {
            @Override
            public boolean useConnectedAnim() {
                return true;
            }
        });
    }

    @Override
    public void onBookmarkAddHome(LeBookmarkItemModel model) {

    }
}
