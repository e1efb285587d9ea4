/*
 * Loads the info-flow list for one category and feeds it to a view. Refreshes and load-more calls
 * go through CdnSdk: update() asks for type 1 on its first call and 0 afterwards, and loadMore()
 * asks for type 2. Raw beans are turned into news or ad models on a background thread, and the
 * result is posted to the main thread. A reset set through setReset makes the next non-empty
 * refresh replace the list rather than merge into it, and clears the per-category pull keys in
 * shared preferences. Private helpers also drive LeUpdateNewsTask, LeLoadMoreNewsTask and
 * LeVideoListTask, sharing the same page counters, reset flag and video backdata token.
 */
package com.syteza.browser.gt.infoflow.newslist.presenter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.lenovo.browser.version.download.thread.Priority;
import com.lenovo.browser.version.download.thread.ThreadManger;
import com.lenovo.cdnsdk.CdnSdk;
import com.lenovo.cdnsdk.bean.ContenBean;
import com.lenovo.cdnsdk.listener.ContentListener;
import com.lenovo.webkit.basic.UserAgentItem;
import com.syteza.browser.gt.infoflow.newslist.contract.LeDataContract;
import com.syteza.browser.gt.infoflow.newslist.httptask.LeLoadMoreNewsTask;
import com.syteza.browser.gt.infoflow.newslist.httptask.LeUpdateNewsTask;
import com.syteza.browser.gt.infoflow.newslist.httptask.LeVideoListTask;
import com.syteza.browser.gt.infoflow.newslist.model.LeAdModel;
import com.syteza.browser.gt.infoflow.newslist.model.LeListModel;
import com.syteza.browser.gt.infoflow.newslist.model.LeNewsModel;
import com.lenovo.browser.core.LeContextContainer;
import com.syteza.browser.gt.infoflow.util.LeInfoFlowStatisticsManager;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeSharedPrefUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面数据处理
 */
public class LeDataPresenter implements LeDataContract.Presenter {

    private static final String LEFT_SCREEN_NEWS_MAX_ID_SP_PREFIX = "left_screen_news_max_id_";
    private static final String LEFT_SCREEN_NEWS_MAX_SERVER_ORDER_SP_PREFIX = "left_screen_news_max_server_order_";
    private static final String LEFT_SCREEN_NEWS_MIN_ID_SP_PREFIX = "left_screen_news_min_id_";
    private static final int MAX_MODEL_COUNT_IN_DB = 10000;
    private static final int NEWS_ID_SCORE_LIST_MAX_SIZE = 2000;
    private static final int MAX_QUERY_MODEL_COUNT = 8;
    private int mSmallestCreatedTime = Integer.MAX_VALUE;
    private String mCategory;
    private int mUpdateAdCount = 0;
    private LeDataContract.View mView;
    private boolean mFirstUpdate = true;
    /**
     * Per-category stored integer, read once in the constructor to derive mMinServerOrder.
     */
    private LeSharedPrefUnit mMaxServerOrderSp;
    private int mMinServerOrder;
    /**
     * Shared random key, stored under a fixed name for all categories; the news task callbacks set
     * it to "" when the server reports total 0.
     */
    private LeSharedPrefUnit mRandomKey;
    /**
     * Channels that getRandomCategory picks from; it may be null until setChannelList is called.
     */
    private ArrayList<String> mChannelList;
    /**
     * 上拉加载页数计数
     */
    private int mPullUpPageNum = 2;
    /**
     * 下拉刷新页数计数
     */
    private int mPullDownPageNum = 1;
    /**
     * Set by setReset(true) and cleared by the first refresh that returns a non-empty list.
     */
    private boolean isReset = false;


    /**
     * Receives converted results. convertListMode always calls onSuccess on the main thread, with
     * null or a possibly empty list; newUpdate calls onFailed on SDK errors.
     */
    public interface ConvertListener {
        void onSuccess(List<LeListModel> modelList);

        void onFailed();
    }


    public LeDataPresenter(String category, LeDataContract.View view) {
        mCategory = category;
        mView = view;
        // The key is the prefix plus the category, with 0 as its default.
        mMaxServerOrderSp = new LeSharedPrefUnit(LePrimitiveType.INTEGER,
                LEFT_SCREEN_NEWS_MAX_SERVER_ORDER_SP_PREFIX + category, 0);
        // One above the stored value, so with nothing stored yet this gives 1.
        mMinServerOrder = mMaxServerOrderSp.getInt() + 1;

        mRandomKey = new LeSharedPrefUnit(LePrimitiveType.STRING, "RandomKeyValue", "");

        // Each new presenter clears the category's pull-up and pull-down keys before its first
        // request.
        resetFlowKey(mCategory);
    }


