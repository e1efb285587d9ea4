/*
 * Runs a phone feedback form where the user picks one question type, describes the problem, may
 * attach up to three images and may leave contact details. initView labels the type boxes from a
 * server list and sets up the image grid. Image picks arrive as EventBus messages and are mirrored
 * into fileParams under fixed attachment slot names. submit validates the input, shows the loading
 * overlay and disables the form, then uploads any files through LeFeedBackOssManager before
 * submitFeedBack posts a signed JSON body. A "Success" reply finishes the activity, and each later
 * failure hides the overlay and re-enables the form.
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
import com.alibaba.fastjson.JSONObject;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.eventbusmessage.EventFeedBackMessage;
import com.lenovo.browser.global.LeManifestHelper;
import com.lenovo.browser.http.HttpParams;
import com.lenovo.browser.http.LeCallBack;
import com.lenovo.browser.http.LeHttp;
import com.lenovo.browser.http.LeNetWorkUitls;
import com.lenovo.browser.http.LeResponse;
import com.lenovo.browser.login.LeLoginManager;
import com.lenovo.browser.padcontent.adapter.LeImagePickerAdapter;
import com.lenovo.browser.padcontent.model.LeFeedBackBean;
import com.lenovo.browser.padcontent.utils.TextCharactersUtils;
import com.lenovo.browser.padcontent.widget.HorizontalItemDecoration;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.sign.SignatureUtils;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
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
 * Acts as its own listener for type checkbox changes, image grid clicks, touches on the
 * description field and the submit click. The host activity must be a PhoneFeedBackActivity,
 * because setViewUseState casts getActivity() to that type.
 */
public class PhoneFeedBackFrg extends LeBaseFragment implements CompoundButton.OnCheckedChangeListener, LeImagePickerAdapter.OnRecyclerViewItemClickListener, View.OnTouchListener, View.OnClickListener {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ENTRANCE_TAG = "entrance";
    private static final String CURRENT_URL = "currentUrl";
    private static final String TAG = "LeFeedBackFrg";

    private TextView tv_title, tv_qustion_title, tv_add_img, tv_add_img_sub, tv_qustion_nessary, tv_phone_title;
    private CheckBox cb_one, cb_two, cb_three, cb_four, cb_five, cb_six, cb_seven, cb_eight, cb_url;
    private CheckBox[] checkBoxArr;
    private EditText et_qustion, et_qq_phone, et_qq;
    private RecyclerView rv_image;
    private LinearLayout ll_type, ll_contact, ll_add_type;
    private RelativeLayout rl_qustion, rl_loading;
    private FrameLayout fl_question;
    /**
     * Holds 1 to 8, matching cb_one to cb_eight, and is sent as quesType. onCreateView resets it
     * to 3 or 4 from entrance, and onCheckedChanged updates it on each press.
     */
    private int questionType = 3;
    private TextView tv_submit;
    private LeImagePickerAdapter adapter;
    /**
     * Holds the selected images in order. Index i becomes attachment slot fils[i], so the order
     * decides which attachN path an image is sent under.
     */
    private ArrayList<MediaEntity> mImageList;
    /**
     * Only the value 4 changes behaviour: it preselects type 4 instead of type 3 in onCreateView.
     */
    private int entrance = 1;
    private String mCurrentUrl = "";
    /**
     * This is 52,428,800 bytes. submit compares it with the summed size of all attachments, not
     * with each file on its own.
     */
    public static final int FILE_MAX_SZIE = 50 * 1024 * 1024;//文件大小限定50M
    /**
     * Fixed slot names used as fileParams keys. There are three, so mImageList may hold at most
     * three images when the map is rebuilt.
     */
    private String[] fils = {"attach1Path", "attach2Path", "attach3Path"};
    /**
     * A LinkedHashMap keeps insertion order, so the slots stay in image order. It is cleared and
     * rebuilt whenever mImageList changes, so it never holds a slot for a removed image.
     */
    private LinkedHashMap<String, File> fileParams;


