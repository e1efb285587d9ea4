/*
 * Returns one fixed provider string and reads no state or configuration.
 */
package com.syteza.browser.gt.infoflow.newslist.httptask;

public class LeChannelProvider {
    // 信息流数据请求provider值
    public static final String getChannel() {
    	return "750";
    }
}
