/*
 * The long id passed to the thinking, answering and finish calls names the message each call
 * concerns. scrollToLast and smoothScrollToLast differ only in animation.
 */
package com.lenovo.browser.aigc.interfaces;

import com.lenovo.browser.aigc.bean.AiChatMessageBean;

/** What the chat list and its rows ask of the AI chat view. */
public interface AiChatViewCallback {
    void scrollToLast();

    void smoothScrollToLast();

    void offsetListView(int moveY, int lastPos);

    void onAIThinking(long id);

    void onAIAnswering(long id);

    /** isAutoFinish: the answer ended by itself (false: the user stopped it). */
    void onAIAnswerFinish(long id, boolean isAutoFinish, boolean isError);

    void onBackResult();

    void onEnableInput();

    void onDisableInput(int zoom);

    void onRemoveMessage(AiChatMessageBean messageBean);
}
