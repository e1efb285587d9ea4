package com.lenovo.browser.home.ai;

import java.util.List;

/** The AI question suggestions of the server: type 1 question + guide, type 3 also a ready answer. */
public class LeAiQuestionBean {
    public int code;
    public String msg;
    public List<QuestionBean> data;

    public static class QuestionBean {
        private int type;
        private String question;
        private String guide;
        private String answer;

        public int getType() {
            return type;
        }

        public String getQuestion() {
            return question;
        }

        public String getGuide() {
            return guide;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
