/*
 * Shows a single feedback thread whose question id comes from the fragment arguments, loads its
 * messages with a signed JSON POST, and lets the user reply with text plus up to three picked
 * media files. initView finds the views, wires the two adapters and starts the first load with
 * getData(false). Picked media arrive through EventBus in onMediaMessage, which rebuilds
 * mImageList and fileParams together. A send tap runs sendMessage, which uploads any files through
 * LeFeedBackOssManager and then calls submitFeedBack; on success the inputs are reset and
 * getData(true) reloads the thread. A visible rl_loading doubles as a busy flag that blocks the
 * picker, preview and delete handlers.
 */
package com.lenovo.browser.feedback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.eventbusmessage.EventFeedBackMessage;
import com.lenovo.browser.http.HttpParams;
import com.lenovo.browser.http.LeCallBack;
import com.lenovo.browser.http.LeHttp;
import com.lenovo.browser.http.LeNetWorkUitls;
import com.lenovo.browser.http.LeResponse;
import com.lenovo.browser.padcontent.adapter.LeImagePickerAdapter;
import com.lenovo.browser.padcontent.model.LeFeedBackBean;
import com.lenovo.browser.padcontent.utils.SoftHideKeyBoardUtil;
import com.lenovo.browser.padcontent.utils.TextCharactersUtils;
import com.lenovo.browser.padcontent.widget.HorizontalItemDecoration;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.sign.SignatureUtils;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 反馈详情
 */
public class PhoneFeedBackDetailFrg extends LeBaseFragment implements View.OnClickListener, LeImagePickerAdapter.OnRecyclerViewItemClickListener, PhoneFeedBackDetailAdapter.OnDetailItemClickListener {
    /**
     * Argument key under which buildAddFragemnt stores the question id and from which onCreate
     * reads it into dataId.
     */
    private static String DETAILID = "detail_id";
    //加密设备号、附件路径所用的公钥
    private static final String PHONE_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4sr8zNvtKXhvmnvgv/64/YS1LGRKMg/Hgb0nZOGVQH3/Rr6PBz0LBlX7vherxbmz8z8ZxLRkKQQfDvM43/yHgPwdSo5iNkeQKuANYaBq9cGmI5d/XZsw4wCJWTOeqGM2MO7bk0Yqj0/eSYAoHm9kIqLv2AJsSTmRTio5mZ4qo0wIDAQAB";
    private RecyclerView rv_add_image, rv_detail;
    private EditText et_reply_content;
    /**
     * Byte limit for 50 * 1024 * 1024 = 52,428,800; sendMessage compares it against the sum of all
     * attached file lengths, not against each file.
     */
    public static final int FILE_MAX_SZIE = 50 * 1024 * 1024;   //50M
    private List<PhoneFeedBackDetailBean> mDataList;
    private LeImagePickerAdapter adapter;
    private String dataId = "";
    public static final String TAG = "LeFeedBackDetailFrg";
    /**
     * Media chosen for the reply. An item's index decides its attachment slot, and the picker in
     * onClick never offers more than the remaining free slots out of three.
     */
    private ArrayList<MediaEntity> mImageList;
    /**
     * Mirrors mImageList as slot key to File. Insertion order is kept so attach1Path comes first,
     * and the map is rebuilt whole after every change. An empty map means a text-only reply.
     */
    private LinkedHashMap<String, File> fileParams;
    private PhoneFeedBackDetailAdapter mAdapter;
    /**
     * Slot keys shared by the rebuild loops. mImageList must stay at three entries or fewer,
     * because fils[i] has no fourth index.
     */
    private String[] fils = {"attach1Path", "attach2Path", "attach3Path"};
    private RelativeLayout rl_loading, rl_root, rl_bottom, rl_et;
    private TextView tv_title;
    private ImageView iv_back, iv_reply, iv_add_pic;
    /**
     * Set when a preview opened from the thread list reports back with entrance 3. It makes the
     * layout listener in initView skip one scroll to the bottom, and that listener then resets it.
     */
    private boolean isCheckImgBack = false;

