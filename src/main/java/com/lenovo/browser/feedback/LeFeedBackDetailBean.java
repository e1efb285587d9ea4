/*
 * Gson model of one conversation entry; LeFeedBackDetailAdapter puts infoType 2 on the left,
 * others right, and shows each non-empty attachment path.
 */
package com.lenovo.browser.feedback;

import com.google.gson.annotations.SerializedName;

public class LeFeedBackDetailBean {
    @SerializedName("attach1Path")
    public String attach1Path;
    @SerializedName("attach2Path")
    public String attach2Path;
    @SerializedName("attach3Path")
    public String attach3Path;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("infoType")
    public Integer infoType;
    @SerializedName("note")
    public String note;
}