    @Override
    public boolean isFirstUpdate() {
        return mFirstUpdate;
    }

    @Override
    public boolean firstLoadFromDB() {
        return false;
    }


    /**
     * The request type is fixed when the call is made. Because newUpdate clears mFirstUpdate as
     * soon as it issues the request, a second call made before the first answer arrives already
     * uses type 0.
     */
    @Override
    public void update() {

        newUpdate(mFirstUpdate ? 1 : 0, new ConvertListener() {
            @Override
            public void onSuccess(List<LeListModel> modelList) {

                // A null or empty result only stops the spinner, with no toast, but it is still
                // counted as a refresh success.
                if (null == modelList || modelList.isEmpty()) {
                    mView.stopRefresh();
                } else {
                    int size = modelList.size();
                    Log.i("Test", " updateNews modelList size:" + size);
                    // The pending reset is used up here, so only this one result replaces the
                    // list.
                    if (isReset) {
                        isReset = false;
                        mView.resetModelList(modelList);
                    } else {
                        mView.updateModelList(modelList);
                    }
                    if (mPullDownPageNum == 1) {
                        mPullDownPageNum = -1;
                    } else {
                        mPullDownPageNum--;
                    }
                    mView.showUpToDateToast(size);
                }
                initStatistics("infoflow_news_refresh_success");
            }

            @Override
            public void onFailed() {
                mView.showErrorToast();
                mView.stopRefresh();
                initStatistics("infoflow_news_refresh_fail");
            }
        });

    }

    @Override
    public void loadMore() {

        // Type 2 asks CdnSdk for the next page rather than a refresh.
        newUpdate(2, new ConvertListener() {
            @Override
            public void onSuccess(List<LeListModel> modelList) {
                // A null or empty list stops loading without appending.
                if (modelList != null && modelList.size() > 0) {
                    mView.appendModelList(modelList);
                    // stopLoad(true, true) on data and stopLoad(false, true) otherwise; the page
                    // counter moves only when rows were appended.
                    mView.stopLoad(true, true);
                    mPullUpPageNum++;
                } else {
                    mView.stopLoad(false, true);
                }
                initStatistics("infoflow_news_loadmore_success");
            }

            @Override
            public void onFailed() {
                mView.showErrorToast();
                mView.stopLoad(false, true);
                initStatistics("infoflow_news_loadmore_fail");
            }
        });

    }


    @Override
    public void setReset(boolean reset) {
        isReset = reset;
        // reset(false) only clears the flag; reset(true) also clears the stored pull keys,
        // restores both page counters and the video backdata token.
        if (reset) {
            resetFlowKey(mCategory);

            mPullUpPageNum = 2;
            mPullDownPageNum = 1;
            backdata = "1";
        }

    }

    @Override
    public boolean isReset() {
        return isReset;
    }


    /**
     * Token sent with every video request and replaced by the value each video success callback
     * returns; it starts at "1" and reset restores it to "1".
     */
    private String backdata = "1";