    /**
     * Stores the question id in the arguments before the commit, because onCreate reads it from
     * there. The layout and TAG are attached first through contentViewTag.
     */
    public static PhoneFeedBackDetailFrg buildAddFragemnt(Context context, int containerId, String detIds) {
        PhoneFeedBackDetailFrg fragment = (PhoneFeedBackDetailFrg) new PhoneFeedBackDetailFrg().contentViewTag(R.layout.frg_phone_feedback_detail, TAG);
        fragment.params(DETAILID, detIds);
        fragment.addArguments();
        fragment.commit(context, containerId);
        return fragment;
    }

    /**
     * 获取数据
     */
    private void getData(boolean isSendMessage) {
        // Every request parameter must be put before "sign", because the signature covers only the
        // entries present when it is computed. A parameter added afterwards would go unsigned.
        HttpParams params = new HttpParams();
        params.put("appId", "YOUR_APP_ID");
        params.put("asc", "true");//升序，就是正向
        params.put("deviceNo", LeUtils.encryptStr(LeMachineHelper.getDid(), PHONE_PUBLIC_KEY));
        params.put("quesId", dataId);
        params.put("sign_type", "RSA2");
        params.put("sign", SignatureUtils.rsa256Sign(SignatureUtils.getSignCheckContent(params.httpParams), SignatureUtils.getPhoneSignKey()));
        String params_json = JSON.toJSONString(params.httpParams);
        // The response is parsed into PhoneFeedBackDetailInfo. Every view change in both callbacks
        // is posted to the UI thread through LeControlCenter.
        LeHttp.post(LeUrlPublicPath.getInstance().getPhoneFbDetailUrl()).paramsJson(params_json).execute(new LeCallBack<PhoneFeedBackDetailInfo>(PhoneFeedBackDetailInfo.class) {
            @Override
            public void onError(LeResponse response) {
                super.onError(response);
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        // A failed load hides the overlay only if it is showing, then toasts
                        // through toastBadNetWork, which does nothing once the fragment is
                        // detached.
                        if (rl_loading.getVisibility() == View.VISIBLE) {
                            rl_loading.setVisibility(View.GONE);
                        }
                        toastBadNetWork();
                    }
                });
            }

