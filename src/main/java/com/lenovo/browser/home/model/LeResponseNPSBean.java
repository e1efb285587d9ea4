/*
 * Gson target for a reply with an int status, a message string and a nested data object describing
 * a survey. The nested class keeps its fields private and relies on SerializedName annotations,
 * which Gson reads by reflection. Each JSON key here equals its field name.
 */
package com.lenovo.browser.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeResponseNPSBean implements Serializable {
    @SerializedName("status")
    public int status;
    /**
     * Left null when the reply has no "data" key, so readers must check it before calling its
     * getters.
     */
    @SerializedName("data")
    public RpNpsBean data;
    @SerializedName("message")
    public String message;

    /**
     * Private fields are filled by Gson through reflection; the setters let other code change
     * values after parsing.
     */
    public static class RpNpsBean implements Serializable{
        @SerializedName("bizKey")
        private String bizKey;
        /**
         * Stored as an int, so a missing key reads as 0, the same as an explicit 0.
         */
        @SerializedName("hasSurvey")
        private int hasSurvey;
        @SerializedName("surveyId")
        private String surveyId;
        /**
         * Also an int that defaults to 0 when absent; no set of allowed values is checked here.
         */
        @SerializedName("surveyType")
        private int surveyType;
        @SerializedName("title")
        private String title;
        @SerializedName("desc")
        private String desc;
        /**
         * Stored as a plain string; no URL check is made.
         */
        @SerializedName("surveyUrl")
        private String surveyUrl;
        @SerializedName("source")
        private String source;

        public String getBizKey() {
            return bizKey;
        }

        public String getDesc() {
            return desc;
        }

        public int getHasSurvey() {
            return hasSurvey;
        }

        public String getSource() {
            return source;
        }

        public String getSurveyId() {
            return surveyId;
        }

        public int getSurveyType() {
            return surveyType;
        }

        public String getSurveyUrl() {
            return surveyUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setBizKey(String bizKey) {
            this.bizKey = bizKey;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setHasSurvey(int hasSurvey) {
            this.hasSurvey = hasSurvey;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setSurveyId(String surveyId) {
            this.surveyId = surveyId;
        }

        public void setSurveyType(int surveyType) {
            this.surveyType = surveyType;
        }

        public void setSurveyUrl(String surveyUrl) {
            this.surveyUrl = surveyUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "RpNpsBean{" +
                    "bizKey='" + bizKey + '\'' +
                    ", hasSurvey=" + hasSurvey +
                    ", surveyId='" + surveyId + '\'' +
                    ", surveyType=" + surveyType +
                    ", title='" + title + '\'' +
                    ", desc='" + desc + '\'' +
                    ", surveyUrl='" + surveyUrl + '\'' +
                    ", source='" + source + '\'' +
                    '}';
        }
    }

}
