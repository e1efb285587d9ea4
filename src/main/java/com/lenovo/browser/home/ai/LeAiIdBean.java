package com.lenovo.browser.home.ai;

import java.util.List;

/** One AI conversation as uploaded to the history service: its id and messages. */
public class LeAiIdBean {
    private String conversation_id;
    private List<LeAiContentBean> messages;

    public void setConversation_id(String conversation_id) {
        this.conversation_id = conversation_id;
    }

    public void setMessages(List<LeAiContentBean> messages) {
        this.messages = messages;
    }

    public String getConversation_id() {
        return conversation_id;
    }

    public List<LeAiContentBean> getMessages() {
        return messages;
    }
}
