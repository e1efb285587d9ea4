/*
 * Pairs a news-list view with its presenter. The presenter updates, pages and resets the feed and
 * pushes whole, reset or appended model lists back to the view. The view also ends refresh and
 * load states and shows toasts.
 */
package com.syteza.browser.gt.infoflow.newslist.contract;

import com.syteza.browser.gt.infoflow.newslist.model.LeListModel;

import java.util.ArrayList;
import java.util.List;

public class LeDataContract {
    public interface View {
        int getModelListCount();
        void clearModeList();
        void updateModelList(List<LeListModel> modelList);
        void resetModelList(List<LeListModel> modelList);
        void appendModelList(List<LeListModel> modelList);
        void stopRefresh();
        void showUpToDateToast(int pageType);
        void showErrorToast();
        /**
         * Ends a load-more pass, with separate flags for success and for no more data.
         */
        void stopLoad(boolean success,boolean noMoredata);
    }

    public interface Presenter {
        void update();
        void loadMore();
        boolean firstLoadFromDB();
        boolean isReset();
        void setReset(boolean isReset);
        void setChannelList(ArrayList<String> channelList);
        boolean isFirstUpdate();
    }
}
