/*
 * Hot-search card that shows one of three panels: a prompt while authorization is pending, three
 * trending titles fetched from the network, or a no-network notice. getHotSearchData chooses the
 * panel from readAuthStatus, which exportProvider answers, and from netIsReady, then fetches and
 * posts titles to the main thread. A left-screen show broadcast, delivered through cardReceiver,
 * re-runs it when nothing has loaded or the last load is at least 30 minutes old. Connectivity
 * broadcasts either reload or show the no-network panel, and both receivers live from attach to
 * detach.
 */
package com.syteza.browser.slablaunchercard;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.lenovo.browser.BrowserActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.core.net.LeHttpNet;
import com.lenovo.browser.core.net.LeNetTask;
import com.lenovo.browser.home.model.LeHotNewInfo;
import com.lenovo.browser.home.model.LeHotNewsBean;

import java.util.List;

public class hotlistCard extends FrameLayout {
    public hotlistCard(Context context) {
        super(context);
    }

    public hotlistCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public hotlistCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private LinearLayout llOne;
    private LinearLayout llTwo;
    private LinearLayout llThree;
    private TextView tvOne;
    private TextView tvTwo;
    private TextView tvThree;
    private ImageView mIvRefresh;
    private TextView mTvMore;
    private RelativeLayout mRlNomal;
    private RelativeLayout mRlActivate;
    private LinearLayout mLLNoNet;
    private TextView mTvAct;
    private RelativeLayout mRlRoot;
    /**
     * Receiver for the launcher's left-screen broadcasts. It is created and registered on attach
     * and cleared on detach, and being null is the condition for registering again.
     */
    private cardReceiver leftScreenStatusReceiver;
    private cardReceiver.launcherLeftScreenListener hotlistListener;
    /**
     * elapsedRealtime of the last non-empty response, or 0 when nothing has loaded, the request
     * failed or the value was invalidated. Using elapsedRealtime keeps the 30-minute check
     * independent of wall-clock changes.
     */
    private long lRequestTime = 0;


    /**
     * Plain GET request. onParse returns true without using the bytes; the list is parsed in
     * onReceiveSuccess inside getHotSearchData.
     */
    private class LeHotSearchTask extends LeHttpNet {
        public LeHotSearchTask() {
            super("https://api.example/browser-service-api" + "/hotwords/list");
        }

        @Override
        protected void setupNetTask(LeNetTask task) {
            task.setNetMode(LeNetTask.NET_MODE_GET);
        }

        @Override
        protected boolean onParse(byte[] data, LeNetTask task) {

            return true;
        }
    }

