/*
 * Runs a chat panel in which a signed-in user asks questions, reads streamed AI replies in a
 * RecyclerView, and keeps each conversation stored per account. A question from the send button, a
 * guide item or initData goes through sendNormalText. That adds the question, stores it with
 * createTable, appends a placeholder reply and starts the streaming request in
 * getAITalkReplyMessage. Streamed text is shown through notifyAdapterItem and
 * LeAIManager.updateText. Every ending (normal, error, stop, history switch, release) goes through
 * onAIAnswerFinish, which saves the final text and resets the buttons. answerState controls which
 * button is shown and which actions are refused, idAndName selects the stored conversation, and
 * the adapter's last item is always treated as the reply in progress.
 */
package com.lenovo.browser.aigc.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.aigc.LeAIManager;
import com.lenovo.browser.aigc.SoftKeyBroadManager;
import com.lenovo.browser.aigc.adapter.AIChatMessageAdapter;
import com.lenovo.browser.aigc.bean.AiChatMessageBean;
import com.lenovo.browser.aigc.bean.AiHistoryBean;
import com.lenovo.browser.aigc.bean.RepeatAnswerBean;
import com.lenovo.browser.aigc.interfaces.AiChatViewCallback;
import com.lenovo.browser.aigc.interfaces.LeAiRequsetListener;
import com.lenovo.browser.aigc.layoutmanager.MyLinearLayoutManager;
import com.lenovo.browser.autoua.LeUAManager;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeNormalDialog;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.eventbusmessage.EventPhoneLoginoutMessage;
import com.lenovo.browser.home.ai.IHistoryCallBack;
import com.lenovo.browser.home.ai.LeAiHistoryView;
import com.lenovo.browser.home.ai.LeAiViewManager;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePadHomeManager;
import com.lenovo.browser.home.manager.LePadHomeViewManager;
import com.lenovo.browser.home.manager.LePhoneHomeManager;
import com.lenovo.browser.login.LeLoginManager;
import com.lenovo.browser.utils.ClipBoardUtil;
import com.lenovo.browser.search.SearchUtils;
import com.lenovo.browser.search.manager.LeSearchManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Full chat screen. It implements AiChatViewCallback so the adapter and the AI manager can report
 * the thinking, answering and finished phases back here, and LeThemable so the header, input and
 * buttons are recoloured on a theme switch.
 */
public class AiChatView extends FrameLayout implements View.OnClickListener, AiChatViewCallback, LeThemable {

    /**
     * Log tag for this view's lifecycle messages; streaming details are logged under a separate
     * tag.
     */
    public static String AiChatView_TAG = "AiChatView";
    private FrameLayout mRootView;
    private RelativeLayout mContentView;
    private ImageView mIvBack, mIvHistory, mIvAdd, mIvSendText, mIvStop, mIvWebSumm;
    private LinearLayout mLlFunction, mLLWebSummary, text_input_layout;
    private TextView mTvTitle, mTvWebSummary, tv_close_title;
    private MyEditText mEtInput;
    private SoftKeyBroadManager mSoftKeyBroadManager;
    private AIChatMessageAdapter mAIChatAdapter;
    private RecyclerView mRvChat;
    private int mDefaultHeight = 0;
    /**
     * Last non-zero height of this view; onLayout copies it onto the content view's layout params.
     */
    private int maxHeight;
    /**
     * Lets only a real open/close change of the soft keyboard post a scroll, so repeated callbacks
     * of the same kind do not scroll again.
     */
    private boolean isKeyBoardShowing = false;
    private RelativeLayout rl_back, rl_colse;
    private ImageView iv_close_history, iv_close_add_new_chat, iv_close_chat;
    private View view_line;
    /**
     * Only message code handled by mHandler; it scrolls the list to its end.
     */
    private final int MSG_SCROLL_TO_BOTTOM = 5;
    private LeNormalDialog mNormalDialog;

    /**
     * Key of the open conversation in storage. It stays empty for a chat that has nothing stored
     * yet, and createTable sets it to the first question's id.
     */
    private String idAndName = "";
    private boolean isLogin = false;
    /**
     * Account id cached by the last load or store; checkLenovoID closes the panel when the cached
     * id no longer matches it.
     */
    private String lenovoId = "";

    /**
     * Question handed in through initData; creatNewChat sends it or holds it for after login, and
     * onAIAnswerFinish clears it.
     */
    private String mAskAiText = "";
    /**
     * Question bean shown to a logged-out user, which loginChange stores and answers once login
     * succeeds.
     */
    private AiChatMessageBean mAskAiTempBean = null;
    /**
     * Null while a held question still waits for login; loginChange sets it to the held bean so a
     * later login event does not ask it again.
     */
    private AiChatMessageBean mAiTempBean = null;

    /**
     * onAIThinking sets 1, onAIAnswering sets 2 and onAIAnswerFinish sets 3; initData,
     * creatNewChat, stopAI and onRelase set it back to 0.
     */
    public int answerState = 0;//0-空闲状态 1-思考 2-回答 3-回答结束
    /**
     * Set by onRelase. Together with isNewOrOpenView and isStopAI it makes an interrupted answer
     * end with the "closed" error text rather than the generic error text.
     */
    private boolean isCloseView = false;
    private boolean isStopAI = false;//是否主动停止AI
    private boolean isNewOrOpenView = false;//开启+新建状态


    /**
     * Bound to the main looper, so keyboard callbacks from any thread scroll the list on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SCROLL_TO_BOTTOM) {
                scrollToLast();
            }
        }
    };

    /**
     * Every constructor runs init, so the views, adapter and stored conversation are ready once
     * construction ends.
     */
    public AiChatView(@NonNull Context context) {
        super(context);
        init();
    }

