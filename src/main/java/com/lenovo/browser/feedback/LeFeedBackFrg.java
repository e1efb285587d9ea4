/*
 * Collects a feedback report and posts it as signed JSON: one question category, a description of
 * at least 15 characters, up to three picked images and optional phone and QQ fields. onCreateView
 * binds the views and preselects category 3 or 4 from the entrance argument. initView then builds
 * the image grid and fetches category labels from the server, so it needs those views to be bound
 * first. Picked images arrive as EventBus events and are mirrored into mImageList and into
 * fileParams under the attachment keys. submit validates the form, locks it, and either hands
 * fileParams to the upload manager, whose listener calls submitFeedBack with the remote paths, or
 * calls submitFeedBack directly when there are no files.
 */
package com.lenovo.browser.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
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

import com.alibaba.fastjson.JSON;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.global.LeManifestHelper;
import com.lenovo.browser.http.HttpParams;
import com.lenovo.browser.http.LeCallBack;
import com.lenovo.browser.http.LeHttp;
import com.lenovo.browser.http.LeNetWorkUitls;
import com.lenovo.browser.http.LeResponse;
import com.lenovo.browser.login.LeLoginManager;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.sign.SignatureUtils;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.utils.TextCharactersUtils;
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
import com.lenovo.browser.padcontent.widget.HorizontalItemDecoration;
import com.lenovo.browser.padcontent.adapter.LeImagePickerAdapter;
import com.lenovo.browser.eventbusmessage.EventFeedBackMessage;
import com.lenovo.browser.padcontent.model.LeFeedBackBean;

/**
 * The fragment is its own listener for the category checkboxes, the image grid items, touches on
 * the question box and the submit button, so all of that wiring is routed through the switch
 * statements and guards below.
 */
