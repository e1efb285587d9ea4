/*
 * Runs a feedback form where the user picks one of eight question categories, describes the
 * problem, may enter phone and qq contacts, attaches up to three media items, and submits.
 * onCreateView binds the views and preselects a category from the entrance argument set by
 * newInstance; initView then themes the views and builds the image grid. Picked media arrive as
 * EventBus events, and each change rebuilds both mImageList and fileParams, the map of part names
 * to files that is uploaded. submit checks the input, signs the parameters, posts a multipart
 * request, and its callbacks restore the controls and either finish the activity or show a
 * message.
 */
package com.lenovo.browser.padcontent;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.http.HttpParams;
import com.lenovo.browser.http.LeCallBack;
import com.lenovo.browser.http.LeHttp;
import com.lenovo.browser.http.LeNetWorkUitls;
import com.lenovo.browser.http.LeResponse;
import com.lenovo.browser.padcontent.adapter.LeImagePickerAdapter;
import com.lenovo.browser.padcontent.model.LeFeedBackBean;
import com.lenovo.browser.padcontent.utils.FeedBackNewMessageManager;
import com.lenovo.browser.padcontent.utils.TextCharactersUtils;
import com.lenovo.browser.padcontent.widget.HorizontalItemDecoration;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.sign.SignatureUtils;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.utils.LeSystemUtils;
import com.lenovo.browser.videohome.fragment.base.LeBaseFragment;
import com.tordarix.mediapick.MediaPicker;
import com.tordarix.mediapick.MediaSelectedPreviewActivity;
import com.tordarix.mediapick.entity.EventMediaEntity;
import com.tordarix.mediapick.entity.MediaEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own listener for the category checkboxes, the image grid items, touches on
 * the description box and clicks on the submit button.
 */
public class LeFeedBackFrg extends LeBaseFragment implements CompoundButton.OnCheckedChangeListener, LeImagePickerAdapter.OnRecyclerViewItemClickListener, View.OnTouchListener, View.OnClickListener {
    private static final String TAG = "LeFeedBackFrg";

    /**
     * cb_one to cb_eight are the category boxes and act as a single-choice group; cb_url decides
     * whether mCurrentUrl is sent as focusPage.
     */
    private CheckBox cb_one, cb_two, cb_three, cb_four, cb_five, cb_six, cb_seven, cb_eight, cb_url;
    /**
     * The order matters: index i maps to questionType i + 1, both in setCheckBoxCheckState and in
     * onCheckedChanged.
     */
    private CheckBox[] checkBoxArr;
    private TextView tv_title, tv_phone_title, tv_pic_detail, tv_submit, tv_qustion_title, tv_qus_nes,tv_pic_num;
    private RelativeLayout rl_qustion_detail;
    private RelativeLayout rl_loading;
    private EditText et_qq_phone, et_qustion, et_qq;
    private final static String CURRENT_URL = "currentUrl";
    private final static String ENTRANCE_TAG = "entrance";
    /**
     * Sent as the "type" parameter; onCreateView always overwrites this default according to
     * entrance.
     */
    private int questionType = 3;
    /**
     * Read from the arguments in onCreate. Values 3, 4 and 5 preselect categories 4, 7 and 8; any
     * other value selects category 3.
     */
    private int entrance = 1;

    private RecyclerView rv_image;
    private LeImagePickerAdapter adapter;
    /**
     * Holds the selected media in display order; it is passed to the adapter and to the preview
     * activity.
     */
    private ArrayList<MediaEntity> mImageList;
    /**
     * Insertion order keeps the keys in step with mImageList positions, so attach1 is always the
     * first image; the map is cleared and refilled after every change.
     */
    private LinkedHashMap<String, File> fileParams;

    private LinearLayout llCbOne;
    private LinearLayout llCbTwo;

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes, the limit on the combined size of all attachments, not
     * on each file.
     */
    public static final int FILE_MAX_SZIE = 50 * 1024 * 1024;

