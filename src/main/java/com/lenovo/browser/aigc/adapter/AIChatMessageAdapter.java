/*
 * Feeds the AI chat list from one list of AiChatMessageBean, which decides both each row's type,
 * through the bean's view type, and the row's content. The owner loads history with
 * notifyInitData, appends with addMessage and asks for row refreshes through the notify methods,
 * while taps on rows go back out through the listener interfaces registered by the setters. Reply
 * holders are kept by adapter position in holderMaps, which getWriteTextView and getTipImageView
 * read, and a reply bind hands this adapter and its position to LeAIManager.initUpdateText.
 * checkErrorDataPositon and getPartMessage pick the tail of the list after the last break in
 * ask/reply alternation or history clear. A reply row keeps the 1-based index of the answer on
 * screen only in its counter text, which like, copy, long press and paging read back.
 */
package com.lenovo.browser.aigc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lenovo.browser.R;
import com.lenovo.browser.aigc.LeAIManager;
import com.lenovo.browser.aigc.bean.AiChatMessageBean;
import com.lenovo.browser.aigc.bean.RepeatAnswerBean;
import com.lenovo.browser.aigc.utils.CopyUtils;
import com.lenovo.browser.aigc.view.AiChatView;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.home.ai.LeAiViewManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AIChatMessageAdapter extends RecyclerView.Adapter {


    /**
     * MESSAGE_TYPE_GUIDE：引导信息
     * MESSAGE_TYPE_ASK：提问信息
     * MESSAGE_TYPE_REPLY_NORMAL：单一回答
     * MESSAGE_TYPE_REPLY_MULTIPLE：多回答
     * MESSAGE_TYPE_WEB_SUMMARY:总结网页
     */
    public static final int MESSAGE_TYPE_GUIDE = 0;
    public static final int MESSAGE_TYPE_ASK = 1;
    public static final int MESSAGE_TYPE_REPLY_NORMAL = 2;
    public static final int MESSAGE_TYPE_REPLY_MULTIPLE = 3;
    public static final int MESSAGE_TYPE_WEB_SUMMARY = 4;
    /**
     * Not covered by the list above: 5 shows a login prompt row and 6 a row asking to log in to
     * get the answer; both send their login button tap to OnClickLoginItem.
     */
    public static final int MESSAGE_TYPE_PLEASE_LOGIN = 5;
    public static final int MESSAGE_TYPE_LOGIN_GRT_ANSWER = 6;

    /**
     * Used for the theme lookups through ResourcesUtils, for loadGif and for initUpdateText;
     * inflation uses the parent's context instead.
     */
    private Context mContext;

    /**
     * Index where getPartMessage starts its sublist, or -1 for the whole list; written by
     * checkErrorDataPositon and reset to -1 by notifyInitData and removeAllMessage.
     */
    private int errorPosition = -1;

    /**
     * Id handed to updateDialog when a like changes and to the copy popup; replaced on each
     * notifyInitData and addMessage call.
     */
    private String mTableId = "";

    /**
     * The single backing list; its indexes are the adapter positions, and getAllMessage returns
     * this list itself while getPartMessage returns it or a subList view of it.
     */
    private List<AiChatMessageBean> messageBeans = new ArrayList<>();

    /**
     * Keyed by adapter position, not by bean. onViewRecycled does not remove entries; a holder's
     * entry is moved when it is bound to another position.
     */
    private Map<Integer, ReplyMessageHolder> holderMaps = new HashMap<>();

    /**
     * Its answerState is read on long press, where values 1 and 2 block the copy popups, and
     * onAIAnswering forwards ids to it.
     */
    private AiChatView mAiChatView;

    private RecyclerView mRecyclerView;

    /**
     * These listeners are called without null checks, so each must be set before the rows that use
     * it are bound or tapped.
     */
    private OnClickNextOrPrevious onClickNextOrPrevious;
    private OnClickAnswerFun onClickAnswerFun;
    private OnClickWebItem onClickWebItem;
    private OnClickLoginItem onClickLoginItem;
    private OnAnswerFinish onAnswerFinish;
    private OnClickGuideItem onClickGuideItem;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Each type inflates its own layout with attachToRoot false, since RecyclerView attaches
        // the row itself. Any value without a branch, MESSAGE_TYPE_REPLY_MULTIPLE included, falls
        // to the ask layout and holder at the end.
        if (viewType == MESSAGE_TYPE_GUIDE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_ai_guide_item, viewGroup, false);
            return new GuideMessageHolder(view);
        } else if (viewType == MESSAGE_TYPE_ASK) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_chat_ask_item, viewGroup, false);
            return new AskMessageHolder(view);
        } else if (viewType == MESSAGE_TYPE_REPLY_NORMAL) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_chat_normal_reply_item, viewGroup, false);
            return new ReplyMessageHolder(view);
        } else if (viewType == MESSAGE_TYPE_WEB_SUMMARY) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_chat_web_summary_item, viewGroup, false);
            return new WebSummaryHolder(view);
        } else if (viewType == MESSAGE_TYPE_PLEASE_LOGIN) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_ai_un_login_view, viewGroup, false);
            return new PleaseLoginHolder(view);
        } else if (viewType == MESSAGE_TYPE_LOGIN_GRT_ANSWER) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_ai_un_login_get_answer_view, viewGroup, false);
            return new LoginGetAnswerHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_chat_ask_item, viewGroup, false);
            return new AskMessageHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The type is read from the bean again, giving the value onCreateViewHolder received for
        // this holder, which is what makes each cast below hold. Types without a branch here, such
        // as 3, are left as inflated.
        int type = getItemViewType(position);
        if (type == MESSAGE_TYPE_GUIDE) {
            GuideMessageHolder holder = (GuideMessageHolder) viewHolder;
            holder.bind(messageBeans.get(position));
        } else if (type == MESSAGE_TYPE_ASK) {
            AskMessageHolder askMessageHolder = (AskMessageHolder) viewHolder;
            askMessageHolder.bind(messageBeans.get(position), position);
        } else if (type == MESSAGE_TYPE_REPLY_NORMAL) {
            ReplyMessageHolder replyMessageHolder = (ReplyMessageHolder) viewHolder;
            // Reply rows also get the holder itself, which their bind registers in holderMaps
            // under this position.
            replyMessageHolder.bind(viewHolder, messageBeans.get(position), position);
        } else if (type == MESSAGE_TYPE_WEB_SUMMARY) {
            WebSummaryHolder holder = (WebSummaryHolder) viewHolder;
            holder.bind(messageBeans.get(position));
        } else if (type == MESSAGE_TYPE_PLEASE_LOGIN) {
            PleaseLoginHolder holder = (PleaseLoginHolder) viewHolder;
            holder.bind(messageBeans.get(position));
        } else if (type == MESSAGE_TYPE_LOGIN_GRT_ANSWER) {
            LoginGetAnswerHolder holder = (LoginGetAnswerHolder) viewHolder;
            holder.bind(messageBeans.get(position));
        }
    }

    /**
     * errorPosition starts at -1, so getPartMessage returns the whole list until
     * checkErrorDataPositon finds a break.
     */
    public AIChatMessageAdapter(Context mContext, RecyclerView recyclerView, AiChatView mAiChatView) {
        this.mContext = mContext;
        this.mAiChatView = mAiChatView;
        this.mRecyclerView = recyclerView;
        errorPosition = -1;
    }

    /**
     * Refreshes the row before the last one. For example, with 5 messages position 3 is redrawn;
     * with 2 or fewer nothing happens, so the first row is never refreshed here.
     */
    public void notifyPreviousUI() {
        int itemPosition = messageBeans.size();
        if (itemPosition > 2) {
            notifyItemChanged(itemPosition - 2);
        }
    }

    /**
     * Redraws the last row, for example after notifyLastBean replaced its bean; with an empty list
     * the position passed is -1.
     */
    public void notifyLastData() {
        notifyItemChanged(messageBeans.size() - 1);
    }


    /**
     * Order matters: the holder map is cleared before the list is replaced, since its keys are
     * positions in the old list, and errorPosition is reset before checkErrorDataPositon, which
     * only writes it when it finds a break.
     */
    public void notifyInitData(List<AiChatMessageBean> mList, String mtaId) {
        errorPosition = -1;
        this.mTableId = mtaId;
        holderMaps.clear();
        messageBeans.clear();
        messageBeans.addAll(mList);
        notifyDataSetChanged();
        checkErrorDataPositon();
    }


    /**
     * errorPosition is not recomputed here, so getPartMessage keeps the start found by the last
     * notifyInitData, or none after removeAllMessage.
     */
    public void addMessage(AiChatMessageBean message, String mId) {
        // Appends at the end and announces one insertion at the new last index, e.g. index 4 when
        // the list grows from 4 to 5 beans.
        this.mTableId = mId;
        messageBeans.add(message);
        notifyItemInserted(messageBeans.size() - 1);
    }


    /**
     * holderMaps and mTableId are left as they were. errorPosition is reset, as the break it
     * marked was in the cleared list.
     */
    public void removeAllMessage() {
        errorPosition = -1;
        messageBeans.clear();
        notifyDataSetChanged();
    }

    /**
     * Only the removal is announced. Rows after it keep their old position in holderMaps until
     * they are bound again; their listeners read the row's position when tapped.
     */
    public void removeMessage(AiChatMessageBean message) {
        // indexOf matches by equals, so only the first equal bean is removed; a bean not in the
        // list is ignored.
        int position = messageBeans.indexOf(message);
        if (position >= 0) {
            messageBeans.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Redraws the row; the reply bind reapplies the like icons from the bean's repeat list.
     */
    public void notifyItemLikeChanged(int position) {
        notifyItemChanged(position);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    }

    /**
     * Returns null for a position at or past the end instead of throwing.
     */
    public AiChatMessageBean getChatMessageBean(int position) {
        if (messageBeans != null && messageBeans.size() > position) {
            return messageBeans.get(position);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Each bean carries its own view type, one of the MESSAGE_TYPE constants; both
        // onCreateViewHolder and onBindViewHolder branch on it.
        return messageBeans.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return messageBeans == null ? 0 : messageBeans.size();
    }


    /**
     * Long press is ignored while answerState is 1 or 2. The copy popup opens only for beans that
     * are not AI replies. The bean is looked up by the row's position at the time of the press.
     */
    public class AskMessageHolder extends RecyclerView.ViewHolder {

        TextView contentText;

        RelativeLayout rl_ask_root;
        AiChatMessageBean bean;

        public AskMessageHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.ask_content_text);
            rl_ask_root = itemView.findViewById(R.id.rl_ask_root);
        }

        /**
         * The long-press check reads the bean stored here, while the popup gets the bean found at
         * the row's current position.
         */
        public void bind(AiChatMessageBean bean, int position) {
            this.bean = bean;
            contentText.setText(bean.getContent());
            rl_ask_root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mAiChatView.answerState == 1 || mAiChatView.answerState == 2) {
                        return true;
                    }
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && !AskMessageHolder.this.bean.isAiReply()) {
                        AiChatMessageBean result = messageBeans.get(position);
                        CopyUtils.showAskCopyPopup(rl_ask_root, result);
                    }
                    return true;
                }
            });
        }


    }

    /**
     * Row of type 6. Unlike PleaseLoginHolder, its colours, backgrounds and click listener are
     * applied once in the constructor, so a theme change reaches this row only when a new holder
     * is created.
     */
    public class LoginGetAnswerHolder extends RecyclerView.ViewHolder {
        AiChatMessageBean bean;
        public TextView tv_title;
        public TextView tv_login;

        private LinearLayout ll_root;

        public LoginGetAnswerHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(com.lenovo.lsf.lenovoid.R.id.tv_title);
            tv_login = itemView.findViewById(R.id.tv_login);
            ll_root = itemView.findViewById(R.id.ll_root);

            ll_root.setBackground(ResourcesUtils.getDrawableByName(mContext, "shape_ai_dialog_bg"));
            tv_title.setTextColor(ResourcesUtils.getColorByName(mContext, "ai_guide"));
            tv_login.setBackground(ResourcesUtils.getDrawableByName(mContext, "shape_ai_login_bg"));
            tv_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLoginItem.onClickLogin();
                }
            });
        }


        /**
         * Only records the bean; nothing on screen depends on it.
         */
        public void bind(AiChatMessageBean bean) {
            this.bean = bean;

        }

    }

    /**
     * Row of type 5; styling and the login listener are set on every bind, so a rebind picks up
     * the current theme resources.
     */
    public class PleaseLoginHolder extends RecyclerView.ViewHolder {
        AiChatMessageBean bean;
        public TextView tv_title;
        public TextView tv_login;

        private LinearLayout ll_root;

        public PleaseLoginHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(com.lenovo.lsf.lenovoid.R.id.tv_title);
            tv_login = itemView.findViewById(R.id.tv_login);
            ll_root = itemView.findViewById(R.id.ll_root);

        }

        public void bind(AiChatMessageBean bean) {
            this.bean = bean;
            ll_root.setBackground(ResourcesUtils.getDrawableByName(mContext, "shape_ai_dialog_bg"));
            tv_title.setTextColor(ResourcesUtils.getColorByName(mContext, "ai_guide"));
            tv_login.setBackground(ResourcesUtils.getDrawableByName(mContext, "shape_ai_login_bg"));
            tv_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLoginItem.onClickLogin();
                }
            });
        }

    }

    public class WebSummaryHolder extends RecyclerView.ViewHolder {
        AiChatMessageBean bean;
        public TextView tv_title;
        public TextView tv_url;

        public LinearLayout ll_web_summary_root;

        public WebSummaryHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(com.lenovo.lsf.lenovoid.R.id.tv_title);
            tv_url = itemView.findViewById(R.id.tv_url);
            ll_web_summary_root = itemView.findViewById(R.id.ll_web_summary_root);
        }

        /**
         * The title view shows the web title and the second view the bean's content. The click
         * hands back the bean captured at this bind, not one looked up by position.
         */
        public void bind(AiChatMessageBean aiChatMessageBean) {
            this.bean = aiChatMessageBean;
            tv_title.setText(aiChatMessageBean.getWebTitle());
            tv_url.setText(bean.getContent());
            ll_web_summary_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onClickWebItem.onClickWeb(aiChatMessageBean);

                }
            });

        }


    }

    /**
     * Row of type 2 for an AI answer, which may hold several repeated answers in its repeat list.
     * Which answer is on screen lives only in tv_num as a 1-based number, and paging, copy, like
     * and long press all parse it back from there.
     */
    public class ReplyMessageHolder extends RecyclerView.ViewHolder {
        AiChatMessageBean bean;
        private LinearLayout ll_num;
        public ImageView iv_previous;

        public ImageView iv_next;

        public TextView tv_num;

        public TextView tv_total;

        public RelativeLayout rl_reply_content;

        public TextView tv_reply_text;

        public TextView tv_write_reply_text;
        public ImageView iv_answer_tip;

        public ImageView iv_source;

        private LinearLayout ll_like;

        public ImageView iv_repeat;

        public ImageView iv_copy;
        public ImageView iv_like;
        public ImageView iv_unlike;

        @SuppressLint("ResourceType")
        public ReplyMessageHolder(@NonNull View itemView) {
            super(itemView);
            ll_num = itemView.findViewById(R.id.ll_num);
            iv_previous = itemView.findViewById(R.id.iv_previous);
            iv_next = itemView.findViewById(R.id.iv_next);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_total = itemView.findViewById(R.id.tv_total);
            rl_reply_content = itemView.findViewById(R.id.rl_reply_content);
            tv_reply_text = itemView.findViewById(R.id.tv_reply_text);
            tv_write_reply_text = itemView.findViewById(R.id.tv_write_reply_text);
            iv_answer_tip = itemView.findViewById(R.id.iv_answer_tip);
            iv_source = itemView.findViewById(R.id.iv_source);
            ll_like = itemView.findViewById(R.id.ll_like);
            iv_repeat = itemView.findViewById(R.id.iv_repeat);
            iv_copy = itemView.findViewById(R.id.iv_copy);
            iv_like = itemView.findViewById(R.id.iv_like);
            iv_unlike = itemView.findViewById(R.id.iv_unlike);
        }

        /**
         * Toggles like or unlike on the answer now shown: index 0 for a single answer, else the
         * counter minus one. The two flags exclude each other: liking clears unlike, and tapping
         * an active choice again clears it. For example, with like set, a like tap leaves both
         * off, while an unlike tap sets unlike and clears like. The icons are redrawn, the bean
         * saved through updateDialog with mTableId, and a statistics event sent.
         */
        private void onClickLike(int position, boolean isLike) {
            // getAdapterPosition gives NO_POSITION while the row is being removed or a layout is
            // pending; the tap is then dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The bean comes from the list by position, so the change is saved on whichever entry
            // holds that position at tap time.
            AiChatMessageBean messageBean = messageBeans.get(position);
            int itemIndex = 0;
            if (messageBean.isRepeat()) {
                itemIndex = Integer.parseInt(tv_num.getText().toString()) - 1;
            }
            RepeatAnswerBean answerBean = messageBean.getRepeatList().get(itemIndex);
            if (isLike) {
                if (answerBean.isReIsLike()) {
                    answerBean.setReIsLike(false);
                } else {
                    answerBean.setReIsLike(true);
                    answerBean.setReIsUnLike(false);
                }
            } else {
                if (answerBean.isReIsUnLike()) {
                    answerBean.setReIsUnLike(false);
                } else {
                    answerBean.setReIsUnLike(true);
                    answerBean.setReIsLike(false);
                }
            }
            setLikeIc(answerBean);
            LeAiViewManager.getInstance().updateDialog(mTableId, messageBean, messageBean.getId());
            LeStatisticsManager.noParamStatistics(isLike ? "result_praise_click" : "result_belittle_click", "ai_assistant");
        }

        /**
         * Each icon follows only its own flag, so both can show off; onClickLike keeps them from
         * both being on.
         */
        private void setLikeIc(RepeatAnswerBean answerBean) {
            if (answerBean.isReIsLike()) {
                iv_like.setImageResource(ResourcesUtils.getDrawableIdByName(mContext, "ai_reply_like_true_ic"));
            } else {
                iv_like.setImageResource(ResourcesUtils.getDrawableIdByName(mContext, "ai_reply_like_ic"));
            }

            if (answerBean.isReIsUnLike()) {
                iv_unlike.setImageResource(ResourcesUtils.getDrawableIdByName(mContext, "ai_reply_unlike_true_ic"));
            } else {
                iv_unlike.setImageResource(ResourcesUtils.getDrawableIdByName(mContext, "ai_reply_unlike_ic"));
            }

        }

        /**
         * Lays the row out in one of three states from the bean: not yet answered shows the
         * waiting animation, answering shows the write text view and may start text updates, and
         * answer done shows the final text with paging, source and, on the last row only, the like
         * bar.
         */
        public void bind(RecyclerView.ViewHolder viewHolder, AiChatMessageBean aiChatMessageBean, int position) {
            // Registered first, so lookups by position through getWriteTextView and
            // getTipImageView find this holder during and after this bind. The entry of the
            // position this holder showed before is dropped, so a position maps only to a holder
            // that still shows it.
            holderMaps.values().remove(viewHolder);
            holderMaps.put(position, (ReplyMessageHolder) viewHolder);

            LeLog.i("jiji", "mapsSize : " + holderMaps.size());

            // Read from the list by position rather than from the argument; both are the same
            // entry when called from onBindViewHolder.
            bean = messageBeans.get(position);

            // Every drawable and colour is looked up by name on each bind, so a row rebound after
            // a theme change shows the current resources.
            ll_num.setBackground(ResourcesUtils.getDrawableByName(mContext, "ai_answer_like_bg"));
            iv_previous.setImageResource(ResourcesUtils.getDrawableIdByName(mContext, "ai_previous_ic"));
            iv_next.setImageResource(ResourcesUtils.getDrawableIdByName(mContext, "ai_next_ic"));

            tv_num.setTextColor(ResourcesUtils.getColorByName(mContext, "text_content"));
            tv_total.setTextColor(ResourcesUtils.getColorByName(mContext, "text_content"));

            rl_reply_content.setBackground(ResourcesUtils.getDrawableByName(mContext, "shape_ai_dialog_bg"));

            tv_reply_text.setTextColor(ResourcesUtils.getColorByName(mContext, "ai_guide"));
            tv_write_reply_text.setTextColor(ResourcesUtils.getColorByName(mContext, "ai_guide"));
            iv_source.setImageResource(ResourcesUtils.getDrawableIdByName(mContext, "ai_source_ic"));

            ll_like.setBackground(ResourcesUtils.getDrawableByName(mContext, "ai_answer_like_bg"));

            iv_repeat.setImageResource(ResourcesUtils.getDrawableIdByName(mContext, "ai_reply_repeat_ic"));
            iv_copy.setImageResource(ResourcesUtils.getDrawableIdByName(mContext, "ai_reply_copy_ic"));

            // A repeat bean opens on its last answer: with 3 answers the counter reads 3 and
            // tv_total reads " / 3". Everything that later parses tv_num starts from that value.
            if (bean.getRepeatList() != null && bean.getRepeatList().size() > 0) {
                List<RepeatAnswerBean> repeatList = bean.getRepeatList();
                int total = repeatList.size();
                if (bean.isRepeat()) {
                    ll_num.setVisibility(View.VISIBLE);
                    tv_num.setText(total + "");
                    StringBuilder sb = new StringBuilder();
                    sb.append(" / ").append(total);
                    tv_total.setText(sb.toString());

                    // From 5 answers on, the repeat icon switches to its disabled drawable.
                    if (total >= 5) {
                        iv_repeat.setImageResource(ResourcesUtils.getDrawableIdByName(mContext, "ai_reply_repeat_dis_ic"));
                    }
                } else {
                    ll_num.setVisibility(View.GONE);
                }
            }
            // Like bar and source icon start hidden; only the done state shows them again.
            ll_like.setVisibility(View.GONE);
            iv_source.setVisibility(View.GONE);
            // Not yet answered: only the animated tip is visible and paging is off.
            if (!bean.isAnswer()) {
                iv_previous.setEnabled(false);
                iv_next.setEnabled(false);
                tv_reply_text.setVisibility(View.GONE);
                tv_write_reply_text.setVisibility(View.GONE);
                iv_answer_tip.setVisibility(View.VISIBLE);
                iv_source.setVisibility(View.GONE);
                loadGif(iv_answer_tip);
            } else {
                iv_previous.setEnabled(false);
                iv_next.setEnabled(false);
                iv_source.setVisibility(View.VISIBLE);
                // Paging arrows are enabled only once the answer is done.
                if (bean.isAnswerDone()) {
                    LeLog.i("bnbn", "ADAPTER 回答完成");
                    iv_previous.setEnabled(true);
                    iv_next.setEnabled(true);

                    // Only the last row in the list gets the like bar, e.g. with 6 messages only
                    // position 5.
                    if (position == messageBeans.size() - 1) {
                        ll_like.setVisibility(View.VISIBLE);
                    } else {
                        ll_like.setVisibility(View.GONE);
                    }
                    iv_answer_tip.setVisibility(View.GONE);
                    iv_source.setVisibility(View.VISIBLE);
                    tv_reply_text.setVisibility(View.VISIBLE);
                    // Both text views get the final content, with the write view hidden.
                    tv_reply_text.setText(bean.getContent());
                    tv_write_reply_text.setVisibility(View.GONE);
                    tv_write_reply_text.setText(bean.getContent());

                    AiChatMessageBean result = messageBeans.get(position);

                    // Matches the counter set above: for a repeat bean with 3 answers the like
                    // icons come from index 2, otherwise from index 0.
                    int defaultNum = 0;
                    if (result.isRepeat()) {
                        defaultNum = Integer.parseInt(tv_num.getText().toString()) - 1;
                    }

                    setLikeIc(result.getRepeatList().get(defaultNum));
                } else {
                    iv_previous.setEnabled(false);
                    iv_next.setEnabled(false);
                    ll_like.setVisibility(View.GONE);
                    iv_source.setVisibility(View.GONE);
                    tv_reply_text.setVisibility(View.GONE);
                    tv_write_reply_text.setVisibility(View.VISIBLE);
                    LeLog.i("bnbn", "ADAPTER 回答中" + LeAIManager.getInstance().getCancelState());
                    // With getCancelState true, the write view is emptied and initUpdateText gets
                    // the content, this adapter and the position; for that position
                    // getWriteTextView and getTipImageView return this holder's views, registered
                    // at the top of bind. On completion, onAnswerFinish receives the id of the
                    // bean passed to this bind. Otherwise only the tip is hidden and the write
                    // view keeps its earlier text.
                    if (LeAIManager.getInstance().getCancelState()) {
                        iv_answer_tip.setVisibility(View.VISIBLE);
                        loadGif(iv_answer_tip);
                        tv_write_reply_text.setText("");
                        LeAIManager.getInstance().initUpdateText(mContext, bean.getContent(), AIChatMessageAdapter.this, position, new LeAIManager.OnAnswerFinish() {
                            @Override
                            public void answerFinish() {
                                LeLog.i("bnbn", "getAITalkReplyMessage ADAPTER answerFinish");
                                onAnswerFinish.answerFinish(aiChatMessageBean.getId());
                            }
                        });
                    } else {
                        iv_answer_tip.setVisibility(View.GONE);
                    }
                }

            }

            // The repeat listener reads the bean field at tap time, which is the bean of this
            // holder's latest bind.
            iv_repeat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickAnswerFun.onRepeat(bean);
                }
            });

            // Steps back with wrap-around. For example, with 3 answers, 1 goes to 3 and 3 goes to
            // 2. Nothing happens unless the bean is a repeat. The position is the row's position at
            // the time of the tap.
            iv_previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Content and like icons come from the repeat list at the new 1-based index
                    // minus one.
                    AiChatMessageBean bean_pre = messageBeans.get(position);
                    if (bean_pre == null || bean_pre.getRepeatList() == null || bean_pre.getRepeatList().size() <= 0) {
                        return;
                    }
                    int size = bean_pre.getRepeatList().size();
                    int otherIndex = size;

                    if (bean_pre.isRepeat()) {
                        int current_index = Integer.parseInt(tv_num.getText().toString());
                        if (current_index == 1) {
                            otherIndex = size;
                            tv_reply_text.setText(bean_pre.getRepeatList().get(otherIndex - 1).getReContent());

                            RepeatAnswerBean repeat = bean_pre.getRepeatList().get(otherIndex - 1);
                            setLikeIc(repeat);

                        } else {
                            otherIndex = current_index - 1;
                            tv_reply_text.setText(bean_pre.getRepeatList().get(otherIndex - 1).getReContent());


                            RepeatAnswerBean repeat = bean_pre.getRepeatList().get(otherIndex - 1);
                            setLikeIc(repeat);

                        }
                        tv_num.setText(otherIndex + "");
                        tv_total.setText(" / " + size);
                        onClickNextOrPrevious.clickNextOrPrevious(bean_pre.getId(), position);
                    }
                }
            });

            // Steps forward with wrap-around. For example, with 3 answers, 3 goes to 1 and 1 goes
            // to 2. Only repeat beans react, and the listener is told the id and current position.
            iv_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    AiChatMessageBean bean_pre = messageBeans.get(position);
                    if (bean_pre == null || bean_pre.getRepeatList() == null || bean_pre.getRepeatList().size() <= 0) {
                        return;
                    }
                    int size = bean.getRepeatList().size();
                    int otherIndex = 1;
                    if (bean_pre.isRepeat()) {
                        int current_index = Integer.parseInt(tv_num.getText().toString());
                        if (current_index == size) {
                            otherIndex = 1;
                            tv_reply_text.setText(bean_pre.getRepeatList().get(otherIndex - 1).getReContent());

                            RepeatAnswerBean repeat = bean_pre.getRepeatList().get(otherIndex - 1);
                            setLikeIc(repeat);

                        } else {
                            otherIndex = current_index + 1;
                            tv_reply_text.setText(bean_pre.getRepeatList().get(otherIndex - 1).getReContent());

                            RepeatAnswerBean repeat = bean_pre.getRepeatList().get(otherIndex - 1);
                            setLikeIc(repeat);
                        }
                        tv_num.setText(otherIndex + "");
                        tv_total.setText(" / " + size);
                        onClickNextOrPrevious.clickNextOrPrevious(bean_pre.getId(), position);
                    }
                }
            });

            // Copies the answer on screen: repeat beans use the counter minus one, others index 0;
            // a null or empty repeat list copies nothing.
            iv_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    AiChatMessageBean result = messageBeans.get(position);
                    int itemIndex = 0;
                    if (result.isRepeat()) {
                        itemIndex = Integer.parseInt(tv_num.getText().toString()) - 1;
                    }

                    List<RepeatAnswerBean> repeatList = bean.getRepeatList();

                    if (repeatList != null && repeatList.size() > 0) {
                        RepeatAnswerBean answerBean = repeatList.get(itemIndex);
                        onClickAnswerFun.onCopy(answerBean);
                    }

                }
            });

            // Like and unlike pass the position at tap time, which onClickLike checks for
            // NO_POSITION.
            iv_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLike(getAdapterPosition(), true);
                }
            });
            iv_unlike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLike(getAdapterPosition(), false);
                }
            });

            // Long press on an AI reply opens the copy popup with the table id, the bean, the
            // answer index from the counter and whether this is the last row; a like choice made
            // in the popup goes through onClickLike just as the icons do. While answerState is 1
            // or 2 the press is consumed without a popup.
            rl_reply_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mAiChatView.answerState == 1 || mAiChatView.answerState == 2) {
                        return true;
                    }
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && bean.isAiReply()) {
                        AiChatMessageBean result = messageBeans.get(position);
                        int itemIndex = 0;
                        if (result.isRepeat()) {
                            itemIndex = Integer.parseInt(tv_num.getText().toString()) - 1;
                        }

                        CopyUtils.showCopyPopup(rl_reply_content, mTableId, result, itemIndex, position == messageBeans.size() - 1, new CopyUtils.OnCopyClickListener() {
                            @Override
                            public void onClick(boolean isLike) {
                                onClickLike(getAdapterPosition(), isLike);
                            }
                        });

                    }
                    return true;
                }
            });
        }


        /**
         * Gives the tip view used by the adapter's getTipImageView(int) lookup.
         */
        public ImageView getTipImageView() {
            if (iv_answer_tip != null) {
                return iv_answer_tip;
            }
            return null;
        }

        /**
         * Gives the write text view used by the adapter's getWriteTextView(int) lookup.
         */
        public TextView getWriteTextView() {
            if (tv_write_reply_text != null) {
                return tv_write_reply_text;
            }
            return null;
        }
    }

    /**
     * Row of type 0 offering three suggestion entries.
     */
    public class GuideMessageHolder extends RecyclerView.ViewHolder {
        AiChatMessageBean bean;

        LinearLayout ll_guide_root;

        TextView tv_hi;
        TextView tv_guide_tick;

        LinearLayout ll_one;
        TextView tv_txt_one;

        LinearLayout ll_two;
        TextView tv_txt_two;

        LinearLayout ll_three;
        TextView tv_txt_three;


        public GuideMessageHolder(@NonNull View itemView) {
            super(itemView);
            ll_guide_root = itemView.findViewById(R.id.ll_guide_root);
            tv_hi = itemView.findViewById(R.id.tv_hi);
            tv_guide_tick = itemView.findViewById(R.id.tv_guide_tick);
            ll_one = itemView.findViewById(R.id.ll_one);
            tv_txt_one = itemView.findViewById(R.id.tv_txt_one);
            ll_two = itemView.findViewById(R.id.ll_two);
            tv_txt_two = itemView.findViewById(R.id.tv_txt_two);
            ll_three = itemView.findViewById(R.id.ll_three);
            tv_txt_three = itemView.findViewById(R.id.tv_txt_three);
        }

        /**
         * Only styling is applied; the three suggestion texts are not set here, so they are
         * whatever the inflated views hold.
         */
        public void bind(AiChatMessageBean aiChatMessageBean) {
            this.bean = aiChatMessageBean;


            ll_guide_root.setBackground(ResourcesUtils.getDrawableByName(mContext, "shape_ai_dialog_bg"));
            tv_hi.setTextColor(ResourcesUtils.getColorByName(mContext, "ai_web_summ"));
            tv_guide_tick.setTextColor(ResourcesUtils.getColorByName(mContext, "ai_web_summ"));

            tv_txt_one.setTextColor(ResourcesUtils.getColorByName(mContext, "ai_guide"));
            tv_txt_two.setTextColor(ResourcesUtils.getColorByName(mContext, "ai_guide"));
            tv_txt_three.setTextColor(ResourcesUtils.getColorByName(mContext, "ai_guide"));

            ll_one.setBackground(ResourcesUtils.getDrawableByName(mContext, "guide_policy_bg"));
            ll_two.setBackground(ResourcesUtils.getDrawableByName(mContext, "guide_policy_bg"));
            ll_three.setBackground(ResourcesUtils.getDrawableByName(mContext, "guide_policy_bg"));

            // Each entry sends its own text, trimmed, to onClickGuideItem.
            ll_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickGuideItem.onClick(tv_txt_one.getText().toString().trim());
                }
            });

            ll_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickGuideItem.onClick(tv_txt_two.getText().toString().trim());
                }
            });
            ll_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickGuideItem.onClick(tv_txt_three.getText().toString().trim());
                }
            });

        }


    }

    /**
     * Picks the day or night animation from the current theme and loads it with Glide's disk cache
     * and memory cache both turned off for this request.
     */
    private void loadGif(ImageView mImageView) {
        Drawable drawable = ContextCompat.getDrawable(mContext,
                LeThemeManager.getInstance().isDefaultTheme() ? R.drawable.answering : R.drawable.answering_night);
        Glide.with(mContext).asDrawable().diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .load(drawable).into(mImageView);
    }

    /**
     * Swaps the last bean for the given one without notifying, so a refresh such as notifyLastData
     * is needed for the row to change. The list must hold at least one bean, or remove(-1) throws.
     */
    public void notifyLastBean(AiChatMessageBean aiChatMessageBean) {
        int itemPosition = messageBeans.size();
        messageBeans.remove(itemPosition - 1);
        messageBeans.add(aiChatMessageBean);
    }

    /**
     * Null when no holder shows the position now, for instance after its row was scrolled away
     * and its holder bound to another reply.
     */
    public TextView getWriteTextView(int itemPosition) {
        if (holderMaps != null && holderMaps.size() > 0) {
            ReplyMessageHolder holder = holderMaps.get(itemPosition);
            if (holder != null && holder.getWriteTextView() != null) {
                return holder.getWriteTextView();
            }
        }
        return null;
    }

    /**
     * Null, as getWriteTextView, when no holder shows the position now.
     */
    public ImageView getTipImageView(int itemPosition) {
        if (holderMaps != null && holderMaps.size() > 0) {
            ReplyMessageHolder holder = holderMaps.get(itemPosition);
            if (holder != null && holder.getTipImageView() != null) {
                return holder.getTipImageView();
            }
        }
        return null;
    }

    /**
     * Tells the chat view which bean is answering by its id; a position at or past the end sends
     * 1L instead.
     */
    public void onAIAnswering(int itemPosition) {

        if (messageBeans != null && itemPosition < messageBeans.size()) {
            mAiChatView.onAIAnswering(messageBeans.get(itemPosition).getId());
        } else {
            mAiChatView.onAIAnswering(1L);
        }
    }

    /**
     * Finds the row by equals and redraws it; a bean not in the list is ignored.
     */
    public void changeItemState(AiChatMessageBean aiChatMessageBean) {
        int i = messageBeans.indexOf(aiChatMessageBean);
        if (i >= 0) {
            notifyItemChanged(i);
        }
    }

    /**
     * Returns -1 when the bean is not present.
     */
    public int getItemPosition(AiChatMessageBean aiChatMessageBean) {
        return messageBeans.indexOf(aiChatMessageBean);
    }

    // Finds the latest point where ask/reply alternation breaks or history was cleared.
    public void checkErrorDataPositon() {
        // Walks back from the end to index 1, so the first hit is the latest break. For example,
        // in ask, reply, ask, ask, reply the hit is at 3, an ask, and the part starts at 3. In
        // ask, reply, reply, ask, reply the hit is at 2, a reply, so the start moves past it to 3.
        // With fewer than two beans nothing is checked and errorPosition keeps its value.
        for (int i = messageBeans.size() - 1; i >= 1; i--) {
            if (messageBeans.get(i).isAiReply() == messageBeans.get(i - 1).isAiReply() || messageBeans.get(i).isNeedClearHistory()) {
                errorPosition = i;
                if (messageBeans.get(i).isAiReply()) {
                    errorPosition = errorPosition + 1;
                }
                break;
            }
        }
        LeLog.i("bnbn", "checkErrorDataPositon :" + errorPosition);
    }

    /**
     * Returns a subList view from errorPosition, or the whole list when it is -1. errorPosition
     * may equal the size, giving an empty part; if the list has since shrunk below it, subList
     * throws and the last two messages are returned instead, which needs at least two messages.
     */
    public List<AiChatMessageBean> getPartMessage() {
        try {
            if (errorPosition == -1) {
                return messageBeans;
            } else {
                return messageBeans.subList(errorPosition, messageBeans.size());
            }
        } catch (Exception e) {
            return messageBeans.subList(messageBeans.size() - 2, messageBeans.size());
        }
    }

    /**
     * The live backing list, so changes made through it alter the adapter's data without any
     * notify call.
     */
    public List<AiChatMessageBean> getAllMessage() {
        return messageBeans;
    }

    /**
     * Notified after a paging arrow changes the answer shown, with the bean id and row position.
     */
    public void setOnClickNextOrPreviousListener(OnClickNextOrPrevious onClickNextOrPrevious) {
        this.onClickNextOrPrevious = onClickNextOrPrevious;
    }

    public interface OnClickNextOrPrevious {
        public void clickNextOrPrevious(long id, int position);
    }

    public void setOnClickFunListener(OnClickAnswerFun onClickAnswerFun) {
        this.onClickAnswerFun = onClickAnswerFun;
    }

    public interface OnClickAnswerFun {
        public void onRepeat(AiChatMessageBean aiChatMessageBean);

        /**
         * Receives the answer currently picked by the counter, or the only one.
         */
        public void onCopy(RepeatAnswerBean repeatAnswerBean);

        public void onLike(AiChatMessageBean aiChatMessageBean, int position);

        public void onUnLike(AiChatMessageBean aiChatMessageBean, int position);
    }

    public void setOnClickWebItem(OnClickWebItem onClickWebItem) {
        this.onClickWebItem = onClickWebItem;
    }

    public interface OnClickWebItem {
        public void onClickWeb(AiChatMessageBean aiChatMessageBean);

    }

    /**
     * Shared by both login row types.
     */
    public void setOnClickLoginItem(OnClickLoginItem onClickLoginItem) {
        this.onClickLoginItem = onClickLoginItem;
    }

    public interface OnClickLoginItem {
        public void onClickLogin();

    }

    /**
     * Called when an update started from a reply bind reports completion, with that bean's id.
     */
    public void setOnAnswerFinishListener(OnAnswerFinish onAnswerFinish) {
        this.onAnswerFinish = onAnswerFinish;
    }

    public interface OnAnswerFinish {
        public void answerFinish(long id);
    }

    /**
     * Receives the trimmed text of the tapped suggestion.
     */
    public void setOnClickGuideItem(OnClickGuideItem onClickGuideItem) {
        this.onClickGuideItem = onClickGuideItem;
    }

    public interface OnClickGuideItem {
        public void onClick(String content);
    }


}
