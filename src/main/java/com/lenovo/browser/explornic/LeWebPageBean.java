package com.lenovo.browser.explornic;

/**
 * The page being visited, for the browsing-time report: url, title, referrer and visit times.
 */
public class LeWebPageBean {
    private String url = "";
    private String title = "";
    private String referUrl = "";
    private long startTime;
    private long endTime;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getReferUrl() { return referUrl; }
    public void setReferUrl(String referUrl) { this.referUrl = referUrl; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
}
