/*
 * Plain bean for one url_issue row with getters and setters only. All four fields are strings,
 * start null and are never checked; value may stay null when a row has none.
 */
package com.lenovo.browser.push;

/** One issued URL (row of url_issue): module key, detail key, link and an optional value. */
public class LeUrlPublishSqlModel {
    private String moduleKey;
    private String detailKey;
    private String link;
    private String value;

    public String getModuleKey() { return moduleKey; }
    public void setModuleKey(String moduleKey) { this.moduleKey = moduleKey; }
    public String getDetailKey() { return detailKey; }
    public void setDetailKey(String detailKey) { this.detailKey = detailKey; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
