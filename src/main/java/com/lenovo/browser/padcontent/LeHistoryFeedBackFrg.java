/*
 * Shows the list of feedback entries this device has submitted, fetched from a server by the pad's
 * serial number. onCreateView finds the list, loading and empty-state views. initView then wires
 * the adapter and item clicks and starts the first fetch, and an EventBus message with notify 1
 * starts another. getData keeps the loading view up during the request. On success it swaps in the
 * returned list on the UI thread, toggles the empty-state text and image, and caches the list as
 * JSON in shared preferences. On failure it hides the loading and empty views and shows a network
 * toast.
 */
package com.lenovo.browser.padcontent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.eventbusmessage.EventFeedBackHisNotifyMessage;
import com.lenovo.browser.http.LeCallBack;
import com.lenovo.browser.http.LeHttp;
import com.lenovo.browser.http.LeResponse;
import com.lenovo.browser.padcontent.adapter.LeFeedBackHistoryAdapter;
import com.lenovo.browser.padcontent.model.LeFeedBackHistoryBean;
import com.lenovo.browser.padcontent.model.LeFeedBackHistoryInfo;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.videohome.fragment.base.LeBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeHistoryFeedBackFrg extends LeBaseFragment {

    private ListView lv_feedback_his;
    private LeFeedBackHistoryAdapter adapter;
    /**
     * Backs both the adapter and the item clicks. getData replaces this reference with the server
     * list, so the click handler reads positions from the most recently fetched list.
     */
    private List<LeFeedBackHistoryBean> list;
    private RelativeLayout rl_loading;
    private TextView tv_not_data;
    /**
     * String preference under the key save_feedback_history with an empty default; getData writes
     * the last fetched list here as Gson JSON.
     */
    private LeSharedPrefUnit saveFeedBackHisSP = new LeSharedPrefUnit(LePrimitiveType.STRING, "save_feedback_history", "");


    public static LeHistoryFeedBackFrg newInstance() {
        return new LeHistoryFeedBackFrg();
    }

    @Override
    public void applyTheme() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onRemove() {

    }

    private ImageView iv_no_data;

    /**
     * Needs the views found in onCreateView, so it must run after it. The list starts empty and is
     * filled by the asynchronous fetch started at the end.
     */
    @Override
    public void initView() {
        list = new ArrayList<>();
        adapter = new LeFeedBackHistoryAdapter(getContext(),list);
        lv_feedback_his.setAdapter(adapter);
        lv_feedback_his.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Assumes the host activity is LeFeedBackActivity; the cast throws
                // ClassCastException in any other host. The clicked entry's id is passed on to
                // open its detail view.
                LeFeedBackActivity leFeedBackActivity = (LeFeedBackActivity) getActivity();
                leFeedBackActivity.buildFeedBackDetailFrg(list.get(position).id);
            }
        });

        setTheme();
        getData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout parameters are not resolved
        // against the container.
        ViewGroup frg_feedback_type = (ViewGroup) inflater.inflate(R.layout.frg_history_feedback, null);
        lv_feedback_his = frg_feedback_type.findViewById(R.id.lv_feedback_his);
        rl_loading = frg_feedback_type.findViewById(R.id.rl_loading);
        tv_not_data = frg_feedback_type.findViewById(R.id.tv_not_data);
        iv_no_data = frg_feedback_type.findViewById(R.id.iv_no_data);
        return frg_feedback_type;
    }


    /**
     * Picks the empty-state text colour and image for the default theme or for the alternative
     * night look.
     */
    private void setTheme() {
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            tv_not_data.setTextColor(ContextCompat.getColor(getContext(),R.color.pad_lable_text));
            iv_no_data.setBackgroundResource(R.drawable.feed_no_his);
        } else {
            tv_not_data.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
            iv_no_data.setBackgroundResource(R.drawable.feed_no_his_night);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so refresh messages reach this
        // fragment between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so getData can touch views directly. Only a notify value of 1
     * triggers a reload; null messages and other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyMessage(EventFeedBackHisNotifyMessage message) {
        if (message!=null && message.getNotify() == 1){
            getData();
        }
    }

    private void getData() {
        rl_loading.setVisibility(View.VISIBLE);
        final String sn = LeMachineHelper.getSerialNumberForPad();
        // A blank serial, or the text unknown in any letter case, is handled like a failed
        // request. No request is sent, all three status views are hidden and a network-error toast
        // is shown.
        if (TextUtils.isEmpty(sn)||sn.equalsIgnoreCase("unknown")) {
            rl_loading.setVisibility(View.GONE);
            tv_not_data.setVisibility(View.GONE);
            iv_no_data.setVisibility(View.GONE);
            FragmentActivity activity = getActivity();
            // getString throws when the fragment is detached, so the toast is only shown while the
            // fragment is attached to a live activity.
            if (activity != null && isAdded()) {
                Toast.makeText(activity, getString(R.string.common_bad_network_two), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        String url = LeUrlPublicPath.getInstance().getFeedBackHistoryUrl();

        // The serial is sent as the deviceNumber query parameter, and the callback parses the body
        // into LeFeedBackHistoryInfo.
        LeHttp.get(url)
                .params("deviceNumber", sn)
                .execute(new LeCallBack<LeFeedBackHistoryInfo>(LeFeedBackHistoryInfo.class) {
                    @Override
                    public void onSuccess(LeResponse response) {
                        super.onSuccess(response);
                        if (response.body() != null && response.body() instanceof LeFeedBackHistoryInfo) {
                            // View changes are posted through LeControlCenter to the UI thread
                            // rather than made on the callback's thread.
                            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                                @Override
                                public void runSafely() {
                                    rl_loading.setVisibility(View.GONE);
                                    LeFeedBackHistoryInfo historyInfo = (LeFeedBackHistoryInfo) response.body();

                                    List<LeFeedBackHistoryBean> data = historyInfo.data;
                                    // A null data field leaves the current list and adapter
                                    // untouched and only shows the empty state. A non-null list,
                                    // even an empty one, replaces the shown list and is cached.
                                    if (data != null) {
                                        list = data;
                                        // With, say, three entries the empty-state views are
                                        // hidden. With zero they are shown, and the adapter is
                                        // still notified so rows from an earlier fetch disappear.
                                        if (historyInfo.data.size() > 0) {
                                            tv_not_data.setVisibility(View.GONE);
                                            iv_no_data.setVisibility(View.GONE);
                                            adapter.notify(list);
                                        } else {
                                            tv_not_data.setVisibility(View.VISIBLE);
                                            iv_no_data.setVisibility(View.VISIBLE);
                                            adapter.notify(list);
                                        }

                                        // The cache is overwritten on every successful non-null
                                        // fetch, so an empty server list stores an empty JSON
                                        // array.
                                        String listJson = new Gson().toJson(list);
                                        saveFeedBackHisSP.setValue(listJson);

                                    } else {
                                        tv_not_data.setVisibility(View.VISIBLE);
                                        iv_no_data.setVisibility(View.VISIBLE);
                                    }

                                }
                            });

                        }

                    }

                    @Override
                    public void onError(LeResponse response) {
                        super.onError(response);
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                //提示网络连接失败
                                rl_loading.setVisibility(View.GONE);
                                // On error the empty-state views are hidden as well, so a failed
                                // load does not look like having no feedback; only the toast
                                // reports it.
                                tv_not_data.setVisibility(View.GONE);
                                iv_no_data.setVisibility(View.GONE);
                                FragmentActivity activity = getActivity();
                                if (activity != null && isAdded()) {
                                    Toast.makeText(activity, getString(R.string.common_bad_network_two), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                });
    }
}
