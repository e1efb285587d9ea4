/*
 * A mutable, serializable value object for one version of an answer. Like and unlike are two
 * separate flags that the class does not tie together, so callers decide whether setting one
 * clears the other.
 */
package com.lenovo.browser.aigc.bean;

import java.io.Serializable;

/** One (re)generated answer of an AI reply, with its time and the user's like / unlike. */
public class RepeatAnswerBean implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable after compatible field changes.
     * Change it only when old stored data should be rejected.
     */
    private static final long serialVersionUID = 1L;

    private String reContent;
    private long reTimeStamp;
    private boolean reIsLike;
    private boolean reIsUnLike;

    public String getReContent() {
        return reContent;
    }

    public void setReContent(String reContent) {
        this.reContent = reContent;
    }

    public long getReTimeStamp() {
        return reTimeStamp;
    }

    public void setReTimeStamp(long reTimeStamp) {
        this.reTimeStamp = reTimeStamp;
    }

    public boolean isReIsLike() {
        return reIsLike;
    }

    public void setReIsLike(boolean reIsLike) {
        this.reIsLike = reIsLike;
    }

    public boolean isReIsUnLike() {
        return reIsUnLike;
    }

    public void setReIsUnLike(boolean reIsUnLike) {
        this.reIsUnLike = reIsUnLike;
    }
}
