/*
 * Shows the phone feedback history list and reloads it from the server when asked. onCreateView
 * binds the views that initView then relies on: initView wires the adapter and row clicks to the
 * shared list, applies the empty-state theme, and starts the first fetch. getData posts signed
 * JSON parameters, and its callbacks switch back to the UI thread to update the loading panel, the
 * empty-state panel and the adapter. The fragment is registered on EventBus from onCreate to
 * onDestroy, and a notify message with value 1 runs getData again. Tapping a row hands that
 * record's id to the hosting PhoneFeedBackActivity, which opens the detail view.
 */
package com.lenovo.browser.feedback;

import android.os.Bundle;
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

import com.alibaba.fastjson.JSON;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.eventbusmessage.EventPhoneFbHisNotifyMessage;
import com.lenovo.browser.http.HttpParams;
import com.lenovo.browser.http.LeCallBack;
import com.lenovo.browser.http.LeHttp;
import com.lenovo.browser.http.LeResponse;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.sign.SignatureUtils;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.videohome.fragment.base.LeBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneHistoryFeedBackFrg extends LeBaseFragment {

    private ListView lv_feedback_his;
    private PhoneFeedBackHistoryAdapter adapter;
    /**
     * Rows shown by the adapter and read by the click listener; replaced by the latest response
     * records, so a clicked position indexes what was last received.
     */
    private List<PhoneFeedBackHistoryBean.RecordsDTO> list;
    private RelativeLayout rl_loading;
    private RelativeLayout rl_no_data;
    private TextView tv_no_data;
    private ImageView img_no_data;
    private TextView go_to_feedback;


    /**
     * Shows the loading panel, builds and signs the request parameters, then posts them as JSON
     * and updates the panels from the callback.
     */
    private void getData(){
        rl_loading.setVisibility(View.VISIBLE);
        HttpParams paramsMap = new HttpParams();
        paramsMap.put("appId", "YOUR_APP_ID");
        // Only the first page is requested, with up to 100 records.
        paramsMap.put("current", "1");
        paramsMap.put("size", "100");
        // The device id is sent encrypted with the embedded key string, not in plain form.
        paramsMap.put("deviceNo", LeUtils.encryptStr(LeMachineHelper.getDid(),
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4sr8zNvtKXhvmnvgv/64/YS1LGRKMg/Hgb0nZOGVQH3/Rr6PBz0LBlX7vherxbmz8z8ZxLRkKQQfDvM43/yHgPwdSo5iNkeQKuANYaBq9cGmI5d/XZsw4wCJWTOeqGM2MO7bk0Yqj0/eSYAoHm9kIqLv2AJsSTmRTio5mZ4qo0wIDAQAB"));
        paramsMap.put("sign_type", "RSA2");
        // The signature covers only the parameters put so far, so every signed field must be added
        // above this line; the sign itself is added after and is not part of the signed content.
        String content = SignatureUtils.getSignCheckContent(paramsMap.httpParams);
        String sign = SignatureUtils.rsa256Sign(content,SignatureUtils.getPhoneSignKey());
        paramsMap.put("sign",sign);
        // Serialised after the sign is added, so the posted body carries it.
        String json = JSON.toJSONString(paramsMap.httpParams);
        // Timeouts are set on the shared LeHttp.INIT object ahead of the post.
        LeHttp.INIT.setConnectTimeout(30).setReadTimeout(30);
        LeHttp.post(LeUrlPublicPath.getInstance().getPhoneFbHistoryUrl())
                .paramsJson(json)
                .execute(new LeCallBack<PhoneFeedBackHistoryInfo>(PhoneFeedBackHistoryInfo.class) {
                    @Override
                    public void onError(LeResponse leResponse) {
                        super.onError(leResponse);
                        // View changes are posted to the UI thread rather than made directly in
                        // the callback.
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                rl_loading.setVisibility(View.GONE);
                                // Both panels are hidden on failure, so the user sees neither a
                                // spinner nor the empty art, only the toast.
                                rl_no_data.setVisibility(View.GONE);
                                FragmentActivity activity = getActivity();
                                // getString needs the fragment attached to a context, so the toast
                                // is skipped once the fragment is detached.
                                if (null != activity && isAdded()){
                                    Toast.makeText(activity, getString(R.string.common_bad_network_two),Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(LeResponse leResponse) {
                        super.onSuccess(leResponse);
                        // Only a non-null body of the expected type reaches the UI update below.
                        if (leResponse.body() != null && leResponse.body() instanceof PhoneFeedBackHistoryInfo) {
                            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                                @Override
                                public void runSafely() {
                                    rl_loading.setVisibility(View.GONE);
                                    PhoneFeedBackHistoryBean beans = ((PhoneFeedBackHistoryInfo) leResponse.body()).data;
                                    if (null != beans){
                                        List<PhoneFeedBackHistoryBean.RecordsDTO> records = beans.records;
                                        if (null != records){
                                            // The field is swapped so later row clicks index the
                                            // new records.
                                            list = records;
                                            // For example, 3 records hide the empty panel and give
                                            // the adapter 3 rows; 0 records show the empty panel
                                            // and clear the adapter.
                                            if (list.size()>0){
                                                rl_no_data.setVisibility(View.GONE);
                                                adapter.notify(list);
                                            }else {
                                                rl_no_data.setVisibility(View.VISIBLE);
                                                adapter.notify(list);
                                            }
                                            // Returning here skips the fallback below, which is
                                            // reached only when data or records is null.
                                            return;
                                        }
                                    }
                                    rl_no_data.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                });
    }

    public static PhoneHistoryFeedBackFrg newInstance() {
        return new PhoneHistoryFeedBackFrg();
    }


    @Override
    public void applyTheme() {
    }

    /**
     * Picks the day or night empty-state image and text colour based on whether the default theme
     * is active.
     */
    private void setTheme() {
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            img_no_data.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.feed_no_his));
            tv_no_data.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_setting_txt));
        } else {
            img_no_data.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.feed_no_his_night));
            tv_no_data.setTextColor(ContextCompat.getColor(getContext(), R.color.feedback_no_data_text));
        }
    }

    @Override
    public void onRemove() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void initView() {
        // The list exists before the adapter is built; the click listener reads the field at click
        // time, so it sees any later replacement.
        list = new ArrayList();
        adapter = new PhoneFeedBackHistoryAdapter(getContext(), list);
        lv_feedback_his.setAdapter(adapter);
        // The record id is turned into a string by concatenation, and the host activity is cast to
        // PhoneFeedBackActivity.
        lv_feedback_his.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((PhoneFeedBackActivity) getActivity()).buildFeedBackDetailFrg(list.get(position).id+"");
            }
        });
        setTheme();
        getData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so refresh messages can arrive for as long as
        // the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.phone_history_feedback, null);
        lv_feedback_his = (ListView) view.findViewById(R.id.lv_feedback_his);
        rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        rl_no_data = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        img_no_data = (ImageView) view.findViewById(R.id.img_no_data);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so getData's view updates start there; a null message or any
     * notify value other than 1 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyMessage(EventPhoneFbHisNotifyMessage message){
        if (null != message){
            int notify = message.getNotify();
            if (notify == 1){
                getData();
            }
        }
    }
}