    public AiChatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AiChatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Binds the views and wires all listeners before onThemeChanged and initData run. The adapter
     * has to exist first, because onThemeChanged refreshes it and initData fills it.
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_aigc_chat, this, true);
        mRootView = (FrameLayout) findViewById(R.id.fl_root);
        mContentView = (RelativeLayout) findViewById(R.id.rl_content);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_colse = (RelativeLayout) findViewById(R.id.rl_colse);
        rl_colse.setOnClickListener(this);
        tv_close_title = (TextView) findViewById(R.id.tv_close_title);
        iv_close_history = (ImageView) findViewById(R.id.iv_close_history);
        iv_close_history.setOnClickListener(this);
        iv_close_add_new_chat = (ImageView) findViewById(R.id.iv_close_add_new_chat);
        iv_close_add_new_chat.setOnClickListener(this);
        iv_close_chat = (ImageView) findViewById(R.id.iv_close_chat);
        iv_close_chat.setOnClickListener(this);
        view_line = findViewById(R.id.view_line);

        // The back button and title come from another module's resource class, so their ids differ
        // from this module's R ids.
        mIvBack = (ImageView) findViewById(com.lenovo.lsf.lenovoid.R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(com.lenovo.lsf.lenovoid.R.id.tv_title);
        mIvHistory = (ImageView) findViewById(R.id.iv_history);
        mIvHistory.setOnClickListener(this);
        mIvAdd = (ImageView) findViewById(R.id.iv_add_new_chat);
        mIvAdd.setOnClickListener(this);
        mRvChat = (RecyclerView) findViewById(R.id.rv_chat);
        mLlFunction = (LinearLayout) findViewById(R.id.ll_function);
        mLLWebSummary = (LinearLayout) findViewById(R.id.ll_web_summary);
        mIvWebSumm = (ImageView) findViewById(R.id.iv_web_summ_ic);
        mTvWebSummary = (TextView) findViewById(R.id.tv_web_summary);
        mTvWebSummary.setOnClickListener(this);
        mEtInput = (MyEditText) findViewById(R.id.et_input);
        mIvSendText = (ImageView) findViewById(R.id.iv_send_text);
        mIvSendText.setOnClickListener(this);
        mIvStop = (ImageView) findViewById(R.id.iv_stop_answer);
        mIvStop.setOnClickListener(this);
        text_input_layout = (LinearLayout) findViewById(R.id.text_input_layout);

        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(getContext());
        mRvChat.setLayoutManager(linearLayoutManager);
        mAIChatAdapter = new AIChatMessageAdapter(getContext(), mRvChat, this);
        mRvChat.setAdapter(mAIChatAdapter);

        // The keyboard listener only posts a scroll to the end, so the newest message stays
        // visible above the keyboard.
        mSoftKeyBroadManager = new SoftKeyBroadManager(getContext());
        mSoftKeyBroadManager.addSoftKeyboardStateListener(new SoftKeyBroadManager.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {
                if (!isKeyBoardShowing) {
                    isKeyBoardShowing = true;
                    mHandler.sendEmptyMessage(MSG_SCROLL_TO_BOTTOM);
                }
            }

            @Override
            public void onSoftKeyboardClosed() {
                if (isKeyBoardShowing) {
                    isKeyBoardShowing = false;
                    mHandler.sendEmptyMessage(MSG_SCROLL_TO_BOTTOM);
                }
            }
        });

        // Normal completion reported by the adapter goes through the same finish path as the
        // stream with no error, which stores the reply.
        mAIChatAdapter.setOnAnswerFinishListener(new AIChatMessageAdapter.OnAnswerFinish() {
            @Override
            public void answerFinish(long id) {
                onAIAnswerFinish(id, true, false);
            }
        });

        // Runs once at build time to apply the current theme colours; it also calls
        // setSendBtnState with the still-empty input.
        onThemeChanged();

        setEditText();

        if (mAIChatAdapter != null) {
            mAIChatAdapter.setOnClickFunListener(new AIChatMessageAdapter.OnClickAnswerFun() {
                @Override
                public void onCopy(RepeatAnswerBean repeatAnswerBean) {
                    String toast;
                    // Copies the selected repeat version of an answer and reports success or
                    // failure with a toast.
                    boolean isFinish = ClipBoardUtil.copyStr(getContext(), repeatAnswerBean.getReContent());
                    if (isFinish) {
                        toast = getContext().getString(R.string.translate_copy_toast);
                    } else {
                        toast = getContext().getString(R.string.search_copy_faile_toast);
                    }
                    LeAiViewManager.getInstance().showAiToast(getContext(), toast);
                    LeStatisticsManager.noParamStatistics("result_copy_click", "ai_assistant");
                }

                @Override
                public void onRepeat(AiChatMessageBean bean) {
                    // A bean allows at most 5 stored versions. With 4 versions a repeat is
                    // started, and with 5 only a limit toast is shown. Statistics are recorded in
                    // both cases, but not when the request is refused for an answer in progress.
                    if (bean.getRepeatList() != null) {
                        if (bean.getRepeatList().size() < 5) {
                            if (answerState == 1 || answerState == 2) {
                                LeAiViewManager.getInstance().showAiToast(getContext(), getContext().getString(R.string.answering_can_not_operate));
                                return;
                            } else {
                                onRepeatAnswer(bean);
                            }
                        } else {
                            LeAiViewManager.getInstance().showAiToast(getContext(), getContext().getString(R.string.ai_repeat_limit));
                        }
                    }
                    LeStatisticsManager.noParamStatistics("result_repeat_click", "ai_assistant");
                }

                @Override
                public void onLike(AiChatMessageBean bean, int pos) {

                }

                @Override
                public void onUnLike(AiChatMessageBean bean, int pos) {

                }
            });
            mAIChatAdapter.setOnClickLoginItem(new AIChatMessageAdapter.OnClickLoginItem() {
                @Override
                public void onClickLogin() {
                    EventBus.getDefault().post(new EventPhoneLoginoutMessage(1));
                    LeStatisticsManager.noParamStatistics("ai_login_click", "ai_assistant");
                }
            });
            mAIChatAdapter.setOnClickGuideItem(new AIChatMessageAdapter.OnClickGuideItem() {
                @Override
                public void onClick(String guideTxt) {
                    LeStatisticsManager.noParamStatistics("chat_guide_issue_click", "ai_assistant");
                    if (!LeLoginManager.getInstance().checkLenovoLogin(getContext())) {
                        showLoginRemindDialog();
                    } else if (answerState == 1 || answerState == 2) {
                        Toast.makeText(getContext(), getContext().getString(R.string.ai_ask_error), Toast.LENGTH_SHORT).show();
                    } else {
                        sendNormalText(guideTxt);
                    }
                }
            });
            mAIChatAdapter.setOnClickWebItem(new AIChatMessageAdapter.OnClickWebItem() {
                @Override
                public void onClickWeb(AiChatMessageBean bean) {
                    String mWebUrl = bean.getContent();
                    // The default web URL or default web title string means "no real page", so the
                    // target becomes about:blank, which is routed to the home page.
                    if (bean.getContent().equals(getContext().getString(R.string.ai_web_url)) || bean.getWebTitle().equals(getContext().getString(R.string.ai_web_title))) {
                        mWebUrl = "about:blank";
                    }
                    // Pads and phones use different home and navigation managers.
                    if (LeApplicationHelper.isDevicePad()) {
                        if (mWebUrl.equals("about:blank")) {
                            LePadHomeManager.getInstance().padWebViewGoHome();
                        } else {
                            SearchUtils.navigate(getContext(), mWebUrl);
                        }
                    } else {
                        if (mWebUrl.equals("about:blank")) {
                            LePhoneHomeManager.getInstance().webViewGoHome();
                        } else {
                            LeSearchManager.getInstance().navigate(mWebUrl, false, "", 0, false);
                        }
                        // On a phone in portrait the panel covers the page, so it closes after
                        // navigating.
                        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            LeAiViewManager.getInstance().closeAiView();
                        }
                    }
                }
            });
            mAIChatAdapter.setOnClickNextOrPreviousListener(new AIChatMessageAdapter.OnClickNextOrPrevious() {
                @Override
                public void clickNextOrPrevious(long id, int pos) {
                    // Moves the list to the position the adapter chose for the next or previous
                    // repeat version.
                    mRvChat.scrollToPosition(pos);
                }
            });
        }

        // Starts with the login-dependent hint and, with answerState 0 and empty text, the
        // disabled send icon (state 2 in setSendBtnState).
        setEtInputHint();
        setSendBtnState("");
        // Loads the latest stored conversation, or starts a new chat, with no question handed in.
        initData("");
    }

    /**
     * Resets the flags, refreshes the header for the current orientation, then picks what to show.
     * A logged-in user with a question sends it at once and returns before the input is cleared
     * and the observer is registered. Otherwise the newest stored title is reopened, or a new chat
     * starts when there is none, it is full or it is empty. A logged-out user always gets a new
     * chat.
     */
    public void initData(String askAIText) {
        isCloseView = false;
        isStopAI = false;
        answerState = 0;
        onConfigurationChanged();
        mAskAiText = askAIText;
        if (LeLoginManager.getInstance().checkLenovoLogin(getContext())) {
            if (!TextUtils.isEmpty(mAskAiText)) {
                sendText(askAIText);//登录时发送文字请求
                return;
            }
            lenovoId = LeLoginManager.getInstance().getCachedlsfID();
            isLogin = true;
            // The last entry of the title list is taken as the most recent conversation.
            List<AiHistoryBean> titleList = LeAiViewManager.getInstance().getAllTitle(lenovoId);
            if (titleList != null && titleList.size() > 0) {
                idAndName = titleList.get(titleList.size() - 1).getTitleId();
                List<AiChatMessageBean> aiDialog = LeAiViewManager.getInstance().getAllDialog(idAndName);
                if (aiDialog != null && aiDialog.size() > 0) {
                    // If the interrupted question was the only item, the whole title is deleted
                    // and the previous title is opened instead, with a new chat when no title is
                    // left. Otherwise only that trailing item is removed.
                    if (!aiDialog.get(aiDialog.size() - 1).isAiReply()) {//上一次对话存在ID但数据存储到中途未完成 清除本轮数据并修改标题列表
                        AiChatMessageBean deleteBean = aiDialog.get(aiDialog.size() - 1);
                        if (aiDialog.size() == 1) {
                            lenovoId = LeLoginManager.getInstance().getCachedlsfID();
                            LeAiViewManager.getInstance().deleteSingleTitle(lenovoId, String.valueOf(deleteBean.getId()));
                            List<AiHistoryBean> newTitleList = LeAiViewManager.getInstance().getAllTitle(lenovoId);
                            if (newTitleList != null && newTitleList.size() > 0) {
                                idAndName = newTitleList.get(newTitleList.size() - 1).getTitleId();
                                aiDialog = LeAiViewManager.getInstance().getAllDialog(idAndName);
                            } else {
                                creatNewChat();
                                return;
                            }
                        } else {
                            LeAiViewManager.getInstance().deleteSingleDialog(idAndName, deleteBean.getId());
                            aiDialog = LeAiViewManager.getInstance().getAllDialog(idAndName);
                        }
                    }
                    // A conversation at or above LIMIT_ITEM_NUM items is not reopened. For
                    // example, with a limit of 20, a stored dialog of 20 items starts a new chat,
                    // and one of 19 is shown and scrolled to its end.
                    if (aiDialog.size() >= LeAIManager.LIMIT_ITEM_NUM || aiDialog.size() == 0) {
                        creatNewChat();
                    } else {
                        mAIChatAdapter.notifyInitData(aiDialog, idAndName);
                        mRvChat.scrollToPosition(mAIChatAdapter.getItemCount() - 1);
                        if (!TextUtils.isEmpty(askAIText)) {
                            sendText(askAIText);
                        }
                    }
                } else {
                    creatNewChat();
                }
            } else {
                creatNewChat();
            }
        } else {
            isLogin = false;
            creatNewChat();
        }
        // Clears any text left from an earlier session before the hint is set again.
        if (mEtInput != null) {
            mEtInput.setText("");
        }
        setEtInputHint();//未登录-点击输入弹登录框

        // Starts listening for login changes; onRelase removes this observer.
        registerObserver();
    }

    /**
     * Shows an empty list with idAndName set to "" so the next question opens a new stored
     * conversation. Logged-in: a guide item, or the held question sent at once. Logged-out: guide
     * plus login item type 1, or the held question shown unsent plus login item type 2, which
     * loginChange answers after login.
     */
    public void creatNewChat() {
        answerState = 0;
        mEtInput.setText("");
        LeControlCenter.getInstance().hideInput();
        idAndName = "";
        setSendBtnState("");
        List<AiChatMessageBean> emptyList = new ArrayList<>();
        mAIChatAdapter.notifyInitData(emptyList, idAndName);
        if (isLogin) {
            if (TextUtils.isEmpty(mAskAiText)) {
                addGuide();
            } else {
                sendText(mAskAiText);
            }
            LeStatisticsManager.noParamStatistics("chat_new", "ai_assistant");
        } else {
            if (TextUtils.isEmpty(mAskAiText)) {
                addGuide();
                addLogin(1);
            } else {
                sendAskAIText(mAskAiText);
                addLogin(2);
            }
        }
    }

    /**
     * Id of the adapter's last item, which is the reply being produced, or 0 when the list is
     * empty.
     */
    private long getCurrentAnswerId() {
        if (mAIChatAdapter != null && mAIChatAdapter.getItemCount() - 1 > -1) {
            AiChatMessageBean lastData = mAIChatAdapter.getChatMessageBean(mAIChatAdapter.getItemCount() - 1);
            return lastData.getId();
        }
        return 0;
    }

    /**
     * History is refused while a reply is thinking or streaming, so switching conversations cannot
     * break an answer in progress.
     */
    private void onClickHistory() {
        if (answerState == 1 || answerState == 2) {
            LeAiViewManager.getInstance().showAiToast(getContext(), getContext().getString(R.string.answering_can_not_operate));
        } else {
            if (LeLoginManager.getInstance().checkLenovoLogin(getContext())) {
                LeAiViewManager.getInstance().showHistoryView(idAndName);
            } else {
                showLoginRemindDialog();
            }
            LeStatisticsManager.trackEvent("history_button_click", "ai_assistant", "", 0, null);
        }
    }

    /**
     * History overlay, created on first use and then reused.
     */
    private LeAiHistoryView mHistoryView;

    /** The id of the conversation shown ("" for a new one). */
    public String getCurrIdAndName() {
        return idAndName;
    }

    /** Shows the conversation list over the chat, with currIdAndName marked as the open one. */
    public void showHistoryView(String currIdAndName) {
        // Added once as a full-size child on top of the chat; later calls only show it again with
        // the current conversation marked.
        if (mHistoryView == null) {
            mHistoryView = new LeAiHistoryView(getContext());
            mHistoryView.setClickCallBack(new IHistoryCallBack() {
                @Override
                public void onCreateNew() {
                    creatNewChat();
                }

                @Override
                public void onItemClick(AiHistoryBean bean, boolean isCurrent) {
                    onHistoryClick(bean, isCurrent);
                }

                @Override
                public void onDeleteCurrChat() {
                    // Deleting the open conversation stops any answer in progress, ending it
                    // through onAIAnswerFinish.
                    clearHistory(false);
                }
            });
            addView(mHistoryView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mHistoryView.show(currIdAndName);
    }

    /**
     * Opening the chat that is already shown does nothing. Otherwise the flag makes an interrupted
     * answer end with the "closed" text, clearHistory stops it, and 20 ms later the chosen dialog
     * is loaded and the input and buttons are reset.
     */
    public void onHistoryClick(AiHistoryBean historyBean, boolean isCurrentChat) {
        if (isCurrentChat)
            return;
        isNewOrOpenView = true;
        clearHistory(false);
        if (!LeApplicationHelper.isDevicePad())
            LeHomeManager.getInstance().setPhoneAISysUI();
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                if (historyBean != null) {
                    idAndName = historyBean.getTitleId();
                    List<AiChatMessageBean> aiDialog = LeAiViewManager.getInstance().getAllDialog(idAndName);
                    if (aiDialog != null && aiDialog.size() > 0) {
                        // Drops a trailing question that never got a stored reply, as initData
                        // does, so the reopened dialog ends on a reply.
                        AiChatMessageBean deleteBean = aiDialog.get(aiDialog.size() - 1);
                        if (!deleteBean.isAiReply()) {
                            LeAiViewManager.getInstance().deleteSingleDialog(idAndName, deleteBean.getId());
                            aiDialog = LeAiViewManager.getInstance().getAllDialog(idAndName);
                        }
                    }
                    mAIChatAdapter.notifyInitData(aiDialog, idAndName);
                    mRvChat.scrollToPosition(mAIChatAdapter.getItemCount() - 1);

                    answerState = 0;
                    mEtInput.setText("");
                    LeControlCenter.getInstance().hideInput();
                    setSendBtnState("");
                }
            }
        }, 20);
    }

    /**
     * The adapter receives the conversation key with each message, and the list jumps to the new
     * end.
     */
    private void addMessage(AiChatMessageBean msg) {
        if (mAIChatAdapter != null) {
            mAIChatAdapter.addMessage(msg, idAndName);
            scrollToLast();
        }
    }

    /**
     * Scrolls by the remaining distance, found as total scroll range minus current offset. For
     * example, range 3000 and offset 1200 give scrollBy(0, 1800); RecyclerView stops at the last
     * item.
     */
    @Override
    public void scrollToLast() {
        if (mRvChat != null) {
            int offsetY = mRvChat.computeVerticalScrollRange();
            int height = mRvChat.getHeight();
            int oldOffest = mRvChat.computeVerticalScrollOffset();
            mRvChat.scrollBy(0, offsetY - oldOffest);
        }
    }

    /**
     * Only shows the question. It is neither stored nor requested here, and clearing mAiTempBean
     * marks it as waiting for loginChange.
     */
    public void sendAskAIText(String ask) {
        long idAndTime = System.currentTimeMillis();
        mAskAiTempBean = LeAIManager.getInstance().createAiBean(idAndTime);
        mAskAiTempBean.setViewType(1);
        mAskAiTempBean.setAiReply(false);
        mAskAiTempBean.setProblemTxt(ask);
        mAskAiTempBean.setContent(ask);
        addMessage(mAskAiTempBean);
        mAiTempBean = null;
        LeStatisticsManager.noParamStatistics("chat_issue_model_show", "ai_assistant");
    }


    /**
     * Handles the login-change event. After a login with a question still waiting, the login item
     * is removed, the hint restored, and the held question stored and answered. A logout closes
     * the panel.
     */
    private void loginChange() {
        if (LeLoginManager.getInstance().checkLenovoLogin(getContext())) {
            isLogin = true;
            if (mAiTempBean == null) {//登录成功进行自动问
                // Runs the login manager's id-based login with the main activity, without showing
                // it as a forced login.
                LeLoginManager.getInstance().loginByLenovoId(LeMainActivity.sInstance, false);
                if (loginBean != null && mAIChatAdapter != null) {
                    mAIChatAdapter.removeMessage(loginBean);
                }
                setEtInputHint();
                if (!TextUtils.isEmpty(mAskAiText)) {//登录成功进行自动问
                    // The question can be stored now because a cached account id exists after
                    // login.
                    createTable(mAskAiTempBean);
                    if (mAIChatAdapter != null) {
                        mAIChatAdapter.notifyPreviousUI();
                        addNormalReply(mAIChatAdapter, mAskAiTempBean.getContent());
                    }
                    // Marks the held question as asked, so a repeated login event does not ask it
                    // again.
                    mAiTempBean = mAskAiTempBean;
                }
            }
        } else {
            isLogin = false;
            LeAiViewManager.getInstance().closeAiView();
        }
    }

    /**
     * Login prompt item added most recently, so loginChange can remove it from the list.
     */
    private AiChatMessageBean loginBean;

    /**
     * Type 1 (no held question) gives view type 5, and any other value gives 6, the variant shown
     * under a held question.
     */
    public void addLogin(int viewType) {
        loginBean = LeAIManager.getInstance().createAiBean(null);
        if (loginBean != null) {
            if (viewType == 1) {
                loginBean.setViewType(5);
            } else {
                loginBean.setViewType(6);
            }
            loginBean.setAiReply(true);
            addMessage(loginBean);
        }
        LeStatisticsManager.noParamStatistics("ai_login_show", "ai_assistant");
    }

    /**
     * Adds the guide item (view type 0) as an AI-side message whose entries send guide questions.
     */
    public void addGuide() {
        AiChatMessageBean bean = LeAIManager.getInstance().createAiBean(null);
        if (bean != null) {
            bean.setViewType(0);
            bean.setAiReply(true);
            addMessage(bean);
        }
        LeStatisticsManager.noParamStatistics("chat_guide_issue_show", "ai_assistant");
    }

    /**
     * Wires the input box: the IME Done key, the focus and tap login checks, the send-button
     * refresh and the length warning.
     */
    private void setEditText() {
        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done action only hides the keyboard and consumes the event; sending needs
                // the send button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    LeControlCenter.getInstance().hideInput();
                    return true;
                }
                return false;
            }
        });
        // Focus and tap both open the login dialog for a logged-out user. Tap matters because
        // setEtInputHint makes the box unfocusable then.
        mEtInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!LeLoginManager.getInstance().checkLenovoLogin(getContext())) {
                    if (hasFocus)
                        showLoginRemindDialog();
                }
                if (hasFocus)
                    LeStatisticsManager.noParamStatistics("chat_input_box_click", "ai_assistant");
            }
        });
        mEtInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LeLoginManager.getInstance().checkLenovoLogin(getContext())) {
                    showLoginRemindDialog();
                }
                LeStatisticsManager.noParamStatistics("chat_input_box_click", "ai_assistant");
            }
        });
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button follows the trimmed text, so input made only of spaces leaves
                // sending disabled. The length toast shows on every change while the trimmed text
                // is 2000 characters or longer.
                String inputTxt = s.toString().trim();
                setSendBtnState(inputTxt);
                if (inputTxt.length() >= 2000) {
                    Toast.makeText(getContext(), getContext().getString(R.string.ai_input_txt_length), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * A logged-out user sees a hint with a coloured login phrase, and the box cannot take focus,
     * so a tap only opens the login dialog.
     */
    private void setEtInputHint() {
        if (!LeLoginManager.getInstance().checkLenovoLogin(getContext())) {
            SpannableStringBuilder claim = LeUI.getStyleColor(getContext(), getContext().getString(R.string.ai_input_login_hint), getContext().getString(R.string.user_login), R.color.ai_login, false);
            mEtInput.setHint(claim);
            mEtInput.setFocusable(false);
            mEtInput.setFocusableInTouchMode(false);
        } else {
            mEtInput.setHint(getContext().getString(R.string.ai_input_hint));
            mEtInput.setFocusable(true);
            mEtInput.setFocusableInTouchMode(true);
        }
    }

    /**
     * Posted to the UI thread and reads answerState when it runs. For example, "hi" with state 0
     * or 3 gives a clickable send (1), empty text gives a disabled send (2), state 2 gives a
     * clickable stop (3), and state 1 gives a disabled stop (4) whatever the text is.
     */
    private void setSendBtnState(String inputTxt) {
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                int currentState = 0;
                if (TextUtils.isEmpty(inputTxt)) {
                    if (answerState == 0 || answerState == 3) {
                        currentState = 2;
                    } else if (answerState == 1) {
                        currentState = 4;
                    } else if (answerState == 2) {
                        currentState = 3;
                    }
                } else {
                    if (answerState == 0 || answerState == 3) {
                        currentState = 1;
                    } else if (answerState == 1) {
                        currentState = 4;
                    } else if (answerState == 2) {
                        currentState = 3;
                    }
                }
                if (currentState == 1) {//松开发送状态
                    mIvSendText.setClickable(true);
                    mIvSendText.setVisibility(View.VISIBLE);
                    mIvSendText.setImageResource(R.drawable.ai_send);
                    mIvStop.setVisibility(View.GONE);
                } else if (currentState == 2) {//发送无效状态
                    mIvSendText.setClickable(false);
                    mIvSendText.setVisibility(View.VISIBLE);
                    mIvSendText.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(), "ai_send_invalid"));
                    mIvStop.setVisibility(View.GONE);
                } else if (currentState == 3) {//停止回答状态
                    mIvStop.setClickable(true);
                    mIvStop.setVisibility(View.VISIBLE);
                    mIvStop.setImageResource(R.drawable.ai_stop_answer);
                    mIvSendText.setVisibility(View.GONE);
                } else if (currentState == 4) {//停止回答状态-无效
                    mIvStop.setClickable(false);
                    mIvStop.setVisibility(View.VISIBLE);
                    mIvStop.setImageResource(R.drawable.ai_stop_answer_invalid);
                    mIvSendText.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Empty input is ignored. After a send the box is cleared and the keyboard hidden.
     */
    private void sendText(String inputText) {
        if (TextUtils.isEmpty(inputText)) {
            return;
        }
        sendNormalText(inputText);
        mEtInput.setText("");
        LeControlCenter.getInstance().hideInput();
    }

    /**
     * Refused with a toast while a reply is thinking or streaming. Otherwise a question bean keyed
     * by the current millisecond time is added and stored, earlier items are refreshed, and a
     * reply is requested.
     */
    public void sendNormalText(String inputText) {
        Log.i("bnbn", "sendNormalText :" + inputText);
        isNewOrOpenView = false;
        if (answerState == 1 || answerState == 2) {
            Toast.makeText(getContext(), getContext().getString(R.string.ai_ask_error), Toast.LENGTH_SHORT).show();
        } else {
            long idAndTime = System.currentTimeMillis();
            AiChatMessageBean question = LeAIManager.getInstance().createAiBean(idAndTime);
            question.setViewType(1);
            question.setAiReply(false);
            question.setProblemTxt(inputText);
            question.setContent(inputText);
            addMessage(question);
            createTable(question);
            if (mAIChatAdapter != null) {
                mAIChatAdapter.notifyPreviousUI();
                addNormalReply(mAIChatAdapter, inputText);
            }
        }
    }


    /**
     * The first stored question's id becomes the conversation key. Title and dialog rows are
     * written only when a cached account id exists, and the title is set from this question's
     * text.
     */
    private void createTable(AiChatMessageBean question) {
        if (question != null) {
            if (TextUtils.isEmpty(idAndName)) {
                idAndName = String.valueOf(question.getId());
            }
            lenovoId = LeLoginManager.getInstance().getCachedlsfID();
            if (!TextUtils.isEmpty(lenovoId)) {
                LeAiViewManager.getInstance().insertOrUpdateTitle(lenovoId, question.getContent(), idAndName);
                LeAiViewManager.getInstance().insertDialog(idAndName, question, question.getId());
            }
        }
    }

    /**
     * Adds an empty reply bean keyed by its own millisecond time, with its first repeat version
     * recorded before display. It then enters the thinking state and starts the stream for it.
     */
    private void addNormalReply(AIChatMessageAdapter adapter, String txt) {
        long idAndTime = System.currentTimeMillis();
        AiChatMessageBean reply = LeAIManager.getInstance().createAiBean(idAndTime);
        reply.setViewType(2);
        reply.setAiReply(true);
        reply.setAnswer(false);
        reply.setAnswerDone(false);
        reply.setProblemTxt(txt);
        reply.setRepeat(false);
        addRepeatAnswer(reply);
        addMessage(reply);
        onAIThinking(idAndTime);
        getAITalkReplyMessage(idAndTime, adapter);
    }

    /**
     * Closes the panel when the cached account id differs from the one this view last loaded or
     * stored under.
     */
    public void checkLenovoID() {
        if (!LeLoginManager.getInstance().getCachedlsfID().equals(lenovoId)) {
            LeAiViewManager.getInstance().closeAiView();
        }
    }

    /**
     * True until the first streamed chunk of the current request arrives.
     */
    private boolean getStearmFistResult;
    private StringBuilder writeTxtData = new StringBuilder();//用于界面存储的 string
    private StringBuilder writeTxtSecondData = new StringBuilder();//用于二次写入 stringBuilder
    /**
     * needClear flag from the most recent chunk; notifyAdapterItem copies it onto the finished
     * reply.
     */
    private boolean mNeedClearHistory = false;

    /**
     * Resets the buffers and flags before each request. writeTxtData collects every chunk and
     * holds the full text. The first chunk is shown at once, and later chunks gather in
     * writeTxtSecondData, which is flushed to writeText only while the manager's writer is ready.
     * For chunks "A", "B", "C" with the writer ready only at "C", "A" is shown and then "BC" is
     * written.
     */
    private void getAITalkReplyMessage(long id, AIChatMessageAdapter adapter) {
        isStopAI = false;
        mNeedClearHistory = false;
        getStearmFistResult = true;
        writeTxtData.setLength(0);
        writeTxtSecondData.setLength(0);
        Log.i(AiChatView_TAG, "getAITalkReplyMessage");
        LeAIManager.getInstance().getAITalkData(adapter, new LeAiRequsetListener() {
            @Override
            public void onSuccess(Object object, boolean needClear) {
                try {
                    if (object instanceof String) {
                        mNeedClearHistory = needClear;
                        String resultTxt = object.toString();
                        writeTxtData.append(resultTxt);
                        Log.i("bnbn", "addReplyMessage onSuccess : " + resultTxt + "  getStearmFistResult:" + getStearmFistResult);
                        if (getStearmFistResult) {//第一次请求返回成功
                            Log.i("bnbn", "addReplyMessage onSuccess notifyAdapterItem First");
                            getStearmFistResult = false;
                            notifyAdapterItem(resultTxt, false, "");
                            LeStatisticsManager.noParamStatistics("chat_send_success", "ai_assistant");
                        } else {//第二次及以后的返回
                            boolean isStableWriteText = LeAIManager.getInstance().getWriteIsInit();
                            if (isStableWriteText) {//写入已初始化时重置二次写入内容
                                writeTxtSecondData.append(resultTxt);
                                Log.i("bnbn", "addReplyMessage onSuccess init_true : " + writeTxtSecondData.toString());
                            } else {
                                writeTxtSecondData.append(resultTxt);
                                Log.i("bnbn", "addReplyMessage onSuccess init_false : " + writeTxtSecondData.toString());
                            }

                            if (isStableWriteText) {
                                Log.i("bnbn", "addReplyMessage onSuccess writeText : " + writeTxtSecondData.toString());
                                writeText(writeTxtSecondData.toString());
                                writeTxtSecondData.setLength(0);
                            }
                        }
                    }
                } catch (Exception e) {
                    onAIAnswerFinish(id, true, true);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                Log.i(AiChatView_TAG, "addReplyMessage onError");
                onAIAnswerFinish(id, true, true);
                if (mAIChatAdapter != null) {
                    mAIChatAdapter.checkErrorDataPositon();
                }
            }

            @Override
            public void onFinish(boolean isError) {
                Log.i("bnbn", "addReplyMessageOnFinish  isError :" + isError);
                // A finish without error lets the manager write the rest of its buffered text.
                if (!isError)
                    LeAIManager.getInstance().resultFinishUpdateText();
            }
        });
    }

    /**
     * Hands text to the manager's writer on the UI thread. When the writer has finished, the
     * answer ends through onAIAnswerFinish with the last item's id.
     */
    private void writeText(String result) {
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                if (!TextUtils.isEmpty(result)) {
                    LeAIManager.getInstance().updateText(result, new LeAIManager.OnAnswerFinish() {
                        @Override
                        public void answerFinish() {//写完文本时候回调
                            AiChatMessageBean currentBean = getCurrentBean();
                            if (currentBean != null) {
                                onAIAnswerFinish(currentBean.getId(), true, false);
                            } else {
                                onAIAnswerFinish(1, true, false);//给一个错误值
                            }

                            LeLog.i("bnbn", "getAITalkReplyMessage WRITE_TEXT answerFinish");

                        }
                    });
                }
            }
        });
    }

    /**
     * Adds a version snapshot of the reply, with content and like flags keyed by its timestamp;
     * refrshRepeatAnswer fills in the final content later.
     */
    public void addRepeatAnswer(AiChatMessageBean answer) {
        RepeatAnswerBean repeatAnswerBean = new RepeatAnswerBean();
        repeatAnswerBean.setReTimeStamp(answer.getTimeStamp());
        repeatAnswerBean.setReContent(answer.getContent());
        repeatAnswerBean.setReIsLike(answer.isLike());
        repeatAnswerBean.setReIsUnLike(answer.isUnLike());
        answer.getRepeatList().add(repeatAnswerBean);
    }

    /**
     * While thinking, only the request is cancelled and the answer ends as an error. While
     * streaming, the writer and the request are both cancelled and the answer ends as a user stop,
     * so the text shown so far is kept. In other states nothing happens.
     */
    private void closeOrOpenHand() {
        if (answerState == 1) {//代表AI呆在 正在思考 状态 直接关闭网络请求
            LeAIManager.getInstance().cancelRequset();
            onAIAnswerFinish(getCurrentAnswerId(), true, true);
        } else if (answerState == 2) {//代表AI呆在 正在回答 状态 先关闭回答线程，关闭接口
            LeAIManager.getInstance().cancelAnswer();
            LeAIManager.getInstance().cancelRequset();
            onAIAnswerFinish(getCurrentAnswerId(), false, false);
        }
    }


    /**
     * Runs only while the panel is shown. Landscape shows the close-style header and portrait the
     * back-style header, and on a pad the status bar is also set to mode 1 for landscape or 2 for
     * portrait.
     */
    public void onConfigurationChanged() {
        if (LeAiViewManager.getInstance().getAiShowing()) {
            boolean isLandScape = LeUAManager.getInstance().getIsLandscape(getContext());
            boolean isPad = LeApplicationHelper.isDevicePad();
            if (isPad) {
                if (isLandScape) {
                    rl_back.setVisibility(INVISIBLE);
                    rl_colse.setVisibility(VISIBLE);
                    LeHomeManager.getInstance().setPadStatusBarColor(LeMainActivity.sInstance, 1, LePadHomeViewManager.getInstance().getPadHomeBgState());
                } else {
                    rl_back.setVisibility(VISIBLE);
                    rl_colse.setVisibility(INVISIBLE);
                    LeHomeManager.getInstance().setPadStatusBarColor(LeMainActivity.sInstance, 2, LePadHomeViewManager.getInstance().getPadHomeBgState());
                }
            } else {
                rl_back.setVisibility(isLandScape ? INVISIBLE : VISIBLE);
                rl_colse.setVisibility(isLandScape ? VISIBLE : INVISIBLE);
            }
        }
    }

    /**
     * Last adapter item, the reply in progress, or null for an empty list.
     */
    private AiChatMessageBean getCurrentBean() {
        if (mAIChatAdapter != null && mAIChatAdapter.getItemCount() - 1 > -1) {
            return mAIChatAdapter.getChatMessageBean(mAIChatAdapter.getItemCount() - 1);
        }
        return null;
    }

    /**
     * Streaming has started: the stop button becomes clickable, web summary is dimmed and the
     * screen stays on.
     */
    @Override
    public void onAIAnswering(long id) {
        LeLog.i(AiChatView_TAG, "onAIAnswering id:" + id);
        Log.i("bnbn", "onAIAnswering");
        answerState = 2;
        setSendBtnState(mEtInput.getText().toString().trim());
        mIvWebSumm.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(), "ai_web_summ_un_icon"));
        mTvWebSummary.setTextColor(ResourcesUtils.getColorByName(getContext(), "ai_web_summ_un"));
        mRootView.setKeepScreenOn(true);
    }

    @Override
    public void onAIThinking(long id) {
        LeLog.i(AiChatView_TAG, "onAIThinking id:" + id);
        Log.i("bnbn", "onAIThinking");
        answerState = 1;
        setSendBtnState(mEtInput.getText().toString().trim());
        mIvWebSumm.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(), "ai_web_summ_un_icon"));
        mTvWebSummary.setTextColor(ResourcesUtils.getColorByName(getContext(), "ai_web_summ_un"));
        mRootView.setKeepScreenOn(true);
    }


    /**
     * Marks the end of every answer. On error, the "closed" text is shown when the panel closed, a
     * chat was switched or the user stopped, and the error text otherwise. On a user stop the
     * manager's stop text is saved, or the full buffer when it is empty; on a normal end
     * notifyAdapterItem picks the text. The last item is then stored and feedback runs on the UI
     * thread.
     */
    @Override
    public void onAIAnswerFinish(long id, boolean isAutoFinish, boolean isError) {//isAutoFinish :true 正常结束 false 用户点击停止
        LeLog.i(AiChatView_TAG, "onAIAnswerFinish id:" + id);
        Log.i("bnbn", "onAIAnswerFinish  isAutoFinish ： " + isAutoFinish + "  isError ： " + isError);
        mAskAiText = "";
        answerState = 3;
        if (isError) {
            if (isCloseView || isNewOrOpenView || isStopAI) {
                String errorTxt = getContext().getString(R.string.ai_error_close);
                getCurrentBean().setAnswer(true);
                notifyAdapterItem("", true, errorTxt);
            } else {
                notifyAdapterItem(getContext().getString(R.string.ai_error), false, "");
            }
            setSendBtnState(mEtInput.getText().toString().trim());
        } else {
            String otherStr = "";
            if (!isAutoFinish) {//如果是用户手动中断，立即将显示的文字写入本地
                String stopTxt = LeAIManager.getInstance().getStopTxt();
                if (!TextUtils.isEmpty(stopTxt)) {
                    otherStr = stopTxt;
                } else {
                    otherStr = writeTxtData.toString();
                }
            }
            setSendBtnState(mEtInput.getText().toString().trim());
            notifyAdapterItem("", true, otherStr);
        }

        //保存数据时，将最后一条数据的repeat补全后保存
        refrshRepeatAnswer(getCurrentBean());
        AiChatMessageBean newAnswerBean = getCurrentBean();
        // A repeat reuses the stored reply's id, so its row is updated. A new reply is inserted.
        if (newAnswerBean.isRepeat()) {
            LeAiViewManager.getInstance().updateDialog(idAndName, newAnswerBean, newAnswerBean.getId());
        } else {
            LeAiViewManager.getInstance().insertDialog(idAndName, newAnswerBean, newAnswerBean.getId());
        }
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                mRootView.setKeepScreenOn(false);
                if (!isError) {
                    Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    // One-shot vibration of 100 ms at amplitude 5 out of 255, only after an answer
                    // without error.
                    VibrationEffect vibrationEffect = VibrationEffect.createOneShot(100, 5);
                    vibrator.vibrate(vibrationEffect);
                }
                mRvChat.scrollToPosition(mAIChatAdapter.getItemCount() - 1);
            }
        });
    }

    /**
     * Updates the version entry whose timestamp equals the reply's current timestamp, which is the
     * entry added when this answer started. Older versions keep their own text. For example, with
     * versions stamped 100 and 200 and the bean at 200, only the second one receives the final
     * content.
     */
    public void refrshRepeatAnswer(AiChatMessageBean bean) {
        if (bean != null) {
            List<RepeatAnswerBean> list = bean.getRepeatList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    RepeatAnswerBean repeatAnswerBean = list.get(i);
                    if (repeatAnswerBean.getReTimeStamp() == bean.getTimeStamp()) {
                        repeatAnswerBean.setReTimeStamp(bean.getTimeStamp());
                        repeatAnswerBean.setReContent(bean.getContent());
                        repeatAnswerBean.setReIsLike(bean.isLike());
                        repeatAnswerBean.setReIsUnLike(bean.isUnLike());
                        list.set(i, repeatAnswerBean);
                    }
                }
            }
        }
    }

    /**
     * Regenerates the last reply in place: its id stays, and a new timestamp gives it a fresh
     * version entry. Only the problem text comes from the tapped bean. A new request starts only
     * when the reply has no web title.
     */
    private void onRepeatAnswer(AiChatMessageBean repeatBean) {
        AiChatMessageBean currentBean = getCurrentBean();
        long idAndTime = currentBean.getId();
        long updateTime = System.currentTimeMillis();
        currentBean.setViewType(2);
        currentBean.setTimeStamp(updateTime);
        currentBean.setAiReply(true);
        currentBean.setAnswer(false);
        currentBean.setAnswerDone(false);
        currentBean.setProblemTxt(repeatBean.getProblemTxt());
        currentBean.setRepeat(true);
        addRepeatAnswer(currentBean);
        mAIChatAdapter.notifyLastData();
        onAIThinking(idAndTime);
        if (TextUtils.isEmpty(currentBean.getWebTitle())) {
            getAITalkReplyMessage(idAndTime, mAIChatAdapter);
        }
    }

    /**
     * Acts on the last item. Display mode sets the shown text and marks it answered. Store mode
     * marks it done and picks its content in this order: the given text, then the manager's stop
     * text, then the full buffer. For example, "" with stop text "Hel" saves "Hel". The adapter
     * refresh is posted to the UI thread.
     */
    private void notifyAdapterItem(String resultTxt, boolean updateItem, String otherStr) {
        if (mAIChatAdapter != null && mAIChatAdapter.getItemCount() - 1 > -1) {
            AiChatMessageBean currentBean = mAIChatAdapter.getChatMessageBean(mAIChatAdapter.getItemCount() - 1);
            if (currentBean != null) {
                if (updateItem) {//写入本地
                    currentBean.setAnswerDone(true);
                    Log.i("bnbn", "setAnswerDone(true)");
                    if (!TextUtils.isEmpty(otherStr)) {
                        currentBean.setContent(otherStr);
                    } else {
                        String stopTxt = LeAIManager.getInstance().getStopTxt();
                        if (!TextUtils.isEmpty(stopTxt)) {
                            currentBean.setContent(stopTxt);
                        } else {
                            currentBean.setContent(writeTxtData.toString());
                        }
                    }
                    currentBean.setNeedClearHistory(mNeedClearHistory);
                    if (mNeedClearHistory) {
                        mAIChatAdapter.checkErrorDataPositon();
                    }
                } else {//显示
                    currentBean.setContent(resultTxt);
                    currentBean.setAnswer(true);
                    Log.i("bnbn", "setAnswer(true)");
                }
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        mAIChatAdapter.notifyLastData();
                    }
                });
            }
        }
    }

    /**
     * The flag makes an answer ended while thinking show the "closed" text. The state is then
     * forced back to idle.
     */
    public void stopAI() {
        isStopAI = true;
        closeOrOpenHand();
        answerState = 0;
    }

    /**
     * Called when the panel goes away. It dismisses the dialog, flags the close so an interrupted
     * answer shows the "closed" text, stops listening for login changes and ends any answer in
     * progress.
     */
    public void onRelase() {
        if (mNormalDialog != null && mNormalDialog.isShowing()) {
            mNormalDialog.dismiss();
        }
        isCloseView = true;
        LeEventCenter.getInstance().unregisterObserver(eventObserver, 304);
        closeOrOpenHand();
        answerState = 0;
    }

    @Override
    public void offsetListView(int moveY, int lastPos) {
    }

    @Override
    public void smoothScrollToLast() {
    }

    // 304: login state changed
    LeEventCenter.LeEventObserver eventObserver = new LeEventCenter.LeEventObserver() {
        @Override
        public void onEventRecieved(int event, Object task) {
            if (event == 304) {
                loginChange();
            }
        }
    };

    public int getAnswerState() {
        return answerState;
    }

    public String getIdAndName() {
        return idAndName;
    }

    /**
     * With true, a busy request is only cancelled and no finish runs. With false, the writer and
     * the request are always cancelled, and a thinking or streaming answer is ended as an error or
     * as a user stop.
     */
    public void clearHistory(boolean isAnswering) {
        if (isAnswering) {
            if (answerState == 1 || answerState == 2) {
                //执行流程正在回答->网络请求->空闲
                LeAIManager.getInstance().clearHistoryCancelAnswer();
                LeAIManager.getInstance().cancelRequset();
            }
        } else {
            LeAIManager.getInstance().clearHistoryCancelAnswer();
            LeAIManager.getInstance().cancelRequset();
            if (answerState == 1) {
                onAIAnswerFinish(getCurrentAnswerId(), true, true);
            } else if (answerState == 2) {
                onAIAnswerFinish(getCurrentAnswerId(), false, false);
            }
        }
    }

    public void registerObserver() {
        LeEventCenter.getInstance().registerObserver(eventObserver, 304);
    }

    /**
     * Builds a new dialog on each call and keeps it in mNormalDialog so onRelase can dismiss it.
     * Confirming posts the login request event.
     */
    private void showLoginRemindDialog() {
        mNormalDialog = new LeNormalDialog(getContext(), R.style.ChooseDialog);
        mNormalDialog.setTitle(getContext().getString(R.string.ai_login_remind));
        mNormalDialog.setDescribe(getContext().getString(R.string.ai_login_des), 1);
        mNormalDialog.setCancelTxt(getContext().getString(R.string.common_cancel));
        mNormalDialog.setPositiveTxt(getContext().getString(R.string.common_ok));
        mNormalDialog.setOnClickBottomListener(new LeNormalDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                EventBus.getDefault().post(new EventPhoneLoginoutMessage(1));
                mNormalDialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                mNormalDialog.dismiss();
            }
        });
        mNormalDialog.show();
        mNormalDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onBackResult() {

    }

    @Override
    public void onEnableInput() {
    }

    @Override
    public void onDisableInput(int zoom) {
    }

    @Override
    public void onClick(View v) {
        // Header buttons in both the back-style and the close-style layouts share handlers.
        switch (v.getId()) {
            case R.id.iv_add_new_chat:
            case R.id.iv_close_add_new_chat:
                if (LeLoginManager.getInstance().checkLenovoLogin(getContext())) {
                    // New chat is refused while an answer is in progress. Otherwise, 50 ms later,
                    // a full history opens the limit dialog first, and a chat with no stored key
                    // only gets a toast because it is already new.
                    if (answerState == 1 || answerState == 2) {
                        LeAiViewManager.getInstance().showAiToast(getContext(), getContext().getString(R.string.answering_can_not_operate));
                    } else {
                        isNewOrOpenView = true;
                        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                                if (LeAIManager.getInstance().checkMax(getContext(), false)) {
                                    LeAIManager.getInstance().showMaxLimitDialog(getContext(), new LeAIManager.OnClickMaxCover() {
                                        @Override
                                        public void clickMaxCoverOk() {
                                            creatNewChat();
                                        }
                                    });
                                } else if (TextUtils.isEmpty(idAndName))
                                    LeAiViewManager.getInstance().showAiToast(getContext(), getContext().getString(R.string.ai_new_chat_remind));
                                else
                                    creatNewChat();
                            }
                        }, 50);
                    }
                } else {
                    showLoginRemindDialog();
                }
                break;
            case R.id.iv_close_history:
            case R.id.iv_history:
                onClickHistory();
                break;
            case R.id.iv_close_chat:
            case com.lenovo.lsf.lenovoid.R.id.iv_back:
                LeAiViewManager.getInstance().closeAiView();
                LeStatisticsManager.noParamStatistics("ai_close_click", "ai_assistant");
                break;
            case R.id.iv_send_text:
                // Sends the trimmed input; empty input is ignored by sendText.
                sendText(mEtInput.getText().toString().trim());
                LeStatisticsManager.noParamStatistics("chat_send_click", "ai_assistant");
                break;
            case R.id.iv_stop_answer://停止回答
                // Stop works only while streaming; while thinking the stop button is not
                // clickable.
                if (answerState == 2) {
                    LeAIManager.getInstance().cancelRequset();
                    LeAIManager.getInstance().cancelAnswer();
                    onAIAnswerFinish(getCurrentAnswerId(), false, false);
                    LeStatisticsManager.noParamStatistics("result_stop_click", "ai_assistant");
                }
                break;
        }
    }

    /**
     * Keeps the content view as tall as this view. For example, at 1800 px the content params
     * become 1800. A pass with height 0 keeps the previous value, so the content does not
     * collapse.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mDefaultHeight == 0) {
            mDefaultHeight = mContentView.getHeight();
        }
        if (getHeight() > 0) {
            maxHeight = getHeight();
        }
        LayoutParams params = (LayoutParams) mContentView.getLayoutParams();
        if (params.height != maxHeight) {
            params.height = maxHeight;
            mContentView.setLayoutParams(params);
        }
    }

    @Override
    public void onRemoveMessage(AiChatMessageBean messageBean) {
    }

    @Override
    public void onThemeChanged() {
        if (!LeApplicationHelper.isDevicePad()) {
            if (LeAiViewManager.getInstance().getAiShowing()) {
                LeHomeManager.getInstance().setPhoneAISysUI();
            }
        }
        mAIChatAdapter.notifyDataSetChanged();
        mContentView.setBackgroundColor(ResourcesUtils.getColorByName(getContext(), "ai_chat_bg"));
        text_input_layout.setBackgroundColor(ResourcesUtils.getColorByName(getContext(), "ai_chat_bg"));
        mEtInput.setBackground(ResourcesUtils.getDrawableByName(getContext(), "ai_edit_input_bg"));
        mEtInput.setHintTextColor(ResourcesUtils.getColorByName(getContext(), "ai_txt_hint"));
        mEtInput.setTextColor(ResourcesUtils.getColorByName(getContext(), "ai_web_summ"));
        mLLWebSummary.setBackground(ResourcesUtils.getDrawableByName(getContext(), "bg_white_round"));
        if (answerState == 1 || answerState == 2) {
            mIvWebSumm.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(), "ai_web_summ_un_icon"));
            mTvWebSummary.setTextColor(ResourcesUtils.getColorByName(getContext(), "ai_web_summ_un"));
        } else {
            mIvWebSumm.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(), "ai_web_summ_icon"));
            mTvWebSummary.setTextColor(ResourcesUtils.getColorByName(getContext(), "ai_web_summ"));
        }
        mTvTitle.setTextColor(ResourcesUtils.getColorByName(getContext(), "ai_web_summ"));
        mIvBack.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(), "ai_back_ic"));
        mIvHistory.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(), "ai_history_ic"));
        mIvAdd.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(), "ai_add_ic"));
        tv_close_title.setTextColor(ResourcesUtils.getColorByName(getContext(), "ai_web_summ"));
        iv_close_chat.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(), "ai_close_ic"));
        iv_close_history.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(), "ai_history_ic"));
        iv_close_add_new_chat.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(), "ai_add_ic"));
        view_line.setBackgroundColor(ResourcesUtils.getColorByName(getContext(), "ai_title_line"));
        setSendBtnState(mEtInput.getText().toString().trim());
    }
}
