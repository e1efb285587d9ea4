/*
 * Builds the long-press menus for chat messages: a copy-only menu for asked questions and a
 * like/unlike/copy menu for answers. Both popups live in static fields, so dissMissPop can close
 * whichever is open from elsewhere. The answer menu reads the chosen repeat answer, shows its like
 * state, and on a tap either hands the choice to the caller's listener or toggles the state here
 * and saves the message through LeAiViewManager.updateDialog. Copy goes through ClipBoardUtil, and
 * success or failure is reported with an AI toast.
 */
package com.lenovo.browser.aigc.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lenovo.browser.R;
import com.lenovo.browser.aigc.bean.AiChatMessageBean;
import com.lenovo.browser.aigc.bean.RepeatAnswerBean;
import com.lenovo.browser.home.ai.LeAiViewManager;
import com.lenovo.browser.utils.ClipBoardUtil;

import java.util.List;

public class CopyUtils {

    /**
     * Only one popup of each kind is tracked; showing a new one overwrites the reference without
     * dismissing the previous one.
     */
    public static PopupWindow mAskPopup, mCopyPopup;
    /**
     * isGoodOrBad is true for a like tap and false for an unlike tap.
     */
    public interface OnCopyClickListener {
        void onClick(boolean isGoodOrBad);
    }

    /**
     * Trims the text before placing it on the clipboard and then always shows the copied toast; a
     * null content throws.
     */
    public static void copy(String content, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
        Toast.makeText(context, context.getString(R.string.translate_copy_toast), Toast.LENGTH_SHORT).show();
    }

    /**
     * A field is cleared only when its popup is still showing; a popup closed by its own buttons
     * keeps its reference and is skipped here because isShowing is false.
     */
    public static void dissMissPop() {
        if (mAskPopup != null && mAskPopup.isShowing()) {
            mAskPopup.dismiss();
            mAskPopup = null;
        }

        if (mCopyPopup != null && mCopyPopup.isShowing()) {
            mCopyPopup.dismiss();
            mCopyPopup = null;
        }
    }

    /**
     * Toggles the like or unlike flag of the repeat answer at repeatPosition, keeping the two
     * flags exclusive. For example, with like=true and unlike=false, an unlike tap gives
     * unlike=true and like=false, while a second like tap only clears like. A null message or an
     * empty list does nothing; an index outside the list throws. After the change it refreshes
     * both icons and saves the whole message under its id.
     */
    private static void onClickLike(String tableId, AiChatMessageBean chatMessageBean, int repeatPosition, boolean isGoodOrBad, ImageView iv_like, ImageView iv_unlike) {
        if (chatMessageBean != null) {
            List<RepeatAnswerBean> repeatList = chatMessageBean.getRepeatList();
            if (repeatList != null && repeatList.size() > 0) {
                RepeatAnswerBean repeatAnswerBean = repeatList.get(repeatPosition);
                if (isGoodOrBad) { //点赞
                    if (repeatAnswerBean.isReIsLike()) {
                        repeatAnswerBean.setReIsLike(false);
                    } else {
                        repeatAnswerBean.setReIsLike(true);
                        repeatAnswerBean.setReIsUnLike(false); //互斥
                    }
                } else { //点踩
                    if (repeatAnswerBean.isReIsUnLike()) {
                        repeatAnswerBean.setReIsUnLike(false);
                    } else {
                        repeatAnswerBean.setReIsUnLike(true);
                        repeatAnswerBean.setReIsLike(false); //互斥
                    }
                }
                setLikeIc(repeatAnswerBean, iv_like, iv_unlike);
                LeAiViewManager.getInstance().updateDialog(tableId, chatMessageBean, chatMessageBean.getId());
            }

        }
    }

    /**
     * Chooses one of two drawables for each icon from its flag, so both icons always reflect the
     * current pair of flags.
     */
    private static void setLikeIc(RepeatAnswerBean repeatAnswerBean, ImageView iv_like, ImageView iv_unlike) {
        if (repeatAnswerBean.isReIsLike()) {
            iv_like.setImageResource(R.drawable.ai_long_like_ic);
        } else {
            iv_like.setImageResource(R.drawable.ai_reply_like_ic_night);
        }
        if (repeatAnswerBean.isReIsUnLike()) {
            iv_unlike.setImageResource(R.drawable.ai_long_unlike_ic);
        } else {
            iv_unlike.setImageResource(R.drawable.ai_reply_unlike_ic_night);
        }
    }

