/*
 * Drives the browser's AI assistant: it turns the logged-in account token into an AI access token,
 * sends signed streaming chat requests and file uploads, and replays each streamed answer into a
 * chat list item one character at a time. Text comes in through initUpdateText for the first chunk
 * and updateText for later ones. The chunks wait in a shared queue until more than 50 characters
 * have arrived, or until resultFinishUpdateText is called for a shorter answer; then doShowText
 * starts one worker thread that appends characters to showText and posts them to the UI thread.
 * The stream callbacks set isStreamEnd and the cancel methods set isCancel, and together these
 * decide when the worker stops and whether the OnAnswerFinish listener fires. The token is kept in
 * LeGlobalSettings.SP_AIGC_TOKEN, and a 401 from the chat or summary endpoint fetches a new one
 * and retries once.
 */
package com.lenovo.browser.aigc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.R;
import com.lenovo.browser.aigc.adapter.AIChatMessageAdapter;
import com.lenovo.browser.aigc.bean.AiChatMessageBean;
import com.lenovo.browser.aigc.bean.AiChatRequestBean;
import com.lenovo.browser.aigc.bean.AiHistoryBean;
import com.lenovo.browser.aigc.bean.LeLAABean;
import com.lenovo.browser.aigc.bean.LeLAATokenBean;
import com.lenovo.browser.aigc.bean.LeRootBean;
import com.lenovo.browser.aigc.interfaces.LeAiRequsetListener;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeNormalDialog;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.ai.LeAiViewManager;
import com.lenovo.browser.http.HttpParams;
import com.lenovo.browser.http.LeCallBack;
import com.lenovo.browser.http.LeHttp;
import com.lenovo.browser.http.LeRequest;
import com.lenovo.browser.http.LeResponse;
import com.lenovo.browser.login.LeLoginManager;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.sign.SignatureUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Used as a process-wide singleton through getInstance. The answer-typing state below belongs to
 * the instance and there is one worker field, so only one answer is typed at a time.
 */
public class LeAIManager extends LeBasicManager {
    /**
     * The typing worker. doShowText checks whether it is alive so that a second worker is never
     * started. A new Thread is built for each run because a finished thread cannot be restarted.
     */
    private Thread thread;

    /**
     * Cleared by onRelase, so the next getInstance builds a fresh manager.
     */
    private static LeAIManager sInstance;
    /**
     * Created on first use by listToJsonString and reused after that.
     */
    private Gson mGson;
    /**
     * The limit dialog last built by showMaxLimitDialog. dissmissDialog sets it to null only if
     * the dialog was still showing.
     */
    private LeNormalDialog mNormalDialog = null;
    /**
     * Adapter of the answer being typed, bound by initUpdateText. It supplies the tip image and
     * the text view for mPositon.
     */
    private AIChatMessageAdapter mAdapter;
    /**
     * Used here only for the Glide clear when the tip image is hidden.
     */
    private Context mContext;
    /**
     * Adapter position of the answer item. Every lookup of the tip image or text view uses it.
     */
    private int mPositon;
    /**
     * Run by the typing worker after it stops, unless cancelAnswer stopped it. Each initUpdateText
     * or updateText call replaces it.
     */
    private OnAnswerFinish mFinishListener;
    /**
     * Shared by every request method, and each public entry point overwrites it. Callbacks of an
     * older request therefore report to the latest listener. getTryAgainAITalk and
     * getTryAgainFileSummary rely on an earlier call having set it.
     */
    private LeAiRequsetListener mListener;
    private OnClickMaxCover mClickMaxCover;
    /**
     * The latest chat stream request, kept so that cancelRequset can stop it. onRelase drops the
     * reference.
     */
    public LeRequest request;
    /**
     * Number of stored conversations at which checkMax reports the limit. The dialog message also
     * shows this value.
     */
    public static final int MAX_COVER_NUM = 50;
    /**
     * Message count per conversation that, together with MAX_COVER_NUM, makes checkMax report the
     * limit for a new chat. It is static but not final.
     */
    public static int LIMIT_ITEM_NUM = 500;
    private static final String TAG = "LeAIManager";

    /**
     * Typing starts once the total received text is longer than this many characters. For example,
     * chunks of 20 and 40 characters start typing on the second chunk, when the total reaches 60.
     * Shorter answers start only through resultFinishUpdateText, or when the text is one of the
     * two error strings.
     */
    private static final int OPERATE_LENGTH = 50;
    /**
     * Chunks waiting to be typed. A concurrent queue is used because callers offer chunks while
     * the worker thread polls. It rejects null, so initUpdateText and updateText must not receive
     * a null msg.
     */
    Queue<String> queue = new ConcurrentLinkedQueue<>();

    /**
     * 总文本
     */
    StringBuffer speakBuffer = new StringBuffer();

    /**
     * 显示的文本
     */
    StringBuffer showText = new StringBuffer();
    /**
     * 是否手动取消(点击终止按钮)
     */
    private boolean isHandCancel;
    /**
     * volatile 使多线程同步
     * 是否取消更新文本
     */
    private volatile boolean isCancel = true;
    /**
     * 是否因清除历史而取消
     */
    private boolean isClearHistoryCancel = false;
    /**
     * False from an answer stream's first chunk until the stream ends, so the typing thread waits
     * for the next chunk instead of finishing the answer when it has typed all it has.
     */
    private volatile boolean isStreamEnd = true;

    /**
     * True from initUpdateText until the typing worker ends.
     */
    private boolean isInit = false;
    /**
     * Set by the worker while it types one chunk and cleared afterwards. The worker loop also
     * requires it to be false.
     */
    private boolean isShowTexted;
    /**
     * True once a later chunk has arrived through updateText. It is reset by initUpdateText and
     * when the worker ends.
     */
    private boolean isAppendText = false;

