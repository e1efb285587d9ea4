package com.lenovo.browser.home.ai;

import java.util.List;

/** One message of an AI conversation as uploaded to the history service. */
public class LeAiContentBean {
    private String role;
    private String message_id;
    private String content;
    private int contents_now;
    private List<ContentDetail> contents;
    private boolean needClearHistory;

    public void setRole(String role) {
        this.role = role;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContents_now(int contents_now) {
        this.contents_now = contents_now;
    }

    public void setContents(List<ContentDetail> contents) {
        this.contents = contents;
    }

    public void setNeedClearHistory(boolean needClearHistory) {
        this.needClearHistory = needClearHistory;
    }

    /** One version of an answer and the user's rating of it (1 like, 0 unlike). */
    public static class ContentDetail {
        private String content;
        private Integer is_like;

        public void setContent(String content) {
            this.content = content;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }
    }
}