    private String mCurrentUrl = "";

    /**
     * The multipart part names, assigned by list position, so at most three attachments can be
     * named.
     */
    private String[] fils = {"attach1", "attach2", "attach3"};

    /**
     * 判断EditText是否可以垂直滑动，如果可以，则在edittext的onTouch方法中让父类不要拦截子类的touch方法
     *
     * @param editText
     * @return
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // When the content height equals the visible height there is nothing to scroll; for
        // example, 300 minus 300 gives 0, so this returns false.
        if (scrollDifference == 0) {
            return false;
        }

        // Example: content 500, visible 200 gives a difference of 300, so scrollY 0 gives true (0
        // < 299). If the content is shorter, for example a difference of -100, then scrollY 0
        // gives 0 < -101, which is false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    private ViewTreeObserver.OnGlobalLayoutListener mLastListener;

    /**
     * The arguments survive fragment recreation; onCreate reads them back under the same two keys.
     */
    public static LeFeedBackFrg newInstance(int entrance, String currentUrl) {
        LeFeedBackFrg feedBackFrg = new LeFeedBackFrg();
        Bundle bundle = new Bundle();
        bundle.putInt(ENTRANCE_TAG, entrance);
        bundle.putString(CURRENT_URL, currentUrl);
        feedBackFrg.setArguments(bundle);
        return feedBackFrg;
    }

    /**
     * Checks only the box at index and unchecks the others. An index outside 0..7 unchecks all
     * eight. The setChecked calls fire onCheckedChanged, but that method ignores boxes that are
     * not pressed, so this does not recurse.
     */
    private void setCheckBoxCheckState(int index) {
        if (checkBoxArr != null && checkBoxArr.length > 0)
            for (int i = 0; i < checkBoxArr.length; i++) {
                if (i == index) {
                    checkBoxArr[i].setChecked(true);
                } else {
                    checkBoxArr[i].setChecked(false);
                }
            }
    }

    /**
     * Chooses the column count from the image count: 0 images give 1 column, 1 gives 2, and 2 or
     * more give 3. A new GridLayoutManager replaces the old one on each call.
     */
    private void setRvSpanCount() {
        if (null != mImageList) {
            int spanCount = 3;
            if (mImageList.size() == 0 || mImageList.size() == 1) {
                spanCount = mImageList.size() + 1;
            }
            rv_image.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        }
    }

    /**
     * The submit text is white under the default theme and dark grey otherwise; afterTextChanged
     * calls this when the description becomes empty.
     */
    private void setSubmitTextColor(){
        if (LeThemeManager.getInstance().isDefaultTheme()){
            tv_submit.setTextColor(Color.parseColor("#FFFFFF"));
        }else {
            tv_submit.setTextColor(Color.parseColor("#464646"));
        }
    }

