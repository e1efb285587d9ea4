/*
 * Serializable holder for one chat message: its id and timestamp, the question and page title, the
 * reply content, flags for reply state and user rating, and a list of repeated answers. Strings
 * start empty and the list starts as an empty ArrayList, so getters return non-null values unless
 * a setter was given null. Serializing an instance also serializes the list elements, so each
 * RepeatAnswerBean in it must itself be serializable.
 */
package com.lenovo.browser.aigc.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AiChatMessageBean implements Serializable {
    private long id;
    private boolean isAiReply;
    private boolean isAnswer;
    private boolean isRepeat;
    private int viewType;
    private long timeStamp;
    private String problemTxt = "";
    private String webTitle = "";
    private String content = "";
    private boolean isAnswerDone = false;
    private boolean isLike = false;
    private boolean isUnLike = false;
    /**
     * Shared by reference: the getter hands out this list itself and setRepeatList stores the
     * caller's list without copying.
     */
    private List<RepeatAnswerBean> repeatList = new ArrayList<>();
    private boolean needClearHistory = false;
    private boolean isEnd = false;

    public String getContent() {
        return this.content;
    }

    public long getId() {
        return this.id;
    }

    public String getProblemTxt() {
        return this.problemTxt;
    }

    /**
     * Callers that change the returned list change this message's data.
     */
    public List<RepeatAnswerBean> getRepeatList() {
        return this.repeatList;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public int getViewType() {
        return this.viewType;
    }

    public String getWebTitle() {
        return this.webTitle;
    }

    public boolean isAiReply() {
        return this.isAiReply;
    }

    public boolean isAnswer() {
        return this.isAnswer;
    }

    public boolean isAnswerDone() {
        return this.isAnswerDone;
    }

    public boolean isEnd() {
        return this.isEnd;
    }

    public boolean isLike() {
        return this.isLike;
    }

    public boolean isNeedClearHistory() {
        return this.needClearHistory;
    }

    public boolean isRepeat() {
        return this.isRepeat;
    }

    public boolean isUnLike() {
        return this.isUnLike;
    }

    /**
     * Empties the existing list in place and returns it, so a caller can refill it while other
     * holders of the same reference see the new contents.
     */
    public List<RepeatAnswerBean> notifyRepeatList() {
        this.repeatList.clear();
        return this.repeatList;
    }

    public void setAiReply(boolean isAiReply) {
        this.isAiReply = isAiReply;
    }

    public void setAnswer(boolean isAnswer) {
        this.isAnswer = isAnswer;
    }

    public void setAnswerDone(boolean isAnswerDone) {
        this.isAnswerDone = isAnswerDone;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLike(boolean isLike) {
        this.isLike = isLike;
    }

    public void setNeedClearHistory(boolean needClearHistory) {
        this.needClearHistory = needClearHistory;
    }

    public void setProblemTxt(String problemTxt) {
        this.problemTxt = problemTxt;
    }

    public void setRepeat(boolean isRepeat) {
        this.isRepeat = isRepeat;
    }

    /**
     * A null here makes getRepeatList return null and notifyRepeatList throw.
     */
    public void setRepeatList(List<RepeatAnswerBean> repeatList) {
        this.repeatList = repeatList;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUnLike(boolean isUnLike) {
        this.isUnLike = isUnLike;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setWebTitle(String webTitle) {
        this.webTitle = webTitle;
    }

    /**
     * All other fields keep their declared defaults: empty strings, false flags, viewType 0 and an
     * empty list.
     */
    public AiChatMessageBean(long id, long timeStamp) {
        this.id = id;
        this.timeStamp = timeStamp;
    }

    public AiChatMessageBean() {
    }
}