    /**
     * Stores the entrance and the current page URL in the fragment arguments, so onCreate can read
     * them back when the framework recreates the fragment.
     */
    public static PhoneFeedBackFrg newInstance(int entrance, String currentUrl) {
        PhoneFeedBackFrg frg = new PhoneFeedBackFrg();
        Bundle bundle = new Bundle();
        bundle.putInt(ENTRANCE_TAG, entrance);
        bundle.putString(CURRENT_URL, currentUrl);
        frg.setArguments(bundle);
        return frg;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from here until onDestroy, so media and voice events are received as
        // long as the fragment exists, not only while it is visible.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // If arguments exist but lack the key, entrance becomes 0 rather than the field's 1.
            // Either way, any value other than 4 selects type 3.
            entrance = arguments.getInt(ENTRANCE_TAG, 0);
            mCurrentUrl = arguments.getString(CURRENT_URL, "");
        }
    }

    @Override
    public void applyTheme() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.phone_frg_feedback, null);
        rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_qustion_title = (TextView) view.findViewById(R.id.tv_qustion_title);
        tv_qustion_nessary = (TextView) view.findViewById(R.id.tv_qustion_nessary);
        tv_phone_title = (TextView) view.findViewById(R.id.tv_phone_title);
        ll_add_type = (LinearLayout) view.findViewById(R.id.ll_add_type);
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
        cb_url = (CheckBox) view.findViewById(R.id.cb_url);
        // Starts checked, so the current URL is sent as otherParams unless the user unticks it. It
        // is kept out of checkBoxArr, so mutual exclusion and setViewUseState do not touch it.
        cb_url.setChecked(true);
        // The array order must match questionType minus one, because setCheckBoxCheckState is
        // called with index 0 for type 1 up to index 7 for type 8.
        checkBoxArr = new CheckBox[]{cb_one, cb_two, cb_three, cb_four, cb_five, cb_six, cb_seven, cb_eight};
        tv_add_img = (TextView) view.findViewById(R.id.feedback_add_img_txt);
        tv_add_img_sub = (TextView) view.findViewById(R.id.feedback_add_img_txt_sub);
        ll_type = (LinearLayout) view.findViewById(R.id.ll_type);
        ll_contact = (LinearLayout) view.findViewById(R.id.ll_contact);
        rl_qustion = (RelativeLayout) view.findViewById(R.id.rl_qustion);

        et_qq_phone = (EditText) view.findViewById(R.id.et_qq_phone);
        et_qq = (EditText) view.findViewById(R.id.et_qq);
        fl_question = (FrameLayout) view.findViewById(R.id.fl_question);
        // Tapping anywhere in the surrounding frame focuses the description field and asks the
        // input method to show the keyboard. et_qustion is read when the click happens, so
        // assigning it just below is fine.
        fl_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_qustion.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(et_qustion, 0);
            }
        });
        et_qustion = (EditText) view.findViewById(R.id.et_qustion);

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
                if (TextUtils.isEmpty(editable)) {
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
        // Sets the colour for the initially empty description, before any text change fires the
        // watcher.
        setSubmitTextColor();
        // setChecked here does fire onCheckedChanged, but isPressed is false there, so that
        // handler returns early. For that reason questionType is set explicitly next to each call.
        if (entrance == 4) {
            questionType = 4;
            cb_four.setChecked(true);
        } else {
            questionType = 3;
            cb_three.setChecked(true);
        }
        return view;
    }

    /**
     * Picks a fixed text colour for the button per theme. The afterTextChanged watcher uses it
     * whenever the description becomes empty.
     */
    private void setSubmitTextColor() {
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            tv_submit.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            tv_submit.setTextColor(Color.parseColor("#464646"));
        }
    }

    /**
     * 问题类型列表
     */
    private void getQuestionTypeList() {
        // Uses the same appId as submitFeedBack. Codes "1" to "8" rename cb_one to cb_eight. Other
        // codes are ignored, and boxes with no matching entry keep their layout text.
        LeHttp.get(LeUrlPublicPath.getInstance().getPhoneFbType())
                .params("appId", "100011")
                .execute(new LeCallBack<LeFeedBackTypeInfo>(LeFeedBackTypeInfo.class) {
                    @Override
                    public void onSuccess(LeResponse response) {
                        super.onSuccess(response);
                        // A missing body, or a body of another type, leaves the labels and the
                        // visibility of the extra type row unchanged.
                        if (response.body() == null || !(response.body() instanceof LeFeedBackTypeInfo)) {
                            return;
                        }
                        LeFeedBackTypeInfo typeInfo = (LeFeedBackTypeInfo) response.body();
                        List<LeFeedBackTypeInfo.DataDTO> list = typeInfo.data;
                        if (typeInfo.data == null || typeInfo.data.size() <= 0) {
                            return;
                        }
                        for (int i = 0; i < list.size(); i++) {
                            LeFeedBackTypeInfo.DataDTO dataDto = list.get(i);
                            if (dataDto != null) {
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

                        // Only counts 6, 7 and 8 change visibility. With 6 items ll_add_type is
                        // hidden. With 7 items it is shown with cb_seven visible and cb_eight
                        // gone. Any other count leaves the row as the layout defines it.
                        if (list.size() == 6) {
                            ll_add_type.setVisibility(View.GONE);
                        } else if (list.size() == 7) {
                            ll_add_type.setVisibility(View.VISIBLE);
                            cb_seven.setVisibility(View.VISIBLE);
                            cb_eight.setVisibility(View.GONE);
                        } else if (list.size() == 8) {
                            ll_add_type.setVisibility(View.VISIBLE);
                            cb_seven.setVisibility(View.VISIBLE);
                            cb_eight.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onError(LeResponse response) {
                        super.onError(response);
                        // A failed type request only shows a toast. The form stays usable with
                        // whatever labels the layout provides.
                        toastBadNetWork();
                    }
                });
    }

    /**
     * 根据Item数,设置RecyclerView的显示列数
     */
    private void setRvSpanCount() {
        // The column count follows the image count: 0 images give 1 column, 1 image gives 2
        // columns, and 2 or more give 3. A null list changes nothing.
        int spanCount = 3;
        if (mImageList != null) {
            if (mImageList.size() == 0) {
                // The add-image hint texts are visible only while no image is selected.
                tv_add_img.setVisibility(View.VISIBLE);
                tv_add_img_sub.setVisibility(View.VISIBLE);
            } else {
                tv_add_img.setVisibility(View.GONE);
                tv_add_img_sub.setVisibility(View.GONE);
            }
            if (mImageList.size() == 0 || mImageList.size() == 1) {
                spanCount = mImageList.size() + 1;
            }
            rv_image.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        }
    }

    @Override
    public void initView() {
        setTheme();
        // The list and map are created here rather than in onCreate. Image events and submit
        // therefore rely on initView having run first.
        mImageList = new ArrayList<>();
        fileParams = new LinkedHashMap<>();
        adapter = new LeImagePickerAdapter(getActivity(), mImageList, 3, 1);
        adapter.setOnItemClickListener(this);
        // One column matches what setRvSpanCount computes for an empty list.
        rv_image.setLayoutManager(new GridLayoutManager(getContext(), 1));
        rv_image.addItemDecoration(new HorizontalItemDecoration(10, getActivity()));
        rv_image.setHasFixedSize(true);
        rv_image.setAdapter(adapter);
        getQuestionTypeList();
    }

    /**
     * 设置皮肤
     */
    private void setTheme() {
         // Both branches style the same set of views. A view added to one palette should also be
         // added to the other, or it will keep the layout's colours in that theme.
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
                checkBoxArr[i].setButtonDrawable(R.drawable.phone_checkbox_selector);
            }
            cb_url.setButtonDrawable(R.drawable.phone_checkbox_selector);
            cb_url.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_lable_text));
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
                checkBoxArr[i].setButtonDrawable(R.drawable.phone_checkbox_selector_night);
            }
            cb_url.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            cb_url.setButtonDrawable(R.drawable.phone_checkbox_selector_night);
            ll_type.setBackgroundResource(R.drawable.bg_feedback_content_dark);
            ll_contact.setBackgroundResource(R.drawable.bg_feedback_content_dark);
            rl_qustion.setBackgroundResource(R.drawable.bg_feedback_content_dark);
            et_qq.setBackgroundResource(R.drawable.bg_feedback_qq_dark);
            et_qq_phone.setBackgroundResource(R.drawable.bg_feedback_qq_dark);
            tv_submit.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_big_bottom_button_night));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        //没有按下跳过
        if (!compoundButton.isPressed()) {
            return;
        }
        switch (compoundButton.getId()) {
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

    //checkbox 互斥选中
    private void setCheckBoxCheckState(int selectPos) {
        if (checkBoxArr != null && checkBoxArr.length > 0) {
            for (int i = 0; i < checkBoxArr.length; i++) {
                if (i == selectPos) {
                    checkBoxArr[i].setChecked(true);
                } else {
                    checkBoxArr[i].setChecked(false);
                }
            }
        }
    }

    @Override
    public void onRemove() {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.et_qustion && canVerticalScroll(et_qustion)) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    /**
     * scrollRange is the text layout height minus the visible content height. For example, a
     * layout of 600 in a 400-high view with 20 padding top and bottom gives 600 - 360 = 240, and
     * scrollY 0 returns true. When the text is shorter than the view the range is negative, for
     * example 100 - 360 = -260, and scrollY 0 returns false.
     */
    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        //滚动的距离
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        //除去padding的整体的可滚动距离
        if (scrollRange == 0)
            return false;
        return scrollY > 0 || scrollY < scrollRange - 1;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order: network, description length, total attachment size, then phone
     * length. The first one that fails shows a toast and returns before the overlay appears, so
     * nothing needs restoring.
     */
    private void submit() {
        if (LeNetWorkUitls.isNoNet(getContext())) {
            Toast.makeText(getContext(),getString(R.string.net_connect_error),Toast.LENGTH_SHORT).show();
            return;
        }
        //问题描述不能少于15个字
        if (et_qustion.getText().toString().length() < 15){
            Toast.makeText(getContext(),getString(R.string.feedback_text_lenth),Toast.LENGTH_SHORT).show();
            return;
        }
        //如果选择的图片大约50M，提示用户
        if (fileParams != null && fileParams.size() > 0){
            // The sizes are summed with File.length(). For example, three 20 MB images total 60
            // MB, which exceeds the limit even though each file alone is under 50 MB.
            long allFileSize  = 0;
            for (Map.Entry<String, File> filePair : fileParams.entrySet()) {
                allFileSize = allFileSize + filePair.getValue().length();
            }
            if (allFileSize> FILE_MAX_SZIE){
                Toast.makeText(getContext(),getString(R.string.feedback_file_lenth),Toast.LENGTH_SHORT).show();
                return;
            }
        }
        //如果输入了手机号，判断格式是否正确
        String phoneNumber = et_qq_phone.getText().toString();
        // Only the length is checked: a non-empty value of fewer than 11 characters is rejected,
        // for example "1380013" with 7. Longer values and non-digit characters pass.
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() < 11){
            Toast.makeText(getContext(),getString(R.string.feedback_phone_lenth),Toast.LENGTH_SHORT).show();
            return;
        }
        // From here until a result arrives, the overlay stays visible. onItemClick and
        // onItemDeleteClick check its visibility and ignore image edits while it is shown.
        rl_loading.setVisibility(View.VISIBLE);
        setViewUseState(false);
        //上传图片到阿里云后，再提交内容。
        LeFeedBackOssManager.getInstance().setUploadListener((pathList, success) -> {
            if (success) {
                //上传图片成功，再上传内容
                submitFeedBack(pathList);
            } else {
                rl_loading.setVisibility(View.GONE);
                setViewUseState(true);
                toastBadNetWork();
            }
        });
        // With no attachments the upload step is skipped entirely, and submitFeedBack receives
        // null, so no attachN parameters are sent.
        if (fileParams == null || fileParams.size() == 0) {
            submitFeedBack(null);
        } else {
            LeFeedBackOssManager.getInstance().uploadImageToAliYun(fileParams, getContext());
        }
    }

    /**
     * Every identifying value sent, including attachment paths, device number, account id, MAC,
     * phone, qq and sn, passes through LeUtils.encryptStr with the same fixed key string. The
     * whole parameter set is then signed and posted as JSON. Any exception while building it
     * reaches the outer catch.
     */
    private void submitFeedBack(List<String> pathList) {
        try {
            HttpParams params = new HttpParams();
            params.put("appChannel", LeManifestHelper.getUpgradeChannel()); //渠道号
            params.put("appId", "100011");  //APP类型  手机端：100011
            params.put("appSource", LeManifestHelper.getBusinessChannel());//业务渠道号
            // Entry i of pathList fills attach(i+1)Path. A shorter list or a null entry simply
            // leaves that slot out, for example two paths send only attach1Path and attach2Path.
            if (pathList != null) {
                if (pathList.size() > 0 && pathList.get(0) != null) {
                    params.put("attach1Path", LeUtils.encryptStr(pathList.get(0), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4sr8zNvtKXhvmnvgv/64/YS1LGRKMg/Hgb0nZOGVQH3/Rr6PBz0LBlX7vherxbmz8z8ZxLRkKQQfDvM43/yHgPwdSo5iNkeQKuANYaBq9cGmI5d/XZsw4wCJWTOeqGM2MO7bk0Yqj0/eSYAoHm9kIqLv2AJsSTmRTio5mZ4qo0wIDAQAB"));
                }
                if (pathList.size() > 1 && pathList.get(1) != null) {
                    params.put("attach2Path", LeUtils.encryptStr(pathList.get(1), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4sr8zNvtKXhvmnvgv/64/YS1LGRKMg/Hgb0nZOGVQH3/Rr6PBz0LBlX7vherxbmz8z8ZxLRkKQQfDvM43/yHgPwdSo5iNkeQKuANYaBq9cGmI5d/XZsw4wCJWTOeqGM2MO7bk0Yqj0/eSYAoHm9kIqLv2AJsSTmRTio5mZ4qo0wIDAQAB"));
                }
                if (pathList.size() > 2 && pathList.get(2) != null) {
                    params.put("attach3Path", LeUtils.encryptStr(pathList.get(2), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4sr8zNvtKXhvmnvgv/64/YS1LGRKMg/Hgb0nZOGVQH3/Rr6PBz0LBlX7vherxbmz8z8ZxLRkKQQfDvM43/yHgPwdSo5iNkeQKuANYaBq9cGmI5d/XZsw4wCJWTOeqGM2MO7bk0Yqj0/eSYAoHm9kIqLv2AJsSTmRTio5mZ4qo0wIDAQAB"));
                }
            }
            params.put("appVersion", LeMachineHelper.getLocalVersionName(getContext()));//App版本号
            params.put("deviceNo", LeUtils.encryptStr(LeMachineHelper.getDid(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4sr8zNvtKXhvmnvgv/64/YS1LGRKMg/Hgb0nZOGVQH3/Rr6PBz0LBlX7vherxbmz8z8ZxLRkKQQfDvM43/yHgPwdSo5iNkeQKuANYaBq9cGmI5d/XZsw4wCJWTOeqGM2MO7bk0Yqj0/eSYAoHm9kIqLv2AJsSTmRTio5mZ4qo0wIDAQAB"));//设备编码
            params.put("deviceType", LeMachineHelper.getPhoneType().trim());//设备型号
            // Only when the URL box is ticked is the page sent, wrapped as {"focusPage": url} in
            // otherParams.
            if (cb_url.isChecked()) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("focusPage", mCurrentUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.put("otherParams", jsonObject.toString());//扩展字段
            }
            params.put("email", "");//邮箱
            params.put("lenovoid", LeUtils.encryptStr(LeLoginManager.getInstance().getCachedlsfID(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4sr8zNvtKXhvmnvgv/64/YS1LGRKMg/Hgb0nZOGVQH3/Rr6PBz0LBlX7vherxbmz8z8ZxLRkKQQfDvM43/yHgPwdSo5iNkeQKuANYaBq9cGmI5d/XZsw4wCJWTOeqGM2MO7bk0Yqj0/eSYAoHm9kIqLv2AJsSTmRTio5mZ4qo0wIDAQAB"));//联想ID
            params.put("logPath", "");//日志地址
            params.put("mac", LeUtils.encryptStr(LeMachineHelper.getMacAddress(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4sr8zNvtKXhvmnvgv/64/YS1LGRKMg/Hgb0nZOGVQH3/Rr6PBz0LBlX7vherxbmz8z8ZxLRkKQQfDvM43/yHgPwdSo5iNkeQKuANYaBq9cGmI5d/XZsw4wCJWTOeqGM2MO7bk0Yqj0/eSYAoHm9kIqLv2AJsSTmRTio5mZ4qo0wIDAQAB"));//手机物理地址
            params.put("nonce", TextCharactersUtils.getRandomString(8));//取随机数
            params.put("note", et_qustion.getText().toString());// 提问内容
            params.put("osVersion", "" + LeMachineHelper.getSDKVersionInt());//OS系统版本号
            // Empty contact fields are left out of the request entirely, instead of being sent as
            // encrypted empty strings.
            if (!TextUtils.isEmpty(et_qq_phone.getText().toString()))
                params.put("phone", LeUtils.encryptStr(et_qq_phone.getText().toString(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4sr8zNvtKXhvmnvgv/64/YS1LGRKMg/Hgb0nZOGVQH3/Rr6PBz0LBlX7vherxbmz8z8ZxLRkKQQfDvM43/yHgPwdSo5iNkeQKuANYaBq9cGmI5d/XZsw4wCJWTOeqGM2MO7bk0Yqj0/eSYAoHm9kIqLv2AJsSTmRTio5mZ4qo0wIDAQAB"));//提问人联系电话
            if (!TextUtils.isEmpty(et_qq.getText().toString()))
                params.put("qq", LeUtils.encryptStr(et_qq.getText().toString(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4sr8zNvtKXhvmnvgv/64/YS1LGRKMg/Hgb0nZOGVQH3/Rr6PBz0LBlX7vherxbmz8z8ZxLRkKQQfDvM43/yHgPwdSo5iNkeQKuANYaBq9cGmI5d/XZsw4wCJWTOeqGM2MO7bk0Yqj0/eSYAoHm9kIqLv2AJsSTmRTio5mZ4qo0wIDAQAB"));//提问人QQ
            params.put("quesType", "" + questionType);//问题类型
            params.put("sign_type", "RSA2");
            params.put("sn", LeUtils.encryptStr(LeMachineHelper.getDid(), "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4sr8zNvtKXhvmnvgv/64/YS1LGRKMg/Hgb0nZOGVQH3/Rr6PBz0LBlX7vherxbmz8z8ZxLRkKQQfDvM43/yHgPwdSo5iNkeQKuANYaBq9cGmI5d/XZsw4wCJWTOeqGM2MO7bk0Yqj0/eSYAoHm9kIqLv2AJsSTmRTio5mZ4qo0wIDAQAB"));//SN号
            params.put("timestamp", "" + System.currentTimeMillis());//时间戳
            // The signature covers only the parameters put before this line. Any parameter added
            // later would not be covered, so this must remain the last put.
            params.put("sign", SignatureUtils.rsa256Sign(SignatureUtils.getSignCheckContent(params.httpParams), SignatureUtils.getPhoneSignKey()));//生成签名
            String json = JSON.toJSONString(params.httpParams);
            // The timeouts are set on LeHttp.INIT rather than on this request's builder.
            LeHttp.INIT.setConnectTimeout(60).setReadTimeout(60);
            LeHttp.post(LeUrlPublicPath.getInstance().getPhoneFbSubmitUrl())
                    .paramsJson(json)
                    .execute(new LeCallBack<LeFeedBackBean>(LeFeedBackBean.class) {
                        @Override
                        public void onSuccess(LeResponse response) {
                            super.onSuccess(response);
                            // The body is cast straight to LeFeedBackBean. A null body goes to
                            // restoreAfterSubmitFail, like a transport error.
                            final LeFeedBackBean backBean = (LeFeedBackBean) response.body();
                            if (backBean != null) {
                                // UI changes are posted to the UI thread through LeControlCenter,
                                // and the activity is used only while the fragment is still added.
                                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                                    @Override
                                    public void runSafely() {
                                        rl_loading.setVisibility(View.GONE);
                                        setViewUseState(true);
                                        // Success means the message is exactly "Success". Any
                                        // other non-null message is shown to the user as the
                                        // server sent it. A null message restores the form without
                                        // a toast.
                                        if ("Success".equals(backBean.message)) {
                                            Activity activity = getActivity();
                                            if (activity != null && isAdded()) {
                                                Toast.makeText(activity, getString(R.string.feedback_success), Toast.LENGTH_SHORT).show();
                                                activity.finish();
                                            }
                                        } else {
                                            if (backBean.message != null) {
                                                FragmentActivity activity = getActivity();
                                                if (activity != null && isAdded()) {
                                                    Toast.makeText(activity, backBean.message, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                    }
                                });

                                // The success statistic is recorded here, outside the posted
                                // runnable, so it is sent even if the fragment has detached by the
                                // time the runnable runs.
                                if ("Success".equals(backBean.message)) {
                                    LeStatisticsManager.noParamStatistics("feedback_submit_success", "submit");
                                }
                            } else {
                                restoreAfterSubmitFail();
                            }
                        }

                        @Override
                        public void onError(LeResponse response) {
                            super.onError(response);
                            // The failure statistic carries the server message as its cause, or an
                            // empty string when there is no body or message.
                            LeFeedBackBean backBean = (LeFeedBackBean) response.body();
                            if (backBean != null && backBean.message != null) {
                                LeStatisticsManager.oneParamStatistics("feedback_submit_fail", "submit", "cause", backBean.message);
                            } else {
                                LeStatisticsManager.oneParamStatistics("feedback_submit_fail", "submit", "cause", "");
                            }
                            restoreAfterSubmitFail();
                        }
                    });

        } catch (Exception e) {
            // Covers failures while building the request, such as encryption or signing, so the
            // overlay from submit does not stay up.
            e.printStackTrace();
            restoreAfterSubmitFail();
        }
    }
    /**
     * Toggles the eight type boxes, the question frame, both contact fields, the description and
     * the submit button, but not cb_url. It also forwards the same state to the host activity, but
     * only while the fragment is attached.
     */
    private void setViewUseState(boolean state){
        for (int i = 0; i < checkBoxArr.length; i++) {
            checkBoxArr[i].setEnabled(state);
        }
        fl_question.setEnabled(state);
        et_qustion.setEnabled(state);
        et_qq_phone.setEnabled(state);
        et_qq.setEnabled(state);
        tv_submit.setEnabled(state);

        FragmentActivity activity = getActivity();
        if (activity != null && isAdded()) {
            PhoneFeedBackActivity pactivity = (PhoneFeedBackActivity)activity;
            pactivity.setViewUseState(state);
        }
    }

    /**
     * Posted to the UI thread because it is called from HTTP callbacks as well as from the catch
     * block in submitFeedBack.
     */
    private void restoreAfterSubmitFail() {
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                rl_loading.setVisibility(View.GONE);
                setViewUseState(true);
                FragmentActivity activity = getActivity();
                if (activity != null && isAdded()) {
                    Toast.makeText(activity, getString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Used when the type list request fails and when the attachment upload fails. It shows nothing
     * once the fragment is detached.
     */
    private void toastBadNetWork() {
        FragmentActivity activity = getActivity();
        if (activity != null && isAdded()) {
            Toast.makeText(activity, getString(R.string.common_bad_network_two), Toast.LENGTH_SHORT).show();
        }
    }


    ///////////////////////图片处理///////////////////////////////////////////////////////////////

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Ignores taps while a submission is in progress, so the images cannot change between
        // validation and upload.
        if (rl_loading!= null && rl_loading.getVisibility() == View.VISIBLE){
            return;
        }
        // Position -1 opens the picker, and any other position opens the preview for that image.
        // The pick limit is 3 minus the current count, for example 1 image allows 2 more. Results
        // come back through onMediaMessage, not through onActivityResult.
        if (position == -1) {
            int allPickNum = 3;
            if (mImageList != null && mImageList.size() > 0) {
                allPickNum = 3 - mImageList.size();
            }
            MediaPicker.create(getActivity())
                    .setMaxPickNum(allPickNum)
                    .setMediaType(3)
                    .forResult(1, 1, LeThemeManager.getInstance().isDefaultTheme());
        } else {
            // Passes the whole current list and the tapped index, so the preview can open on that
            // image.
            Intent intent = new Intent(getContext(), MediaSelectedPreviewActivity.class);
            intent.putExtra("default_position", position);
            intent.putExtra("select_result", mImageList);
            intent.putExtra("entrance", 1);
            intent.putExtra("isDefaultTheme", LeThemeManager.getInstance().isDefaultTheme());
            startActivity(intent);
        }
    }

    @Override
    public void onItemDeleteClick(View view, int position) {
        if (rl_loading!= null && rl_loading.getVisibility() == View.VISIBLE){
            return;
        }
        // After the removal, fileParams is rebuilt from scratch, so the remaining images move down
        // into lower slots. For example, deleting index 0 of [a, b, c] puts b in attach1Path and c
        // in attach2Path.
        mImageList.remove(position);
        setRvSpanCount();
        adapter.setImages(mImageList);
        //文件参数刷新,由于文件参数对应的文件名称是固定的，将它们放入到对应的map中
        fileParams.clear();
        for (int i = 0; i < mImageList.size(); i++) {
            fileParams.put(fils[i], new File(mImageList.get(i).getPath()));
        }
    }

    /**
     * Delivered on the main thread, so touching the adapter and views here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaMessage(EventMediaEntity entity) {
        // Only events with entrance 1 are accepted. Type 1 replaces the selection, and any other
        // type appends to it. The rebuild below then realigns fileParams with the new list.
        if (entity != null && entity.getEntrance() == 1) {
            List<MediaEntity> list = entity.getList();
            if (list != null) {
                if (entity.getType() == 1) {
                    mImageList.clear();
                }
                mImageList.addAll(list);
                setRvSpanCount();
                adapter.setImages(mImageList);
                //文件参数刷新,由于文件参数对应的文件名称是固定的，将它们放入到对应的map中
                fileParams.clear();
                for (int i = 0; i < mImageList.size(); i++) {
                    fileParams.put(fils[i], new File(mImageList.get(i).getPath()));
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedBackMessageEvent(EventFeedBackMessage event) {
        if (event != null && event.getEntrance() == 2) {
            String message = event.getVoiceMessage();
            et_qustion.setText(et_qustion.getText().toString() + message);
            et_qustion.setSelection(et_qustion.getText().length());
        }
    }
}