    /**
     * Conversion runs as a HIGH-priority job on ThreadManger, and every result is posted to the
     * main looper, so listeners can touch the view directly.
     */
    private void convertListMode(final ContenBean contenBean, final ConvertListener listener) {
        ThreadManger.getInstance().execute(Priority.HIGH, (Runnable) () -> {
            // With a null bean or null data the listener gets a null list.
            if (contenBean == null || contenBean.data == null) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (listener != null) {
                        listener.onSuccess(null);
                    }
                });
                return;
            }
            if (contenBean != null) {

                List<ContenBean.DataBean> data = contenBean.data;
                if (data != null) {


                    List<LeListModel> modelList = new ArrayList<>();
                    // The output keeps the order of the beans.
                    for (int i = 0; i < data.size(); i++) {
                        ContenBean.DataBean dataBean = data.get(i);
                        Log.i("infoflow", "-------content   title:" + dataBean.title);

                        LeListModel model = new LeListModel();
                        // The plain LeListModel is used only to read the card type. Card type 1
                        // becomes LeNewsModel and every other value becomes LeAdModel, each cloned
                        // from the same bean.
                        model.clone(dataBean);
                        if (model.getCardType() == 1) {
                            LeNewsModel leNewsModel = new LeNewsModel();
                            leNewsModel.clone(dataBean);
                            modelList.add(leNewsModel);
                        } else {
                            LeAdModel leAdModel = new LeAdModel();
                            leAdModel.clone(dataBean);
                            modelList.add(leAdModel);
                        }
                    }

                    // An empty data list still reaches here and gives an empty model list, which
                    // the callers treat as no data.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (listener != null) {
                            listener.onSuccess(modelList);
                        }
                    });
                }

            }
        });

    }


    private void newUpdate(int type, final ConvertListener listener) {
        // The first argument is passed as "1", and the user agent is read fresh on each call.
        CdnSdk.INIT.content("1", UserAgentItem.getUserAgentManually(), type, new ContentListener() {
            @Override
            public void onSuccess(String status) {
                // The string-status callback only logs; rows arrive only through the ContenBean
                // callback.
                Log.i("infoflow", "-------content   result:" + status);
            }

            @Override
            public void onSuccess(ContenBean contenBean) {
                convertListMode(contenBean, listener);
            }

            @Override
            public void onError(int e) {
                // Only the SDK's error callback leads to onFailed; the error code itself is
                // dropped.
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
        // This runs right after the request is issued, whatever its result, so even a failed first
        // refresh makes later updates use type 0.
        mFirstUpdate = false;

    }


    private void startLoadMoreNewsTask(int serverOrder, String category) {
        Log.i("Test", " startLoadMoreNewsTask ");
        // A channel is picked at random on each call, and the category argument is passed as well.
        LeLoadMoreNewsTask loadMoreNewsTask = new LeLoadMoreNewsTask(getRandomCategory(), serverOrder, category);
        loadMoreNewsTask.setRequestListener(new LeLoadMoreNewsTask.RequestListener() {
            @Override public void onSuccess(ArrayList<LeListModel> modelList, int total) {
                // The cases are: total 1 with rows appends them; total 1 with null stops loading;
                // total 0 clears the random key and stops loading. For total 1 with an empty list,
                // or any other total, stopLoad is not called here, and only the statistic is
                // recorded.
                if (total == 1 && modelList != null && modelList.size() > 0) {
                    mView.appendModelList(modelList);
                    mView.stopLoad(true, true);
                    mPullUpPageNum++;
                } else if (total == 1 && modelList == null) {
                    mView.stopLoad(false, true);
                } else if (total == 0) {
                    if (mRandomKey != null) {
                        mRandomKey.setValue("");
                    }
                    mView.stopLoad(false, true);
                }
                initStatistics("infoflow_news_loadmore_success");
            }


            @Override
            public void onFailure() {
                mView.showErrorToast();
                mView.stopLoad(false, true);
                initStatistics("infoflow_news_loadmore_fail");
            }
        });
        loadMoreNewsTask.start();
    }

    private void startLoadMoreVideoTask(final int serverOrder) {
        LeVideoListTask httpTask = new LeVideoListTask(serverOrder, backdata);
        httpTask.setRequestListener(new LeVideoListTask.RequestListener() {
            @Override
            public void onSuccess(ArrayList<LeListModel> modelList, int total, String backdata) {
                // The token is stored before the branches, so the next video request uses it even
                // when no rows came back.
                LeDataPresenter.this.backdata = backdata;
                // Unlike news load-more, a video page does not advance mPullUpPageNum.
                if (total == 1 && modelList != null && modelList.size() > 0) {
                    mView.appendModelList(modelList);
                    mView.stopLoad(true, true);
                } else if (total == 1 && modelList == null) {
                    mView.stopLoad(false, true);
                }
                initStatistics("infoflow_video_loadmore_success");
            }

            @Override
            public void onFailure(int errorCode) {
                // The extra toast for codes 10112 and 10113 is posted only when the callback runs
                // off the main thread. The generic error toast and stopLoad below still run in
                // every failure case.
                if ((errorCode == 10112 || errorCode == 10113) && Looper.myLooper() != Looper.getMainLooper()) {
                    new Handler(Looper.getMainLooper()).post(new LeSafeRunnable() {
                        @Override
                        public void runSafely() {
                            Toast.makeText(LeContextContainer.sFriendContext, "无最近数据，请检查本机时间", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                mView.showErrorToast();
                mView.stopLoad(false, true);
                initStatistics("infoflow_video_loadmore_fail");
            }
        });
        httpTask.start();
    }

    /**
     * Handles results like update(), and in addition clears the random key when the server reports
     * total 0.
     */
    private void startUpdateNewsTask(int serverOrder, String category) {
        LeUpdateNewsTask updateTaskTemp = new LeUpdateNewsTask(getRandomCategory(), serverOrder, category);
        updateTaskTemp.setRequestListener(new LeUpdateNewsTask.RequestListener() {
            @Override
            public void onSuccess(ArrayList<LeListModel> modelList, int total) {
                // The empty case stops the refresh whatever the total; the total-0 key clearing
                // below runs in both branches.
                if (null == modelList || modelList.isEmpty()) {
                    mView.stopRefresh();
                } else {
                    int size = modelList.size();
                    Log.i("Test", " updateNews modelList size:" + size);
                    if (isReset) {
                        isReset = false;
                        mView.resetModelList(modelList);
                    } else {
                        mView.updateModelList(modelList);
                    }
                    if (mPullDownPageNum == 1) {
                        mPullDownPageNum = -1;
                    } else {
                        mPullDownPageNum--;
                    }
                    mView.showUpToDateToast(size);
                }

                if (total == 0 && mRandomKey != null) {
                    mRandomKey.setValue("");
                }
                initStatistics("infoflow_news_refresh_success");
            }


            @Override
            public void onFailure() {
                mView.showErrorToast();
                mView.stopRefresh();
                initStatistics("infoflow_news_refresh_fail");
            }
        });
        updateTaskTemp.start();
    }

    private void startUpdateVideoTask(final int serverOrder) {
        LeVideoListTask httpTaskTemp = new LeVideoListTask(serverOrder, backdata);
        httpTaskTemp.setRequestListener(new LeVideoListTask.RequestListener() {
            @Override
            public void onSuccess(ArrayList<LeListModel> modelList, int total, String backdata) {
                // The new token is kept before the list is checked, as in the load-more video
                // path.
                LeDataPresenter.this.backdata = backdata;
                // An empty video refresh records no statistic, and neither video path changes
                // mPullDownPageNum.
                if (null == modelList || modelList.isEmpty()) {
                    mView.stopRefresh();
                } else {
                    int size = modelList.size();
                    if (isReset) {
                        isReset = false;
                        mView.resetModelList(modelList);
                    } else {
                        mView.updateModelList(modelList);
                    }
                    initStatistics("infoflow_video_refresh_success");
                    mView.showUpToDateToast(size);
                }

            }


            @Override
            public void onFailure(int errorCode) {
                // Same main-thread condition as the video load-more failure: the specific toast is
                // only posted from a worker thread.
                if ((errorCode == 10112 || errorCode == 10113) && Looper.myLooper() != Looper.getMainLooper()) {
                    new Handler(Looper.getMainLooper()).post(new LeSafeRunnable() {
                        @Override
                        public void runSafely() {
                            Toast.makeText(LeContextContainer.sFriendContext, "无最近数据，请检查本机时间", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                mView.showErrorToast();
                mView.stopRefresh();
                initStatistics("infoflow_video_refresh_fail");
            }
        });
        httpTaskTemp.start();
    }


    /**
     * Sets the category in place on every model of the given list.
     */
    private void updateCategory(ArrayList<LeListModel> modelList, String category) {
        for (LeListModel model : modelList) {
            model.setCategory(category);

        }
    }


    private void initStatistics(String event) {
        // Every event is sent under "browser_infoflow" with null extra data and 0 as the last
        // argument.
        LeInfoFlowStatisticsManager.trackEvent("browser_infoflow", event, null, 0);
    }

    @Override
    public void setChannelList(ArrayList<String> channelList) {
        mChannelList = channelList;
    }

    private String getRandomCategory() {
        // A null or empty channel list falls back to "guonei".
        if (mChannelList == null || mChannelList.size() == 0) {
            return "guonei";
        }
        // The current time in milliseconds, modulo the list size, picks the index. Example: 3
        // channels at a time ending in 1001 ms gives 1001 % 3 = 2, the third channel.
        int temp = (int) (System.currentTimeMillis() % mChannelList.size());
        return mChannelList.get(temp);
    }

    /**
     * Clears six entries for the category: the end key, new key and request size for both pull-up
     * and pull-down, setting the strings to "" and the sizes to 0.
     */
    private void resetFlowKey(String category) {
        LeSharedPrefUnit pullUpEndKey = new LeSharedPrefUnit(LePrimitiveType.STRING, "PullUpEndkey_" + category, "");
        LeSharedPrefUnit pullUpNewKey = new LeSharedPrefUnit(LePrimitiveType.STRING, "PullUpNewkey_" + category, "");
        LeSharedPrefUnit pullUpRequestSizeKey = new LeSharedPrefUnit(LePrimitiveType.INTEGER, "PullUpRequestSize_" + category, Integer.valueOf(0));
        pullUpEndKey.setValue("");
        pullUpNewKey.setValue("");
        pullUpRequestSizeKey.setValue(Integer.valueOf(0));
        LeSharedPrefUnit pullDownEndKey = new LeSharedPrefUnit(LePrimitiveType.STRING, "PullDownEndkey_" + category, "");
        LeSharedPrefUnit pullDownNewKey = new LeSharedPrefUnit(LePrimitiveType.STRING, "PullDownNewkey_" + category, "");
        LeSharedPrefUnit pullDownRequestSizeKey = new LeSharedPrefUnit(LePrimitiveType.INTEGER, "PullDownRequestSize_" + category, Integer.valueOf(0));
        pullDownEndKey.setValue("");
        pullDownNewKey.setValue("");
        pullDownRequestSizeKey.setValue(Integer.valueOf(0));
    }

}