public class LeFeedBackFrg extends LeBaseFragment implements
        CompoundButton.OnCheckedChangeListener,
        LeImagePickerAdapter.OnRecyclerViewItemClickListener, View.OnTouchListener, View.OnClickListener {

    private static final String TAG = LeFeedBackFrg.class.getSimpleName();
    /**
     * Argument keys that newInstance writes and onCreate reads back; both sides must use the same
     * constants.
     */
    private static final String ENTRANCE_TAG = "entrance";
    private static final String CURRENT_URL = "currentUrl";
    /**
     * Picked media in display order; the entry at index i always corresponds to the fileParams
     * entry keyed fils[i], because both are rebuilt together after every change.
     */
    private ArrayList<MediaEntity> mImageList;
    private RecyclerView rv_image;
    private LeImagePickerAdapter adapter;
    /**
     * The eight category boxes; box n (one through eight) stands for questionType n.
     */
    private CheckBox cb_one, cb_two, cb_three, cb_four, cb_five, cb_six, cb_seven, cb_eight;
    /**
     * Filled in onCreateView in the order cb_one..cb_eight, so array index equals questionType
     * minus one, which setCheckBoxCheckState and onCheckedChanged rely on.
     */
    private CheckBox[] checkBoxArr;
    private TextView tv_add_img, tv_add_img_sub, tv_qustion_title, tv_qustion_nessary, tv_phone_title, tv_title, tv_submit;
    private EditText et_qustion, et_qq_phone, et_qq;
    private FrameLayout fl_question;
    private RelativeLayout rl_qustion, rl_loading;
    private LinearLayout ll_type, ll_contact, ll_add_type;
    /**
     * Insertion-ordered map from attachment key to local file; submit sums its file sizes and
     * passes it to the upload manager when it is non-empty.
     */
    private LinkedHashMap<String, File> fileParams;
    /**
     * Category sent as quesType; starts at 3, is reset to 3 or 4 in onCreateView and changes only
     * on a user tap in onCheckedChanged.
     */
    private int questionType = 3;
    /**
     * Taken from the arguments in onCreate, where a missing key yields 0; only the value 4 changes
     * behaviour, by preselecting category 4 instead of 3.
     */
    private int entrance = 1; //入口
    private String mCurrentUrl = "";

    //附件的key，与服务端接收的key保持一致
    private String[] fils = {"attach1Path", "attach2Path", "attach3Path"};
    /**
     * Limit on the combined size of all attachments: 50 * 1024 * 1024 = 52,428,800 bytes, checked
     * in submit against the sum of the file lengths.
     */
    public static final int FILE_MAX_SZIE = 50 * 1024 * 1024;

    @Override
    public void applyTheme() {

    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press unconsumed, so the host handles it as usual.
        return false;
    }

    @Override
    public void onRemove() {

    }

    /**
     * Tells onTouch whether the question box has text to scroll. It subtracts the visible height
     * (view height minus top and bottom compound padding) from the laid-out text height, and
     * treats a positive difference as scrollable unless the box sits at the very top with nowhere
     * to go.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDiff = scrollRange - scrollExtent;

        // Text that exactly fills the visible area cannot scroll in either direction.
        if (scrollDiff == 0) {
            return false;
        }
        // Example: text height 600 and visible height 400 give a diff of 200; scrollY 0 gives 0 <
        // 199, which is true (it can scroll down), and scrollY 150 is true through scrollY > 0.
        // With short text, say diff -100 and scrollY 0, both tests fail and the result is false.
        return (scrollY > 0) || (scrollY < scrollDiff - 1);
    }

    /**
     * Fetches the category names from the server and writes them onto the checkboxes. Only the
     * labels change; the fixed mapping from box to questionType stays the same.
     */
    private void getQuestionTypeList() {
        LeHttp.get(LeUrlPublicPath.getInstance().getFeedBackType())
                .params("appId", "YOUR_APP_ID")
                .execute(new LeCallBack<LeFeedBackTypeInfo>(LeFeedBackTypeInfo.class) {
                    @Override
                    public void onError(LeResponse msg) {
                        super.onError(msg);
                        // A failed request only shows a toast; the checkboxes keep the labels from
                        // the layout.
                        toastBadNetWork();
                    }

                    @Override
                    public void onSuccess(LeResponse response) {
                        super.onSuccess(response);
                        // A missing body, or one of another type, leaves the labels and the
                        // visibility of the extra row untouched.
                        if (response.body() == null || !(response.body() instanceof LeFeedBackTypeInfo)) {
                            return;
                        }
                        LeFeedBackTypeInfo typeInfo = (LeFeedBackTypeInfo) response.body();
                        if (typeInfo.data != null && typeInfo.data.size() > 0) {
                            List<LeFeedBackTypeInfo.DataDTO> dataDtos = typeInfo.data;
                            for (int i = 0; i < dataDtos.size(); i++) {
                                LeFeedBackTypeInfo.DataDTO dataDto = dataDtos.get(i);
                                if (dataDto != null) {
                                    // Codes "1" to "8" go to cb_one..cb_eight; any other code, or
                                    // a null entry, is skipped, and a box whose code is absent
                                    // keeps its layout text.
                                    switch (dataDto.code) {
                                        case "1":
                                            cb_one.setText(dataDto.name);
                                            break;
                                        case "2":
                                            cb_two.setText(dataDto.name);
                                            break;
                                        case "3":
                                            cb_three.setText(dataDto.name);
                                            break;
                                        case "4":
                                            cb_four.setText(dataDto.name);
                                            break;
                                        case "5":
                                            cb_five.setText(dataDto.name);
                                            break;
                                        case "6":
                                            cb_six.setText(dataDto.name);
                                            break;
                                        case "7":
                                            cb_seven.setText(dataDto.name);
                                            break;
                                        case "8":
                                            cb_eight.setText(dataDto.name);
                                            break;
                                    }
                                }
                            }
                            // The extra row is sized by the number of entries, not by which codes
                            // arrived: 6 hides the row, 7 shows only box seven, 8 shows both. Any
                            // other count leaves the visibility as the layout set it.
                            if (dataDtos.size() == 6) {
                                ll_add_type.setVisibility(View.GONE);
                            } else if (dataDtos.size() == 7) {
                                ll_add_type.setVisibility(View.VISIBLE);
                                cb_seven.setVisibility(View.VISIBLE);
                                cb_eight.setVisibility(View.GONE);
                            } else if (dataDtos.size() == 8) {
                                ll_add_type.setVisibility(View.VISIBLE);
                                cb_seven.setVisibility(View.VISIBLE);
                                cb_eight.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Stores the entrance and the page URL as fragment arguments, so they survive recreation and
     * are read in onCreate.
     */
    public static LeFeedBackFrg newInstance(int entrance, String currentUrl) {
        LeFeedBackFrg homeFragment = new LeFeedBackFrg();
        Bundle bundle = new Bundle();
        bundle.putInt(ENTRANCE_TAG, entrance);
        bundle.putString(CURRENT_URL, currentUrl);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    public void initView() {
        // setTheme goes first and walks checkBoxArr and the bound views, so onCreateView must
        // already have run.
        setTheme();
        mImageList = new ArrayList<>();
        fileParams = new LinkedHashMap<>();
        adapter = new LeImagePickerAdapter(getActivity(), mImageList, 3, 1);
        adapter.setOnItemClickListener(this);
        // A span of 1 matches what setRvSpanCount computes for an empty list (0 + 1); later
        // changes replace this layout manager.
        rv_image.setLayoutManager(new GridLayoutManager(getContext(), 1));
        rv_image.addItemDecoration(new HorizontalItemDecoration(10, getActivity()));
        rv_image.setHasFixedSize(true);
        rv_image.setAdapter(adapter);
        // The category labels load asynchronously; until the response arrives the boxes show their
        // layout text.
        getQuestionTypeList();
    }

    //多选框按单选方式处理
    private void setCheckBoxCheckState(int position) {
        if (checkBoxArr != null && checkBoxArr.length > 0) {
            for (int i = 0; i < checkBoxArr.length; i++) {
                if (i == position) {
                    checkBoxArr[i].setChecked(true);
                } else {
                    checkBoxArr[i].setChecked(false);
                }
            }
        }
    }

    //适配图片单张情况下，放大比例，控制其他时候不能放大展示
    private void setRvSpanCount() {
        if (mImageList != null) {
            // The "add image" hint texts show only while no image has been picked.
            if (mImageList.size() == 0) {
                tv_add_img.setVisibility(View.VISIBLE);
                tv_add_img_sub.setVisibility(View.VISIBLE);
            } else {
                tv_add_img.setVisibility(View.GONE);
                tv_add_img_sub.setVisibility(View.GONE);
            }
            int spanCount = 3;
            // Column count by image count: 0 gives 1, 1 gives 2, and 2 or 3 stay at 3. A single
            // image therefore gets a wider cell than in the three-column layout.
            if (mImageList.size() == 0 || mImageList.size() == 1) {
                spanCount = mImageList.size() + 1;
            }
            rv_image.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        }
    }

    /**
     * Colour for the submit text when the description is empty, chosen by theme; a non-empty
     * description always switches it to white in afterTextChanged.
     */
    private void setSubmitTextColor() {
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            tv_submit.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            tv_submit.setTextColor(Color.parseColor("#464646"));
        }
    }


    /**
     * Applies either the default palette or the dark palette to the labels, inputs, checkbox
     * buttons, section backgrounds and submit button. It needs checkBoxArr and every view bound in
     * onCreateView, because it dereferences them all.
     */
    private void setTheme() {
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_lable_text));
            et_qustion.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_lable_text));
            et_qustion.setHintTextColor(ContextCompat.getColor(getContext(), R.color.feedback_ques_input_hint));
            tv_add_img.setTextColor(ContextCompat.getColor(getContext(), R.color.feedback_no_data_text));
            tv_add_img_sub.setTextColor(ContextCompat.getColor(getContext(), R.color.feedback_reply_time));
            et_qq_phone.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_lable_text));
            et_qq_phone.setHintTextColor(ContextCompat.getColor(getContext(), R.color.feedback_ques_input_hint));
            et_qq.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_lable_text));
            et_qq.setHintTextColor(ContextCompat.getColor(getContext(), R.color.feedback_ques_input_hint));

            tv_qustion_title.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_lable_text));
            tv_qustion_nessary.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_lable_text));
            tv_phone_title.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_lable_text));

            for (int i = 0; i < checkBoxArr.length; i++) {
                checkBoxArr[i].setTextColor(ContextCompat.getColor(getContext(), R.color.pad_lable_text));
                checkBoxArr[i].setButtonDrawable(R.drawable.checkbox_selector);
            }
            ll_type.setBackgroundResource(R.drawable.bg_feedback_content);
            ll_contact.setBackgroundResource(R.drawable.bg_feedback_content);
            rl_qustion.setBackgroundResource(R.drawable.bg_feedback_content);
            et_qq.setBackgroundResource(R.drawable.bg_feedback_qq);
            et_qq_phone.setBackgroundResource(R.drawable.bg_feedback_qq);
            tv_submit.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_big_bottom_button));
        } else {
            tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tv_qustion_title.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tv_qustion_nessary.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            et_qustion.setTextColor(ContextCompat.getColor(getContext(), R.color.feedback_send_color));
            et_qustion.setHintTextColor(ContextCompat.getColor(getContext(), R.color.feedback_send_hint));
            tv_add_img.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_setting_txt));
            tv_add_img_sub.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_search_txt));
            et_qq_phone.setTextColor(ContextCompat.getColor(getContext(), R.color.feedback_send_color));
            et_qq_phone.setHintTextColor(ContextCompat.getColor(getContext(), R.color.feedback_send_hint));
            et_qq.setTextColor(ContextCompat.getColor(getContext(), R.color.feedback_send_color));
            et_qq.setHintTextColor(ContextCompat.getColor(getContext(), R.color.feedback_send_hint));
            tv_phone_title.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            for (int i = 0; i < checkBoxArr.length; i++) {
                checkBoxArr[i].setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                checkBoxArr[i].setButtonDrawable(R.drawable.checkbox_selector_dark);
            }
            ll_type.setBackgroundResource(R.drawable.bg_feedback_content_dark);
            ll_contact.setBackgroundResource(R.drawable.bg_feedback_content_dark);
            rl_qustion.setBackgroundResource(R.drawable.bg_feedback_content_dark);
            et_qq.setBackgroundResource(R.drawable.bg_feedback_qq_dark);
            et_qq_phone.setBackgroundResource(R.drawable.bg_feedback_qq_dark);
            tv_submit.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_big_bottom_button_night));
        }
    }

    /**
     * Enables or disables every input while an upload or request is running, then tells the host
     * to do the same. The cast requires the host to be a LeFeedBackActivity. When the fragment is
     * detached, the local views are still toggled and only the host call is skipped.
     */
    private void setViewUseState(boolean state) {
        for (int i = 0; i < checkBoxArr.length; i++) {
            checkBoxArr[i].setEnabled(state);
        }
        fl_question.setEnabled(state);
        et_qustion.setEnabled(state);
        et_qq_phone.setEnabled(state);
        et_qq.setEnabled(state);
        tv_submit.setEnabled(state);
        FragmentActivity activity = getActivity();
        if (activity == null || !isAdded()) {
            return;
        }
        ((LeFeedBackActivity) activity).setViewUseState(state);
    }

    private void submit() {
        // A true result from this helper means no connection, so the request is never started.
        boolean isNetworkConnected = LeNetWorkUitls.isNoNet(getContext());
        if (isNetworkConnected) {
            Toast.makeText(getContext(), getString(R.string.net_connect_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // Counts UTF-16 characters of the raw text, spaces included; fewer than 15 is rejected
        // before anything is sent.
        int length = et_qustion.getText().toString().length();
        if (length < 15) {
            Toast.makeText(getContext(), getString(R.string.feedback_text_lenth), Toast.LENGTH_SHORT).show();
            return;
        }
        // Adds up the sizes of all attached files; for example, three 20 MB images make 60 MB,
        // which is over the 50 MB limit, so nothing is uploaded. A missing file counts as 0 bytes,
        // per File.length().
        if (fileParams != null && fileParams.size() > 0) {
            long allPathSize = 0;
            for (Map.Entry<String, File> fileEntry : fileParams.entrySet()) {
                allPathSize += fileEntry.getValue().length();
            }
            if (allPathSize > FILE_MAX_SZIE) {
                Toast.makeText(getContext(), getString(R.string.feedback_file_lenth), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String phone = et_qq_phone.getText().toString();
        // The phone field is optional; when it is filled in, only its length is checked (at least
        // 11 characters).
        if (!TextUtils.isEmpty(phone) && phone.length() < 11) {
            Toast.makeText(getContext(), getString(R.string.feedback_phone_lenth), Toast.LENGTH_SHORT).show();
            return;
        }
        // The form is locked before any asynchronous work starts; every failure callback below
        // shows it again and unlocks it.
        rl_loading.setVisibility(View.VISIBLE);
        setViewUseState(false);
        // The listener on the shared upload manager is replaced on each submit and set before the
        // upload starts. A success passes the remote paths on; a failure restores the form and
        // shows the network toast.
        LeFeedBackOssManager.getInstance().setUploadListener((path, result) -> {
            if (result) {
                submitFeedBack(path);
            } else {
                rl_loading.setVisibility(View.GONE);
                setViewUseState(true);
                toastBadNetWork();
            }
        });//设置图片上传结果监听器
        // With no attachments the upload step is skipped, and submitFeedBack receives null, so no
        // attach keys are sent.
        if (fileParams != null && fileParams.size() != 0) {
            LeFeedBackOssManager.getInstance().uploadImageToAliYun(fileParams, getContext());
        } else {
            submitFeedBack(null);
        }
    }

    /**
     * Builds the request map, signs it and posts it as JSON. Remote paths at indexes 0 to 2 become
     * attach1Path to attach3Path, and null entries are left out. Device identifiers, the account
     * id and the contact fields pass through LeUtils.encryptStr with the same fixed key string
     * before they are added.
     */
    private void submitFeedBack(List<String> pathList) {
        try {
            HttpParams params = new HttpParams();
            params.put("appChannel", LeManifestHelper.getUpgradeChannel());
            params.put("appId", "YOUR_APP_ID");
            params.put("appSource", LeManifestHelper.getBusinessChannel());
            if (pathList != null) {
                if (pathList.size() > 0) {
                    if (pathList.get(0) != null) {
                        params.put("attach1Path", LeUtils
                                .encryptStr(pathList.get(0), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4sr8zNvtKXhvmnvgv/64/YS1LGRKMg/Hgb0nZOGVQH3/Rr6PBz0LBlX7vherxbmz8z8ZxLRkKQQfDvM43/yHgPwdSo5iNkeQKuANYaBq9cGmI5d/XZsw4wCJWTOeqGM2MO7bk0Yqj0/eSYAoHm9kIqLv2AJsSTmRTio5mZ4qo0wIDAQAB"));
                    }
                }
                if (pathList.size() > 1) {
                    if (pathList.get(1) != null) {
                        params.put("attach2Path", LeUtils
                                .encryptStr(pathList.get(1), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4sr8zNvtKXhvmnvgv/64/YS1LGRKMg/Hgb0nZOGVQH3/Rr6PBz0LBlX7vherxbmz8z8ZxLRkKQQfDvM43/yHgPwdSo5iNkeQKuANYaBq9cGmI5d/XZsw4wCJWTOeqGM2MO7bk0Yqj0/eSYAoHm9kIqLv2AJsSTmRTio5mZ4qo0wIDAQAB"));
                    }
                }
                if (pathList.size() > 2) {
                    if (pathList.get(2) != null) {
                        params.put("attach3Path", LeUtils
                                .encryptStr(pathList.get(2), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4sr8zNvtKXhvmnvgv/64/YS1LGRKMg/Hgb0nZOGVQH3/Rr6PBz0LBlX7vherxbmz8z8ZxLRkKQQfDvM43/yHgPwdSo5iNkeQKuANYaBq9cGmI5d/XZsw4wCJWTOeqGM2MO7bk0Yqj0/eSYAoHm9kIqLv2AJsSTmRTio5mZ4qo0wIDAQAB"));
                    }
                }
            }
            params.put("appVersion", LeMachineHelper.getLocalVersionName(getContext()));
            params.put("deviceNo", LeUtils.encryptStr(LeMachineHelper.getDid(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4sr8zNvtKXhvmnvgv/64/YS1LGRKMg/Hgb0nZOGVQH3/Rr6PBz0LBlX7vherxbmz8z8ZxLRkKQQfDvM43/yHgPwdSo5iNkeQKuANYaBq9cGmI5d/XZsw4wCJWTOeqGM2MO7bk0Yqj0/eSYAoHm9kIqLv2AJsSTmRTio5mZ4qo0wIDAQAB"));
            params.put("deviceType", LeMachineHelper.getPhoneType().trim());
            params.put("email", "");
            params.put("lenovoid", LeUtils.encryptStr(LeLoginManager.getInstance().getCachedlsfID(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4sr8zNvtKXhvmnvgv/64/YS1LGRKMg/Hgb0nZOGVQH3/Rr6PBz0LBlX7vherxbmz8z8ZxLRkKQQfDvM43/yHgPwdSo5iNkeQKuANYaBq9cGmI5d/XZsw4wCJWTOeqGM2MO7bk0Yqj0/eSYAoHm9kIqLv2AJsSTmRTio5mZ4qo0wIDAQAB"));
            params.put("logPath", "");
            params.put("mac", LeUtils.encryptStr(LeMachineHelper.getMacAddress(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4sr8zNvtKXhvmnvgv/64/YS1LGRKMg/Hgb0nZOGVQH3/Rr6PBz0LBlX7vherxbmz8z8ZxLRkKQQfDvM43/yHgPwdSo5iNkeQKuANYaBq9cGmI5d/XZsw4wCJWTOeqGM2MO7bk0Yqj0/eSYAoHm9kIqLv2AJsSTmRTio5mZ4qo0wIDAQAB"));
            // A fresh 8-character random string plus the millisecond timestamp make each signed
            // request distinct.
            params.put("nonce", TextCharactersUtils.getRandomString(8));
            params.put("note", et_qustion.getText().toString());
            params.put("osVersion", LeMachineHelper.getSDKVersionInt() + "");
            // Phone and QQ are added only when they are non-empty, so an empty field sends no key
            // at all rather than an empty value.
            if (!TextUtils.isEmpty(et_qq_phone.getText().toString())) {
                params.put("phone", LeUtils.encryptStr(et_qq_phone.getText().toString(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4sr8zNvtKXhvmnvgv/64/YS1LGRKMg/Hgb0nZOGVQH3/Rr6PBz0LBlX7vherxbmz8z8ZxLRkKQQfDvM43/yHgPwdSo5iNkeQKuANYaBq9cGmI5d/XZsw4wCJWTOeqGM2MO7bk0Yqj0/eSYAoHm9kIqLv2AJsSTmRTio5mZ4qo0wIDAQAB"));
            }
            if (!TextUtils.isEmpty(et_qq.getText().toString())) {
                params.put("qq", LeUtils.encryptStr(et_qq.getText().toString(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4sr8zNvtKXhvmnvgv/64/YS1LGRKMg/Hgb0nZOGVQH3/Rr6PBz0LBlX7vherxbmz8z8ZxLRkKQQfDvM43/yHgPwdSo5iNkeQKuANYaBq9cGmI5d/XZsw4wCJWTOeqGM2MO7bk0Yqj0/eSYAoHm9kIqLv2AJsSTmRTio5mZ4qo0wIDAQAB"));
            }
            params.put("quesType", questionType + ""); // 问题类型
            params.put("sign_type", "RSA2");
            params.put("sn", LeUtils.encryptStr(LeMachineHelper.getSerialNumberForPad(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4sr8zNvtKXhvmnvgv/64/YS1LGRKMg/Hgb0nZOGVQH3/Rr6PBz0LBlX7vherxbmz8z8ZxLRkKQQfDvM43/yHgPwdSo5iNkeQKuANYaBq9cGmI5d/XZsw4wCJWTOeqGM2MO7bk0Yqj0/eSYAoHm9kIqLv2AJsSTmRTio5mZ4qo0wIDAQAB"));
            params.put("timestamp", System.currentTimeMillis() + "");
            // The signature covers every parameter put so far, so "sign" must be added after all
            // other fields; a field added later would be sent unsigned.
            String signContent = SignatureUtils.getSignCheckContent(params.httpParams);
            String sign = SignatureUtils.rsa256Sign(signContent, SignatureUtils.getSignKey());
            params.put("sign", sign);
            // The body is the parameter map serialized with JSON.toJSONString, sent through
            // paramsJson rather than as form fields.
            final String jsonStr = JSON.toJSONString(params.httpParams);
            LeHttp.INIT.setConnectTimeout(60).setReadTimeout(60);
            LeHttp.post(LeUrlPublicPath.getInstance().getFeedBackSubmitUrl()).paramsJson(jsonStr).
                    execute(new LeCallBack<LeFeedBackBean>(LeFeedBackBean.class) {
                        @Override
                        public void onError(LeResponse msg) {
                            super.onError(msg);
                            // The error body may still carry a LeFeedBackBean; its message is
                            // recorded as the failure cause, and an empty string is used when
                            // there is none.
                            LeFeedBackBean feedBackBean = (LeFeedBackBean) msg.body();
                            if (feedBackBean != null && feedBackBean.message != null) {
                                LeStatisticsManager.oneParamStatistics(
                                        "feedback_submit_fail", "submit", "cause",
                                        feedBackBean.message);
                            } else {
                                LeStatisticsManager.oneParamStatistics(
                                        "feedback_submit_fail", "submit", "cause",
                                        "");
                            }
                            // UI changes are posted to the UI thread. The form is unlocked before
                            // the attached check, so the views are restored even when the fragment
                            // is gone and the toast is skipped.
                            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                                @Override
                                public void runSafely() {
                                    rl_loading.setVisibility(View.GONE);
                                    setViewUseState(true);
                                    FragmentActivity activity = getActivity();
                                    if (activity == null || !isAdded()) {
                                        return;
                                    }
                                    Toast.makeText(activity, getString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onSuccess(LeResponse response) {
                            super.onSuccess(response);
                            // A null body leaves the callback without touching the UI.
                            LeFeedBackBean feedBackBean = (LeFeedBackBean) response.body();
                            if (feedBackBean != null) {
                                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                                    @Override
                                    public void runSafely() {
                                        rl_loading.setVisibility(View.GONE);
                                        setViewUseState(true);
                                        // Only an exact "Success" message counts as accepted; it
                                        // shows the success toast and finishes the host activity.
                                        // Any other non-null message is shown to the user as it
                                        // arrived.
                                        if ("Success".equals(feedBackBean.message)) {
                                            Activity activity = getActivity();
                                            if (activity == null || !isAdded()) {
                                                return;
                                            }
                                            Toast.makeText(activity,
                                                    getString(R.string.feedback_success),
                                                    Toast.LENGTH_SHORT).show();
                                            activity.finish();
                                        } else {
                                            if (feedBackBean.message != null) {
                                                FragmentActivity activity = getActivity();
                                                if (activity == null || !isAdded()) {
                                                    return;
                                                }
                                                Toast.makeText(activity,
                                                        feedBackBean.message,
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                });
                                // The success statistic is recorded outside the posted runnable
                                // and independently of whether the fragment is still attached.
                                if ("Success".equals(feedBackBean.message)) {
                                    LeStatisticsManager.noParamStatistics(
                                            "feedback_submit_success", "submit");
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the network error toast only while the fragment is attached, since getString and the
     * activity context need it.
     */
    private void toastBadNetWork() {
        FragmentActivity activity = getActivity();
        if (activity == null || !isAdded()) {
            return;
        }
        Toast.makeText(activity, getString(R.string.common_bad_network_two), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed is true only for a change caused by the user's touch, so this filters out the
        // setChecked calls from setCheckBoxCheckState and from the preselection in onCreateView.
        if (!buttonView.isPressed()) {
            return;//判断是否是用户点击
        }
        // Each id selects array index k and sets questionType to k + 1, matching the order of
        // checkBoxArr.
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
    public void onClick(View view) {
        // Only the submit button is registered with this listener.
        switch (view.getId()) {
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the fragment receives voice and media
        // events for its whole lifetime, even while its view is gone.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without the key the entrance becomes 0, not the field's initial 1; either value
            // leads to category 3 in onCreateView.
            entrance = bundle.getInt(ENTRANCE_TAG, 0);
            mCurrentUrl = bundle.getString(CURRENT_URL, "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.frg_feedback, null);
        rl_loading = rootView.findViewById(R.id.rl_loading);
        tv_title = rootView.findViewById(com.lenovo.lsf.lenovoid.R.id.tv_title);
        tv_qustion_title = rootView.findViewById(R.id.tv_qustion_title);
        tv_qustion_nessary = rootView.findViewById(R.id.tv_qustion_nessary);
        tv_phone_title = rootView.findViewById(R.id.tv_phone_title);
        ll_add_type = rootView.findViewById(R.id.ll_add_type);
        cb_one = rootView.findViewById(R.id.cb_one);
        cb_one.setOnCheckedChangeListener(this);
        cb_two = rootView.findViewById(R.id.cb_two);
        cb_two.setOnCheckedChangeListener(this);
        cb_three = rootView.findViewById(R.id.cb_three);
        cb_three.setOnCheckedChangeListener(this);
        cb_four = rootView.findViewById(R.id.cb_four);
        cb_four.setOnCheckedChangeListener(this);
        cb_five = rootView.findViewById(R.id.cb_five);
        cb_five.setOnCheckedChangeListener(this);
        cb_six = rootView.findViewById(R.id.cb_six);
        cb_six.setOnCheckedChangeListener(this);
        cb_seven = rootView.findViewById(R.id.cb_seven);
        cb_seven.setOnCheckedChangeListener(this);
        cb_eight = rootView.findViewById(R.id.cb_eight);
        cb_eight.setOnCheckedChangeListener(this);
        // This order fixes index k to box k + 1, which setTheme, setViewUseState,
        // setCheckBoxCheckState and onCheckedChanged all depend on.
        checkBoxArr = new CheckBox[]{cb_one, cb_two, cb_three, cb_four,
                cb_five, cb_six, cb_seven, cb_eight};
        tv_add_img = rootView.findViewById(R.id.feedback_add_img_txt);
        tv_add_img_sub = rootView.findViewById(R.id.feedback_add_img_txt_sub);
        ll_type = rootView.findViewById(R.id.ll_type);
        ll_contact = rootView.findViewById(R.id.ll_contact);
        rl_qustion = rootView.findViewById(R.id.rl_qustion);
        et_qq_phone = rootView.findViewById(R.id.et_qq_phone);
        et_qq = rootView.findViewById(R.id.et_qq);
        fl_question = rootView.findViewById(R.id.fl_question);
        // Tapping anywhere in the question frame focuses the description and opens the keyboard.
        // et_qustion is assigned below, but the lambda runs only on a later click.
        fl_question.setOnClickListener(v -> {
            et_qustion.requestFocus();
            InputMethodManager mImm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            mImm.showSoftInput(et_qustion, 0);
        });
        et_qustion = rootView.findViewById(R.id.et_qustion);
        // onTouch lets the description scroll inside a scrolling parent; the watcher mirrors empty
        // versus non-empty text onto the submit button.
        et_qustion.setOnTouchListener(this);
        et_qustion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The selected state only changes how the button looks; submit still does its own
                // length check, so a selected button does not mean the text is valid.
                if (TextUtils.isEmpty(editable)) {
                    tv_submit.setSelected(false);
                    setSubmitTextColor();
                } else {
                    tv_submit.setSelected(true);
                    tv_submit.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        });
        rv_image = rootView.findViewById(R.id.rv_image);
        tv_submit = rootView.findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        setSubmitTextColor();
        // setChecked is called programmatically here, so onCheckedChanged ignores it (the box is
        // not pressed) and questionType must be set directly alongside it.
        if (entrance == 4) {
            questionType = 4;
            cb_four.setChecked(true);
        } else {
            questionType = 3;
            cb_three.setChecked(true);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the destroyed fragment gets no more events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedBackMessageEvent(EventFeedBackMessage event) {
        // Only events with entrance 2 are used; their text is appended to the description and the
        // cursor moves to the end, so repeated events accumulate.
        if (event != null && event.getEntrance() == 2) {
            String text = event.getVoiceMessage();
            et_qustion.setText(et_qustion.getText().toString() + text);
            et_qustion.setSelection(et_qustion.getText().length());
        }
    }

    /**
     * The grid item handler: position -1 opens the picker, and any other position opens the
     * full-screen preview at that image. Both are ignored while the loading overlay is shown, so
     * attachments cannot change during an upload.
     */
    @Override
    public void onItemClick(View view, int postion) {
        if (rl_loading != null && rl_loading.getVisibility() == View.VISIBLE) {
            return;
        }
        if (postion == -1) {
            // The picker may return only the remaining room out of three; for example, with 2
            // images already picked, maxPickNum is 3 - 2 = 1.
            int maxPickNum = 3;
            if (mImageList != null && mImageList.size() > 0) {
                maxPickNum = maxPickNum - mImageList.size();
            }
            MediaPicker.create(getActivity()).setMaxPickNum(maxPickNum).setMediaType(3).forResult(1, 1,
                    LeThemeManager.getInstance().isDefaultTheme());
            return;
        }
        // The preview receives the whole current list and the tapped index, plus the theme flag,
        // so it can page through the images in the same look.
        Intent intent = new Intent(getContext(), MediaSelectedPreviewActivity.class);
        intent.putExtra("default_position", postion);
        intent.putExtra("select_result", mImageList);
        intent.putExtra("entrance", 1);
        intent.putExtra("isDefaultTheme", LeThemeManager.getInstance().isDefaultTheme());
        startActivity(intent);
    }

    /**
     * Removes the image at postion and then rebuilds fileParams from scratch, so the keys stay
     * contiguous. Deleting the first of three images shifts the other two to attach1Path and
     * attach2Path.
     */
    @Override
    public void onItemDeleteClick(View view, int postion) {
        if (rl_loading != null && rl_loading.getVisibility() == View.VISIBLE) {
            return;
        }
        mImageList.remove(postion);
        setRvSpanCount();
        adapter.setImages(mImageList);
        fileParams.clear();
        for (int i = 0; i < mImageList.size(); i++) {
            fileParams.put(fils[i], new File(mImageList.get(i).getPath()));
        }
    }

    /**
     * Merges picked media from events with entrance 1: type 1 replaces the current list, and any
     * other type appends to it. The span, the adapter and fileParams are then refreshed from the
     * resulting list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaMessage(EventMediaEntity event) {
        if (event != null && event.getEntrance() == 1) {
            List<MediaEntity> list = event.getList();
            if (list == null) {
                return;
            }
            if (event.getType() == 1) {
                mImageList.clear();
            }
            mImageList.addAll(list);
            setRvSpanCount();
            adapter.setImages(mImageList);
            fileParams.clear();
            for (int i = 0; i < mImageList.size(); i++) {
                fileParams.put(fils[i], new File(mImageList.get(i).getPath()));
            }
        }
    }

    /**
     * While the description has text to scroll, the parent is asked not to intercept touches, so a
     * drag scrolls the text instead of the page; on ACTION_UP the parent gets interception back.
     * Returning false lets the EditText still handle the touch for focus and cursor placement.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == R.id.et_qustion) {
            if (canVerticalScroll(et_qustion)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }
}