    /**
     * Menu for a question bubble; it copies the message's own content and has no like controls.
     */
    public static void showAskCopyPopup(View anchor, AiChatMessageBean chatMessageBean) {
        View contentView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.layout_chat_ask_click_long, null);
        mAskPopup = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // The popup is measured before it is shown so its width and height are known for
        // positioning.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        LinearLayout ll_copy = contentView.findViewById(R.id.ll_copy);
        mAskPopup.setOutsideTouchable(true);
        ll_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msg;
                if (ClipBoardUtil.copyStr(anchor.getContext(), chatMessageBean.getContent())) {
                    msg = anchor.getContext().getString(R.string.translate_copy_toast);
                } else {
                    msg = anchor.getContext().getString(R.string.search_copy_faile_toast);
                }
                LeAiViewManager.getInstance().showAiToast(anchor.getContext(), msg);
                if (mAskPopup != null) {
                    mAskPopup.dismiss();
                }
            }
        });

        int offsetX = anchor.getMeasuredWidth();
        int offsetY = anchor.getMeasuredHeight();
        int menuWidth = contentView.getMeasuredWidth();
        int menuHeight = contentView.getMeasuredHeight();
        // Centres the menu horizontally and lifts it above the anchor. With an anchor of 300x120
        // and a menu of 100x60: xPos=(300-100)/2=100 and yPos=120+30+10=160. The call passes -180,
        // which puts the menu's top 60 above the anchor's top, so the menu sits just above the
        // anchor.
        int xPos = (offsetX - menuWidth) / 2;
        int yPos = offsetY + menuHeight / 2 + 10;

        mAskPopup.showAsDropDown(anchor, xPos, -yPos - 20);
    }

    /**
     * isLastOne decides who handles a like tap: the listener when true, onClickLike otherwise.
     */
    public static void showCopyPopup(View anchor, String tableId, AiChatMessageBean chatMessageBean, int repeatPosition, boolean isLastOne, OnCopyClickListener listener) {
        RepeatAnswerBean answerBean = null;
        View contentView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.layout_chat_click_long, null);
        mCopyPopup = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        LinearLayout ll_like = contentView.findViewById(R.id.ll_like);
        ImageView iv_like = contentView.findViewById(R.id.iv_like);
        LinearLayout ll_unlike = contentView.findViewById(R.id.ll_unlike);
        ImageView iv_unlike = contentView.findViewById(R.id.iv_unlike);
        LinearLayout ll_copy = contentView.findViewById(R.id.ll_copy);
        mCopyPopup.setOutsideTouchable(true);
        if (chatMessageBean != null) {
            List<RepeatAnswerBean> repeatList = chatMessageBean.getRepeatList();
            if (repeatList != null && repeatList.size() > 0) {
                // repeatPosition must index into repeatList, or this throws while the menu is
                // being built.
                answerBean = repeatList.get(repeatPosition);
                setLikeIc(answerBean, iv_like, iv_unlike);
            }
        }

        ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In this branch the like state is not touched here, and listener must be
                // non-null.
                if (isLastOne) {
                    listener.onClick(true);
                } else {
                    onClickLike(tableId, chatMessageBean, repeatPosition, true, iv_like, iv_unlike);
                }
                if (mCopyPopup != null) {
                    mCopyPopup.dismiss();
                }
            }
        });
        ll_unlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLastOne) {
                    listener.onClick(false);
                } else {
                    onClickLike(tableId, chatMessageBean, repeatPosition, false, iv_like, iv_unlike);
                }
                if (mCopyPopup != null) {
                    mCopyPopup.dismiss();
                }
            }
        });

        // answerBean is reassigned above, so an effectively final copy is needed for the anonymous
        // listener to capture it.
        RepeatAnswerBean finalRepeatAnswerBean = answerBean;
        ll_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content;
                // Copies the selected repeat answer's text when one was found, and falls back to
                // the message content otherwise.
                if (finalRepeatAnswerBean != null) {
                    content = finalRepeatAnswerBean.getReContent();
                } else {
                    content = chatMessageBean.getContent();
                }
                String msg;
                if (ClipBoardUtil.copyStr(anchor.getContext(), content)) {
                    msg = anchor.getContext().getString(R.string.translate_copy_toast);
                } else {
                    msg = anchor.getContext().getString(R.string.search_copy_faile_toast);
                }
                LeAiViewManager.getInstance().showAiToast(anchor.getContext(), msg);
                if (mCopyPopup != null) {
                    mCopyPopup.dismiss();
                }
            }
        });


        int offsetX = anchor.getMeasuredWidth();
        int offsetY = anchor.getMeasuredHeight();
        int menuWidth = contentView.getMeasuredWidth();
        int menuHeight = contentView.getMeasuredHeight();
        int xPos = (offsetX - menuWidth) / 2;
        // There is no extra 10 here, so the menu centres on the anchor's top edge. With 300x120
        // and 100x60: yPos=120+30=150, and the menu spans from 30 above the top to 30 below it.
        int yPos = offsetY + menuHeight / 2;
        mCopyPopup.showAsDropDown(anchor, xPos, -yPos);
    }

}