    /**
     * A pending authorization takes priority and shows the prompt panel (2) without any request.
     * Otherwise an available network shows the list panel (1) and starts a fetch, and no network
     * shows the no-network panel (3). Any exception, including one from showView, is printed and
     * ends the refresh.
     */
    private void getHotSearchData() {
        try {
            Log.i(TAG, "getHotSearchData");
            boolean readAuth = readAuthStatus();
            if (readAuth) {
                showView(2);
            } else {
                boolean netIsReady = netIsReady();
                if (netIsReady) {
                    showView(1);
                    LeHotSearchTask task = new LeHotSearchTask();
                    task.setListener(new LeHttpNet.LeHttpNetListener() {
                        @Override
                        public void onReceiveHeadSuccess() {

                        }

                        @Override
                        public void onReceiveSuccess(byte[] data) {
                            if (data != null && data.length != 0) {
                                // The time is recorded as soon as any non-empty body arrives, even
                                // if that body later fails to parse or holds no titles, so the
                                // 30-minute check counts it as a load.
                                lRequestTime = SystemClock.elapsedRealtime();
                                String dataStr = new String(data);
                                if (!TextUtils.isEmpty(dataStr)) {
                                    Gson gson = new Gson();
                                    LeHotNewInfo info = gson.fromJson(dataStr, LeHotNewInfo.class);
                                    if (info != null) {
                                        List<LeHotNewInfo.DataBean> dataList = info.data;
                                        if (dataList != null && dataList.size() > 0) {
                                            List<LeHotNewsBean> hotList;
                                            // When the response has exactly three groups, the
                                            // third group's list is used; any other group count
                                            // uses the first group's list.
                                            if (info.data.size() == 3) {
                                                hotList = info.data.get(2).list;
                                            } else {
                                                hotList = info.data.get(0).list;
                                            }
                                            if (hotList != null && hotList.size() > 0) {
                                                int size = hotList.size();
                                                // At most six titles are kept; for example, 10
                                                // fetched titles gives subList(0, 6). Taking the
                                                // sublist and updating the views are posted to the
                                                // main looper, so the TextViews change on the UI
                                                // thread whichever thread delivers the response.
                                                int to = Math.min(size, 6);
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        List<LeHotNewsBean> hope = hotList.subList(0, to);
                                                        setHotData(hope);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onRequestFail() {
                            // Clearing the time makes the next left-screen show reload, whatever
                            // the age of the previous load.
                            lRequestTime = 0;
                        }
                    });
                    task.forceStart(null, false, null);
                } else {
                    showView(3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills rows in order, up to three titles; with only one title, the first row changes and the
     * other rows keep their earlier text. Rows two and three get click listeners bound to the list
     * titles, which replace the text-reading listeners from initView. Row one keeps the initView
     * listener, which reads tvOne's current text.
     */
    private void setHotData(List<LeHotNewsBean> list) {
        if (list != null && list.size() > 0) {
            if (list.size() >= 3) {
                Log.i("widget", "hotlistCard list" + list.get(0).title + "----" + list.get(1).title + "---" + list.get(2).title);
            }
            int limit = 3;
            int to = Math.min(list.size(), limit);
            for (int i = 0; i < to; i++) {
                if (i == 0) {
                    tvOne.setText(list.get(0).title);
                }
                if (i == 1) {
                    tvTwo.setText(list.get(1).title);
                    llTwo.setOnClickListener(v -> {
                        startLocalActivity("com.syteza.browser.card.clickhot", list.get(1).title);
                    });
                }
                if (i == 2) {
                    tvThree.setText(list.get(2).title);
                    llThree.setOnClickListener(v -> {
                        startLocalActivity("com.syteza.browser.card.clickhot", list.get(2).title);
                    });
                }
            }
        }
    }


    private String TAG = "hotlistCard";

    /**
     * Asks exportProvider, through the content resolver, whether the authorization prompt is
     * pending. A null bundle or any exception, such as no provider on that authority, returns
     * false, and that lets getHotSearchData go on to the network.
     */
    private boolean readAuthStatus() {
        try {
            Uri uri = Uri.parse("content://com.syteza.browser.card.settings/method");
            ContentResolver contentResolver = getContext().getContentResolver();
            Bundle call = contentResolver.call(uri, "readAuthStatus", null, null);
            if (call != null) {
                boolean authStatus = call.getBoolean("AuthStatus");
                Log.i(TAG, "readAuthStatus:" + authStatus);
                return authStatus;
            }
        } catch (Exception e) {
        }
        Log.i(TAG, "readAuthStatus:" + false);
        return false;
    }


    /**
     * The network counts as ready when an active network exists and reports itself available; a
     * null result from getActiveNetworkInfo means there is none.
     */
    private boolean netIsReady() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isAvailable()) {
            // 有网状态
            return true;
        }
        return false;
    }

    /**
     * Binds the views, then starts the first load. An exception from a missing id stops binding at
     * that point and skips the load as well.
     */
    private void initView() {
        Log.i(TAG, "initView");
        try {
            mRlRoot = findViewById(R.id.hotlist_rl_root);
            mLLNoNet = findViewById(R.id.ll_hotlist_not_net);
            mRlNomal = findViewById(R.id.rl_hotlist_normal);
            mRlActivate = findViewById(R.id.rl_hotlist_activate);
            mIvRefresh = findViewById(R.id.iv_refresh_hot);
            mTvMore = findViewById(R.id.tv_more_hot_list);
            llOne = findViewById(R.id.ll_hot_news_one);
            llTwo = findViewById(R.id.ll_hot_news_two);
            llThree = findViewById(R.id.ll_hot_news_three);
            tvOne = findViewById(R.id.tv_hot_news_one);
            tvTwo = findViewById(R.id.tv_hot_news_two);
            tvThree = findViewById(R.id.tv_hot_news_three);
            mTvAct = findViewById(R.id.tv_activate_hot_list);

            mIvRefresh.setOnClickListener(v -> {
                Log.i(TAG, "mIvRefresh");
                getHotSearchData();
            });
            // Opens the browser with the experience form, then re-reads the status. The list loads
            // only if the prompt is no longer pending at that moment.
            mTvAct.setOnClickListener(v -> {
                Log.i(TAG, "mTvAct");
                startMore("com.syteza.browser.card.hotlist", 2);
                boolean readAuth = readAuthStatus();
                if (!readAuth) {
                    getHotSearchData();
                }
            });
            mTvMore.setOnClickListener(v -> {
                Log.i(TAG, "mTvMore");
                startMore("com.syteza.browser.card.hotlist", 1);
            });
            // Each row sends the title its TextView currently shows as the name extra; an empty
            // title sends no extra.
            llOne.setOnClickListener(v -> {
                startLocalActivity("com.syteza.browser.card.clickhot", tvOne.getText().toString());
            });
            llTwo.setOnClickListener(v -> {
                startLocalActivity("com.syteza.browser.card.clickhot", tvTwo.getText().toString());
            });
            llThree.setOnClickListener(v -> {
                startLocalActivity("com.syteza.browser.card.clickhot", tvThree.getText().toString());
            });

            getHotSearchData();

        } catch (Exception e) {
            Log.i(TAG, "initView e=" + e.toString());
            e.printStackTrace();
        }

    }

    private NetworkChangeReceiver networkChangeReceiver;
    private IntentFilter intentFilter;

    /**
     * With an available network it re-runs getHotSearchData, which may still show the prompt
     * panel. Without one it switches straight to the no-network panel.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                Log.i(TAG, "有网");
                getHotSearchData();
            } else {
                showView(3);
                Log.i(TAG, "无网");
            }
        }
    }

    /**
     * 1 shows the list at hotlist_height, 2 shows the prompt at hotlist_act_height, and any other
     * value shows the no-network panel at wrap_content height. Afterwards exactly one of the three
     * panels is visible. The cast requires mRlRoot's parent to supply FrameLayout.LayoutParams.
     */
    private void showView(int i) {
        Log.i(TAG, "showView" + " : " + i);
        if (i == 1) {
            FrameLayout.LayoutParams params = (LayoutParams) mRlRoot.getLayoutParams();
            params.height = getContext().getResources().getDimensionPixelSize(R.dimen.hotlist_height);
            mLLNoNet.setVisibility(GONE);
            mRlNomal.setVisibility(VISIBLE);
            mRlActivate.setVisibility(GONE);
            mRlRoot.setLayoutParams(params);
        } else if (i == 2) {
            FrameLayout.LayoutParams params = (LayoutParams) mRlRoot.getLayoutParams();
            params.height = getContext().getResources().getDimensionPixelSize(R.dimen.hotlist_act_height);
            mRlActivate.setVisibility(VISIBLE);
            mLLNoNet.setVisibility(GONE);
            mRlNomal.setVisibility(GONE);
            mRlRoot.setLayoutParams(params);

        } else {
            FrameLayout.LayoutParams params = (LayoutParams) mRlRoot.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mLLNoNet.setVisibility(VISIBLE);
            mRlNomal.setVisibility(GONE);
            mRlActivate.setVisibility(GONE);
            mRlRoot.setLayoutParams(params);
        }
    }


    /**
     * Launches BrowserActivity in a new task, which is needed because getContext() need not be an
     * Activity. The title goes into the name extra only when non-empty, and launch errors are
     * printed, not thrown.
     */
    private void startLocalActivity(String action, String name) {
        try {
            Log.i(TAG, "startLocalActivity");
            Intent intent = new Intent(getContext(), BrowserActivity.class);
            intent.setAction(action);
            if (!TextUtils.isEmpty(name)) {
                intent.putExtra("name", name);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 1 tags the launch as the more click and type 2 as the experience click; any other type
     * adds no form extra.
     */
    private void startMore(String action, int type) {
        try {
            Log.i(TAG, "startMore");
            Intent intent = new Intent(getContext(), BrowserActivity.class);
            intent.setAction(action);
            if (type == 1) {
                intent.putExtra("form", "hot_tags_more_click");
            } else if (type == 2) {
                intent.putExtra("form", "hot_tags_experience_click");
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both receivers are registered only when no left-screen receiver exists, so a repeated attach
     * without a detach does not register twice. The network receiver is also set up inside this
     * same guard.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i(TAG, "onAttachedToWindow");
        if (leftScreenStatusReceiver == null) {
            leftScreenStatusReceiver = new cardReceiver();
            IntentFilter disableFilter = new IntentFilter();
            disableFilter.addAction("zui.intent.action.LEFTSCREEN_SHOW");
            disableFilter.addAction("zui.intent.action.LEFTSCREEN_HIDE");
            try {
                getContext().registerReceiver(leftScreenStatusReceiver, disableFilter);
                if (hotlistListener == null) {
                    hotlistListener = new cardReceiver.launcherLeftScreenListener() {
                        @Override
                        public void onScreenStatus(boolean status) {
                            Log.i(TAG, "get receiver status=" + status);
                            if (status) {
                                // refresh when never loaded or the last load is at least 30 minutes old
                                boolean needRefresh = false;
                                // Example: a last load at 1,000,000 ms and a show at 2,900,000 ms
                                // give a diffTime of 1,900,000. That is at least the 1,800,000 ms
                                // threshold, so the list reloads; a show at 2,000,000 ms would not
                                // reload.
                                if (lRequestTime > 0) {
                                    long diffTime = SystemClock.elapsedRealtime() - lRequestTime;

                                    Log.i(TAG, "check diffTime=" + diffTime);
                                    if (diffTime >= 30 * 60 * 1000) {
                                        needRefresh = true;
                                    }
                                } else {
                                    needRefresh = true;
                                }
                                if (needRefresh) {
                                    // Posted so that the reload, which changes views, runs on the
                                    // main looper.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            getHotSearchData();
                                        }
                                    });
                                } else {
                                    // When the list is still fresh but the prompt has become
                                    // pending, the prompt panel replaces the list. The time is
                                    // cleared so the next show reloads.
                                    boolean readAuth = readAuthStatus();
                                    if (readAuth) {
                                        showView(2);
                                        lRequestTime = 0;
                                    }
                                }
                            }

                        }
                    };
                }
                // The listener is created once and is not cleared on detach, so a later attach
                // reuses it with the new receiver.
                leftScreenStatusReceiver.setListener(hotlistListener);
            } catch (Exception e) {
            }
            try {
                if (networkChangeReceiver == null) {
                    intentFilter = new IntentFilter();
                    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    networkChangeReceiver = new NetworkChangeReceiver();
                    getContext().registerReceiver(networkChangeReceiver, intentFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the time forces a reload on the first left-screen show after reattaching.
        lRequestTime = 0;
        if (leftScreenStatusReceiver != null) {
            try {
                // Each field is set to null only after its unregister succeeds, and
                // onAttachedToWindow registers again only when the left-screen field is null.
                getContext().unregisterReceiver(leftScreenStatusReceiver);
                leftScreenStatusReceiver.setListener(null);
                leftScreenStatusReceiver = null;
            } catch (Exception e) {

            }
        }
        if (networkChangeReceiver != null) {
            try {
                getContext().unregisterReceiver(networkChangeReceiver);
                networkChangeReceiver = null;
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        // Marks the card as never loaded, so a left-screen show reloads unless a response has
        // recorded a time since.
        lRequestTime = 0;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Log.i(TAG, "onVisibilityChanged=" + visibility);
    }


}
