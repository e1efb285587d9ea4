/*
 * Shows one feedback conversation and lets the user reply to it with text plus up to three
 * attached media files. initView wires the views and fetches page 1 of the thread through a signed
 * GET. Each pull-to-refresh fetches the next page and inserts it above the current items. Picker
 * and preview results come back as EventBus events that rebuild mImageList and its mirror
 * fileParams. sendMessage signs and uploads the reply as a multipart request, then reloads page 1.
 * While the loading overlay is visible, picture actions are ignored, so it doubles as a busy flag
 * shared by these paths.
 */
package com.lenovo.browser.padcontent;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.http.HttpParams;
import com.lenovo.browser.http.LeCallBack;
import com.lenovo.browser.http.LeHttp;
import com.lenovo.browser.http.LeNetWorkUitls;
import com.lenovo.browser.http.LeResponse;
import com.lenovo.browser.padcontent.adapter.LeImagePickerAdapter;
import com.lenovo.browser.padcontent.model.LeFeedBackBean;
import com.lenovo.browser.padcontent.model.LeFeedBackDetailBean;
import com.lenovo.browser.padcontent.model.LeFeedBackDetailInfo;
import com.lenovo.browser.padcontent.utils.FeedBackNewMessageManager;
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
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeFeedBackDetailFrg extends LeBaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, LeImagePickerAdapter.OnRecyclerViewItemClickListener, LeFeedBackDetailAdapter.OnDetailItemClickListener {

    public static final String TAG = "LeFeedBackDetailFrg";
    /**
     * Argument key under which buildAddFragemnt stores the thread id and onCreate reads it back
     * into dataId.
     */
    private static String DETAILID = "detail_id";
    /**
     * Id of the feedback thread. It is sent as "id" when fetching and as "qid" when replying.
     */
    private String dataId = "";
    public EditText et_reply_content;
    private RelativeLayout rl_root;
    private TextView tv_title;
    private ImageView iv_back;
    private LinearLayout ll_detail;
    private RecyclerView rv_detail;
    private ImageView iv_add_pic, iv_reply;
    private RecyclerView rv_add_image;
    private SwipeRefreshLayout sr_refresh;
    private RelativeLayout rl_title, rl_loading, rl_bottom, rl_et;
    private LeFeedBackDetailAdapter mAdapter;
    /**
     * Last page requested, counted from 1. onRefresh increments it before each load-more, and a
     * failed load-more rolls it back.
     */
    private int mDataListPage = 1;
    private LeImagePickerAdapter adapter;
    /**
     * Media the user has picked for the next reply. Its order decides which attach key each file
     * gets in fileParams.
     */
    private ArrayList<MediaEntity> mImageList;
    private List<LeFeedBackDetailBean> mDataList;
    private int mDataTotal = 0;
    /**
     * Page count reported by the last full reload. onRefresh compares mDataListPage against it to
     * decide whether more pages exist.
     */
    private int mDataTotalPages = 0;
    /**
     * Multipart file fields for the reply, keyed by the entries of fils. It is rebuilt from
     * mImageList after every change, so the keys stay in picked order.
     */
    private LinkedHashMap<String, File> fileParams;

    /**
     * Multipart field names for the attachments by index. Three names match the limit of three
     * pictures enforced in onClick.
     */
    private String[] fils = {"attach1", "attach2", "attach3"};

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

    @Override
    public void initView() {
        // The lists and map are created before any listener or adapter that reads them is set up.
        mImageList = new ArrayList<>();
        mDataList = new ArrayList<>();
        fileParams = new LinkedHashMap<>();
        rl_loading = (RelativeLayout) findView(R.id.rl_loading);
        rl_root = (RelativeLayout) findView(R.id.rl_root);
        tv_title = (TextView) findView(R.id.tv_title);
        rl_bottom = (RelativeLayout) findView(R.id.rl_bottom);
        rl_et = (RelativeLayout) findView(R.id.rl_et);
        iv_back = (ImageView) findView(R.id.iv_back);
        iv_back.setOnClickListener(this);
        rl_title = (RelativeLayout) findView(R.id.rl_title);
        ll_detail = (LinearLayout) findView(R.id.ll_detail);
        sr_refresh = (SwipeRefreshLayout) findView(R.id.sr_refresh);
        rv_detail = (RecyclerView) findView(R.id.rv_detail);
        sr_refresh.setOnRefreshListener(this);
        iv_add_pic = (ImageView) findView(R.id.iv_add_pic);
        iv_add_pic.setOnClickListener(this);
        et_reply_content = (EditText) findView(R.id.et_reply_content);
        iv_reply = (ImageView) findView(R.id.iv_reply);
        iv_reply.setOnClickListener(this);
        rv_add_image = (RecyclerView) findView(R.id.rv_add_image);

        setTheme();

        mAdapter = new LeFeedBackDetailAdapter(getActivity(), mDataList);
        mAdapter.setOnItemImageClickListener(this);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rv_detail.setLayoutManager(manager);
        rv_detail.setAdapter(mAdapter);
        // A shrinking bottom edge, for example when the keyboard opens and the list gets shorter,
        // scrolls to the last message. The scroll is posted so that it runs after the new layout.
        rv_detail.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (bottom < oldBottom) {
                    rv_detail.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdapter.getItemCount() > 0) {
                                //处理预览浏览图片返回后会突然滚动效果的问题
                                if (!isCheckImgBack) {
                                    // Skipped once when isCheckImgBack was set by a return from
                                    // the image preview. The flag is then cleared, so later
                                    // resizes scroll again.
                                    rv_detail.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                                }
                                isCheckImgBack = false;
                            }
                        }
                    });
                }
            }
        });

        // Touching the message list hides the keyboard and drops focus from the reply box.
        // Returning false leaves the touch unconsumed, so the list still scrolls.
        rv_detail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LeUtils.hideInputMethod(et_reply_content);
                et_reply_content.clearFocus();
                return false;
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
                // The send icon is highlighted when there is text, or when the text is empty but
                // attachments are pending. Only empty text with no attachments greys it out.
                if (TextUtils.isEmpty(s)) {
                    if (fileParams == null || fileParams.size() < 1) {
                        setSendIconState(false);
                    } else {
                        setSendIconState(true);
                    }
                } else {
                    setSendIconState(true);
                }

            }
        });
        // The image strip shows up to three items on a three-column grid. Its item clicks and
        // deletes come back to onItemClick and onItemDeleteClick.
        adapter = new LeImagePickerAdapter(getActivity(), mImageList, 3, 2);
        adapter.setOnItemClickListener(this);
        rv_add_image.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rv_add_image.addItemDecoration(new HorizontalItemDecoration(10, getActivity()));
        rv_add_image.setHasFixedSize(true);
        rv_add_image.setAdapter(adapter);
        // First load with both flags false, which takes the full-reload branch in getData.
        getData(mDataListPage, false, false);
        FeedBackNewMessageManager.getInstance().clearFeedbackNewData();
    }

    /**
     * Creates the fragment with its layout and TAG, stores the thread id under DETAILID as an
     * argument, and passes context and intoId to commit.
     */
    public static LeFeedBackDetailFrg buildAddFragemnt(Context context, int intoId, String id) {
        LeFeedBackDetailFrg addFragment = (LeFeedBackDetailFrg) new LeFeedBackDetailFrg().contentViewTag(R.layout.frg_feedback_detail, TAG);
        addFragment.params(DETAILID, id);
        addFragment.addArguments();
        addFragment.commit(context, intoId);
        return addFragment;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            getActivity().onBackPressed();
        } else if (id == R.id.iv_add_pic) {
            // Picking is blocked while a load or upload is showing the overlay.
            if (rl_loading != null && rl_loading.getVisibility() == View.VISIBLE) {
                return;
            }
            // Only the remaining slots may be picked. For example, with two pending images
            // maxCount is 3 - 2 = 1, and with three it is 0, so the picker is not opened.
            int maxCount;
            if (mImageList != null && mImageList.size() > 0) {
                maxCount = 3 - mImageList.size();
            } else {
                maxCount = 3;
            }
            if (maxCount == 0) {
                return;
            }
            MediaPicker.create(getActivity())
                    .setMaxPickNum(maxCount)
                    .setMediaType(3)
                    .forResult(1, 2, LeThemeManager.getInstance().isDefaultTheme());
        } else if (id == R.id.iv_reply) {
            sendMessage();
        }

    }

    /**
     * The checks run in order: network first, then total attachment size, then non-empty text. The
     * first failure shows a toast and stops before any UI state changes.
     */
    private void sendMessage() {
        if (LeNetWorkUitls.isNoNet(getContext())) {
            Toast.makeText(getContext(), getString(R.string.net_connect_error), Toast.LENGTH_SHORT).show();
            return;
        }

        if (fileParams != null && fileParams.size() > 0) {
            // Sums File.length() over every attachment. The limit 50 * 1024 * 1024 is 52,428,800
            // bytes, so two 30 MB files (62,914,560 bytes) are rejected.
            long count = 0;
            Set<Map.Entry<String, File>> entries = fileParams.entrySet();
            for (Map.Entry<String, File> entry : entries) {
                count += entry.getValue().length();
            }
            //最大50M
            if (count > 50 * 1024 * 1024) {
                Toast.makeText(getContext(), getString(R.string.feedback_file_lenth), Toast.LENGTH_SHORT).show();
                return;
            }

        }

        // The text is trimmed, so a reply made only of spaces counts as empty and is refused even
        // when attachments are pending.
        String content = et_reply_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getContext(), getString(R.string.feedback_havet_content), Toast.LENGTH_SHORT).show();
            return;
        }

        // The overlay and the disabled inputs stay in place until one of the callbacks below
        // restores them.
        rl_loading.setVisibility(View.VISIBLE);
        setViewUseState(false);

        String tm = System.currentTimeMillis() + "";
        HttpParams params = new HttpParams();
        params.put("appId", SignatureUtils.getPadAppId());
        // Eight random characters plus the millisecond timestamp make each signed request differ.
        params.put("nonce", TextCharactersUtils.getRandomString(8));
        params.put("note", content);
        params.put("qid", dataId);
        params.put("sign_type", "RSA2");
        params.put("timestamp", tm);

        // The signature is computed over the parameters already put and is added only afterwards,
        // so "sign" is not part of its own signed content.
        String signContent = SignatureUtils.getSignCheckContent(params.httpParams);
        String sign = SignatureUtils.rsa256Sign(signContent, SignatureUtils.getPadSignKey());
        params.put("sign", sign);

        // Connect and read timeouts of 60 are set on LeHttp.INIT before the multipart upload is
        // started.
        LeHttp.INIT.setConnectTimeout(60).setReadTimeout(60);
        LeHttp.multi(LeUrlPublicPath.getInstance().getFeedBackAddUrl()).params(params).multipart(fileParams)
                .execute(new LeCallBack<LeFeedBackBean>(LeFeedBackBean.class) {
                    @Override
                    public void onError(LeResponse response) {
                        super.onError(response);
                        // The view updates are posted to the UI thread. The toast is shown only
                        // while the fragment is still attached to an activity.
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

                    @Override
                    public void onSuccess(LeResponse response) {
                        super.onSuccess(response);
                        rl_loading.setVisibility(View.GONE);
                        LeFeedBackBean bean = (LeFeedBackBean) response.body();
                        // Only a message equal to "Success" counts as success. Any other message
                        // goes through onError, which restores the inputs and shows the failure
                        // toast.
                        if (bean.message.equals("Success")) {
                            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                                @Override
                                public void runSafely() {
                                    // Clears every piece of pending reply state together: picked
                                    // images, multipart files, text, send icon and the image
                                    // strip.
                                    setViewUseState(true);
                                    mImageList.clear();
                                    adapter.setImages(mImageList);
                                    fileParams.clear();
                                    et_reply_content.setText("");
                                    setSendIconState(false);
                                    rv_add_image.setVisibility(View.GONE);
                                }
                            });
                            // Reloads page 1 with isReply set, which resets paging and scrolls to
                            // the last message.
                            getData(1, false, true);
                        } else {
                            onError(response);
                        }

                    }
                });

    }

    /**
     * Locks or unlocks the reply text, the send button and the add-picture button as one group
     * during an upload.
     */
    private void setViewUseState(boolean isEnable) {
        iv_reply.setEnabled(isEnable);
        et_reply_content.setEnabled(isEnable);
        iv_add_pic.setEnabled(isEnable);
    }

    /**
     * Previews the media of a posted message. Each url becomes a MediaEntity and is sent to the
     * preview with entrance 3, which on return only sets isCheckImgBack.
     */
    @Override
    public void onItemImageClick(String[] url, int position) {
        if (rl_loading != null && rl_loading.getVisibility() == View.VISIBLE) {
            return;
        }

        // An empty or null url array still opens the preview, with an empty list.
        ArrayList<MediaEntity> list = new ArrayList<>();
        if (url != null && url.length > 0) {
            for (int i = 0; i < url.length; i++) {
                MediaEntity entity = new MediaEntity();
                String urlVale = url[i];
                // The MIME type is chosen from the url text alone. A listed video extension
                // ending it marks the entry as video, and everything else is treated as
                // PNG.
                if (isVideo(urlVale)) {
                    entity.setMimeType("video/mp4");
                } else {
                    entity.setMimeType("image/png");
                }
                entity.setPath(urlVale);
                entity.setUri(Uri.parse(urlVale));
                list.add(entity);
            }
        }

        Intent intent = new Intent(getContext(), MediaSelectedPreviewActivity.class);
        intent.putExtra("default_position", position);
        intent.putExtra("select_result", list);
        intent.putExtra("entrance", 3);
        intent.putExtra("isDefaultTheme", LeThemeManager.getInstance().isDefaultTheme());
        startActivity(intent);
    }

    /**
     * True when the url ends in one of the listed extensions, optionally followed by a query or
     * fragment. For example, "a/b.mp4?x=1" matches, while "a/b.MP4" does not, because the match is
     * case-sensitive.
     */
    private boolean isVideo(String url) {
        String reg = "\\.(mp4|flv|avi|rm|rmvb|wmv)([?#].*)?$";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(url);
        return matcher.find();
    }

    /**
     * Previews the pending attachments with entrance 2. Changes made there come back through
     * onMediaMessage with that same entrance.
     */
    @Override
    public void onItemClick(View v, int realPosition) {
        if (rl_loading != null && rl_loading.getVisibility() == View.VISIBLE) {
            return;
        }
        Intent intent = new Intent(getContext(), MediaSelectedPreviewActivity.class);
        intent.putExtra("default_position", realPosition);
        intent.putExtra("select_result", mImageList);
        intent.putExtra("entrance", 2);
        intent.putExtra("isDefaultTheme", LeThemeManager.getInstance().isDefaultTheme());
        startActivity(intent);
    }

    /**
     * Removes one pending attachment and then rebuilds fileParams from scratch. Deleting index 0
     * of three files leaves the former second and third files as attach1 and attach2.
     */
    @Override
    public void onItemDeleteClick(View v, int realPosition) {
        if (rl_loading != null && rl_loading.getVisibility() == View.VISIBLE) {
            return;
        }
        mImageList.remove(realPosition);
        adapter.setImages(mImageList);
        if (mImageList.size() > 0) {
            rv_add_image.setVisibility(View.VISIBLE);
        } else {
            // With no attachments left, the icon is greyed even if text remains, until the next
            // text change re-evaluates it.
            setSendIconState(false);
            rv_add_image.setVisibility(View.GONE);
        }
        fileParams.clear();
        for (int i = 0; i < mImageList.size(); i++) {
            fileParams.put(fils[i], new File(mImageList.get(i).getPath()));
        }
    }

    /**
     * Runs on the main thread, so it may touch views directly. Entrance 2 updates the pending
     * attachments, and entrance 3 marks a return from the message-image preview.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaMessage(EventMediaEntity entity) {
        if (entity != null && entity.getEntrance() == 2) {
            List<MediaEntity> list = entity.getList();
            if (list != null) {
                // Type 1 replaces the pending list, and any other type appends the new items to
                // it.
                if (entity.getType() == 1) {
                    mImageList.clear();
                }
                mImageList.addAll(list);
                adapter.setImages(mImageList);
                if (mImageList.size() > 0) {
                    setSendIconState(true);
                    rv_add_image.setVisibility(View.VISIBLE);
                } else {
                    rv_add_image.setVisibility(View.GONE);
                }
                fileParams.clear();
                // fils has three entries, so this loop relies on mImageList holding at most three
                // items, the limit that onClick passes to the picker.
                for (int i = 0; i < mImageList.size(); i++) {
                    fileParams.put(fils[i], new File(mImageList.get(i).getPath()));
                }
            }
        } else if (entity != null && entity.getEntrance() == 3) {
            isCheckImgBack = true;
        }
    }

    /**
     * Pulling at the top asks for the next page. With mDataTotalPages = 3, pulls request pages 2
     * and 3, and the next pull makes the counter 4 and disables pull-to-refresh.
     */
    @Override
    public void onRefresh() {
        ++mDataListPage;
        if (mDataListPage <= mDataTotalPages) {
            getData(mDataListPage, true, false);
        } else {
            sr_refresh.setRefreshing(false);
            sr_refresh.setEnabled(false);
        }
    }

    /**
     * page is the 1-based page to fetch at seven records per page. isLoadMore prepends the result
     * to the list, isReply reloads after sending, and both false means the first full load.
     */
    private void getData(final int page, final boolean isLoadMore, final boolean isReply) {
        // Only the first page shows the full overlay, because load-more already shows the swipe
        // spinner.
        if (page == 1) {
            rl_loading.setVisibility(View.VISIBLE);
        }

        String serialNumber = LeMachineHelper.getSerialNumberForPad();
        // Without a usable device serial number no request is made. The overlay is hidden and the
        // network-error toast is shown instead.
        if (TextUtils.isEmpty(serialNumber) || serialNumber.equalsIgnoreCase("unknown")) {
            if (rl_loading.getVisibility() == View.VISIBLE) {
                rl_loading.setVisibility(View.GONE);
            }
            FragmentActivity activity = getActivity();
            if (activity != null && isAdded()) {
                Toast.makeText(activity, getString(R.string.common_bad_network_two), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        HttpParams params = new HttpParams();
        params.put("appId", SignatureUtils.getPadAppId());
        params.put("current", "" + page);
        params.put("deviceNumber", serialNumber);
        params.put("id", dataId);
        params.put("size", "7");
        params.put("sign_type", "RSA2");

        // Signed the same way as the reply: over every parameter put so far, with "sign" added
        // last.
        String signContent = SignatureUtils.getSignCheckContent(params.httpParams);
        String sign = SignatureUtils.rsa256Sign(signContent, SignatureUtils.getPadSignKey());
        params.put("sign", sign);

        LeHttp.get(LeUrlPublicPath.getInstance().getNewFeedBackDetailUrl())
                .params(params)
                .execute(new LeCallBack<LeFeedBackDetailInfo>(LeFeedBackDetailInfo.class) {
                    @Override
                    public void onError(LeResponse response) {
                        super.onError(response);
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                if (rl_loading.getVisibility() == View.VISIBLE) {
                                    rl_loading.setVisibility(View.GONE);
                                }
                                if (isLoadMore) {
                                    sr_refresh.setRefreshing(false);
                                    // A failed load-more sets the counter back to page - 1, so the
                                    // next pull retries the same page.
                                    mDataListPage = page - 1;
                                }
                                FragmentActivity activity = getActivity();
                                if (activity != null && isAdded()) {
                                    Toast.makeText(activity, getString(R.string.common_bad_network_two), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }

                    @Override
                    public void onSuccess(LeResponse response) {
                        super.onSuccess(response);
                        if (response.body() != null && response.body() instanceof LeFeedBackDetailInfo) {
                            final LeFeedBackDetailInfo data = (LeFeedBackDetailInfo) response.body();
                            // The UI is updated only when the first record exists. An empty page
                            // posts nothing.
                            if (data.data != null && data.data.records.size() > 0 && data.data.records.get(0) != null) {
                                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                                    @Override
                                    public void runSafely() {
                                        if (!isLoadMore && !isReply) {
                                            rl_loading.setVisibility(View.GONE);
                                            // The fetched records replace mDataList and are
                                            // reversed before display, so they appear in the
                                            // opposite order to the server's. isBottom then
                                            // adjusts stacking once layout has settled.
                                            mDataList = data.data.records;
                                            mDataTotalPages = data.data.pages;
                                            Collections.reverse(mDataList);
                                            mAdapter.notifyData(mDataList);
                                            isBottom(rv_detail);
                                        } else if (!isLoadMore && isReply) {
                                            // After a reply the list restarts at page 1 and
                                            // pull-to-refresh is turned back on, because onRefresh
                                            // may have disabled it at the last page.
                                            mDataListPage = 1;
                                            sr_refresh.setEnabled(true);
                                            rl_loading.setVisibility(View.GONE);
                                            mDataList = data.data.records;
                                            mDataTotalPages = data.data.pages;
                                            Collections.reverse(mDataList);
                                            mAdapter.notifyData(mDataList);
                                            rv_detail.scrollToPosition(mAdapter.getItemCount() - 1);
                                        } else {
                                            // Load-more: the page is reversed the same way and
                                            // inserted at position 0, so it appears above the
                                            // messages already shown.
                                            List<LeFeedBackDetailBean> list = new ArrayList<>();
                                            list = data.data.records;
                                            Collections.reverse(list);
                                            mAdapter.addData(0, list);
                                            sr_refresh.setRefreshing(false);
                                        }
                                    }
                                });

                            }
                        }

                    }
                });
    }

    /**
     * After a delay of 200, and only if the list is idle, it sets stack-from-end to false when the
     * last item is fully visible and to true when it is not. It then passes the manager back to
     * setLayoutManager.
     */
    public void isBottom(final RecyclerView recyclerView) {
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {//判断滚动状态
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastPosition = manager.findLastCompletelyVisibleItemPosition();
                    if (lastPosition == manager.getItemCount() - 1) {
                        manager.setStackFromEnd(false);//列表在底部
                    } else {
                        manager.setStackFromEnd(true);//列表未在底部
                    }
                    recyclerView.setLayoutManager(manager);
                }
            }
        }, 200);
    }

    /**
     * Set by an entrance-3 preview event. It makes the next layout shrink skip its auto-scroll
     * once.
     */
    private boolean isCheckImgBack = false;

    /**
     * Keeps the reply bar above the keyboard on every global layout. The bottom margin is the
     * screen height minus the visible frame bottom, so a 1600 px screen with a visible bottom of
     * 1000 gets a 600 px margin.
     */
    private void resetBottom() {
        final View activityRoot = getActivity().getWindow().getDecorView();
        activityRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                activityRoot.getWindowVisibleDisplayFrame(r);
                int screenHeight = LeUI.getScreenHeight(getContext());
                int heightDifference = screenHeight - r.bottom;

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_bottom.getLayoutParams();
                params.setMargins(0, 0, 0, heightDifference);
                rl_bottom.requestLayout();
            }
        });
    }

    /**
     * Closes the soft keyboard when the configuration changes, for example on rotation.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (et_reply_content != null) {
            LeAndroidUtils.closeInputMethod(et_reply_content);
        }
    }

    /**
     * Applies the light or dark resources according to the current theme, and starts with the send
     * icon in its inactive state.
     */
    private void setTheme() {
        setSendIconState(false);
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            rl_root.setBackgroundResource(R.drawable.pad_feedback_bg);
            rl_bottom.setBackgroundResource(R.drawable.pad_feedback_bg);
            iv_add_pic.setImageResource(R.drawable.feedback_detail_add);
            iv_reply.setBackgroundResource(R.drawable.feedback_send);
            tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.pad_lable_text));
            rl_et.setBackgroundResource(R.drawable.bg_feedback_reply);
            iv_back.setImageResource(R.drawable.setting_back);
            ll_detail.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.content_bg));
            et_reply_content.setTextColor(ContextCompat.getColor(getContext(), R.color.text_content));
        } else {
            rl_root.setBackgroundResource(R.drawable.pad_feedback_bg_dark);
            rl_bottom.setBackgroundResource(R.drawable.pad_feedback_bg_dark);
            iv_add_pic.setImageResource(R.drawable.feedback_detail_add_dark);
            iv_reply.setBackgroundResource(R.drawable.feedback_send_night);
            tv_title.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            rl_et.setBackgroundResource(R.drawable.bg_feedback_reply_dark);
            iv_back.setImageResource(R.drawable.setting_back_night);
            ll_detail.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.content_bg_night));
            et_reply_content.setTextColor(ContextCompat.getColor(getContext(), R.color.text_content_night));
        }
    }

    /**
     * The active send icon is the same drawable in both themes. Only the inactive icon differs by
     * theme.
     */
    private void setSendIconState(boolean isHaveContent) {
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            if (isHaveContent) {
                iv_reply.setBackgroundResource(R.drawable.feedback_send_input);
            } else {
                iv_reply.setBackgroundResource(R.drawable.feedback_send);
            }
        } else {
            if (isHaveContent) {
                iv_reply.setBackgroundResource(R.drawable.feedback_send_input);
            } else {
                iv_reply.setBackgroundResource(R.drawable.feedback_send_night);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so picker and preview events are received
        // for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
        // Reads the thread id that buildAddFragemnt stored in the arguments.
        dataId = getArguments().getString(DETAILID);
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
}