    /**
     * Dereferences every bound view and checkBoxArr, so it must run after onCreateView has bound
     * them; initView calls it first.
     */
    private void setTheme() {
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_lable_text));
            et_qustion.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_lable_text));
            et_qq_phone.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_lable_text));
            et_qq.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_lable_text));
            tv_qustion_title.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_lable_text));
            tv_qus_nes.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_lable_text));
            tv_phone_title.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_lable_text));
            tv_pic_detail.setTextColor(ContextCompat.getColor(getContext(), R.color.text_content));
           tv_pic_num.setTextColor(ContextCompat.getColor(getContext(), R.color.text_title));
            for (int i = 0; i < checkBoxArr.length; i++) {
                checkBoxArr[i].setTextColor(ContextCompat.getColor(getContext(), R.color.pad_lable_text));
                checkBoxArr[i].setButtonDrawable(R.drawable.checkbox_selector);
            }
            cb_url.setButtonDrawable(R.drawable.checkbox_selector);
            cb_url.setTextColor(ContextCompat.getColor(getContext(), R.color.text_content));
            rl_qustion_detail.setBackgroundResource(R.drawable.pad_fb_qus_bg);
            et_qq.setBackgroundResource(R.drawable.bg_feedback_detail);
            et_qq_phone.setBackgroundResource(R.drawable.bg_feedback_detail);
            tv_submit.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_big_bottom_button));
        } else {
            tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tv_qustion_title.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tv_qus_nes.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            et_qustion.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_search_hint));
            et_qq_phone.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_search_hint));
            et_qq.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_search_hint));
            tv_phone_title.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tv_pic_detail.setTextColor(ContextCompat.getColor(getContext(), R.color.text_content_night));
            tv_pic_num.setTextColor(ContextCompat.getColor(getContext(), R.color.text_title_night));
            for (int i = 0; i < checkBoxArr.length; i++) {
                checkBoxArr[i].setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                checkBoxArr[i].setButtonDrawable(R.drawable.checkbox_selector_night);
            }
            cb_url.setButtonDrawable(R.drawable.checkbox_selector_night);
            cb_url.setTextColor(ContextCompat.getColor(getContext(), R.color.text_content_night));
            rl_qustion_detail.setBackgroundResource(R.drawable.pad_fb_qus_bg_dark);
            et_qq.setBackgroundResource(R.drawable.bg_feedback_detail_dark);
            et_qq_phone.setBackgroundResource(R.drawable.bg_feedback_detail_dark);
            tv_submit.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_big_bottom_button_night));

        }
    }

    /**
     * Locks or unlocks all inputs while an upload is running, then passes the same state to the
     * host. The cast means the host activity must be a LeFeedBackActivity.
     */
    private void setViewUseState(boolean state) {
        for (int i = 0; i < checkBoxArr.length; i++) {
            checkBoxArr[i].setEnabled(state);
        }
        et_qustion.setEnabled(state);
        et_qq_phone.setEnabled(state);
        et_qq.setEnabled(state);
        tv_submit.setEnabled(state);
        FragmentActivity activity = getActivity();
        if (activity != null && isAdded()) {
            LeFeedBackActivity feedBackActivity = (LeFeedBackActivity) activity;
            feedBackActivity.setViewUseState(state);
        }
    }

    /**
     * The checks run in order (network, text length, attachment size), and each one returns before
     * any view is locked.
     */
    private void submit() {
        if (LeNetWorkUitls.isNoNet(getContext())) {
            Toast.makeText(getContext(), getString(R.string.net_connect_error), Toast.LENGTH_SHORT).show();
            return;
        }

        String edContent = et_qustion.getText().toString();
        // Counts UTF-16 characters, so a 14-character description is rejected and a 15-character
        // one passes.
        if (edContent.length() < 15) {
            Toast.makeText(getContext(), getString(R.string.feedback_text_lenth), Toast.LENGTH_SHORT).show();
            return;
        }
        // Sums the file lengths; for example, files of 30 MB and 25 MB give 55 MB, which is over
        // the 50 MB limit, so the submit stops.
        long totalSize = 0;
        if (fileParams != null && fileParams.size() > 0) {
            for (Map.Entry<String, File> entry : fileParams.entrySet()) {
                totalSize += entry.getValue().length();
            }
            if (totalSize > FILE_MAX_SZIE) {
                Toast.makeText(getContext(), getString(R.string.feedback_file_lenth), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The loading view and the locked controls are set before the serial check, so the else
        // branch below must undo both.
        rl_loading.setVisibility(View.VISIBLE);
        setViewUseState(false);
        String sn = LeMachineHelper.getSerialNumberForPad();
        // The device serial is required; an empty value or "unknown" in any letter case skips the
        // request and reports failure.
        if (!TextUtils.isEmpty(sn) && !sn.equalsIgnoreCase("unknown")) {
            HttpParams httpParams = new HttpParams();
            httpParams.put("appId", SignatureUtils.getPadAppId());
            httpParams.put("deviceNumber", sn);
            httpParams.put("deviceType", LeMachineHelper.getPhoneType().trim());
            if (cb_url.isChecked()) {
                httpParams.put("focusPage", mCurrentUrl);
            }
            httpParams.put("ip", LeMachineHelper.getIPAddress());
            // An 8-character random nonce is added to the signed parameters, so two submits of the
            // same form produce different content.
            httpParams.put("nonce", TextCharactersUtils.getRandomString(8));
            httpParams.put("note", et_qustion.getText().toString());
            httpParams.put("osVersion", LeMachineHelper.getSDKVersionInt() + "");
            // Phone and qq are added only when they are not empty, so blank fields are left out of
            // both the request and the signature.
            if (!TextUtils.isEmpty(et_qq_phone.getText().toString())) {
                httpParams.put("phone", et_qq_phone.getText().toString());
            }
            if (!TextUtils.isEmpty(et_qq.getText().toString())) {
                httpParams.put("qq", et_qq.getText().toString());
            }
            httpParams.put("sign_type", "RSA2");
            // The timestamp is kept in a local so that the success path passes the same value to
            // getHistoryData.
            String timestamp = System.currentTimeMillis()+"";
            httpParams.put("timestamp", timestamp);
            httpParams.put("type", questionType + "");
            httpParams.put("version", LeMachineHelper.getLocalVersionName(getContext()));
            // The signature covers only the parameters added so far, so any parameter added after
            // this line is not signed; "sign" itself is added afterwards and is not part of its
            // own input.
            String sign = SignatureUtils.rsa256Sign(SignatureUtils.getSignCheckContent(httpParams.httpParams), SignatureUtils.getPadSignKey());
            httpParams.put("sign", sign);

            // Raises the connect and read timeouts to 60 before the upload, since the attachments
            // can total up to 50 MB.
            LeHttp.INIT.setConnectTimeout(60).setReadTimeout(60);

            // fileParams is an empty map when nothing is attached, and the form fields are still
            // sent as a multipart request.
            LeHttp.multi(LeUrlPublicPath.getInstance().getFeedBackSubmitUrl())
                    .params(httpParams)
                    .multipart(fileParams)
                    .execute(new LeCallBack<LeFeedBackBean>(LeFeedBackBean.class) {
                        @Override
                        public void onError(LeResponse<LeFeedBackBean> response) {
                            // The failure is recorded with the server message as its cause, or
                            // with an empty cause when there is no body or message. The view work
                            // is then posted to the UI thread.
                            super.onError(response);
                            LeFeedBackBean feedBackBean = response.body();
                            if (feedBackBean != null && feedBackBean.message != null) {
                                LeStatisticsManager.oneParamStatistics("feedback_submit_fail", "submit", "cause", feedBackBean.message);
                            } else {
                                LeStatisticsManager.oneParamStatistics("feedback_submit_fail", "submit", "cause", "");
                            }
                            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                                @Override
                                public void runSafely() {
                                    rl_loading.setVisibility(View.GONE);
                                    setViewUseState(true);
                                    FragmentActivity activity = getActivity();
                                    // The fragment may have been detached while the request ran,
                                    // so getString and the toast run only while it is still added.
                                    if (activity != null && isAdded()) {
                                        Toast.makeText(activity, getString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSuccess(LeResponse<LeFeedBackBean> response) {
                            super.onSuccess(response);
                            LeFeedBackBean backBean = response.body();
                            if (backBean == null) return;
                            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                                @Override
                                public void runSafely() {
                                    rl_loading.setVisibility(View.GONE);
                                    setViewUseState(true);
                                    // The comparison is exact and case-sensitive. Only "Success"
                                    // shows the success toast and finishes the host activity.
                                    if ("Success".equals(backBean.message)) {
                                        Activity activity = getActivity();
                                        if (activity != null && isAdded()) {
                                            Toast.makeText(activity, getString(R.string.feedback_success), Toast.LENGTH_SHORT).show();
                                            activity.finish();
                                        }
                                    } else{
                                        // Any other non-null server message is shown as it is; a
                                        // null message leaves the form unlocked with no toast.
                                        if (backBean.message != null) {
                                            FragmentActivity activity = getActivity();
                                            if (activity != null && isAdded()) {
                                                Toast.makeText(activity, backBean.message, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }
                            });

                            // This runs on the callback thread, not inside the posted runnable,
                            // and it reads et_qustion directly to store the sent text with its
                            // timestamp.
                            if ("Success".equals(backBean.message)) {
                                LeStatisticsManager.noParamStatistics("feedback_submit_success","submit");
                                FeedBackNewMessageManager.getInstance().getHistoryData(et_qustion.getText().toString(), timestamp);
                            }
                        }
                    });
        } else {
            // The serial was unusable: this reverses the loading state set above and reports a
            // generic failure.
            rl_loading.setVisibility(View.GONE);
            setViewUseState(true);
            FragmentActivity activity = getActivity();
            if (activity != null && isAdded()) {
                Toast.makeText(activity, getString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Creates mImageList and fileParams, which onMediaMessage, onItemDeleteClick and submit all
     * rely on. The single starting column matches what setRvSpanCount gives for an empty list.
     */
    @Override
    public void initView() {
        setTheme();
        mImageList = new ArrayList<>();
        fileParams = new LinkedHashMap<>();
        adapter = new LeImagePickerAdapter(getActivity(), mImageList, 3,1);
        adapter.setOnItemClickListener(this);
        rv_image.setLayoutManager(new GridLayoutManager(getContext(), 1));
        rv_image.addItemDecoration(new HorizontalItemDecoration(10, getActivity()));
        rv_image.setHasFixedSize(true);
        rv_image.setAdapter(adapter);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onRemove() {

    }

    @Override
    public void applyTheme() {

    }

    /**
     * Called when the checked state of a compound button has changed.
     * <p>
     * RadioButton 单选解决方案
     *
     * @param buttonView The compound button view whose state has changed.
     * @param isChecked  The new checked state of buttonView.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a real user press is handled. Programmatic setChecked calls, from
        // setCheckBoxCheckState or the preselection in onCreateView, return here. Tapping a
        // checked box re-checks it through setCheckBoxCheckState, so the selection can never
        // become empty.
        if (!buttonView.isPressed()) {
            return;
        }
        // Box cb_n maps to array index n - 1 and questionType n; for example, cb_five maps to
        // index 4 and type 5.
        switch (buttonView.getId()) {
            case R.id.cb_one:
                setCheckBoxCheckState(0);
                questionType = 1;
                break;
            case R.id.cb_two:
                setCheckBoxCheckState(1);
                questionType = 2;
                break;
            case R.id.cb_three:
                setCheckBoxCheckState(2);
                questionType = 3;
                break;
            case R.id.cb_four:
                setCheckBoxCheckState(3);
                questionType = 4;
                break;
            case R.id.cb_five:
                setCheckBoxCheckState(4);
                questionType = 5;
                break;
            case R.id.cb_six:
                setCheckBoxCheckState(5);
                questionType = 6;
                break;
            case R.id.cb_seven:
                setCheckBoxCheckState(6);
                questionType = 7;
                break;
            case R.id.cb_eight:
                setCheckBoxCheckState(7);
                questionType = 8;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener.
        switch (v.getId()) {
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    //当屏幕发生改变时候会回调该方法
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The phone-style layout stacks both checkbox rows vertically and any other layout lays
        // them out horizontally; rotation can change this while the fragment is alive.
        super.onConfigurationChanged(newConfig);
        boolean displayPhoneType = getContext() != null && LeSystemUtils.getDisplayPhoneType(getContext());
        if (displayPhoneType) {
            //展示手机界面
            if (llCbOne != null)
                llCbOne.setOrientation(LinearLayout.VERTICAL);
            if (llCbTwo != null)
                llCbTwo.setOrientation(LinearLayout.VERTICAL);

        }else {
            if (llCbOne != null)
                llCbOne.setOrientation(LinearLayout.HORIZONTAL);
            if (llCbTwo != null)
                llCbTwo.setOrientation(LinearLayout.HORIZONTAL);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister call in onDestroy, so media events are
        // received for the whole life of the fragment, not only while its view exists.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing entrance key gives 0, which falls to the default category 3 in
            // onCreateView.
            entrance = arguments.getInt(ENTRANCE_TAG, 0);
            mCurrentUrl = arguments.getString(CURRENT_URL, "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_feedback, null);
        rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        tv_title = view.findViewById(R.id.tv_title);
        tv_qustion_title = view.findViewById(R.id.tv_qustion_title);
        tv_qus_nes = view.findViewById(R.id.tv_qus_nes);
        tv_phone_title = view.findViewById(R.id.tv_phone_title);
        llCbOne = view.findViewById(R.id.ll_cb_one);
        llCbTwo = view.findViewById(R.id.ll_cb_two);

        // Only the vertical case is set here; otherwise the rows keep the orientation from the
        // layout until onConfigurationChanged runs.
        if(getContext() != null){
            boolean displayPhoneType = LeSystemUtils.getDisplayPhoneType(getContext());
            if (displayPhoneType) {
                //展示手机界面
                if (llCbOne != null)
                    llCbOne.setOrientation(LinearLayout.VERTICAL);
                if (llCbTwo != null)
                    llCbTwo.setOrientation(LinearLayout.VERTICAL);

            }
        }

        cb_one = (CheckBox) view.findViewById(R.id.cb_one);
        cb_one.setOnCheckedChangeListener(this);
        cb_two = (CheckBox) view.findViewById(R.id.cb_two);
        cb_two.setOnCheckedChangeListener(this);
        cb_three = (CheckBox) view.findViewById(R.id.cb_three);
        cb_three.setOnCheckedChangeListener(this);
        cb_four = (CheckBox) view.findViewById(R.id.cb_four);
        cb_four.setOnCheckedChangeListener(this);
        cb_five = (CheckBox) view.findViewById(R.id.cb_five);
        cb_five.setOnCheckedChangeListener(this);
        cb_six = (CheckBox) view.findViewById(R.id.cb_six);
        cb_six.setOnCheckedChangeListener(this);
        cb_seven = (CheckBox) view.findViewById(R.id.cb_seven);
        cb_seven.setOnCheckedChangeListener(this);
        cb_eight = (CheckBox) view.findViewById(R.id.cb_eight);
        cb_eight.setOnCheckedChangeListener(this);
        // cb_url is checked from the start and is not in checkBoxArr, so category selection never
        // changes it.
        cb_url = (CheckBox) view.findViewById(R.id.cb_url);
        cb_url.setChecked(true);
        // This order is the index mapping used by setCheckBoxCheckState and onCheckedChanged.
        checkBoxArr = new CheckBox[]{cb_one, cb_two, cb_three, cb_four, cb_five, cb_six, cb_seven, cb_eight};

        rl_qustion_detail = (RelativeLayout) view.findViewById(R.id.rl_qustion_detail);
        tv_pic_detail = (TextView) view.findViewById(R.id.tv_pic_detail);
        tv_pic_num = (TextView) view.findViewById(R.id.tv_pic_num);

        et_qq_phone = (EditText) view.findViewById(R.id.et_qq_phone);
        et_qq = (EditText) view.findViewById(R.id.et_qq);
        et_qustion = (EditText) view.findViewById(R.id.et_qustion);
        // This touch listener lets a long description scroll inside the box instead of scrolling
        // the page; see onTouch.
        et_qustion.setOnTouchListener(this);
        et_qustion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The selected state of the submit button only reflects whether any text is
                // present, not the 15-character minimum that submit enforces.
                if (TextUtils.isEmpty(s)) {
                    tv_submit.setSelected(false);
                    setSubmitTextColor();
                } else {
                    tv_submit.setSelected(true);
                    tv_submit.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        });
        rv_image = (RecyclerView) view.findViewById(R.id.rv_image);
        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        setSubmitTextColor();
        // Preselection sets questionType directly, because these setChecked calls are not presses
        // and onCheckedChanged ignores them.
        if (entrance == 3) {
            questionType = 4;
            cb_four.setChecked(true);
        } else if (entrance == 4) {
            questionType = 7;
            cb_seven.setChecked(true);
        }else if (entrance == 5) {
            questionType = 8;
            cb_eight.setChecked(true);
        } else {
            questionType = 3;
            cb_three.setChecked(true);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching the fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps on the image grid are ignored while an upload is in progress, so the attachments
        // cannot change while the request is running.
        if (rl_loading != null && rl_loading.getVisibility() == View.VISIBLE) {
            return;
        }
        if (position == -1) {//添加图片
            // The picker is limited to the remaining slots; for example, with 1 image already
            // picked the user can pick 2 more.
            int maxPickNum = 3;
            if (mImageList != null && mImageList.size() > 0)
                maxPickNum = 3 - mImageList.size();
            MediaPicker.create(getActivity())
                    .setMaxPickNum(maxPickNum)
                    .setMediaType(3)
                    .forResult(1,1, LeThemeManager.getInstance().isDefaultTheme());
        } else {
            // Opens a preview of the current selection at the tapped position; the entrance extra
            // is 1, the same value onMediaMessage filters on.
            Intent intent = new Intent(getContext(), MediaSelectedPreviewActivity.class);
            intent.putExtra("default_position", position);
            intent.putExtra("select_result", mImageList);
            intent.putExtra("entrance", 1);
            intent.putExtra("isDefaultTheme", LeThemeManager.getInstance().isDefaultTheme());
            startActivity(intent);
        }
    }

    /**
     * 注意接收事件当事件中有一个threadMode参数
     * threadMode = ThreadMode.MAIN ， 表示处理事件在UI 线程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaMessage(EventMediaEntity event) {
        if (event == null) {
            return;
        }
        // Only events with entrance 1 update this form; any other entrance is ignored.
        if (event.getEntrance() == 1) {
            List<MediaEntity> list = event.getList();
            if (list != null) {
                // Any other type appends the new items to the current list.
                if (event.getType() == 1) {//联动替换
                    mImageList.clear();
                }
                mImageList.addAll(list);

                // The grid, the adapter and fileParams are all refreshed from the updated list.
                // Keys follow position, so two images become attach1 and attach2. Filling fils[i]
                // assumes the list holds at most three items.
                setRvSpanCount();

                adapter.setImages(mImageList);
                fileParams.clear();
                for (int i = 0; i < mImageList.size(); i ++) {
                    fileParams.put(fils[i],new File(mImageList.get(i).getPath()));
                }
            }
        }

    }

    @Override
    public void onItemDeleteClick(View view, int position) {
        if (rl_loading != null && rl_loading.getVisibility() == View.VISIBLE) {
            return;
        }
        // Names shift after a removal: deleting the first of three images leaves the former second
        // and third under attach1 and attach2.
        mImageList.remove(position);

        setRvSpanCount();

        adapter.setImages(mImageList);
        fileParams.clear();
        for (int i = 0; i < mImageList.size(); i ++) {
            fileParams.put(fils[i],new File(mImageList.get(i).getPath()));
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.et_qustion:
                // While the text can scroll, the parent is asked not to intercept the gesture, and
                // the request is released on ACTION_UP. Returning false lets the EditText still
                // handle the event itself.
                if (canVerticalScroll(et_qustion)) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }
        return false;
    }
}
