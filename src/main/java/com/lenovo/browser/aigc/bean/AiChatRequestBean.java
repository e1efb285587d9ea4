/*
 * An immutable pair of text and role, both final and set once in the constructor with no null
 * checks.
 */
package com.lenovo.browser.aigc.bean;

/** One message of the chat history sent to the AI: its text and role ("user" / "assistant"). */
public class AiChatRequestBean {
    private final String content;
    private final String role;

    public AiChatRequestBean(String content, String role) {
        this.content = content;
        this.role = role;
    }

    public String getContent() {
        return content;
    }

    public String getRole() {
        return role;
    }
}
