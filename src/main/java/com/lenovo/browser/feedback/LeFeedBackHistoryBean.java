/*
 * Gson model of one page of feedback history: paging counters (current, pages, size, total) and
 * two flags beside the records list. Each RecordsDTO is one submitted feedback;
 * LeFeedBackHistoryAdapter reads only its note, createTime and status.
 */
package com.lenovo.browser.feedback;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LeFeedBackHistoryBean implements Serializable {

    @SerializedName("current")
    public Integer current;
    @SerializedName("hitCount")
    public Boolean hitCount;
    @SerializedName("pages")
    public Integer pages;
    @SerializedName("records")
    public List<RecordsDTO> records;
    @SerializedName("searchCount")
    public Boolean searchCount;
    @SerializedName("size")
    public Integer size;
    @SerializedName("total")
    public Integer total;

    public static class RecordsDTO {
        @SerializedName("createTime")
        public String createTime;
        @SerializedName("id")
        public Integer id;
        @SerializedName("note")
        public String note;
        @SerializedName("quesType")
        public Integer quesType;
        @SerializedName("quesTypeName")
        public String quesTypeName;
        @SerializedName("replyTime")
        public String replyTime;
        /**
         * 1 and 2 choose the submitted and replied labels in LeFeedBackHistoryAdapter; every other
         * value shares the third label.
         */
        @SerializedName("status")
        public Integer status;
        @SerializedName("statusName")
        public String statusName;
        @SerializedName("unread")
        public Boolean unread;
        @SerializedName("updateTime")
        public String updateTime;

    }
}
