/*
 * Report body built through setters only. With no getters, its private fields can be read only by
 * reflection, such as a JSON serializer, so the field names act as the body's keys.
 */
package com.lenovo.browser.padcontent.model;

import java.io.Serializable;
import java.util.List;

/**
 * Survey answers posted to …/survey/report: the survey's biz key and one result per question.
 */
public class LeSendNPSBean implements Serializable {
    private String bizKey;
    private List<SurveyResult> list;

    public void setBizKey(String bizKey) {
        this.bizKey = bizKey;
    }

    public void setList(List<SurveyResult> list) {
        this.list = list;
    }

    public static class SurveyResult implements Serializable {
        /**
         * Each question and answer pair is fixed when the result is created.
         */
        private final String question;
        private final String answer;

        public SurveyResult(String question, String answer) {
            this.question = question;
            this.answer = answer;
        }
    }
}