            @Override
            public void onSuccess(LeResponse response) {
                super.onSuccess(response);
                if (response.body() != null && response.body() instanceof PhoneFeedBackDetailInfo) {
                    final PhoneFeedBackDetailInfo detailInfo = (PhoneFeedBackDetailInfo) response.body();
                    List<PhoneFeedBackDetailBean> detailBeans = detailInfo.data;
                    // When the list is null or empty, or its first element is null, nothing is
                    // posted, so the overlay and the current list stay as they are.
                    if (detailBeans != null && detailBeans.size() > 0 && detailInfo.data.get(0) != null) {
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                // On the first load (isSendMessage false), isBottom also adjusts
                                // stackFromEnd. In both branches the list is replaced and scrolled
                                // to the last index, getItemCount() - 1.
                                if (!isSendMessage) {
                                    rl_loading.setVisibility(View.GONE);
                                    mDataList = detailInfo.data;
                                    mAdapter.notifyData(mDataList);
                                    isBottom(rv_detail);
                                    rv_detail.scrollToPosition(mAdapter.getItemCount() - 1);
                                } else {
                                    rl_loading.setVisibility(View.GONE);
                                    mDataList = detailInfo.data;
                                    mAdapter.notifyData(mDataList);
                                    rv_detail.scrollToPosition(mAdapter.getItemCount() - 1);
                                }
                            }
                        });
                    }

                }
            }
        });
        // This runs as soon as the request is queued, not when it answers, so the attachment strip
        // is hidden on the first load and right after each successful send.
        rv_add_image.setVisibility(View.GONE);
    }

    /**
     * 判断图片或视频
     */
    private boolean isVideo(String name) {
        // Matches one of six extensions at the end of the text, optionally followed by a query or
        // fragment, and is case sensitive. For example "a/b.mp4?x=1" matches, while "a/b.MP4" and
        // "a/b.png" do not.
        String voiceRegex = "\\.(mp4|flv|avi|rm|rmvb|wmv)([?#].*)?$";
        Pattern pattern = Pattern.compile(voiceRegex);
        Matcher matcher = pattern.matcher(name);
        return matcher.find();
    }

    /**
     * 设置底部自适应
     */
    private void resetBottom() {
        // On every global layout, the gap between the screen height and the bottom of the visible
        // frame becomes rl_bottom's bottom margin. For example, a screen of 2400 with a visible
        // bottom of 1500 gives a margin of 900; with the keyboard closed the gap is 0.
        final View root = getActivity().getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                int screenHeight = LeUI.getScreenHeight(getContext());
                int heightDifference = screenHeight - rect.bottom;
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_bottom.getLayoutParams();
                lp.setMargins(0, 0, 0, heightDifference);
                rl_bottom.requestLayout();
            }
        });
    }

    /**
     * 发送反馈评论
     */
    private void sendMessage() {
        // The checks run in order: network, total file size, then text. A reply with attachments
        // still needs non-empty text.
        if (LeNetWorkUitls.isNoNet(getContext())) {
            Toast.makeText(getContext(), getString(R.string.net_connect_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (fileParams != null && fileParams.size() > 0) {
            long totalFileLength = 0;
            for (Map.Entry<String, File> file : fileParams.entrySet()) {
                // File.length() gives 0 for a file that no longer exists, so a missing file adds
                // nothing to the total.
                totalFileLength += file.getValue().length();
            }
            if (totalFileLength > FILE_MAX_SZIE) {
                Toast.makeText(getContext(), getString(R.string.feedback_file_lenth), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The text is trimmed, so input made only of whitespace is rejected as empty.
        final String etData = et_reply_content.getText().toString().trim();
        if (TextUtils.isEmpty(etData)) {
            Toast.makeText(getContext(), getString(R.string.feedback_havet_content), Toast.LENGTH_SHORT).show();
            return;
        }
        // Enters the busy state: the overlay is shown and the inputs are disabled. The overlay
        // also makes the picker, preview and delete handlers return early.
        rl_loading.setVisibility(View.VISIBLE);
        setViewUseState(false);
        // The listener on the singleton manager is replaced on every send and registered before
        // the upload starts. On failure it undoes the busy state; on success it submits the
        // returned paths with the text captured above.
        LeFeedBackOssManager.getInstance().setUploadListener(new LeFeedBackOssManager.IFileUploadResultListener() {
            @Override
            public void onCallBack(List<String> list, boolean isSuccess) {
                if (isSuccess) {
                    submitFeedBack(list, etData);
                } else {
                    rl_loading.setVisibility(View.GONE);
                    setViewUseState(true);
                    toastBadNetWork();
                }
            }
        });
        // With no files, the upload is skipped and submitFeedBack receives null, so no attach
        // parameters are sent.
        if (fileParams == null || fileParams.size() == 0) {
            submitFeedBack(null, etData);
        } else {
            LeFeedBackOssManager.getInstance().uploadImageToAliYun(fileParams, getContext());
        }

    }

    /**
     * 设置主题
     */
    private void setTheme() {
        //默认主题状态下发送按钮的状态
        setSendIconState(false);
        // The send icon and the reply background start in their idle, unfocused look.
        // setReplyBackGround changes nothing in the default theme.
        setReplyBackGround(false);
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            rl_root.setBackgroundResource(R.color.feedback_bg);
            iv_add_pic.setImageResource(R.drawable.feedback_detail_add);
            et_reply_content.setHintTextColor(ContextCompat.getColor(getContext(), R.color.feedback_send_hint));
            et_reply_content.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_lable_text));
            tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_lable_text));
            rv_detail.setBackgroundResource(R.color.fb_detail);
            iv_back.setImageResource(R.drawable.setting_back);
            rl_bottom.setBackgroundResource(R.color.white);
            rl_et.setBackgroundResource(R.drawable.bg_feedback_reply_input);
        } else {
            rl_root.setBackgroundResource(R.color.feedback_bg_dark);
            iv_add_pic.setImageResource(R.drawable.feedback_detail_add_dark);
            et_reply_content.setHintTextColor(ContextCompat.getColor(getContext(), R.color.feedback_send_hint));
            et_reply_content.setTextColor(ContextCompat.getColor(getContext(), R.color.feedback_send_color));
            tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            rv_detail.setBackgroundResource(R.color.fb_detail_night);
            iv_back.setImageResource(R.drawable.setting_back_night);
            rl_bottom.setBackgroundResource(R.color.fb_detail_night);
            rl_et.setBackgroundResource(R.drawable.bg_phone_fb_reply_dark);
        }
    }

    /**
     * 提交反馈数据
     */
    private void submitFeedBack(List<String> resFile, String etData) {
        String time = System.currentTimeMillis() + "";
        HttpParams params = new HttpParams();
        params.put("appId", "YOUR_APP_ID");
        // Returned path i goes into slot attach(i+1)Path only when it exists and is non-null. A
        // null entry leaves its slot out without shifting later paths, and entries past the third
        // are ignored.
        if (resFile != null) {
            if (resFile.size() > 0 && resFile.get(0) != null) {
                params.put("attach1Path", LeUtils.encryptStr(resFile.get(0), PHONE_PUBLIC_KEY));
            }
            if (resFile.size() > 1 && resFile.get(1) != null) {
                params.put("attach2Path", LeUtils.encryptStr(resFile.get(1), PHONE_PUBLIC_KEY));
            }
            if (resFile.size() > 2 && resFile.get(2) != null) {
                params.put("attach3Path", LeUtils.encryptStr(resFile.get(2), PHONE_PUBLIC_KEY));
            }
        }
        params.put("deviceNo", LeUtils.encryptStr(LeMachineHelper.getDid(), PHONE_PUBLIC_KEY));
        // The 8-character nonce and the millisecond timestamp are put before the signature, so the
        // signature covers them too.
        params.put("nonce", TextCharactersUtils.getRandomString(8));
        params.put("note", etData);
        params.put("quesId", dataId);
        params.put("timestamp", time);
        params.put("sign_type", "RSA2");
        params.put("sign", SignatureUtils.rsa256Sign(SignatureUtils.getSignCheckContent(params.httpParams), SignatureUtils.getPhoneSignKey()));
        String paramsJson = JSON.toJSONString(params.httpParams);
        // Connect and read timeouts of 60 are set on LeHttp.INIT right before the add request is
        // built.
        LeHttp.INIT.setConnectTimeout(60).setReadTimeout(60);
        LeHttp.post(LeUrlPublicPath.getInstance().getPhoneFbAddUrl()).paramsJson(paramsJson).execute(new LeCallBack<LeFeedBackBean>(LeFeedBackBean.class) {
            @Override
            public void onError(LeResponse response) {
                super.onError(response);
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        rl_loading.setVisibility(View.GONE);
                        setViewUseState(true);
                        FragmentActivity context = getActivity();
                        // The busy state is cleared before this check, so the inputs come back
                        // even when the fragment is no longer attached and no toast can be shown.
                        if (context == null || !isAdded()) {
                            return;
                        }
                        Toast.makeText(context, getString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onSuccess(LeResponse response) {
                super.onSuccess(response);
                LeFeedBackBean feedBackBean = (LeFeedBackBean) response.body();
                //这个message是个成功的标识
                if (feedBackBean != null && "Success".equals(feedBackBean.message)) {
                    LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                        @Override
                        public void runSafely() {
                            // Resets the reply: selected media and fileParams are cleared and the
                            // text is emptied. Emptying the text also fires afterTextChanged,
                            // which already sets the send icon to idle.
                            setViewUseState(true);
                            mImageList.clear();
                            adapter.setImages(mImageList);
                            fileParams.clear();
                            et_reply_content.setText("");
                            setSendIconState(false);
                        }
                    });
                    // The reload is called on the callback's own thread, not inside the posted
                    // runnable, so its request can start before the reset above has run.
                    getData(true);
                } else {
                    onError(response);
                }
            }
        });

    }

    @Override
    public void initView() {
        // The lists are created before the adapters that are handed them;
        // PhoneFeedBackDetailAdapter receives mDataList.
        mImageList = new ArrayList<>();
        mDataList = new ArrayList<>();
        fileParams = new LinkedHashMap<>();
        rl_loading = (RelativeLayout) findView(R.id.rl_loading);
        rl_root = (RelativeLayout) findView(R.id.rl_root);
        rl_bottom = (RelativeLayout) findView(R.id.rl_bottom);
        rl_et = (RelativeLayout) findView(R.id.rl_et);
        rv_detail = (RecyclerView) findView(R.id.rv_detail);
        iv_add_pic = (ImageView) findView(R.id.iv_add_pic);
        iv_add_pic.setOnClickListener(this);
        et_reply_content = (EditText) findView(R.id.et_reply_content);
        iv_reply = (ImageView) findView(R.id.iv_reply);
        iv_reply.setOnClickListener(this);
        // The ids for iv_back and tv_title come from a different R class than the other views in
        // this layout.
        iv_back = (ImageView) findView(com.lenovo.lsf.lenovoid.R.id.iv_back);
        iv_back.setOnClickListener(this);
        rv_add_image = (RecyclerView) findView(R.id.rv_add_image);
        tv_title = (TextView) findView(com.lenovo.lsf.lenovoid.R.id.tv_title);
        SoftHideKeyBoardUtil.assistActivity(getActivity());
        // setTheme touches most of the views found above, so it must run after all findView calls.
        setTheme();
        mAdapter = new PhoneFeedBackDetailAdapter(getActivity(), mDataList);
        mAdapter.setOnItemImageClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rv_detail.setLayoutManager(linearLayoutManager);
        rv_detail.setAdapter(mAdapter);
        // When the list's bottom edge moves up, as when the keyboard opens, a scroll to the last
        // item is posted. That scroll is skipped once after a thread preview reports back, and the
        // flag is then cleared whenever the list has items.
        rv_detail.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (bottom < oldBottom) {
                    rv_detail.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdapter.getItemCount() > 0) {
                                if (!isCheckImgBack) {
                                    rv_detail.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                                }
                                isCheckImgBack = false;
                            }
                        }
                    });
                }

            }
        });
        // Touching the list hides the keyboard, clears the input focus and pins the bottom bar to
        // the parent's bottom. It returns false so the list still receives the touch for
        // scrolling.
        rv_detail.setOnTouchListener((v, event) -> {
            LeUtils.hideInputMethod(et_reply_content);
            et_reply_content.clearFocus();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_bottom.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl_bottom.setLayoutParams(lp);
            return false;
        });
        //底部输入框多种状态的监听
        et_reply_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //获取焦点、失去焦点时的状态监听（底部的状态设置）
                setReplyBackGround(hasFocus);
            }
        });
        et_reply_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //根据输入文字个数、Image是否为空来判断底部 发送按钮的状态
                if (TextUtils.isEmpty(s) && (fileParams == null || fileParams.size() < 1)) {
                    setSendIconState(false);
                } else {
                    setSendIconState(true);
                }
            }
        });
        //底部选择图片多布局
        adapter = new LeImagePickerAdapter(getActivity(), mImageList, 3, 2);
        adapter.setOnItemClickListener(this);
        // The grid uses three columns, one for each of the three attachment slots.
        rv_add_image.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rv_add_image.addItemDecoration(new HorizontalItemDecoration(10, getActivity()));
        rv_add_image.setHasFixedSize(true);
        rv_add_image.setAdapter(adapter);
        //加载数据；
        getData(false);
        //清理反馈新消息数目
        PhoneFbMessageManager.getInstance().clearFeedbackNewData();

    }

    /**
     * 回复框背景状态
     */
    private void setReplyBackGround(boolean isFocus) {
        // Only the non-default theme changes on focus; it switches rl_bottom and rl_et between the
        // focused and unfocused dark backgrounds.
        if (LeThemeManager.getInstance().isDefaultTheme()) {
        } else {
            //非默认主题底部背景状态
            if (isFocus) {
                rl_bottom.setBackgroundResource(R.color.feedback_send_bg_input_dark);
                rl_et.setBackgroundResource(R.drawable.bg_feedback_reply_input_dark);

            } else {
                rl_bottom.setBackgroundResource(R.color.fb_detail_night);
                rl_et.setBackgroundResource(R.drawable.bg_phone_fb_reply_dark);
            }

        }
    }

    /**
     * 发送按钮状态
     */
    private void setSendIconState(boolean isInput) {
        // The active state uses the same drawable in both themes; only the idle drawable depends
        // on the theme.
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            if (isInput) {
                iv_reply.setBackgroundResource(R.drawable.feedback_send_input);
            } else {
                iv_reply.setBackgroundResource(R.drawable.feedback_send);
            }
        } else {
            if (isInput) {
                iv_reply.setBackgroundResource(R.drawable.feedback_send_input);
            } else {
                iv_reply.setBackgroundResource(R.drawable.feedback_send_night);
            }
        }
    }

    @Override
    public void applyTheme() {

    }

    @Override
    public boolean onBackPressed() {
        LeUtils.hideInputMethod(et_reply_content);
        return false;
    }

    @Override
    public void onRemove() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.lenovo.lsf.lenovoid.R.id.iv_back) {
            LeUtils.hideInputMethod(et_reply_content);
            getActivity().onBackPressed();
        } else if (id == R.id.iv_add_pic) {
            // Ignored while a send is in progress.
            if (rl_loading != null && rl_loading.getVisibility() == View.VISIBLE) {
                return;
            }
            // Free slots are three minus the number already chosen. For example, 2 chosen gives 1,
            // and 3 chosen gives 0, in which case the picker does not open.
            int maxNum = 3;
            if (mImageList != null && mImageList.size() > 0) {
                maxNum = maxNum - mImageList.size();
            }
            if (maxNum == 0) {
                return;
            }
            MediaPicker.create(getActivity())
                    .setMaxPickNum(maxNum)
                    .setMediaType(3)
                    .forResult(1, 2, LeThemeManager.getInstance().isDefaultTheme());
        } else if (id == R.id.iv_reply) {
            sendMessage();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // getArguments() must hold DETAILID, as buildAddFragemnt arranges. Registering with
        // EventBus here is paired with unregistering in onDestroy.
        dataId = getArguments().getString(DETAILID);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaMessage(EventMediaEntity eventMediaEntity) {
        // Entrance 2 carries media for the reply. A type of 1 replaces the current selection, and
        // any other type appends to it. Entrance 3 only marks a return from a thread preview.
        if (eventMediaEntity != null && eventMediaEntity.getEntrance() == 2) {
            List<MediaEntity> list = eventMediaEntity.getList();

            if (list == null) {
                return;
            } else {

                if (eventMediaEntity.getType() == 1) {
                    mImageList.clear();
                }
                mImageList.addAll(list);
                adapter.setImages(mImageList);
                // The send icon turns active when media exist. When the list is empty, only the
                // strip is hidden and the icon is left as it was.
                if (mImageList.size() > 0) {
                    setSendIconState(true);
                    rv_add_image.setVisibility(View.VISIBLE);
                } else {
                    rv_add_image.setVisibility(View.GONE);
                }
                // fileParams is rebuilt from mImageList in order, so slot i always names item i.
                fileParams.clear();
                for (int i = 0; i < mImageList.size(); i++) {
                    fileParams.put(fils[i], new File(mImageList.get(i).getPath()));
                }
            }

        }else if (eventMediaEntity != null && eventMediaEntity.getEntrance() == 3){
            isCheckImgBack = true;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedBackDetailMessageEvent(EventFeedBackMessage eventFeedBackMessage) {
        // Only entrance 3 events are handled. Their voice text is appended to the current input
        // and the cursor is moved to the end; setText also refreshes the send icon through the
        // text watcher.
        if (eventFeedBackMessage != null && eventFeedBackMessage.getEntrance() == 3) {
            String message = eventFeedBackMessage.getVoiceMessage();
            String voiceInfo = et_reply_content.getText().toString() + message;
            et_reply_content.setText(voiceInfo);
            et_reply_content.setSelection(et_reply_content.getText().length());
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens a preview of the reply's own media with entrance 2, starting at the tapped
        // position.
        if (rl_loading != null && rl_loading.getVisibility() == View.VISIBLE) {
            return;
        }
        Intent intent = new Intent(getContext(), MediaSelectedPreviewActivity.class);
        intent.putExtra("default_position", position);
        intent.putExtra("select_result", mImageList);
        intent.putExtra("entrance", 2);
        intent.putExtra("isDefaultTheme", LeThemeManager.getInstance().isDefaultTheme());
        startActivity(intent);
    }

    @Override
    public void onItemDeleteClick(View view, int position) {
        if (rl_loading != null && rl_loading.getVisibility() == View.VISIBLE) {
            return;
        }
        // Removing an item shifts the later items up one index, and the rebuild below compacts the
        // slots. For example, removing index 0 from [a, b, c] gives attach1Path = b and
        // attach2Path = c.
        mImageList.remove(position);
        adapter.setImages(mImageList);
        if (mImageList.size() > 0) {
            rv_add_image.setVisibility(View.VISIBLE);
        } else {
            setSendIconState(false);
            rv_add_image.setVisibility(View.GONE);
        }
        fileParams.clear();
        for (int i = 0; i < mImageList.size(); i++) {
            fileParams.put(fils[i], new File(mImageList.get(i).getPath()));
        }
    }

    /**
     * 详情列表中图片项点击事件
     */
    @Override
    public void onItemImageClick(String[] images, int pos) {
        if (rl_loading != null && rl_loading.getVisibility() == View.VISIBLE) {
            return;
        }
        // Null or empty paths are skipped, while pos is passed on unchanged.
        ArrayList<MediaEntity> imageList = new ArrayList<>();
        if (images != null && images.length > 0) {
            for (int i = 0; i < images.length; i++) {
                if (images[i] == null || images[i].isEmpty())
                    continue;
                MediaEntity mMediaEntity = new MediaEntity();
                String path = images[i];
                // The type is judged only from the path text: a path ending in ".mp4" is sent as
                // video/mp4, and everything else as image/png.
                if (isVideo(path)) {
                    mMediaEntity.setMimeType("video/mp4");
                } else {
                    mMediaEntity.setMimeType("image/png");
                }
                mMediaEntity.setPath(path);
                mMediaEntity.setUri(Uri.parse(path));
                imageList.add(mMediaEntity);
            }
        }
        Intent intent = new Intent(getContext(), MediaSelectedPreviewActivity.class);
        intent.putExtra("default_position", pos);
        intent.putExtra("select_result", imageList);
        // Entrance 3 marks a preview opened from the thread list, as opposed to 2 for the reply's
        // own attachments.
        intent.putExtra("entrance", 3);
        intent.putExtra("isDefaultTheme", LeThemeManager.getInstance().isDefaultTheme());
        startActivity(intent);
    }

    /**
     * Enables or disables the send button, the input field and the add-media button together; the
     * back button is left alone.
     */
    private void setViewUseState(boolean useState) {
        iv_reply.setEnabled(useState);
        et_reply_content.setEnabled(useState);
        iv_add_pic.setEnabled(useState);
    }

    /**
     * Skips the toast when the fragment has no activity or is no longer added.
     */
    private void toastBadNetWork() {
        FragmentActivity context = getActivity();
        if (context == null || !isAdded()) {
            return;
        }
        Toast.makeText(context, getString(R.string.common_bad_network_two), Toast.LENGTH_SHORT).show();
    }

    /**
     * After 200 ms, and only while the list is idle, stackFromEnd is turned off if the last item
     * is fully visible and on otherwise, then the layout manager is set again. For example, with
     * 20 items and index 19 fully visible it becomes false. An empty list gives -1 == -1, so it is
     * also false.
     */
    public void isBottom(final RecyclerView mTumblrRecyclerView) {
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                if (mTumblrRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mTumblrRecyclerView.getLayoutManager();
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                        //滑到列表底部
                        layoutManager.setStackFromEnd(false);
                    } else {
                        //未滑到列表底部
                        layoutManager.setStackFromEnd(true);
                    }
                    mTumblrRecyclerView.setLayoutManager(layoutManager);
                }
            }
        }, 200);
    }
}
