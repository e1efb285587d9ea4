/*
 * Plain bean holding one key and its version, both as strings; both fields start null and nothing
 * validates them.
 */
package com.lenovo.browser.push;

/** Server version of one configuration key (row of unify_version). */
public class LeUnifyVersionModel {
    private String key;
    private String version;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
}
