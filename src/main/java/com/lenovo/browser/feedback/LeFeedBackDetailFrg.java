/*
 * Shows one feedback thread's message history and lets the user reply with text plus up to three
 * attached images or videos. initView builds two lists: rv_detail holds the messages fetched by
 * getData, and rv_add_image holds attachments that arrive as EventBus events and are mirrored into
 * fileParams under the keys attach1Path to attach3Path. sendMessage checks the network, the total
 * file size and the text, then either hands the files to LeFeedBackOssManager and passes the
 * returned paths to submitFeedBack, or submits text only; on success the inputs are cleared and
 * getData(true) reloads the thread. While the rl_loading overlay is visible, picking, previewing
 * and deleting attachments are ignored. Network callbacks post back to the UI thread through
 * LeControlCenter before they touch any view.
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
import com.lenovo.browser.http.HttpParams;
import com.lenovo.browser.http.LeCallBack;
import com.lenovo.browser.http.LeHttp;
import com.lenovo.browser.http.LeNetWorkUitls;
import com.lenovo.browser.http.LeResponse;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.sign.SignatureUtils;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.utils.SoftHideKeyBoardUtil;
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
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lenovo.browser.padcontent.utils.FeedBackNewMessageManager;
import com.lenovo.browser.padcontent.widget.HorizontalItemDecoration;
import com.lenovo.browser.padcontent.adapter.LeImagePickerAdapter;
import com.lenovo.browser.eventbusmessage.EventFeedBackMessage;
import com.lenovo.browser.padcontent.model.LeFeedBackBean;

public class LeFeedBackDetailFrg extends LeBaseFragment implements View.OnClickListener,
        LeImagePickerAdapter.OnRecyclerViewItemClickListener,LeFeedBackDetailAdapter.OnDetailItemClickListener{
    public static final String TAG = "LeFeedBackDetailFrg";
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes. sendMessage compares this against the summed length of
     * all attached files, not against each file on its own.
     */
    public static final int FILE_MAX_SZIE= 50 * 1024 * 1024; // 50M

    /**
     * Attachments currently chosen, in order. Index i is stored in fileParams under fils[i]. The
     * pick limit in onClick is 3 minus this list's size, which keeps the list within the three
     * keys.
     */
    private ArrayList<MediaEntity> mImageList;
    /**
     * Thread id read from the arguments in onCreate. Both the history request and the reply
     * request send it as quesId.
     */
    private String dataId="";
    private EditText et_reply_content;
    private ImageView iv_add_pic;
    private ImageView iv_reply;
    private RecyclerView rv_add_image;
    private LeImagePickerAdapter mAdapter;
    /**
     * Argument key shared by buildAddFragemnt, which stores the thread id, and onCreate, which
     * reads it back.
     */
    private static String DETAILID = "detail_id";
    /**
     * Rebuilt from mImageList after every add or delete. Its insertion order keeps attach1Path
     * ahead of attach2Path and attach3Path. The text watcher also reads it to decide whether the
     * send icon looks active.
     */
    private LinkedHashMap<String, File> fileParams;
    /**
     * Keys for the three attachment slots. submitFeedBack uses the same names for the uploaded
     * paths.
     */
    private String[] fils = {"attach1Path","attach2Path","attach3Path"};
    private RecyclerView rv_detail;
    private List<LeFeedBackDetailBean> mDataList;
    private LeFeedBackDetailAdapter mFeedBackAdapter;
    private RelativeLayout rl_loading;
    private RelativeLayout rl_root;
    private RelativeLayout rl_bottom;
    private RelativeLayout rl_et;
    /**
     * Set when a preview opened from a message image reports entrance 3. The next shrink of the
     * list then skips its auto-scroll once, and the flag is cleared.
     */
    private boolean isCheckImgBack = false;

    /**
     * Builds and shows the fragment. The id must be stored and addArguments called before commit,
     * because onCreate reads the id from the arguments and does not check for null.
     */
    public static LeFeedBackDetailFrg buildAddFragemnt(Context context, int viewContainerId, String detailId) {
        LeFeedBackDetailFrg frg = (LeFeedBackDetailFrg) new LeFeedBackDetailFrg()
                .contentViewTag(R.layout.frg_feedback_detail, TAG);
        frg.params(DETAILID, detailId);
        frg.addArguments();
        frg.commit(context, viewContainerId);
        return frg;
    }

    @Override
    public void initView() {
        mImageList = new ArrayList<>();
        mDataList = new ArrayList<>();
        fileParams = new LinkedHashMap<String, File>();

        rl_loading = (RelativeLayout) findView(R.id.rl_loading);
        rl_root = (RelativeLayout) findView(R.id.rl_root);
        rl_bottom = (RelativeLayout) findView(R.id.rl_bottom);
        rl_et = (RelativeLayout) findView(R.id.rl_et);
        rv_detail = (RecyclerView) findView(R.id.rv_detail);
        iv_add_pic = (ImageView)findView(R.id.iv_add_pic);
        iv_add_pic.setOnClickListener(this);
        et_reply_content = (EditText) findView(R.id.et_reply_content);
        iv_reply  = (ImageView) findView(R.id.iv_reply);
        iv_reply.setOnClickListener(this);
        rv_add_image = (RecyclerView) findView(R.id.rv_add_image);
        SoftHideKeyBoardUtil.assistActivity(getActivity());
        // Runs before the adapters are created. It also puts the send icon and the input bar into
        // their idle look.
        setTheme();
        mFeedBackAdapter = new LeFeedBackDetailAdapter(getActivity(),mDataList);
        mFeedBackAdapter.setOnItemImageClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rv_detail.setLayoutManager(manager);
        rv_detail.setAdapter(mFeedBackAdapter);

        rv_detail.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // list got shorter (e.g. keyboard shown): keep the last message visible
                if (bottom < oldBottom) {
                    // Posting defers the scroll until the new layout is done. The item-count check
                    // keeps an empty list from scrolling to position -1.
                    rv_detail.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mFeedBackAdapter.getItemCount() > 0) {
                                if (!isCheckImgBack) {
                                    rv_detail.smoothScrollToPosition(mFeedBackAdapter.getItemCount()-1);
                                }
                                // Cleared whether or not the scroll ran, so a returning image
                                // preview suppresses exactly one auto-scroll.
                                isCheckImgBack = false;
                            }
                        }
                    });
                }
            }
        });

        // Touching the message list hides the keyboard, drops focus and pins rl_bottom to the
        // parent's bottom again. Returning false lets the RecyclerView still handle the scroll.
        rv_detail.setOnTouchListener((v, event) -> {
            LeUtils.hideInputMethod(et_reply_content);
            et_reply_content.clearFocus();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_bottom.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl_bottom.setLayoutParams(layoutParams);
            return false;
        });
        // Focus switches the reply bar between its input look and its idle look.
        et_reply_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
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
            public void afterTextChanged(Editable editable) {
                // The icon looks active when there is text or at least one attachment; for
                // example, empty text with one image shows it as active. This is visual only,
                // because sendMessage still refuses a reply without text.
                if (TextUtils.isEmpty(editable) && (fileParams == null || fileParams.size() < 1)) {
                    setSendIconState(false);
                }else {
                    setSendIconState(true);
                }
            }
        });

        // The three-column grid gives each attachment slot its own cell.
        mAdapter = new LeImagePickerAdapter(getActivity(), mImageList, 3, 2);
        mAdapter.setOnItemClickListener(this);
        rv_add_image.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rv_add_image.addItemDecoration(new HorizontalItemDecoration(10,getActivity()));
        rv_add_image.setHasFixedSize(true);
        rv_add_image.setAdapter(mAdapter);
        // The first load passes false, so the response also runs isBottom to choose how the list
        // is stacked.
        getData(false);

        // Clears the pending new-feedback data in FeedBackNewMessageManager once this thread's
        // view has been built.
        FeedBackNewMessageManager.getInstance().clearFeedbackNewData();
    }

    /**
     * Treats the gap between the screen height and the bottom of the visible window as the
     * keyboard height, and uses it as rl_bottom's bottom margin. For example, a 2000 px screen
     * with the visible frame ending at 1200 gives an 800 px margin, which lifts the bar above the
     * keyboard.
     */
    private void resetBottom() {
        final View decorView = getActivity().getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int keyH = LeUI.getScreenHeight(getContext()) - rect.bottom;
                ((RelativeLayout.LayoutParams)rl_bottom.getLayoutParams()).setMargins(0,0,0,keyH);
                rl_bottom.requestLayout();
            }
        });
    }

    /**
     * Chooses light or dark resources for the root background, the add icon and the text colour.
     * The hint colour is the same in both themes.
     */
    private void setTheme() {
        setSendIconState(false);
        setReplyBackGround(false);
        if(LeThemeManager.getInstance().isDefaultTheme()) {
            rl_root.setBackgroundResource(R.color.feedback_detail_frg_bg);
            iv_add_pic.setImageResource(R.drawable.feedback_detail_add);
            et_reply_content.setHintTextColor(ContextCompat.getColor(getContext(),R.color.feedback_send_hint));
            et_reply_content.setTextColor(ContextCompat.getColor(getContext(),R.color.pad_lable_text));
        }else {
            rl_root.setBackgroundResource(R.color.feedback_detail_frg_bg_dark);
            iv_add_pic.setImageResource(R.drawable.feedback_detail_add_dark);
            et_reply_content.setHintTextColor(ContextCompat.getColor(getContext(),R.color.feedback_send_hint));
            et_reply_content.setTextColor(ContextCompat.getColor(getContext(),R.color.feedback_send_color));
        }
    }

    /**
     * When focused, the bar gets a solid background and the input gets its active drawable. When
     * unfocused, the bar becomes transparent in both themes.
     */
    private void setReplyBackGround(boolean isInputState){
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            if (isInputState){
                rl_bottom.setBackgroundResource(R.color.white);
                rl_et.setBackgroundResource(R.drawable.bg_feedback_reply_input);
            }else {
                rl_bottom.setBackgroundResource(R.color.common_transparent);
                rl_et.setBackgroundResource(R.drawable.bg_feedback_reply);

            }
        }else {
            if (isInputState){
                rl_bottom.setBackgroundResource(R.color.feedback_send_bg_input_dark);
                rl_et.setBackgroundResource(R.drawable.bg_feedback_reply_input_dark);
            }else {
                rl_bottom.setBackgroundResource(R.color.common_transparent);
                rl_et.setBackgroundResource(R.drawable.bg_feedback_reply_dark);

            }
        }
    }

    /**
     * The active drawable is the same in both themes; only the idle drawable differs for the dark
     * theme.
     */
    private void setSendIconState(boolean isClick) {
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            if (isClick){
                iv_reply.setBackgroundResource(R.drawable.feedback_send_input);
            }else {
                iv_reply.setBackgroundResource(R.drawable.feedback_send);
            }
        }else {
            if (isClick){
                iv_reply.setBackgroundResource(R.drawable.feedback_send_input);
            }else {
                iv_reply.setBackgroundResource(R.drawable.feedback_send_dark);
            }
        }
    }

    /**
     * After 200 ms, and only if the list is not scrolling, stacks items from the end unless the
     * last item already fits fully. For example, three short messages all on screen give a last
     * visible index of 2, which equals count - 1, so the list stays top-aligned; a long thread is
     * bottom-aligned instead. Setting the layout manager again forces a new layout with the
     * changed mode.
     */
    public void isBottom(final RecyclerView recyclerView) {
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                if(recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE){
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    if(layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                        layoutManager.setStackFromEnd(false);

                    } else {
                        layoutManager.setStackFromEnd(true);
                    }
                    recyclerView.setLayoutManager(layoutManager);
                }
            }
        }, 200);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_add_pic:
                // A send is in progress, so the attachments must not change.
                if (rl_loading!=null && rl_loading.getVisibility() == View.VISIBLE){
                    return;
                }

                // Free slots are three minus the attachments already chosen; for example, two
                // attached leaves one pick, and three attached returns with no picker.
                int canMaxPickNum = 3;
                if (mImageList!=null && mImageList.size()>0){
                    canMaxPickNum -= mImageList.size();
                }
                if (canMaxPickNum==0){
                    return;
                }
                // Opens the picker limited to the free slots, and passes the theme flag so the
                // picker matches the light or dark look.
                MediaPicker.create(getActivity())
                        .setMaxPickNum(canMaxPickNum)
                        .setMediaType(3)
                        .forResult(1,2,LeThemeManager.getInstance().isDefaultTheme());
                break;

            case R.id.iv_reply:
                sendMessage();
                break;
        }
    }

    @Override
    public void onRemove() {

    }

    @Override
    public void applyTheme() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. The pair must stay matched, or events
        // would keep arriving at a destroyed fragment.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        // getArguments is used without a null check, so the fragment must be created through
        // buildAddFragemnt.
        dataId = bundle.getString(DETAILID);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press to the host.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaMessage(EventMediaEntity event){
       // Entrance 2 events carry the attachment selection. Type 1 replaces the list and any other
       // type appends to it; for example, one attached image plus a type 1 event with two gives
       // two images, while another type gives three.
       if (event!=null && event.getEntrance() == 2){
           List<MediaEntity> list = event.getList();
           if (list!=null){
               if (event.getType()==1){
                   mImageList.clear();
               }
               mImageList.addAll(list);
               mAdapter.setImages(mImageList);
               if (mImageList.size()>0){
                   // An empty result only hides the row and leaves the send icon as it was.
                   setSendIconState(true);
                   rv_add_image.setVisibility(View.VISIBLE);
               }else {

                   rv_add_image.setVisibility(View.GONE);
               }
               // Rebuilt from scratch so the keys follow the list order after the change.
               fileParams.clear();
               for (int i = 0; i < mImageList.size(); i++) {
                   fileParams.put(fils[i], new File(mImageList.get(i).getPath()));

               }
           }
       }else if (event!=null && event.getEntrance() == 3) {
           // Entrance 3 marks a return from previewing a message image, which suppresses the next
           // auto-scroll.
           isCheckImgBack = true;
       }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedBackDetailMessageEvent(EventFeedBackMessage message) {
        // Voice text with entrance 3 is appended to what is already typed, and the cursor is moved
        // to the end.
        if ( message != null && message.getEntrance() == 3) {
            String voiceMessage = message.getVoiceMessage();
            et_reply_content.setText(et_reply_content.getText().toString() + voiceMessage);
            et_reply_content.setSelection(et_reply_content.getText().length());
        }
    }

    /**
     * Opens the preview at the tapped attachment with entrance 2, the current list and the theme
     * flag. This is ignored while a send is in progress.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (rl_loading!=null && rl_loading.getVisibility() == View.VISIBLE){
            return;
        }
        Intent intent = new Intent(getContext(), MediaSelectedPreviewActivity.class);
        intent.putExtra("default_position", position);
        intent.putExtra("select_result",  mImageList);
        intent.putExtra("entrance", 2);
        intent.putExtra("isDefaultTheme", LeThemeManager.getInstance().isDefaultTheme());
        startActivity(intent);
    }

    @Override
    public void onItemDeleteClick(View view, int position) {
        if (rl_loading!=null && rl_loading.getVisibility() == View.VISIBLE){
            return;
        }
        // Removing and then re-mapping shifts the keys; for example, deleting the first of three
        // images makes the former second image attach1Path.
        mImageList.remove(position);
        mAdapter.setImages(mImageList);
        if (mImageList.size()>0) {
            rv_add_image.setVisibility(View.VISIBLE);
        }else {
            setSendIconState(false);
            rv_add_image.setVisibility(View.GONE);
        }
        fileParams.clear();
        for (int i = 0; i < mImageList.size(); i++) {
            fileParams.put(fils[i],new File(mImageList.get(i).getPath()));

        }
    }

    /**
     * is is true only for the reload after a successful send, which skips isBottom and just
     * scrolls to the end.
     */
    private void getData(final boolean is){
        HttpParams param = new HttpParams();
        param.put("appId", "YOUR_APP_ID");
        param.put("asc","true");
        // The device id is encrypted with the inline key string before it is sent.
        param.put("deviceNo",LeUtils.encryptStr(LeMachineHelper.getDid(),
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4sr8zNvtKXhvmnvgv/64/YS1LGRKMg/Hgb0nZOGVQH3/Rr6PBz0LBlX7vherxbmz8z8ZxLRkKQQfDvM43/yHgPwdSo5iNkeQKuANYaBq9cGmI5d/XZsw4wCJWTOeqGM2MO7bk0Yqj0/eSYAoHm9kIqLv2AJsSTmRTio5mZ4qo0wIDAQAB"));
        param.put("quesId", dataId);
        param.put("sign_type", "RSA2");
        // The signature covers every parameter added so far. sign is added afterwards, so it is
        // not part of its own input, and any parameter added later would not be signed.
        String sign = SignatureUtils.getSignCheckContent(param.httpParams);
        param.put("sign", SignatureUtils.rsa256Sign(sign, SignatureUtils.getSignKey()));

        // The parameter map is sent as a JSON body.
        String instance = JSON.toJSONString(param.httpParams);

        LeHttp.post(LeUrlPublicPath.getInstance().getFeedBackDetailUrl())
                .paramsJson(instance)
                .execute(new LeCallBack<LeFeedBackDetailInfo>(LeFeedBackDetailInfo.class) {
                    @Override
                    public void onSuccess(LeResponse response) {
                        super.onSuccess(response);
                        // The instanceof check guards against a body of another type before the
                        // cast.
                        if (response.body()!=null && response.body() instanceof LeFeedBackDetailInfo) {
                            LeFeedBackDetailInfo info = (LeFeedBackDetailInfo) response.body();
                            List<LeFeedBackDetailBean> list = info.data;
                            // An empty list, or one whose first entry is null, causes no UI
                            // update.
                            if (list!=null && list.size()>0 && info.data.get(0) != null) {
                                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                                    @Override
                                    public void runSafely() {
                                        // Both branches replace the data and scroll to the last
                                        // message; only the first load also adjusts the stacking
                                        // through isBottom.
                                        if (!is) {
                                            rl_loading.setVisibility(View.GONE);
                                            mDataList = info.data;
                                            mFeedBackAdapter.notifyData(mDataList);
                                            isBottom(rv_detail);
                                            rv_detail.scrollToPosition(mFeedBackAdapter.getItemCount()-1);
                                        }else {
                                            rl_loading.setVisibility(View.GONE);
                                            mDataList = info.data;
                                            mFeedBackAdapter.notifyData(mDataList);
                                            rv_detail.scrollToPosition(mFeedBackAdapter.getItemCount()-1);
                                        }

                                    }
                                });
                            }
                        }
                    }

                    // Hides the overlay, if it is shown, and reports a bad network.
                    @Override
                    public void onError(LeResponse response) {
                        super.onError(response);
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                if (rl_loading.getVisibility() == View.VISIBLE){
                                    rl_loading.setVisibility(View.GONE);
                                }
                                toastBadNetWork();
                            }
                        });
                    }
                });
        // Runs right after the request is queued, not when the response arrives.
        rv_add_image.setVisibility(View.GONE);
    }


    /**
     * The checks run in this order: network, total attachment size, text. For example, files of 30
     * MB and 25 MB add up to more than 50 MB and are rejected before the text is looked at. Text
     * is required even when files are attached.
     */
    private void sendMessage() {
        if (LeNetWorkUitls.isNoNet(getContext())) {
            Toast.makeText(getContext(),getString(R.string.net_connect_error),Toast.LENGTH_SHORT).show();
            return;
        }
        if (fileParams!=null && fileParams.size()>0) {
            long len = 0;
            for (Map.Entry<String, File> entry : fileParams.entrySet()) {
                len +=entry.getValue().length();
            }
            if (len > FILE_MAX_SZIE){
                Toast.makeText(getContext(),getString(R.string.feedback_file_lenth),Toast.LENGTH_SHORT).show();
                return;
            }
        }
        final String sendMessage = et_reply_content.getText().toString().trim();
        if(TextUtils.isEmpty(sendMessage)){
            Toast.makeText(getContext(),getString(R.string.feedback_havet_content),Toast.LENGTH_SHORT).show();
            return;
        }

        // The overlay and the disabled inputs block further edits and double sends until a
        // callback restores them.
        rl_loading.setVisibility(View.VISIBLE);
        setViewUseState(false);
        // The listener is set on the shared manager before the upload starts, so this fragment
        // receives the result. Each send replaces the listener. On success the returned paths go
        // to submitFeedBack; on failure the UI is unlocked.
        LeFeedBackOssManager.getInstance().setUploadListener((iconList, isSuccess) -> {
            if (isSuccess) {
                submitFeedBack(iconList, sendMessage);
            } else {
                rl_loading.setVisibility(View.GONE);
                setViewUseState(true);
                toastBadNetWork();
            }
        });
        // With no files the upload step is skipped, and submitFeedBack receives null.
        if (fileParams!=null&&fileParams.size()!=0){
            LeFeedBackOssManager.getInstance().uploadImageToAliYun(fileParams,getContext());
        }else {
            submitFeedBack(null, sendMessage);
        }
    }

    /**
     * Each returned path is encrypted into the slot that matches its index, and null entries are
     * skipped. For example, two paths fill attach1Path and attach2Path only.
     */
    private void submitFeedBack(List<String> iconList, final String sendMessage) {
        final String timestamp =  System.currentTimeMillis()+"";
        HttpParams param = new HttpParams();
        param.put("appId", "YOUR_APP_ID");
        if (iconList!=null) {
            if (iconList.size() > 0 && iconList.get(0) != null) {
                param.put("attach1Path", LeUtils.encryptStr(iconList.get(0),
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4sr8zNvtKXhvmnvgv/64/YS1LGRKMg/Hgb0nZOGVQH3/Rr6PBz0LBlX7vherxbmz8z8ZxLRkKQQfDvM43/yHgPwdSo5iNkeQKuANYaBq9cGmI5d/XZsw4wCJWTOeqGM2MO7bk0Yqj0/eSYAoHm9kIqLv2AJsSTmRTio5mZ4qo0wIDAQAB"));
            }
            if (iconList.size() > 1 && iconList.get(1) != null) {
                param.put("attach2Path",LeUtils.encryptStr(iconList.get(1),
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4sr8zNvtKXhvmnvgv/64/YS1LGRKMg/Hgb0nZOGVQH3/Rr6PBz0LBlX7vherxbmz8z8ZxLRkKQQfDvM43/yHgPwdSo5iNkeQKuANYaBq9cGmI5d/XZsw4wCJWTOeqGM2MO7bk0Yqj0/eSYAoHm9kIqLv2AJsSTmRTio5mZ4qo0wIDAQAB"));

            }

            if (iconList.size() > 2 && iconList.get(2) != null) {
                param.put("attach3Path",LeUtils.encryptStr(iconList.get(2),
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4sr8zNvtKXhvmnvgv/64/YS1LGRKMg/Hgb0nZOGVQH3/Rr6PBz0LBlX7vherxbmz8z8ZxLRkKQQfDvM43/yHgPwdSo5iNkeQKuANYaBq9cGmI5d/XZsw4wCJWTOeqGM2MO7bk0Yqj0/eSYAoHm9kIqLv2AJsSTmRTio5mZ4qo0wIDAQAB"));

            }
        }
        param.put("deviceNo", LeUtils.encryptStr(LeMachineHelper.getDid(),
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC4sr8zNvtKXhvmnvgv/64/YS1LGRKMg/Hgb0nZOGVQH3/Rr6PBz0LBlX7vherxbmz8z8ZxLRkKQQfDvM43/yHgPwdSo5iNkeQKuANYaBq9cGmI5d/XZsw4wCJWTOeqGM2MO7bk0Yqj0/eSYAoHm9kIqLv2AJsSTmRTio5mZ4qo0wIDAQAB"));
        // An eight-character random nonce together with the timestamp makes each signed request
        // body differ.
        param.put("nonce",TextCharactersUtils.getRandomString(8));
        param.put("note",sendMessage);
        param.put("quesId", dataId);
        param.put("timestamp", timestamp);
        param.put("sign_type", "RSA2");
        // As in getData, the signature is computed over the finished parameter set and then added
        // as sign.
        String sign = SignatureUtils.getSignCheckContent(param.httpParams);
        param.put("sign", SignatureUtils.rsa256Sign(sign, SignatureUtils.getSignKey()));
        String instance = JSON.toJSONString(param.httpParams);
        // Both timeouts are set to 60 on LeHttp.INIT before the reply request is built.
        LeHttp.INIT
                .setConnectTimeout(60)
                .setReadTimeout(60);
        LeHttp.post(LeUrlPublicPath.getInstance().getFeedBackAddUrl())
                .paramsJson(instance)
                .execute(new LeCallBack<LeFeedBackBean>(LeFeedBackBean.class) {
                    @Override
                    public void onSuccess(LeResponse response) {
                        super.onSuccess(response);
                        final LeFeedBackBean feedBackBean = (LeFeedBackBean) response.body();
                        String message = feedBackBean != null ? feedBackBean.message : null;
                        // Only a message equal to "Success" counts. A null body or any other
                        // message is routed to onError, which shows the failure toast.
                        if ("Success".equals(message)){
                            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                                @Override
                                public void runSafely() {
                                    // Clears the text, the attachments and fileParams. The overlay
                                    // stays visible until the reload in getData hides it.
                                    setViewUseState(true);
                                    mImageList.clear();
                                    mAdapter.setImages(mImageList);
                                    fileParams.clear();
                                    et_reply_content.setText("");
                                    setSendIconState(false);
                                }
                            });
                            // Only queues the reload; getData handles its own UI work on the UI
                            // thread.
                            getData(true);
                        } else {
                            onError(response);
                        }

                    }

                    @Override
                    public void onError(LeResponse response) {
                        super.onError(response);
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                // On failure the inputs are re-enabled while the text and
                                // attachments are kept, so the user can retry.
                                rl_loading.setVisibility(View.GONE);
                                setViewUseState(true);
                                FragmentActivity activity = getActivity();
                                // The activity and isAdded checks stop the toast from being shown
                                // after the fragment has left its activity.
                                if (activity != null) {
                                    if (isAdded()) {
                                        Toast.makeText(activity,getString(R.string.feedback_fail),Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Locks or unlocks the send button, the text field and the add button together.
     */
    private void setViewUseState(boolean is){
        iv_reply.setEnabled(is);
        et_reply_content.setEnabled(is);
        iv_add_pic.setEnabled(is);
    }

    @Override
    public void onItemImageClick(String[] imageList, int pos) {
        if (rl_loading!=null && rl_loading.getVisibility() == View.VISIBLE){
            return;
        }
        List<MediaEntity> entityList = new ArrayList<>();
        if (imageList!=null && imageList.length>0) {
            for (int i = 0; i < imageList.length; i++) {
                String imagePath = imageList[i];
                if (imagePath != null && !imagePath.isEmpty()) {
                    MediaEntity entity = new MediaEntity();
                    if(isVideo(imagePath)) {
                        entity.setMimeType("video/mp4");
                    } else {
                        entity.setMimeType("image/png");
                    }
                    entity.setPath(imagePath);
                    entity.setUri(Uri.parse(imagePath));
                    entityList.add(entity);
                }
            }
        }

        Intent intent = new Intent(getContext(), MediaSelectedPreviewActivity.class);
        intent.putExtra("default_position", pos);
        // The cast holds because entityList is created as an ArrayList.
        intent.putExtra("select_result", (ArrayList<MediaEntity>)entityList);
        // Entrance 3 marks this preview as coming from a message rather than from the attachment
        // row.
        intent.putExtra("entrance", 3);
        intent.putExtra("isDefaultTheme", LeThemeManager.getInstance().isDefaultTheme());
        startActivity(intent);
    }

    private boolean isVideo(String suffix) {
        // A path ending in one of these extensions, optionally followed by a query or fragment,
        // counts as a video, for example ".../clip.mp4".
        Pattern mPattern = Pattern.compile("\\.(mp4|flv|avi|rm|rmvb|wmv)([?#].*)?$");
        return mPattern.matcher(suffix).find();
    }


    /**
     * Shows the toast only while the fragment is attached, because network callbacks can arrive
     * after it has been removed.
     */
    private void toastBadNetWork() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (isAdded()) {
                Toast.makeText(activity,getString(R.string.common_bad_network_two),Toast.LENGTH_SHORT).show();
            }
        }
    }
}