    /**
     * Connect and read timeout set on LeHttp.INIT before each chat stream request.
     */
    private static final int OUT_TIME = 60;
    /**
     * Makes the one-time switch of the item into its answering state happen only for the first
     * doShowText after initUpdateText. It is cleared on the UI thread, and only once that switch
     * has run with an adapter present.
     */
    private boolean isFirstWrite = true;

    /**
     * isCancel and isStreamEnd start as true. A worker started before any text arrives would
     * therefore stop as soon as its queue is empty.
     */
    public LeAIManager() {
        isHandCancel = false;
    }

    /**
     * Starts the typing worker unless one is already running. A running worker picks up chunks
     * queued after it started, so calling this again while it types does nothing harmful.
     */
    private void doShowText() {
        if (thread != null && thread.isAlive()) {
            return;
        }
        // Before the first character appears, the tip image is hidden and its Glide load is
        // cleared, and then the adapter is told that the answer is being written. This step is
        // posted to the UI thread because it touches views.
        if (isFirstWrite) {
            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    //这里捕获所有的异常，不能让程序crash
                    try {
                        if (mAdapter != null) {
                            ImageView imageView = mAdapter.getTipImageView(mPositon);
                            if (imageView != null) {
                                imageView.setVisibility(View.GONE);
                                Glide.with(mContext).clear(imageView);
                            }
                            Log.i("bnbn", "doShowText onAIAnswering: " + mPositon);
                            //文本开始更新了
                            mAdapter.onAIAnswering(mPositon);
                            isFirstWrite = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Each character is appended to showText, the whole buffer is posted to the text view, and
        // the thread then sleeps 45 ms. A 100-character chunk therefore takes about 4.5 seconds to
        // appear.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop drains chunks queued by updateText while this thread runs, which is why
                // doShowText returns early when the thread is alive. With the queue empty it waits
                // while the stream is still open and typing is not cancelled.
                while ((queue.size() > 0 || !isStreamEnd && !isCancel) && !isShowTexted) {
                    // poll gives null when the queue is empty. That happens only while the stream
                    // is open and typing is not cancelled, and the thread then waits instead of
                    // typing.
                    String poll = queue.poll();
                    isShowTexted = true;
                    if (poll != null) {
                        for (int i = 0; i < poll.length(); i++) {
                            // After a cancel, the rest of this chunk is skipped. The outer loop
                            // still polls any later chunks, but this check drops each one before a
                            // character is appended, so the queue drains without showing more
                            // text.
                            if (isCancel) {
                                break;
                            }
                            // Takes one Java char per step. A character stored as a surrogate pair
                            // therefore appears over two steps.
                            String substring = poll.substring(i, i + 1);
                            showText.append(substring);
                            // The posted runnable reads showText when it runs, so it can show
                            // characters appended after it was posted. The text view is looked up
                            // each time, and the update is skipped when the view is null.
                            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                                @Override
                                public void runSafely() {
                                    if (getWriteTextView() != null) {
                                        getWriteTextView().setText(showText);
                                    }
                                }
                            });
                            try {
                                Thread.sleep(45);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // No chunk has arrived yet while the stream is open, so the thread checks
                        // again after 45 ms rather than spinning.
                        try {
                            Thread.sleep(45);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    isShowTexted = false;
                }
                // These resets run on the worker thread after the stream has ended and the queue is
                // empty, or after a cancel.
                // After this, getWriteIsInit() is false and getCancelState() is true until the
                // next initUpdateText or updateText.
                isCancel = true;
                isInit = false;
                isAppendText = false;
                // Only a hand cancel suppresses this callback; cancelAnswerOnNet and
                // clearHistoryCancelAnswer still let it run. The callback runs on the worker
                // thread, not the UI thread.
                if (!isHandCancel && mFinishListener != null) {
                    mFinishListener.answerFinish();
                }
            }
        });
        thread.start();
    }

    /**
     * A non-null instance is returned whatever reuse() answers. The lock is taken only when the
     * instance is null or reuse() is false, and the inner null check stops two threads from each
     * creating an instance.
     */
    public static LeAIManager getInstance() {
        if (sInstance != null&&sInstance.reuse()) {
            return sInstance;
        }
        synchronized (LeAIManager.class) {
            if (sInstance == null) {
                sInstance = new LeAIManager();
            }
        }
        return sInstance;
    }

    /**
     * A null timestamp gives a bean from the no-argument constructor. Otherwise the same value is
     * passed as both constructor arguments.
     */
    public AiChatMessageBean createAiBean(Long lastTimeStamp) {
        if (lastTimeStamp == null) {
            return new AiChatMessageBean();
        } else {
            return new AiChatMessageBean(lastTimeStamp, lastTimeStamp);
        }


    }

    /**
     * Returns null instead of throwing when the adapter is unset or cannot supply the view for
     * mPositon. The posted UI updates then skip that character.
     */
    private TextView getWriteTextView() {
        try {
            if (mAdapter != null) {
                return mAdapter.getWriteTextView(mPositon);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Begins a new answer: it binds the adapter item, clears the queue and both buffers, queues
     * msg as the first chunk and resets every cancel flag. The two error strings start typing at
     * once whatever their length. Other text waits until the total passes OPERATE_LENGTH.
     */
    public void initUpdateText(Context context, String msg, AIChatMessageAdapter adapter, int id, OnAnswerFinish finishListener) {
        Log.i("bnbn", "initUpdateText : " + msg + "  position:" + id);
        mContext = context;
        mAdapter = adapter;
        mPositon = id;
        mFinishListener = finishListener;
        queue.clear();
        speakBuffer.setLength(0);
        showText.setLength(0);
        speakBuffer.append(msg);
        queue.offer(msg);
        isCancel = false;
        isHandCancel = false;
        isClearHistoryCancel = false;
        isInit = true;
        isAppendText = false;
        isFirstWrite = true;
        if (msg.equals(context.getString(R.string.ai_error_close))
                || msg.equals(context.getString(R.string.ai_error))) {
            doShowText();
        } else if (speakBuffer.length() > OPERATE_LENGTH) {
            doShowText();
        }
    }

    /**
     * Queues a later chunk and clears the cancel flags, so a chunk that arrives after a cancel
     * makes typing resume. Once the running total passes OPERATE_LENGTH, each call invokes
     * doShowText, which does nothing while a worker is alive.
     */
    public void updateText(String msg, OnAnswerFinish finishListener) {
        Log.i("bnbn", "updateText : " + msg + " isFirstWrite:" + isFirstWrite);
        mFinishListener = finishListener;
        isAppendText = true;
        speakBuffer.append(msg);
        queue.offer(msg);
        isCancel = false;
        isHandCancel = false;
        isClearHistoryCancel = false;
        if (speakBuffer.length() > OPERATE_LENGTH) {
            doShowText();
        }
    }

    /**
     * Returns the text typed so far, trimmed. After a cancel this is the text shown on screen,
     * which can be shorter than what speakBuffer received.
     */
    public String getStopTxt() {
        return showText.toString().trim();
    }

    /**
     * Starts typing for an answer of 1 to 50 characters, which never crossed the threshold. A
     * longer answer already has a worker, and an empty one types nothing. It does nothing after a
     * hand cancel or a clear-history cancel, so a stopped answer is not replayed.
     */
    public void resultFinishUpdateText() {
        if (isHandCancel) {
            return;
        }
        if (isClearHistoryCancel) {
            return;
        }
        if (speakBuffer != null && speakBuffer.length() <= OPERATE_LENGTH && speakBuffer.length() > 0) {
            isCancel = false;
            isHandCancel = false;
            isClearHistoryCancel = false;
            Log.i("bnbn", "resultFinishUpdateText < " + OPERATE_LENGTH);
            doShowText();
        }
    }

    public boolean getWriteIsInit() {
        return isInit;
    }

    public boolean getHandCancelState() {
        return isHandCancel;
    }

    /**
     * False from initUpdateText or updateText until a cancel method runs or the worker ends.
     */
    public boolean getCancelState() {
        return isCancel;
    }

    /**
     * Stops typing at the next character and marks the stop as the user's. This suppresses the
     * finish callback and makes resultFinishUpdateText do nothing. The network request is left to
     * cancelRequset.
     */
    public void cancelAnswer() {
        isCancel = true;
        isHandCancel = true;
    }

    /**
     * Stops typing without the hand-cancel mark. The worker still runs the finish listener, and
     * resultFinishUpdateText can start typing again.
     */
    public void cancelAnswerOnNet() {
        isCancel = true;
    }

    /**
     * Stops typing and blocks resultFinishUpdateText until the next initUpdateText or updateText.
     * The finish listener still runs unless an earlier cancelAnswer set isHandCancel.
     */
    public void clearHistoryCancelAnswer() {
        isCancel = true;
        isClearHistoryCancel = true;
    }

    /**
     * Shows a prompt with the MAX_COVER_NUM limit. Confirming calls clickMaxCover and then
     * dismisses; cancelling only dismisses. Each call builds a new dialog in mNormalDialog, and
     * touches outside it are disabled after it is shown.
     */
    public void showMaxLimitDialog(Context context, OnClickMaxCover clickMaxCover) {
        mClickMaxCover = clickMaxCover;
        mNormalDialog = new LeNormalDialog(context, R.style.ChooseDialog);
        mNormalDialog.setTitle(context.getString(R.string.common_prompt))
                .setDescribe(context.getString(R.string.ai_max_cover, "" + MAX_COVER_NUM), 1)
                .setCancelTxt(context.getString(R.string.common_cancel))
                .setPositiveTxt(context.getString(R.string.ai_max_cover_ok))
                .setOnClickBottomListener(new LeNormalDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        mClickMaxCover.clickMaxCoverOk();
                        mNormalDialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        mNormalDialog.dismiss();
                    }
                });
        mNormalDialog.show();
        mNormalDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Reports whether the logged-in user's stored conversations have reached the limit. It returns
     * false when the user is not logged in, the user id is empty, there are no titles, or the
     * chosen conversation is empty. For a new chat the current conversation is checked; otherwise
     * the last title in the list is checked.
     */
    public boolean checkMax(Context context, boolean isNewChat) {
        boolean userIsLogin = LeLoginManager.getInstance().checkLenovoLogin(context);
        if (userIsLogin) {
            String userId = LeLoginManager.getInstance().getCachedlsfID();
            if (TextUtils.isEmpty(userId)) {
                return false;
            }
            List<AiHistoryBean> titles = LeAiViewManager.getInstance().getAllTitle(userId);
            if (titles != null && titles.size() > 0) {
                String id;
                List<AiChatMessageBean> chatItems;
                if (isNewChat) {
                    id = LeAiViewManager.getInstance().getAiCurrIdAndName();
                } else {
                    id = titles.get(titles.size() - 1).getTitleId();
                }
                if (TextUtils.isEmpty(id)) {
                    return false;
                }
                chatItems = LeAiViewManager.getInstance().getAllDialog(id);
                if (chatItems == null || chatItems.size() <= 0) {
                    return false;
                }

                // A last message that is not an AI reply is removed before counting. If it is the
                // only message, the title is deleted and the last remaining title's messages are
                // reloaded; otherwise only that message is deleted.
                AiChatMessageBean bean = chatItems.get(chatItems.size() - 1);
                if (!bean.isAiReply()) {
                    if (chatItems.size() == 1) {
                        if (!TextUtils.isEmpty(id)) {
                            LeAiViewManager.getInstance().deleteSingleTitle(LeLoginManager.getInstance().getCachedlsfID(), String.valueOf(bean.getId()));
                        }
                        titles = LeAiViewManager.getInstance().getAllTitle(userId);
                        if (titles != null && titles.size() > 0) {
                            id = titles.get(titles.size() - 1).getTitleId();
                            chatItems = LeAiViewManager.getInstance().getAllDialog(id);
                        }
                    } else {
                        LeAiViewManager.getInstance().deleteSingleDialog(id, bean.getId());
                        chatItems = LeAiViewManager.getInstance().getAllDialog(id);
                    }
                }

                // Titles are reloaded because a deletion above may have shortened the list. For a
                // new chat both limits must be met: 500 messages and 50 titles gives true, while
                // 499 messages gives false. For an existing chat, 50 titles alone is enough.
                titles = LeAiViewManager.getInstance().getAllTitle(userId);
                if (isNewChat) {
                    return chatItems.size() >= LIMIT_ITEM_NUM && titles.size() >= MAX_COVER_NUM;
                } else {
                    return titles.size() >= MAX_COVER_NUM;
                }
            }
        }
        return false;
    }

    /**
     * If the dialog is not showing, the reference is kept.
     */
    public void dissmissDialog() {
        if (mNormalDialog != null && mNormalDialog.isShowing()) {
            mNormalDialog.dismiss();
            mNormalDialog = null;
        }
    }

    /**
     * Dismisses the dialog, drops the stored request and clears the singleton, so the next
     * getInstance creates a new manager.
     */
    public void onRelase() {
        dissmissDialog();
        if (request != null) {
            request = null;
        }
        sInstance = null;
    }

    public interface OnClickMaxCover {
        void clickMaxCoverOk();
    }

    /**
     * Called on the typing worker thread when an answer stops, except when cancelAnswer stopped
     * it.
     */
    public interface OnAnswerFinish {
        void answerFinish();
    }

    /**
     * Exchanges the cached account token for an AI access token by sending it as the token header.
     * An empty account token fails at once without any request. Code 10000 with data stores the
     * token and calls onGetTokenSuccess. Every other reply clears the stored token and reports
     * mListener.onError.
     */
    public void getAIToken(LeAiRequsetListener leAiRequsetListener, OnGetTokenSuccess onGetTokenSuccess) {
        this.mListener = leAiRequsetListener;
        HttpParams httpParams = new HttpParams();
        String lenovoToken = LeLoginManager.getInstance().getCachedlsfToken();
        if (TextUtils.isEmpty(lenovoToken)) {
            Log.i("bnbn", "getAIToken  lenovoToken === null null");
            mListener.onError();
            return;
        }
        httpParams.put("token", lenovoToken);
        String aiUrl;
        // The phone endpoint is used only when the package name matches exactly; every other
        // package uses the pad endpoint.
        boolean isPhone = LeApplicationHelper.PACKAGE.equals("com.syteza.browser");
        if (isPhone) {
            aiUrl = LeUrlPublicPath.getInstance().getPhoneAIToken();
        } else {
            aiUrl = LeUrlPublicPath.getInstance().getPadAIToken();
        }
        LeHttp.post(aiUrl)
                .headers("token", lenovoToken)
                .execute(new LeCallBack<LeLAATokenBean>(LeLAATokenBean.class) {
                    @Override
                    public void onSuccess(LeResponse<LeLAATokenBean> response) {
                        super.onSuccess(response);
                        try {
                            LeLAATokenBean bean = response.body();
                            if (bean != null) {
                                if (bean.getCode() == 10000) {
                                    LeLAATokenBean.AccessTokenBean tokenBean = bean.getData();
                                    if (tokenBean != null) {
                                        Log.i("LeAIManager", "getAIToken Bean_Token received");
                                        LeGlobalSettings.SP_AIGC_TOKEN.setValue(tokenBean.getAccessToken());
                                        onGetTokenSuccess.getTokenSuccess(tokenBean);
                                    } else {
                                        LeGlobalSettings.SP_AIGC_TOKEN.setValue("");
                                        mListener.onError();
                                    }
                                } else {
                                    LeGlobalSettings.SP_AIGC_TOKEN.setValue("");
                                    mListener.onError();
                                }
                            } else {
                                LeGlobalSettings.SP_AIGC_TOKEN.setValue("");
                                mListener.onError();
                            }
                        } catch (Exception e) {
                            // If handling the body throws, the token is cleared and the trace
                            // printed. Neither listener is called.
                            LeGlobalSettings.SP_AIGC_TOKEN.setValue("");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(LeResponse<LeLAATokenBean> response) {
                        super.onError(response);
                        LeGlobalSettings.SP_AIGC_TOKEN.setValue("");
                        mListener.onError();
                        Log.i("LeAIManager", "getAIToken_onError");
                    }
                });
    }

    /**
     * Sends the conversation to the chat endpoint as a streamed request. An adapter with no
     * messages fails at once. Without a stored token, a token is fetched first and the request
     * continues in getTryAgainAITalk.
     */
    public void getAITalkData(AIChatMessageAdapter adapter, LeAiRequsetListener leAiRequsetListener) {
        this.mListener = leAiRequsetListener;
        if (adapter == null || adapter.getAllMessage() == null || adapter.getAllMessage().size() == 0) {
            mListener.onError();
            return;
        }

        String token = LeGlobalSettings.SP_AIGC_TOKEN.getString();
        if (TextUtils.isEmpty(token)) {
            getTryAgainTalkReplyMessage(adapter, leAiRequsetListener);
            return;
        }

        // The messages come from getPartMessage. listToJsonString then drops the last item
        // whenever there are two or more.
        String mMessages = listToJsonString(adapter.getPartMessage());
        //生成时间戳
        String timestamp = System.currentTimeMillis() + "";
        HttpParams httpParams = new HttpParams();
        httpParams.put("appId", SignatureUtils.getAIAPPID());
        httpParams.put("merchantId", SignatureUtils.getAIMERCHANTID());

        httpParams.put("messages", mMessages);
        httpParams.put("promptCode", "");
        httpParams.put("sign_type", "RSA2");
        httpParams.put("stream", "true");
        httpParams.put("timestamp", timestamp);
        httpParams.put("user", "");
        // The signature covers every parameter added so far, including the timestamp. sign must
        // therefore be added after this step, and any parameter added later would not be signed.
        String content = SignatureUtils.getSignCheckContent(httpParams.httpParams);
        String mySign = SignatureUtils.rsa256Sign(content, SignatureUtils.getAIPUBLICKEY());
        httpParams.put("sign", mySign);

        String jsonparams = JSON.toJSONString(httpParams.httpParams);
        Log.i("LeAIManager", "getAITalkData_httpParams : " + httpParams.httpParams.toString());
        // The timeouts are set on LeHttp.INIT before the request is built, so this request and
        // later ones use OUT_TIME.
        LeHttp.INIT.setConnectTimeout(OUT_TIME).setReadTimeout(OUT_TIME);
        request = LeHttp.post(LeUrlPublicPath.getInstance().getAiTalk())
                .headers("Authorization", "bearer " + token)
                .paramsJson(jsonparams);
        request.executeStream(new LeCallBack<String>(String.class) {
                    @Override
                    public void onAISuccess(String stringResponse, boolean isFinished) {
                        super.onAISuccess(stringResponse, isFinished);
                        // Each chunk marks the stream as open, so the typing worker waits for more
                        // text after emptying its queue.
                        isStreamEnd = false;
                        mListener.onSuccess(stringResponse, isFinished);
                    }

                    @Override
                    public void onAIFinish(boolean isFinished) {
                        // Lets the typing worker end once its queue is empty.
                        isStreamEnd = true;
                        mListener.onFinish(isFinished);
                    }

                    @Override
                    public void onAIError(LeResponse<String> response) {
                        super.onAIError(response);
                        try {
                            Log.i("LeAIManager", "getAITalkData_onError");
                            String body = response.body().toString();
                            if (!TextUtils.isEmpty(body)) {
                                Log.i("LeAIManager", "getAITalkData_onError body: " + body);
                                // A body that mentions a cancel or a closed socket returns with no
                                // callback. A body that mentions timeout is reported as an error
                                // without being parsed.
                                if (body.contains("CANCEL") || body.contains("Socket is closed") || body.contains("Canceled")) {
                                    return;
                                } else if (body.contains("timeout")) {
                                    mListener.onError();
                                    return;
                                }
                            }
                            Gson gson = new Gson();
                            LeRootBean bean = gson.fromJson(body, new TypeToken<LeRootBean>() {
                            }.getType());
                            if (bean != null) {
                                Log.i("LeAIManager", "getAITalkData_onError Code : " + bean.getCode() + "  bean : " + bean.toString());
                                // A 401 fetches a new token and retries once through
                                // getTryAgainAITalk. That method's error handler has no 401
                                // branch, so the retry cannot repeat.
                                if (bean.getCode() == 401) {
                                    getTryAgainTalkReplyMessage(adapter, leAiRequsetListener);
                                } else if (bean.getCode() == 500) {
                                    mListener.onError();
                                } else {
                                    mListener.onError();
                                }
                            } else {
                                mListener.onError();
                            }
                        } catch (Exception e) {
                            // A null body makes toString throw, which ends here as an error
                            // report.
                            mListener.onError();
                            e.printStackTrace();
                        }
                    }
                });

    }

    public interface OnGetTokenSuccess {
        void getTokenSuccess(LeLAATokenBean.AccessTokenBean bean);
    }

    /**
     * Fetches a token and then resends the chat with it. Token failures report to
     * leAiRequsetListener, which getAIToken stores as mListener.
     */
    public void getTryAgainTalkReplyMessage(AIChatMessageAdapter adapter, LeAiRequsetListener leAiRequsetListener) {
        getAIToken(leAiRequsetListener, new OnGetTokenSuccess() {
            @Override
            public void getTokenSuccess(LeLAATokenBean.AccessTokenBean bean) {
                getTryAgainAITalk(bean.getAccessToken(), adapter);
            }
        });
    }

    /**
     * Fetches a token and then resends the summary upload for url with it.
     */
    public void getTryAgainWebSummaryReplyMessage(String url, LeAiRequsetListener leAiRequsetListener) {
        getAIToken(leAiRequsetListener, new OnGetTokenSuccess() {
            @Override
            public void getTokenSuccess(LeLAATokenBean.AccessTokenBean bean) {
                getTryAgainFileSummary(bean.getAccessToken(), url);
            }
        });
    }

    /**
     * Sends the same signed streaming request as getAITalkData, using the given token. Validation
     * failures report to mListener, which an earlier call must have set.
     */
    public void getTryAgainAITalk(String mAccessToken, AIChatMessageAdapter adapter) {
        if (TextUtils.isEmpty(mAccessToken) || adapter == null || adapter.getAllMessage() == null || adapter.getAllMessage().size() == 0) {
            mListener.onError();
            return;
        }
        String mMessages = listToJsonString(adapter.getPartMessage());
        //生成时间戳
        String timestamp = System.currentTimeMillis() + "";
        HttpParams httpParams = new HttpParams();
        httpParams.put("appId", SignatureUtils.getAIAPPID());
        httpParams.put("merchantId", SignatureUtils.getAIMERCHANTID());

        httpParams.put("messages", mMessages);
        httpParams.put("promptCode", "");
        httpParams.put("sign_type", "RSA2");
        httpParams.put("stream", "true");
        httpParams.put("timestamp", timestamp);
        httpParams.put("user", "");
        String content = SignatureUtils.getSignCheckContent(httpParams.httpParams);
        String mySign = SignatureUtils.rsa256Sign(content, SignatureUtils.getAIPUBLICKEY());
        httpParams.put("sign", mySign);

        String jsonparams = JSON.toJSONString(httpParams.httpParams);
        Log.i("LeAIManager", "getTryAgainAITalk_httpParams : " + httpParams.httpParams.toString());
        LeHttp.INIT.setConnectTimeout(OUT_TIME).setReadTimeout(OUT_TIME);
        request = LeHttp.post(LeUrlPublicPath.getInstance().getAiTalk())
                .headers("Authorization", "bearer " + mAccessToken)
                .paramsJson(jsonparams);
        request.executeStream(new LeCallBack<String>(String.class) {
                    @Override
                    public void onAISuccess(String stringResponse, boolean isFinished) {
                        super.onAISuccess(stringResponse, isFinished);
                        isStreamEnd = false;
                        Log.i("LeAIManager", "getTryAgainAITalk Bean : " + stringResponse);
                        mListener.onSuccess(stringResponse, isFinished);
                    }

                    @Override
                    public void onAIFinish(boolean isFinished) {
                        isStreamEnd = true;
                        mListener.onFinish(isFinished);
                    }

                    @Override
                    public void onAIError(LeResponse<String> response) {
                        super.onAIError(response);
                        Log.i("LeAIManager", "getTryAgainAITalk_onError");
                        try {
                            String body = response.body().toString();
                            if (!TextUtils.isEmpty(body)) {
                                Log.i("LeAIManager", "getAITalkData_onError body: " + body);
                                // Cancel-like bodies return silently. Every other failure,
                                // including a 401 or a timeout, ends in mListener.onError.
                                if (body.contains("CANCEL") || body.contains("Socket is closed") || body.contains("Canceled")) {
                                    return;
                                }
                            }
                            Gson gson = new Gson();
                            LeRootBean bean = gson.fromJson(body, new TypeToken<LeRootBean>() {
                            }.getType());
                            if (bean != null) {
                                Log.i("LeAIManager", "getAITalkData_onError Code : " + bean.getCode() + "  bean : " + bean.toString());
                                if (bean.getCode() == 500) {
                                    mListener.onError();
                                } else {
                                    mListener.onError();
                                }
                            } else {
                                mListener.onError();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mListener.onError();
                        }
                    }
                });
    }

    /**
     * Writes url into a temporary text file and uploads it as the multipart part "file" to the
     * summary endpoint, with a signed appId, timestamp and sign_type. An empty url or a failed
     * temporary file reports an error. A missing stored token fetches one first and continues in
     * getTryAgainFileSummary.
     */
    public void getFileSummaryData(String url, LeAiRequsetListener leAiRequsetListener) {
        this.mListener = leAiRequsetListener;
        Log.i("LeAIManager", "getFileSummaryData : " + url);
        if (TextUtils.isEmpty(url)) {
            mListener.onError();
            return;
        }

        String token = LeGlobalSettings.SP_AIGC_TOKEN.getString();
        if (TextUtils.isEmpty(token)) {
            getTryAgainWebSummaryReplyMessage(url, leAiRequsetListener);
            return;
        }

        LinkedHashMap<String, File> hashMap = new LinkedHashMap<>();
        File file = creatTempFile(url);
        if (file == null) {
            mListener.onError();
            return;
        }
        hashMap.put("file", file);

        HttpParams httpParams = new HttpParams();
        httpParams.put("appId", SignatureUtils.getAIAPPID());
        //生成时间戳
        String timestamp = System.currentTimeMillis() + "";
        httpParams.put("timestamp", timestamp);
        httpParams.put("sign_type", "RSA2");
        // The signature covers only appId, timestamp and sign_type; the file part is not included.
        String content = SignatureUtils.getSignCheckContent(httpParams.httpParams);
        String mySign = SignatureUtils.rsa256Sign(content, SignatureUtils.getAIPUBLICKEY());
        httpParams.put("sign", mySign);
        LeHttp.multi(LeUrlPublicPath.getInstance().getFileSummary())
                .headers("Authorization", "bearer " + token)
                .params(httpParams)
                .multipart(hashMap)
                .execute(new LeCallBack<LeLAABean>(LeLAABean.class) {
                    @Override
                    public void onSuccess(LeResponse<LeLAABean> response) {
                        super.onSuccess(response);
                        // A null body is reported as an error.
                        LeLAABean bean = response.body();
                        if (bean != null) {
                            Log.i("LeAIManager", "getFileSummaryData Bean : " + bean.toString());
                        } else {
                            Log.i("LeAIManager", "getFileSummaryData Bean : null");
                            mListener.onError();
                        }
                    }

                    @Override
                    public void onError(LeResponse<LeLAABean> response) {
                        super.onError(response);
                        try {
                            String body = response.body().toString();
                            Log.i("LeAIManager", "getFileSummaryData_onError_body : " + body);
                            Gson gson = new Gson();
                            LeRootBean bean = gson.fromJson(body, new TypeToken<LeRootBean>() {
                            }.getType());
                            if (bean != null) {
                                Log.i("LeAIManager", "getFileSummaryData_onError" + bean.toString());
                                // A 401 fetches a new token and retries once through
                                // getTryAgainFileSummary, which reports any error without
                                // retrying.
                                if (bean.getCode() == 401) {
                                    getTryAgainWebSummaryReplyMessage(url, leAiRequsetListener);
                                } else {
                                    mListener.onError();
                                }
                            } else {
                                mListener.onError();
                            }
                        } catch (Exception e) {
                            mListener.onError();
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the same signed summary upload as getFileSummaryData, using the given token. Any
     * failure reports mListener.onError.
     */
    public void getTryAgainFileSummary(String mAccessToken, String url) {
        Log.i("LeAIManager", "getTryAgainFileSummary url :" + url);
        if (TextUtils.isEmpty(mAccessToken) || TextUtils.isEmpty(url)) {
            mListener.onError();
            return;
        }
        LinkedHashMap<String, File> hashMap = new LinkedHashMap<>();
        File file = creatTempFile(url);
        if (file == null) {
            mListener.onError();
            return;
        }
        hashMap.put("file", file);

        HttpParams httpParams = new HttpParams();
        httpParams.put("appId", SignatureUtils.getAIAPPID());
        //生成时间戳
        String timestamp = System.currentTimeMillis() + "";
        httpParams.put("timestamp", timestamp);
        httpParams.put("sign_type", "RSA2");
        String content = SignatureUtils.getSignCheckContent(httpParams.httpParams);
        String mySign = SignatureUtils.rsa256Sign(content, SignatureUtils.getAIPUBLICKEY());
        httpParams.put("sign", mySign);
        LeHttp.multi(LeUrlPublicPath.getInstance().getFileSummary())
                .headers("Authorization", "bearer " + mAccessToken)
                .params(httpParams)
                .multipart(hashMap)
                .execute(new LeCallBack<LeLAABean>(LeLAABean.class) {
                    @Override
                    public void onSuccess(LeResponse<LeLAABean> response) {
                        super.onSuccess(response);
                        LeLAABean bean = response.body();
                        if (bean != null) {
                            Log.i("LeAIManager", "getTryAgainFileSummary Bean : " + bean.toString());
                        } else {
                            Log.i("LeAIManager", "getTryAgainFileSummary Bean : null");
                            mListener.onError();
                        }
                    }

                    @Override
                    public void onError(LeResponse<LeLAABean> response) {
                        super.onError(response);
                        mListener.onError();
                    }
                });
    }

    /**
     * Cancels the latest chat stream by the chat endpoint URL. File uploads are never stored in
     * request, so they are not affected.
     */
    public void cancelRequset() {
        if (request != null) {
            request.cancelRequest(LeUrlPublicPath.getInstance().getAiTalk());
        }
    }

    /**
     * Builds the messages array for the request. It uses every item except the last when there are
     * two or more, skips items whose timestamp is 0, and maps each item to its content and the
     * role assistant or user. For example, four items with timestamps 5, 0, 7 and 8 give two
     * entries, from the first and third items. A single item is kept, an empty list gives [], and
     * a null list throws.
     */
    public String listToJsonString(List<AiChatMessageBean> list) {
        int size;
        if (list.size() > 1) {
            size = list.size() - 1;
        } else {
            size = list.size();
        }

        List<AiChatRequestBean> ret = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (list.get(i).getTimeStamp() != 0) {
                String content = list.get(i).getContent();
                String role;
                if (list.get(i).isAiReply()) {
                    role = "assistant";
                } else {
                    role = "user";
                }
                ret.add(new AiChatRequestBean(content, role));
            }
        }
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson.toJson(ret);
    }

    /**
     * Wraps the non-empty lines of a chunk into an object with a data array. With id 1 each line
     * loses its first five characters, and with id 2 it is kept whole. Any other id collects
     * nothing and returns "". For example, the lines abcde{"k":1} and abcde{"k":2} with id 1 give
     * {"data":[{"k":1}, {"k":2}]}, joined by List.toString with a comma and a space.
     */
    public String parseStreamData(String streamData, int id) {
        if (TextUtils.isEmpty(streamData)) {
            return "";
        }
        List<String> strList = new ArrayList<>();
        String result = "";
        try {
            final ByteArrayInputStream is = new ByteArrayInputStream(streamData.getBytes());
            final BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                if (!TextUtils.isEmpty(line)) {
                    if (id == 1) {
                        // Needs at least five characters. A shorter non-empty line throws
                        // StringIndexOutOfBoundsException, which the IOException handler does not
                        // catch, so it reaches the caller.
                        strList.add(line.substring(5));
                    } else if (id == 2) {
                        strList.add(line);
                    }
                }
            }
            reader.close();
            if (strList.size() > 0) {
                result = "{\"data\":" + strList.toString() + "}";
            }

        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return result.trim();
    }

    /**
     * Drops the first five characters and trims. Empty input, or input shorter than five
     * characters, gives "".
     */
    public String parseTalkData(String streamData) {
        String result = "";
        if (TextUtils.isEmpty(streamData)) {
            result = "";
        } else {
            try {
                result = streamData.substring(5);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }

        }
        return result.trim();
    }

    /**
     * Writes the url text into a new .txt file in the default temporary directory and returns that
     * file. It returns null if creating or writing fails, and every caller treats null as failure.
     */
    private File creatTempFile(String url) {
        try {
            File temp = File.createTempFile("temp", ".txt");
            BufferedWriter writer = new BufferedWriter(new FileWriter(temp));
            writer.write(url);
            writer.close();
            return temp;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uploads url as a temporary file to the creation endpoint, with the token as the raw
     * Authorization value and no bearer prefix or signature. Results and errors are only logged.
     * Empty inputs or a failed temporary file return silently.
     */
    public void getFileCreation(String mAccessToken, String url) {
        if (TextUtils.isEmpty(mAccessToken) || TextUtils.isEmpty(url)) {
            return;
        }
        LinkedHashMap<String, File> hashMap = new LinkedHashMap<>();
        File file = creatTempFile(url);
        if (file == null) {
            return;
        }
        hashMap.put("file", file);
        LeHttp.multi(LeUrlPublicPath.getInstance().getFileCreation())
                .headers("Authorization", mAccessToken)
                .multipart(hashMap)
                .execute(new LeCallBack<LeLAABean>(LeLAABean.class) {
                    @Override
                    public void onSuccess(LeResponse<LeLAABean> response) {
                        super.onSuccess(response);
                        LeLAABean bean = response.body();
                        LeLog.i(TAG, "getFileCreation Bean : " + bean);
                    }

                    @Override
                    public void onError(LeResponse<LeLAABean> response) {
                        super.onError(response);
                        LeLog.i(TAG, "getFileCreation_onError");
                    }
                });
    }

    /**
     * Follows the same pattern as getFileCreation, against the polishing endpoint.
     */
    public void getFilePolishing(String mAccessToken, String url) {
        if (TextUtils.isEmpty(mAccessToken) || TextUtils.isEmpty(url)) {
            return;
        }
        LinkedHashMap<String, File> hashMap = new LinkedHashMap<>();
        File file = creatTempFile(url);
        if (file == null) {
            return;
        }
        hashMap.put("file", file);
        LeHttp.multi(LeUrlPublicPath.getInstance().getFilePolishing())
                .headers("Authorization", mAccessToken)
                .multipart(hashMap)
                .execute(new LeCallBack<LeLAABean>(LeLAABean.class) {
                    @Override
                    public void onSuccess(LeResponse<LeLAABean> response) {
                        super.onSuccess(response);
                        LeLAABean bean = response.body();
                        LeLog.i(TAG, "getFilePolishing Bean : " + bean);
                    }

                    @Override
                    public void onError(LeResponse<LeLAABean> response) {
                        super.onError(response);
                        LeLog.i(TAG, "getFilePolishing_onError");
                    }
                });
    }

    /**
     * Follows the same pattern as getFileCreation, against the translation endpoint.
     */
    public void getFileTranslation(String mAccessToken, String url) {
        if (TextUtils.isEmpty(mAccessToken) || TextUtils.isEmpty(url)) {
            return;
        }
        LinkedHashMap<String, File> hashMap = new LinkedHashMap<>();
        File file = creatTempFile(url);
        if (file == null) {
            return;
        }
        hashMap.put("file", file);
        LeHttp.multi(LeUrlPublicPath.getInstance().getFileTranslation())
                .headers("Authorization", mAccessToken)
                .multipart(hashMap)
                .execute(new LeCallBack<LeLAABean>(LeLAABean.class) {
                    @Override
                    public void onSuccess(LeResponse<LeLAABean> response) {
                        super.onSuccess(response);
                        LeLAABean bean = response.body();
                        LeLog.i(TAG, "getFileTranslation Bean : " + bean);
                    }

                    @Override
                    public void onError(LeResponse<LeLAABean> response) {
                        super.onError(response);
                        LeLog.i(TAG, "getFileTranslation_onError");
                    }
                });
    }

    /**
     * Fetches and stores an AI token with no listener. Only code 10000 with data saves it. Every
     * failure is only logged and, unlike in getAIToken, leaves any stored token in place.
     */
    public void initAIToken() {
        HttpParams httpParams = new HttpParams();
        String lenovoToken = LeLoginManager.getInstance().getCachedlsfToken();
        if (TextUtils.isEmpty(lenovoToken)) {
            return;
        }
        httpParams.put("token", lenovoToken);
        String aiUrl;
        boolean isPhone = LeApplicationHelper.PACKAGE.equals("com.syteza.browser");
        if (isPhone) {
            aiUrl = LeUrlPublicPath.getInstance().getPhoneAIToken();
        } else {
            aiUrl = LeUrlPublicPath.getInstance().getPadAIToken();
        }
        LeHttp.post(aiUrl)
                .headers("token", lenovoToken)
                .execute(new LeCallBack<LeLAATokenBean>(LeLAATokenBean.class) {
                    @Override
                    public void onSuccess(LeResponse<LeLAATokenBean> response) {
                        super.onSuccess(response);
                        try {
                            LeLAATokenBean bean = response.body();
                            if (bean != null && bean.getCode() == 10000) {
                                LeLAATokenBean.AccessTokenBean tokenBean = bean.getData();
                                if (tokenBean != null) {
                                    Log.i("LeAIManager", "initAIToken Bean_token received");
                                    LeGlobalSettings.SP_AIGC_TOKEN.setValue(tokenBean.getAccessToken());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(LeResponse<LeLAATokenBean> response) {
                        super.onError(response);
                        Log.i("LeAIManager", "initAIToken_onError");
                    }
                });
    }
}
